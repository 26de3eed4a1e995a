package com.alvaria.hitech.revolutionlauncher.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The launcher's pager: page 0 quotes, 1 main, 2 notes.
 */
public class CustomViewPager extends ViewPager {
    /**
     * This two-argument constructor is the one the framework calls when it inflates the pager from
     * an XML layout.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
