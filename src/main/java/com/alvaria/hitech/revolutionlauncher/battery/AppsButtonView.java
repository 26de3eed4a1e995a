/*
 * Draws the localized apps label in white across the view and turns a short tap into expanding the
 * launcher's sliding panel. The touch listener records the press point on ACTION_DOWN and clears
 * the long-press flag. onLongClick sets that flag while the finger is still down, so isTapGesture
 * rejects the matching ACTION_UP. A long press goes to Launcher.onWidgetLongClick instead.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class AppsButtonView extends RelativeLayout implements View.OnTouchListener, View.OnLongClickListener {
    private boolean longPressed;
    private float touchDownX,touchDownY;
    int unit;
    int height,width;
    String label="";
    Paint textPaint;
    Path textPath;
    Context context;
    Typeface typeface;

    public AppsButtonView(Context context , int width, int height, String borderColor, Typeface typeface) {
        super(context);
        this.context = context;
        this.typeface = typeface;
        initLayout(width, height, borderColor);
        setOnTouchListener(this);
        setOnLongClickListener(this);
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

    void initLayout(int width, int height, String borderColor){
        if(width == 0  && height == 0)
            return;
        this.width = width;
        this.height = height;
        // Integer division: a 600px-wide view gives unit 10, a stroke width of 10/6 = 1 and a text
        // size of 100.
        unit = width/60;

        textPath = new Path();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(unit/6);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(width/6);
        textPaint.setTypeface(typeface);

        label = context.getResources().getString(R.string.apps);

        textPath.reset();
        // The baseline runs the full width at three quarters of the height, and centered alignment
        // puts the label at width/2; a height of 100 gives a baseline at y 75.
        textPath.moveTo(0, height*3/4);
        textPath.lineTo(width,height*3/4);
    }



    @Override
    protected void onDraw(Canvas g) {
        super.onDraw(g);

        g.drawTextOnPath(label, textPath, 0, 0, textPaint);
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
                // Only the press point is checked against the bounds, with strict inequalities, so
                // a press exactly on the left or top edge is ignored; the release point matters
                // only through the 200px tap check.
                if(isTapGesture(touchDownX, touchUpX, touchDownY, touchUpY))
                if(touchDownX > 0 && touchDownX < width && touchDownY > 0 && touchDownY < height){
                    Launcher.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;

        }
        // Returning false lets the view's own touch handling run, and that handling detects the
        // long press that calls onLongClick.
        return false;
    }
}
