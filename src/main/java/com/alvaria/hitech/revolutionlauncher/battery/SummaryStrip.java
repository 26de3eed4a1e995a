/*
 * Draws a single-row weather summary on one baseline at half the height: a primary info label on
 * the left, the stored temperature with its unit in the centre and a secondary info label on the
 * right, all in white. init sizes the paint from the width and queues a delayed reload. The reload
 * reads the temperature, unit and both labels from preferences and invalidates, so onDraw
 * repaints. A short tap inside the view opens the weather screen, while a long press is forwarded
 * to the launcher and suppresses that tap.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.components.listitem.ListItem;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

public class SummaryStrip extends ListItem implements View.OnTouchListener, View.OnLongClickListener {
    Paint paint;
    Path path;
    int width, height, textSize, strokeWidth;

    int temperature;
    String scale = "";
    /**
     * Empty until the first delayed reload, so the strip paints no visible text at first.
     */
    String temperatureText = "";
    String leftLabel = "", rightLabel = "";
    Context context;
    SharedPreferences prefs;

    /**
     * colorHex is not used by this view.
     */
    public SummaryStrip(Context context, int width, int height, Typeface commonTypeface, String colorHex) {
        super(context);
        this.context = context;
        prefs = LauncherUtils.getPrefs(context);
        init(width, height, commonTypeface);
    }

    private float touchDownX, touchDownY;
    /**
     * Set in onLongClick and cleared on ACTION_DOWN; isTap rejects any gesture during which it was
     * set.
     */
    boolean longPressed;

    // A touch counts as a tap when no long press happened and the finger moved at most 200px
    private boolean isTap(float touchDownX, float upX, float touchDownY, float upY) {
        if (longPressed)
            return false;
        if (Math.abs(touchDownX - upX) > 200 || Math.abs(touchDownY - upY) > 200)
            return false;
        return true;
    }

    @Override
    public void refresh() {
        scheduleRefresh();
    }

    void init(int width, int height, Typeface commonTypeface) {
        // Both sizes zero skips setup; paint and path stay null and onDraw draws nothing.
        if (width == 0 && height == 0) {
            return;
        }

        this.width = width;
        this.height = height;
        // Example: width 400 gives textSize 10, so onDraw uses 20px text; the stroke width goes on
        // the paint, but onDraw only fills text.
        textSize = width / 40;
        strokeWidth = textSize / 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setTypeface(commonTypeface);
        paint.setTextAlign(Paint.Align.CENTER);

        path = new Path();

        scheduleRefresh();

        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    public void loadPreferences() {
        temperature = prefs.getInt(AppConstants.PREF_TEMPERATURE, AppConstants.DEFAULT_TEMPERATURE);
        scale = prefs.getString(AppConstants.PREF_TEMPERATURE_UNIT, AppConstants.DEFAULT_TEMPERATURE_UNIT);
        leftLabel = prefs.getString(AppConstants.PREF_WEATHER_PRIMARY_INFO, AppConstants.DEFAULT_WEATHER_PRIMARY_INFO);
        rightLabel = prefs.getString(AppConstants.PREF_WEATHER_SECONDARY_INFO, AppConstants.DEFAULT_WEATHER_SECONDARY_INFO);

        // Any unit other than C, in any case, shows the stored value passed through toFahrenheit,
        // with the unit string appended as stored.
        if ("C".equalsIgnoreCase(scale)) {
            temperatureText = temperature + "\u00b0" + scale;
        } else {
            temperatureText = LauncherUtils.toFahrenheit(temperature) + "\u00b0" + scale;
        }
    }

    public void scheduleRefresh() {
        // new Handler() uses the calling thread's Looper, so call this on a thread that has one;
        // each call queues another reload after AppConstants.WIDGET_REFRESH_DELAY.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadPreferences();
                invalidate();
            }
        }, AppConstants.WIDGET_REFRESH_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        paint.setTextSize(2 * textSize);

        // CENTER alignment centres each text along its own horizontal path; for width 400 the
        // centres fall near 66, 200 and 333.
        path.reset();
        path.moveTo(0, height / 2);
        path.lineTo(width / 3, height / 2);
        canvas.drawTextOnPath(leftLabel, path, 0, 0, paint);

        path.reset();
        path.moveTo((width / 2) - (width / 10), height / 2);
        path.lineTo((width / 2) + (width / 10), height / 2);
        canvas.drawTextOnPath(temperatureText, path, 0, 0, paint);

        path.reset();
        path.moveTo(width - width / 3, height / 2);
        path.lineTo(width, height / 2);
        canvas.drawTextOnPath(rightLabel, path, 0, 0, paint);
    }

    @Override
    public boolean onLongClick(View v) {
        longPressed = true;
        Launcher.onWidgetLongClick();
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                longPressed = false;
                break;
            }
            case MotionEvent.ACTION_UP: {

                float upX = event.getX();
                float upY = event.getY();

                if (isTap(touchDownX, upX, touchDownY, upY)) {

                    // Bounds are strict, so a gesture that went down exactly on the left or top
                    // edge, or outside the view, opens nothing.
                    if (touchDownX > 0 && touchDownX < width && touchDownY > 0 && touchDownY < height) {
                        LauncherUtils.openWeatherActivity(context);
                    }
                }
            }
        }
        // Returning false leaves the event to the view's own handling, which detects the long
        // press that sets longPressed.
        return false;
    }
}
