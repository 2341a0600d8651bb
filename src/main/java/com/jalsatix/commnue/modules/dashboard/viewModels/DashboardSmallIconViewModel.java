/*
 * Reuses DashboardIconViewModel with a small-icon layout. The inherited makeViewHolder reaches
 * this layout through getLayoutRes().
 */
package com.jalsatix.commnue.modules.dashboard.viewModels;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;

public class DashboardSmallIconViewModel extends DashboardIconViewModel
{
    public DashboardSmallIconViewModel(Activity activity, SandboxMenuItem item)
    {
        super(activity, item);
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.item_dashboard_small_icons_item;
    }
}
