/*
 * Paints a decorative frame of five shapes in the border colour: a slanted wing and a small
 * parallelogram at each side, mirrored left to right, and a trapezoid in the middle. initShape
 * derives unit and halfWidth from the size and creates the paints. onDraw rebuilds each shape in
 * the one shared Path and paints it three times. onDraw skips all the shapes if both sizes were
 * zero, because paint then stays null.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

public class ChevronView extends RelativeLayout {
    int unit, width, height, halfWidth;
    /**
     * Six hex digits without '#'. onDraw builds '#' plus the colour for outlines and '#66' plus
     * the colour for a translucent fill.
     */
    String colorHex = "00FF00";
    Paint paint;
    Path path;
    Paint linePaint;
    Typeface typeface;


    public ChevronView(Context context, int width, int height, String borderColor) {
        super(context);
        initShape(width, height, borderColor);
    }

    void initShape(int width, int height, String borderColor){
        if(width == 0  && height == 0)
            return;
        this.width = width;
        this.height = height;
        colorHex = borderColor;
        // Example: width 600 gives unit 10 and halfWidth 300, and every coordinate in onDraw is
        // built from these two values.
        unit = width/60;
        halfWidth = width/2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(unit/6);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setTextSize(unit*2);
        linePaint.setTypeface(typeface);
    }



    @Override
    protected void onDraw(Canvas g) {
        super.onDraw(g);
        if (paint == null)
            return;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(unit/6);

        // Left wing, with width 600 and unit 10: (0,5), (20,h-20), (75,h-20), (55,5), (100,5),
        // (130,h+5), (15,h+5), (0,h-20). The points at height+unit/2 lie below the height that was
        // passed in.
        path.reset();
        path.moveTo(0, unit/2);
        path.lineTo(unit*2, height-unit*2);
        path.lineTo(halfWidth/4,height-unit*2);
        path.lineTo((halfWidth/4)-(unit*2), unit/2);
        path.lineTo((halfWidth/3), unit/2);
        path.lineTo((halfWidth/3)+unit*3, height+unit/2);
        path.lineTo((unit*3)/2,height+unit/2);
        path.lineTo(0, height-unit*2);

        // The black fill comes first, so the translucent colour fill drawn next tints black rather
        // than whatever lies behind the view. The solid-colour stroke then outlines the same path,
        // and every other shape repeats this order.
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        paint.setColor(Color.parseColor("#66" + colorHex));
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        path.reset();
        // Small parallelogram along the top-left edge, spanning 1.5 to 5.5 units in x and from
        // unit/2 down to 2 units in y.
        path.moveTo((3*unit)/2, unit/2);
        path.lineTo((9*unit)/2,unit/2);
        path.lineTo((11*unit)/2,unit*2);
        path.lineTo((5*unit)/2, unit*2);
        path.lineTo((3*unit)/2, unit/2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        paint.setColor(Color.parseColor("#66" + colorHex));
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        path.reset();
        // Mirror of the left wing: every x becomes width minus the left wing's x, and the y values
        // stay the same.
        path.moveTo(width,unit/2);
        path.lineTo(width-unit*2, height-unit*2);
        path.lineTo(width-(halfWidth/4),height-unit*2);
        path.lineTo((width-(halfWidth/4))+unit*2,unit/2);
        path.lineTo((width-(halfWidth/3)), unit/2);
        path.lineTo((width-(halfWidth/3))-(unit*3), height+unit/2);
        path.lineTo(width-(unit*3)/2,height+unit/2);
        path.lineTo(width,height-unit*2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        paint.setColor(Color.parseColor("#66" + colorHex));
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        path.reset();
        // Mirror of the top-left parallelogram, using the same width-minus-x rule.
        path.moveTo(width-((3*unit)/2), unit/2);
        path.lineTo(width-(9*unit)/2,unit/2);
        path.lineTo(width-(11*unit)/2,unit*2);
        path.lineTo(width-(5*unit)/2, unit*2);
        path.lineTo(width-(3*unit)/2, unit/2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        paint.setColor(Color.parseColor("#66" + colorHex));
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        path.reset();
        // Central trapezoid: the top spans 3/4 to 5/4 of halfWidth and the bottom widens by 2
        // units on each side. Width 600 gives a top from 225 to 375 and a bottom from 205 to 395
        // at y height+5.
        path.moveTo((halfWidth*3)/4,unit/2);
        path.lineTo(halfWidth+halfWidth/4,unit/2);
        path.lineTo((halfWidth + halfWidth/4)+unit*2,height+unit/2);
        path.lineTo((halfWidth*3)/4-unit*2,height+unit/2);
        path.lineTo((halfWidth*3)/4,unit/2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);
        paint.setColor(Color.parseColor("#66" + colorHex));
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(unit/6);
        g.drawPath(path, paint);

    }


}
