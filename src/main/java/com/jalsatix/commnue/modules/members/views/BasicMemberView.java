/*
 * Extends BasicUserView's info column with two extra text rows: a description filled from the job
 * title and a location filled from the building name. Both rows are inflated into the user info
 * container in the constructor. Initial text can come from XML attributes. updateView refills both
 * rows from a profile and building, hiding a row with no text. Subclasses swap the location row's
 * layout by overriding getLocationResource, which the constructor calls.
 */
package com.jalsatix.commnue.modules.members.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.UserProfileModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.user.views.BasicUserView;

public class BasicMemberView extends BasicUserView {

    protected TextView tv_desc;
    protected TextView tv_location;

    public BasicMemberView(Context context) {
        this(context, null);
    }

    public BasicMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Called from the constructor before subclass fields are initialised, so overrides should only
     * return a layout id.
     */
    protected int getLocationResource() {
        return R.layout.member_location;
    }

    public BasicMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout ll_user_info_list = getUserInfosContainer();

        // Inflated with the container as parent but not attached, then added explicitly. This
        // keeps the container's layout params and puts the description above the location.
        tv_desc = (TextView) mInflater.inflate(R.layout.member_desc, ll_user_info_list, false);
        ll_user_info_list.addView(tv_desc);

        tv_location = (TextView) mInflater.inflate(getLocationResource(), ll_user_info_list, false);
        ll_user_info_list.addView(tv_location);

        // Indices 0 and 1 read below follow the attribute order declared in
        // R.styleable.BasicMemberView.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BasicMemberView,
                0, 0);

        try {
            String text = a.getString(0);
            setDesc(text);
            if (TextUtils.isEmpty(text)) {
                ViewController.setVisibility(tv_desc, View.GONE);
            }
            text = a.getString(1);
            setLocation(text);
            if (TextUtils.isEmpty(text)) {
                ViewController.setVisibility(tv_location, View.GONE);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if a setter throws.
            a.recycle();
        }
    }

    /**
     * A null building or an empty building name hides the location row; otherwise the row is shown
     * with that name.
     */
    public void updateView(UserProfileModel userProfile, BuildingModel buildingModel) {
        updateView(userProfile);
        String locationText = buildingModel != null ? buildingModel.getName() : null;
        if (TextUtils.isEmpty(locationText)) {
            setLocationVisibility(View.GONE);
        } else {
            setLocationVisibility(View.VISIBLE);
            setLocation(locationText);
        }
    }

    @Override
    public void updateView(UserProfileModel userProfile) {
        super.updateView(userProfile);
        // The description row shows the job title and is hidden when the title is null or empty.
        String siteText = userProfile != null ? userProfile.getJob_title() : null;
        if (TextUtils.isEmpty(siteText)) {
            setDescVisibility(View.GONE);
        } else {
            setDescVisibility(View.VISIBLE);
            setDesc(siteText);
        }
    }

    /**
     * Empty text hides the row through hideView instead of writing empty text. setDescVisibility
     * instead passes an explicit visibility constant.
     */
    public void setDesc(String text) {
        if (TextUtils.isEmpty(text)) {
            showDesc(false);
        } else {
            showDesc(true);
            tv_desc.setText(text);
        }
    }

    public void showDesc(boolean visible) {
        if (visible) {
            ViewController.showView(tv_desc);
        } else {
            ViewController.hideView(tv_desc);
        }
    }

    /**
     * Resource variant always shows the row, with no empty check.
     */
    public void setDesc(@StringRes int res) {
        tv_desc.setText(res);
        ViewController.showView(tv_desc);
    }

    public void setDescVisibility(int visibility) {
        ViewController.setVisibility(tv_desc, visibility);
    }

    public void setLocation(String text) {
        tv_location.setText(text);
    }

    public String getLocation() {
        return tv_location.getText().toString();
    }

    public void setLocationVisibility(int visibility) {
        ViewController.setVisibility(tv_location, visibility);
    }

    /**
     * getTransitionName exists only from API 21. Callers must check the SDK level first, as
     * MembersViewHolder does, before using these pairs for scene transitions.
     */
    @TargetApi(21)
    public Pair<View, String> getDescViewPair() {
        return new Pair<View, String>(tv_desc, tv_desc.getTransitionName());
    }

    @TargetApi(21)
    public Pair<View, String> getLocationViewPair() {
        return new Pair<View, String>(tv_location, tv_location.getTransitionName());
    }
}
