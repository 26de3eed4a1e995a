/*
 * Draws a shield shape with a raised tab at the upper left and a curved bottom edge, as a
 * translucent colorHex tint over black with a solid colorHex outline. init builds the Path and
 * Paint once; onDraw rebuilds the path each time.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

public class ShieldView extends RelativeLayout 
{
	int width, height, step, halfWidth;
	Paint paint;
	Path path;
	String colorHex = "00FF00";
	public ShieldView(Context context, int width, int height, String colorHex) 
	{
		super(context);
		init(width, height, colorHex);
	}

	void init(int width, int height, String colorHex) 
	{
		// A 0 x 0 size leaves paint null, so onDraw draws nothing.
		if (width == 0 && height == 0)
			return;
		this.width = width;
		this.height = height;
		this.colorHex = colorHex;
		step = width / 20;
		halfWidth = width / 2;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With width 200, step is 10 and the stroke is 2; below width 80 the stroke becomes 0,
		// which Android draws as a one-pixel hairline.
		paint.setStrokeWidth(step / 4);
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null)
			return;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		path.reset();
		path.moveTo(halfWidth / 3, height);
		path.lineTo(step, step);
		path.lineTo(halfWidth * 3 / 4, step);
		path.lineTo(halfWidth * 3 / 4, step * 4);
		path.lineTo(width - step, step * 4);
		path.lineTo( width - halfWidth / 3, height);
		path.quadTo(halfWidth, height - step * 4, halfWidth / 3, height);
		// The black pass makes the shape opaque, so the 0x66-alpha tint shows over black rather
		// than over whatever lies behind.
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#66" + colorHex));
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#" + colorHex));
		canvas.drawPath(path, paint);

	}

}
