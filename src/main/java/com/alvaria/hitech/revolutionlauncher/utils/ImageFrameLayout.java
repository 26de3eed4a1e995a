package com.alvaria.hitech.revolutionlauncher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows a bitmap, scaled to fit, inside a rounded frame drawn in the given colour. Unlike the
 * other views, the colour string here includes the leading '#', such as "#FF00FF". The frame is
 * drawn after the children so the image never covers it. The corner radius is a twentieth of the
 * width, the same rounding that ApplyWallpaperActivity.createRoundedBitmap gives the preview.
 */
public class ImageFrameLayout extends RelativeLayout {
    int width, height, strokeWidth;
    float cornerRadius;
    int frameColor;
    Paint paint;
    RectF frameRect;
    ImageView imageView;

    public ImageFrameLayout(Context context, int width, int height, String colorWithHash, Bitmap bitmap) {
        super(context);
        setWillNotDraw(false);

        imageView = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setImageBitmap(bitmap);
        addView(imageView);

        configure(width, height, colorWithHash);
    }

    /**
     * A size of zero or less leaves paint null, so only the image is shown.
     */
    void configure(int width, int height, String colorWithHash) {
        if (width <= 0 || height <= 0) {
            return;
        }
        this.width = width;
        this.height = height;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the '#'.
        frameColor = Color.parseColor(colorWithHash);
        // For a 594 px wide preview the frame is 5 px wide with a corner radius of 29.
        strokeWidth = Math.max(2, width / 100);
        // The integer division truncates before the widening to float: 594 / 20 gives 29, not
        // 29.7.
        cornerRadius = width / 20;
        // A stroke is centred on the rectangle's edge. Insetting by half the stroke keeps the
        // whole frame inside the view.
        float inset = strokeWidth / 2f;
        frameRect = new RectF(inset, inset, width - inset, height - inset);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(frameColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first and the frame after them, so the frame lies on top of the
        // image.
        super.dispatchDraw(canvas);
        if (paint != null) {
            canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, paint);
        }
    }
}
