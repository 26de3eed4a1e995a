/*
 * Draws one ring centered in the view: a thick dashed circle overlaid by a thin solid one on the
 * same radius, both in the given color, with geometry fixed once by the constructor from the given
 * size.
 */
package com.alvaria.hitech.revolutionlauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.widget.RelativeLayout;

public class PulseRingView extends RelativeLayout {
    Paint dashPaint, outlinePaint;
    int unitSize, radius, centerX, centerY;

    public PulseRingView(Context context, int width, int height, String color) {
        super(context);
        configure(width, height, color);
    }

    void configure(int width, int height, String color) {
        // Setup is skipped only when both sizes are zero, which leaves the paints null so onDraw
        // draws nothing.
        if (width == 0 && height == 0) {
            return;
        }
        unitSize = width / 40;
        centerX = width / 2;
        centerY = height / 2;
        // Width 400 and height 800 give unitSize 10 and radius 400 - 57 - 10 = 333; wider views
        // use half the height less unitSize.
        if (width < height) {
            radius = width - width / 7 - unitSize;
        } else {
            radius = centerY - unitSize;
        }
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        // color must be hex digits without the leading #.
        dashPaint.setColor(Color.parseColor("#" + color));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{3, 30}, 1));
        dashPaint.setStrokeWidth(10);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.parseColor("#" + color));
        outlinePaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dashPaint == null)
            return;
        // The drawn radius is radius/2 + 3 units, so 333/2 + 30 = 196.
        canvas.drawCircle(centerX, centerY, radius / 2 + unitSize * 3, dashPaint);
        canvas.drawCircle(centerX, centerY, radius / 2 + unitSize * 3, outlinePaint);
    }


}
