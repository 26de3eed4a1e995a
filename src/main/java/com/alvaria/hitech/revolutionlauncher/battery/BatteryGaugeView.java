/*
 * Draws a battery gauge as nested arcs centred on the view's right edge, with a charge-level band,
 * a status label, a bolt badge showing the percentage, and a rotated charging or discharging icon.
 * configure derives every size from the width and height and creates the paint and paths, then
 * calls refreshBattery, which reads the battery state after a delay and invalidates, so onDraw
 * paints fresh values. onDraw stays blank until configure has run with a non-zero size. Touch
 * handling opens the power usage screen on a short tap in two regions, and a long press hands off
 * to the launcher and suppresses that tap.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.R;
import com.alvaria.hitech.revolutionlauncher.components.note.NoteView;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

public class BatteryGaugeView extends NoteView implements View.OnTouchListener, View.OnLongClickListener {
    /**
     * Set by onLongClick and cleared on each ACTION_DOWN, so a long press blocks the tap only for
     * the gesture it belongs to.
     */
    private boolean longPressed;
    Context context;
    Typeface typeface;
    /**
     * Geometry is computed once in configure; currentRadius and the bolt fields are scratch values
     * rewritten during each onDraw.
     */
    int width,height,strokeUnit,radius,centerY,arcRadius,currentRadius,boltStep,boltHalfWidth,boltHalfHeight,level;
    String colorHex = "00FF00", statusText = "", percentText = "";
    Drawable batteryIcon;
    int iconSize;
    private float downX;
    private float downY;
    /**
     * Sweep in degrees of the level band: level times 0.55, so 100% gives 55 degrees and 50% gives
     * 27.5.
     */
    double levelSweep;
    RectF arcBounds;
    Path arcPath,boltPath;
    Paint paint;
    float lineStartX,lineStartY,lineEndX,lineEndY;
    double angle;
    public BatteryGaugeView(Context context, int width, int height, String colorHex,Typeface typeface,int iconSize) {
        super(context);
        this.context=context;
        this.typeface=typeface;
        this.iconSize=iconSize;
        configure(width,height,colorHex);
        this.setOnTouchListener(this);
        this.setOnLongClickListener(this);
    }

    /**
     * Skipped entirely when both width and height are zero, which leaves paint null. For width 300
     * and height 200: strokeUnit 10, radius 150, centerY 100, arcRadius 300 - 50 + 10 = 260.
     */
    void configure(int width, int height, String colorHex) {
        if (width != 0 || height != 0) {
            this.width = width;
            this.height = height;
            this.colorHex = colorHex;
            strokeUnit = width / 30;
            radius = width / 2;
            centerY = height / 2;
            arcRadius = width - radius / 3 + strokeUnit;
            arcBounds = new RectF();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            arcPath = new Path();
            boltPath = new Path();
            refreshBattery();
        }
    }

    /**
     * Runs once per call, not on a repeat. The no-argument Handler binds to the calling thread's
     * Looper, so this must be called from a thread that has one, such as the UI thread.
     */
    public void refreshBattery() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                level = (int) LauncherUtils.getBatteryLevel(context);
                if (LauncherUtils.isCharging(context)) {
                    statusText = context.getResources().getString(R.string.charging);
                    batteryIcon = context.getResources().getDrawable(R.drawable.battery_charge_90degree_rotated);
                } else {
                    statusText = context.getResources().getString(R.string.disCharging);
                    batteryIcon = context.getResources().getDrawable(R.drawable.battery_discharge_90degree_rotated);
                }
                // Scaled so that a full battery exactly fills the 55-degree inner arc drawn from
                // 165 degrees.
                levelSweep = level * .55f;
                percentText = level + "%";
                invalidate();
            }
        }, AppConstants.REFRESH_DELAY);
    }

    /**
     * Sets boltHalfWidth and boltHalfHeight as fields, and onDraw reads them afterwards to place
     * the badge circle, so this must run before that circle is drawn. The path is traced in a
     * width-by-height box shifted by the offsets.
     */
    private void drawBolt(Canvas canvas, int width, int height, Path path, int offsetX, int offsetY) {
        boltStep = width / 20;
        boltHalfWidth = width / 2;
        boltHalfHeight = height / 2;
        path.reset();
        path.moveTo(boltHalfWidth / 3 + offsetX, height + offsetY);
        path.lineTo(boltStep + offsetX, boltStep + offsetY);
        path.lineTo(boltHalfWidth * 3 / 4 + offsetX, boltStep + offsetY);
        path.lineTo(boltHalfWidth * 3 / 4 + offsetX, boltStep * 4 + offsetY);
        path.lineTo(width - boltStep + offsetX, boltStep * 4 + offsetY);
        path.lineTo(width - boltHalfWidth / 3 + offsetX, height + offsetY);
        path.quadTo(boltHalfWidth + offsetX, height - boltStep * 4 + offsetY, boltHalfWidth / 3 + offsetX, height + offsetY);
        canvas.save();
        // Rotates around the box centre. The first pass uses whatever style and colour the caller
        // set on paint.
        canvas.rotate(-115, boltHalfWidth+offsetX, boltHalfHeight+offsetY);
        canvas.drawPath(path, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
        // The "#66" prefix is an alpha byte, so colorHex must be exactly six hex digits for
        // parseColor to accept it.
        paint.setColor(Color.parseColor("#66" + colorHex));
        canvas.save();
        canvas.rotate(-115, boltHalfWidth+offsetX, boltHalfHeight+offsetY);
        canvas.drawPath(path, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.save();
        canvas.rotate(-115, boltHalfWidth+offsetX, boltHalfHeight+offsetY);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * Bounds form a square of side 2 * radius centred on the point, and the drawable is drawn
     * rotated 40 degrees about that centre. Nothing is drawn until refreshBattery has assigned an
     * icon.
     */
    private void drawIcon(Canvas canvas, int centerX, int centerY, int radius, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            canvas.save();
            canvas.rotate(40, centerX, centerY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;
        // Integer division: with strokeUnit 10 this is 1. Below a width of 180 it becomes 0, which
        // Android draws as a hairline.
        paint.setStrokeWidth(strokeUnit / 6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        // Every arc is centred at (width, centerY), the right edge, so only its left part falls
        // inside the view.
        arcBounds.set(width - arcRadius, centerY - arcRadius, width + arcRadius, centerY + arcRadius);
        canvas.drawArc(arcBounds, 210 - 60, 70, false, paint);


        currentRadius = arcRadius;
        arcBounds.set(width - currentRadius, centerY - currentRadius, width + currentRadius, centerY + currentRadius);
        canvas.drawArc(arcBounds, 210 - 50, 60, false, paint);


        currentRadius -= strokeUnit;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeUnit * 2);
        arcBounds.set(width - currentRadius, centerY - currentRadius, width + currentRadius, centerY + currentRadius);
        paint.setColor(Color.parseColor("#4D" + colorHex));
        // Translucent track holding the level band, drawn strokeUnit * 2 thick at arcRadius -
        // strokeUnit.
        canvas.drawArc(arcBounds, 210 - 45, (float)levelSweep, false, paint);


        paint.setColor(Color.parseColor("#" + colorHex));
        float tickAngle = 210 - 45;
        for (int i = 0; i < 1; i++) {
            canvas.drawArc(arcBounds, tickAngle, 1, false, paint);
            tickAngle += 60;
        }

        paint.setStrokeWidth(strokeUnit / 6);
        currentRadius -= strokeUnit;
        arcBounds.set(width - currentRadius, centerY - currentRadius, width + currentRadius, centerY + currentRadius);
        // Thin reference arc spanning the full 55 degrees, the maximum level sweep.
        canvas.drawArc(arcBounds, 210 - 45, 55, false, paint);

        // Inner radius for the end lines. In the 300 by 200 example it is 260 - 100 + 5 = 165.
        currentRadius = arcRadius - centerY + (strokeUnit / 2);
        arcBounds.set(width - currentRadius, centerY - currentRadius, width + currentRadius, centerY + currentRadius);
        canvas.drawArc(arcBounds, 210 - 60, 70, false, paint);

        paint.setStrokeWidth(strokeUnit / 6);

        // 150 degrees in radians: start of the gauge arc
        angle = 2.6179938779914944;
        // Each end line runs radially from the outer arc at arcRadius to the inner radius computed
        // above.
        lineStartX = width + (float) Math.cos(angle) * arcRadius;
        lineStartY = centerY + (float) Math.sin(angle) * arcRadius;
        lineEndX = width + (float) Math.cos(angle) * currentRadius;
        lineEndY = centerY + (float) Math.sin(angle) * currentRadius;
        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);

        // 220 degrees in radians: end of the gauge arc
        angle = 3.839724354387525;
        lineStartX = width + (float) Math.cos(angle) * arcRadius;
        lineStartY = centerY + (float) Math.sin(angle) * arcRadius;
        lineEndX = width + (float) Math.cos(angle) * currentRadius;
        lineEndY = centerY + (float) Math.sin(angle) * currentRadius;
        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);


        // Status text sits on an arc of radius 190 in the example, just outside the inner bracket
        // lines.
        currentRadius += centerY / 4;
        paint.setTextSize(strokeUnit * 2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        arcPath.reset();
        arcBounds.set(width - currentRadius, centerY - currentRadius, width + currentRadius, centerY + currentRadius);
        arcPath.addArc(arcBounds, 210 - 60, 70);
        canvas.drawTextOnPath(statusText, arcPath, 0, 0, paint);


        // The thick coloured band is drawn at radius 170 in the example, 20 pixels wide.
        currentRadius -= (strokeUnit * 2);
        paint.setStrokeWidth(strokeUnit * 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        arcBounds.set(width - currentRadius, centerY - currentRadius, width + currentRadius, centerY + currentRadius);
        canvas.drawArc(arcBounds, 210 - 60, 70, false, paint);


        paint.setStrokeWidth(strokeUnit / 6);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // The vertical offset places the bolt box iconSize + iconSize / 8 above the bottom edge.
        drawBolt(canvas, iconSize, iconSize, boltPath, strokeUnit * 2, height - iconSize - iconSize / 8);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // Centre reuses the bolt half sizes set by drawBolt just above. The radius strokeUnit * 5
        // / 2 is 25 in the example, and the circle is filled black, then outlined.
        canvas.drawCircle(boltHalfWidth + (strokeUnit * 2), (height - iconSize - iconSize / 8) + boltHalfHeight, (strokeUnit * 5 / 2), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawCircle(boltHalfWidth + (strokeUnit * 2), (height - iconSize - iconSize / 8) + boltHalfHeight, (strokeUnit * 5 / 2), paint);


        paint.setTextSize(strokeUnit * 3 / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        arcPath.reset();
        // A horizontal line across the circle's diameter. The strokeUnit / 2 vertical offset below
        // moves the centred percentage text down toward the middle of the circle.
        arcPath.moveTo(boltHalfWidth + (strokeUnit * 2) - (strokeUnit * 5 / 2), (height - iconSize - iconSize / 8) + boltHalfHeight);
        arcPath.lineTo(boltHalfWidth + (strokeUnit * 2) + (strokeUnit * 5 / 2), (height - iconSize - iconSize / 8) + boltHalfHeight);
        canvas.drawTextOnPath(percentText, arcPath, 0, strokeUnit / 2, paint);

        drawIcon(canvas, width / 2, height / 4, width / 15, batteryIcon);
    }

    /**
     * A move of up to 200 pixels on each axis still counts as a tap. Any gesture flagged by a long
     * press is never a tap.
     */
    private boolean isTap(float downX, float upX, float downY, float upY) {
        if (longPressed) {
            return false;
        }
        float dx = Math.abs(downX - upX);
        float dy = Math.abs(downY - upY);

        return !(dx > 200 || dy > 200);
    }
    @Override
    public void refresh() {
        refreshBattery();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                longPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                if (isTap(downX, upX, downY, upY)) {
                    // The first region spans x from width/10 to 3/4 of the width over the full
                    // height. The second covers the right quarter of the top half. For width 300
                    // they are x 30–225 and x 225–300.
                    if ((downX > (width / 10) && downX < (width - (width / 4))) && (downY > 0 && downY < height)) {
                        LauncherUtils.openPowerUsage(context);
                        break;
                    } else if ((downX > (3 * width / 4) && downX < width) && (downY > 0 && downY < (height / 2))) {
                        LauncherUtils.openPowerUsage(context);
                        break;
                    }
                }
                return false;
        }
        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        // Marks the gesture so that the following ACTION_UP is not treated as a tap.
        longPressed = true;
        Launcher.onWidgetLongClick();
        return false;
    }
}
