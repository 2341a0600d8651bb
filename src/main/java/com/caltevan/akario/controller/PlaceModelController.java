package com.caltevan.akario.controller;

import android.content.Context;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a distance given in metres: "850 m" below a kilometre, "1.2 km" from there. A distance of
 * 0 or less (unknown) clears the text.
 */
public class PlaceModelController {

    public static void setDistanceString(Context context, TextView textView, double distance) {
        if (textView == null) {
            return;
        }
        if (!(distance > 0)) {
            textView.setText("");
        } else if (distance < 1000) {
            textView.setText(String.format(Locale.ENGLISH, "%d m", Math.round(distance)));
        } else {
            textView.setText(String.format(Locale.ENGLISH, "%.1f km", distance / 1000));
        }
    }
}
