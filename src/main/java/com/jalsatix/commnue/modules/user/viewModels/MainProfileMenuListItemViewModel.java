/*
 * Turns a single SandboxMenuItem into one row of the profile menu. It builds a
 * MainProfileListItemViewHolder from R.layout.main_profile_inner_list_item, inflated unattached,
 * and passes along the activity, adapter and main menu held by the base class.
 */
package com.jalsatix.commnue.modules.user.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuItemViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.user.ViewHolders.MainProfileListItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainProfileMenuListItemViewModel extends BaseSandboxMenuItemViewModel<MainProfileListItemViewHolder> {
	public MainProfileMenuListItemViewModel(Activity activity, SandboxMenuItem item, MainMenu mainMenu) {
		super(activity, item, mainMenu);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.main_profile_inner_list_item;
	}

	@Override
	protected MainProfileListItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
		return new MainProfileListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu);
	}
}
