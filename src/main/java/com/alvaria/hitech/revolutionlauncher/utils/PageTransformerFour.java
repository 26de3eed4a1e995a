package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Cube: each page turns about the edge it shares with its neighbour, up to 90 degrees, like the
 * faces of a rotating cube.
 */
public class PageTransformerFour implements ViewPager.PageTransformer {
    private static final float MAX_ROTATION = 90f;

    @Override
    public void transformPage(View page, float position) {
        float alpha = 1f, translationX = 0f, rotation = 0f, rotationY = 0f;
        float scaleX = 1f, scaleY = 1f;
        if (position > -1f && position < 1f && position != 0f) {
            page.setPivotX(position < 0f ? page.getWidth() : 0f);
            page.setPivotY(page.getHeight() * 0.5f);
            rotationY = MAX_ROTATION * position;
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
