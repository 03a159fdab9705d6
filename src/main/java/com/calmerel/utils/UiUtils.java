/*
 * Converts layout sizes into pixels using the current Resources, for status bar padding and dp
 * measures.
 */
package com.calmerel.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class UiUtils {

    /**
     * Height of the status bar in px, from the system's status_bar_height dimen (0 if absent).
     */
    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * dp to px, rounded; e.g. 50dp at density 2 gives 100.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 11dp at
        // density 1.5 is 16.5, plus 0.5 is 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
