/*
 * A three-tab company directory (nearby, service content and search) built on a ViewPager, with
 * pages created through the child fragment manager. Guest users start on tab 1. Selecting any
 * other tab shows a login alert unless one is already showing, and cancelling that login sends
 * them back to tab 1. Scrolling, selecting or changing the scroll state of a page hides the soft
 * keyboard. Tracing hooks mark the start and end of each page selection. On resume the companies
 * title is set on both the activity and the fragment.
 */
package com.jalsatix.commnue.modules.companies.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.LoginInterface;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.ui.views.SandboxSmartTabLayout;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentCompaniesDirectory extends BaseFragment implements
		ViewPager.OnPageChangeListener, LoginInterface {

	private SandboxSmartTabLayout sstl_tabs;
	private ViewPager vp_companies;
	private CompaniesDirectoryAdapter adapter;
	/**
	 * Set in onCreate and read in findViews to choose the starting tab.
	 */
	private boolean selectRecommended = false;


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_companies_directory;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Guests can see only tab 1 without logging in, so they start there.
		selectRecommended = baseActivity.isGuestUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void findViews(View viewHolder) {
		sstl_tabs = (SandboxSmartTabLayout) viewHolder
				.findViewById(R.id.sstl_tabs);
		vp_companies = (ViewPager) viewHolder.findViewById(R.id.vp_companies);
		vp_companies.addOnPageChangeListener(this);
		adapter = new CompaniesDirectoryAdapter(getChildFragmentManager());
		populateTabs();
		// Guests open on tab 1 (service content) and signed-in users on tab 0 (nearby).
		if (selectRecommended) {
			vp_companies.setCurrentItem(1);
		} else {
			vp_companies.setCurrentItem(0);
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
	}


	@Override
	public void onResume() {
		super.onResume();
		activity.setTitle(R.string.title_companies);
		setTitle(R.string.title_companies);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void handleMessage(Message msg) {

	}

	private void populateTabs() {
		// The pager gets its adapter before the tab strip is linked to it. init is called last,
		// after the pager and selected text colour have been set.
		vp_companies.setAdapter(adapter);
		sstl_tabs.setViewPager(vp_companies);
		sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);
		sstl_tabs.init();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Called on every scroll frame, so the keyboard closes as soon as a swipe starts.
		ViewController.hideKeyboard(activity, activity.getCurrentFocus());
	}

	@Override
	public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
		// Any tab except 1 needs a login. A guest moving to tab 0 or 2 gets the alert, with this
		// fragment passed as its LoginInterface. The isShowingLoginDialog check keeps a second
		// alert from opening while one is already on screen.
		if (position != 1) {
			if (baseActivity.isGuestUser()) {
				if (!baseActivity.isShowingLoginDialog) {
					baseActivity.showLoginAlert(context, this);
				}
			}
		}
		ViewController.hideKeyboard(activity, activity.getCurrentFocus());
        NBSEventTraceEngine.onPageSelectedExit();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		ViewController.hideKeyboard(activity, activity.getCurrentFocus());
	}

	@Override
	public void onSuccess(String apiTag, Object object, JSONArray response) {

	}

	@Override
	public void onSuccess(String apiTag, Object object, JSONObject response) {

	}

	@Override
	public void onSuccess(String apiTag, Object object, String response) {

	}

	@Override
	public void onRedirectToLogin() {

	}

	@Override
	public void onCancelLogin() {
		// A guest who cancels the login is sent back to tab 1, the only tab open to guests.
		vp_companies.setCurrentItem(1);
	}

	/**
	 * Inner class, so it can use the fragment's getString. It maps positions 0 to 2 to the nearby,
	 * industry and search list fragments.
	 */
	public class CompaniesDirectoryAdapter extends FragmentPagerAdapter {

		CompaniesDirectoryAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public String getPageTitle(int position) {
			// Positions outside 0 to 2 return "not found", but getCount keeps the pager within
			// that range.
			String pageTitle = "not found";
			switch (position) {
			case 0:
				pageTitle = getString(R.string.str_nearby_companies);
				break;
			case 1:
				pageTitle = getString(R.string.str_service_content);
				break;
			case 2:
				pageTitle = getString(R.string.title_search_company);
				break;
			}

			return pageTitle;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it has no fragment for the position yet.
			// Each call builds a new instance, and any other position returns null.
			CompaniesListBaseFragment fragment = null;
			switch (position) {
			case 0:
				fragment = new FragmentNearbyCompaniesList();
				break;
			case 1:
				fragment = new FragmentIndustryCompaniesList();
				break;
			case 2:
				fragment = new FragmentSearchCompanyList();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must stay in step with the cases in getPageTitle and getItem.
			return 3;
		}
	}

}
