package com.jalsatix.commnue.modules.webview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tells its listener when the soft keyboard opens or closes, judged from its own height: the
 * window shrinks it when the keyboard comes up (adjustResize) and gives the height back when the
 * keyboard goes. Changes smaller than a quarter of the screen height (a status bar, a toolbar) are
 * not taken for the keyboard.
 */
public class KeyboardLayout extends FrameLayout {

    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    private SoftKeyboardVisibilityChangeListener listener;
    private boolean keyboardShown;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width changes (rotation) say nothing about the
        // keyboard.
        if (oldh == 0 || w != oldw) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold && !keyboardShown) {
            keyboardShown = true;
            if (listener != null) {
                listener.onSoftKeyboardShow();
            }
        } else if (h - oldh > threshold && keyboardShown) {
            keyboardShown = false;
            if (listener != null) {
                listener.onSoftKeyboardHide();
            }
        }
    }
}
