/*
 * Shrinks each page's width towards zero as it leaves the centre, holding its outer edge still.
 */
package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Accordion: the pages fold towards their outer edge.
 */
public class PageTransformerFive2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        // A page half a page off centre gets half its width.
        page.setScaleX(Math.max(0, 1 - Math.abs(position)));
    }
}
