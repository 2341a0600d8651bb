/*
 * Shows a SandboxMenu as a vertical list nested inside this holder. findViews gives the inner
 * RecyclerView a LinearLayoutManager. updateView creates one MainMenuListAdapter on the first bind
 * and reuses it afterwards, replacing its data with one MainMenuListItemViewModel per menu item,
 * in the same order.
 */
package com.jalsatix.commnue.modules.menus.main.viewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.main.adapters.MainMenuListAdapter;
import com.jalsatix.commnue.modules.menus.main.viewModels.MainMenuListItemViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainMenuListViewHolder extends BaseFlexibleViewHolder<SandboxMenu>
{
    private MainMenu mainMenu;

    private RecyclerView rv_items;
    private MainMenuListAdapter mainMenuListAdapter;

    public MainMenuListViewHolder(View itemView, Activity activity, FlexibleAdapter adapter,
                                  MainMenu mainMenu)
    {
        super(itemView, activity, adapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View rootView)
    {
        super.findViews(rootView);
        rv_items = (RecyclerView) rootView.findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void updateView()
    {
        super.updateView();
        SandboxMenu model = getModel();
        // The model is read without a null check, so this holder must always be bound to a menu.
        List<SandboxMenuItem> sandboxMenuItems = model.getSandboxMenuItems();
        // The adapter has to exist before updateItems runs, because updateItems calls it directly.
        assertAdapter();
        updateItems(sandboxMenuItems);
    }

    private void updateItems(List<SandboxMenuItem> sandboxMenuItems)
    {
        // A null or empty item list clears the adapter by passing null, rather than an empty list.
        if (CollectionUtils.isEmpty(sandboxMenuItems))
        {
            mainMenuListAdapter.updateDataSet(null);
        } else
        {
            // Each item is wrapped together with the activity and the MainMenu, so the rows can
            // open items on tap.
            List<MainMenuListItemViewModel> items = new ArrayList<>();
            for (int i = 0; i < sandboxMenuItems.size(); i++)
            {
                SandboxMenuItem sandboxMenuItem = sandboxMenuItems.get(i);
                items.add(new MainMenuListItemViewModel(activity, sandboxMenuItem, mainMenu));
            }
            mainMenuListAdapter.updateDataSet(items);
        }
    }

    private void assertAdapter()
    {
        // The adapter is created and attached only once. Later binds only swap its data set.
        if (mainMenuListAdapter == null)
        {
            mainMenuListAdapter = new MainMenuListAdapter(new ArrayList<>());
            rv_items.setAdapter(mainMenuListAdapter);
        }
    }
}
