/*
 * A member row that adds an action button to the root view after the base rows and starts with its
 * location row hidden. An XML boolean attribute decides whether the button shows. Owners set its
 * text, click listener and enabled state at run time; disabling also greys the label.
 */
package com.jalsatix.commnue.modules.members.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;

public class ContactRequestView extends BasicMemberView {

    private Button btn_action;
    /**
     * Kept only to reach resources for the button text colours.
     */
    private Context context;

    public ContactRequestView(Context context) {
        this(context, null);
    }

    public ContactRequestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        btn_action = (Button) mInflater.inflate(R.layout.viewgroup_contact_request_actions, rootView, false);
        rootView.addView(btn_action);
        // Hidden regardless of any XML location text. A later updateView(profile, building) with a
        // building name shows the row again.
        setLocationVisibility(View.GONE);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ContactRequestView,
                0, 0);

        try {
            // Index 0 of R.styleable.ContactRequestView. The button stays visible when the
            // attribute is absent, because the default is true.
            setActionButtonVisibility(a.getBoolean(0, true));
        } finally {
            a.recycle();
        }
    }

    /**
     * Set action button enable
     * @param enable if is true, text color is white
     */
    public void setActionEnable(boolean enable) {
        // The enabled flag and the text colour change together: the status colour when disabled,
        // white when enabled.
        btn_action.setEnabled(enable);
        Resources res = context.getResources();
        if (!enable) {
            btn_action.setTextColor(res.getColor(R.color.chat_datetime_status_color));
        } else {
            btn_action.setTextColor(res.getColor(android.R.color.white));
        }
    }

    public void setActionText(int stringResource) {
        btn_action.setText(stringResource);
    }

    public void setActionText(String text) {
        btn_action.setText(text);
    }

    public void setActionButtonVisibility(boolean visible) {
        ViewController.setVisible(visible, btn_action);
    }

    public void hideActionButton() {
        ViewController.hideView(btn_action);
    }

    public void setActionOnClickListener(View.OnClickListener listener) {
        ViewController.setListener(btn_action, listener);
    }
}
