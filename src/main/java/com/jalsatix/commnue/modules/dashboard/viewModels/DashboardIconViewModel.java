/*
 * Wraps a single SandboxMenuItem, not a whole SandboxMenu, as one icon cell on the dashboard. It
 * returns the icon layout and a DashboardIconViewHolder, and it passes null to the base class as
 * its third argument.
 */
package com.jalsatix.commnue.modules.dashboard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.dashboard.viewHolders.DashboardIconViewHolder;
import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuItemViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DashboardIconViewModel extends BaseSandboxMenuItemViewModel<DashboardIconViewHolder>
{
    public DashboardIconViewModel(Activity activity, SandboxMenuItem item)
    {
        super(activity, item, null);
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.item_dashboard_icons_item;
    }

    @Override
    protected DashboardIconViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent)
    {
        // The layout comes from getLayoutRes() rather than a fixed id. A subclass that overrides
        // it, such as DashboardSmallIconViewModel, therefore inflates its own layout into the same
        // holder type.
        return new DashboardIconViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }
}
