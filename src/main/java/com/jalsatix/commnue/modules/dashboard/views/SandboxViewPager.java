package com.jalsatix.commnue.modules.dashboard.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Banner pager whose page-change animation can be slowed down.
 */
public class SandboxViewPager extends ViewPager {

    private static final String TAG = SandboxViewPager.class.getSimpleName();

    private DurationScroller scroller;

    public SandboxViewPager(Context context) {
        super(context);
        installScroller();
    }

    public SandboxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /**
     * Page changes take factor times the normal duration (1 = normal).
     */
    public void setScrollDurationFactor(int factor) {
        if (scroller != null) {
            scroller.factor = Math.max(1, factor);
        }
    }

    /**
     * ViewPager keeps its Scroller in a private field; it is replaced by one that stretches the
     * duration. Without the field the pager keeps its normal speed.
     */
    private void installScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new DurationScroller(getContext(), new DecelerateInterpolator());
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w(TAG, "page scroller not replaced", e);
            scroller = null;
        }
    }

    private static class DurationScroller extends Scroller {
        private int factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, duration * factor);
        }
    }
}
