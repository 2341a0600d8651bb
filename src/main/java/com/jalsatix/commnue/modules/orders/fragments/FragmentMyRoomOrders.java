/*
 * Lists the current user's used rooms, with swipe-to-refresh and page-by-page loading at the
 * bottom of the list. A refresh calls MyRoomOrdersRequest with offset -1, and the reply's object
 * is compared with that value to tell a first page from a later one. A first page is cached in
 * OrdersPreferences and replaces the list; a later page is appended. Scrolling to the last row
 * calls onLoadMore with the current item count as the offset, until an empty later page marks the
 * end. The swipe layout's refreshing flag also guards against overlapping page loads, and it is
 * cleared on success, on error and when there is no network.
 */
package com.jalsatix.commnue.modules.orders.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.UsedRoomModel;
import com.caltevan.network.parsers.UsedRoomsParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.orders.adapters.MyRoomsAdapter;
import com.jalsatix.commnue.modules.orders.storage.OrdersPreferences;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.MyRoomOrdersRequest;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMyRoomOrders extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Offset meaning "first page"; onSuccess recognises a first-page reply by an object equal to
     * this value.
     */
    private static int NO_OFFSET = -1;
    private SwipeRefreshLayout srl_main;

    public FragmentMyRoomOrders() {
    }

    protected RelativeLayout tv_empty_banner;

    private RecyclerView rv_items;

    /**
     * Every row shown so far, shared with the adapter; allOrders holds only the most recently
     * parsed page.
     */
    private List<UsedRoomModel> items = new ArrayList<>();
    private List<UsedRoomModel> allOrders;

    private MyRoomsAdapter adapter;

    private LinearLayoutManager layoutManager;

    private String empty_banner_text = "";

    private OrdersPreferences ordersPreferences;
    /**
     * Makes the "nothing more" snack appear once per arrival at the end, not on every scroll-state
     * change.
     */
    private boolean endOfListSnackShowed = false;
    private boolean endOfListReached;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_rooms_orders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ordersPreferences = OrdersPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
        empty_banner_text = getString(R.string.str_no_rooms);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Shows the cached first page at once; the live request is sent from onResume.
        loadSavedOrderList();
        return view;
    }

    private void loadSavedOrderList() {
        processGetMyRoomOrders(ordersPreferences.getUserRoomOrdersResponse(), true);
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
    protected void findViews(View view) {
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        tv_empty_banner = (RelativeLayout) view.findViewById(R.id.tv_empty_banner);
        rv_items = view.findViewById(R.id.rv_items);
        adapter = new MyRoomsAdapter(baseActivity, items);
        rv_items.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_used_rooms);

        // Reloads the first page each time the fragment comes back to the foreground.
        onRefresh();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_main.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Only the final row counts as the bottom: with 10 rows, the last visible position
                // must be 9. An empty list never triggers loading.
                if (totalItemCount == 0 || lastVisibleItem < totalItemCount - 1) {
                    // ignore this, the user does not scroll to the bottom
                    return;
                }
                if (endOfListReached) {
                    if (!endOfListSnackShowed) {
                        SnackUtils.showSnackToast(parentView, R.string.str_nothing_more_to_show, true);
                        endOfListSnackShowed = true;
                    }
                } else {
                    onLoadMore();
                    endOfListSnackShowed = false;
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onRefresh() {
        onRequestRefresh(NO_OFFSET);
    }

    protected void refreshAdapter() {
        // Skips the notify while the fragment is not visible.
        if (adapter != null && isVisible()) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void onRequestRefresh(int offset) {
        MyRoomOrdersRequest.getMyRoomOrders(context, this, offset);
    }

    public void onLoadMore() {
        SwipeRefreshLayout empstatSwipeLayout = srl_main;
        // Checking and setting the refreshing flag together stops a second page request while one
        // is pending; the flag is reset in onSuccess and in onErrorUI.
        synchronized (empstatSwipeLayout) {
            if (empstatSwipeLayout.isRefreshing()) {
                return;
            } else {
                empstatSwipeLayout.setRefreshing(true);
            }
        }
        // The number of rows already held becomes the next offset: for example, 20 loaded rows
        // request offset 20.
        onRequestRefresh(items.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    protected void processGetMyRoomOrders(JSONArray response, boolean firstPage) {
        allOrders = UsedRoomsParser.parseUsedRooms(response);
        // A first page resets the end-of-list state and drops the old rows; later pages are
        // appended.
        if (firstPage) {
            endOfListReached = false;
            endOfListSnackShowed = false;
            items.clear();
        }
        items.addAll(allOrders);
        // Only an empty later page ends pagination; an empty first page just shows the banner.
        if (!firstPage && allOrders.isEmpty()) {
            endOfListReached = true;
        }
        if (items.size() <= 0) {
            showEmptyListBanner();
        } else {
            showList();
        }
        refreshAdapter();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if (MyRoomOrdersRequest.TAG_MY_ROOM_ORDERS.equals(tag)) {
            SwipeRefreshLayout empstatSwipeLayout = srl_main;
            empstatSwipeLayout.setRefreshing(false);
            // Integer.valueOf(-1).equals(object) is false for a null or non-Integer object, so
            // such replies are treated as later pages and appended.
            boolean firstPage = Integer.valueOf(NO_OFFSET).equals(object);
            if (firstPage) {
                // Only the first page is cached, and that cached page is what loadSavedOrderList
                // shows on the next start.
                ordersPreferences.saveUserUserRoomOrdersResponse(response);
            }
            processGetMyRoomOrders(response, firstPage);
        } else if (MyRoomOrdersRequest.TAG_SEARCH_MY_ROOM_ORDERS.equals(tag)) {
            List<UsedRoomModel> newItems = UsedRoomsParser.parseUsedRooms(response);
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
            if (items.size() <= 0) {
                showEmptyListBanner();
            } else {
                showList();
            }
            refreshAdapter();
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
        onErrorUI();
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        onErrorUI();
    }

    private void onErrorUI() {
        // Keeps any rows already loaded after a failure, and falls back to the banner only when
        // there are none.
        if (items.size() <= 0) {
            showEmptyListBanner();
        } else {
            showList();
        }
        srl_main.setRefreshing(false);
    }
}
