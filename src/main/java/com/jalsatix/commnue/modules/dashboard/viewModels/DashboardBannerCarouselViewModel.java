/*
 * Supplies one dashboard row for a SandboxMenu, shown as a header banner. It names the layout to
 * inflate and builds a DashboardHeaderBannerViewHolder that holds the activity and the adapter.
 */
package com.jalsatix.commnue.modules.dashboard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.dashboard.viewHolders.DashboardHeaderBannerViewHolder;
import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DashboardBannerCarouselViewModel extends BaseSandboxMenuViewModel<DashboardHeaderBannerViewHolder>
{

    public DashboardBannerCarouselViewModel(Activity activity, SandboxMenu item)
    {
        // The base class always gets null as its third argument here, and the activity and the
        // menu are passed on as given.
        super(activity, item, null);
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.item_dashboard_header_banner;
    }

    @Override
    protected DashboardHeaderBannerViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent)
    {
        // Inflating with attachToRoot false gives the view the parent's layout params but does not
        // add it, because the RecyclerView adds the holder's view itself and an attached view
        // would throw.
        return new DashboardHeaderBannerViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }
}
