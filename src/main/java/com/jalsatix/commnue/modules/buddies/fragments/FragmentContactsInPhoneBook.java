/*
 * Lists the device's phone-book contacts that the server matches to app users, sorted by
 * PingYinUtil's form of their names. findViews builds the adapter over the contacts list and
 * onViewCreated starts the first load. Each load (first view, pull, phone-book change) goes
 * through onRefresh: it asks for READ_CONTACTS, then either sends the match request or shows the
 * denial text. The request's callbacks refill the shared list and pass through showContacts, which
 * stops the spinner, refreshes the adapter and shows the empty text only when the list is empty.
 */
package com.jalsatix.commnue.modules.buddies.fragments;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.PingYinUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.RecyclerViewOnItemClickInterface;
import com.jalsatix.commnue.modules.buddies.adapters.PhoneBookContactsAdapter;
import com.jalsatix.commnue.network.serverRequests.PhonebookMatchingContactsRequest;
import com.jalsatix.commnue.ui.activities.PermissionListener;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * The people in the device's phone book who use the app, found by their phone numbers and emails,
 * in alphabetical (pinyin) order with letter headers. Each row offers to add the person as a buddy
 * (or to accept their pending request). The list is fetched again on a pull and whenever the phone
 * book changes. Reading the phone book needs the READ_CONTACTS permission.
 */
public class FragmentContactsInPhoneBook extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerViewOnItemClickInterface {

    /**
     * This list is handed to the adapter once and never replaced; it is only cleared and refilled
     * in place, so notifyDataSetChanged is enough for the adapter to see the new rows.
     */
    private final List<MemberRequestModel> contacts = new ArrayList<>();
    private PhoneBookContactsAdapter contactsAdapter;
    private SwipeRefreshLayout srl_refresh_layout;
    private RecyclerView rv_phonebook_contacts;
    private TextView tv_phonebook_empty;

    /**
     * The screen takes no arguments.
     */
    public static Bundle makeArguments() {
        // A null Bundle means the fragment is opened with no arguments.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui1_fragment_phonebook_contacts;
    }

    @Override
    protected void findViews(View rootView) {
        srl_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_phonebook_contacts);
        rv_phonebook_contacts = (RecyclerView) rootView.findViewById(R.id.rv_phonebook_contacts);
        tv_phonebook_empty = (TextView) rootView.findViewById(R.id.tv_phonebook_empty);
        contactsAdapter = new PhoneBookContactsAdapter(baseActivity, contacts, this);
        rv_phonebook_contacts.setLayoutManager(new LinearLayoutManager(context));
        rv_phonebook_contacts.setAdapter(contactsAdapter);
        srl_refresh_layout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
        // The empty text stays hidden until the first result arrives, so it doesn't flash while
        // the first load runs.
        ViewController.hideView(tv_phonebook_empty);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses the same path as a pull to refresh, including the permission
        // request.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.modui1_phonebook_title);
    }

    @Override
    public void onRefresh() {
        // The permission request goes through the hosting activity, so nothing is done while the
        // fragment has none.
        if (baseActivity == null) {
            return;
        }
        baseActivity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new PermissionListener() {
            @Override
            public void onGranted() {
                requestMatchingContacts();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // A denial does not clear contacts, so rows from an earlier load stay on screen;
                // the denial text shows only when the list is empty.
                showContacts(R.string.modui1_phonebook_permission_denied);
            }
        });
    }

    /**
     * The phone book changed (the notice may come from any thread).
     */
    @Override
    public void onPhoneBookUpdated() {
        super.onPhoneBookUpdated();
        // Posting moves the refresh onto the handler's thread. The checks run when the post is
        // executed, because by then the fragment may be detached or its views not yet built.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && srl_refresh_layout != null) {
                    onRefresh();
                }
            }
        });
    }

    private void requestMatchingContacts() {
        // The permission answer can come after the fragment has left its activity, and then its
        // views and context must not be used.
        if (!isAdded()) {
            return;
        }
        srl_refresh_layout.setRefreshing(true);
        // Nothing is sent when no contact has a phone number or email.
        if (!PhonebookMatchingContactsRequest.getMatchingContacts(context, this)) {
            // When the request is not sent, no callback will follow, so the list is emptied and
            // the spinner is stopped here; otherwise it would keep spinning.
            contacts.clear();
            showContacts(R.string.modui1_phonebook_empty);
        }
    }

    private void showContacts(int emptyTextRes) {
        // A null layout means findViews has not run yet, so there is nothing to update.
        if (srl_refresh_layout == null) {
            return;
        }
        srl_refresh_layout.setRefreshing(false);
        contactsAdapter.notifyDataSetChanged();
        tv_phonebook_empty.setText(emptyTextRes);
        // The text is set on every call, but it is shown only for an empty list. For example, 3
        // matched contacts leave it hidden, and 0 contacts show it.
        ViewController.setVisible(contacts.isEmpty(), tv_phonebook_empty);
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONArray response) {
        // Replies with other tags are ignored by this method.
        if (PhonebookMatchingContactsRequest.TAG_MATCH_CONTACTS.equals(tag)) {
            contacts.clear();
            contacts.addAll(MemberParser.parseBuddyRequests(context, response));
            // Names are converted with PingYinUtil and then compared without regard to case, so
            // names starting with "a" and "A" sort together.
            Collections.sort(contacts, new Comparator<MemberRequestModel>() {
                @Override
                public int compare(MemberRequestModel lhs, MemberRequestModel rhs) {
                    return PingYinUtil.getPingYin(lhs.getName()).compareToIgnoreCase(PingYinUtil.getPingYin(rhs.getName()));
                }
            });
            showContacts(R.string.modui1_phonebook_empty);
        }
    }

    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
        super.onError(tag, tagObject, statusCode, error);
        // On a failed match request the previous rows are kept, the spinner stops, and the error
        // is logged and shown as a snackbar.
        if (PhonebookMatchingContactsRequest.TAG_MATCH_CONTACTS.equals(tag)) {
            showContacts(R.string.modui1_phonebook_empty);
            VolleyUtils.showVolleyErrorLogAndSnack(context, parentView, error);
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, tagObject, isConnectedToInternet);
        // Whatever the tag, a missing network stops the spinner and shows the empty text when the
        // list is empty.
        showContacts(R.string.modui1_phonebook_empty);
    }

    /**
     * Taps and long presses on rows do nothing in this fragment.
     */
    @Override
    public void onRecyclerItemClick(View view, int position) {
    }

    @Override
    public void onRecyclerItemLongPress(int position, Object model) {
    }
}
