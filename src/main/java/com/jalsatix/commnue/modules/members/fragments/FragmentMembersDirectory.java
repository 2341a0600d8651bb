/*
 * Hosts the members directory: a four-page ViewPager with a tab strip, whose pages are the
 * recommended, nearby, visitor and search member lists built by the inner adapter. findViews
 * builds the adapter on the child fragment manager and binds the pager and tabs, and the
 * page-change callbacks hide the soft keyboard on every swipe. When a guest lands on any page past
 * the first, a login alert is shown with this fragment as its callback, and cancelling it sends
 * the pager back to page 0.
 */
package com.jalsatix.commnue.modules.members.fragments;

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
public class FragmentMembersDirectory extends BaseFragment implements ViewPager.OnPageChangeListener, LoginInterface {

    private ViewPager vp_member;
    private SandboxSmartTabLayout sstl_tabs;
    private HomePagerAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_members_directory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View parentView) {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        adapter = new HomePagerAdapter(getChildFragmentManager());
        sstl_tabs = (SandboxSmartTabLayout)parentView.findViewById(R.id.sstl_tabs);
        vp_member = (ViewPager)parentView.findViewById(R.id.vp_member);
        vp_member.addOnPageChangeListener(this);
        sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);

        // Must run after vp_member and sstl_tabs are found, since it uses both.
        populateTabs();
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.setTitle(R.string.title_members);
        setTitle(R.string.title_members);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void populateTabs() {
        vp_member.setAdapter(adapter);
        sstl_tabs.setViewPager(vp_member);
        sstl_tabs.init();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Hides the keyboard on every scroll step, so a keyboard opened on one page does not stay
        // up while swiping.
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Every tab after the first one requires a logged-in user
        if (position > 0 && baseActivity.isGuestUser() && !baseActivity.isShowingLoginDialog) {
            baseActivity.showLoginAlert(context, this);
        }

        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    //<editor-fold desc="Pager Adapter">
    public class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.str_recommended);
                case 1:
                    return getString(R.string.str_members_nearby);
                case 2:
                    return getString(R.string.str_members_visitors);
                case 3:
                    return getString(R.string.str_members_search);
            }
            // Positions outside 0..3 get this fallback, and getCount keeps the pager within that
            // range.
            return "not found";
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a page that is not yet in the child
            // fragment manager, so each page fragment is created once and then reused.
            switch (position) {
                case 0:
                    return new FragmentRecommendedMembers();
                case 1:
                    return new FragmentNearbyMembers();
                case 2:
                    return new FragmentVisitorMembers();
                case 3:
                    return new FragmentSearchMember();
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must match the cases in getPageTitle and getItem.
            return 4;
        }

    }

    @Override
    public void onRedirectToLogin() {

    }

    @Override
    public void onCancelLogin() {
        // A guest who declines to log in is returned to the recommended page, the only page the
        // guest check in onPageSelected allows.
        vp_member.setCurrentItem(0);
    }
    //</editor-fold>

    @Override
    public void onSuccess(String callFunction, Object tag, JSONArray response) {

    }

    @Override
    public void onSuccess(String callFunction, Object tag, JSONObject response) {

    }

    @Override
    public void onSuccess(String callFunction, Object tag, String response) {

    }



}
