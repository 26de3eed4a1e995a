package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Zoom out: pages shrink to 85% and fade as they leave the middle.
 */
public class PageTransformerTwo implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The scale reaches its 0.85 floor at 0.15 from the middle.
        float scale = Math.max(0.85f, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // This maps scale 0.85..1 to alpha 0.5..1. At 0.1 the scale is 0.9 and the alpha is about
        // 0.67.
        page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
    }
}
