/*
 * Draws a date dial: an arc segment, the day name, month name and year on arcs above it, a tick
 * ending in a small ring, and a tilted tab whose badge ring holds the day of the month. init fixes
 * the geometry and queues the first label load. Each scheduleRefresh, also reached through
 * refresh, posts one delayed task that reloads the labels and invalidates. onTouch and onLongClick
 * share the longPressed flag so a long press is not also taken as a tap.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.components.progress.ProgressView;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

/**
 * Arc dial drawn around a point on the bottom edge (centerX, size * 2); a tap inside the view
 * bounds opens the calendar app, a long press opens the launcher's settings screen.
 */
public class DialButton extends ProgressView implements View.OnTouchListener, View.OnLongClickListener
{
	Paint paint;
	Path textPath;
	RectF arcBounds;
	/**
	 * unit, centerX and the radii are fixed by init, while drawTab overwrites step, halfWidth and
	 * centerY on every draw, so onDraw reads halfWidth and centerY only after calling it.
	 */
	int width, size, unit, centerX, innerRadius, outerRadius, textRadius, centerY, halfWidth, step, tabSize, height;
	double angle;
	float lineStartX, lineStartY, lineEndX, lineEndY;
	Context context;
	Activity activity;
	private float downX, downY;
	String colorHex = "00FF00", bodyText="",badgeText="",subtitleText="",titleText="";
	private boolean longPressed;
	Typeface typeface;

	public DialButton(Context context, int width, int size, String colorHex, Typeface typeface, Activity activity, int tabSize)
	{
		super(context);
		this.context = context;
		this.activity = activity;
		this.typeface = typeface;
		this.tabSize = tabSize;
		init(width, size, colorHex);
		setOnTouchListener(this);
		setOnLongClickListener(this);
	}

	/**
	 * Draws the tab shape shifted by (x, y) and rotated by angle degrees about its own centre,
	 * three times: first with the fill the caller left on paint, then with colorHex at alpha 0x66,
	 * then as a colorHex outline. It leaves paint as a colorHex stroke.
	 */
	private void drawTab(Canvas canvas, int width,int height,  Path path, int x, int y, int angle) {
		step = width / 20;
		halfWidth = width / 2;
		centerY = height / 2;
		path.reset();
		path.moveTo(halfWidth / 3+x, height + y);
		path.lineTo(step+x, step+y);
		path.lineTo(halfWidth * 3 / 4+x, step+y);
		path.lineTo(halfWidth * 3 / 4+x, step * 4+y);
		path.lineTo(width - step+x, step * 4+y);
		path.lineTo(width - halfWidth / 3+x, height + y);
		path.quadTo(halfWidth + x, height - step * 4 + y, halfWidth / 3+x, height + y);
		canvas.save();
		canvas.rotate(angle, halfWidth + x, centerY + y);
		canvas.drawPath(path, paint);
		canvas.restore();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#66" + colorHex));
		canvas.save();
		canvas.rotate(angle, halfWidth + x, centerY + y);
		canvas.drawPath(path, paint);
		canvas.restore();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#" + colorHex));
		canvas.save();
		canvas.rotate(angle, x + halfWidth, y + centerY);
		canvas.drawPath(path, paint);
		canvas.restore();
	}

	/**
	 * Rejects the gesture after a long press, or when the finger moved over 200 pixels on either
	 * axis; down at (10, 10) and up at (250, 20) moves 240 on x, so it is not a tap.
	 */
	private boolean isClickGesture(float downX, float upX, float downY, float upY) 
	{
		if(longPressed)
		{
			return false;
		}
		float xDifference = Math.abs(downX-upX);
		float yDifference = Math.abs(downY-upY);
		if(xDifference > 200 || yDifference > 200)
			return false;
		return true;
	}

	@Override
	public void refresh() 
	{
		scheduleRefresh();
	}

	public void loadLabels() 
	{
		bodyText = LauncherUtils.getYear();
		badgeText = LauncherUtils.getDayOfMonth();
		subtitleText = LauncherUtils.getMonthName();
		titleText = LauncherUtils.getDayName();
	}

	/**
	 * A 0 x 0 size skips all setup, which leaves paint and arcBounds null. In that case onDraw
	 * draws nothing, so the view must be built with a real size.
	 */
	void init(int width, int size, String colorHex) 
	{
		if (width == 0 && size == 0)
			return;
		this.width = width;
		this.size = size;
		this.colorHex = colorHex;
		unit = width / 50;
		centerX = width / 2;
		// For example, size 100 and width 500 give unit 10, innerRadius 100, and outerRadius
		// 100 + 50 + 20 = 170.
		innerRadius = size;
		outerRadius = innerRadius + (innerRadius / 2) + (unit * 2);
		arcBounds = new RectF();
		paint = new Paint( Paint.ANTI_ALIAS_FLAG);
		textPath = new Path();
		scheduleRefresh();
	}

	public void scheduleRefresh()
	{
		// The no-argument Handler binds to the calling thread's Looper, so this must be called on
		// a thread that has one; the task runs once and does not repost itself.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run() 
			{
				loadLabels();
				invalidate();
			}
		}, AppConstants.REFRESH_DELAY);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null)
			return;
		height = size * 2;
		// Draw the outer arc
		paint.setStrokeWidth(unit / 6);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#" + colorHex));

		arcBounds.set(centerX - outerRadius, height - outerRadius, centerX + outerRadius, height + outerRadius);
		// Android angles run clockwise from 3 o'clock, so 243 to 310 degrees spans the top, just
		// right of straight up; the tick below starts at the 310 end.
		canvas.drawArc(arcBounds, 243, 67, false, paint);

		// With outerRadius 170 and unit 10, the title and subtitle sit on radius 180, the tick
		// ends at 200 and the year at 210.
		textRadius = outerRadius+unit;

		paint.setTextSize(unit * 2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		paint.setTypeface(typeface);
		paint.setStyle(Paint.Style.FILL);
		textPath.reset();
		arcBounds.set(centerX - textRadius, height - textRadius, centerX + textRadius, height + textRadius);
		textPath.addArc(arcBounds, 290, 20);
		canvas.drawTextOnPath(titleText, textPath, 0, 0, paint);

		paint.setTextAlign(Paint.Align.LEFT);
		textPath.reset();
		arcBounds.set(centerX - textRadius, height - textRadius, centerX + textRadius, height + textRadius);
		textPath.addArc(arcBounds, 245, 30);
		canvas.drawTextOnPath(subtitleText, textPath, 0, 0, paint);

		paint.setColor(Color.parseColor("#" + colorHex));
		// Draw the line with a small ring
		textRadius += unit*2;
		arcBounds.set(centerX - textRadius, height - textRadius, centerX + textRadius, height + textRadius);
		paint.setStrokeWidth(unit / 6);
		// This is the same angle as the arc's end, so the tick runs radially out from its tip.
		angle = 310 * (Math.PI / 180); // Convert degrees to radians
		lineStartX = centerX + (float) Math.cos(angle) * outerRadius;
		lineStartY = height + (float) Math.sin(angle) * outerRadius;
		lineEndX = centerX + (float) Math.cos(angle) * textRadius;
		lineEndY = height + (float) Math.sin(angle) * textRadius;
		canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
		canvas.drawCircle(lineEndX, lineEndY, unit / 4, paint);

		textRadius += unit;

		paint.setColor(Color.WHITE);
		textPath.reset();
		arcBounds.set(centerX - textRadius, height - textRadius, centerX + textRadius, height + textRadius);
		textPath.addArc(arcBounds, 245, 30);
		canvas.drawTextOnPath(bodyText, textPath, 0, 0, paint);



		// Draw the tilted tab and its badge ring
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);

		// textPath serves as drawTab's scratch path, and the black fill set above makes its first
		// pass an opaque underlay beneath the translucent fill.
		drawTab(canvas,tabSize,tabSize, textPath,unit*3/2,unit*2,-35);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		// halfWidth and centerY now equal tabSize / 2, so the ring is centred on the tab's
		// rotation pivot: tabSize 100 and unit 10 give (65, 70) with radius 25. The black fill
		// hides the tab lines inside the ring.
		canvas.drawCircle(halfWidth + unit * 3 / 2, centerY + unit * 2, unit * 5 / 2, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#" + colorHex));
		canvas.drawCircle(halfWidth + unit * 3 / 2, centerY + unit * 2, unit * 5 / 2, paint);

		paint.setTextSize(unit * 3 / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		paint.setTypeface(typeface);
		paint.setStyle(Paint.Style.FILL);
		textPath.reset();
		// The baseline runs across the ring's diameter and is rotated -35 degrees to match the
		// tab; the unit / 2 offset below lowers the centred text toward the ring's middle.
		textPath.moveTo(halfWidth + unit * 3 / 2 - unit * 5 / 2, centerY + unit * 2);
		textPath.lineTo(halfWidth + unit * 3 / 2 + unit * 5 / 2, centerY + unit * 2);
		canvas.save();
		canvas.rotate(-35, halfWidth + unit * 3 / 2, centerY + unit * 2);
		canvas.drawTextOnPath(badgeText, textPath,0,unit/2,paint);
		canvas.restore();



	}

	@Override
	public boolean onLongClick(View view)
	{
		longPressed = true;
		Launcher.onWidgetLongClick();
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) 
	{
		switch (motionEvent.getAction()) 
		{
			case MotionEvent.ACTION_DOWN: 
			{
				downX = motionEvent.getX();
				downY = motionEvent.getY();
				// Cleared on each new touch, so a long press blocks only the tap of its own
				// gesture.
				longPressed = false;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				float upX = motionEvent.getX();
				float upY = motionEvent.getY();
				if(isClickGesture(downX,upX, downY, upY)) 
				{

					// Only taps that start inside the view area, 0 to width and 0 to size * 2,
					// open the calendar app.
					if(downX>0 && downX < width && downY > 0 && downY < height)
					{
						LauncherUtils.openCalendarApp(context ,activity);
						
					}
					
				} 
				break;
			}
		}
		// Returning false lets the view's own touch handling run, which detects the long press and
		// calls onLongClick.
		return false;
	}
}
