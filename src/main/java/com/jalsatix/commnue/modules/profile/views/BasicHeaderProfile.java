/*
 * Builds a profile header view that shows a cover image, an avatar, a name with a gender icon, a
 * banned marker and a container for extra user info rows. The constructor inflates the layout,
 * hides the company badge and the banned marker, and darkens the cover. updateView fills the name,
 * gender, avatar and cover from a user id and a profile. The avatar and cover setters also store
 * their URLs. After enableCoverAndAvatarPreview makes this view their click listener, onClick
 * opens those URLs in a full-screen media preview.
 */
package com.jalsatix.commnue.modules.profile.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.controllers.MemberBackgroundController;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.media.fragments.FragmentShowMedia;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

@NBSInstrumented
public class BasicHeaderProfile extends RelativeLayout implements View.OnClickListener {

    protected ViewGroup rootView;
    protected LayoutInflater mInflater;
    protected ImageView iv_cover;
    protected ImageView iv_profile;
    protected RelativeLayout rl_header_container;
    protected ImageView iv_my_company_badge;
    protected TextView tv_name;
    protected Context context;
    protected LinearLayout ll_user_infos;
    protected View iv_banned;
    /**
     * These stay empty until a setter runs, and showImagePreview ignores empty URLs, so clicks
     * before then do nothing.
     */
    protected String avatarUrl = "";
    protected String coverUrl = "";

    public BasicHeaderProfile(Context context) {
        this(context, null);
    }

    public BasicHeaderProfile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicHeaderProfile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this as its parent but not attached, so its XML layout
        // params resolve for a RelativeLayout; addView below attaches it.
        rootView = (ViewGroup) mInflater.inflate(R.layout.basic_header_profile, this, false);

        iv_cover = (ImageView) rootView.findViewById(R.id.iv_cover);
        iv_profile = (ImageView) rootView.findViewById(R.id.civ_profile_pic);
        ll_user_infos = (LinearLayout) rootView.findViewById(R.id.ll_user_info_list);
        tv_name = (TextView) rootView.findViewById(R.id.tv_profile_name);
        iv_my_company_badge = (ImageView) rootView.findViewById(R.id.iv_my_company_badge);
        rl_header_container = (RelativeLayout) rootView.findViewById(R.id.rl_header_container);
        iv_banned = rootView.findViewById(R.id.iv_banned);

        // Both start hidden. setBanned can show the banned marker later, but nothing here shows
        // the badge.
        ViewController.hideView(iv_my_company_badge);
        ViewController.hideView(iv_banned);
        addView(rootView);
        if (iv_cover != null){
            // DARKEN with light gray keeps the darker of each pixel and the gray, which dims the
            // bright parts of the cover.
            iv_cover.setColorFilter(Color.LTGRAY, PorterDuff.Mode.DARKEN);
        }
    }

    /**
     * Previews are off by default. This call routes cover and avatar clicks to onClick.
     */
    public void enableCoverAndAvatarPreview(){
        ViewsController.setClickListener(iv_cover, this);
        ViewsController.setClickListener(iv_profile, this);
    }

    /**
     * Overrides View.getRootView, so it returns the inflated header layout rather than the top of
     * the view hierarchy.
     */
    public ViewGroup getRootView() {
        return rootView;
    }

    public LinearLayout getUserInfosContainer() {
        return ll_user_infos;
    }

    public void setName(String name) {
        tv_name.setText(name);
    }

    public void setUserAvatarUrl(String url) {
        // The URL is stored before loading, so a later click previews the same image.
        avatarUrl = url;
        ImageController.setImageThumbnailOfUser(context, iv_profile, url, R.drawable.ic_user_icon_default, SandboxApp.isUserImageChange);
    }

    public String getName() {
        return tv_name.getText().toString();
    }

    public void setGender(String sGender) {
        // Male and Female put an icon to the right of the name, and Other clears all compound
        // drawables.
        GenderType genderType = GenderType.getType(sGender);
        switch (genderType) {
            case Male:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_male, 0);
                break;
            case Female:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_female, 0);
                break;
            case Other:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }

    public void setCoverImage(String imageUrl) {
        coverUrl = imageUrl;
        ImageController.setImageThumbnailOfUser(context, iv_cover, imageUrl, R.drawable.ic_default_cover, SandboxApp.isUserImageChange);
    }

    private boolean isServiceAccount(UserProfileModel user) {
        // A user counts as a service account when its jid contains the text "service". A null user
        // never does.
        return user == null ? false : user.getJid().contains("service");
    }

    public void updateView(int uid, UserProfileModel user, CompaniesModel company, BuildingModel building) {
        // A null user yields a null name and gender, which are passed on unchanged.
        String userName = user != null ? user.getName() : null;
        String userGender = user != null ? user.getGender() : null;

        setName(userName);
        setGender(userGender);
        // Service accounts skip the avatar load, so the avatar view and avatarUrl keep whatever
        // they held before.
        if (!isServiceAccount(user)) setUserAvatarUrl(MemberAvatarController.largeUrl(uid));
        // Both image URLs come from the numeric uid through the controllers' large-URL builders,
        // not from fields of the profile.
        setCoverImage(MemberBackgroundController.largeUrl(uid));
    }

    /**
     * These pairs use getTransitionName, which exists only from API 21, so callers must guard all
     * three getters by platform version.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getAvatarViewPair() {
        return new Pair<>(iv_profile, iv_profile.getTransitionName());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getCoverViewPair() {
        return new Pair<>(iv_cover, iv_cover.getTransitionName());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getNameViewPair() {
        return new Pair<>(tv_name, tv_name.getTransitionName());
    }

    public TextView getNameView() {
        return tv_name;
    }

    public void setBanned(boolean isBanned) {
        if (isBanned) ViewController.showView(iv_banned);
        else ViewController.hideView(iv_banned);
    }

    private void showImagePreview(String url){
        // Null or empty URLs are ignored. Otherwise the media fragment opens in a detail activity
        // for that one URL.
        if (!TextUtils.isEmpty(url)) {
            Bundle dataBundle = FragmentShowMedia.createShowMediaFragmentBundle(url, null, 1, null);
            DetailActivityNoCollapsing.openWithFragment(context, FragmentShowMedia.class.getName(), dataBundle, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole switch, so each click is traced between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Dispatch is by view id, so only the cover and avatar ids react. Any other view falls
            // through to default.
            case R.id.iv_cover:
                showImagePreview(coverUrl); // Preview cover image
                break;
            case R.id.civ_profile_pic:
                showImagePreview(avatarUrl); // Preview profile image
                break;
            default: // Do nothing
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
