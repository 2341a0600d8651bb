/*
 * A reusable row view that inflates a name and value layout and fills both text views from the
 * RentableProperty XML attributes. Callers can later replace either text with a string or a
 * resource id.
 */
package com.jalsatix.commnue.modules.invoice.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsatix.commnue.R;

public class RentablePropertyView extends RelativeLayout {
    private TextView tv_name;
    private TextView tv_value;

    public RentablePropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RentableProperty,
                0, 0);

        // The layout is inflated without attaching, so the text views can be found and filled
        // before the view is added to this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rentable_property, this, false);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_value = (TextView) view.findViewById(R.id.tv_value);

        try {
            // If the Name or Value attribute is absent, getString returns null and the text view
            // shows empty text.
            setName(a.getString(R.styleable.RentableProperty_Name));
            setValue(a.getString(R.styleable.RentableProperty_Value));
        } finally {
            // The styled attributes are recycled in finally, so they are released even if setting
            // the text throws.
            a.recycle();
        }
        addView(view);
    }

    public void setName(String name) {
        tv_name.setText(name);
    }

    public void setValue(String value) {
        tv_value.setText(value);
    }

    /**
     * This overload takes a string resource id instead of literal text.
     */
    public void setName(int resId) {
        tv_name.setText(resId);
    }

    public void setValue(int resId) {
        tv_value.setText(resId);
    }

}
