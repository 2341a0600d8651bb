/*
 * Shows the current user's company invitations in a pull-to-refresh list. Each resume and each
 * swipe sends one invitations request, with this fragment as the callback. A response tagged
 * TAG_GET_INVITATIONS replaces the whole list, stops the spinner, records the invitation ids in
 * reviewedCompanyInvitationsDB and closes the wait dialog. On error the base class handles it, and
 * the spinner is stopped. Success responses of other shapes are ignored.
 */
package com.jalsatix.commnue.modules.companies.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.models.CompanyInvitationModel;
import com.caltevan.network.parsers.CompanyParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.companies.adapters.CompanyInvitationAdapter;
import com.jalsatix.commnue.network.serverRequests.CompanyInvitationRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyInvitationsFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout srl_main;
	private RecyclerView rv_invitations;

	private LinearLayoutManager layoutManager;
	private CompanyInvitationAdapter adapter;
	/**
	 * This single list instance is handed to the adapter in findViews and is later refilled in
	 * place.
	 */
	private List<CompanyInvitationModel> items = new ArrayList<CompanyInvitationModel>();

	@Override
	protected void findViews(View viewHolder) {
		showWaitDialog();
		srl_main = (SwipeRefreshLayout) viewHolder.findViewById(R.id.srl_main);
		rv_invitations = (RecyclerView) viewHolder
				.findViewById(R.id.rv_invitations);
		// The adapter receives the reviewed-invitations store alongside the items.
		adapter = new CompanyInvitationAdapter(baseActivity, items,
				reviewedCompanyInvitationsDB);
		rv_invitations.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(baseActivity);
		rv_invitations.setLayoutManager(layoutManager);

		srl_main.setColorSchemeColors(resources
				.getColor(R.color.sandbox_theme_red), resources
				.getColor(R.color.sandbox_theme_red_70pc));
	}

	@Override
	public void onResume() {
		super.onResume();
		showWaitDialog();
		setTitle(R.string.str_company_invitations);
		onRefresh();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		srl_main.setOnRefreshListener(this);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_company_invitation;
	}

	private void refreshAdapter() {
		// The adapter is null until findViews has run.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSuccess(String apiTag, Object object, JSONArray response) {
		if ("TAG_GET_INVITATIONS".equals(apiTag)) {
			List<CompanyInvitationModel> temp = CompanyParser
					.parseCompaniesInvitations(context, response);
			// The list is cleared and refilled rather than reassigned, so the instance given to
			// the adapter stays the one that changes.
			items.clear();
			items.addAll(temp);
			refreshAdapter();

			srl_main.setRefreshing(false);
			
			// mark invitations as read
			reviewedCompanyInvitationsDB.insertInvitationsIds(temp);
			hideWaitDialog();
		}
	}

	@Override
	public void onSuccess(String apiTag, Object object, JSONObject response) {

	}

	@Override
	public void onSuccess(String apiTag, Object object, String response) {

	}

	@Override
	public void onError(String apiTag, Object object, int statusCode,
			VolleyError error) {
		super.onError(apiTag, object, statusCode, error);
		// Without this the spinner would keep turning after a failed request.
		srl_main.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		// Sends the request and shows the spinner. The spinner is turned off again in onSuccess or
		// onError.
		CompanyInvitationRequests.getInvitations(context, this);
		srl_main.setRefreshing(true);
	}
}
