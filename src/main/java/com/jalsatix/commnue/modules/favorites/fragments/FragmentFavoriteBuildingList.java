/*
 * Shows the user's favorited buildings in a paged list with pull-to-refresh. findViews builds the
 * adapter over mList and sends the first request. Refreshing sends the same fresh request, and
 * scrolling to the end sends a load-more request. String responses are routed by tag: a fresh load
 * replaces mList through updateList, a load-more appends to it through addteList, and any other
 * response type ends as an empty result. mIsRequest lets only one request run at a time, and
 * endOfListReached stops further paging once a load-more returns nothing.
 */
package com.jalsatix.commnue.modules.favorites.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.google.gson.Gson;
import com.google.gson.jpush.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.modules.favorites.adapters.FavoritesBuildingAdapter;
import com.jalsatix.commnue.modules.favorites.models.FavoriteBuildingModel;
import com.jalsatix.commnue.modules.favorites.requests.GetUserFavorites;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentFavoriteBuildingList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private Gson mGson;
    private FavoritesBuildingAdapter mAdapter;
    private RecyclerView rv_items;
    /**
     * While this is set, refresh and load-more calls are dropped, so at most one favorites request
     * is in flight.
     */
    private boolean mIsRequest = false;
    /**
     * Shared with the adapter as its backing list, so it is cleared and filled in place rather
     * than replaced.
     */
    ArrayList<FavoriteBuildingModel> mList = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout srl_refresh_layout;
    private View relative_list_empty;
    private boolean endOfListReached = false;
    /**
     * Limits the "nothing more" snack to one showing each time the end is reached.
     */
    private boolean endOfListSnackShowed = false;
    public static final String TAG_GET_ITEMS = "tag_get_items";
    private String TAG_GET_ITEMS_MORE = "tag_get_items_more";

    /**
     * A JSON array or object response is not parsed; it is treated like an empty result and shows
     * the empty banner.
     */
    @Override
    public void onSuccess(String tag, Object requester, JSONArray response) {
        updateList(null);
    }

    @Override
    public void onSuccess(String tag, Object requester, JSONObject response) {
        updateList(null);
    }

    @Override
    public void onSuccess(String tag, Object requester, String response) {
        if (TAG_GET_ITEMS.equals(tag)) {
            // The anonymous TypeToken subclass carries the generic
            // ArrayList<FavoriteBuildingModel> type to Gson, which type erasure would otherwise
            // lose.
            ArrayList<FavoriteBuildingModel> items = mGson.fromJson(response, new TypeToken<ArrayList<FavoriteBuildingModel>>() {
            }.getType());
            updateList(items);
        } else if (TAG_GET_ITEMS_MORE.equals(tag)) {
            ArrayList<FavoriteBuildingModel> items = mGson.fromJson(response, new TypeToken<ArrayList<FavoriteBuildingModel>>() {
            }.getType());
            addteList(items);
        }
    }

    /**
     * Appends a load-more page. An empty or null page marks the end of the list but keeps the
     * loaded rows and does not show the empty banner.
     */
    private void addteList(ArrayList<FavoriteBuildingModel> items) {
        mIsRequest = false;
        if (srl_refresh_layout.isRefreshing())
            srl_refresh_layout.setRefreshing(false);
        if (items == null || items.size() == 0) {
            endOfListReached = true;
        } else {
            mList.addAll(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty result shows the empty banner but leaves mList and the adapter as they were.
     * Every success, error and offline callback ends here, in addteList or in onRequestFailed, so
     * mIsRequest is always cleared.
     */
    public void updateList(ArrayList<FavoriteBuildingModel> items) {
        mIsRequest = false;
        if (srl_refresh_layout.isRefreshing())
            srl_refresh_layout.setRefreshing(false);
        if (items == null || items.size() == 0) {
            showEmptyListBanner();
        } else {
            showList();
            // A fresh load that returns rows re-enables paging after an earlier end.
            endOfListReached = false;
            mList.clear();
            mList.addAll(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Errors and an unavailable network fall through to the empty banner after the base handling,
     * but only when no rows are loaded.
     */
    @Override
    public void onError(String tag, Object requester, int statusCode, VolleyError error) {
        super.onError(tag, requester, statusCode, error);
        onRequestFailed();
    }

    /**
     * When rows are already shown, a failure keeps them and only stops the spinner and clears
     * mIsRequest.
     */
    private void onRequestFailed() {
        if (mList.isEmpty()) {
            updateList(null);
        } else {
            mIsRequest = false;
            srl_refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object requester, boolean isNetworkSlow) {
        super.onNetworkUnAvailable(tag, requester, isNetworkSlow);
        onRequestFailed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sb_fragment_locations_list;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews(View parentView) {
        srl_refresh_layout = (SwipeRefreshLayout) parentView.findViewById(R.id.srl_refresh_layout);
        srl_refresh_layout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
        relative_list_empty = parentView.findViewById(R.id.relative_list_empty);
        ((TextView) parentView.findViewById(R.id.tv_empty_building_tip)).setText("暂无社区收藏");
        rv_items = parentView.findViewById(R.id.rv_items);
        // The adapter is built over mList, and mGson is set, before the first request is sent,
        // because onSuccess uses both when the response arrives.
        mAdapter = new FavoritesBuildingAdapter(mList, activity, null);
        rv_items.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        mGson = SandboxApp.GSON;


        getAllCommunities(false);

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only when the scroll state changes, and only when more than 5
                // rows are loaded. With 10 rows, reaching position 9 sends a load-more; with 5 or
                // fewer rows, nothing is requested.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount > 5) {
                    if (lastVisibleItem >= totalItemCount - 1) {
                        if (endOfListReached) {
                            if (!endOfListSnackShowed) {
                                SnackUtils.showSnackToast(parentView, getString(R.string.str_nothing_more_to_show), true);
                                endOfListSnackShowed = true;
                            }
                        } else {
                            getAllCommunities(true);
                            // The snack flag resets even when getAllCommunities drops the call
                            // because a request is already running.
                            endOfListSnackShowed = false;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // If a load-more is still running, this call does nothing, and the spinner is stopped when
        // that request finishes.
        getAllCommunities(false);
    }

    /**
     * Both requests read latitude and longitude from the saved location model, which must be
     * present. The last argument is mList.size() for a load-more and 0 for a fresh load, so a
     * load-more continues after the rows already held.
     */
    private void getAllCommunities(boolean isLoadMore) {
        if (!mIsRequest) {
            mIsRequest = true;
            if (isLoadMore) {
                GetUserFavorites.makeStringRequest(activity, this, TAG_GET_ITEMS_MORE, "building", SandboxSharedPreferences.getInstance(activity).getLocationModel().getLatitude(), SandboxSharedPreferences.getInstance(activity).getLocationModel().getLongitude(), 0, mList.size());
            } else {
                GetUserFavorites.makeStringRequest(activity, this, TAG_GET_ITEMS, "building", SandboxSharedPreferences.getInstance(activity).getLocationModel().getLatitude(), SandboxSharedPreferences.getInstance(activity).getLocationModel().getLongitude(), 0, 0);
            }
        }
    }

    /**
     * Shows the empty view in place of the list when no data is found after processing a request.
     */
    private void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(relative_list_empty);
    }

    private void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(relative_list_empty);
    }
}
