/*
 * Base for the company list screens: it gets the current user's company preferences and shows
 * stored data, then fetches fresh data each time the fragment resumes. In onCreate it opens the
 * preferences store for the signed-in username. onCreateView then calls the subclass's
 * preloadLastKnownData, which can therefore use that store. Each JSON array received is parsed
 * into CompaniesModel items, and the user's own company is moved to the top. List update responses
 * go to the subclass's saveData before the base class handles them.
 */
package com.jalsatix.commnue.modules.companies.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.network.parsers.CompanyParser;
import com.jalsatix.commnue.modules.companies.adapters.CompanyListAdapter;
import com.jalsatix.commnue.modules.companies.storage.CompaniesPreferences;
import com.jalsatix.commnue.modules.companies.viewModels.BaseCompanyViewModel;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class CompaniesBaseFragment extends
		FragmentBaseList<CompanyListAdapter, BaseCompanyViewModel, CompaniesModel> {

	protected CompaniesPreferences companiesPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The store is tied to the current username, so each user sees only their own saved
		// company data.
		companiesPreferences = CompaniesPreferences.getInstance(activity,
				CurrentSession.getCurrentUserUsername());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewHolder = super.onCreateView(inflater, container,
				savedInstanceState);
		// Runs after the base view is built, so the subclass has a view ready to fill with the
		// stored list.
		preloadLastKnownData();
		return viewHolder;
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		requestData();
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected CompanyListAdapter makeAdapter() {
		return new CompanyListAdapter(activity, new ArrayList<>());
	}

	/**
	 * Moves only the first company created by the current user to index 0 and leaves the others in
	 * order. For example, [A, B(mine), C, D(mine)] becomes [B, A, C, D]. If index 0 is already
	 * mine, or the list is empty, nothing changes.
	 */
	protected void sortList(final List<CompaniesModel> companies) {

		final int size = companies.size();

		for (int i = 0; i < size; i++) {
			CompaniesModel company = companies.get(i);
			if (i == 0) {
				if (isMyCompany(company)) {
					break;
				}
			}
			if (isMyCompany(company)) {
				companies.remove(company);
				companies.add(0, company);
				break;
			}
		}
	}

	protected boolean isMyCompany(CompaniesModel company) {
		// The creator id is compared as text, so a user id of 42 matches the creator id "42".
		return company != null
				&& company.getCreator_id().equals(
						String.valueOf(CurrentSession.getCurrentRestUserId()));
	}

	@Override
	protected List<CompaniesModel> parseArray(JSONArray array) {
		List<CompaniesModel> newItems = CompanyParser.getParsedCompanies(
				activity, array);
		// Sorting happens here, so every parsed batch reaches the base class with the user's
		// company first.
		sortList(newItems);
		return newItems;
	}

	@Override
	protected void handleUpdateListResponse(JSONArray response) {
		// The subclass gets the raw array to store before the base class updates the list.
		saveData(response);
		super.handleUpdateListResponse(response);
	}

	protected abstract void preloadLastKnownData();

	protected abstract void saveData(JSONArray response);
}
