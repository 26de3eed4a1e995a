package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Rotate down: the pages swing about the middle of their bottom edge, up to 15 degrees.
 */
public class PageTransformerFive implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        // The position is clamped to -1..1, so pages further away rest at ±15 degrees. At 0.5 the
        // turn is 7.5 degrees.
        page.setRotation(15 * Math.max(-1, Math.min(1, position)));
    }
}
