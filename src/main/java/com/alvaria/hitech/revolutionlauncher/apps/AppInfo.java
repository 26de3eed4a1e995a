/*
 * Holds one app's label, package and activity names, stored in the IconItem fields it inherits,
 * together with its icon drawable and its hidden and locked flags. Code that reads apps or
 * database rows fills these through the setters.
 */
package com.alvaria.hitech.revolutionlauncher.apps;

import android.graphics.drawable.Drawable;

import com.alvaria.hitech.revolutionlauncher.home.IconItem;

/**
 * An installed launcher app, as listed in the apps panel and placed on the home screen.
 */
public class AppInfo extends IconItem {
    /**
     * Stays null until setIcon is called; AppDatabase.getAll does not set it.
     */
    private Drawable icon;
    private boolean hidden;
    private boolean locked;

    public void setLabel(String label) {
        // The label is kept in the inherited appName field, so getLabel and that field always hold
        // the same value.
        appName = label;
    }

    public String getLabel() {
        return appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
