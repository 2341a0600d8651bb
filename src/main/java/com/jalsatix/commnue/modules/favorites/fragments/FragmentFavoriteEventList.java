/*
 * Shows the user's favorites of kind "event" as a pull-to-refresh list that pages on scroll. The
 * first full request goes out from findViews, pull-to-refresh repeats it, and the scroll listener
 * asks for the next page at an offset equal to the current item count. String responses are parsed
 * with Gson; the tag decides whether updateList replaces mList or addteList appends to it.
 * mIsRequest keeps one request in flight across the request method and all callbacks, while
 * endOfListReached and endOfListSnackShowed stop paging after an empty page and show the end
 * notice once.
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
import com.jalsatix.commnue.modules.event.model.EventItemModel;
import com.jalsatix.commnue.modules.favorites.adapters.FavoritesEventAdapter;
import com.jalsatix.commnue.modules.favorites.requests.GetUserFavorites;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every handler uses srl_refresh_layout, mAdapter and rv_items directly, so findViews must have
 * run before any callback arrives.
 */
@NBSInstrumented
public class FragmentFavoriteEventList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /*标识符*/
    public static final String TAG_GET_ITEMS = "tag_get_items";
    /**
     * Its spinner is stopped by each success and failure path, whether a pull started it or not.
     */
    private SwipeRefreshLayout srl_refresh_layout;

    /*是否发起过请求了*/
    private boolean mIsRequest = false;
    /**
     * Shown in place of rv_items; showList and showEmptyListBanner always flip the pair in
     * opposite directions.
     */
    private View relative_list_empty;
    /*Gson解析器*/
    private Gson mGson;

    /*列表部分相关*/
    private RecyclerView rv_items;
    /**
     * Built over mList, which is refilled in place and never reassigned; every change is followed
     * by notifyDataSetChanged.
     */
    private FavoritesEventAdapter mAdapter;
    /*存放列表数据的List*/
    ArrayList<EventItemModel> mList = new ArrayList<>();
    /*RecyclerView布局管理*/
    private LinearLayoutManager layoutManager;
    /**
     * Set by an empty load-more page and cleared only by a full reload that returns items.
     */
    private boolean endOfListReached = false;
    /**
     * Keeps the end notice to a single showing until a new load-more is attempted.
     */
    private boolean endOfListSnackShowed = false;
    /**
     * Compared with TAG_GET_ITEMS in the callbacks to choose between appending and replacing.
     */
    private String TAG_GET_ITEMS_MORE = "tag_get_items_more";
    public FragmentFavoriteEventList() {
    }

    /**
     * Array and object responses are not parsed; for any tag, load-more included, updateList(null)
     * clears the guard and shows the empty banner.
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
            // The anonymous TypeToken subclass carries the generic list type that erasure would
            // drop from a class literal.
            Type type = new TypeToken<ArrayList<EventItemModel>>() {
            }.getType();
            ArrayList<EventItemModel> list = (ArrayList<EventItemModel>)
                    NBSGsonInstrumentation.fromJson(mGson, response, type);
            updateList(list);
        } else if (TAG_GET_ITEMS_MORE.equals(tag)) {
            Type type = new TypeToken<ArrayList<EventItemModel>>() {
            }.getType();
            ArrayList<EventItemModel> list = (ArrayList<EventItemModel>)
                    NBSGsonInstrumentation.fromJson(mGson, response, type);
            // Load-more results extend the shown list instead of replacing it.
            addteList(list);
        }
    }

    /**
     * Appends a load-more page. A null or empty page sets endOfListReached and leaves the shown
     * items and views alone. Example: 8 items plus 8 more gives 16, and an empty page after that
     * turns further scrolls into the end notice.
     */
    private void addteList(ArrayList<EventItemModel> list) {
        // Cleared before anything else so a new pull or scroll can request again regardless of the
        // page contents.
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
     * Full-load failures also land here with null, in which case mList keeps its old items and
     * only visibility changes.
     */
    public void updateList(ArrayList<EventItemModel> list) {
        mIsRequest = false;
        if (srl_refresh_layout.isRefreshing()) {
            srl_refresh_layout.setRefreshing(false);
        }
        if (list != null && list.size() != 0) {
            // Paging is re-enabled only when the reload returned items.
            endOfListReached = false;
            showList();
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            showEmptyListBanner();
        }
    }

    /**
     * A failed load-more only clears the guard and spinner, so the shown items and
     * endOfListReached stay and a later scroll can retry; a failed full load shows the empty
     * banner.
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
        // Shared with a locations list; the empty-state text is replaced in findViews.
        return R.layout.sb_fragment_locations_list;
    }

    /**
     * No handler messages are used.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views and builds the adapter over mList. mGson is set before the first full
     * request so its response can be parsed.
     */
    @Override
    protected void findViews(View view) {
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        srl_refresh_layout.setColorSchemeColors(
                resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));

        relative_list_empty = view.findViewById(R.id.relative_list_empty);
        ((TextView) view.findViewById(R.id.tv_empty_building_tip)).setText("暂无活动收藏");

        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        mAdapter = new FavoritesEventAdapter(mList, activity, null);
        rv_items.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);

        mGson = SandboxApp.GSON;

        // Starts the first load once every view the callbacks use is bound.
        getAllCommunities(false);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
        // Paging is checked on scroll state changes, not on each scrolled pixel; overlapping
        // attempts are dropped by mIsRequest.
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Requires more than 5 items with the last one visible. Example: 7 items and
                // position 6 visible gives 6 >= 6 and passes; with 5 items the check never passes.
                if (totalItemCount > 5 && lastVisibleItem >= totalItemCount - 1) {
                    if (endOfListReached) {
                        if (!endOfListSnackShowed) {
                            SnackUtils.showSnackToast(parentView,
                                    getString(R.string.str_nothing_more_to_show), true);
                            endOfListSnackShowed = true;
                        }
                    } else {
                        getAllCommunities(true);
                        // Reset even if the guard drops the request, so the notice can show again
                        // after a later empty page.
                        endOfListSnackShowed = false;
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Always asks for the first page; if a request is in flight the pull is dropped, and that
        // request's callback stops the spinner.
        getAllCommunities(false);
    }

    /**
     * 请求活动收藏列表；isLoadMore 为 true 时从当前列表末尾继续加载
     */
    private void getAllCommunities(boolean isLoadMore) {
        // Only one request at a time. The flag is reset by the success, error and no-network
        // callbacks.
        if (!mIsRequest) {
            mIsRequest = true;
            if (isLoadMore) {
                // The offset is mList.size(), e.g. 12 items shown asks from 12. The location comes
                // from stored preferences at request time.
                GetUserFavorites.makeStringRequest(activity, this, TAG_GET_ITEMS_MORE, "event",
                        SandboxSharedPreferences.getInstance(activity)
                                .getLocationModel().getLatitude(),
                        SandboxSharedPreferences.getInstance(activity)
                                .getLocationModel().getLongitude(),
                        0,
                        mList.size()
                );
            } else {
                // A full reload starts at offset 0.
                GetUserFavorites.makeStringRequest(activity, this, TAG_GET_ITEMS, "event",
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
     * Only updateList calls this, when a full load yields nothing.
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
