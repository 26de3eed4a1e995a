package com.alvaria.hitech.revolutionlauncher.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The notes page's views, kept by the host across page rebuilds. The page sizes and places them.
 */
public class NotesHolder {
    private final RelativeLayout notesFullScreenBV, addNoteStartButtonBV, showNotesBV, addNoteHeadingButtonBV,
            addNotesDialogBV, saveNoteButtonBV, titleEditTextBV, descriptionEditTextBV;

    public NotesHolder(Context context) {
        notesFullScreenBV = new RelativeLayout(context);
        addNoteStartButtonBV = addLayout(context, notesFullScreenBV);
        showNotesBV = addLayout(context, notesFullScreenBV);
        addNoteHeadingButtonBV = addLayout(context, showNotesBV);
        addNotesDialogBV = addLayout(context, notesFullScreenBV);
        saveNoteButtonBV = addLayout(context, addNotesDialogBV);
        titleEditTextBV = addLayout(context, addNotesDialogBV);
        descriptionEditTextBV = addLayout(context, addNotesDialogBV);
        addNoteStartButtonBV.setVisibility(View.GONE);
        showNotesBV.setVisibility(View.GONE);
        addNotesDialogBV.setVisibility(View.GONE);
    }

    static RelativeLayout addLayout(Context context, RelativeLayout parent) {
        RelativeLayout layout = new RelativeLayout(context);
        parent.addView(layout);
        return layout;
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
