/*
 * Draws three glowing triangular blades spread evenly around the view's center, in the given color
 * at half opacity with a blurred edge. configure derives unitSize and radius from the size and
 * allocates the paint and path. onDraw reuses both, along with the shared vertex fields, and
 * rebuilds the path for each blade. Each blade has two base corners on a circle of radius
 * unitSize, 120 degrees apart, and a tip at radius - unitSize midway between them.
 */
package com.alvaria.hitech.revolutionlauncher.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

public class TriangleGlowView extends RelativeLayout {
    Paint glowPaint;
    int unitSize, centerX, centerY, radius;
    String colorHex;
    Path trianglePath;
    double angle;
    float vertex1X, vertex1Y, vertex2X, vertex2Y, vertex3X, vertex3Y;

    public TriangleGlowView(Context context, int width, int height, String color) {
        super(context);
        configure(width, height, color);
    }

    /**
     * If both sizes are zero, glowPaint and trianglePath stay null, and onDraw draws nothing.
     */
    void configure(int width, int height, String color) {
        if (width == 0 && height == 0) {
            return;
        }
        colorHex = color;
        unitSize = width / 30;
        centerX = width / 2;
        centerY = height / 2;
        // Width 300 and height 600 give unitSize 10, centerX 150 and radius 145.
        if (width < height) {
            radius = centerX - unitSize / 2;
        } else {
            radius = centerY - unitSize / 2;
        }
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (glowPaint == null)
            return;

        glowPaint.setColor(Color.parseColor("#" + colorHex));
        // A NORMAL blur of radius 8 spreads the shape's edge both inward and outward, which
        // produces the glow.
        glowPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
        glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        glowPaint.setAntiAlias(true);
        glowPaint.setDither(true);
        glowPaint.setStrokeWidth(unitSize);

        // x uses sin and y uses cos, so 0 degrees lies directly below the center and 120 lies up
        // and to the right: (158.7, centerY - 5) in the example.
        angle = (120.0 * Math.PI) / 180.0;
        vertex1X = (float) (centerX + unitSize *Math.sin(angle));
        vertex1Y = (float) (centerY + unitSize * Math.cos(angle));

        angle = (0.0 * Math.PI) / 180.0;
        vertex2X = (float) (centerX + unitSize * Math.sin(angle));
        vertex2Y = (float) (centerY + unitSize * Math.cos(angle));

        angle = (60.0 * Math.PI) / 180;
        vertex3X = (float) (centerX + (radius - unitSize) * Math.sin(angle));
        vertex3Y = (float) (centerY + (radius - unitSize) * Math.cos(angle));

        // All three blades use these values: 50 percent alpha from the #80 prefix and a stroke of
        // unitSize/4, which is 2 px in the example.
        glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        glowPaint.setStrokeWidth(unitSize/4);
        glowPaint.setColor(Color.parseColor("#80" + colorHex));
        // Reset so that each blade is drawn on its own rather than appended to the earlier ones.
        trianglePath.reset();
        trianglePath.moveTo(vertex2X,vertex2Y);
        trianglePath.lineTo(vertex3X,vertex3Y);
        trianglePath.lineTo(vertex1X,vertex1Y);
        trianglePath.lineTo(vertex2X,vertex2Y);
        canvas.drawPath(trianglePath, glowPaint);

        angle = (240.0 * Math.PI) / 180.0;
        vertex1X = (float) (centerX + unitSize *Math.sin(angle));
        vertex1Y = (float) (centerY + unitSize * Math.cos(angle));
        angle = (120.0 * Math.PI) / 180.0;
        vertex2X = (float) (centerX + unitSize * Math.sin(angle));
        vertex2Y = (float) (centerY + unitSize * Math.cos(angle));
        // The tip at 180 degrees lies straight above the center: (150, centerY - 135) in the
        // example.
        angle = (180 * Math.PI) / 180;
        vertex3X = (float) (centerX + (radius - unitSize) * Math.sin(angle));
        vertex3Y = (float) (centerY + (radius - unitSize) * Math.cos(angle));
        trianglePath.reset();
        trianglePath.moveTo(vertex2X,vertex2Y);
        trianglePath.lineTo(vertex3X,vertex3Y);
        trianglePath.lineTo(vertex1X,vertex1Y);
        trianglePath.lineTo(vertex2X,vertex2Y);
        canvas.drawPath(trianglePath, glowPaint);

        // 360 degrees lands on the same point as 0, so each base corner is shared by two adjacent
        // blades.
        angle = (360.0 * Math.PI) / 180.0;
        vertex1X = (float) (centerX + unitSize *Math.sin(angle));
        vertex1Y = (float) (centerY + unitSize * Math.cos(angle));
        angle = (240.0 * Math.PI) / 180.0;
        vertex2X = (float) (centerX + unitSize * Math.sin(angle));
        vertex2Y = (float) (centerY + unitSize * Math.cos(angle));
        angle = (300 * Math.PI) / 180;
        vertex3X = (float) (centerX + (radius - unitSize) * Math.sin(angle));
        vertex3Y = (float) (centerY + (radius - unitSize) * Math.cos(angle));
        trianglePath.reset();
        trianglePath.moveTo(vertex2X,vertex2Y);
        trianglePath.lineTo(vertex3X,vertex3Y);
        trianglePath.lineTo(vertex1X,vertex1Y);
        trianglePath.lineTo(vertex2X,vertex2Y);
        canvas.drawPath(trianglePath, glowPaint);
    }
}
