/*
 * Shows the visitor-members list. It restores the cached first page, fetches fresh pages only for
 * logged-in users, and saves each first page it receives back to membersPreferences.
 */
package com.jalsatix.commnue.modules.members.fragments;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;

import org.json.JSONArray;

public class FragmentVisitorMembers extends FragmentMemberList {

    @Override
    protected void loadStoredResponse() {
        JSONArray response = membersPreferences.getVisitorMembersResponse();

        processGetMembers(response, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        setEmptyBannerText(R.string.str_no_visitors);
    }

    @Override
    public void onRefresh() {
        if (!baseActivity.isGuestUser()) {
            MemberRequests.getVisitorMembers(context, this, NO_OFFSET);
        } else {
            // Guests make no request, and stopping the spinner ends the pull-to-refresh.
            srl_refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // A load more while refreshing does nothing. The next page starts at membersList.size(),
        // for example offset 10 after ten visitors.
        synchronized (srl_refresh_layout) {
            if (srl_refresh_layout.isRefreshing()) return;
            srl_refresh_layout.setRefreshing(true);
        }

        MemberRequests.getVisitorMembers(activity, this, membersList.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    @Override
    protected void saveFirstPageResponse(JSONArray response) {
        membersPreferences.saveVisitorMembersResponse(response);
    }
}
