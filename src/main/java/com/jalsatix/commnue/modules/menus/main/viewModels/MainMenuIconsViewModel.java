/*
 * Shows a SandboxMenu section as a row of icons, inflating R.layout.item_main_menu_icons into a
 * MainMenuIconsViewHolder. Equality by menu id is inherited from BaseSandboxMenuViewModel.
 */
package com.jalsatix.commnue.modules.menus.main.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.viewHolders.MainMenuIconsViewHolder;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainMenuIconsViewModel extends BaseSandboxMenuViewModel<MainMenuIconsViewHolder> {

    /**
     * Only stores its arguments through the base constructor. The MainMenu is kept for
     * makeViewHolder.
     */
    public MainMenuIconsViewModel(Activity parentActivity, SandboxMenu model, MainMenu mainMenu) {
        super(parentActivity, model, mainMenu);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_main_menu_icons;
    }

    @Override
    protected MainMenuIconsViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching to the parent and hands the holder the activity, adapter and
        // MainMenu.
        return new MainMenuIconsViewHolder(inflater.inflate(getLayoutRes(), parent, false),
                activity, adapter, mainMenu);
    }
}
