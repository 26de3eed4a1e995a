/*
 * Abstract base of a theme page. Its public fields hold the theme's icon, font, colour and
 * wallpaper settings with their defaults, and any code holding the page can read or overwrite them
 * directly. Each subclass supplies the abstract methods. Among them, the create…Layout methods
 * each take a base layout and return a RelativeLayout. setHost hands the page the ColorProvider
 * that supplies screen size, font and the shared holders. Only getWallpaperStyle has a body here,
 * and it returns wallpaperNumber.
 */
package com.alvaria.hitech.revolutionlauncher.utils;

import android.widget.RelativeLayout;

import com.alvaria.hitech.revolutionlauncher.components.action.ActionCallback;
import com.alvaria.hitech.revolutionlauncher.components.brightness.BrightnessView;
import com.alvaria.hitech.revolutionlauncher.components.gauge.GaugeBaseView;
import com.alvaria.hitech.revolutionlauncher.components.listitem.ListItem;
import com.alvaria.hitech.revolutionlauncher.components.note.NoteView;
import com.alvaria.hitech.revolutionlauncher.components.progress.ProgressView;
import com.alvaria.hitech.revolutionlauncher.components.quote.QuoteItem;
import com.alvaria.hitech.revolutionlauncher.components.song.SongView;

import java.util.List;

/**
 * A theme page of the launcher: it builds the quotes, main and notes pages for its host and
 * carries the icon, font and wallpaper settings that applying the theme saves.
 */
public abstract class BasePage {
    /**
     * Fields ending in Per hold percentages: base and shape default to 100, and image and folder
     * content default to 70.
     */
    public int iconBaseWidthPer = 100;
    public int iconBaseHeightPer = 100;
    public String iconDesignType = "ICON_DESIGN_NORMAL_STYLE";
    public int iconShapeWidthPer = 100;
    public int iconShapeHeightPer = 100;
    public int iconImgWidthPer = 70;
    public int iconImgHeightPer = 70;
    public int iconFolderSizePer = 70;
    public int iconShapeNumber = 1;
    /**
     * Colours here are six hex digits with no leading '#', unlike the string that ImageFrameLayout
     * takes.
     */
    public String iconShapeColor = "FFFF00";
    public String iconPackage = "";
    public String fontColor = "FFFFFF";
    public int fontSize = 0;
    public String selectedTypeface = "fonts/FjallaOne-Regular.ttf";
    public String themeColor = "FFFF00";
    /**
     * wallpaperNumber, default 4, is what getWallpaperStyle returns; wallpaperColorIndex starts at
     * the first index, 0.
     */
    public int wallpaperNumber = 4;
    public int wallpaperColorIndex = 0;
    public String themeName = "Music";

    /**
     * The number of the wallpaper that goes with this page.
     */
    public int getWallpaperStyle() {
        return wallpaperNumber;
    }

    public abstract ActionCallback getActionCallback();

    public abstract QuoteItem getQuoteItem();

    /**
     * Each create…Layout method receives the base layout to build on and returns a RelativeLayout.
     */
    public abstract RelativeLayout createQuotesLayout(RelativeLayout baseLayout);

    public abstract RelativeLayout createNotesLayout(RelativeLayout baseLayout);

    public abstract List<ListItem> getListItems();

    public abstract void onBackPressed();

    public abstract String getFontPath();

    public abstract String getBackgroundHex();

    public abstract String getPackageName();

    public abstract int getPageCount();

    public abstract int getSpacing();

    public abstract int getBottomMargin();

    public abstract int getTextSizeValue();

    public abstract int getMaxItems();

    public abstract int getOrientation();

    public abstract int getPadding();

    public abstract boolean isAnimated();

    /**
     * Hands the page the ColorProvider that gives screen size, typeface, colours, the pager and
     * the music, notes and quotes holders.
     */
    public abstract void setHost(ColorProvider host);

    public abstract void onPageSelected(int pageIndex);

    public abstract NoteView getNoteView();

    public abstract BrightnessView getBrightnessView();

    public abstract SongView getSongView();

    public abstract ProgressView getProgressView();

    public abstract String getAccentColorHex();

    public abstract int getLineCount();

    public abstract int getGravityValue();

    public abstract String getTabType();

    public abstract int getMinCount();

    public abstract int getColumnCount();

    public abstract int getMaxProgress();

    public abstract boolean isSwipeEnabled();

    public abstract boolean isLoop();

    public abstract String getSubtitle();

    public abstract String getIconName();

    public abstract boolean hasIcons();

    public abstract boolean isTitleVisible();

    public abstract boolean isHeaderVisible();

    public abstract boolean isDividerEnabled();

    public abstract boolean isRounded();

    public abstract int getMaxCount();

    public abstract boolean isShadowEnabled();

    public abstract GaugeBaseView getGaugeView();

    public abstract int getSpanCount();

    public abstract RelativeLayout createFooterLayout(RelativeLayout baseLayout);

    public abstract int getLayoutType();

    public abstract boolean isEnabled();

    public abstract void onResume();

    public abstract String getAccentColor();

    /**
     * createMainLayout follows the same contract as the other create…Layout methods.
     */
    public abstract RelativeLayout createMainLayout(RelativeLayout baseLayout);
}
