/*
 * Lists nearby companies, showing the last saved reply before the server answers and paging by the
 * number of items already listed; guest users send no server requests.
 */
package com.jalsatix.commnue.modules.companies.fragments;

import com.jalsatix.commnue.network.serverRequests.CompanyRequests;

import org.json.JSONArray;

public class FragmentNearbyCompaniesList extends CompaniesListBaseFragment {


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void saveData(JSONArray response) {
        companiesPreferences.saveNearbyCompaniesResponse(response);
    }

    @Override
    protected void preloadLastKnownData() {
        handleUpdateListResponse(companiesPreferences.getNearbyCompaniesResponse());
    }

    @Override
    protected void requestData() {
        if (!baseActivity.isGuestUser()) {
            CompanyRequests.getNearbyCompanies(context, this, "tag_get_items", 0);
        }
    }

    @Override
    protected void loadMoreData() {
        if (!baseActivity.isGuestUser()) {
            // The offset is the listed count, so after 20 items the next page is requested from
            // 20.
            CompanyRequests.getNearbyCompanies(context, this, "tag_get_more_items",
                    getListedItemsCount());
        }
    }
}
