package com.alvaria.hitech.revolutionlauncher.launcher.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.hitech.revolutionlauncher.battery.ChevronView;
import com.alvaria.hitech.revolutionlauncher.battery.ShieldView;
import com.alvaria.hitech.revolutionlauncher.battery.StripeView;
import com.alvaria.hitech.revolutionlauncher.ui.dots.DotRingView;
import com.alvaria.hitech.revolutionlauncher.widget.PulseRingView;
import com.alvaria.hitech.revolutionlauncher.widget.RingLoaderView;
import com.alvaria.hitech.revolutionlauncher.widget.TriangleGlowView;

/**
 * Builds the launcher wallpapers 1 to 4 as dark full-size layouts drawn with the project's own
 * views. The returned layout is already measured and laid out at exactly width x height, so it can
 * be drawn straight into a bitmap without being attached to a window.
 */
public class BackgroundBuilder {

    /**
     * The colour choices after the theme colour, which is always entry 0. Six hex digits, no '#',
     * because the views add their own alpha prefixes.
     */
    static final String[] EXTRA_COLORS = {"00E5FF", "FF3D00", "76FF03"};

    /**
     * The kinds addChild understands, one view class each; any other kind throws
     * IllegalArgumentException.
     */
    static final int DOT_RING = 1;
    static final int PULSE_RING = 2;
    static final int RING_LOADER = 3;
    static final int TRIANGLE_GLOW = 4;
    static final int STRIPE = 5;
    static final int CHEVRON = 6;
    static final int SHIELD = 7;

    /**
     * Builds wallpaper 1 to 4. Any other number throws IllegalArgumentException; the callers that
     * set the wallpaper catch it and fall back to wallpaper 1. colorIndex picks from the theme
     * colour (index 0) followed by EXTRA_COLORS; an index outside the list falls back to the theme
     * colour. The activity is accepted for the callers' convenience and is not used.
     */
    public static WallpaperPreviewLayout createWallpaperLayout(int number, Context context, int width, int height, String themeColor, Activity activity, int colorIndex) {
        // Checked before any view is created, so a bad number builds nothing.
        if (number < 1 || number > 4) {
            throw new IllegalArgumentException("Unknown wallpaper number: " + number);
        }
        String color = pickColor(themeColor, colorIndex);

        WallpaperPreviewLayout layout;
        switch (number) {
            case 1:
                layout = buildRadar(context, width, height, color);
                break;
            case 2:
                layout = buildFrame(context, width, height, color);
                break;
            case 3:
                layout = buildGlow(context, width, height, color);
                break;
            // Only wallpaper 4 reaches this branch, because the range is checked above.
            default:
                layout = buildConstellation(context, width, height, color);
                break;
        }

        // LauncherUtils.captureView draws the layout without measuring it, so it is measured and
        // laid out here at exactly the requested size.
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, width, height);
        // Set only after measure and layout, so isReady means the layout can be drawn at once.
        layout.setReady(true);
        return layout;
    }

    /**
     * Entry 0 is the theme colour, then EXTRA_COLORS.
     */
    static String pickColor(String themeColor, int colorIndex) {
        // Four entries: the theme colour, then the three extras. Index 1 gives "00E5FF"; -1 or 4
        // give the theme colour.
        String[] colors = new String[EXTRA_COLORS.length + 1];
        colors[0] = themeColor;
        System.arraycopy(EXTRA_COLORS, 0, colors, 1, EXTRA_COLORS.length);
        if (colorIndex < 0 || colorIndex >= colors.length) {
            return colors[0];
        }
        return colors[colorIndex];
    }

    /**
     * Wallpaper 1, on black: a dashed pulse ring around a ring of shrinking dots, with the ring
     * loader in the middle, all centred on the screen.
     */
    static WallpaperPreviewLayout buildRadar(Context context, int width, int height, String color) {
        WallpaperPreviewLayout layout = new WallpaperPreviewLayout(context, width, height, Color.BLACK);
        // Rings are sized on the shorter side so they stay round and inside the screen. A 1080 x
        // 1920 screen gives pulse ring 1080, dots 972 and loader 540.
        int side = Math.min(width, height);
        // Children draw in the order they are added, so the loader covers the dots and the dots
        // cover the pulse ring.
        addCentered(layout, context, PULSE_RING, side, side, color);
        addCentered(layout, context, DOT_RING, side * 9 / 10, side * 9 / 10, color);
        addCentered(layout, context, RING_LOADER, side / 2, side / 2, color);
        return layout;
    }

    /**
     * Wallpaper 2, on near-black: a stripe frame across the top, a shield in the middle and a row
     * of chevrons along the bottom.
     */
    static WallpaperPreviewLayout buildFrame(Context context, int width, int height, String color) {
        WallpaperPreviewLayout layout = new WallpaperPreviewLayout(context, width, height, Color.parseColor("#050505"));
        // 1920 px high gives a 96 px margin and a stripe 640 px high, starting 96 px from the top.
        int margin = height / 20;
        addChild(layout, context, STRIPE, width, height / 3, 0, margin, color);

        // At 1080 x 1920 this is min(648, 640) = 640, so the shield is capped by the stripe's
        // height.
        int shieldSide = Math.min(width * 3 / 5, height / 3);
        addCentered(layout, context, SHIELD, shieldSide, shieldSide, color);

        // At 1080 x 1920 this is min(135, 320) = 135, and the row's top sits at 1920 - 135 - 96 =
        // 1689.
        int chevronHeight = Math.min(width / 8, height / 6);
        addChild(layout, context, CHEVRON, width, chevronHeight, 0, height - chevronHeight - margin, color);
        return layout;
    }

    /**
     * Wallpaper 3, on black: three glowing triangles inside a pulse ring at the centre, with a
     * small ring loader in the top-left and bottom-right corners.
     */
    static WallpaperPreviewLayout buildGlow(Context context, int width, int height, String color) {
        WallpaperPreviewLayout layout = new WallpaperPreviewLayout(context, width, height, Color.BLACK);
        int side = Math.min(width, height);
        // Added before the pulse ring, so the ring draws over the triangles.
        addCentered(layout, context, TRIANGLE_GLOW, side * 4 / 5, side * 4 / 5, color);
        addCentered(layout, context, PULSE_RING, side, side, color);

        // With side 1080 the corner loaders are 360 px, inset 54 px from the edges.
        int small = side / 3;
        int margin = side / 20;
        addChild(layout, context, RING_LOADER, small, small, margin, margin, color);
        // Placed from the full width and height, not from side, so it sits in the real
        // bottom-right corner.
        addChild(layout, context, RING_LOADER, small, small, width - small - margin, height - small - margin, color);
        return layout;
    }

    /**
     * Wallpaper 4, on near-black: a grid of dot rings, two columns by three rows, between a row of
     * chevrons at the top and the same row turned upside down at the bottom.
     */
    static WallpaperPreviewLayout buildConstellation(Context context, int width, int height, String color) {
        WallpaperPreviewLayout layout = new WallpaperPreviewLayout(context, width, height, Color.parseColor("#080808"));
        // At 1080 x 1920 the rows are min(108, 240) = 108 px high, with a 48 px margin.
        int chevronHeight = Math.min(width / 10, height / 8);
        int margin = height / 40;
        addChild(layout, context, CHEVRON, width, chevronHeight, 0, margin, color);
        // The result is null when chevronHeight is 0, as on a screen under 10 px wide, hence the
        // check below.
        View bottom = addChild(layout, context, CHEVRON, width, chevronHeight, 0, height - chevronHeight - margin, color);
        if (bottom != null) {
            // Turns the row about its centre, so it stays in place and points the other way.
            bottom.setRotation(180);
        }

        // The rings share the space between the two chevron rows.
        int top = chevronHeight + margin * 2;
        // The space taken above the rings is taken again below. At 1080 x 1920: top 204, area
        // 1512, cells 540 x 504, rings 403 px. On a very short screen the ring size drops to zero
        // or below, and addChild then skips the rings.
        int areaHeight = height - top * 2;
        int cellWidth = width / 2;
        int cellHeight = areaHeight / 3;
        int ring = Math.min(cellWidth, cellHeight) * 4 / 5;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 2; column++) {
                // Centres each ring in its cell.
                int x = column * cellWidth + (cellWidth - ring) / 2;
                int y = top + row * cellHeight + (cellHeight - ring) / 2;
                addChild(layout, context, DOT_RING, ring, ring, x, y, color);
            }
        }
        return layout;
    }

    /**
     * A child larger than the layout gets a negative offset, which addChild clamps to 0.
     */
    static View addCentered(WallpaperPreviewLayout layout, Context context, int kind, int childWidth, int childHeight, String color) {
        return addChild(layout, context, kind, childWidth, childHeight,
                (layout.width - childWidth) / 2, (layout.height - childHeight) / 2, color);
    }

    /**
     * Adds one of the project views at the given size and top-left position. A size of zero or
     * less adds nothing and returns null, as those views draw nothing at size 0.
     */
    static View addChild(WallpaperPreviewLayout layout, Context context, int kind, int childWidth, int childHeight, int x, int y, String color) {
        if (childWidth <= 0 || childHeight <= 0) {
            return null;
        }
        RelativeLayout view;
        switch (kind) {
            case DOT_RING:
                view = new DotRingView(context, childWidth, childHeight, color);
                break;
            case PULSE_RING:
                view = new PulseRingView(context, childWidth, childHeight, color);
                break;
            case RING_LOADER:
                view = new RingLoaderView(context, childWidth, childHeight, color);
                break;
            case TRIANGLE_GLOW:
                view = new TriangleGlowView(context, childWidth, childHeight, color);
                break;
            case STRIPE:
                view = new StripeView(context, childWidth, childHeight, color);
                break;
            case CHEVRON:
                view = new ChevronView(context, childWidth, childHeight, color);
                break;
            case SHIELD:
                view = new ShieldView(context, childWidth, childHeight, color);
                break;
            default:
                throw new IllegalArgumentException("Unknown view kind: " + kind);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(childWidth, childHeight);
        // Negative positions are clamped to 0, so an oversized child is pinned to the left or top
        // edge instead of being centred.
        params.leftMargin = Math.max(0, x);
        params.topMargin = Math.max(0, y);
        view.setLayoutParams(params);
        // Transparent so the layers added earlier show through around the drawing.
        view.setBackgroundColor(Color.TRANSPARENT);
        // These views draw in onDraw, which RelativeLayout skips unless this is cleared.
        view.setWillNotDraw(false);
        layout.addView(view);
        return view;
    }
}
