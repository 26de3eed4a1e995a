/*
 * Holds one home-screen entry, whose fields are protected and read through getters; only
 * iconNumber has a public setter. getComponentKey joins the activity and package names into one
 * string key.
 */
package com.alvaria.hitech.revolutionlauncher.home;

import java.util.List;

/**
 * One item of the home screen: an app shortcut or a folder of them.
 */
public class IconItem {
    protected String appName;
    protected String packageName;
    protected String activityName;
    /**
     * Starts as an empty string rather than null, so getIconType returns "" until something
     * assigns it.
     */
    protected String iconType = "";
    protected String folderId;
    /**
     * Stays -1 until setIconNumber assigns a number.
     */
    protected int iconNumber = -1;
    protected List<IconItem> folderItems;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getIconType() {
        return iconType;
    }

    public int getIconNumber() {
        return iconNumber;
    }

    public void setIconNumber(int iconNumber) {
        this.iconNumber = iconNumber;
    }

    public String getFolderId() {
        return folderId;
    }

    public List<IconItem> getFolderItems() {
        return folderItems;
    }

    /**
     * The activity name comes first, so activity "a.Main" and package "a" give "a.Main##a". String
     * concatenation writes a null field as "null".
     */
    public String getComponentKey() {
        return activityName + "##" + packageName;
    }
}
