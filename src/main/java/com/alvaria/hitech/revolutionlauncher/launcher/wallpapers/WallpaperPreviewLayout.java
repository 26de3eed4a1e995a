package com.alvaria.hitech.revolutionlauncher.launcher.wallpapers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * The full-size layout of one wallpaper, filled by BackgroundBuilder. Its dark fill is painted in
 * onDraw rather than as the background, because the callers replace the background with
 * Color.TRANSPARENT before capturing the layout into a bitmap.
 */
public class WallpaperPreviewLayout extends RelativeLayout {
    /**
     * Fixed at construction. addCentered and the fill both use these values, not the measured
     * size.
     */
    int width, height;
    Paint paint;
    /**
     * False until BackgroundBuilder calls setReady after layout.
     */
    boolean ready;

    public WallpaperPreviewLayout(Context context, int width, int height, int fillColor) {
        super(context);
        this.width = width;
        this.height = height;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        // RelativeLayout skips onDraw without a background unless this is cleared.
        setWillNotDraw(false);
        setLayoutParams(new RelativeLayout.LayoutParams(this.width, this.height));
    }

    /**
     * True once BackgroundBuilder has added every child and measured and laid out the layout.
     */
    public boolean isReady() {
        return ready;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the fill stays underneath them.
        super.onDraw(canvas);
        canvas.drawRect(0, 0, width, height, paint);
    }
}
