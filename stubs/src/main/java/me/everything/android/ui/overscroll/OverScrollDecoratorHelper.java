// Stand-in for me.everything overscroll-decor, which is served only as an AndroidX build: the bounce effect is
// left out, so a ScrollView keeps its normal edge behaviour.
package me.everything.android.ui.overscroll;

import android.widget.ScrollView;

public class OverScrollDecoratorHelper {

    private OverScrollDecoratorHelper() {
    }

    public static void setUpOverScroll(ScrollView scrollView) {
    }
}
