/*
 * Builds a transparent RelativeLayout for a numeric view code: code 1 yields a DotRingView drawn
 * in the given color, and any other code yields an empty layout.
 */
package com.alvaria.hitech.revolutionlauncher.ui.factory;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.alvaria.hitech.revolutionlauncher.ui.dots.DotRingView;

public class ViewFactory {
    public static RelativeLayout create(Context context, int viewCode, int width, int height, int spacing, String color, String secondaryColor){
        RelativeLayout view;
        switch (viewCode){
            case 1:
                view = new DotRingView(context, width, height, color);
                view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                view = new RelativeLayout(context);
                // The fallback is square and uses width for both sides, so width 200 with height
                // 100 gives a 200 by 200 layout.
                view.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
                view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }
}
