/*
 * Runs member searches from a SearchView. A search is sent only when a non-empty query is
 * submitted, and refresh and load more re-send the current query at offset 0 or at the list size.
 * Results are neither restored nor cached, so the list starts empty each time.
 */
package com.jalsatix.commnue.modules.members.fragments;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;

import org.json.JSONArray;

public class FragmentSearchMember extends FragmentMemberList implements SearchView.OnQueryTextListener, View.OnTouchListener {

    /**
     * Empty: no stored search results are shown on start.
     */
    @Override
    protected void loadStoredResponse() {

    }

    @Override
    public void onResume() {
        super.onResume();

        setEmptyBannerText(R.string.str_no_member_search);
        ViewController.showView(sv_search);
        sv_search.setOnQueryTextListener(this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sv_search.setOnTouchListener(this);
    }

    @Override
    public void onRefresh() {
        // A guest, a missing search view or an empty query each end with the spinner stopped and
        // no request sent.
        if (!baseActivity.isGuestUser()) {
            if (sv_search == null) {
                srl_refresh_layout.setRefreshing(false);
                return;
            }

            String query = sv_search.getQuery().toString();
            if (!TextUtils.isEmpty(query)) {
                searchMembers(query);
            } else {
                srl_refresh_layout.setRefreshing(false);
            }
        } else {
            srl_refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        synchronized (srl_refresh_layout) {
            if (srl_refresh_layout.isRefreshing()) return;
            srl_refresh_layout.setRefreshing(true);
        }

        if (sv_search == null) {
            srl_refresh_layout.setRefreshing(false);
            return;
        }

        // An empty query releases the refreshing flag set above, so later loads are not blocked.
        String query = sv_search.getQuery().toString();
        if (!TextUtils.isEmpty(query)) {
            searchMembers(query, membersList.size());
            SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
        } else {
            srl_refresh_layout.setRefreshing(false);
        }
    }

    @Override
    protected void saveFirstPageResponse(JSONArray response) {
    }

    @Override
    public boolean onQueryTextSubmit(String s) {

        // Submitting an empty box empties the list, and returning false leaves the SearchView's
        // default handling in place.
        if (TextUtils.isEmpty(s)) {
            membersList.clear();
            notifyAdapter();
            return false;
        }

        return searchMembers(s);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning true consumes text changes, so typing alone never starts a search.
        return true;
    }

    protected boolean searchMembers(String query) {
        return searchMembers(query, NO_OFFSET);
    }

    protected boolean searchMembers(String query, Integer offset) {
        boolean ret;
        // Returns false without a request for an empty query, and true once the request is sent.
        if (TextUtils.isEmpty(query)) {
            ret = false;
        } else {
            MemberRequests.searchMembers(context, this, offset, query);
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch expands the search view. Calling performClick on ACTION_UP keeps click
        // handling, and returning false lets the SearchView still process the event.
        sv_search.setIconified(false);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }

        return false;
    }

}
