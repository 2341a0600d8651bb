/*
 * Custom FrameLayout that shows one label, inflated from a layout whose root must be a TextView.
 * When declared in XML, it takes its text from the first attribute of the ExpandableFilter
 * styleable. The name can be changed later with either a string or a string resource.
 */
package com.jalsatix.commnue.modules.buildings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsatix.commnue.R;

public class ExpandableFilter extends FrameLayout {

    private TextView tv_name;

    public ExpandableFilter(Context context) {
        this(context, null);
    }

    public ExpandableFilter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false so that the TextView itself is returned for the cast,
        // then added explicitly.
        tv_name = (TextView)LayoutInflater.from(context).inflate(R.layout.view_selectable_filter, this, false);
        addView(tv_name);

        // Styleable Attributes
        TypedArray styleable = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandableFilter, 0, 0);
        try {
            setName(styleable.getString(0));
        } finally {
            styleable.recycle();
        }
    }

    public void setName(String name) {
        tv_name.setText(name);
    }

    public void setName(@StringRes int name) {
        tv_name.setText(name);
    }
}
