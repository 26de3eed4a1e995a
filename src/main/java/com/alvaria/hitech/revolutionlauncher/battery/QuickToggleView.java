/*
 * Draws three stacked tab-shaped buttons for Wi-Fi, Bluetooth and mobile data, each a rotated tab
 * with a circle and a state-tinted icon, and opens the matching settings screen on a tap. initSize
 * sets the scale and starts loadIconsDelayed, which after a delay loads the icons, tints each by
 * its enabled state and redraws; the set*State methods later re-tint one icon. drawTabPath writes
 * the shared fields inset, halfWidth and halfHeight during onDraw, and onTouch reuses them with
 * the same formulas to hit-test the circles, so hit areas only match the buttons after the first
 * draw.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.R;
import com.alvaria.hitech.revolutionlauncher.components.quote.QuoteItem;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

public class QuickToggleView extends QuoteItem implements View.OnTouchListener, View.OnLongClickListener {
    /**
     * width and height bound the left-half storage-settings test in onTouch; width also sets unit
     * and centerX.
     */
    int width;
    int height;
    /**
     * size is the side of each tab's square in px; the second and third tabs sit one and two sizes
     * lower.
     */
    int size;
    int unit;
    int centerX;
    /**
     * inset, halfWidth and halfHeight are rewritten by drawTabPath on every draw from size and
     * read by onDraw's circle placement and onTouch's hit tests; before the first draw they are 0.
     */
    int inset;
    int halfWidth;
    int halfHeight;
    String colorHex = "00FF00";
    Paint paint;
    Path path;
    Context context;

    Drawable wifiIcon;
    Drawable bluetoothIcon;
    Drawable dataIcon;
    Drawable tintedIcon;

    public QuickToggleView(Context context, int width, int height, String color, int size) {
        super(context);
        this.context = context;
        this.size = size;
        initSize(width, height, color);
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    /**
     * A 0x0 size returns before paint and path are created, so onDraw then draws nothing;
     * callers must pass a real size.
     */
    void initSize(int width, int height, String color) {
        if (width == 0 && height == 0)
            return;
        this.width = width;
        this.height = height;
        colorHex = color;

        unit = width/30;

        centerX = width/2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        loadIconsDelayed();
    }

    public void loadIconsDelayed() {
        // The no-argument Handler binds to the calling thread's looper, so the icon loading,
        // tinting and invalidate run there after AppConstants.WIDGET_LOAD_DELAY.
        new Handler().postDelayed(
                new Runnable() {

                    @Override
                    public void run() {

                        // Until this runs the icons are null, so set*State calls tint nothing; the
                        // fresh drawables then take their tint from the states read just below.
                        wifiIcon=getResources().getDrawable(R.drawable.wifi);
                        bluetoothIcon=getResources().getDrawable(R.drawable.bluetooth);
                        dataIcon=getResources().getDrawable(R.drawable.data);

                        // Enabled services take the theme color and disabled ones white, through
                        // tintIcon.
                        if(LauncherUtils.isWifiEnabled(context))
                            tintIcon(true,wifiIcon);
                        else
                            tintIcon(false,wifiIcon);
                        if(LauncherUtils.isBluetoothEnabled(context))
                            tintIcon(true,bluetoothIcon);
                        else
                            tintIcon(false,bluetoothIcon);
                        if(LauncherUtils.isMobileDataEnabled(context))
                            tintIcon(true,dataIcon);
                        else
                            tintIcon(false,dataIcon);

                        invalidate();
                    }
                }, AppConstants.WIDGET_LOAD_DELAY);
    }

    @Override
    public void setWifiState(boolean status) {
        // If the icons have not loaded yet, wifiIcon is null and only the redraw happens.
        tintIcon(status,wifiIcon);
        invalidate();
    }

    private void tintIcon(boolean status, Drawable icon) {
        if (icon != null) {
            // The icon itself is tinted, as drawing uses it; below API 23 wrap gives a separate
            // wrapper. mutate keeps the tint off the resource's shared state.
            icon.mutate();
            tintedIcon = DrawableCompat.wrap(icon);
            if (status)
                DrawableCompat.setTint(icon, Color.parseColor("#" + colorHex));
            else
                DrawableCompat.setTint(icon, Color.WHITE);
        }
    }

    @Override
    public void setBluetoothState(boolean status) {
        tintIcon(status,bluetoothIcon);
        invalidate();
    }

    @Override
    public void setDataState(boolean status) {
        tintIcon(status,dataIcon);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        // Only the stroke width set here lasts: the style and color are overwritten below, and
        // unit/6 becomes the width of the tab outlines and circle strokes.
        paint.setStrokeWidth(unit/6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // The first tab sits at the horizontal center, unit*4 from the top, turned 50 degrees; the
        // black paint set just above is drawTabPath's first pass.
        drawTabPath(canvas, size, size, path, centerX, unit*4, 50);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // The circle sits near the tab's center, shifted by inset/2 left and down, and is not
        // rotated; with width 300 and size 90 (unit 10, inset 4, halves 45) its center is (193,
        // 87) with radius 25. The black fill covers the tab behind it before the outline.
        canvas.drawCircle(centerX + halfWidth - inset / 2, unit*4 + halfHeight + inset / 2, unit*5/2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawCircle(centerX + halfWidth - inset / 2, unit*4 + halfHeight + inset / 2, unit*5/2, paint);

        drawIcon(canvas, centerX + halfWidth - inset / 2, unit*4 + halfHeight + inset / 2, unit*5/2, wifiIcon);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // The second and third tabs shift right by size/2 - unit and down one size per step,
        // turned 70 and 95 degrees; in the example their circles center at (228, 167) and (228,
        // 257).
        drawTabPath(canvas, size, size, path, centerX + size/2-unit, unit*3 + size, 70);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(centerX + size/2-unit + halfWidth - inset / 2, unit*3 + size + halfHeight + inset / 2, unit*5/2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawCircle(centerX + size/2-unit + halfWidth - inset / 2, unit*3 + size + halfHeight + inset / 2, unit*5/2, paint);

        drawIcon(canvas, centerX + size/2-unit + halfWidth - inset / 2, unit*3 + size + halfHeight + inset / 2, unit*5/2, bluetoothIcon);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        drawTabPath(canvas, size, size, path, centerX + size/2-unit, unit*3 + size*2, 95);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(centerX + size/2-unit + halfWidth - inset / 2, unit*3 + size*2 + halfHeight + inset / 2, unit*5/2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawCircle(centerX + size/2-unit + halfWidth - inset / 2, unit*3 + size*2 + halfHeight + inset / 2, unit*5/2, paint);

        drawIcon(canvas, centerX + size/2-unit + halfWidth - inset / 2, unit*3 + size*2 + halfHeight + inset / 2, unit*5/2, dataIcon);
    }


    private void drawIcon(Canvas canvas, int centerX, int centerY, int radius, Drawable icon) {
        if (icon != null) {
            // The icon fills the circle's bounding square, 2 * radius on a side.
            icon.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            icon.draw(canvas);
        }
    }

    // Draws the rotated tab in the current paint, then a translucent fill and an outline in the theme color
    private void drawTabPath(Canvas canvas, int pathWidth, int pathHeight, Path path, int offsetX, int offsetY, int rotation) {
        // Every call passes size for both sides, so these fields end up the same after each call;
        // with size 90, inset is 4 and both halves 45.
        inset = pathWidth / 20;

        halfWidth = pathWidth / 2;
        halfHeight = pathHeight / 2;

        path.reset();
        // Relative to the offset and before rotation, for size 90: from (15, 90) up to (4, 4),
        // right to (33, 4), down to (33, 16), right to (86, 16), down to (75, 90), then a
        // quadratic curve with control point (45, 74) back to the start, so the bottom edge bows
        // upward.
        path.moveTo(offsetX + halfWidth / 3, offsetY + pathHeight);
        path.lineTo(offsetX + inset, offsetY + inset);
        path.lineTo(offsetX + halfWidth * 3 / 4, offsetY + inset);
        path.lineTo(offsetX + halfWidth * 3 / 4, offsetY + inset * 4);
        path.lineTo(offsetX + pathWidth - inset, offsetY + inset * 4);
        path.lineTo(offsetX + pathWidth - halfWidth / 3, offsetY + pathHeight);
        path.quadTo(offsetX + halfWidth, offsetY + pathHeight - inset * 4, offsetX + halfWidth / 3, offsetY + pathHeight);

        // Each pass rotates about the tab's center and restores the canvas afterward, so the
        // rotation never carries into later drawing.
        canvas.save();
        canvas.rotate(rotation, offsetX + halfWidth, offsetY + halfHeight);
        canvas.drawPath(path, this.paint);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
        // The '#66' prefix is an alpha byte, so the caller's black pass shows through as a
        // darkened base under the theme color.
        paint.setColor(Color.parseColor("#66" + colorHex));
        canvas.save();
        canvas.rotate(rotation, offsetX + halfWidth, offsetY + halfHeight);
        canvas.drawPath(path, this.paint);
        canvas.restore();


        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.save();
        canvas.rotate(rotation, offsetX + halfWidth, offsetY + halfHeight);
        canvas.drawPath(path, this.paint);
        canvas.restore();
    }

    @Override
    public void onStateChanged(boolean visible) {
    }

    private float touchDownX, touchDownY;
    private boolean longPressed;

    // Method to determine if the touch event is a tap
    private boolean isTap(float x1, float x2, float y1, float y2) {
        // A long click since ACTION_DOWN rules out a tap; otherwise the up point must lie within
        // 200 px of the down point on both axes.
        if (longPressed)
            return false;
        float threshold = 200;
        return Math.abs(x1 - x2) <= threshold && Math.abs(y1 - y2) <= threshold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false at the end lets the view's own touch handling continue, which is where
        // the long click that sets longPressed comes from.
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
                    // Taps on the left half of the view open the storage settings. This is checked on its
                    // own, so a tap can fire both this and a button handler.
                    if (touchDownX > 0 && touchDownX < width / 2 && touchDownY > 0 && touchDownY < height) {
                        LauncherUtils.openStorageSettings(context);
                    }
                    // Each button test is the circle's bounding square from onDraw's formulas,
                    // checked with strict bounds against the down point only; in the example the
                    // Wi-Fi square spans x 168 to 218 and y 62 to 112. The tests are independent,
                    // so overlapping regions fire more than one action.
                    if (touchDownX > centerX + halfWidth - inset / 2 - unit*5/2 &&
                            touchDownX < centerX + halfWidth - inset / 2 + unit*5/2 &&
                            touchDownY > unit*4 + halfHeight + inset / 2 - unit*5/2 &&
                            touchDownY < unit*4 + halfHeight + inset / 2 + unit*5/2) {
                        LauncherUtils.openWifiSettings(context);
                    }
                    if (touchDownX > centerX + size/2-unit + halfWidth - inset / 2 - unit*5/2 &&
                            touchDownX < centerX + size/2-unit + halfWidth - inset / 2 + unit*5/2 &&
                            touchDownY > unit*3 + size + halfHeight + inset / 2 - unit*5/2 &&
                            touchDownY < unit*3 + size + halfHeight + inset / 2 + unit*5/2) {
                        LauncherUtils.openBluetoothSettings(context);
                    }
                    if (touchDownX > centerX + size/2-unit + halfWidth - inset / 2 - unit*5/2 &&
                            touchDownX < centerX + size/2-unit + halfWidth - inset / 2 + unit*5/2 &&
                            touchDownY > unit*3 + size*2 + halfHeight + inset / 2 - unit*5/2 &&
                            touchDownY < unit*3 + size*2 + halfHeight + inset / 2 + unit*5/2) {
                        // The data button opens network operator settings.
                        LauncherUtils.openNetworkOperatorSettings(context);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Set here and cleared on the next ACTION_DOWN, so a long press blocks only the tap of its
        // own gesture.
        longPressed = true;
        Launcher.onWidgetLongClick();
        return false; // Return false so the long click is not consumed
    }
}
