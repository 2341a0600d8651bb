/*
 * Reads strings, colours, pixel dimensions and the screen width through a context's resources, one
 * static call each; nothing is cached, so every call sees the context's current configuration.
 */
package com.caltevan.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/**
 * Thin wrappers over Resources.
 */
public class GetResourceUtil {

    private GetResourceUtil() {
    }

    public static String getString(Context context, @StringRes int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, @ColorRes int resId) {
        // ContextCompat uses the theme-aware colour lookup where the platform has it and the older
        // call elsewhere.
        return ContextCompat.getColor(context, resId);
    }

    /**
     * The dimension in whole pixels, as for a view size.
     */
    public static int getDimenPx(Context context, @DimenRes int resId) {
        // The size is rounded, and a non-zero dimension never comes out as 0 pixels.
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Screen width in pixels.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
