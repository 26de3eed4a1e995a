package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Zoom out: pages shrink to 85% and fade to half while they are off centre, shifted so that the
 * gap between them stays even.
 */
public class PageTransformerTwo implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float alpha = 1f, translationX = 0f, rotation = 0f, rotationY = 0f;
        float scaleX = 1f, scaleY = 1f;
        if (position < -1f || position > 1f) {
            alpha = 0f;
        } else if (position != 0f) {
            float scale = Math.max(MIN_SCALE, 1f - Math.abs(position));
            float verticalMargin = page.getHeight() * (1f - scale) / 2f;
            float horizontalMargin = page.getWidth() * (1f - scale) / 2f;
            translationX = position < 0f ? horizontalMargin - verticalMargin / 2f : verticalMargin / 2f - horizontalMargin;
            scaleX = scaleY = scale;
            alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA);
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight() * 0.5f);
        }
        page.setAlpha(alpha);
        page.setTranslationX(translationX);
        page.setTranslationY(0f);
        page.setScaleX(scaleX);
        page.setScaleY(scaleY);
        page.setRotation(rotation);
        page.setRotationX(0f);
        page.setRotationY(rotationY);
    }
}
