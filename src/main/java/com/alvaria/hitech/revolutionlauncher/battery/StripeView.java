/*
 * Draws a colorHex frame: a closed outline with bevelled top corners, angled lower sides and a
 * curved notch mid-bottom, a second line one step below each top corner, and two filled slivers
 * along the lower angled edges. All sizes come from step (width / 60) and half the width and
 * height, set once in init.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

public class StripeView extends RelativeLayout 
{

	int width, height, step, halfWidth, halfHeight;
	Paint paint;
	Path path;

	public StripeView(Context context, int width, int height, String colorHex) {
		super(context);
		init(width, height, colorHex);
	}

	/**
	 * A 0 x 0 size leaves paint and path null, and onDraw draws nothing.
	 */
	void init(int width, int height, String colorHex) {
		if (width == 0 && height == 0)
			return;
		this.width = width;
		this.height = height;
		step = width / 60;
		halfWidth = width / 2;
		halfHeight = height / 2;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Width 600 gives step 10 and a 1-pixel stroke; below width 480 the stroke is 0, drawn as
		// a hairline.
		paint.setStrokeWidth(step / 8);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#" + colorHex));
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null)
			return;
		//Draw Outer Boundary
		paint.setStyle(Paint.Style.STROKE);
		// With width 600 and height 200, the bottom edge runs at y 150, and the notch curve goes
		// from x 375 to x 225 through control point (300, 135).
		path.reset();
		path.moveTo(halfWidth / 3, step);
		path.lineTo(width - halfWidth / 3, step);
		path.lineTo(width - halfWidth / 3 + step * 3, step * 3);
		path.lineTo(width - step * 3, step * 3);
		path.lineTo(width - step, step * 5);
		path.lineTo(width - step, height - halfHeight * 3 / 4);
		path.lineTo(width - step * 5, height - halfHeight / 2);
		path.lineTo(halfWidth + halfWidth / 3 + step * 2, height - halfHeight / 2);
		path.lineTo(halfWidth + halfWidth / 4, height - step * 5);
		path.quadTo(halfWidth, height - halfHeight * 3 / 4 + step, halfWidth - halfWidth / 4, height - step * 5);
		path.lineTo(halfWidth - halfWidth / 3 - step * 2, height - halfHeight / 2);
		path.lineTo(step * 5, height - halfHeight / 2);
		path.lineTo(step, height - halfHeight * 3 / 4);
		path.lineTo(step, step * 5);
		path.lineTo(step * 3, step * 3);
		path.lineTo(halfWidth / 3 - step * 3, step * 3);
		path.lineTo(halfWidth / 3, step);
		canvas.drawPath(path, paint);

		//Draw Inner Boundary
		path.reset();
		// These repeat the outer top corner lines one step lower, as open polylines; for width 600
		// the right one is (100, 20), (500, 20), (530, 40), (570, 40), (590, 60).
		path.moveTo(halfWidth / 3, step*2);
		path.lineTo(width - halfWidth / 3, step*2);
		path.lineTo(width - halfWidth / 3 + step * 3, step * 4);
		path.lineTo(width - step * 3, step * 4);      
		path.lineTo(width - step, step * 6);
		canvas.drawPath(path, paint);

		path.reset();
		path.moveTo(halfWidth / 3, step*2);
		path.lineTo(halfWidth / 3 - step * 3, step * 4);
		path.lineTo(step * 3, step * 4);
		path.lineTo(step, step * 6);
		canvas.drawPath(path, paint);

		// Fill the bottom corners
		paint.setStyle(Paint.Style.FILL);
		path.reset();
		// Each corner fill is a thin quadrilateral inside the outline's lower angled edge; for
		// width 600 and height 200 the right one is (590, 115), (590, 125), (550, 150), (540,
		// 150).
		path.moveTo(width - step, height - halfHeight * 3 / 4 - step);
		path.lineTo(width - step, height - halfHeight * 3 / 4);
		path.lineTo(width - step * 5, height - halfHeight / 2);
		path.lineTo(width - step * 6, height - halfHeight / 2);
		path.lineTo(width - step, height - halfHeight * 3 / 4 - step);
		canvas.drawPath(path, paint);

		path.reset();

		path.moveTo(step, height - halfHeight * 3 / 4 - step);
		path.lineTo(step, height - halfHeight * 3 / 4);
		path.lineTo(step * 5, height - halfHeight / 2);
		path.lineTo(step * 6, height - halfHeight / 2);
		path.lineTo(step, height - halfHeight * 3 / 4 - step);
		canvas.drawPath(path, paint);

	}

}
