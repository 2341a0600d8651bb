package com.jalsatix.commnue.utils;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtils {
    /**
     * horizontal true animates translationX and false animates translationY, from start to end. The
     * animator is returned unstarted.
     */
    public static ObjectAnimator setTranslation(View view, boolean horizontal, int start, int end) {
        String property = "translationX";
        if (!horizontal) {
            property = "translationY";
        }
        float[] values = new float[2];
        values[0] = start;
        values[1] = end;
        return ObjectAnimator.ofFloat(view, property, values);
    }

    /**
     * Animates alpha from start to end. The caller must start the returned animator.
     */
    public static ObjectAnimator setAlpha(View view, float start, float end) {
        String property = "alpha";
        float[] values = new float[2];

        values[0] = start;
        values[1] = end;
        return ObjectAnimator.ofFloat(view, property, values);
    }
}
