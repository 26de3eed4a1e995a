/*
 * Draws a storage-use gauge as concentric partial rings centered on the view's left edge at half
 * its height, with a translucent band sized by the used share and two text labels. configure sets
 * the geometry and starts loadStorageInfo, which after AppConstants.WIDGET_LOAD_DELAY reads total
 * and free storage, fills the numeric and label fields and calls invalidate. onDraw only reads
 * these fields, so until the first load it shows an empty band and blank labels. refresh repeats
 * the load, and onTouch and onLongClick share touchDownX, touchDownY and longPressed to tell a tap
 * from a drag or long press.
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
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.R;
import com.alvaria.hitech.revolutionlauncher.components.gauge.GaugeBaseView;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

public class MemoryGaugeView extends GaugeBaseView implements View.OnTouchListener, View.OnLongClickListener {
    Context context;

    /**
     * Expected as six hex digits without '#', since onDraw prepends '#' for the opaque color and
     * '#4D', an alpha byte, for the translucent one.
     */
    String colorHex = "00FF00";
    int width;
    int height;
    int unit;

    long totalBytes;
    long freeBytes;
    long usedBytes;
    float totalGb;
    float freeGb;
    float usedPercent;
    float usedGb;
    /**
     * Both labels stay empty until the first delayed load, so onDraw draws no text before then.
     */
    String freeLabel = "";
    String usedLabel = "";

    Paint paint;
    Path textPath;

    int halfWidth;
    int centerY;
    int radius;
    int r;
    float startX, startY, endX, endY;
    double angle;

    RectF arcBounds;

    Typeface typeface;

    public MemoryGaugeView(Context context, int width, int height, String color, Typeface typeface) {
        super(context);
        this.context = context;
        this.typeface = typeface;
        configure(width, height, color);
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    void configure(int width, int height, String color) {
        // A 0x0 size leaves paint, arcBounds and textPath null, and onDraw then draws nothing.
        if (width == 0 && height == 0)
            return;
        this.width = width;
        this.height = height;
        colorHex = color;

        // unit is the integer scale for every stroke, ring gap and text size; a width of 300 gives
        // 10, and any width under 30 gives 0.
        unit = width/30;

        halfWidth = width/2;
        centerY = height/2;

        // The radius is 1.5 times halfWidth, e.g. a width of 300 gives 225, so arcs centered at x =
        // 0 reach into the view from its left edge.
        radius = halfWidth + halfWidth/2;

        arcBounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        loadStorageInfo();
    }

    @Override
    public void refresh() {
        loadStorageInfo();
    }

   public void loadStorageInfo() {
        // The no-argument Handler binds to the calling thread's looper, so the reads and
        // invalidate run there after the delay; each call posts its own runnable.
        new Handler().postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        totalBytes = LauncherUtils.getTotalStorage();
                        freeBytes = LauncherUtils.getAvailableStorage();
                        usedBytes = totalBytes - freeBytes;
                        // Bytes become GiB by dividing by 1024^3; e.g. 64 GiB total and 16 GiB
                        // free give usedGb 48 and usedPercent 75.
                        totalGb = (float) (totalBytes / Math.pow(1024, 3));
                        freeGb = (float) (freeBytes / Math.pow(1024, 3));
                        usedGb = totalGb - freeGb;
                        usedPercent = usedGb/ totalGb*100;
                        freeLabel = context.getResources().getString(R.string.free)+" : "+LauncherUtils.formatBytes(freeBytes);
                        usedLabel = context.getResources().getString(R.string.used)+" : "+LauncherUtils.formatBytes(usedBytes);

                        invalidate();
                    }
                }, AppConstants.WIDGET_LOAD_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        // unit/6 is integer division, so a unit of 10 gives a 1 px stroke.
        paint.setStrokeWidth(unit/6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));

        // Android angles run clockwise from 3 o'clock, so this outer ring spans 310 to 50 degrees
        // across the right side of the center.
        arcBounds.set(-radius, centerY - radius, radius, centerY + radius);
        canvas.drawArc(arcBounds,310, 100, false, paint);
        // With width 300 and height 400 (unit 10, radius 225) this inner ring has radius 225 - 75
        // - 20 = 130.
        r = radius - halfWidth /2 - unit*2;

        arcBounds.set(-r, centerY - r, r, centerY + r);
        canvas.drawArc(arcBounds,320, 80, false, paint);

        r -= unit;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unit*2);
        paint.setColor(Color.parseColor("#4D" + colorHex));
        arcBounds.set(-r, centerY - r, r, centerY + r);
        // The negative sweep grows the band counterclockwise from 40 degrees up toward 320;
        // usedPercent 0 to 100 maps to 0 to 80 degrees, so 75% gives 60.
        canvas.drawArc(arcBounds,40, -usedPercent*0.8f, false, paint);

        paint.setColor(Color.parseColor("#" + colorHex));
        float start=320;
        // Two 1-degree opaque ticks mark the band's ends, the first at 320 and the second at 400,
        // which drawArc treats as 40.
        for(int i=0;i<2;i++) {
            canvas.drawArc(arcBounds, start, 1, false, paint);
            start +=80;
        }

        paint.setStrokeWidth(unit/6);
        r -= unit;
        arcBounds.set(-r, centerY - r, r, centerY + r);
        canvas.drawArc(arcBounds,320, 80, false, paint);

        // This uses centerY where the rings above use halfWidth, so this ring's spacing follows the
        // view's height.
        r = radius - centerY/2 - unit*3;
        // In the example this ring's radius is 225 - 100 - 30 = 95.
        arcBounds.set(-r, centerY - r, r, centerY + r);
        canvas.drawArc(arcBounds,310, 100, false, paint);

        paint.setStrokeWidth(unit/6);
        // 310 degrees in radians
        angle=5.410520681182422;
        // Each line runs along one angle from the outer ring (radius) in to the ring just drawn
        // (r), closing the gauge's ends; the center x is 0.
        startX = 0 + radius * (float) Math.cos(angle);
        startY = centerY + radius * (float) Math.sin(angle);
        endX = 0 + r * (float) Math.cos(angle);
        endY = centerY + r * (float) Math.sin(angle);
        canvas.drawLine(startX, startY, endX, endY, paint);

        // 50 degrees in radians
        angle=0.8726646259971648;
        startX = 0 + radius * (float) Math.cos(angle);
        startY = centerY + radius * (float) Math.sin(angle);
        endX = 0 + r * (float) Math.cos(angle);
        endY = centerY + r * (float) Math.sin(angle);
        canvas.drawLine(startX, startY, endX, endY, paint);

        // The text radius moves out by a quarter of centerY plus one unit, 95 + 50 + 10 = 155 in
        // the example; the used label sits 2 units further out at 175.
        r +=centerY/4;
        r =r+unit;

        paint.setTextSize(unit*3/2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        textPath.reset();
        arcBounds.set(-r, centerY - r, r, centerY + r);
        // The path starts at 40 degrees and sweeps -80, so the centered text runs upward along the
        // right side.
        textPath.addArc(arcBounds, 40, -80);
        canvas.drawTextOnPath(freeLabel, textPath, 0, 0, this.paint);

        r+=unit*2;
        textPath.reset();
        arcBounds.set(-r, centerY - r, r, centerY + r);
        textPath.addArc(arcBounds, 40, -80);
        canvas.drawTextOnPath(usedLabel, textPath, 0, 0, this.paint);
    }

    /**
     * A touch is a tap only if no long click fired since ACTION_DOWN and the up point lies within
     * 200 px of the down point on both axes.
     */
    private boolean isTap(float x1, float x2, float y1, float y2) {
        if (longPressed)
            return false;
        float threshold = 200;
        return Math.abs(x1 - x2) <= threshold && Math.abs(y1 - y2) <= threshold;
    }

    private float touchDownX, touchDownY;
    private boolean longPressed;

    @Override
    public boolean onLongClick(View v) {
        // isTap reads this on ACTION_UP, so a long press does not also open storage settings.
        longPressed = true;
        Launcher.onWidgetLongClick();
        return false; // Return false so the long click is not consumed
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view's own touch handling run, which is where the long click
        // that sets longPressed comes from.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                longPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                float touchUpX = event.getX();
                float touchUpY = event.getY();

                if (isTap(touchDownX, touchUpX, touchDownY, touchUpY)) {
                    // Only a down point strictly inside the left half of the view opens storage
                    // settings.
                    if (touchDownX > 0 && touchDownX < width / 2 && touchDownY > 0 && touchDownY < height) {
                        LauncherUtils.openStorageSettings(context);
                    }
                }
                break;
        }
        return false;
    }
}
