/*
 * Searches companies by the text in the search view inherited from the base class. A request is
 * sent only on submit, at offset 0, and further pages use the listed count as the offset, while
 * typing sends nothing. The widgets and search view are shown on resume, and the search view is
 * hidden again on pause; rl_grid is hidden in both.
 */
package com.jalsatix.commnue.modules.companies.fragments;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.jalsatix.commnue.network.serverRequests.CompanyRequests;

import org.json.JSONArray;

public class FragmentSearchCompanyList extends CompaniesListBaseFragment
        implements SearchView.OnQueryTextListener, View.OnTouchListener {

    @Override
    public void onResume() {
        super.onResume();
        ViewController.showView(widgets);
        ViewController.hideView(rl_grid);
        ViewController.showView(sv_search);
        sv_search.setOnQueryTextListener(this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sv_search.setOnTouchListener(this);
    }

    @Override
    protected void requestData() {

        // With no search view or an empty query there is nothing to fetch, so cancelRefreshing is
        // called instead of sending a request.
        if (sv_search == null) {
            cancelRefreshing();
        } else {
            CharSequence query = sv_search.getQuery();

            if (TextUtils.isEmpty(query)) {
                cancelRefreshing();
            } else {
                CompanyRequests.searchCompany(
                        context, this,
                        "tag_get_items",
                        query.toString(),
                        0);
            }
        }
    }

    @Override
    protected void loadMoreData() {
        if (sv_search != null) {
            CharSequence query = sv_search.getQuery();
            if (!TextUtils.isEmpty(query)) {
                CompanyRequests.searchCompany(
                        context, this,
                        "tag_get_more_items",
                        query.toString(),
                        getListedItemsCount());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewController.hideView(rl_grid);
        ViewController.hideView(sv_search);
    }

    @Override
    protected void preloadLastKnownData() {
        //DO NOTHING.
    }

    @Override
    protected void saveData(JSONArray response) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        boolean bHandled;

        // An empty submit clears the adapter and returns false, leaving the SearchView to apply
        // its default action.
        if (TextUtils.isEmpty(query)) {
            bHandled = false;
            adapter.updateDataSet(null);
            adapter.notifyDataSetChanged();
        } else {
            bHandled = true;
            requestData();
        }

        return bHandled;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning true consumes each text change, so nothing is sent until submit.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch expands the search view; performClick on release keeps click handling, and
        // returning false lets the view handle the touch as usual.
        sv_search.setIconified(false);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return false;
    }

}
