/*
 * Shows the user's orders filtered by a status taken from the fragment arguments. It adds a search
 * box that narrows the list by order number, swipe-to-refresh, and loading of further pages at the
 * bottom. Two lists are kept: items holds every loaded order, and visibleItems, which the adapter
 * shows, holds those whose order number contains the current query. A first page (offset 0) is
 * cached per status in OrdersPreferences and replaces both lists; later pages use the loaded count
 * as the offset and are appended and filtered. An empty page marks the end, and the swipe layout's
 * refreshing flag blocks overlapping page loads.
 */
package com.jalsatix.commnue.modules.orders.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.OrderModel;
import com.caltevan.network.parsers.OrdersParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.orders.adapters.OrdersAdapter;
import com.jalsatix.commnue.modules.orders.storage.OrdersPreferences;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.OrdersRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOrderList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, View.OnTouchListener {

    /**
     * Argument key for the status filter; without arguments, status stays null and is passed to
     * the request and the cache as it is.
     */
    public static final String PARAM_STATUS = "status";

    private AppCompatTextView tv_empty_banner;
    private SwipeRefreshLayout srl_refresh_layout;
    private RecyclerView rv_items;
    private SearchView sv_search;

    private final List<OrderModel> items = new ArrayList<>();
    /**
     * Subset of items matching the search query; this is the list the adapter is built on.
     */
    private final List<OrderModel> visibleItems = new ArrayList<>();

    private OrdersAdapter ordersAdapter;
    private OrdersPreferences ordersPreferences;
    private LinearLayoutManager layoutManager;
    private boolean endOfListReached;
    private boolean endOfListSnackShowed = false;
    private String status = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            status = args.getString(PARAM_STATUS);
        }
        super.onCreate(savedInstanceState);
        ordersPreferences = OrdersPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Cached orders for this status appear at once, and onRefresh then fetches the first page.
        loadSavedOrderList();
        onRefresh();
        return view;
    }

    private void loadSavedOrderList() {
        processOrderListResponse(ordersPreferences.getOrderListByStatus(status), true);
    }

    @Override
    public void handleMessage(final Message msg) {

    }

    @Override
    protected void findViews(final View view) {
        tv_empty_banner = view.findViewById(R.id.tv_empty_banner);
        sv_search = view.findViewById(R.id.sv_search);
        ViewController.showView(sv_search);
        srl_refresh_layout = view.findViewById(R.id.srl_refresh_layout);
        rv_items = view.findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(getContext());
        rv_items.setLayoutManager(layoutManager);
        if (ordersAdapter == null) {
            // The adapter shows visibleItems, not items, so searching only changes what is
            // displayed.
            ordersAdapter = new OrdersAdapter(getActivity(), visibleItems);
            ordersAdapter.setHasStableIds(true);
        }
        rv_items.setAdapter(ordersAdapter);
        srl_refresh_layout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    private void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
    }

    private void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sv_search.setOnTouchListener(this);
        sv_search.setOnQueryTextListener(this);
        srl_refresh_layout.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Fires only when the last row is visible and more than five rows are shown; the
                // count comes from the adapter, so it is the filtered count.
                if (totalItemCount > 5 && lastVisibleItem >= totalItemCount - 1) {
                    if (endOfListReached) {
                        if (!endOfListSnackShowed) {
                            SnackUtils.showSnackToast(srl_refresh_layout, getString(R.string.str_nothing_more_to_show), true);
                            endOfListSnackShowed = true;
                        }
                    } else {
                        onLoadMore();
                        endOfListSnackShowed = false;
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Offset 0 marks the first page; onSuccess compares the returned object with 0 to decide
        // whether to cache and replace.
        OrdersRequests.getMyOrders(activity, this, status, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onLoadMore() {
        SwipeRefreshLayout empstatSwipeLayout = srl_refresh_layout;
        // Checking and setting the refreshing flag together prevents a second page request while
        // one is outstanding; onSuccess, onError and onNetworkUnAvailable clear it.
        synchronized (empstatSwipeLayout) {
            if (empstatSwipeLayout.isRefreshing()) {
                return;
            } else {
                empstatSwipeLayout.setRefreshing(true);
            }
        }
        // The offset is the unfiltered loaded count, so orders hidden by the search still count:
        // for example, 30 loaded orders with 4 visible request offset 30.
        OrdersRequests.getMyOrders(activity, this, status, items.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    protected void processOrderListResponse(JSONArray response, boolean firstPage) {
        List<OrderModel> newItems = OrdersParser.parseOrders(response);
        // A first page clears both lists and the end-of-list flags before the new orders are
        // added.
        if (firstPage) {
            endOfListReached = false;
            endOfListSnackShowed = false;
            items.clear();
            visibleItems.clear();
        }
        if (newItems.size() == 0) { //receiving 0 items indicates that the pagination has reached the end
            endOfListReached = true;
        }
        items.addAll(newItems);
        // Only the new orders are filtered with the current query and appended to visibleItems; an
        // empty query matches every order, because any string contains the empty string.
        String query = sv_search.getQuery().toString();
        for (OrderModel model : newItems) {
            if (model.getOrder_number().contains(query)) {
                visibleItems.add(model);
            }
        }
        ordersAdapter.notifyDataSetChanged();

        if (visibleItems.isEmpty()) {
            showEmptyListBanner();
        } else {
            showList();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("get_my_orders".equals(tag)) {
            SwipeRefreshLayout empstatSwipeLayout = srl_refresh_layout;
            empstatSwipeLayout.setRefreshing(false);
            // A null or non-Integer object is not equal to 0, so it is handled as a later page.
            boolean firstPage = Integer.valueOf(0).equals(object);
            if (firstPage) {
                ordersPreferences.saveOrderListByStatus(response, status);
            }
            processOrderListResponse(response, firstPage);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, object, isConnectedToInternet);
        srl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        srl_refresh_layout.setRefreshing(false);
        // Unlike a lost connection, an error always swaps the list for the banner, even when
        // orders are loaded.
        showEmptyListBanner();
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        search(query);
        // Returning false lets SearchView carry out its own default handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        search(newText);
        return false;
    }

    /**
     * Rebuilds visibleItems from the full items list by substring match on the order number, then
     * shows either the banner or the list. An empty query keeps every order.
     */
    private void search(final String query) {
        if (TextUtils.isEmpty(query)) {
            visibleItems.clear();
            visibleItems.addAll(items);
            ordersAdapter.notifyDataSetChanged();
        }
        visibleItems.clear();
        for (OrderModel model : items) {
            String order_id = model.getOrder_number();
            if (order_id.contains(query) || order_id.equals(query)) {
                visibleItems.add(model);
                ordersAdapter.notifyDataSetChanged();
            }
        }
        if (visibleItems.isEmpty()) {
            showEmptyListBanner();
        } else {
            showList();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch expands the search view. The click is replayed on ACTION_UP, and returning
        // false lets the view process the touch as well.
        sv_search.setIconified(false);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }
}
