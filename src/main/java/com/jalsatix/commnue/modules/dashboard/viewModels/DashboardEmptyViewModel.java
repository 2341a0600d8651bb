/*
 * Represents a SandboxMenu as a dashboard row with the shared empty layout. It builds a
 * DashboardEmptyViewHolder from that layout, the activity and the adapter, and passes null to the
 * base class as its third argument.
 */
package com.jalsatix.commnue.modules.dashboard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.dashboard.viewHolders.DashboardEmptyViewHolder;
import com.jalsatix.commnue.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DashboardEmptyViewModel extends BaseSandboxMenuViewModel<DashboardEmptyViewHolder>
{
    public DashboardEmptyViewModel(Activity activity, SandboxMenu item)
    {
        super(activity, item, null);
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.item_empty_layout;
    }

    @Override
    protected DashboardEmptyViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent)
    {
        // Passing false to inflate keeps the new view detached, and the RecyclerView attaches it
        // later when the holder is laid out.
        return new DashboardEmptyViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }
}
