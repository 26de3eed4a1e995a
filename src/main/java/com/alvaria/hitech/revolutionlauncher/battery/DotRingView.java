package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * A ring of dots that shrink in size as they go around, centred in the view and fitted to its
 * shorter side.
 */
public class DotRingView extends RelativeLayout
{

	int dotRadius, centerX, centerY, ringRadius;
	Paint paint;
	double angle;
	String colorHex = "00FF00";

	public DotRingView(Context context, int width, int height, String colorHex)
	{
		super(context);
		init(width, height, colorHex);
	}

	void init(int width, int height, String colorHex)
	{
		// A 0 x 0 size leaves paint null, so onDraw draws nothing.
		if (width == 0 && height == 0)
			return;
		this.colorHex = colorHex;
		dotRadius = width / 40;
		centerX = width / 2;
		centerY = height / 2;
		ringRadius = 0;
		if(height<width)
		{
			// The ring is inset by two dot radii from the shorter half-size so the dots stay
			// inside the view.
			ringRadius = (centerY) - dotRadius * 2;
		}
		else
		{
			ringRadius = (centerX) - dotRadius * 2;
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(dotRadius / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null)
			return;
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.parseColor("#" + colorHex));
		int d = 0;
		// mul falls by 0.1 each pass, so the condition mul <= 36 always holds. Only the d > 360
		// check ends the loop, after 37 dots.
		for (double mul = 3.6; mul <= 36.0; mul = mul - 0.1) 
		{
			if (d > 360) 
			{
				break;
			}
			// The constant 80 is added in radians, not degrees. It only rotates where the sequence
			// starts.
			angle = Math.PI * d / 180 + 80;
			canvas.drawCircle(
					(float) (centerX + ringRadius * Math.cos(angle)),
					(float) (centerY + ringRadius * Math.sin(angle)),
					(float) (dotRadius * 3 * mul / 10), paint);
			d += 10;
		}
	}
}
