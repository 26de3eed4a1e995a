package com.alvaria.hitech.revolutionlauncher.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Flip: the pages stay in place and turn about their vertical centre line; the outgoing page turns
 * edge-on over the first half of the scroll and the incoming page turns back over the second.
 */
public class PageTransformerSix implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float alpha = 1f, translationX = 0f, rotation = 0f, rotationY = 0f;
        float scaleX = 1f, scaleY = 1f;
        if (Math.abs(position) > 0.5f) {
            // Past half a page the page is edge-on or turned away, so it is hidden and left in
            // its own place rather than over the current page.
            alpha = 0f;
        } else if (position != 0f) {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight() * 0.5f);
            translationX = 0f - page.getWidth() * position;
            rotationY = 180f * position;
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
