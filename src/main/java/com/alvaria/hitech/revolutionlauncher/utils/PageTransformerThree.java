/*
 * Holds every page in place and fades it by its distance from the centre.
 */
package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fade: the pages stay in place and cross-fade.
 */
public class PageTransformerThree implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-page.getWidth() * position);
        // Offset 0.25 gives alpha 0.75; a full page or more gives 0.
        page.setAlpha(Math.max(0, 1 - Math.abs(position)));
    }
}
