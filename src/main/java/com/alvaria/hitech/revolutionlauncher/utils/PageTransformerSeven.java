package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stack: the page coming in from the right stays under the page leaving to the left.
 */
public class PageTransformerSeven implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The translation cancels the slide for pages on the right only. Pages on the left move
        // away as usual.
        page.setTranslationX(position > 0 ? -page.getWidth() * position : 0);
    }
}
