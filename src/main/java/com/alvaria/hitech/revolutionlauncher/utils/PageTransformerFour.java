/*
 * Turns each page 90 degrees in depth for each page of offset.
 */
package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Cube: the pages turn about their shared edge.
 */
public class PageTransformerFour implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Left-hand pages hinge on their right edge, right-hand pages on their left.
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90 * position);
    }
}
