/*
 * Searches members on the server with a submitted query and lists the results with their contact
 * state. Submitting a non-empty query sends the search and starts the refresh spinner. A
 * "get_members" reply is turned into request models whose type comes from each member's status
 * string, and members found in the session's friends are then forced to accepted. Either the list
 * or an empty banner is then shown. Swipe-to-refresh submits the last query again, and the adapter
 * wraps the same buddyRequests list, which is cleared and refilled in place.
 */
package com.jalsatix.commnue.modules.buddies.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buddies.adapters.ContactsAdapter;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentContactSearch extends BaseFragment implements SearchView.OnQueryTextListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener {

    private SearchView sv_search;

    private RecyclerView rv_contact_requests;
    private SwipeRefreshLayout srl_main;
    private LinearLayoutManager layoutManager;
    private List<MemberRequestModel> buddyRequests = new ArrayList<>();
    private ContactsAdapter contactRequestsAdapter;
    /**
     * Last non-empty query submitted, reused by onRefresh; null until the first submit.
     */
    private String query;
    private AppCompatTextView tv_empty_banner;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_search;
    }

    @Override
    protected void findViews(View view) {
        sv_search = (SearchView) view.findViewById(R.id.sv_search);
        // Keeps the search field expanded instead of collapsed to an icon.
        sv_search.setIconifiedByDefault(false);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_contact_requests = (RecyclerView) view.findViewById(R.id.rv_contact_requests);
        // No item callback is passed here, unlike on the requests screen.
        contactRequestsAdapter = new ContactsAdapter(baseActivity, buddyRequests);
        tv_empty_banner = (AppCompatTextView) view.findViewById(R.id.tv_empty_banner);
        rv_contact_requests.setAdapter(contactRequestsAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_contact_requests.setLayoutManager(layoutManager);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_contact_search);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_main.setOnRefreshListener(this);
        sv_search.setOnQueryTextListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
        ;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Empty or null queries are ignored: no request is sent, query is not overwritten and the
        // spinner is not started.
        if (!TextUtils.isEmpty(query)) {
            MemberRequests.searchMembers(context, this, 0, query);
            this.query = query;
            srl_main.setRefreshing(true);
        }
        // Returning false lets SearchView carry out its own default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // The spinner stops for any tag, before the tag is checked.
        srl_main.setRefreshing(false);
        if ("get_members".equals(tag)) {
            buddyRequests.clear();
            List<MemberModel> searchedContacts = MemberParser.parseMembers(activity, response);
            buddyRequests.addAll(convertResponseToRequestList(searchedContacts));
            // Runs after the status mapping so local friendship overrides whatever status the
            // server reported.
            setAcceptStateForMyContacts(buddyRequests);
            if (buddyRequests.isEmpty()) {
                // For an empty result the banner replaces the list area.
                ViewController.showView(tv_empty_banner);
                ViewController.hideView(srl_main);
            } else {
                ViewController.hideView(tv_empty_banner);
                ViewController.showView(srl_main);
                contactRequestsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps each member's status to a BuddyRequestType by exact, case-sensitive match with the enum
     * names none, accepted and pending. A null status or any other string, such as "Pending",
     * falls back to none. A null input list yields an empty list.
     */
    private List<MemberRequestModel> convertResponseToRequestList(List<MemberModel> searchedContacts) {
        List<MemberRequestModel> members = new ArrayList<>();
        if (searchedContacts != null) {
            for (MemberModel searched : searchedContacts) {
                MemberRequestModel member = new MemberRequestModel();
                String status = searched.getStatus();
                if (TextUtils.equals(status, BuddyRequestType.none.name())) {
                    member.setRequestType(BuddyRequestType.none);
                } else if (TextUtils.equals(status, BuddyRequestType.accepted.name())) {
                    member.setRequestType(BuddyRequestType.accepted);
                } else if (TextUtils.equals(status, BuddyRequestType.pending.name())) {
                    member.setRequestType(BuddyRequestType.pending);
                } else {
                    member.setRequestType(BuddyRequestType.none);
                }
                member.setMember(searched);
                members.add(member);
            }
        }
        return members;
    }

    /**
     * Scans every member against every friend, so its cost is members times friends. It matches on
     * getUser_id() and stops at the first hit.
     */
    private void setAcceptStateForMyContacts(List<MemberRequestModel> members) {
        if (members != null) {
            Collection<MemberModel> friends = CurrentSession.getFriends();
            for (MemberRequestModel member : members) {
                for (MemberModel friend : friends) {
                    if (member.getUser_id() == friend.getUser_id()) {
                        member.setRequestType(BuddyRequestType.accepted);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, object, isConnectedToInternet);
        // Without a network no reply arrives, so the spinner is stopped here.
        srl_main.setRefreshing(false);
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        srl_main.setRefreshing(false);
        // Only errors tagged "search_buddies" show a snackbar; other errors just stop the spinner.
        if ("search_buddies".equals(tag)) {
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        }
    }

    @Override
    public void onRefresh() {
        // Resends the last query. When none has been submitted, onQueryTextSubmit does nothing, so
        // the spinner started by the swipe gesture is switched off here.
        onQueryTextSubmit(query);
        if (TextUtils.isEmpty(query)) {
            srl_main.setRefreshing(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the search view expands it. ACTION_UP also triggers performClick so click
        // handling and accessibility still fire, and returning false leaves the event to the
        // view's normal handling.
        switch (v.getId()) {
            case R.id.sv_search:
                sv_search.setIconified(false);
                break;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }
}
