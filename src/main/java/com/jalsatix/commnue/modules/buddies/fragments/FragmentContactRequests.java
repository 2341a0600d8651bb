/*
 * Shows the current user's incoming contact requests, newest first, in a swipe-to-refresh list. On
 * creation the list is filled from the per-user cached preferences, and then a server fetch
 * starts. A successful "get_buddy_requests" reply replaces the list, sorts it, redraws the adapter
 * and writes the new list back to the cache. Long-pressing a row offers deletion, which removes
 * the entry locally and saves the cache again. The adapter is built in findViews around the same
 * list instance, so every change is made in place on buddyRequests and then announced with
 * notifyDataSetChanged.
 */
package com.jalsatix.commnue.modules.buddies.fragments;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.group_chats.manager.MessageCountManager;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.SandboxPreferences;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.RecyclerViewOnItemClickInterface;
import com.jalsatix.commnue.modules.buddies.adapters.ContactsAdapter;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.CollectionUtils;
import com.jalsatix.commnue.utils.DateUtils;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentContactRequests extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerViewOnItemClickInterface {
    private View phonebook;
    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_contact_requests;
    private LinearLayoutManager layoutManager;
    /**
     * The one list the adapter reads, so it is cleared and refilled but never reassigned; a new
     * instance would leave the adapter showing the old one.
     */
    private List<MemberRequestModel> buddyRequests = new ArrayList<>();
    private ContactsAdapter contactRequestsAdapter;

    public static Bundle makeArguments() {
        return new Bundle();
    }

    public static FragmentContactRequests makeFragment() {
        return new FragmentContactRequests();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_requests;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before findViews, so the cached requests are loaded first and the fetch
        // starts while the adapter is still null; refreshAdapter tolerates that case.
        populateBuddiesFromDBList();
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        phonebook = view.findViewById(R.id.phonebook);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        // Stays hidden until refreshAdapter runs with an adapter, so the list only appears after
        // it has been sorted.
        ViewController.hideView(srl_main);
        rv_contact_requests = (RecyclerView) view.findViewById(R.id.rv_contact_requests);
        // Passing this as the item callback routes long presses to onRecyclerItemLongPress and the
        // delete prompt.
        contactRequestsAdapter = new ContactsAdapter(baseActivity, buddyRequests, this);
        rv_contact_requests.setAdapter(contactRequestsAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_contact_requests.setLayoutManager(layoutManager);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening this screen resets the pending friend-request count to zero.
        MessageCountManager.getInstance().setFriendRequestCount(0);
        setTitle(R.string.sb_contact_requests_title);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Guarded because srl_main is only assigned in findViews.
        if (srl_main != null) {
            srl_main.setOnRefreshListener(this);
        }
        ViewController.setListener(phonebook, this);
    }

    @Override
    public void handleMessage(Message msg) {
        ;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket click handling for the instrumentation agent, so any
        // new case must stay between them.
        NBSEventTraceEngine.onClickEventEnter(view, FragmentContactRequests.this);
        switch (view.getId()) {
            case R.id.phonebook:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentContactsInPhoneBook.class.getName(),
                        FragmentContactsInPhoneBook.makeArguments(), true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onRefresh() {
        // The wait dialog is dismissed in refreshAdapter, which both the success and the error
        // path reach.
        showWaitDialog();
        MemberRequests.getBuddyRequests(activity, this);
    }

    /**
     * Sorts before notifying so rows redraw in date order; with no adapter yet, only the wait
     * dialog is hidden.
     */
    protected void refreshAdapter() {
        if (contactRequestsAdapter != null) {
            sortContacts();
            contactRequestsAdapter.notifyDataSetChanged();
            ViewController.showView(srl_main);
        }
        hideWaitDialog();
    }

    protected void populateBuddiesFromDBList() {
        buddyRequests.clear();
        String username = CurrentSession.getCurrentUserUsername();
        // With no logged-in username, the list is left empty and no cache is read.
        if (!TextUtils.isEmpty(username)) {
            buddyRequests.addAll(SandboxPreferences.getInstance(context, username).getBuddyRequests(context));
        }
    }

    @Override
    public void onPhoneBookUpdated() {
        super.onPhoneBookUpdated();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // Replies with any other tag are ignored by this overload.
        if ("get_buddy_requests".equals(tag)) {
            if (srl_main != null) {
                srl_main.setRefreshing(false);
            }
            // The server reply fully replaces the cached entries, and the result is saved only
            // after the adapter has been refreshed.
            buddyRequests.clear();
            buddyRequests.addAll(MemberParser.parseBuddyRequests(context, response));
            refreshAdapter();
            SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername())
                    .saveBuddyRequests(buddyRequests);
        }
    }

    private void sortContacts() {
        // An empty list is left unsorted.
        if (!CollectionUtils.isEmpty(buddyRequests)) {
            Collections.sort(buddyRequests, RequestComparator.getInstance());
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
        if ("get_buddy_requests".equals(tag)) {
            if (srl_main != null) {
                srl_main.setRefreshing(false);
            }
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        }
        // Runs for every error tag, so the wait dialog is hidden and whatever list is already held
        // is shown after a failed fetch.
        refreshAdapter();

    }

    @Override
    public void onRecyclerItemClick(View view, int position) {

    }

    @Override
    public void onRecyclerItemLongPress(int index, Object object) {

        // The cast expects the adapter to hand over a MemberRequestModel; a null model makes
        // showDeletePrompt do nothing.
        MemberRequestModel model = (MemberRequestModel) object;
        showDeletePrompt(model);
    }

    private void showDeletePrompt(final MemberRequestModel model) {
        if (model != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
            builder.setMessage(R.string.str_delete_confirmation);
            builder.setTitle(R.string.str_confirmation);
            builder.setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // remove(Object) drops the first element equal to model; the adapter is then
                    // redrawn and the shortened list is saved as the new cache.
                    FragmentContactRequests.this.buddyRequests.remove(model);
                    FragmentContactRequests.this.refreshAdapter();
                    SandboxPreferences.getInstance(FragmentContactRequests.this.context, CurrentSession.getCurrentUserUsername())
                            .saveBuddyRequests(FragmentContactRequests.this.buddyRequests);
                }
            }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Orders requests by creation time, newest first, and sorts any request whose ISO-8601 date
     * fails to parse after all dated ones.
     */
    public static class RequestComparator implements Comparator<MemberRequestModel> {

        private static RequestComparator instance = null;

        /**
         * Lazily creates one shared instance.
         */
        public static RequestComparator getInstance() {
            if (instance == null) {
                instance = new RequestComparator();
            }
            return instance;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public int compare(MemberRequestModel lhs, MemberRequestModel rhs) {
            int compare = 0;
            Date dl = DateUtils.getDateFromISO8601String(lhs.getCreation_date());
            Date dr = DateUtils.getDateFromISO8601String(rhs.getCreation_date());
            if (dl != null && dr != null) {
                long tL = dl.getTime();
                long tR = dr.getTime();
                // The arguments are reversed to get a descending order: with tL = 2000 and tR =
                // 1000, Long.compare(1000, 2000) returns -1, so the later lhs sorts first.
                compare = Long.compare(tR, tL);
            } else if (dl != null) {
                compare = -1;
            } else if (dr != null) {
                compare = 1;
            }
            return compare;
        }
    }
}
