package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Flip: the page turns over about its vertical middle, the back half hidden.
 */
public class PageTransformerSix implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The translation holds every page in place, so the page only turns. At 0.5 it has turned
        // 90 degrees and is edge on.
        page.setTranslationX(-page.getWidth() * position);
        page.setRotationY(-180 * position);
        // Past 90 degrees the page would show its mirrored back, so it is hidden from there on.
        page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
    }
}
