/*
 * Draws two nested right-pointing chevrons in one colour, with a stroke width that scales with the
 * view. init sizes everything once from the constructor arguments, and onDraw rebuilds both
 * chevrons in the one shared Path on each draw.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

public class ArrowView extends RelativeLayout 
{
	int width, height, step;
	Path path;
	Paint paint;

	public ArrowView(Context context, int width, int height, String colorHex) 
	{
		super(context);
		init(width, height, colorHex);
	}

	void init(int width, int height, String colorHex) 
	{
		// A 0 x 0 size leaves path and paint null, so onDraw draws nothing.
		if (width == 0 && height == 0)
		{
			return;
		}
		this.width = width;
		this.height = height;
		// With width 600, step is 10, so the stroke is 30 pixels and the outer chevron starts at
		// (150, 40) with its tip at (590, height / 2).
		step = width / 60;
		path = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(step * 3);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#" + colorHex));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null)
			return;
		path.reset();
		path.moveTo(width / 4, step * 4);
		path.lineTo(width - step, height / 2);
		path.lineTo(width / 4, height - step * 4);
		canvas.drawPath(path, paint);
		path.reset();
		path.moveTo(width / 3, width / 3 + step * 3);
		path.lineTo(width - width / 3, height / 2);
		path.lineTo(width / 3, height - width / 3 - step * 3);
		canvas.drawPath(path, paint);
	}

}
