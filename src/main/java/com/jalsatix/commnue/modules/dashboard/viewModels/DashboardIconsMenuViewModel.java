/*
 * Acts as a FlexibleAdapter header item for one SandboxMenu shown as a block of icons. The
 * constructor keeps the activity and the menu and marks the header as not hidden. createViewHolder
 * inflates the icons layout into a DashboardIconsViewHolder, and bindViewHolder hands the menu to
 * that holder before asking it to redraw. Two items count as equal by their menu ids.
 */
package com.jalsatix.commnue.modules.dashboard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.dashboard.viewHolders.DashboardIconsViewHolder;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;

import java.util.List;

public class DashboardIconsMenuViewModel extends AbstractHeaderItem<DashboardIconsViewHolder>
{
    private SandboxMenu sandboxMenu;
    private Activity activity;

    public DashboardIconsMenuViewModel(Activity activity, SandboxMenu sandboxMenu)
    {
        super();
        setHidden(false);
        this.activity = activity;
        this.sandboxMenu = sandboxMenu;
    }

    @Override
    public boolean equals(Object inObject)
    {
        // An item whose menu is null equals nothing, not even itself, and a different class is
        // never equal.
        if (!(inObject instanceof DashboardIconsMenuViewModel) || sandboxMenu == null) {
            return false;
        }
        SandboxMenu rightSandboxMenu = ((DashboardIconsMenuViewModel) inObject).sandboxMenu;
        // Only the ids are compared: two models with different SandboxMenu objects that share an
        // id, for example 5 and 5, are equal.
        return rightSandboxMenu != null && sandboxMenu.getId() == rightSandboxMenu.getId();
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.item_dashboard_icons;
    }

    @Override
    public DashboardIconsViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent)
    {
        // Returns null instead of inflating when no inflater is supplied.
        return inflater != null ? new DashboardIconsViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter) : null;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, DashboardIconsViewHolder viewHolder, int position, List payloads)
    {
        // The model is set before updateView so the holder draws this menu. Position and payloads
        // are ignored, so each bind rebuilds the whole view.
        viewHolder.setModel(sandboxMenu);
        viewHolder.updateView();
    }
}
