/*
 * Shows a single SandboxMenuItem as a drawer list entry, inflating R.layout.left_drawer_list_item
 * into a MainMenuListItemViewHolder. Equality by key name comes from BaseSandboxMenuItemViewModel.
 */
package com.jalsatix.commnue.modules.menus.main.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.viewHolders.MainMenuListItemViewHolder;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainMenuListItemViewModel extends BaseSandboxMenuItemViewModel<MainMenuListItemViewHolder> {
    /**
     * Only forwards its arguments to the base constructor. The item and MainMenu end up in fields
     * the holder creation reads.
     */
    public MainMenuListItemViewModel(Activity activity, SandboxMenuItem item, MainMenu mainMenu) {
        super(activity, item, mainMenu);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.left_drawer_list_item;
    }

    @Override
    protected MainMenuListItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching to the parent. The adapter attaches the returned holder's
        // view itself.
        return new MainMenuListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false),
                activity, adapter, mainMenu);
    }
}
