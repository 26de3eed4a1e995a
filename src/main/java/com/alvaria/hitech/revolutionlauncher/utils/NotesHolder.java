/*
 * Builds the notes page as a fixed tree of empty RelativeLayout containers that the page later
 * sizes, fills and shows, and wires three of them to one click handler. The start button and the
 * heading's + both switch to the add-note dialog. The check reads the EditText views placed in the
 * two field containers, stores the note through AppDatabase, reloads the shared
 * AppConstants.noteList and shows the list again. showNotes rebuilds the visible list from that
 * static list.
 */
package com.alvaria.hitech.revolutionlauncher.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.hitech.revolutionlauncher.database.AppDatabase;

/**
 * The notes page's views, kept by the host across page rebuilds. The page sizes and places them;
 * the holder gives the buttons their actions and lists the saved notes below the heading's +.
 */
public class NotesHolder implements View.OnClickListener {
    private final Context context;
    /**
     * The root holds the start button, the list panel and the dialog; the heading's + sits in the
     * list panel, and the check and both field containers sit in the dialog.
     */
    private final RelativeLayout notesFullScreenBV, addNoteStartButtonBV, showNotesBV, addNoteHeadingButtonBV,
            addNotesDialogBV, saveNoteButtonBV, titleEditTextBV, descriptionEditTextBV;
    /**
     * A vertical column inside the scroll view; showNotes empties and refills it.
     */
    private final LinearLayout notesList;

    public NotesHolder(Context context) {
        this.context = context;
        notesFullScreenBV = new RelativeLayout(context);
        addNoteStartButtonBV = addLayout(context, notesFullScreenBV);
        showNotesBV = addLayout(context, notesFullScreenBV);
        addNoteHeadingButtonBV = addLayout(context, showNotesBV);
        addNotesDialogBV = addLayout(context, notesFullScreenBV);
        saveNoteButtonBV = addLayout(context, addNotesDialogBV);
        titleEditTextBV = addLayout(context, addNotesDialogBV);
        descriptionEditTextBV = addLayout(context, addNotesDialogBV);
        // All three panels start hidden, and nothing here shows the start button, so the page
        // decides which panel appears first.
        addNoteStartButtonBV.setVisibility(View.GONE);
        showNotesBV.setVisibility(View.GONE);
        addNotesDialogBV.setVisibility(View.GONE);

        // The scroll view's BELOW rule names the heading by id, so the heading needs an id before
        // that rule is built.
        addNoteHeadingButtonBV.setId(View.generateViewId());
        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollParams.addRule(RelativeLayout.BELOW, addNoteHeadingButtonBV.getId());
        showNotesBV.addView(scrollView, scrollParams);
        notesList = new LinearLayout(context);
        notesList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(notesList);

        // One listener serves all three buttons; onClick tells them apart by identity.
        addNoteStartButtonBV.setOnClickListener(this);
        addNoteHeadingButtonBV.setOnClickListener(this);
        saveNoteButtonBV.setOnClickListener(this);
    }

    /**
     * Adds the layout with the parent's default layout params; QuotesHolder builds its containers
     * the same way.
     */
    static RelativeLayout addLayout(Context context, RelativeLayout parent) {
        RelativeLayout layout = new RelativeLayout(context);
        parent.addView(layout);
        return layout;
    }

    /**
     * The first view of the given class at or below root, depth first; the page builds the
     * holder's inner views, so the holder finds them this way.
     */
    static <T extends View> T first(View root, Class<T> type) {
        // Pre-order search: root itself first, then each child subtree in index order, so the
        // first match in that order wins; null if there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The start button and the heading's + open the add-note dialog; the check saves the note
     * unless both fields are empty.
     */
    @Override
    public void onClick(View view) {
        if (view == saveNoteButtonBV) {
            // The page must have put an EditText in each field container, because first returns
            // null when there is none.
            EditText title = first(titleEditTextBV, EditText.class);
            EditText description = first(descriptionEditTextBV, EditText.class);
            // Trimming makes a field of only spaces count as empty; a note with just one empty
            // field is still saved, with "" for that field.
            String titleText = title.getText().toString().trim();
            String descriptionText = description.getText().toString().trim();
            if (titleText.isEmpty() && descriptionText.isEmpty()) {
                // When both fields are empty, nothing is stored and the dialog stays open with its
                // text.
                return;
            }
            // A database is opened for this one save and closed only after the whole list has been
            // read back into AppConstants.noteList.
            AppDatabase appDatabase = new AppDatabase(context);
            appDatabase.open();
            appDatabase.addNote(titleText, descriptionText);
            AppConstants.noteList = appDatabase.getNotes();
            appDatabase.close();
            title.setText("");
            description.setText("");
            addNotesDialogBV.setVisibility(View.GONE);
            showNotesBV.setVisibility(View.VISIBLE);
            // Rebuilding after the panel switch makes the new note appear in the list.
            showNotes();
        } else {
            // Every other click reaching this listener comes from the start button or the
            // heading's +.
            addNoteStartButtonBV.setVisibility(View.GONE);
            showNotesBV.setVisibility(View.GONE);
            addNotesDialogBV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists AppConstants.noteList, a title and a description each, in the host's font and colours.
     */
    public void showNotes() {
        ColorProvider host = AppConstants.colorProvider;
        // Padding scales with the host's unit: with unit 8 a title gets 16 px at left, top and
        // right and none below, and its description 8 above and 16 on the other sides.
        int unit = host.getUnit();
        // Emptying the list first makes repeated calls replace it instead of appending to it.
        notesList.removeAllViews();
        for (AppConstants.Note note : AppConstants.noteList) {
            TextView title = new TextView(context);
            title.setText(note.getTitle());
            title.setPadding(unit * 2, unit * 2, unit * 2, 0);
            LauncherUtils.styleText(title, 16, host.getTextSize(), host.getTextColor(), host.getTypeface(), Typeface.BOLD);
            notesList.addView(title);
            TextView description = new TextView(context);
            description.setText(note.getDescription());
            description.setPadding(unit * 2, unit, unit * 2, unit * 2);
            LauncherUtils.styleText(description, 12, host.getTextSize(), host.getTextColor(), host.getTypeface(), Typeface.NORMAL);
            // No line limit, so a long description wraps in full.
            description.setMaxLines(Integer.MAX_VALUE);
            notesList.addView(description);
        }
    }

    public RelativeLayout getNotesFullScreenBV() {
        return notesFullScreenBV;
    }

    public RelativeLayout getAddNoteStartButtonBV() {
        return addNoteStartButtonBV;
    }

    public RelativeLayout getShowNotesBV() {
        return showNotesBV;
    }

    public RelativeLayout getAddNoteHeadingButtonBV() {
        return addNoteHeadingButtonBV;
    }

    public RelativeLayout getAddNotesDialogBV() {
        return addNotesDialogBV;
    }

    public RelativeLayout getSaveNoteButtonBV() {
        return saveNoteButtonBV;
    }

    public RelativeLayout getTitleEditTextBV() {
        return titleEditTextBV;
    }

    public RelativeLayout getDescriptionEditTextBV() {
        return descriptionEditTextBV;
    }
}
