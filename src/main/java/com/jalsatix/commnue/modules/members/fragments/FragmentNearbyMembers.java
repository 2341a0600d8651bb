/*
 * Shows the nearby-members list. It restores the last cached first page from membersPreferences,
 * fetches fresh pages from the server unless the user is a guest, and caches each first page it
 * receives.
 */
package com.jalsatix.commnue.modules.members.fragments;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;

import org.json.JSONArray;

public class FragmentNearbyMembers extends FragmentMemberList {

    @Override
    protected void loadStoredResponse() {
        JSONArray response = membersPreferences.getNearbyMembersResponse();

        processGetMembers(response, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        setEmptyBannerText(R.string.str_no_member_nearby);
    }

    @Override
    public void onRefresh() {
        if (!baseActivity.isGuestUser()) {
            MemberRequests.getNearbyMembers(context, this, NO_OFFSET);
        } else {
            // Guests get no request, and the spinner is stopped so it does not stay on.
            srl_refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // The check and the set happen in one block, so a load more during a refresh returns
        // early. The offset is the list size: with 20 members shown, the request starts at 20.
        synchronized (srl_refresh_layout) {
            if (srl_refresh_layout.isRefreshing()) return;
            srl_refresh_layout.setRefreshing(true);
        }


        MemberRequests.getNearbyMembers(activity, this, membersList.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    @Override
    protected void saveFirstPageResponse(JSONArray response) {
        membersPreferences.saveNearbyMembersResponse(response);
    }
}
