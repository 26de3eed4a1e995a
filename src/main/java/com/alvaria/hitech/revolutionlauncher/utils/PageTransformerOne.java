package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Depth: the incoming page stays in place behind the scroll and grows from 3/4 size as it fades
 * in, while the outgoing page slides away, shrinking and fading. Every property is set on each
 * call, so a page at position 0 is shown untransformed whatever transformer ran before.
 */
public class PageTransformerOne implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        float alpha = 1f, translationX = 0f, rotation = 0f, rotationY = 0f;
        float scaleX = 1f, scaleY = 1f;
        if (position <= -1f || position >= 1f) {
            alpha = 0f;
        } else if (position != 0f) {
            float offset = Math.abs(position);
            alpha = 1f - offset;
            scaleX = scaleY = MIN_SCALE + (1f - MIN_SCALE) * (1f - offset);
            if (position > 0f) {
                translationX = 0f - page.getWidth() * position;
            }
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
