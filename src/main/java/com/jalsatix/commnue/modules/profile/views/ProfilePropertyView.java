/*
 * Builds a profile row by inflating one layout into this RelativeLayout and keeping handles to its
 * icon, title and right frame. The title comes from android:text in XML and is hidden when absent
 * or empty. The icon stays as the layout sets it until setPropertyIcon is called. Subclasses put
 * their content in the frame through setRightFrameRootView.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;

/**
 * Read-only profile row: an optional icon on the left, the row's label (android:text) and a
 * content frame on the right that subclasses fill through setRightFrameRootView.
 */
public class ProfilePropertyView extends RelativeLayout {

    /**
     * Holds a single attribute, so its value is read at index 0.
     */
    private static final int[] LABEL_ATTRS = {android.R.attr.text};

    protected LayoutInflater mInflater;
    protected ViewGroup vg_profile_property_right_frame;
    private ImageView iv_icon;
    private TextView tv_title;

    public ProfilePropertyView(Context context) {
        this(context, null);
    }

    public ProfilePropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfilePropertyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        // Inflated with this as parent for its layout params, but attached only at the end by
        // addView, after the label is set.
        View rootView = mInflater.inflate(R.layout.modui2_profile_property_view, this, false);
        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        vg_profile_property_right_frame = (ViewGroup) rootView.findViewById(R.id.vg_profile_property_right_frame);

        // attrs is null when the view is built in code; then no label is found and the title stays
        // hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, LABEL_ATTRS);
        try {
            CharSequence label = a.getText(0);
            ViewController.setText(tv_title, label);
            ViewController.setVisible(label != null && label.length() > 0, tv_title);
        } finally {
            // The TypedArray is recycled even if setting the label throws.
            a.recycle();
        }
        addView(rootView);
    }

    /**
     * Replaces the content of the right frame.
     */
    protected void setRightFrameRootView(View view) {
        // Removes the old child first, so the frame holds only the view passed in.
        vg_profile_property_right_frame.removeAllViews();
        vg_profile_property_right_frame.addView(view);
    }

    public void setPropertyIcon(@DrawableRes int iconRes) {
        iv_icon.setImageResource(iconRes);
        // 0 hides the icon, and any other resource shows it.
        ViewController.setVisible(iconRes != 0, iv_icon);
    }
}
