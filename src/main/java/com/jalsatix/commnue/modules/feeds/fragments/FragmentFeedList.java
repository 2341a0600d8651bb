/*
 * Base for screens that show a paged list of feed posts of one kind. A subclass supplies the feed
 * type, the empty-list text and the code that stores and restores the cached response. The stored
 * response is loaded in onCreate, and the first page (offset NO_OFFSET) is requested then and
 * again on each resume or swipe. Scrolling to the end requests the next page, keyed by the last
 * post's id. processGetFeedsResponse then either replaces the list (first page, also cached) or
 * appends to it.
 */
package com.jalsatix.commnue.modules.feeds.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedModel;
import com.caltevan.network.parsers.FeedParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.feeds.adapters.FeedAdapter;
import com.jalsatix.commnue.modules.feeds.storage.FeedsPreferences;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.FeedsRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FragmentFeedList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Zero as the offset marks a first-page request. The response handler compares the returned
     * object with it using equals.
     */
    private static Integer NO_OFFSET = 0;
    private SwipeRefreshLayout srl_main;
    protected FeedsPreferences feedsPreferences;
    private View cv_root;
    protected AppCompatTextView tv_empty_banner;

    private RecyclerView rv_items;
    private FeedAdapter feedAdapter;
    private LinearLayoutManager layoutManager;

    private List<FeedModel> items = new ArrayList<>();
    private boolean endOfListReached = false;
    private boolean endOfListSnackShowed = false;

    /**
     * Guards the check-and-set of the spinner in onLoadMore, so two scroll events cannot both
     * start a page load.
     */
    private final Object refreshLock = new Object();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference store is tied to the current user, so each account has its own cached
        // feeds.
        feedsPreferences = FeedsPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());

        loadStoredFeedResponse();
        onRequestRefresh(NO_OFFSET);
    }

    private void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
        ViewController.setText(tv_empty_banner, getEmptyBannerResource());
    }

    private void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }

    @Override
    protected void findViews(View view) {
        cv_root = view.findViewById(R.id.cv_root);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        tv_empty_banner = (AppCompatTextView) view.findViewById(R.id.tv_empty_banner);

        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        feedAdapter = new FeedAdapter(baseActivity, items);
        rv_items.setAdapter(feedAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);

        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
        // The wait dialog stays up until the first feeds response has been processed.
        showWaitDialog();

    }

    private void setRefreshing(boolean isEnabled) {

        if (srl_main != null) {
            synchronized (refreshLock) {
                srl_main.setRefreshing(isEnabled);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        onRequestRefresh(NO_OFFSET);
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

            // At the end of a list with more than 5 rows, it either loads the next page or, once
            // an empty page has been seen, shows a "nothing more" snack. The snack shows only once
            // until a new page load clears the flag.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount > 5 && lastVisibleItem >= totalItemCount - 1) {
                    if (endOfListReached) {
                        if (!endOfListSnackShowed) {
                            SnackUtils.showSnackToast(parentView, getString(R.string.str_nothing_more_to_show), true);
                            endOfListSnackShowed = true;
                        }
                    }
                    else {
                        onLoadMore();
                        endOfListSnackShowed = false;
                    }
                }
            }
        });
    }

    @Override
    public void handleMessage(Message message) {

    }

    /**
     * For guests only the spinner is stopped; the first-page request is still sent.
     */
    @Override
    public void onRefresh() {
        if (baseActivity.isGuestUser()) {
            setRefreshing(false);
        }

        onRequestRefresh(NO_OFFSET);
    }

    protected void refreshAdapter() {
        if (feedAdapter != null && isVisible()) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shown list with the given posts; an empty or missing list leaves it empty.
     */
    protected void updateFeedList(List<FeedModel> _items) {
        items.clear();
        if (!CollectionUtils.isEmpty(_items)) items.addAll(_items);
        refreshAdapter();
    }

    // abstract
    protected abstract @StringRes
    int getEmptyBannerResource();

    protected abstract String getFeedType();

    protected abstract void loadStoredFeedResponse();

    protected abstract void saveFeedsResponse(JSONArray response);

    protected void onRequestRefresh(int lastId) {
        FeedsRequests.getFeeds(activity, this, getFeedType(), lastId);
    }


    /**
     * Turns the spinner on as a busy flag and pages from the id of the last shown post. Here items
     * must be non-empty, since the last element is read without a size check.
     */
    public void onLoadMore() {
        synchronized (refreshLock) {
            if (srl_main.isRefreshing()) {
                return;
            }
            srl_main.setRefreshing(true);
        }

        FeedModel lastItem = items.get(items.size() - 1);
        int lastId = lastItem.getId();

        onRequestRefresh(lastId);
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    /**
     * A first-page response clears the list and is passed to saveFeedsResponse for caching. An
     * empty page marks the end of the list. The list or the empty banner is then shown depending
     * on whether any posts remain after merging.
     */
    private void processGetFeedsResponse(JSONArray response, Object object) {
        setRefreshing(false);
        List<FeedModel> newItems = FeedParser.parseFeedList(context, response);
        if (NO_OFFSET.equals(object)) {
            endOfListReached = false;
            endOfListSnackShowed = false;
            items.clear();

            saveFeedsResponse(response);
        }
        if (newItems.size() == 0) {
            endOfListReached = true;
        }

        items.addAll(newItems);

        if (items.size() <= 0) {
            showEmptyListBanner();
        }
        else {
            showList();
        }

        refreshAdapter();

        hideWaitDialog();
    }

    @Override
    public void onSuccess(String requestTag, Object object, JSONArray response) {
        if ("get_feeds".equals(requestTag)) {
            processGetFeedsResponse(response, object);
        }
    }

    @Override
    public void onSuccess(String requestTag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String requestTag, Object object, String response) {

    }

    @Override
    public void onError(String requestTag, Object object, int errorCode, VolleyError error) {
        super.onError(requestTag, object, errorCode, error);
        setRefreshing(false);
    }

    @Override
    public void onNetworkUnAvailable(String requestTag, Object object, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(requestTag, object, isConnectedToInternet);
        setRefreshing(false);
    }
}
