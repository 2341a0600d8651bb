/*
 * Profile header that adds title, company and address lines under the base header's name, shows
 * the cover image view and resizes the avatar to user_image_dimens. Each setter hides its line
 * when the text is null or empty. Both updateView overloads let the base fill the common fields
 * first, then set company and title; one takes the building directly, the other reads it from the
 * profile and can hide the address for list use.
 */
package com.jalsatix.commnue.modules.user.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.UserProfileModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.profile.views.BasicHeaderProfile;

public class UserProfileHeaderView extends BasicHeaderProfile {

	private TextView tv_company;
	private TextView tv_title;
	private TextView tv_address;

	private Resources resources;
	
	public UserProfileHeaderView(Context context) {
		this(context, null);
	}

	public UserProfileHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserProfileHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// findViews must run before resizeAvatar, since it sets the resources field that
		// resizeAvatar reads.
		findViews();
		resizeAvatar();
		ViewController.showView(iv_cover);
	}

	private void findViews() {
		resources = getResources();
		LinearLayout ll_user_info_list = getUserInfosContainer();

		// Each line is inflated unattached and added in turn, so they appear title, company,
		// address after what the container already holds.
		tv_title = (TextView) mInflater.inflate(R.layout.profile_title, ll_user_info_list, false);
		ll_user_info_list.addView(tv_title);

		tv_company = (TextView) mInflater.inflate(R.layout.profile_company, ll_user_info_list, false);
		ll_user_info_list.addView(tv_company);

		tv_address = (TextView) mInflater.inflate(R.layout.profile_address, ll_user_info_list, false);
		ll_user_info_list.addView(tv_address);
	}

	private void resizeAvatar() {
		ViewGroup.LayoutParams params = iv_profile.getLayoutParams();
		// getDimension returns pixels as a float and the cast truncates, so 47.9 becomes 47.
		params.height = (int) resources.getDimension(R.dimen.user_image_dimens);
		params.width = (int) resources.getDimension(R.dimen.user_image_dimens);
		iv_profile.setLayoutParams(params);
	}

	public void setCompany(String company) {
		// Visible only when the company is neither null nor empty; the text is set either way.
		ViewController.setVisible(!TextUtils.isEmpty(company), tv_company);
		tv_company.setText(company);
	}

	public void setTitle(String title) {
		ViewController.setVisible(!TextUtils.isEmpty(title), tv_title);
		tv_title.setText(title);
	}

	public void setAddress(String address) {
		ViewController.setVisible(!TextUtils.isEmpty(address), tv_address);
		ViewController.setText(tv_address, address);
	}

	@Override
	public void setGender(String gender) {
		super.setGender(gender);
	}

	@Override
	public void setCoverImage(String url) {
		super.setCoverImage(url);
	}

	@Override
	public void updateView(int currentUserId, UserProfileModel profile, CompaniesModel company, BuildingModel building) {
		super.updateView(currentUserId, profile, company, building);
		setCompany(company != null ? company.getName() : null);
		setTitle(profile != null ? profile.getJob_title() : null);
		setAddress(building != null ? building.getName() : null);
	}

	public void updateView(int currentUserId, UserProfileModel profile, CompaniesModel company, boolean isList) {
		// The building comes from the profile, so a null profile passes a null building to the
		// base update.
		BuildingModel model = profile != null ? profile.getBuilding() : null;
		super.updateView(currentUserId, profile, company, model);
		setCompany(company != null ? company.getName() : null);
		setTitle(profile != null ? profile.getJob_title() : null);
		// With isList true the address is hidden even when the profile has a building; otherwise a
		// non-null model also means profile is non-null for the getBuilding call.
		if (!isList) {
			setAddress(model != null ? profile.getBuilding().getName() : null);
		} else {
			ViewController.hideView(tv_address);
		}
	}

	@TargetApi(21)
	public Pair<View, String> getCompanyViewPair() {
		return new Pair<View, String>(tv_company, tv_company.getTransitionName());
	}

	@TargetApi(21)
	public Pair<View, String> getTitleViewPair() {
		return new Pair<View, String>(tv_title, tv_title.getTransitionName());
	}

	@TargetApi(21)
	public Pair<View, String> getAddressViewPair() {
		return new Pair<View, String>(tv_address, tv_address.getTransitionName());
	}
}
