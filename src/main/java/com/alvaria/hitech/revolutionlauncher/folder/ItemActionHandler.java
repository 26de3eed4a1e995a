package com.alvaria.hitech.revolutionlauncher.folder;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvaria.hitech.revolutionlauncher.home.IconItem;
import com.alvaria.hitech.revolutionlauncher.utils.IconConfig;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

import java.util.List;

/**
 * Actions on home screen items; draws the preview of a folder icon.
 */
public class ItemActionHandler {

    private static final int PREVIEW_COUNT = 4;
    private static final int PREVIEW_COLUMNS = 2;
    /** Share of a grid cell taken by the icon, in percent; the rest is the gap around it. */
    private static final int PREVIEW_ICON_PER = 70;

    /**
     * Adds the first four app icons of the folder, small, in a 2x2 grid inside the layout. The
     * grid fills the layout's size, or the config's size when the layout has no fixed size. A
     * null or empty list adds nothing.
     */
    public static void addFolderPreview(Context context, Activity activity, RelativeLayout layout, List<IconItem> items, IconItem item, IconConfig config) {
        if (items == null || items.isEmpty()) {
            return;
        }

        int width = config.getWidth();
        int height = config.getHeight();
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (layoutParams != null) {
            // MATCH_PARENT and WRAP_CONTENT are negative, so only a fixed size replaces the
            // config's.
            if (layoutParams.width > 0) {
                width = layoutParams.width;
            }
            if (layoutParams.height > 0) {
                height = layoutParams.height;
            }
        }

        int cellWidth = width / PREVIEW_COLUMNS;
        int cellHeight = height / PREVIEW_COLUMNS;
        // A 200 by 160 layout gives 100 by 80 cells and a 56 px icon: min(100, 80) * 70 / 100.
        int iconSize = (Math.min(cellWidth, cellHeight) * PREVIEW_ICON_PER) / 100;

        // Fewer than four items fill only the first cells.
        int count = Math.min(PREVIEW_COUNT, items.size());
        for (int i = 0; i < count; i++) {
            IconItem folderItem = items.get(i);
            // A null item is skipped but keeps its cell, leaving that cell empty.
            if (folderItem == null) {
                continue;
            }
            int column = i % PREVIEW_COLUMNS;
            int row = i / PREVIEW_COLUMNS;

            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            // Centers the icon in its cell: column 1 of the example above gets 100 + (100 - 56) /
            // 2 = 122.
            imageParams.leftMargin = column * cellWidth + (cellWidth - iconSize) / 2;
            // Row 1 gets 80 + (80 - 56) / 2 = 92.
            imageParams.topMargin = row * cellHeight + (cellHeight - iconSize) / 2;
            imageView.setLayoutParams(imageParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageDrawable(LauncherUtils.loadAppIcon(context, folderItem.getActivityName(), folderItem.getPackageName(), null, null));
            layout.addView(imageView);
        }
    }
}
