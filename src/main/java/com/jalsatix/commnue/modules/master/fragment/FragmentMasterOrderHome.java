/*
 * Shows a master's orders in three swipeable tabs: completed, pending and cancelled, each backed
 * by a FragmentMasterOrderList subclass. findViews builds the pager adapter over the shared
 * fragments list, fills that list through initFragments (which reuses page fragments the child
 * FragmentManager has restored), and only then binds the ViewPager and tab strip. Moving to any
 * tab after the first prompts a guest user to log in, and cancelling that login moves the pager
 * back to tab 0. Selecting an attached page calls its onResume so it reloads, and the options menu
 * opens FragmentMasterEdit.
 */
package com.jalsatix.commnue.modules.master.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.LoginInterface;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentCreateFeed;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsNotifications;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.ui.views.SandboxSmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的预约主界面，按已完成/未完成/已取消分页显示订单
 */

@NBSInstrumented
public class FragmentMasterOrderHome extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener,LoginInterface {
    /**
     * Page fragments in tab order. The adapter holds this same list object, so initFragments can
     * fill it after the adapter is built.
     */
    private List<FragmentMasterOrderList> fragments = new ArrayList<>();
    private FeedsHomePagerAdapter adapter;
    private SandboxSmartTabLayout sstl_tabs;
    private ViewPager vp_feeds;
    /**
     * No arguments are needed; makeFragment passes the null returned here straight to
     * setArguments.
     */
    public static Bundle makeArguments() {
        return null;
    }

    public static FragmentMasterOrderHome makeFragment() {
        FragmentMasterOrderHome fragment = new FragmentMasterOrderHome();
        fragment.setArguments(makeArguments());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_master_orders_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this flag the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        setTitle("我的预约");
        // The adapter is created while fragments is still empty. This works because the adapter
        // keeps a reference to the list, and setAdapter only runs later in populateTabs.
        adapter = new FeedsHomePagerAdapter(getChildFragmentManager(), fragments);
        initFragments();

        sstl_tabs = (SandboxSmartTabLayout) view.findViewById(R.id.sstl_tabs);
        vp_feeds = (ViewPager) view.findViewById(R.id.vp_feeds);
        vp_feeds.addOnPageChangeListener(this);
        sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);
        populateTabs();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        }
    }

    /**
     * Tabs初始化
     */
    private void populateTabs() {
        vp_feeds.setAdapter(adapter);
        sstl_tabs.setViewPager(vp_feeds);
        sstl_tabs.init();
    }

    @Override
    public void onClick(View v) {
        // The guest branch returns early, so it closes the trace itself; all other paths reach the
        // exit call at the end.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_notification_banner:
                DetailActivityNoCollapsing.openWithFragment(context, FragmentFeedsNotifications.class.getName(),null,true);
            break;
            case R.id.fab_add:
                // Guests get the login prompt instead of the create-feed screen.
                if(baseActivity.isGuestUser()){
                    baseActivity.showLoginAlert(context,null);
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

    /**
     * 去创建feed界面
     */
    public void createFeed(){
        DetailActivityNoCollapsing.openWithFragment(activity,FragmentCreateFeed.class.getName(),null,true);

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Each pager callback hides the soft keyboard for whatever view has focus, so a swipe does
        // not leave it open over the next page.
        ViewController.hideKeyboard(activity,activity.getCurrentFocus());

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        //login required for every tab after the first
        if(position>0 &&baseActivity.isGuestUser() && !baseActivity.isShowingLoginDialog){
            baseActivity.showLoginAlert(context,this);
        }
        ViewController.hideKeyboard(activity,activity.getCurrentFocus());
        if(fragments!=null && fragments.get(position).isAdded()) {
            // Calling onResume on the selected list, when it is attached, makes it request its first
            // page again, so each attached tab reloads whenever it is selected.
            fragments.get(position).onResume();
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewController.hideKeyboard(activity,activity.getCurrentFocus());
    }
    /**
     * Serves the three order lists from the shared list. FragmentPagerAdapter calls getItem only
     * for a position whose fragment is not already in the child manager under its
     * "android:switcher" tag.
     */
    public class FeedsHomePagerAdapter extends FragmentPagerAdapter {
        private List<FragmentMasterOrderList> fragments = new ArrayList<>();

        FeedsHomePagerAdapter(FragmentManager fm, List<FragmentMasterOrderList> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public String getPageTitle(int position) {
            // Titles follow the initFragments order: 0 is completed, 1 is not complete and 2 is
            // cancelled. Any other position yields "not found".
            switch (position) {
                case 0:
                    return getString(R.string.hcs_master_order_complete);
                case 1:
                    return getString(R.string.hcs_master_order_not_complete);
                case 2:
                    return getString(R.string.hcs_master_order_cancel);
            }
            return "not found";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 3 to match the three fragments initFragments adds. Changing one needs the
            // other, or getItem would index past the list.
            return 3;
        }
    }

    @Override
    public void onSuccess(String TAG, Object caller, JSONArray array) {

    }

    @Override
    public void onSuccess(String TAG, Object caller, JSONObject obj) {

    }

    @Override
    public void onSuccess(String TAG, Object caller, String response) {

    }

    @Override
    public void onRedirectToLogin() {

    }

    @Override
    public void onCancelLogin() {
        // Guests who decline to log in return to the first tab, the only one open to them.
        vp_feeds.setCurrentItem(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing drops items already placed by the host activity or other fragments, so only
            // menu_master_order shows.
            menu.clear();
        }
        inflater.inflate(R.menu.menu_master_order, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_edit:
                // The edit action opens FragmentMasterEdit in a detail activity; every other item
                // goes to the superclass.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentMasterEdit.class.getName(), null,false);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void initFragments() {
        // Cleared first so a repeated findViews, as when the view is recreated, does not append a
        // second set of three pages.
        fragments.clear();
        // 加入fragments
        FragmentMasterOrderList completed = reuseOrNew(0, new FragmentMasterOrderCompletedList());
        fragments.add(completed);
        FragmentMasterOrderList pending = reuseOrNew(1, new FragmentMasterOrderPendingList());
        fragments.add(pending);
        FragmentMasterOrderList cancelled = reuseOrNew(2, new FragmentMasterOrderCancelledList());
        fragments.add(cancelled);
    }

    /**
     * Returns the page fragment the child manager already holds for this position, else fallback.
     */
    private FragmentMasterOrderList reuseOrNew(int position, FragmentMasterOrderList fallback) {
        // The tag mirrors FragmentPagerAdapter's own naming of view id plus position; for example,
        // position 2 looks up "android:switcher:<vp_feeds id>:2". Reusing the restored instance
        // keeps the list in step with what the pager shows, so the isAdded check in onPageSelected
        // finds it.
        Fragment existing = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_feeds + ":" + position);
        return existing instanceof FragmentMasterOrderList ? (FragmentMasterOrderList) existing : fallback;
    }
}
