package com.alvaria.hitech.revolutionlauncher.ui.dots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

public class DotRingView extends RelativeLayout{
    int width, height;
    int centerX, centerY;
    int dotSize, radius;
    Paint paint;
    String color = "00FF00";
    double angle;

    public DotRingView(Context context, int width, int height, String color) {
        super(context);
        configure(width, height, color);
    }

    void configure(int width, int height, String color){
        if(width == 0 && height==0){
            return;
        }

        this.width = width;
        this.height = height;
        this.color = color;
        // Dot size scales with the width only; for width 400 it is 10, so the ring radius on a
        // square view is 200 - 20 = 180.
        dotSize = width/40;
        centerX = width / 2;
        centerY = height/ 2;

        radius = 0;
        // The ring radius follows the shorter side so the dots stay inside a non-square view.
        if(height < width){
            radius = centerY - dotSize*2;
        }else{
            radius = centerX - dotSize*2;
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(dotSize/2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#4D000000"));
        // The translucent backdrop circle uses width alone, so on a view wider than tall it can
        // exceed the height.
        canvas.drawCircle(width / 2, height/ 2, width/ 2 - dotSize, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor("#"+color));

        // Dots around the ring, each one slightly smaller than the previous
        {
            double sizeFactor = 3.6;
            double angleDegrees = 0;
            // Runs 37 steps at most: angleDegrees stops after 360 while sizeFactor falls from 3.6 to
            // about 0, so the last dot is nearly zero-sized.
            while(sizeFactor <= 36 && angleDegrees <= 360){
                // The constant 80 is added in radians, which turns the whole ring's starting
                // point.
                angle = Math.PI * angleDegrees / 180 + 80;

                canvas.drawCircle((float)(centerX + radius * Math.cos(angle)), (float)(centerY + radius * Math.sin(angle)),  (float)(3 * dotSize* sizeFactor / 10), paint);
                sizeFactor = sizeFactor - 0.1;
                angleDegrees = angleDegrees + 10;
            }
        }
    }
}
