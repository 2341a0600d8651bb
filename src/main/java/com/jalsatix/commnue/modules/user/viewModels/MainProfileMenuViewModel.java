/*
 * Presents a whole SandboxMenu as one block of the profile screen. It inflates
 * R.layout.item_profile_menu_list unattached and gives MainProfileListViewHolder the activity,
 * adapter and main menu inherited from BaseSandboxMenuViewModel, taking a full menu rather than a
 * single item.
 */
package com.jalsatix.commnue.modules.user.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.user.ViewHolders.MainProfileListViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainProfileMenuViewModel extends BaseSandboxMenuViewModel<MainProfileListViewHolder> {
	public MainProfileMenuViewModel(Activity activity, SandboxMenu item, MainMenu mainMenu) {
		super(activity, item, mainMenu);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_profile_menu_list;
	}

	@Override
	protected MainProfileListViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
		return new MainProfileListViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu);
	}
}
