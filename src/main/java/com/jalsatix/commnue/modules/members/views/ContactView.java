/*
 * Contact row for alphabetic lists. It uses the chat location layout for the location row and adds
 * a letter header view to the root view, which AddMemberViewHolder fills and shows or hides per
 * row.
 */
package com.jalsatix.commnue.modules.members.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;

/**
 * ContactView - member subclass
 */
public class ContactView extends BasicMemberView {

    private TextView tv_indicator;

    @Override
    protected int getLocationResource() {
        // Overrides the base location layout; the base constructor reads this before ContactView's
        // own fields exist.
        return R.layout.chat_location;
    }

    public ContactView(Context context) {
        this(context, null);
    }

    public ContactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout ll_user_infos = getUserInfosContainer();
        // Inflated against the info container for its layout params but attached to the root view,
        // after the base rows.
        tv_indicator = (TextView) mInflater.inflate(R.layout.textview_alphabet_list_header,
                ll_user_infos, false);
        rootView.addView(tv_indicator);
    }

    public void setIndicator(String text) {
        tv_indicator.setText(text);
    }

    public String getIndicator() {
        return tv_indicator.getText().toString();
    }

    public void setIndicatorVisibility(int visibility) {
        ViewController.setVisibility(tv_indicator, visibility);
    }

}
