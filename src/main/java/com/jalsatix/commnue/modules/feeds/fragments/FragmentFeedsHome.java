/*
 * Shows three feed list pages (building, friends, company) in a ViewPager with a tab strip, plus a
 * banner counting stored feed notifications and a button that opens feed creation. findViews
 * builds the adapter over the shared fragments list, fills that list, then binds the views and
 * attaches the pager to the tabs. onResume and message 175 recompute the banner from
 * feedsNotificationDB; if the session flag says the notifications were read, the DB is cleared
 * first. A guest who moves past page 0 is asked to log in while no login dialog is already
 * showing, and cancelling sends the pager back to page 0.
 */
package com.jalsatix.commnue.modules.feeds.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.LoginInterface;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.ui.views.SandboxSmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentFeedsHome extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,LoginInterface {

	private FeedsHomePagerAdapter adapter = null;

	/**
	 * Page fragments in tab order: 0 building, 1 buddies, 2 company. The adapter holds this same
	 * list object, so it must be filled in place and hold three entries before the pager asks for
	 * items.
	 */
	private List<FragmentFeedList> fragments = new ArrayList<>();

	private SandboxSmartTabLayout sstl_tabs = null;
	private ViewPager vp_feeds = null;
	private AppCompatTextView tv_notification_banner = null;

	public static Bundle makeArguments() {

		// The fragment is created with no arguments.
		return null;
	}

	public static FragmentFeedsHome makeFragment() {

		FragmentFeedsHome fragment;

		fragment = new FragmentFeedsHome();

		fragment.setArguments(makeArguments());

		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_feeds_home;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void findViews(View view) {

		// Creating the adapter before initFragments works only because both share one list, which
		// initFragments clears and refills without replacing it.
		adapter = new FeedsHomePagerAdapter(getChildFragmentManager(), fragments);

		initFragments();

		tv_notification_banner = (AppCompatTextView) view.findViewById(R.id.tv_notification_banner);
		sstl_tabs = (SandboxSmartTabLayout) view.findViewById(R.id.sstl_tabs);
		vp_feeds = (ViewPager) view.findViewById(R.id.vp_feeds);
		vp_feeds.addOnPageChangeListener(this);
		tv_notification_banner = (AppCompatTextView) view.findViewById(R.id.tv_notification_banner);
		sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);


		// Needs vp_feeds looked up and the list filled, so it runs last.
		populateTabs();
	}

	@Override
	protected void setListeners() {

		super.setListeners();

		ViewController.setListener(tv_notification_banner, this);
		ViewController.setListener(rootView.findViewById(R.id.fab_add), this);

	}

	@Override
	public void onResume() {

		super.onResume();

		// Only a NewMainActivity host is told which fragment is current; other hosts skip this.
		if (activity instanceof NewMainActivity) {

			((NewMainActivity) activity).onCurrentFragmentChangge(this);
		}

		// FragmentFeedsNotifications sets this flag when it resumes. Clearing the DB and resetting
		// the flag here means the count below drops to 0 and the banner hides until new
		// notifications are stored.
		if (CurrentSession.isFinishedReadingFeedNotifications()) {
			feedsNotificationDB.clearDB();
			CurrentSession.setHaveReadFeedNotifications(false);
		}
		checkForNotifications();
	}

	@Override
	public void onRedirectToLogin() {

	}

	/**
	 * Shows or hides the banner from the stored count. For example, a count of 3 shows the banner
	 * with the plural string chosen for 3 and formatted with 3, while 0 hides it.
	 */
	private void checkForNotifications() {

		int count;

		count = feedsNotificationDB.getCount();
		if (count > 0) {
			ViewsController.showView(tv_notification_banner);

			ViewsController.setText(tv_notification_banner, resources.getQuantityString(R.plurals.str_feeds_notifications, count, count));
		} else {
			ViewsController.hideView(tv_notification_banner);
		}
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

			// new feed notifications are available
			case 175:
				checkForNotifications();
				break;

			default:

				break;

		}
	}

	private void populateTabs() {

		vp_feeds.setAdapter(adapter);

		sstl_tabs.setViewPager(vp_feeds);
		sstl_tabs.init();
	}

	@Override
	public void onClick(View view) {
		// Each exit path must call onClickEventExit to pair with this enter, which is why the
		// guest branch calls it before returning.
		NBSEventTraceEngine.onClickEventEnter(view, this);

		switch (view.getId()) {

			case R.id.tv_notification_banner:

				DetailActivityNoCollapsing.openWithFragment(context, FragmentFeedsNotifications.class.getName(), null, true);

				// Hidden at once; when this fragment resumes, the read flag set by the
				// notifications screen clears the DB and keeps the banner hidden.
				ViewsController.hideView(tv_notification_banner);
				break;
			case R.id.fab_add:

				// Guests get a login prompt with no callback, so cancelling it changes nothing
				// here and no feed is created.
				if (baseActivity.isGuestUser()) {
					baseActivity.showLoginAlert(context, null);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				createFeed();

				break;

			default:

				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void createFeed() {

		DetailActivityNoCollapsing.openWithFragment(activity, FragmentCreateFeed.class.getName(), null, true);
	}

	@Override
	public void onSuccess(String tag, Object response, JSONObject responseDetail) {

	}

	@Override
	public void onSuccess(String tag, Object response, JSONArray responseDetail) {


	}

	@Override
	public void onSuccess(String tag, Object requestData, String response) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The keyboard is hidden on every scroll event, page selection and scroll state change.
		ViewController.hideKeyboard(activity, activity.getCurrentFocus());
	}

	@Override
	public void onPageSelected(int position) {
		NBSEventTraceEngine.onPageSelectedEnter(position, this);

		// Page 0 stays open to guests. Checking isShowingLoginDialog stops a second dialog while
		// one is open, and passing this makes a cancel call onCancelLogin.
		if(position > 0 && baseActivity.isGuestUser() && !baseActivity.isShowingLoginDialog){
			baseActivity.showLoginAlert(context, this);
		}
		ViewController.hideKeyboard(activity, activity.getCurrentFocus());

		// The field is initialised, so it is never null here. Calling onResume on the selected
		// page lets it react to being chosen, because the pager can create and resume neighbouring
		// pages before they are shown.
		if (fragments != null) {
			fragments.get(position).onResume();
		}
		NBSEventTraceEngine.onPageSelectedExit();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

		ViewController.hideKeyboard(activity, activity.getCurrentFocus());
	}


	@Override
	public void onCancelLogin() {
		vp_feeds.setCurrentItem(0);
	}

	/**
	 * Supplies the three page fragments and their tab titles to the pager from the list passed in.
	 */
	public class FeedsHomePagerAdapter extends FragmentPagerAdapter {

		private List<FragmentFeedList> fragments = new ArrayList<>();

		FeedsHomePagerAdapter(FragmentManager fm, List<FragmentFeedList> fragments) {

			super(fm);

			this.fragments = fragments;
		}

		@Override
		public String getPageTitle(int position) {

			String title = null;
			// Titles follow the order used in initFragments; a position beyond 2 gets a
			// placeholder title.
			switch (position) {
				case 0:
					title = getString(R.string.str_my_building_feeds);
					break;

				case 1:
					title = getString(R.string.str_my_friends_feeds);
					break;


				case 2:
					title = getString(R.string.str_my_company_feeds);


					break;

				default:

					title = "not found";
			}

			return title;

		}

		@Override
		public Fragment getItem(int position) {

			return fragments.get(position);
		}

		@Override
		public int getCount() {

			// Fixed at 3 and must match the list size, or getItem would index past the end.
			return 3;
		}
	}

	private void initFragments() {
		// Cleared first so that running findViews again, after the view is recreated, does not
		// append a second set of pages.
		fragments.clear();
		// A new instance is built on each call and dropped when an existing page is reused.
		FragmentFeedList buildings = reuseOrNew(0, new FragmentBuildingFeedList());
		fragments.add(buildings);
		FragmentFeedList buddy = reuseOrNew(1, new FragmentBuddiesFeedList());
		fragments.add(buddy);
		FragmentFeedList company = reuseOrNew(2, new FragmentCompanyFeedList());
		fragments.add(company);
	}

	/**
	 * Returns the page fragment the child manager already holds for this position, else fallback.
	 */
	private FragmentFeedList reuseOrNew(int position, FragmentFeedList fallback) {
		// Uses the tag FragmentPagerAdapter gives a page under its default item ids. Reusing that
		// fragment keeps the list pointing at the pages the manager actually shows, so the
		// onResume call in onPageSelected reaches a live page and not an unattached new one.
		Fragment existing = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_feeds + ":" + position);
		return existing instanceof FragmentFeedList ? (FragmentFeedList) existing : fallback;
	}
}
