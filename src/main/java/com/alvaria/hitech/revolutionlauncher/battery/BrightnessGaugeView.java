/*
 * Draws a screen-brightness gauge as concentric arcs centred above the view, so only their lower
 * span from 40° to 120° shows. A translucent band inside the arcs grows with the brightness.
 * refresh and setupArc both go through refreshBrightness, which waits REFRESH_DELAY, reads the
 * brightness into sweepAngle, loads the label and invalidates. onDraw rebuilds every arc on each
 * pass from offsetY and unit, reusing one Paint, RectF and Path.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;

import com.alvaria.hitech.revolutionlauncher.R;
import com.alvaria.hitech.revolutionlauncher.components.brightness.BrightnessView;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

public class BrightnessGaugeView extends BrightnessView {
    /**
     * Six hex digits without '#'. onDraw adds '#', or '#' plus an alpha byte, so the borderColor
     * passed in must have the same form.
     */
    String colorHex = "00FF00";
    String label="";
    RectF arcBounds;
    Paint paint;
    int unit, offsetY, centerX, outerRadius, innerRadius, evenOffsetY;
    Path textPath;
    Typeface typeface;
    Context context;
    double angle;
    float endX, startX, startY, endY, sweepAngle, brightnessPercent;

    public BrightnessGaugeView(Context context ,int width, int height, String borderColor, Typeface typeface) {
        super(context);
        this.context = context;
        this.typeface = typeface;
        setupArc(width, height, borderColor);
    }

    @Override
    public void refresh() {
        refreshBrightness();

    }

    void setupArc(int width, int height, String borderColor){
        if(width == 0  && height == 0)
            return;
        // Skipped when both sizes are zero, leaving paint and arcBounds null, so onDraw then
        // draws nothing.
        offsetY = height;
        colorHex = borderColor;
        unit = width/50;
        centerX = width/2;

        arcBounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        refreshBrightness();
    }

    public void refreshBrightness() {

        // new Handler() binds to the calling thread's Looper, so the update runs on that thread,
        // once per call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                label = context.getResources().getString(R.string.brightness);
                // Brightness ranges 0..255; the gauge arc spans 80 degrees.
                brightnessPercent = LauncherUtils.getScreenBrightness(context) / 255.0F * 100.0F;
                // Example: a brightness of 128 gives about 50.2 percent and a sweep of about 40.2
                // degrees.
                sweepAngle = brightnessPercent / 100.0F * 80.0F;
                invalidate();
            }
        }, AppConstants.REFRESH_DELAY);

    }

    @Override
    protected void onDraw(Canvas g) {
        super.onDraw(g);
        if (paint == null)
            return;
        // Rounds offsetY down to an even number, then sets innerRadius to 1.5 times that plus 2
        // units. Example: height 101 and width 500 give unit 10, evenOffsetY 100 and innerRadius
        // 170 around the centre (250, -101), so the arc's lowest point is at y 69.
        evenOffsetY = offsetY/2;
        evenOffsetY = evenOffsetY*2;
        innerRadius = evenOffsetY + evenOffsetY / 2;

        innerRadius+=unit*2;
        paint.setStrokeWidth(unit/6);
        // Style, colour and width are set again here because the same paint ends the previous pass
        // in FILL mode with text settings.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        arcBounds.set(centerX-innerRadius,-offsetY-innerRadius,centerX+innerRadius,-offsetY+innerRadius);
        g.drawArc(arcBounds, 40, 80, false, paint);


        outerRadius = innerRadius + unit;
        paint.setStrokeWidth(unit*2);
        paint.setColor(Color.parseColor("#4D" + colorHex));
        arcBounds.set(centerX - outerRadius, -offsetY - outerRadius, centerX + outerRadius, -offsetY + outerRadius);
        // Starts at the 120° end and sweeps backward, so the band grows from the left end of the
        // gauge toward the 40° end as brightness rises.
        g.drawArc(arcBounds, 120, -sweepAngle, false, paint);


        outerRadius += unit;
        paint.setStrokeWidth(unit / 6);
        paint.setColor(Color.parseColor("#" + colorHex));
        textPath.reset();
        arcBounds.set(centerX-outerRadius,-offsetY-outerRadius,centerX+outerRadius,-offsetY+outerRadius);
        g.drawArc(arcBounds, 40, 80, false, paint);

        outerRadius += unit*2;
        arcBounds.set(centerX-outerRadius,-offsetY-outerRadius,centerX+outerRadius,-offsetY+outerRadius);

        // 40 degrees in radians
        angle = 0.6981317007977318;
        // Each tick runs from innerRadius out to outerRadius, which by now is innerRadius plus 4
        // units, and ends in a dot of radius unit/4.
        startX = centerX + (float) Math.cos(angle) * innerRadius;
        startY = -offsetY + (float) Math.sin(angle) * innerRadius;
        endX = centerX + (float) Math.cos(angle) * outerRadius;
        endY = -offsetY + (float) Math.sin(angle) * outerRadius;
        g.drawLine(startX, startY, endX, endY, paint);
        g.drawCircle(endX, endY, unit / 4, paint);

        // 120 degrees in radians
        angle = 2.0943951023931953;
        startX = centerX + (float) Math.cos(angle) * innerRadius;
        startY = -offsetY + (float) Math.sin(angle) * innerRadius;
        endX = centerX + (float) Math.cos(angle) * outerRadius;
        endY = -offsetY + (float) Math.sin(angle) * outerRadius;
        g.drawLine(startX, startY, endX, endY, paint);
        g.drawCircle(endX, endY, unit / 4, paint);

        outerRadius+=unit/2;
        paint.setTextSize(unit*2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        textPath.reset();
        arcBounds.set(centerX-outerRadius,-offsetY-outerRadius,centerX+outerRadius,-offsetY+outerRadius);
        // The text arc starts at 120° and runs back 80°, so the centred label sits at the middle
        // of the gauge, half a unit beyond the tick ends.
        textPath.addArc(arcBounds, 120, -80);
        g.drawTextOnPath(label, textPath, 0, 0, paint);

    }


}
