/*
 * Builds nine empty RelativeLayout containers under one root for the page to size and fill, and
 * routes four of them to one click handler. The quote on show is tracked only as an index into the
 * shared AppConstants.quoteList, saved in the launcher prefs under AppConstants.quoteIndexKey.
 * Previous and next move and save that index, then refresh the page's text and image views, which
 * they find with NotesHolder.first. Share and copy read the saved index back.
 * AppConstants.quoteList must not be empty, since each step is taken modulo its size.
 */
package com.alvaria.hitech.revolutionlauncher.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitech.revolutionlauncher.R;

/**
 * The quotes page's views, kept by the host across page rebuilds. The page sizes and places them;
 * the holder gives the buttons their actions.
 */
public class QuotesHolder implements View.OnClickListener {
    private final Context context;
    /**
     * Each container holds a view the page adds; onClick looks inside authorImageBV, quoteDataBV
     * and authorNameBV for those views.
     */
    private final RelativeLayout quotesFullScreenBV, quoteHeadingBV, authorImageBV, quoteDataBV, authorNameBV,
            previousButtonBV, nextButtonBV, shareButtonBV, copyButtonBV;

    public QuotesHolder(Context context) {
        this.context = context;
        quotesFullScreenBV = new RelativeLayout(context);
        quoteHeadingBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        authorImageBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        quoteDataBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        authorNameBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        previousButtonBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        nextButtonBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        shareButtonBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        copyButtonBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        previousButtonBV.setOnClickListener(this);
        nextButtonBV.setOnClickListener(this);
        shareButtonBV.setOnClickListener(this);
        copyButtonBV.setOnClickListener(this);
    }

    /**
     * Previous and next show the quote before or after the saved one, wrapping round, and save its
     * index; share and copy hand on "text – author" of the quote shown.
     */
    @Override
    public void onClick(View view) {
        SharedPreferences prefs = LauncherUtils.getPrefs(context);
        int count = AppConstants.quoteList.size();
        // The index is 0 until one has been saved.
        int index = prefs.getInt(AppConstants.quoteIndexKey, 0);
        if (view == previousButtonBV || view == nextButtonBV) {
            // Adding count - 1 steps back without going negative: with 5 quotes, previous from 0
            // gives 4, and next from 4 gives 5 % 5 = 0.
            index = (index + (view == nextButtonBV ? 1 : count - 1)) % count;
            // Saving the index here means share and copy later act on the quote this step shows.
            prefs.edit().putInt(AppConstants.quoteIndexKey, index).apply();
            AppConstants.Quote quote = AppConstants.quoteList.get(index);
            NotesHolder.first(quoteDataBV, TextView.class).setText(quote.getText());
            NotesHolder.first(authorNameBV, TextView.class).setText(quote.getAuthor());
            LauncherUtils.setQuoteImage(NotesHolder.first(authorImageBV, ImageView.class), quote.getAuthor());
            return;
        }
        AppConstants.Quote quote = AppConstants.quoteList.get(index);
        // An en dash separates the quote from its author.
        String text = quote.getText() + " \u2013 " + quote.getAuthor();
        if (view == shareButtonBV) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            // A null title leaves the chooser's heading to the system.
            context.startActivity(Intent.createChooser(send, null));
        } else {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's label is the author; its text is the same string that share sends.
            clipboard.setPrimaryClip(ClipData.newPlainText(quote.getAuthor(), text));
            LauncherUtils.showSnackbar(context, view, context.getString(R.string.copied), AppConstants.colorProvider.getColorHex());
        }
    }

    public RelativeLayout getQuotesFullScreenBV() {
        return quotesFullScreenBV;
    }

    public RelativeLayout getQuoteHeadingBV() {
        return quoteHeadingBV;
    }

    public RelativeLayout getAuthorImageBV() {
        return authorImageBV;
    }

    public RelativeLayout getQuoteDataBV() {
        return quoteDataBV;
    }

    public RelativeLayout getAuthorNameBV() {
        return authorNameBV;
    }

    public RelativeLayout getPreviousButtonBV() {
        return previousButtonBV;
    }

    public RelativeLayout getNextButtonBV() {
        return nextButtonBV;
    }

    public RelativeLayout getShareButtonBV() {
        return shareButtonBV;
    }

    public RelativeLayout getCopyButtonBV() {
        return copyButtonBV;
    }
}
