package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Rotate down: pages swing about the middle of their bottom edge, up to 15 degrees, like spokes
 * of a wheel turning below the screen.
 */
public class PageTransformerFive implements ViewPager.PageTransformer {
    private static final float MAX_ROTATION = 15f;

    @Override
    public void transformPage(View page, float position) {
        float alpha = 1f, translationX = 0f, rotation = 0f, rotationY = 0f;
        float scaleX = 1f, scaleY = 1f;
        if (position > -1f && position < 1f && position != 0f) {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight());
            rotation = MAX_ROTATION * position;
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
