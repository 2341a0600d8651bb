package com.jalsatix.commnue.network.networkUtils;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen. A snackbar needs an anchor inside a laid-out
 * screen; an anchor not attached yet gets a toast instead, and without an anchor (e.g. a screen
 * whose views do not exist yet) nothing is shown.
 */
public class SnackUtils {

    /**
     * @param longDuration true shows the message for longer (errors, end of list); false for a
     *                     short notice
     */
    public static void showSnackToast(View anchor, int stringRes, boolean longDuration) {
        if (anchor != null) {
            showSnackToast(anchor, anchor.getContext().getString(stringRes), longDuration);
        }
    }

    public static void showSnackToast(View anchor, String message, boolean longDuration) {
        if (anchor == null || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            Snackbar.make(anchor, message, longDuration ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
        } catch (IllegalArgumentException noParent) {
            // the anchor is not inside a screen yet
            Toast.makeText(anchor.getContext(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows message, or the fallback text when message is empty, for long; without an anchor it
     * uses the activity's content view.
     */
    public static void showErrorSnackBar(Activity activity, View anchor, String message, int fallbackRes) {
        if (activity == null) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? activity.getString(fallbackRes) : message;
        View target = anchor != null ? anchor : activity.findViewById(android.R.id.content);
        if (target != null) {
            showSnackToast(target, text, true);
        } else {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
    }
}
