/*
 * Draws the gauge centred on the bottom edge of the view. It has two thin arcs spanning 90 degrees
 * around the top, a thick band between them whose sweep follows the temperature, two end lines and
 * five scale labels in Celsius or Fahrenheit. init derives sizes from the width and height and
 * queues a delayed update. That update reads the temperature and unit from the supplied
 * preferences, clamps and converts the value into needlePosition and invalidates. onDraw only
 * reads these fields, so the band and labels change only after an update has run.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;

import com.alvaria.hitech.revolutionlauncher.components.listitem.ListItem;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

/**
 * Arc gauge showing the stored temperature as an arc from the top, with tick marks and
 * scale labels.
 */
public class TemperatureGauge extends ListItem {
    SharedPreferences prefs;
    Paint paint;
    RectF arcRect;
    /**
     * strokeWidth is width/40 and scales every line and the text; the radii are recomputed in each
     * onDraw.
     */
    int height, strokeWidth, arcRadius, innerArcRadius, textRadius, temp, tempValue;
    /**
     * Sweep in degrees from the top of the gauge, kept within -45 to 45 by scheduleUpdate.
     */
    float needlePosition;
    int centerX, halfHeight;
    /**
     * Scratch values that onDraw reuses for each line end and label position; angles are in
     * radians.
     */
    double angle;
    float startX, startY, endX, endY;
    String colorHex = "00FF00";
    /**
     * Empty until the first update, so before then onDraw takes the Fahrenheit label branch and
     * the band has a zero sweep.
     */
    String scale = "";
    Typeface commonTypeface;


    public TemperatureGauge(Context context, int width, int height, String colorHex, Typeface commonTypeface, SharedPreferences prefs) {
        super(context);
        this.commonTypeface = commonTypeface;
        this.prefs = prefs;
        // colorHex is the hex theme colour without '#'; onDraw also prefixes "#80" to it for the
        // half-transparent needle arc, so it must be six hex digits.
        init(width, height, colorHex);
    }

    @Override
    public void refresh() {
        scheduleUpdate();
    }

    void init(int width, int height, String colorHex) {
        // With both sizes zero, setup is skipped: paint stays null, no update is queued and onDraw
        // draws nothing.
        if (width == 0 && height == 0) {
            return;
        }
        this.height = height;
        this.colorHex = colorHex;
        // Example: width 400 gives strokeWidth 10 and centerX 200.
        strokeWidth = width / 40;
        centerX = width / 2;
        halfHeight = height / 2;
        arcRect = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        scheduleUpdate();
    }

    public void scheduleUpdate() {
        // new Handler() uses the calling thread's Looper, so call this on a thread that has one;
        // each call queues another update.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                temp = prefs.getInt(AppConstants.PREF_TEMPERATURE, AppConstants.DEFAULT_TEMPERATURE);
                scale = prefs.getString(AppConstants.PREF_TEMPERATURE_UNIT, AppConstants.DEFAULT_TEMPERATURE_UNIT);

                // Clamp the value and map it onto a sweep of at most 45 degrees either way
                if (scale.equalsIgnoreCase("C")) {
                    tempValue = temp;
                    if (temp > 60) {
                        tempValue = 60;
                        needlePosition = (float) 90 * 60 / 120;
                    } else if (temp < -60) {
                        tempValue = -60;
                        needlePosition = (float) -90 * 60 / 120;
                    } else
                        needlePosition = (float) temp * 90 / 120;
                } else {
                    // Fahrenheit moves at half the Celsius rate: a converted value of 68 maps to
                    // 25.5 degrees (68*90/240), and clamping at plus or minus 120 gives plus or
                    // minus 45.
                    tempValue = LauncherUtils.toFahrenheit(temp);
                    if (tempValue > 120) {
                        tempValue = 120;
                        needlePosition = (float) 90 * 120 / 240;
                    } else if (tempValue < -120) {
                        tempValue = -120;
                        needlePosition = (float) -90 * 120 / 240;
                    } else
                        needlePosition = (float) tempValue * 90 / 240;

                }

                invalidate();
            }
        }, AppConstants.WIDGET_REFRESH_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;
        // With height 200, halfHeight is 100 and the outer radius is 125; arcs are centred on the
        // bottom edge.
        arcRadius = height - 3 * halfHeight / 4;
        // strokeWidth/6 uses integer division, so strokeWidth 10 gives a 1px line and any
        // strokeWidth below 6 gives 0, which Paint draws as a hairline.
        paint.setStrokeWidth(strokeWidth / 6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        arcRect.set(centerX - arcRadius, height - arcRadius, centerX + arcRadius, height + arcRadius);
        // Android angles start at 3 o'clock and grow clockwise, so a start of 225 with a 90-degree
        // sweep spans the upper-left to upper-right diagonal through the top.
        canvas.drawArc(arcRect, 225, 90, false, paint);

        paint.setStrokeWidth(strokeWidth * 2);
        innerArcRadius = arcRadius - strokeWidth;
        // The band's centre line sits one strokeWidth inside the outer arc and is 2*strokeWidth
        // thick; its sweep starts at 270, the top, and follows needlePosition.
        paint.setColor(Color.parseColor("#80" + colorHex));
        arcRect.set(centerX - innerArcRadius, height - innerArcRadius, centerX + innerArcRadius, height + innerArcRadius);
        canvas.drawArc(arcRect, 270, needlePosition, false, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        // Six 1-degree marks at 225, 240, 255, 270, 285 and 300 degrees on the band radius, drawn
        // in full colour over the band.
        float tickAngle = 225;
        for(int i=0;i<6;i++) {
            canvas.drawArc(arcRect, tickAngle, 1, false, paint);
            tickAngle+=15;
        }


        paint.setStrokeWidth(strokeWidth / 6);
        // The inner thin arc sits two strokeWidths inside the outer arc; with height 200 and width
        // 400 that is 125 - 20 = 105.
        innerArcRadius -= strokeWidth;
        arcRect.set(centerX - innerArcRadius, height - innerArcRadius, centerX + innerArcRadius, height + innerArcRadius);
        canvas.drawArc(arcRect, 225, 90, false, paint);

        // arcRadius is reused here for the end lines and labels and is reset at the top of the
        // next onDraw; with height 200 it becomes 150.
        arcRadius = height - halfHeight / 2;
        // The two lines join the inner thin arc to radius arcRadius at 5/4 PI and 7/4 PI, the ends
        // of the 225 to 315 degree span. Sine is negative at both, so both points lie above the
        // bottom edge.
        angle = (Math.PI * 5 / 4);
        endX = centerX + (float) Math.cos(angle) * arcRadius;
        endY = height + (float) Math.sin(angle) * arcRadius;

        startX = centerX + (float) Math.cos(angle) * innerArcRadius;
        startY = height + (float) Math.sin(angle) * innerArcRadius;
        canvas.drawLine(endX, endY, startX, startY, paint);

        angle = Math.PI * 7 / 4;
        endX = centerX + (float) Math.cos(angle) * arcRadius;
        endY = height + (float) Math.sin(angle) * arcRadius;

        startX = centerX + (float) Math.cos(angle) * innerArcRadius;
        startY = height + (float) Math.sin(angle) * innerArcRadius;
        canvas.drawLine(endX, endY, startX, startY, paint);


        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Example: strokeWidth 10 gives 15px text; the paint keeps its default left alignment, so
        // each label starts at its computed point.
        paint.setTextSize(3 * strokeWidth / 2);
        if (commonTypeface != null) {
            paint.setTypeface(commonTypeface);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        // Labels sit two strokeWidths inside radius arcRadius, e.g. 150 - 20 = 130 for height 200
        // and width 400.
        textRadius = arcRadius - 2 * strokeWidth;
        arcRect.set(centerX - textRadius, height - textRadius, centerX + textRadius, height + textRadius);
        if (scale.equalsIgnoreCase("C")) {
            // 4/3 PI is 240 degrees, the -30 degree sweep point, matching -40C (or -80F) at 3/4
            // degree per Celsius degree.
            angle = (Math.PI * 4 / 3);
            endX = centerX + (float) Math.cos(angle) * textRadius;
            endY = height + (float) Math.sin(angle) * textRadius;
            // Only this first label is raised by strokeWidth/2 above its point.
            canvas.drawText("-40", endX, endY-(strokeWidth/2), paint);

            // The remaining angles are radian literals passed straight to cos and sin. Each label
            // goes at centerX plus cos times textRadius, and at the bottom edge plus sin times
            // textRadius.
            angle = (4.4505895925855405);
            endX = centerX + (float) Math.cos(angle) * textRadius;
            endY = height + (float) Math.sin(angle) * textRadius;
            canvas.drawText("-20", endX, endY, paint);

            angle = (4.71238898038469);
            endX = centerX + (float) Math.cos(angle) * textRadius;
            endY = height + (float) Math.sin(angle) * textRadius;
            canvas.drawText("0", endX, endY, paint);

            angle = (4.97418836818384);
            endX = centerX + (float) Math.cos(angle) * textRadius;
            endY = height + (float) Math.sin(angle) * textRadius;
            canvas.drawText("20", endX, endY, paint);

            angle = (5.235987755982989);
            endX = centerX + (float) Math.cos(angle) * textRadius;
            endY = height + (float) Math.sin(angle) * textRadius;
            canvas.drawText("40", endX, endY, paint);
        } else {
            // Fahrenheit labels use the same positions with doubled values, matching the half-rate
            // sweep computed in scheduleUpdate.
            angle = (Math.PI * 4 / 3);
            endX = centerX + (float) Math.cos(angle) * textRadius;
            endY = height + (float) Math.sin(angle) * textRadius;
            canvas.drawText("-80", endX, endY-(strokeWidth/2), paint);

            angle = (4.4505895925855405);
            endX = centerX + (float) Math.cos(angle) * textRadius;
            endY = height + (float) Math.sin(angle) * textRadius;
            canvas.drawText("-40", endX, endY, paint);

            angle = (4.71238898038469);
            endX = centerX + (float) Math.cos(angle) * textRadius;
            endY = height + (float) Math.sin(angle) * textRadius;
            canvas.drawText("0", endX, endY, paint);

            angle = (4.97418836818384);
            endX = centerX + (float) Math.cos(angle) * textRadius;
            endY = height + (float) Math.sin(angle) * textRadius;
            canvas.drawText("40", endX, endY, paint);

            angle = (5.235987755982989);
            endX = centerX + (float) Math.cos(angle) * textRadius;
            endY = height + (float) Math.sin(angle) * textRadius;
            canvas.drawText("80", endX, endY, paint);
        }
    }
}
