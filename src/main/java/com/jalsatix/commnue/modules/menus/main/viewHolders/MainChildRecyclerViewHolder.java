/*
 * Binds a parent SandboxMenuItem to a nested three-column grid of its child items. findViews
 * builds the inner RecyclerView and its adapter once per holder; each updateView then keeps only
 * children whose status is exactly "active" and wraps each one in an OrderIconsViewModel. The
 * MainMenu host is carried into every child model so taps in the grid reach the same callbacks as
 * the rest of the menu.
 */
package com.jalsatix.commnue.modules.menus.main.viewHolders;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.user.adapters.OrderIconsAdapter;
import com.jalsatix.commnue.modules.user.models.OrderIconsViewModel;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainChildRecyclerViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem> {

    private static final String ACTIVE = "active";
    private RecyclerView rv_orders;
    private OrderIconsAdapter orderIconsAdapter;
    private MainMenu mainMenu;

    public MainChildRecyclerViewHolder(View view, Activity activity, FlexibleAdapter adapter, boolean stickyHeader, MainMenu mainMenu) {
        super(view, activity, adapter, stickyHeader);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View view) {
        // The base class runs first; the adapter and layout manager must exist here before
        // updateView can push data.
        super.findViews(view);
        rv_orders = (RecyclerView)view.findViewById(R.id.rv_items);
        orderIconsAdapter = new OrderIconsAdapter(new ArrayList<>());
        // Three columns fixed; with, say, 5 active children the grid shows two rows of 3 and 2.
        rv_orders.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_orders.setAdapter(orderIconsAdapter);
    }

    @Override
    public void updateView() {
        // super.updateView runs first and getModel is then used for the children, so the model
        // must already be set on the holder.
        super.updateView();
        SandboxMenuItem detail = getModel();
        updateOrderIconList(detail.getSandboxMenuItems());
        // A full refresh follows the data swap, redrawing every cell even when few changed.
        orderIconsAdapter.notifyDataSetChanged();
    }
    private void updateOrderIconList(List<SandboxMenuItem> currentOrderIconsViewModel) {
        // A null child list clears the grid, as does an empty list.
        if (currentOrderIconsViewModel != null) {
            List<OrderIconsViewModel> tempOrderIconsViewModel = new ArrayList<>();
            List<SandboxMenuItem> orderIconsList = new ArrayList<>();
            for (int i = 0; i < currentOrderIconsViewModel.size(); i++) {
                // TextUtils.equals returns false for a null status, so children with no status are
                // dropped along with any other value; original order is kept.
                if (TextUtils.equals(ACTIVE, currentOrderIconsViewModel.get(i).getStatus())){
                    orderIconsList.add(currentOrderIconsViewModel.get(i));
                }
            }

            for (int i = 0; i < orderIconsList.size(); i++) {
                // Each model also gets the active count. For example, 5 children with 3 active
                // give 3 models, each told the count is 3.
                tempOrderIconsViewModel.add(new OrderIconsViewModel(activity, orderIconsList.get(i), mainMenu, orderIconsList.size()));
            }

            // The whole data set is replaced, so children from the previously bound parent never
            // linger in a recycled holder.
            orderIconsAdapter.updateDataSet(tempOrderIconsViewModel);

        } else {
            orderIconsAdapter.updateDataSet(new ArrayList<>());
        }
    }
}
