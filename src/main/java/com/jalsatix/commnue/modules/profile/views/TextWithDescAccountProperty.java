/*
 * SettingView row that puts an icon in the base class's extra slot and drives the base badge with
 * a number. The constructor fills the extra slot with modui2_account_property_icon when the base
 * left it empty, then uses android:text as the row name. setIcon acts only on that slot when it is
 * an ImageView.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.settings.views.SettingView;

/**
 * Account row: a SettingView (name, description, badge) with an icon and a count badge. The name
 * may also come from android:text.
 */
public class TextWithDescAccountProperty extends SettingView {

    private static final int[] LABEL_ATTRS = {android.R.attr.text};

    public TextWithDescAccountProperty(Context context) {
        this(context, null);
    }

    public TextWithDescAccountProperty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextWithDescAccountProperty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A v_extra already set by the base constructor is kept; only a null one gets the default
        // icon layout.
        if (v_extra == null) {
            setExtra(R.layout.modui2_account_property_icon);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, LABEL_ATTRS);
        try {
            String label = a.getString(0);
            // An empty or missing android:text leaves whatever name the base constructor set.
            if (!TextUtils.isEmpty(label)) {
                setName(label);
            }
        } finally {
            a.recycle();
        }
    }

    public void setIcon(@DrawableRes int iconRes) {
        // Any other kind of extra view ignores the call. Resource 0 clears the image and hides the
        // view.
        if (v_extra instanceof ImageView) {
            ((ImageView) v_extra).setImageResource(iconRes);
            ViewController.setVisible(iconRes != 0, v_extra);
        }
    }

    /**
     * 0 or less hides the badge; otherwise it shows the count.
     */
    public void setNotificationCount(int count) {
        if (count <= 0) {
            hideNotificationIcon();
        } else {
            showNotificationIcon(String.valueOf(count));
        }
    }
}
