/*
 * Shows the user's favorites of kind "expert" as a pull-to-refresh list with paging on scroll.
 * findViews sends the first full request, a pull sends another, and the scroll listener requests
 * the next page at an offset equal to the item count. Gson parses string responses; by tag,
 * updateList replaces mList or addteList appends to it. mIsRequest keeps one request in flight
 * across the request method and all callbacks. Here updateList clears endOfListReached on every
 * full load, even a failed one, and endOfListSnackShowed limits the end notice to one showing.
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
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.modules.favorites.adapters.FavoritesMasterAdapter;
import com.jalsatix.commnue.modules.favorites.requests.GetUserFavorites;
import com.jalsatix.commnue.modules.master.models.MasterItemModel;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every handler uses srl_refresh_layout, mAdapter and rv_items directly, so findViews must run
 * before any callback or listener.
 */
@NBSInstrumented
public class FragmentFavoriteMasterList extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /*标识符*/
    public static final String TAG_GET_ITEMS = "tag_get_items";
    /**
     * Each success and failure path stops its spinner, wherever the request came from.
     */
    private SwipeRefreshLayout srl_refresh_layout;

    /*是否发起过请求了*/
    private boolean mIsRequest = false;
    /**
     * Shown in place of rv_items; showList and showEmptyListBanner always switch the two in
     * opposite directions.
     */
    private View relative_list_empty;
    /*Gson解析器*/
    private Gson mGson;

    /*列表部分相关*/
    private RecyclerView rv_items;
    /**
     * Built over mList, which is refilled in place and never reassigned, with notifyDataSetChanged
     * after each change.
     */
    private FavoritesMasterAdapter mAdapter;
    /*存放列表数据的List*/
    ArrayList<MasterItemModel> mList = new ArrayList<>();
    /*RecyclerView布局管理*/
    private LinearLayoutManager layoutManager;
    /**
     * Set by an empty load-more page and cleared by every call to updateList, including failed
     * full loads.
     */
    private boolean endOfListReached = false;
    /**
     * Prevents the end notice repeating until the next load-more attempt.
     */
    private boolean endOfListSnackShowed = false;
    /**
     * Compared with TAG_GET_ITEMS in the callbacks to choose between appending and replacing.
     */
    private String TAG_GET_ITEMS_MORE = "tag_get_items_more";

    public FragmentFavoriteMasterList() {
    }

    /**
     * Array and object responses are not parsed; for any tag, load-more included, updateList(null)
     * runs and shows the empty banner.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        updateList(null);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        updateList(null);
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
        if (TAG_GET_ITEMS.equals(tag)) {
            // The anonymous TypeToken subclass keeps the generic list type for Gson despite
            // erasure.
            Type type = new TypeToken<ArrayList<MasterItemModel>>() {
            }.getType();
            ArrayList<MasterItemModel> list = (ArrayList<MasterItemModel>)
                    NBSGsonInstrumentation.fromJson(mGson, response, type);
            updateList(list);
        } else if (TAG_GET_ITEMS_MORE.equals(tag)) {
            Type type = new TypeToken<ArrayList<MasterItemModel>>() {
            }.getType();
            ArrayList<MasterItemModel> list = (ArrayList<MasterItemModel>)
                    NBSGsonInstrumentation.fromJson(mGson, response, type);
            // A load-more page is added after the shown items.
            addteList(list);
        }
    }

    /**
     * Appends a load-more page. A null or empty page sets endOfListReached and changes nothing
     * else. Example: 10 items plus 10 gives 20, and an empty page after that makes later scrolls
     * show the notice instead of requesting.
     */
    private void addteList(ArrayList<MasterItemModel> list) {
        // Cleared first so any later pull or scroll can send a request.
        mIsRequest = false;
        if (srl_refresh_layout.isRefreshing()) {
            srl_refresh_layout.setRefreshing(false);
        }

        if (list != null && list.size() != 0) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            endOfListReached = true;
        }
    }


    /**
     * Replaces mList with a full result, or shows the empty banner for null or empty input.
     * Full-load failures arrive here with null; mList then keeps its old items and only the views
     * switch.
     */
    public void updateList(ArrayList<MasterItemModel> list) {
        mIsRequest = false;
        // Cleared before checking the result, so even a failed or empty reload lets scrolling
        // request pages again.
        endOfListReached = false;
        if (srl_refresh_layout.isRefreshing()) {
            srl_refresh_layout.setRefreshing(false);
        }
        if (list != null && list.size() != 0) {
            showList();
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            showEmptyListBanner();
        }
    }

    /**
     * A failed load-more only clears the guard and spinner, keeping the items so a later scroll
     * can retry; a failed full load goes through updateList(null).
     */
    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        if (TAG_GET_ITEMS_MORE.equals(tag)) {
            mIsRequest = false;
            srl_refresh_layout.setRefreshing(false);
        } else {
            updateList(null);
        }
    }

    /**
     * Handled the same way as onError.
     */
    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, object, isConnectedToInternet);
        if (TAG_GET_ITEMS_MORE.equals(tag)) {
            mIsRequest = false;
            srl_refresh_layout.setRefreshing(false);
        } else {
            updateList(null);
        }
    }

    @Override
    protected int getLayoutId() {
        // Shared with a locations list; findViews replaces the empty-state text.
        return R.layout.sb_fragment_locations_list;
    }

    /**
     * No handler messages are used here.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds views, builds the adapter over mList and sets mGson before the first full request so
     * its response can be parsed.
     */
    @Override
    protected void findViews(View view) {
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        srl_refresh_layout.setColorSchemeColors(
                resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));

        relative_list_empty = view.findViewById(R.id.relative_list_empty);
        ((TextView) view.findViewById(R.id.tv_empty_building_tip)).setText("暂无专家收藏");

        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        mAdapter = new FavoritesMasterAdapter(mList, activity, null);
        rv_items.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);

        mGson = SandboxApp.GSON;

        // The first load starts only after all views the callbacks touch are bound.
        getAllCommunities(false);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
        // Paging is checked on scroll state changes rather than per pixel; mIsRequest drops
        // overlapping attempts.
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Needs more than 5 items and the last visible. Example: 6 items with position 5
                // visible gives 5 >= 5 and passes; 5 items never do.
                if (totalItemCount > 5 && lastVisibleItem >= totalItemCount - 1) {
                    if (endOfListReached) {
                        if (!endOfListSnackShowed) {
                            SnackUtils.showSnackToast(parentView,
                                    getString(R.string.str_nothing_more_to_show), true);
                            endOfListSnackShowed = true;
                        }
                    } else {
                        getAllCommunities(true);
                        // Reset even when the guard drops the request, so a later empty page shows
                        // the notice again.
                        endOfListSnackShowed = false;
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Always asks for the first page; a pull during an in-flight request is dropped, and that
        // request's callback stops the spinner.
        getAllCommunities(false);
    }

    /**
     * 请求专家收藏列表；isLoadMore 为 true 时从当前列表末尾继续加载
     */
    private void getAllCommunities(boolean isLoadMore) {
        // Guards against overlapping requests. The flag is cleared by the success, error and
        // no-network callbacks.
        if (!mIsRequest) {
            mIsRequest = true;
            if (isLoadMore) {
                // The offset is mList.size(), so 20 shown items ask from 20. Latitude and
                // longitude are read from stored preferences at request time.
                GetUserFavorites.makeStringRequest(activity, this, TAG_GET_ITEMS_MORE, "expert",
                        SandboxSharedPreferences.getInstance(activity)
                                .getLocationModel().getLatitude(),
                        SandboxSharedPreferences.getInstance(activity)
                                .getLocationModel().getLongitude(),
                        0,
                        mList.size()
                );
            } else {
                // A full reload asks from offset 0.
                GetUserFavorites.makeStringRequest(activity, this, TAG_GET_ITEMS, "expert",
                        SandboxSharedPreferences.getInstance(activity)
                                .getLocationModel().getLatitude(),
                        SandboxSharedPreferences.getInstance(activity)
                                .getLocationModel().getLongitude(),
                        0,
                        0
                );
            }
        }
    }

    /**
     * Called only from updateList when a full load yields nothing.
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
