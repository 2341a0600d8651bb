/*
 * Shows a SandboxMenu section as a list block, inflating R.layout.item_main_menu_list into a
 * MainMenuListViewHolder. Equality by menu id is inherited from BaseSandboxMenuViewModel.
 */
package com.jalsatix.commnue.modules.menus.main.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.viewHolders.MainMenuListViewHolder;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainMenuListViewModel extends BaseSandboxMenuViewModel<MainMenuListViewHolder> {
    /**
     * Only forwards its arguments to the base constructor.
     */
    public MainMenuListViewModel(Activity activity, SandboxMenu item, MainMenu mainMenu) {
        super(activity, item, mainMenu);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_main_menu_list;
    }

    @Override
    protected MainMenuListViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching to the parent and passes the activity, adapter and MainMenu
        // to the holder.
        return new MainMenuListViewHolder(inflater.inflate(getLayoutRes(), parent, false),
                activity, adapter, mainMenu);
    }
}
