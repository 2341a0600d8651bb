/*
 * Turns a SandboxMenu into a dashboard banner row. It supplies the banner layout and a
 * DashboardBannerViewHolder that holds the activity and the adapter, and the base class receives
 * null as its third argument.
 */
package com.jalsatix.commnue.modules.dashboard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.dashboard.viewHolders.DashboardBannerViewHolder;
import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DashboardBannerViewModel extends BaseSandboxMenuViewModel<DashboardBannerViewHolder>
{

    public DashboardBannerViewModel(Activity activity, SandboxMenu item)
    {
        super(activity, item, null);
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.item_dashboard_banner;
    }

    @Override
    protected DashboardBannerViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent)
    {
        // The layout is looked up through getLayoutRes() and inflated without attaching, so the
        // RecyclerView stays the one that adds the view to the parent.
        return new DashboardBannerViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }
}
