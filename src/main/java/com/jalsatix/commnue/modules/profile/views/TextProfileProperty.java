/*
 * Profile row whose value side is a plain TextView built in code and tinted with
 * primary_color_dark. setValue writes into it, and getTextView hands the view itself to callers
 * that need more than text.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;

/**
 * Profile row showing one text value.
 */
public class TextProfileProperty extends ProfilePropertyView {

    private TextView tv_value;

    public TextProfileProperty(Context context) {
        this(context, null);
    }

    public TextProfileProperty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProfileProperty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The value view is created here rather than inflated, so it carries no style beyond the
        // color set next. It reaches the base class through setRightFrameRootView.
        tv_value = new TextView(context);
        tv_value.setTextColor(getResources().getColor(R.color.primary_color_dark));
        setRightFrameRootView(tv_value);
    }

    public void setValue(String value) {
        ViewController.setText(tv_value, value);
    }

    public TextView getTextView() {
        return tv_value;
    }
}
