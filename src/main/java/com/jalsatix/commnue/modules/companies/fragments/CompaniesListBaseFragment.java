/*
 * Shared setup for the three directory list tabs. It uses the fragment_companies layout with
 * tv_empty_banner as the empty-list view, and wraps each company in a CompanyViewModel. After the
 * base class has bound its own views, findViews binds the search box, the industry grid, the
 * message text and the icon, and hides the icon at first.
 */
package com.jalsatix.commnue.modules.companies.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.companies.viewModels.BaseCompanyViewModel;
import com.jalsatix.commnue.modules.companies.viewModels.CompanyViewModel;
import com.jalsatix.commnue.ui.views.ExpandableHeightGridView;

public abstract class CompaniesListBaseFragment extends
		CompaniesBaseFragment {

	protected View widgets;
	protected SearchView sv_search;
	protected ExpandableHeightGridView gv_industries;
	protected View rl_grid;
	protected AppCompatTextView tv_message;
	protected ImageView iv_icon;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_companies;
	}

	@Override
	protected int getEmptyListViewId() {
		return R.id.tv_empty_banner;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	/**
	 * Hook that subclasses can call to fetch the list again.
	 */
	protected void onCustomerResume() {
		requestData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews(View viewHolder) {
		super.findViews(viewHolder);

		// These views are only bound here; subclasses decide what to show in them.
		widgets = viewHolder.findViewById(R.id.widgets);
		rl_grid = viewHolder.findViewById(R.id.rl_grid);
		gv_industries = (ExpandableHeightGridView) viewHolder
				.findViewById(R.id.gv_industries);
		sv_search = (SearchView) viewHolder.findViewById(R.id.sv_search);

		tv_message = (AppCompatTextView) viewHolder
				.findViewById(R.id.tv_message);
		iv_icon = (ImageView) viewHolder.findViewById(R.id.iv_icon);
		// The icon starts hidden, and only a subclass can make it visible.
		ViewController.hideView(iv_icon);
	}

	@Override
	protected BaseCompanyViewModel makeViewModel(CompaniesModel item) {
		// Each company row is wrapped in the concrete view model that the adapter expects.
		return new CompanyViewModel(activity, item);
	}
}
