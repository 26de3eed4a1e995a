package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stack: the outgoing page stays in place and sinks back, shrinking and dimming, while the
 * incoming page slides over it and settles from 80% to full size.
 */
public class PageTransformerSeven implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        float alpha = 1f, translationX = 0f, rotation = 0f, rotationY = 0f;
        float scaleX = 1f, scaleY = 1f;
        if (position > -1f && position < 1f && position != 0f) {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight() * 0.5f);
            if (position < 0f) {
                translationX = 0f - page.getWidth() * position;
                scaleX = scaleY = 1f + (1f - MIN_SCALE) * position;
                alpha = 1f + 0.5f * position;
            } else {
                scaleX = scaleY = 1f - (1f - MIN_SCALE) * position;
            }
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
