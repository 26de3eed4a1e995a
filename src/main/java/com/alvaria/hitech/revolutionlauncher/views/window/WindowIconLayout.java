package com.alvaria.hitech.revolutionlauncher.views.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * A window-style icon frame: a rounded rectangle outlined in the colour, inset from the view edges
 * by the spacing. A folder also gets a translucent fill of the colour behind its preview. Border
 * style 0 is a plain outline; any other value gives an outline three times as thick. The colour is
 * a hex string without the leading '#'.
 */
public class WindowIconLayout extends RelativeLayout {
    /**
     * width and height are the sizes passed in, not the measured view size. The frame is drawn
     * from them.
     */
    int width, height, corner, spacing, borderStyle, strokeWidth;
    boolean isFolder;
    int outlineColor, fillColor;
    Paint paint;
    RectF frameRect;
    String colorHex = "FFFF00";

    public WindowIconLayout(Context context, int width, int height, int corner, boolean isFolder, String colorHex, int spacing, int borderStyle) {
        super(context);
        // RelativeLayout skips onDraw without a background unless this is cleared.
        setWillNotDraw(false);
        configure(width, height, corner, isFolder, colorHex, spacing, borderStyle);
    }

    /**
     * A size of zero or less, or a spacing that leaves no room for the frame, leaves paint null,
     * and onDraw then draws nothing. Children (the icon or the folder preview) still show.
     */
    void configure(int width, int height, int corner, boolean isFolder, String colorHex, int spacing, int borderStyle) {
        this.width = width;
        this.height = height;
        this.corner = corner;
        this.isFolder = isFolder;
        this.spacing = spacing;
        this.borderStyle = borderStyle;
        this.colorHex = colorHex;
        if (width <= 0 || height <= 0) {
            return;
        }
        // The plain outline is a fortieth of the shorter side, at least 1 px; for a 160 px icon
        // that is 4 px, and a thick border is 12 px.
        int baseStroke = Math.max(1, Math.min(width, height) / 40);
        strokeWidth = borderStyle == 0 ? baseStroke : baseStroke * 3;
        // The rectangle is pulled in by half a stroke as well, so the whole outline stays inside
        // the spacing.
        float inset = this.spacing + strokeWidth / 2f;
        // For a 160 px icon with a spacing of 8 and a 4 px stroke, the inset is 10 and the frame
        // runs from 10 to 150.
        if (width - inset * 2 <= 0 || height - inset * 2 <= 0) {
            return;
        }
        frameRect = new RectF(inset, inset, width - inset, height - inset);
        // parseColor takes six hex digits as RGB or eight as ARGB, and throws
        // IllegalArgumentException on anything else.
        outlineColor = Color.parseColor("#" + this.colorHex);
        // The folder fill keeps the hue of the outline at 0x40 alpha.
        fillColor = (outlineColor & 0x00FFFFFF) | 0x40000000;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            return;
        }
        // The fill is drawn first so the outline lies on top. One Paint serves both passes, so
        // style and colour are set before each.
        if (isFolder) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawRoundRect(frameRect, corner, corner, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(outlineColor);
        canvas.drawRoundRect(frameRect, corner, corner, paint);
    }
}
