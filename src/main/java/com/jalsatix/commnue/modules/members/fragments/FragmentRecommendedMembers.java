/*
 * Shows the recommended-members list. It restores the cached first page, fetches pages from the
 * server and caches each new first page. Unlike the nearby and visitor lists, it sends requests
 * even for guests.
 */
package com.jalsatix.commnue.modules.members.fragments;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;
import com.jalsatix.commnue.ui.activities.DetailActivity;

import org.json.JSONArray;

public class FragmentRecommendedMembers extends FragmentMemberList {

    @Override
    protected void loadStoredResponse() {
        JSONArray response = membersPreferences.getRecommendedMemberListResponse();

        processGetMembers(response, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set only when this list is shown on its own in DetailActivity.
        if(activity instanceof DetailActivity){
            setTitle(R.string.str_recommended);
        }

        setEmptyBannerText(R.string.str_no_recommended_members);
    }

    @Override
    public void onRefresh() {
        MemberRequests.getRecommendedMembers(context, this, NO_OFFSET);
    }

    @Override
    public void onLoadMore() {
        // Returns if a refresh or load is already running. Otherwise it marks one as running
        // before requesting from the current list size.
        synchronized (srl_refresh_layout) {
            if (srl_refresh_layout.isRefreshing()) return;
            srl_refresh_layout.setRefreshing(true);
        }

        MemberRequests.getRecommendedMembers(activity, this, membersList.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    @Override
    protected void saveFirstPageResponse(JSONArray response) {
        membersPreferences.saveRecommendedMemberListResponse(response);
    }

}
