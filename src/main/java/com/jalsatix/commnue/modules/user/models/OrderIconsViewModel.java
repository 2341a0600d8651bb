/*
 * Menu view model that renders one SandboxMenuItem as a row of order icons, inflating
 * R.layout.item_order_icons_item and handing its holder a showCount fixed at construction.
 */
package com.jalsatix.commnue.modules.user.models;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuItemViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.user.ViewHolders.OrderIconsViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class OrderIconsViewModel extends BaseSandboxMenuItemViewModel<OrderIconsViewHolder> {

    /**
     * Read only when makeViewHolder builds a holder, so a later change affects only holders
     * created after it.
     */
    int showCount;

    public OrderIconsViewModel(Activity activity, SandboxMenuItem item, MainMenu mainMenu, int showCount) {
        super(activity, item, mainMenu);
        this.showCount = showCount;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_icons_item;
    }


    @Override
    protected OrderIconsViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new OrderIconsViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu, showCount);
    }
}
