/*
 * Inflates a title, a value and an arrow view from modui2_text_view_info_view into this
 * LinearLayout. The first title comes from the first attribute of the EditableInfoView styleable.
 * After that, callers drive the row through setTitle, setValue and showArrow, and getTextView
 * exposes the value view directly.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;

/**
 * Labelled value that is chosen rather than typed (a picker opens on tap): the title comes from
 * the EditableInfoView styleable like its editable twin, and an arrow marks it as tappable.
 */
public class TextViewInfoView extends LinearLayout {

    private TextView tv_title;
    private TextView tv_value;
    private View iv_arrow;

    public TextViewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 in getString below means the first attribute listed in the EditableInfoView
        // styleable. The array must be recycled, which is why the read sits in a try/finally.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditableInfoView, 0, 0);
        // Inflated with attachToRoot false so its children can be looked up first; addView at the
        // end of the constructor attaches the row.
        View rootView = LayoutInflater.from(context).inflate(R.layout.modui2_text_view_info_view, this, false);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_value = (TextView) rootView.findViewById(R.id.tv_value);
        iv_arrow = rootView.findViewById(R.id.tv_modui2_arrow);
        try {
            setTitle(typedArray.getString(0));
        } finally {
            typedArray.recycle();
        }
        addView(rootView);
    }

    public void setValue(String value) {
        ViewController.setText(tv_value, value);
    }

    public void setTitle(String title) {
        ViewController.setText(tv_title, title);
    }

    public TextView getTextView() {
        return tv_value;
    }

    public void showArrow(boolean show) {
        ViewController.setVisible(show, iv_arrow);
    }
}
