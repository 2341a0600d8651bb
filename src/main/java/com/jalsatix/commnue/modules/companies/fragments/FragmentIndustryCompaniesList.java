package com.jalsatix.commnue.modules.companies.fragments;

import com.jalsatix.commnue.network.serverRequests.CompanyRequests;

import org.json.JSONArray;

/**
 * Companies the server recommends, preloaded from the cached response. Guests see this page too.
 */
public class FragmentIndustryCompaniesList extends CompaniesListBaseFragment {

    @Override
    protected void saveData(JSONArray response) {
        companiesPreferences.saveIndustryCompaniesResponse(response);
    }

    @Override
    protected void preloadLastKnownData() {
        handleUpdateListResponse(companiesPreferences.getIndustryCompaniesResponse());
    }

    @Override
    protected void requestData() {
        CompanyRequests.getRecommendedCompanies(context, this, "tag_get_items", 0);
    }

    @Override
    protected void loadMoreData() {
        // The next page starts at the count already listed.
        CompanyRequests.getRecommendedCompanies(context, this, "tag_get_more_items", getListedItemsCount());
    }
}
