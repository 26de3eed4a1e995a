package com.sothree.slidinguppanel;

/*
 * Stand-in for the sliding panel library, whose served build needs the old support library that
 * no registry here serves. Written from this app's calls: the first child fills the view above the
 * collapsed panel (the view's height less panelHeight), the second is the panel, showing its top
 * panelHeight pixels at the bottom when collapsed and covering the whole view when expanded.
 */

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED
    }

    private PanelState panelState = PanelState.COLLAPSED;
    private int panelHeight;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * Jumps straight to the state; the library slides the panel there and also lets a drag move
     * it.
     */
    public void setPanelState(PanelState state) {
        panelState = state;
        requestLayout();
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            int childHeight = i == 0 ? Math.max(0, height - panelHeight) : height;
            getChildAt(i).measure(exactWidth, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childTop = 0;
            if (i == 1 && panelState == PanelState.COLLAPSED) {
                childTop = height - panelHeight;
            }
            child.layout(0, childTop, width, childTop + child.getMeasuredHeight());
        }
    }
}
