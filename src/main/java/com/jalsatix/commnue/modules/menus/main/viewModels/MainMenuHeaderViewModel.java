/*
 * Shows the profile header section, inflating R.layout.item_main_menu_header into a
 * MainMenuHeaderViewHolder. Its data is a MainMenuHeaderModel. Because that model is a
 * SandboxMenu, the header inherits equality by numeric menu id from BaseSandboxMenuViewModel.
 */
package com.jalsatix.commnue.modules.menus.main.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.viewHolders.MainMenuHeaderViewHolder;
import com.jalsatix.commnue.modules.menus.models.MainMenuHeaderModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainMenuHeaderViewModel extends BaseSandboxMenuViewModel<MainMenuHeaderViewHolder> {

    /**
     * The header model is passed up as a plain SandboxMenu. The holder receives the activity,
     * adapter and the stored MainMenu.
     */
    public MainMenuHeaderViewModel(Activity parentActivity, MainMenuHeaderModel model, MainMenu mainMenu) {
        super(parentActivity, model, mainMenu);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_main_menu_header;
    }

    @Override
    protected MainMenuHeaderViewHolder makeViewHolder(final FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching to the parent, so the adapter stays in charge of adding the
        // view.
        return new MainMenuHeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false),
                activity, adapter, mainMenu);
    }
}
