package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Depth: the page coming in from the right stays in place, fading in as it grows from three quarters of its size.
 */
public class PageTransformerOne implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Only a page between the middle and one page right is changed. Every other page is reset
        // to full size and alpha with no offset, so it slides as usual.
        boolean incoming = position > 0 && position < 1;
        // At 0.5 the page is 0.875 of its size at alpha 0.5. The translation cancels the pager's
        // slide.
        float scale = incoming ? 0.75f + 0.25f * (1 - position) : 1;
        page.setAlpha(incoming ? 1 - position : 1);
        page.setTranslationX(incoming ? -page.getWidth() * position : 0);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
