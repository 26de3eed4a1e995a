/*
 * Draws a static ring emblem centered in the view: segmented outer arcs, thicker inner arcs,
 * dashed circles, two translucent wedges outlined in black, a solid core and six dots near the
 * rim. configure derives every size from unitSize (a thirtieth of the width) and radius, and
 * allocates the paint, rectangles and path that onDraw reuses. onDraw draws in layers with one
 * shared Paint, so each section sets the stroke width, color, style and path effect it needs;
 * reordering sections can carry a dash effect or fill style into the next.
 */
package com.alvaria.hitech.revolutionlauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public class RingLoaderView extends RelativeLayout {
    Paint paint;
    /**
     * currentRadius is scratch state, reassigned before each layer in onDraw.
     */
    int unitSize, centerX, centerY, radius, currentRadius;
    RectF arcBounds, outerLeafBounds, innerLeafBounds;
    String colorHex;
    Path leafPath;
    DashPathEffect dashEffect;
    double angle;

    public RingLoaderView(Context context, int width, int height, String color) {
        super(context);
        configure(width, height, color);
    }

    /**
     * When both sizes are zero nothing is set up, so paint and the bounds stay null and onDraw
     * draws nothing.
     */
    void configure(int width, int height, String color) {
        if (width == 0 && height == 0) {
            return;
        }
        colorHex = color;
        unitSize = width / 30;
        centerX = width / 2;
        centerY = height / 2;
        // With width 300 and height 600, unitSize is 10 and centerX is 150, so radius is 150 - 5 =
        // 145, leaving half a unit of margin for the outer strokes.
        if (width < height) {
            radius = centerX - unitSize / 2;
        } else {
            radius = centerY - unitSize / 2;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        leafPath = new Path();
        outerLeafBounds = new RectF();
        innerLeafBounds = new RectF();
        // Dashes are 5 on and 10 off, shifted by 2, and both dashed circles share them.
        dashEffect = new DashPathEffect(new float[]{5, 10}, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        // colorHex must be six hex digits without #, because later colors put a two-digit alpha in
        // front of it.
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStyle(Paint.Style.STROKE);
        // Integer division: a unitSize of 10 gives a 2 px stroke.
        paint.setStrokeWidth(unitSize / 4);
        currentRadius = radius;
        arcBounds.set(centerX - currentRadius, centerY - currentRadius, centerX + currentRadius, centerY + currentRadius);
        // The outer arcs cover 0-100, 120-210 and 230-340 degrees, clockwise from the positive x
        // axis, which leaves three 20-degree gaps.
        canvas.drawArc(arcBounds, 0, 100, false, paint);
        canvas.drawArc(arcBounds, 120, 90, false, paint);
        canvas.drawArc(arcBounds, 230, 110, false, paint);

        paint.setStrokeWidth(unitSize);
        paint.setColor(Color.parseColor("#" + colorHex));
        currentRadius = radius - unitSize - unitSize / 2;
        // currentRadius is 145 - 10 - 5 = 130, and the bounds are inset by half a unit, which puts
        // this 10 px stroke at radius 125.
        arcBounds.set(centerX - currentRadius + unitSize / 2, centerY - currentRadius + unitSize / 2, centerX + currentRadius - unitSize / 2, centerY + currentRadius - unitSize / 2);
        // Two 160-degree arcs, from 330 to 130 and from 150 to 310, leave 20-degree gaps on
        // opposite sides.
        canvas.drawArc(arcBounds, 330, 160, false, paint);
        canvas.drawArc(arcBounds, 150, 160, false, paint);

        // This is 145 - 30 + 3 = 118, which the bounds below inset to 113.
        currentRadius = radius - unitSize * 3 + unitSize / 3;
        paint.setStrokeWidth(unitSize / 3);
        paint.setPathEffect(dashEffect);
        arcBounds.set(centerX - currentRadius + unitSize / 2, centerY - currentRadius + unitSize / 2, centerX + currentRadius - unitSize / 2, centerY + currentRadius - unitSize / 2);
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        // Cleared so that the following strokes are solid.
        paint.setPathEffect(null);

        paint.setStrokeWidth(unitSize * 2);
        // The #99 prefix sets alpha to 0x99, about 60 percent opacity.
        paint.setColor(Color.parseColor("#99" + colorHex));
        currentRadius = radius - unitSize - unitSize / 2;
        // The bounds span currentRadius/2 + currentRadius/5, which is 65 + 26 = 91 for a
        // currentRadius of 130.
        arcBounds.set(centerX - (currentRadius / 2) - (currentRadius / 5), centerY - (currentRadius / 2) - (currentRadius / 5), centerX + (currentRadius / 2) + (currentRadius / 5), centerY + (currentRadius / 2) + (currentRadius / 5));
        canvas.drawArc(arcBounds, 310, 200, false, paint);
        canvas.drawArc(arcBounds, 180, 100, false, paint);

        // The wedges lie between radius 125 (outer bounds, inset by half a unit) and radius 65
        // (inner bounds).
        outerLeafBounds.set(centerX - currentRadius + unitSize / 2, centerY - currentRadius + unitSize / 2, centerX + currentRadius - unitSize / 2, centerY + currentRadius - unitSize / 2);
        innerLeafBounds.set(centerX - currentRadius / 2, centerY - currentRadius / 2, centerX + currentRadius / 2, centerY + currentRadius / 2);

        leafPath.reset();
        // The second arcTo joins the end of the outer arc to the inner arc with a straight line,
        // and the reversed sweep plus close() completes an annular sector from 5 to 85 degrees.
        leafPath.arcTo(outerLeafBounds, 5, 80);
        leafPath.arcTo(innerLeafBounds, 85, -80);
        leafPath.close();
        paint.setColor(Color.parseColor("#33" + colorHex));
        paint.setStyle(Paint.Style.FILL);
        // The wedge is filled first at 20 percent alpha (#33), then the same path is stroked in
        // black over it.
        canvas.drawPath(leafPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        canvas.drawPath(leafPath, paint);

        leafPath.reset();
        // The second wedge spans 120 to 335 degrees and is traced the same way.
        leafPath.arcTo(outerLeafBounds, 120, 215);
        leafPath.arcTo(innerLeafBounds, 335, -215);
        leafPath.close();
        paint.setColor(Color.parseColor("#33" + colorHex));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(leafPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        canvas.drawPath(leafPath, paint);

        currentRadius = radius - unitSize * 3 + unitSize / 3;
        paint.setStrokeWidth(unitSize / 3);
        paint.setPathEffect(dashEffect);
        paint.setColor(Color.parseColor("#" + colorHex));
        // The same 118 radius is halved to 59, giving a dashed circle inside the thick arcs.
        arcBounds.set(centerX - currentRadius / 2, centerY - currentRadius / 2, centerX + currentRadius / 2, centerY + currentRadius / 2);
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        paint.setPathEffect(null);

        // With unitSize 10 and radius 145 this is 25; the bounds just below use 1.5 times that,
        // which is 37, for a thin circle outside the thick one.
        currentRadius = radius - unitSize * 12;
        paint.setStrokeWidth(unitSize / 3);
        paint.setColor(Color.parseColor("#" + colorHex));
        arcBounds.set(centerX - currentRadius - (currentRadius / 2), centerY - currentRadius - (currentRadius / 2), centerX + currentRadius + (currentRadius / 2), centerY + currentRadius + (currentRadius / 2));
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        paint.setPathEffect(null);

        currentRadius = radius - unitSize * 12;
        paint.setStrokeWidth(unitSize * 2);
        paint.setColor(Color.parseColor("#99" + colorHex));
        // A thick ring at 60 percent alpha sits at radius 25 with stroke 20, so it covers radii 15
        // to 35.
        arcBounds.set(centerX - currentRadius, centerY - currentRadius, centerX + currentRadius, centerY + currentRadius);
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        paint.setPathEffect(null);

        paint.setStrokeWidth(unitSize * 2);
        paint.setColor(Color.parseColor("#" + colorHex));
        // A 20 px stroke on a circle of radius 5 overlaps across the center and shows as a solid
        // disc of radius 15.
        arcBounds.set(centerX - unitSize / 2, centerY - unitSize / 2, centerX + unitSize / 2, centerY + unitSize / 2);
        canvas.drawArc(arcBounds, 0, 360, false, paint);

        // Each dot is a filled circle of radius unitSize/2.
        paint.setStyle(Paint.Style.FILL);

        // small dots placed around the outer ring
        angle = (-10.0 * Math.PI) / 180.0;
        // x uses sin and y uses cos, so angle 0 points straight down and negative angles run
        // clockwise on screen; -270 gives (centerX + 145, centerY). Only the first two dots add
        // half a unit to the x offset.
        canvas.drawCircle((float) (centerX + (radius + unitSize / 2) * Math.sin(angle)), (float) (centerY + radius * Math.cos(angle)),  unitSize / 2, paint);
        angle = (-30.0 * Math.PI) / 180.0;
        canvas.drawCircle((float) (centerX + (radius + unitSize / 2) * Math.sin(angle)), (float) (centerY + radius * Math.cos(angle)),  unitSize / 2, paint);
        angle = (-120.0 * Math.PI) / 180.0;
        canvas.drawCircle((float) (centerX + radius * Math.sin(angle)), (float) (centerY + radius * Math.cos(angle)),  unitSize / 2, paint);
        angle = (-140.0 * Math.PI) / 180.0;
        canvas.drawCircle((float) (centerX + radius * Math.sin(angle)), (float) (centerY + radius * Math.cos(angle)),  unitSize / 2, paint);
        angle = (-250.0 * Math.PI) / 180.0;
        canvas.drawCircle((float) (centerX + radius * Math.sin(angle)), (float) (centerY + radius * Math.cos(angle)),  unitSize / 2, paint);
        angle = (-270.0 * Math.PI) / 180.0;
        canvas.drawCircle((float) (centerX + radius * Math.sin(angle)), (float) (centerY + radius * Math.cos(angle)),  unitSize / 2, paint);
    }
}
