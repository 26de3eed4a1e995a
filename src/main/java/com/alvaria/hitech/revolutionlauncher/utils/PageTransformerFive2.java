package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Accordion: the outgoing page folds horizontally against the left edge of the screen while the
 * incoming page unfolds from the right edge.
 */
public class PageTransformerFive2 implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float alpha = 1f, translationX = 0f, rotation = 0f, rotationY = 0f;
        float scaleX = 1f, scaleY = 1f;
        if (position > -1f && position < 1f && position != 0f) {
            // The pivot is the page edge that stays on screen: the right edge of the page leaving
            // to the left and the left edge of the page coming in from the right.
            page.setPivotX(position < 0f ? page.getWidth() : 0f);
            page.setPivotY(page.getHeight() * 0.5f);
            scaleX = 1f - Math.abs(position);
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
