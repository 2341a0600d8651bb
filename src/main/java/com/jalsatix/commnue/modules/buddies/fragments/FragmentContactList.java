/*
 * Shows the user's buddy list with a badge counting unreviewed contact requests. Each resume or
 * pull-to-refresh fetches both buddies and requests. The "get_buddies" reply is cached in
 * preferences, parsed, stripped of any "service" entry, sorted, saved to the session, and then
 * filtered into the list the adapter displays. If the buddy fetch fails, the session cache fills
 * the list instead. Opening the requests screen first records the current requests as reviewed,
 * which lowers the badge on the next count.
 */
package com.jalsatix.commnue.modules.buddies.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.PingYinUtil;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buddies.adapters.ContactsAdapter;
import com.jalsatix.commnue.modules.buddies.storage.BuddiesPreferences;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentContactList extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    protected View cl_main_contact_list;
    protected View buv_contact_request;
    protected TextView tv_invitations_count;
    protected SwipeRefreshLayout srl_main;
    protected RecyclerView rv_contact_list;
    protected ContactsAdapter contactsAdapter;
    protected LinearLayoutManager layoutManager;
    protected View fab_add;
    protected BuddiesPreferences buddiesPreferences;

    /**
     * buddies holds the full sorted list. visibleBuddies is the same list object the adapter was
     * given, so it is only ever cleared and refilled, never reassigned.
     */
    protected List<MemberModel> buddies = new ArrayList<MemberModel>();
    protected List<MemberModel> visibleBuddies = new ArrayList<MemberModel>();
    /**
     * This filter is passed to StringUtil.isValidString along with each name; it starts as null.
     */
    protected String queryString = null;

    /**
     * Replaced by each "get_buddy_requests" reply. The request-screen click marks exactly these
     * requests as reviewed.
     */
    private List<MemberRequestModel> requests = new ArrayList<MemberRequestModel>();
    /**
     * No arguments are needed, so the fragment is created with a null bundle.
     */
    public static Bundle makeArguments() {
        return null;
    }

    public static FragmentContactList makeFragment() {
        FragmentContactList fragmentContactList = new FragmentContactList();
        fragmentContactList.setArguments(makeArguments());

        return fragmentContactList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are fetched for the logged-in username.
        buddiesPreferences = BuddiesPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    protected void findViews(View view) {

        cl_main_contact_list = view.findViewById(R.id.cl_main_contact_list);
        buv_contact_request = view.findViewById(R.id.buv_contact_request);
        ViewController.showView(buv_contact_request);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_contact_list = (RecyclerView) view.findViewById(R.id.rv_contact_list);
        contactsAdapter = new ContactsAdapter(baseActivity, visibleBuddies);
        rv_contact_list.setAdapter(contactsAdapter);

        layoutManager = new LinearLayoutManager(baseActivity);
        rv_contact_list.setLayoutManager(layoutManager);

        tv_invitations_count = (TextView) view.findViewById(R.id.tv_invitations_count);

        fab_add = view.findViewById(R.id.fab_add);

    }

    protected void refreshListContent() {
        requestBuddies();
        setTitle(R.string.title_contacts);
        ViewController.showView(buv_contact_request);
        checkFriendsRequests();
        // Passing null gives a count of 0, so the badge stays hidden until the requests reply
        // recomputes it.
        updateMessageCount(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshListContent();
    }

    private void checkFriendsRequests() {
        MemberRequests.getBuddyRequests(context, this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_main.setOnRefreshListener(this);
        fab_add.setOnClickListener(this);
        buv_contact_request.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Neither case fetches buddies from the network: 13401 reuses the session's friends,
            // and 13501 only re-fetches the requests.
            case 13401:
                refreshFriendList(CurrentSession.getFriends());
                break;
            case 13501:
                checkFriendsRequests();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {

            case R.id.fab_add:
                DetailActivityNoCollapsing.openWithFragment(context, FragmentContactSearch.class.getName(), null, true);
                break;

            case R.id.buv_contact_request:
                // Writes the ids of the last fetched requests into the reviewed store before the
                // requests screen opens, so processNewRequests stops counting them. If no reply
                // has arrived yet, the list is empty and nothing is recorded.
                reviewedContactsRequestDB.insertInvitationsIds(requests);
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentContactRequests.class.getName(),
                        FragmentContactRequests.makeArguments(), true);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onRefresh() {
        // Unlike resume, this resets neither the badge nor the title. The spinner is stopped by
        // refreshFriendList or by onError.
        requestBuddies();
        checkFriendsRequests();
    }

    protected void refreshAdapter() {
        // The data lists still change while the fragment is hidden; only the redraw is skipped.
        if (contactsAdapter != null && isVisible()) {
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used as the fallback source when the buddy request fails.
     */
    protected void populateBuddiesFromDBList() {
        buddies.clear();
        buddies.addAll(CurrentSession.getMembersFromTheCache());
    }

    protected void requestBuddies() {
        MemberRequests.getBuddies(activity, this);
    }

    /**
     * Rebuilds visibleBuddies from buddies under the fragment's lock, keeping only names that pass
     * StringUtil.isValidString against queryString.
     */
    public synchronized void refreshVisibleData() {

        visibleBuddies.clear();

        for (MemberModel memberModel : buddies) {
            if (StringUtil.isValidString(queryString, memberModel.getName())) {
                visibleBuddies.add(memberModel);
            }
        }
    }

    protected void refreshFriendList(Collection<MemberModel> memberModels) {

        // srl_main is set in findViews, so a call made before the views exist returns without
        // touching any list.
        if (buddies == null || srl_main == null) {
            return;
        }

        srl_main.setRefreshing(false);

        buddies.clear();
        if (memberModels != null && memberModels.size() > 0) {

            for (MemberModel memberModel : memberModels) {
                UserProfileModel profileModel = memberModel.getProfile();
                if (!"service".equals(profileModel.getJid())) {
                    buddies.add(memberModel);
                }
            }

        }

        // Orders names by their pinyin form using compareToIgnoreCase, so letter case does not
        // split otherwise equal names apart.
        Collections.sort(buddies, new Comparator<MemberModel>() {
            @Override
            public int compare(final MemberModel lhs, final MemberModel rhs) {
                return PingYinUtil.getPingYin(lhs.getName()).compareToIgnoreCase(PingYinUtil.getPingYin(rhs.getName()));
            }
        });

        // The session receives memberModels as given, so it still includes any "service" entry
        // that was dropped from buddies.
        CurrentSession.saveFriends(memberModels);

        refreshVisibleData();
        refreshAdapter();
    }

    protected void processGetBuddiesResponse(JSONArray response) {

        Collection<MemberModel> memberModels = MemberParser.parseMembers(activity, response);
        refreshFriendList(memberModels);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("get_buddies".equals(tag)) {
            // The raw array is stored before parsing, so it is kept even when parsing yields no
            // members.
            buddiesPreferences.saveContactListResponse(response);
            processGetBuddiesResponse(response);
        } else if ("get_buddy_requests".equals(tag)) {
            requests = MemberParser.parseNewRequests(context, response);
            updateMessageCount(requests);
        }
    }

    protected void updateMessageCount(List<MemberRequestModel> requests) {
        int messageCount = requests == null ? 0 : processNewRequests(requests);

        // A count of zero or less hides the badge. Otherwise the badge shows the number, for
        // example "2".
        if (messageCount <= 0) {
            ViewController.hideView(tv_invitations_count);
        } else {
            ViewController.showView(tv_invitations_count);
            ViewController.setText(tv_invitations_count, String.valueOf(messageCount));
        }

        // MainActivity's own counter is refreshed only when this fragment is hosted in it.
        if (!(activity instanceof MainActivity)) {
            return;
        }
        ((MainActivity) activity).updateMessageCount();
    }

    private int processNewRequests(List<MemberRequestModel> requests) {
        int count = 0;
        if (requests == null) {
            return count;
        }

        for (MemberRequestModel memberRequestModel : requests) {
            // Counts requests whose user id is not in the reviewed store: three requests with one
            // already reviewed give 2.
            if (!reviewedContactsRequestDB.exist(memberRequestModel.getUser_id())) {
                count++;
            }
        }

        return count;
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError volleyError) {
        // After the base handling, a failed buddy fetch fills the list from the session cache and
        // stops the spinner. Errors for any other tag get only the base handling.
        super.onError(tag, object, responseCode, volleyError);
        if ("get_buddies".equals(tag)) {
            populateBuddiesFromDBList();
            refreshVisibleData();
            refreshAdapter();
            srl_main.setRefreshing(false);
        }
    }
}
