/*
 * Lists the user's buddies as a checkable list and sends the checked ones to be added to the
 * current user's company. Each resume or swipe refresh requests the buddy list. The "get_buddies"
 * reply rebuilds the shared members list without "service" JIDs, sorts it, marks company status,
 * and then requests the company's members. The "get_company_members" reply pre-checks the buddies
 * already in that company and refreshes the adapter. The done menu item posts the checked members,
 * and the "add_member" reply records success and leaves the screen.
 */
package com.jalsatix.commnue.modules.members.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.PingYinUtil;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.members.adapters.AddMembersAdapter;
import com.jalsatix.commnue.network.serverRequests.MemberRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.SandboxToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAddMember extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter is built over this field, and the list is cleared and refilled in place rather
     * than replaced, so refreshes reach it through notifyDataSetChanged.
     */
    private List<MemberModel> members = new ArrayList<>();

    private SwipeRefreshLayout srl_main;

    private RecyclerView rv_items;

    private LinearLayoutManager layoutManager;

    private AddMembersAdapter membersAdapter;

    private SandboxPreferences sandboxPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the done item never appears.
        setHasOptionsMenu(true);
        // The preferences are scoped to the current username and supply the company id used by
        // both the company-members lookup and the add request.
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_selector_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.item_done:
                List<MemberModel> membersToAdd = new ArrayList<MemberModel>();
                for (MemberModel member : members) {
                    // Service accounts are filtered again here, and only checked entries are sent,
                    // including buddies that were pre-checked because they are already company
                    // members.
                    if(!"service".equals(member.getProfile().getJid())&& member.isChecked()){
                        membersToAdd.add(member);

                    }
                }
                if(membersToAdd.isEmpty()){
                    // When nothing is checked, a toast is shown and no request is sent.
                    SandboxToastUtil.getInstance(activity).showSandboxSimpleToast("\u672A\u9009\u62E9\u9080\u8BF7\u4EBA","");
                }else{
                    showWaitDialog();
                    // The wait dialog shown here is hidden in the "add_member" success branch.
                    MemberRequests.addMemberToCompany(context, this, sandboxPreferences.getMyCompany(getActivity()).getId(), membersToAdd);
                }
                handled = true;
                break;
        }
        // Items other than done fall through to the superclass.
        return handled? handled: super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_members;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-fetches the buddies, so any checks made before leaving the screen are
        // replaced by the server's state.
        showWaitDialog();
        setTitle(R.string.str_add_members);
        requestBuddies();
    }

    private void requestBuddies() {
        MemberRequests.getBuddies(activity, FragmentAddMember.this);
    }

    @Override
    protected void findViews(View view) {
        showWaitDialog();
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);

        membersAdapter = new AddMembersAdapter(baseActivity, members);
        rv_items.setAdapter(membersAdapter);

        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);

        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_main.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        requestBuddies();
        srl_main.setRefreshing(true);
        hideWaitDialog();
    }

    /**
     * Checks each buddy whose user id equals a company member's id, stopping the inner scan at the
     * first match. For example, company members 5 and 9 check buddies 5 and 9 and leave the rest
     * untouched. Checks are only ever set here, never cleared, and a null list changes nothing.
     */
    private void checkExistingMembers(List<MemberModel> existingMembers) {
        if( existingMembers!=null )
            for( MemberModel existingMember: existingMembers )
                for( MemberModel allMembers: members )
                    if( existingMember.getProfile().getUser_id() == allMembers.getProfile().getUser_id() ) {
                        allMembers.setIsChecked(true);
                        break;
                    }
    }

    private void refreshAdapter() {
        if( membersAdapter != null ) membersAdapter.notifyDataSetChanged();
    }

    /**
     * Orders the list by the string PingYinUtil.getPingYin returns for each name, compared
     * ignoring case.
     */
    private void sort(List<MemberModel> members) {
        if( members != null ) {
            Collections.sort(this.members, new Comparator<MemberModel>() {
                @Override
                public int compare(MemberModel lhs, MemberModel rhs) {
                    return PingYinUtil.getPingYin(lhs.getName()).compareToIgnoreCase(PingYinUtil.getPingYin(rhs.getName()));
                }
            });
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if( "get_buddies".equals(tag) ) {
            // The list is cleared first so that a refresh does not duplicate entries.
            members.clear();
            List<MemberModel> models = MemberParser.parseMembers(getActivity(), response);
            for( MemberModel model: models ) {
                if(!"service".equals(model.getProfile().getJid())){
                    members.add(model);
                }
            }

            sort(members);
            checkedMembersWithCompany(members);
            // The company lookup is issued only after members is rebuilt, because its reply marks
            // entries in that list.
            MemberRequests.getCompanyMembers(context, FragmentAddMember.this, sandboxPreferences.getMyCompany(getActivity()).getId());
            srl_main.setRefreshing(false);
            hideWaitDialog();
        } else if( "get_company_members".equals(tag) ) {
            List<MemberModel> companyMembers = MemberParser.parseMembers(getActivity(), response);
            checkExistingMembers(companyMembers);
            srl_main.setRefreshing(false);
            hideWaitDialog();
            refreshAdapter();
            srl_main.setRefreshing(false);
        }  else if ("add_member".equals(tag)){
            CurrentSession.setInvitationsSuccess(true);
            srl_main.setRefreshing(false);
            hideWaitDialog();
            activity.onBackPressed();
        }
    }
    /**
     * 判断好友是否存在公司
     * @param memberModelList
     */
    private void checkedMembersWithCompany(List<MemberModel> memberModelList) {
        // A company id above zero flags the buddy as already having a company, and zero or below
        // clears the flag. A buddy with no company object keeps whatever flag it had.
        if(memberModelList!=null){
            for (MemberModel buddy : memberModelList) {
                if(buddy != null) {
                    CompaniesModel company = buddy.getCompany();
                    if(company != null) {
                        int companyId = company.getId();
                        if( companyId > 0) {
                            buddy.setAlreadyHaveCompany(true);
                        } else {
                            buddy.setAlreadyHaveCompany(false);
                        }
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
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        // The refresh spinner is stopped on any failed request so that it does not keep spinning.
        srl_main.setRefreshing(false);
    }
}
