/*
 * A titled text field. The title comes from the first EditableInfoView XML attribute, and the
 * value lives in an EditText that callers read and write. There is only a two-argument
 * constructor, so the view is built from XML or with explicit attributes.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;

public class EditableInfoView extends LinearLayout {

    private TextView tv_title;
    private EditText tv_value;

    public EditableInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditableInfoView, 0, 0);
        // Inflated unattached and added only after the title is applied.
        View rootView = LayoutInflater.from(context).inflate(R.layout.editable_info_view, this, false);

        // The views must exist before setTitle runs, because setTitle writes into tv_title.
        findViews(rootView);

        try {
            setTitle(typedArray.getString(0));
        } finally {
            // Recycled in finally, so it is released even if setTitle throws.
            typedArray.recycle();
        }
        addView(rootView);
    }

    private void findViews(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_value = (EditText) rootView.findViewById(R.id.tv_value);
    }

    public void setValue(String value) {
        ViewController.setText(tv_value, value);
    }

    public void setTitle(String title) {
        ViewController.setText(tv_title, title);
    }

    /**
     * Returns the EditText typed as its TextView superclass.
     */
    public TextView getEditText() {
        return tv_value;
    }

    public String getValue() {
        return tv_value.getText().toString();
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void setHint(String hint) {
        // Empty hints are ignored, so any hint from the layout is kept.
        if (tv_value != null && !TextUtils.isEmpty(hint)) tv_value.setHint(hint);
    }
}
