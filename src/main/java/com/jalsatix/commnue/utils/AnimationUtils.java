package com.jalsatix.commnue.utils;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtils {
    /**
     * flag true animates translationX and false animates translationY, from i to j. The animator
     * is returned unstarted.
     */
    public static ObjectAnimator setTranslation(View view, boolean flag, int i, int j) {
        String str = "translationX";
        if (!flag) {
            str = "translationY";
        }
        float[] array2 = new float[2];
        (array2)[0] = i;
        (array2)[1] = j;
        return ObjectAnimator.ofFloat(view, str, array2);
    }

    /**
     * Animates alpha from f to f1. The caller must start the returned animator.
     */
    public static ObjectAnimator setAlpha(View view, float f, float f1) {
        String str = "alpha";
        float[] array3 = new float[2];

        (array3)[0] = f;
        (array3)[1] = f1;
        return ObjectAnimator.ofFloat(view, str, array3);
    }
}
