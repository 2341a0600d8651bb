/*
 * Wraps one SandboxMenuItem in a row that inflates R.layout.layout_order_recycler and builds a
 * MainChildRecyclerViewHolder for it. It extends BaseViewModel directly instead of
 * BaseSandboxMenuItemViewModel. It therefore keeps its own MainMenu field and its own equality,
 * which uses the same key-name rule.
 */
package com.jalsatix.commnue.modules.menus.main.viewModels;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.viewHolders.MainChildRecyclerViewHolder;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainChildRecyclerViewModel extends BaseViewModel<MainChildRecyclerViewHolder, SandboxMenuItem> {
    /**
     * Passed through to the view holder so the row can reach the main menu.
     */
    protected MainMenu mainMenu;
    public MainChildRecyclerViewModel(Activity parentActivity, SandboxMenuItem model, MainMenu mainMenu) {
        super(parentActivity, model);
        this.mainMenu = mainMenu;
    }

    @Override
    protected MainChildRecyclerViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The layout is inflated against the parent for its layout parameters but not attached,
        // since attachToRoot is false and the adapter attaches it. The holder also gets the
        // activity, adapter, a false flag and the MainMenu.
        return new MainChildRecyclerViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),
                activity, adapter, false, mainMenu);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_order_recycler;
    }

    @Override
    public boolean equals(Object inObject) {
        // Only another MainChildRecyclerViewModel can match. Rows from the
        // BaseSandboxMenuItemViewModel family never equal this one even with the same key.
        if (inObject instanceof MainChildRecyclerViewModel && item != null) {
            MainChildRecyclerViewModel inViewModel = (MainChildRecyclerViewModel) inObject;
            SandboxMenuItem inItem = inViewModel.item;
            if (inItem != null) {
                // Matching is by key name. Items whose keys were both parsed to the unknown
                // constant, or both left null, compare equal.
                return TextUtils.equals(item.getKeyName(), inItem.getKeyName());
            }
        }
        return false;
    }
}
