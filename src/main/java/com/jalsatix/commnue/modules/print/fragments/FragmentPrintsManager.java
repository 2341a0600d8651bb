/*
 * Hosts a two-page pager with tabs: the first page lists print history and the second the user's
 * documents. The title is set on each resume. The pager adapter is installed while the views are
 * found, and the tab strip takes its labels from the adapter's page titles. Every page scroll,
 * selection or scroll state change hides the soft keyboard for the focused view, so a keyboard
 * opened on one page does not stay over the next. The network callbacks and the message handler do
 * nothing.
 */
package com.jalsatix.commnue.modules.print.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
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
import com.jalsatix.commnue.modules.documents.fragments.MyDocumentsFragment;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentPrintsManager extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TabLayout tabs;
    private ViewPager vp_prints;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_print_manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View rootView)
    {
        tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        vp_prints = (ViewPager) rootView.findViewById(R.id.vp_prints);
        vp_prints.addOnPageChangeListener(this);

        // Tabs are built here rather than in onResume, so the adapter is created once per view
        // creation and not on every return to the screen.
        populateTabs();
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.title_my_prints);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void populateTabs() {
        // The child fragment manager is used because the pages are fragments nested in this one,
        // so their lifetime follows this fragment.
        vp_prints.setAdapter(new PrintManagerPagerAdapter(getChildFragmentManager()));
        // setupWithViewPager creates one tab per page and labels it from getPageTitle, so the
        // adapter must be set first.
        tabs.setupWithViewPager(vp_prints);
    }

    @Override
    public void onSuccess(String tag, Object request, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object request, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object request, String response) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while a drag is in progress, so the keyboard is hidden as soon as the
        // user starts swiping.
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageSelected(int position)
    {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    public class PrintManagerPagerAdapter extends FragmentPagerAdapter
    {
        PrintManagerPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            String title;
            switch (position)
            {
                case 0:
                    title = getString(R.string.title_print_history);
                    break;
                case 1:
                    title = getString(R.string.title_my_documents);
                    break;
                default:
                    // Reached only for positions outside 0 and 1, which getCount keeps the pager
                    // from asking for.
                    title = getString(R.string.str_not_found);
                    break;
            }
            return title;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Positions other than 0 and 1 return null. Adding a page means adding a case here and
            // a title above, and raising getCount at the same time.
            BaseFragment fragment = null;
            switch (position)
            {
                case 0:
                    // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
                    // position, so each page is created once and then reused.
                    fragment = new PrintHistoryFragment();
                    break;
                case 1:
                    fragment = new MyDocumentsFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            return 2;
        }
    }
}
