package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fade: both pages stay in place and cross-fade. Pages at or beyond one page away are hidden and
 * left untranslated, so an invisible neighbour never sits on top of the current page at rest.
 */
public class PageTransformerThree implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float alpha = 1f, translationX = 0f, rotation = 0f, rotationY = 0f;
        float scaleX = 1f, scaleY = 1f;
        if (position <= -1f || position >= 1f) {
            alpha = 0f;
        } else if (position != 0f) {
            alpha = 1f - Math.abs(position);
            translationX = 0f - page.getWidth() * position;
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
