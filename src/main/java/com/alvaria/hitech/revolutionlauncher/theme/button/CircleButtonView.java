package com.alvaria.hitech.revolutionlauncher.theme.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * A round button face: a black disc, a translucent tint of the colour over it, and a ring in the
 * opaque colour. Callers add the icon (an ImageView) as a child on top. The colour is a hex string
 * without the leading '#', such as "00FF00".
 */
public class CircleButtonView extends RelativeLayout {
    int width, height, centerX, centerY, radius, strokeWidth;
    int ringColor, tintColor;
    Paint paint;
    /**
     * Replaced by configure only when the size is above zero.
     */
    String colorHex = "00FF00";

    public CircleButtonView(Context context, int width, int height, String colorHex) {
        super(context);
        // RelativeLayout skips onDraw without a background unless this is cleared.
        setWillNotDraw(false);
        configure(width, height, colorHex);
    }

    /**
     * A size of zero or less leaves paint null, and onDraw then draws nothing.
     */
    void configure(int width, int height, String colorHex) {
        if (width <= 0 || height <= 0) {
            return;
        }
        this.width = width;
        this.height = height;
        this.colorHex = colorHex;
        centerX = width / 2;
        centerY = height / 2;
        int minSide = Math.min(width, height);
        // For a 108 px button the ring is 5 px wide and its centre line sits at a radius of 49,
        // so the outer edge of the ring stays inside the view.
        strokeWidth = Math.max(1, minSide / 20);
        radius = minSide / 2 - strokeWidth;
        ringColor = Color.parseColor("#" + this.colorHex);
        // The tint keeps the hue of the ring at 0x33 alpha.
        tintColor = (ringColor & 0x00FFFFFF) | 0x33000000;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint stays null when configure got a size of zero or less.
        if (paint == null) {
            return;
        }
        // The black fill hides whatever is behind the button, so the tint is not mixed with it.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // The tint is drawn at the same radius over the black disc.
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(tintColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        // Reset on every draw because the inner ring below narrows the stroke.
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ringColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // A thin inner ring at half strength, one and a half strokes inside the outer ring.
        float innerRadius = radius - strokeWidth * 1.5f;
        if (innerRadius > 0) {
            paint.setStrokeWidth(Math.max(1, strokeWidth / 3));
            // 0x80 alpha is about half strength.
            paint.setColor((ringColor & 0x00FFFFFF) | 0x80000000);
            canvas.drawCircle(centerX, centerY, innerRadius, paint);
        }
    }
}
