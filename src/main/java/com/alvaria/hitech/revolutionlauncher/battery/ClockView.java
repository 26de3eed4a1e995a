/*
 * Shows the current time as hour, colon, minute and an optional AM/PM marker in white text, and
 * opens the alarm app on a short tap. scheduleRefresh, reached from initPaints and refresh, posts
 * a delayed Runnable that calls updateTime to fill the hour, minute and amPm strings and then
 * invalidates; onDraw joins those strings. ACTION_DOWN records the press point and clears the
 * long-press flag, and onLongClick sets it. ACTION_UP counts as a tap only if isTapGesture passes
 * and the press began inside the view.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.components.song.SongView;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

import java.util.Calendar;

public class ClockView extends SongView implements View.OnTouchListener, View.OnLongClickListener {
    private boolean longPressed;
    Paint textPaint;
    Path textPath;
    String hourFormat = "",hour="",minute="",amPm="";
    Calendar calendar;

    Context context;
    float textOffset;
    float width,height;
    Typeface typeface;

    private float touchDownX,touchDownY;

    public ClockView(Context context, int width, int height, String borderColor, Typeface typeface) {
        super(context);
        this.context = context;
        this.typeface = typeface;
        setOnTouchListener(this);
        setOnLongClickListener(this);
        initPaints(width, height);
    }

    // A tap: no long press happened and the finger moved at most 200px on each axis.
    private boolean isTapGesture(float startX, float endX, float startY, float endY) {
        if (longPressed)
            return false;

        float deltaX = Math.abs(startX - endX);
        float deltaY = Math.abs(startY - endY);
        float touchSlop = 200;
        return (!(deltaX > touchSlop) && !(deltaY > touchSlop));

    }

    @Override
    public void refresh() {
        scheduleRefresh();

    }

    public void updateTime() {

        // The Calendar is created once and reset to the current time on each call.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }


        calendar.setTimeInMillis(System.currentTimeMillis());

        // Example at 14:05: 24-hour mode gives "14", "05" and an empty marker, drawn as "14:05 "
        // with a trailing space. 12-hour mode gives "02", "05" and the locale's afternoon marker.
        if (DateFormat.is24HourFormat(context)) {
            hourFormat = "HH";
            amPm  = "";
        } else {
            hourFormat = "hh";
            amPm = (String) DateFormat.format("aa", calendar);
        }
        hour = (String) DateFormat.format(hourFormat, calendar);
        minute = (String) DateFormat.format("mm", calendar);
    }

    void initPaints(int width, int height){
        if(width == 0  && height == 0)
            return;
        this.width = width;
        this.height = height;
        // Width 600 gives a text size of 75 and a textOffset of 20, so the baseline sits 20px
        // above two thirds of the height.
        textOffset = width/30;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setPathEffect(null);
        textPaint.setTextSize(width/8);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPath = new Path();
        textPath.moveTo(0, height*2/3);
        textPath.lineTo(width, height*2/3);

        // The first text appears only after REFRESH_DELAY; until then hour and minute are empty
        // and onDraw draws only the ":" separator and a space.
        scheduleRefresh();
    }

    public void scheduleRefresh() {


        // The Runnable does not post itself again, so the displayed minute changes only when
        // refresh or initPaints runs again.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                updateTime();
                invalidate();
            }
        }, AppConstants.REFRESH_DELAY);
    }

    @Override
    protected void onDraw(Canvas g) {
        super.onDraw(g);
        if (textPaint == null)
            return;

        g.drawTextOnPath(hour+":"+minute+" "+amPm, textPath, 0, -textOffset, textPaint);
    }

    @Override
    public boolean onLongClick(View v) {
        longPressed = true;
        Launcher.onWidgetLongClick();
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                longPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                float touchUpX = event.getX();
                float touchUpY = event.getY();
                // Only the press point is tested, against the width and height passed to the
                // constructor rather than the laid-out size. Returning false below lets the view's
                // own touch handling detect the long press.
                if(isTapGesture(touchDownX, touchUpX, touchDownY, touchUpY))
                if(touchDownX > 0 && touchDownX < width && touchDownY > 0 && touchDownY < height){
                    LauncherUtils.openAlarmApp(context);
                }
                break;

        }
        return false;
    }
}
