/*
 * Holds the string keys and default values of the launcher's settings, plus static fields that any
 * screen can read and overwrite. Those static fields stay null or false until some code assigns
 * them, and the class keeps no instance state. The two nested classes are immutable value holders,
 * one for a quote and one for a note.
 */
package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.hitech.revolutionlauncher.apps.AppInfo;

import java.util.HashSet;
import java.util.List;

/**
 * Keys, defaults and the state that the launcher's screens share.
 */
public class AppConstants {
    public static ColorProvider colorProvider;
    public static List<AppInfo> appList;
    public static List<Quote> quoteList;
    public static List<Note> noteList;
    public static HashSet<String> lockedApps;
    /**
     * Set by ItemClickListener's long click to the pressed icon, just before it expands the
     * sliding panel.
     */
    public static View selectedIconView;
    public static RelativeLayout overlayContainer;
    public static boolean wallpaperChanged;
    public static boolean lockRequested;

    public static final String quoteIndexKey = "QUOTE_INDEX";
    public static final String FOLDER_ICON_TYPE = "FOLDER";
    public static final String DARK_THEME_KEY = "IS_DARK_THEME";

    public static final int REFRESH_DELAY = 500;
    public static final int WIDGET_REFRESH_DELAY = 700;
    public static final int WIDGET_LOAD_DELAY = 900;

    public static final String PREF_TEMPERATURE = "TEMPERATURE";
    /**
     * Goes with DEFAULT_TEMPERATURE_UNIT, so the default reads as 25 in unit "C".
     */
    public static final int DEFAULT_TEMPERATURE = 25;
    public static final String PREF_TEMPERATURE_UNIT = "TEMPERATURE_UNIT";
    public static final String DEFAULT_TEMPERATURE_UNIT = "C";
    public static final String PREF_WEATHER_PRIMARY_INFO = "WEATHER_PRIMARY_INFO";
    public static final String DEFAULT_WEATHER_PRIMARY_INFO = "Clear";
    public static final String PREF_WEATHER_SECONDARY_INFO = "WEATHER_SECONDARY_INFO";
    public static final String DEFAULT_WEATHER_SECONDARY_INFO = "Humidity 50%";

    /**
     * One quote of the quotes page.
     */
    public static class Quote {
        /**
         * Both fields are final and set once in the constructor, so a Quote cannot change after it
         * is made.
         */
        private final String text;
        private final String author;

        public Quote(String text, String author) {
            this.text = text;
            this.author = author;
        }

        public String getText() {
            return text;
        }

        public String getAuthor() {
            return author;
        }
    }

    /**
     * One saved note of the notes page.
     */
    public static class Note {
        private final String title;
        private final String description;

        public Note(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
