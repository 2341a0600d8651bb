// Stand-in for the hedgehog RatingBar (com.hedgehog.ratingbar), which no registry serves: a row of five stars
// drawn as text, filled up to the value set.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            addView(new TextView(context));
        }
        setStar(0f);
    }

    /**
     * Shows the value as stars: a full star per whole point, a half star for a remaining half or
     * more, empty stars after that. Values outside 0..5 are clamped.
     */
    public void setStar(float star) {
        float value = Math.max(0f, Math.min(STAR_COUNT, star));
        for (int i = 0; i < STAR_COUNT; i++) {
            String text;
            if (value >= i + 1) {
                text = "\u2605";
            } else if (value >= i + 0.5f) {
                text = "\u00BD";
            } else {
                text = "\u2606";
            }
            ((TextView) getChildAt(i)).setText(text);
        }
    }
}
