/*
 * Base class for paged member lists. Subclasses supply the paging request (onLoadMore), a cached
 * first page (loadStoredResponse) and the cache write (saveFirstPageResponse). onCreateView shows
 * the cached page and then calls onRefresh, which does nothing here. A "get_members" reply whose
 * tag object equals NO_OFFSET counts as a first page: it is cached and replaces the list, while
 * later pages are appended. An empty page marks the end of the list, after which scrolling to the
 * bottom shows a snack once instead of loading more.
 */
package com.jalsatix.commnue.modules.members.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.MemberParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.members.adapters.MembersAdapter;
import com.jalsatix.commnue.modules.members.storage.MembersPreferences;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FragmentMemberList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected LinearLayout tv_empty_banner;

    protected SearchView sv_search;

    protected SwipeRefreshLayout srl_refresh_layout;

    protected RecyclerView rv_items;

    protected LinearLayoutManager layoutManager;

    /**
     * Set when a page parses to no items, and reset by the next first page.
     */
    protected boolean endOfListReached;

    /**
     * Marks a first-page request. It is compared with equals against the request's tag object, so
     * only an Integer zero matches.
     */
    protected Integer NO_OFFSET = 0;

    protected List<MemberModel> membersList = new ArrayList<>();

    protected MembersAdapter adapter;

    protected MembersPreferences membersPreferences;

    /**
     * Filled from a string resource by setEnabledBannerText.
     */
    private String empty_banner_text = "";

    /**
     * Keeps the end-of-list snack to one showing until a first page or a further load resets it.
     */
    private boolean endOfListSnackShowed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_members;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        membersPreferences = MembersPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The cached page is shown before onRefresh, so the list has content while any network
        // request runs.
        loadStoredResponse();
        onRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search view is hidden on every resume.
        ViewController.hideView(sv_search);
    }

    @Override
    protected void findViews(View view) {
        tv_empty_banner = (LinearLayout) view.findViewById(R.id.tv_empty_banner);
        sv_search = (SearchView) view.findViewById(R.id.sv_search);
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);

        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);

        // The adapter is created once and rebound to each newly created RecyclerView, so the list
        // data survives when the view is rebuilt.
        if (adapter == null) {
            adapter = new MembersAdapter(activity, membersList);
            adapter.setHasStableIds(true);
        }
        rv_items.setAdapter(adapter);

        srl_refresh_layout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));

    }

    private void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
    }

    private void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }

    protected void setEmptyBannerText(int resId) {
        empty_banner_text = getString(resId);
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

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Fires only on a scroll-state change, when the list holds more than five items
                // and its last item is visible. For example, with 20 items and visible position 19
                // it loads more, while a list of 5 items or fewer never triggers.
                if ( totalItemCount > 5 ) {
                    if( lastVisibleItem >= totalItemCount-1 ) {
                        if (endOfListReached) {
                            if(!endOfListSnackShowed){
                                SnackUtils.showSnackToast(srl_refresh_layout, getString(R.string.str_nothing_more_to_show), true);
                                endOfListSnackShowed = true;
                            }
                        } else {
                            onLoadMore();
                            endOfListSnackShowed = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Orders adapter to notify the data has been changed and results should refresh.
     */
    protected void notifyAdapter() {
        if( adapter != null ) adapter.notifyDataSetChanged();
    }

    /**
     * Parses the response from Server, updates the list and shows the empty banner if needed.
     */
    protected void processGetMembers(JSONArray response, boolean firstPage) {
        // Parses the reply and replaces the list for a first page or appends to it for a later
        // one. An empty page ends paging, even when it is the first page. It then shows either the
        // list or the empty banner.
        List<MemberModel> newItems = MemberParser.parseMembers(getActivity(), response);

        // A first page also resets the end-of-list state, so paging can resume after a refresh.
        if (firstPage) {
            membersList.clear();
            endOfListReached = false;
            endOfListSnackShowed = false;
        }
        if (newItems.size() == 0) endOfListReached = true;
        membersList.addAll(newItems);
        notifyAdapter();

        if(membersList.isEmpty()) showEmptyListBanner();
        else showList();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("get_members".equals(tag)) {
            srl_refresh_layout.setRefreshing(false);
            // The request's tag object carries the offset, and only a value equal to NO_OFFSET is
            // treated as a first page.
            boolean firstPage = NO_OFFSET.equals(object);

            // Only first pages are cached, and caching happens before the list is updated.
            if (firstPage) saveFirstPageResponse(response);
            processGetMembers(response, firstPage);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        srl_refresh_layout.setRefreshing(false);
        // An error shows the empty banner only when no items are listed.
        if (membersList.isEmpty()) showEmptyListBanner();
    }

    /**
     * Does nothing here. Overriding it is how a subclass makes both onCreateView and swipe refresh
     * fetch data.
     */
    @Override
    public void onRefresh() {

    }

    protected abstract void onLoadMore();

    protected abstract void loadStoredResponse();

    protected abstract void saveFirstPageResponse(JSONArray response);
}
