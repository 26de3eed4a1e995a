/*
 * Drives the launcher under Robolectric to check the notes panel and the quotes panel end to end.
 * Each test builds the Launcher through start(), which clears static state, installs seven apps,
 * sets up the activity and runs the looper until delayed work is done. A second start() inside a
 * test builds a fresh Launcher, so the asserts after it check what survives a new activity. Notes
 * are driven with performClick on holder views, while the quote buttons get real touch events
 * through tap(). The small helpers read the first EditText, TextView or ImageView found below a
 * holder view.
 */
package com.alvaria.hitech.revolutionlauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;
import com.alvaria.hitech.revolutionlauncher.utils.NotesHolder;
import com.alvaria.hitech.revolutionlauncher.utils.QuotesHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesAndQuotesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Launcher launcher;

    /**
     * Order matters: static state is reset before the apps are installed and the activity is
     * built, and settle() runs only after setup so that work the Launcher posts has finished.
     */
    private void start() {
        TestApps.reset();
        TestApps.install(app, 7);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestApps.settle();
    }

    /**
     * Takes the first match, so an empty result makes get(0) throw IndexOutOfBoundsException
     * rather than return null.
     */
    private static EditText field(RelativeLayout holderView) {
        return TestApps.find(holderView, EditText.class).get(0);
    }

    private static String text(RelativeLayout holderView) {
        return TestApps.find(holderView, TextView.class).get(0).getText().toString();
    }

    /**
     * Compares the resource id the drawable was created from, read through Robolectric's shadow,
     * rather than pixels.
     */
    private static int imageOf(View holderView) {
        return shadowOf(TestApps.find(holderView, ImageView.class).get(0).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aNoteAddedThroughTheDialogIsListedNewestFirstAndStaysAfterARestart() {
        start();
        NotesHolder notes = launcher.getNotesHolder();
        assertEquals(View.VISIBLE, notes.getAddNoteStartButtonBV().getVisibility());
        notes.getAddNoteStartButtonBV().performClick();
        assertEquals(View.GONE, notes.getAddNoteStartButtonBV().getVisibility());
        assertEquals(View.VISIBLE, notes.getAddNotesDialogBV().getVisibility());

        // Saving with both fields empty leaves the dialog open and adds nothing to
        // AppConstants.noteList.
        notes.getSaveNoteButtonBV().performClick();
        assertEquals(View.VISIBLE, notes.getAddNotesDialogBV().getVisibility());
        assertEquals(0, AppConstants.noteList.size());

        field(notes.getTitleEditTextBV()).setText("Shopping");
        field(notes.getDescriptionEditTextBV()).setText("Milk and bread");
        notes.getSaveNoteButtonBV().performClick();
        assertEquals(View.GONE, notes.getAddNotesDialogBV().getVisibility());
        assertEquals(View.VISIBLE, notes.getShowNotesBV().getVisibility());
        assertEquals("", field(notes.getTitleEditTextBV()).getText().toString());

        notes.getAddNoteHeadingButtonBV().performClick();
        assertEquals(View.GONE, notes.getShowNotesBV().getVisibility());
        field(notes.getDescriptionEditTextBV()).setText("Call the bank");
        notes.getSaveNoteButtonBV().performClick();
        // Expected order: the second note (empty title, "Call the bank") comes before the first,
        // and each note shows its title and then its description, so an empty title still gives a
        // "" entry.
        List<String> listed = List.of("", "Call the bank", "Shopping", "Milk and bread");
        assertEquals(listed, TestApps.texts(notes.getShowNotesBV()));

        start();
        notes = launcher.getNotesHolder();
        assertEquals(View.VISIBLE, notes.getShowNotesBV().getVisibility());
        assertEquals(listed, TestApps.texts(notes.getShowNotesBV()));
    }

    /** A finger's tap at the button's centre, sent through the Launcher's window. */
    private void tap(View button) {
        // Shows page 0 without animation and idles the looper so that the button's window location
        // is current before it is read.
        launcher.getPager().setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // Centre of the button, e.g. left 40 and width 100 give x = 40 + 50 = 90.
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        View decor = launcher.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap; sent through the decor view, they
        // pass down the view hierarchy as real touches do.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void quoteButtonsStepRoundTheQuotesAndShareOrCopyTheOneShown() {
        String[] texts = app.getResources().getStringArray(R.array.quote_texts);
        String[] authors = app.getResources().getStringArray(R.array.quote_authors);
        int last = texts.length - 1;
        // The stored index is the last quote, so Next must wrap to index 0; commit() writes it
        // synchronously before the Launcher reads it.
        LauncherUtils.getPrefs(app).edit().putInt(AppConstants.quoteIndexKey, last).commit();
        start();
        QuotesHolder quotes = launcher.getQuotesHolder();
        int lastImage = imageOf(quotes.getAuthorImageBV());

        tap(quotes.getNextButtonBV());
        // The expected image is built with the same LauncherUtils call for author 0, so the test
        // compares resource ids without knowing the mapping.
        ImageView expected = new ImageView(app);
        LauncherUtils.setQuoteImage(expected, authors[0]);
        assertEquals(texts[0] + "|" + authors[0], text(quotes.getQuoteDataBV()) + "|" + text(quotes.getAuthorNameBV()));
        assertEquals(shadowOf(expected.getDrawable()).getCreatedFromResId(), imageOf(quotes.getAuthorImageBV()));

        start();
        quotes = launcher.getQuotesHolder();
        assertEquals(texts[0], text(quotes.getQuoteDataBV()));
        // After the restart quote 0 is still shown; Previous from 0 wraps to the last quote and
        // stores that index.
        tap(quotes.getPreviousButtonBV());
        assertEquals(texts[last] + "|" + authors[last], text(quotes.getQuoteDataBV()) + "|" + text(quotes.getAuthorNameBV()));
        assertEquals(lastImage, imageOf(quotes.getAuthorImageBV()));
        assertEquals(last, LauncherUtils.getPrefs(app).getInt(AppConstants.quoteIndexKey, 0));

        // Shared text is the quote, a space, an en dash, a space and the author.
        String shared = texts[last] + " \u2013 " + authors[last];
        tap(quotes.getShareButtonBV());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + "|" + shared, send.getAction() + "|" + send.getStringExtra(Intent.EXTRA_TEXT));

        tap(quotes.getCopyButtonBV());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Idles the looper so the posted "copied" message appears; withText throws AssertionError
        // if it is not found.
        shadowOf(Looper.getMainLooper()).idle();
        TestApps.withText(launcher.getWindow().getDecorView(), app.getString(R.string.copied));
    }
}
