/*
 * Every overload ends in the private show with the short or long toast duration, and the
 * resource-id overloads first turn the id into text through the context.
 */
package com.caltevan.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Shows toasts; a null context shows nothing.
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void showToastShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(Context context, @StringRes int resId) {
        // Checked here as well, because getString needs the context before show can make its own
        // null check.
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showToastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, @StringRes int resId) {
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
