package com.alvaria.hitech.revolutionlauncher.utils;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The quotes page's views, kept by the host across page rebuilds. The page sizes and places them.
 */
public class QuotesHolder {
    private final RelativeLayout quotesFullScreenBV, quoteHeadingBV, authorImageBV, quoteDataBV, authorNameBV,
            previousButtonBV, nextButtonBV, shareButtonBV, copyButtonBV;

    public QuotesHolder(Context context) {
        quotesFullScreenBV = new RelativeLayout(context);
        quoteHeadingBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        authorImageBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        quoteDataBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        authorNameBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        previousButtonBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        nextButtonBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        shareButtonBV = NotesHolder.addLayout(context, quotesFullScreenBV);
        copyButtonBV = NotesHolder.addLayout(context, quotesFullScreenBV);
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
