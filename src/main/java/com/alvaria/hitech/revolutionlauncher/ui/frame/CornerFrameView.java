package com.alvaria.hitech.revolutionlauncher.ui.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;

/**
 * Draws a frame outline with chamfered corners plus four corner accent strokes, all scaled from
 * the width passed to the constructor.
 */
public class CornerFrameView extends RelativeLayout{
    float inset, unit, width, height;
    Paint paint;
    Path path;
    String color;
    public CornerFrameView(Context context, int width, int height, String color) {
        super(context);
        configure(width, height, color);
    }

    void configure(float width, float height, String color){
        // With both sizes zero nothing is set, so paint and path stay null and onDraw draws
        // nothing.
        if(width == 0 && height==0){
            return;
        }
        this.width = width;
        this.height = height;
        this.color = color;
        // Horizontal geometry is based on inset/3, a sixth of the width; for width 600, unit is 10
        // and the top edge starts at x = 100.
        inset = width / 2;
        unit = width / 60;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        // A globally selected theme color overrides the one passed in
        if(AppConstants.colorProvider != null && AppConstants.colorProvider.getColorHex() != null){
            // The chosen color replaces the field permanently, so a later provider returning null
            // keeps the last theme color.
            color = AppConstants.colorProvider.getColorHex();
        }

        paint.setStrokeWidth(unit/8);
        paint.setStyle(Paint.Style.STROKE);
        // Color is a hex string without the leading hash, such as "00FF00"; an invalid string
        // makes parseColor throw on every draw.
        paint.setColor(Color.parseColor("#" + color));

        // Outer outline with chamfered corners
        path.reset();
        // The outline is one closed loop traced clockwise from the top-left end of the top edge
        // back to its start.
        path.moveTo(inset/3, unit);
        path.lineTo(width- inset/3, unit);
        path.lineTo(width- inset/3+unit*3, unit*3);
        path.lineTo(width-unit*3, unit*3);
        path.lineTo(width-unit, unit*5);
        path.lineTo(width-unit, height- unit*5);
        path.lineTo(width-unit, height- unit*5);
        path.lineTo(width-unit*3, height- unit*3);
        path.lineTo(width- inset/3+unit*3, height- unit*3);
        path.lineTo(width- inset/3, height- unit);
        path.lineTo(inset/3, height- unit);
        path.lineTo(inset/3-unit*3, height- unit*3);
        path.lineTo(unit*3, height- unit*3);
        path.lineTo(unit, height- unit*5);
        path.lineTo(unit, unit*5);
        path.lineTo(unit*3, unit*3);
        path.lineTo(inset/3-unit*3, unit*3);
        path.lineTo(inset/3, unit);
        canvas.drawPath(path, paint);

        // Inner accent lines along the four corners
        path.reset();
        // Each accent runs one unit inside the outline. The top and bottom accents run along the
        // middle of those edges, from x = inset/3 to width - inset/3, and bend into the corners;
        // the side edges stay single except near the corners.
        path.moveTo(inset/3, unit*2);
        path.lineTo(width- inset/3, unit*2);
        path.lineTo(width- inset/3+unit*3, unit*4);
        path.lineTo(width-unit*3, unit*4);
        path.lineTo(width-unit, unit*6);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(inset/3, unit*2);
        path.lineTo(inset/3-unit*3, unit*4);
        path.lineTo(unit*3, unit*4);
        path.lineTo(unit, unit*6);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(inset/3, height- unit*2);
        path.lineTo(width- inset/3, height- unit*2);
        path.lineTo(width- inset/3+unit*3, height- unit*4);
        path.lineTo(width-unit*3, height- unit*4);
        path.lineTo(width-unit, height- unit*6);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(inset/3, height- unit*2);
        path.lineTo(inset/3-unit*3, height- unit*4);
        path.lineTo(unit*3, height- unit*4);
        path.lineTo(unit, height- unit*6);
        canvas.drawPath(path, paint);
    }
}
