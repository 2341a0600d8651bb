/*
 * Compound RelativeLayout that shows a user's avatar and name and exposes the info container so
 * subclasses can append more lines. The constructor inflates basic_user_view, finds the avatar,
 * container and name views, then applies avatar, name and text size from XML attributes. Later
 * calls set these directly or fill them from a UserProfileModel through updateView, which chooses
 * a local service icon or a remote avatar URL. The Pair getters return views with their transition
 * names for shared-element animations.
 */
package com.jalsatix.commnue.modules.user.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;

public class BasicUserView extends RelativeLayout {
	protected LayoutInflater mInflater;
	protected ViewGroup rootView;

	protected ImageView iv_profile;
	protected LinearLayout ll_user_infos;
	protected TextView tv_name;

	protected int defaultImageResId = R.drawable.ic_default_avatar;

	public BasicUserView(final Context context) {
		this(context, null);
	}

	public BasicUserView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BasicUserView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mInflater = LayoutInflater.from(context);

		// Inflated without attaching, so the call returns the layout's own root as a ViewGroup; it
		// is searched for child views and then attached by addView.
		rootView = (ViewGroup) mInflater.inflate(R.layout.basic_user_view, this, false);

		iv_profile = (ImageView) rootView.findViewById(R.id.civ_profile_pic);
		ll_user_infos = (LinearLayout) rootView.findViewById(R.id.ll_user_info_list);
		// The name is looked up inside the info container, so the layout must nest tv_name under
		// ll_user_info_list.
		tv_name = (TextView) ll_user_infos.findViewById(R.id.tv_name);

		addView(rootView);
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BasicUserView, 0, 0);
		try {
			// attribute indices: 0 avatar, 1 name, 2 text size
			setUserAvatar(typedArray.getResourceId(0, android.R.color.darker_gray));
			String name = typedArray.getString(1);
			setName(name);
			float textSize = typedArray.getDimension(2, 0); // px
			// A missing size yields 0, which leaves the layout's own text size untouched.
			if (textSize > 0) {
				tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		} finally {
			typedArray.recycle();
		}
	}

	public void setAvatarBorderWidth(final int px) {
	}

	public ImageView getIv_profile() {
		return iv_profile;
	}

	public void updateView(final UserProfileModel profile) {
		setName(profile != null ? profile.getName() : null);
		setAvatar(profile);
	}

	public void setAvatar(final UserProfileModel profile) {
		// A null profile is not a service account, so it falls through to the URL branch with user
		// id -1.
		if (isServiceAccount(profile)) {
			setUserAvatar(R.drawable.ic_service_default);
		} else {
			String largeAvtar = MemberAvatarController.largeUrl(profile != null ? profile.getUser_id() : -1);
			setUserAvatarUrl(largeAvtar);
		}
	}

	/**
	 * True only when the profile's jid contains "service"; a null profile gives false.
	 */
	private boolean isServiceAccount(final UserProfileModel profile) {
		return profile == null ? false : profile.getJid().contains("service");
	}

	@Override
	public ViewGroup getRootView() {
		return rootView;
	}

	public LinearLayout getUserInfosContainer() {
		return ll_user_infos;
	}

	public void setName(final String name) {
		tv_name.setText(name);
	}

	public void setNameTextSizeByPx(final float textSizePx) {
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
	}

	public void setUserAvatarUrl(final String imageUrl) {
		// Uses the application context and passes defaultImageResId and the app-wide
		// isUserImageChange flag along to ImageController.
		ImageController.setImageThumbnailOfUser(SandboxApp.context.getApplicationContext(),
				iv_profile, imageUrl, defaultImageResId, SandboxApp.isUserImageChange);
	}

	public void setUserAvatar(@DrawableRes final int resId) {
		iv_profile.setImageResource(resId);
	}

	public String getName() {
		return tv_name.getText().toString();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Pair<View, String> getNameViewPair() {
		return new Pair<View, String>(tv_name, tv_name.getTransitionName());
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Pair<View, String> getAvatarViewPair() {
		return new Pair<View, String>(iv_profile, iv_profile.getTransitionName());
	}

	public void setDefaultImageResId(@DrawableRes final int resId) {
		defaultImageResId = resId;
	}
}
