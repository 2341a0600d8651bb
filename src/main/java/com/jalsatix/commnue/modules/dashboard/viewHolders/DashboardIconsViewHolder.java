/*
 * Shows a SandboxMenu's items as a horizontal row of icons inside a nested RecyclerView. A
 * layout-change listener on the inner list checks the row's parent. Under the view with id
 * sticky_header_container it rebuilds every icon as a small view model. Under any other parent, or
 * none, it uses normal ones. smallSize records the current mode and is reused when the row is
 * rebound.
 */
package com.jalsatix.commnue.modules.dashboard.viewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.dashboard.adapters.DashboardIconsAdapter;
import com.jalsatix.commnue.modules.dashboard.viewModels.DashboardIconViewModel;
import com.jalsatix.commnue.modules.dashboard.viewModels.DashboardSmallIconViewModel;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

public class DashboardIconsViewHolder extends BaseFlexibleViewHolder<SandboxMenu> implements View.OnLayoutChangeListener {

    //Views
    private RecyclerView rv_items;

    //Adapter
    private DashboardIconsAdapter adapter;

    //Variables
    private boolean smallSize = false;

    public DashboardIconsViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, true);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        rv_items = (RecyclerView) rootView.findViewById(R.id.rv_items);
        // Starts empty; updateView and onLayoutChange replace the data set.
        adapter = new DashboardIconsAdapter(new ArrayList<>());
        rv_items.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv_items.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rv_items.addOnLayoutChangeListener(this);
    }

    @Override
    public void updateView() {
        SandboxMenu sandboxMenu = getModel();
        List<SandboxMenuItem> sandboxMenuItemList = null;
        if (sandboxMenu != null) {
            sandboxMenuItemList = sandboxMenu.getSandboxMenuItems();
        }
        // Rebinding keeps the current mode, so a row already in the sticky header stays small.
        updateIconList(sandboxMenuItemList, smallSize);
        adapter.notifyDataSetChanged();
    }

    // Uses small icons while this view is shown inside the sticky header container
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewParent viewParent = rootView.getParent();
        SandboxMenu sandboxMenu = getModel();
        // With no ViewGroup parent, e.g. while detached, the row returns to normal size.
        if (!(viewParent instanceof ViewGroup)) {
            // Each branch rebuilds only when the mode actually changes, so repeated layout passes
            // do no extra work.
            if (!smallSize) return;
            smallSize = false;
            updateIconList(sandboxMenu != null ? sandboxMenu.getSandboxMenuItems() : null, false);
            rv_items.scrollBy(1, 0);
            return;
        }
        ViewGroup viewGroup = (ViewGroup) viewParent;
        switch (viewGroup.getId()) {
            case R.id.sticky_header_container: {
                if (smallSize) return;
                smallSize = true;
                updateIconList(sandboxMenu != null ? sandboxMenu.getSandboxMenuItems() : null, true);
                rv_items.scrollBy(1, 0);
            }
            break;
            default: {
                if (!smallSize) return;
                smallSize = false;
                updateIconList(sandboxMenu != null ? sandboxMenu.getSandboxMenuItems() : null, false);
                rv_items.scrollBy(1, 0);
            }
        }
    }


    private void updateIconList(List<SandboxMenuItem> sandboxMenuItems, boolean isSmall) {
        if (CollectionUtils.isEmpty(sandboxMenuItems)) {
            // A null or empty list clears the inner adapter through updateDataSet(null).
            adapter.updateDataSet(null);
        } else {
            // One view model per item in the same order, e.g. four items with isSmall true give
            // four DashboardSmallIconViewModel entries.
            List<DashboardIconViewModel> viewModels = new ArrayList<>();
            for (int i = 0; i < sandboxMenuItems.size(); i++) {
                if (isSmall) {
                    // DashboardSmallIconViewModel fits in this list because it is a
                    // DashboardIconViewModel subtype.
                    viewModels.add(new DashboardSmallIconViewModel(activity, sandboxMenuItems.get(i)));
                } else {
                    viewModels.add(new DashboardIconViewModel(activity, sandboxMenuItems.get(i)));
                }
            }
            adapter.updateDataSet(viewModels);
        }
    }
}
