/*
 * Hosts the favorites screen as swipeable tabs. findViews first fills a list with four child list
 * fragments, then gives that list to a pager adapter built on the child fragment manager and binds
 * the tab strip to the pager. The adapter keeps the same list reference, so the list order sets
 * both the page order and the titles chosen by position in getPageTitle. The screen title is set
 * again on each resume. Messages and network callbacks are accepted but do nothing here.
 */
package com.jalsatix.commnue.modules.favorites.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.ui.views.SandboxSmartTabLayout;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFavoritesHome extends BaseFragment {
    private SandboxSmartTabLayout sstl_tabs;
    private ViewPager viewPager;
    /**
     * Shared by reference with the pager adapter; index 0 to 3 must line up with the titles in
     * getPageTitle.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public static Bundle makeArguments() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorites_home;
    }

    /**
     * No messages are handled by this screen.
     */
    @Override
    public void handleMessage(Message msg) {


    }

    @Override
    protected void findViews(View view) {
        // Must run before the adapter is created, because the adapter reads this same list to get
        // its page count and pages.
        initFragments();

        sstl_tabs = (SandboxSmartTabLayout) view.findViewById(R.id.sstl_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new BottomAreaAdapter(getChildFragmentManager(), fragments));

        // Passes a color resource id, not a resolved color value.
        sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);
        sstl_tabs.setViewPager(viewPager);
        // init is called only after the pager has been attached.
        sstl_tabs.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, so the title returns whenever this screen comes back to the front.
        setTitle(R.string.sb_user_favorites_title);
    }


    /**
     * The three success callbacks are no-ops, and this screen makes no requests of its own.
     */
    @Override
    public void onSuccess(String s, Object o, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String s, Object o, JSONObject jsonObject) {

    }

    @Override
    public void onSuccess(String s, Object o, String response) {

    }


    /**
     * Declared as a non-static inner class so that getPageTitle can call the outer fragment's
     * getString.
     */
    public class BottomAreaAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments = new ArrayList<>();

        BottomAreaAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            // Replaces the empty initializer list with the caller's list itself, not a copy.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }

        @Override
        public String getPageTitle(int position) {
            String title;
            // Titles follow the order set in initFragments. Position 0 comes from a string
            // resource, positions 1 to 3 are fixed literals for events, services and experts, and
            // any other position gets "not found".
            switch (position) {
                case 0:
                    title = getString(R.string.sb_user_favorites_communities);
                    break;
                case 1:
                    title = "活动";
                    break;
                case 2:
                    title = "服务";
                    break;

                case 3:
                    title = "专家";
                    break;

                default:
                    title = "not found";
            }
            return title;

        }

    }

    /**
     * Clearing first means repeated calls leave exactly four pages instead of adding duplicates.
     */
    private void initFragments() {
        fragments.clear();
        FragmentFavoriteBuildingList favoriteBuildingsList = new FragmentFavoriteBuildingList();
        fragments.add(favoriteBuildingsList);

        FragmentFavoriteEventList favoriteEventList = new FragmentFavoriteEventList();
        fragments.add(favoriteEventList);

        FragmentFavoriteBussinessList favoritebussinessList = new FragmentFavoriteBussinessList();
        fragments.add(favoritebussinessList);

        FragmentFavoriteMasterList fragmentFavoriteMasterList = new FragmentFavoriteMasterList();
        fragments.add(fragmentFavoriteMasterList);

    }

}
