package com.alvaria.hitech.revolutionlauncher.utils;

import android.graphics.Typeface;

/**
 * The host of a theme page: the screen, the theme's colour, font and sizes, the pager and the
 * views that it keeps across page rebuilds.
 */
public interface ColorProvider {
    int getScreenWidth();

    int getScreenHeight();

    /**
     * The song list rows pad by one unit vertically and by two units horizontally.
     */
    int getUnit();

    CustomViewPager getPager();

    Typeface getTypeface();

    String getColorHex();

    int getTextSize();

    String getTextColor();

    int getIconSize();

    /**
     * These holders outlive page rebuilds, so a page should reuse the host's holders rather than
     * build its own.
     */
    MusicHolder getMusicHolder();

    NotesHolder getNotesHolder();

    QuotesHolder getQuotesHolder();
}
