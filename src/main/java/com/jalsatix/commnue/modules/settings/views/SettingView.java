/*
 * A settings row widget: it inflates a shared frame with a name, a description, a hidden
 * notification badge and a slot for an extra view, then fills them from XML attributes. Subclasses
 * put their own control into the slot through setExtra and reach it through v_extra, which
 * setExtra keeps in step with what the slot holds.
 */
package com.jalsatix.commnue.modules.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;

public class SettingView extends RelativeLayout {

    protected LayoutInflater mInflater;
    /**
     * The view currently inflated into rl_extra, or null when no extra layout is set; subclasses
     * read it to reach their control.
     */
    protected View v_extra;
    private RelativeLayout rl_extra;
    private TextView tv_name;
    private TextView tv_desc;
    private TextView iv_notification;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mInflater = LayoutInflater.from(context);
        // Inflated without attaching and then added, so the frame becomes a single child of this
        // layout.
        View view = mInflater.inflate(R.layout.frame_setting, this, false);
        addView(view);

        rl_extra = (RelativeLayout) view.findViewById(R.id.rl_extra);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        iv_notification = (TextView) view.findViewById(R.id.iv_notification);
        // The badge starts hidden until showNotificationIcon receives a non-empty text.
        ViewController.hideView(iv_notification);

        // Attribute indices within R.styleable.SettingView: extra layout, name, description, title color
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingView, 0, 0);
        try {
            // A missing attribute yields -1, which setExtra treats as no extra view.
            setExtra(a.getResourceId(0, -1));
            setName(a.getString(1));
            setDesc(a.getString(2));
            // Without a title color attribute the name text falls back to black.
            setTitleColor(a.getColor(3, getResources().getColor(android.R.color.black)));

        } finally {
            // Recycled in finally so the TypedArray is released even if one of the setters throws.
            a.recycle();
        }
    }

    protected void setExtra(@LayoutRes int resourceId) {
        // Clearing first makes each call replace the previous extra view rather than stack a
        // second one beside it.
        rl_extra.removeAllViews();
        if (resourceId < 0)
            v_extra = null;
        else {
            v_extra = mInflater.inflate(resourceId, rl_extra, false);
            rl_extra.addView(v_extra);
        }
    }

    public void setName(String value) {
        ViewController.setText(tv_name, value);
    }

    public void setName(Spanned value) {
        ViewController.setText(tv_name, value);
    }

    public void setDesc(@StringRes int value) {
        ViewController.setText(tv_desc, value);
    }

    public void setDesc(String value) {
        ViewController.setText(tv_desc, value);
    }

    public void setDesc(Spanned value) {
        ViewController.setText(tv_desc, value);
    }

    /**
     * A null or empty version hides the badge; any other text shows it with that text, so "2.1"
     * makes the badge visible reading 2.1.
     */
    public void showNotificationIcon(String version) {
        if (TextUtils.isEmpty(version)) {
            ViewController.hideView(iv_notification);
        } else {
            ViewController.showView(iv_notification);
            ViewController.setText(iv_notification, version);
        }
    }
    public void hideNotificationIcon() {
       ViewController.hideView(iv_notification);
    }

    public void setTitleColor(@ColorInt int color) {
        tv_name.setTextColor(color);
    }
}
