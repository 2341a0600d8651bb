/*
 * Shows a SandboxMenu's items as an icon grid. On each updateView, a new MainMenuIconsAdapter is
 * built from the current model's items and the MainMenu, and attached to the grid.
 */
package com.jalsatix.commnue.modules.menus.main.viewHolders;

import android.app.Activity;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.adapters.MainMenuIconsAdapter;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.ui.views.ExpandableHeightGridView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class MainMenuIconsViewHolder extends BaseFlexibleViewHolder<SandboxMenu> {
    private ExpandableHeightGridView gv_drawer_icons;
    private MainMenu mainMenu;

    public MainMenuIconsViewHolder(View itemView, Activity activity,
                                   FlexibleAdapter adapter, MainMenu mainMenu) {
        super(itemView, activity, adapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        gv_drawer_icons = (ExpandableHeightGridView) rootView.findViewById(R.id.gv_drawer_icons);
    }

    @Override
    public void updateView() {
        super.updateView();
        SandboxMenu model = getModel();
        // The model is read without a null check, so this holder must always be bound to a menu.
        List<SandboxMenuItem> sandboxMenuItems = model.getSandboxMenuItems();
        // A fresh adapter on every bind replaces the previous one, so the grid always reflects the
        // current model's item list.
        MainMenuIconsAdapter gridAdapter = new MainMenuIconsAdapter(activity, sandboxMenuItems, mainMenu);
        gv_drawer_icons.setExpanded(true);
        gv_drawer_icons.setAdapter(gridAdapter);
    }
}
