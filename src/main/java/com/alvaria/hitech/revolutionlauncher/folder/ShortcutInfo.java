/*
 * Holds one app entry for a folder's picker. Setters fill the label, package, activity, folder id,
 * icon and checked flag, while getters read back only the label, folder id and checked flag.
 */
package com.alvaria.hitech.revolutionlauncher.folder;

import android.graphics.drawable.Drawable;

/**
 * A launcher app offered for a folder, checked when the folder already holds it.
 */
public class ShortcutInfo {
    private String label;
    private String packageName;
    private String activityName;
    private String folderId;
    private Drawable icon;
    /**
     * A new instance starts unchecked (false) until setChecked is called.
     */
    private boolean checked;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
