/*
 * Wraps a MainProfileAccountHeadModel as a menu view model so the profile header can sit in a
 * FlexibleAdapter list. Its holder is inflated from R.layout.item_profile_menu_header without
 * attaching it to the parent, which leaves attachment to the list.
 */
package com.jalsatix.commnue.modules.user.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.jalsatix.commnue.modules.user.ViewHolders.MainProfileHeaderViewHolder;
import com.jalsatix.commnue.modules.user.models.MainProfileAccountHeadModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainProfileHeaderViewModel extends BaseSandboxMenuViewModel<MainProfileHeaderViewHolder> {
	/**
	 * Accepts only the header model type, although the base class also takes a plain SandboxMenu,
	 * as MainProfileMenuViewModel shows.
	 */
	public MainProfileHeaderViewModel(Activity activity, MainProfileAccountHeadModel item, MainMenu mainMenu) {
		super(activity, item, mainMenu);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_profile_menu_header;
	}

	@Override
	protected MainProfileHeaderViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
		return new MainProfileHeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu);
	}
}
