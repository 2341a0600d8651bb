/*
 * Feeds a list of banner models to an inner adapter that builds one image page per banner.
 * inItListDate replaces the list, goes back to the first page and restarts a self-reposting
 * Runnable that advances one page every LOOP_DELAY_MS and wraps around to the first. The loop ends
 * through stopLoop, through detaching from the window, or on its own when fewer than two pages
 * remain. A tap turns the banner's url into a web SandboxMenuItem and hands it to the MainMenu
 * given with the list.
 */
package com.jalsatix.commnue.modules.main.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.main.model.NewDashBoardVpModel;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;
import com.jalsatix.commnue.modules.menus.main.MainMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.menus.models.WebInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Top banner pager of the home screen. It turns the page by itself every few seconds and opens a
 * banner's url as a web menu item when tapped.
 */
public class MyAutoViewPager extends ViewPager {

    /**
     * Used both for the wait before the first turn and for the gap between turns.
     */
    private static final long LOOP_DELAY_MS = 4000;

    /**
     * Final and changed in place, so the adapter, which reads it directly, always sees the current
     * banners.
     */
    private final List<NewDashBoardVpModel> banners = new ArrayList<>();
    private final BannerAdapter bannerAdapter = new BannerAdapter();
    private MainMenu menu;

    /**
     * The loop reposts itself only while there are at least two pages. Example: with 3 pages, from
     * page 2 it goes to (2 + 1) % 3 = 0, back to the first page.
     */
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            int count = bannerAdapter.getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
                postDelayed(this, LOOP_DELAY_MS);
            }
        }
    };

    public MyAutoViewPager(Context context) {
        super(context);
    }

    public MyAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows these banners from the first page and (re)starts the loop when there is more than one.
     */
    public void inItListDate(ArrayList<NewDashBoardVpModel> list, MainMenu menu) {
        this.menu = menu;
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        // The adapter is set on the first call only; later calls notify it, and because
        // getItemPosition returns POSITION_NONE every page is rebuilt.
        if (getAdapter() != bannerAdapter) {
            setAdapter(bannerAdapter);
        } else {
            bannerAdapter.notifyDataSetChanged();
        }
        // Always starts again on the first page, with no animation.
        setCurrentItem(0, false);
        // A pending loop is removed before a new one is posted, so repeated calls never run two
        // loops at once.
        stopLoop();
        if (banners.size() > 1) {
            postDelayed(loop, LOOP_DELAY_MS);
        }
    }

    public void stopLoop() {
        removeCallbacks(loop);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so the Runnable does not run after the view is gone; nothing
        // restarts it on reattach until inItListDate is called again.
        stopLoop();
        super.onDetachedFromWindow();
    }

    private void openBanner(NewDashBoardVpModel model) {
        // Before inItListDate has set a menu, taps do nothing.
        if (menu == null) {
            return;
        }
        SandboxMenuItem item = new SandboxMenuItem();
        item.setType(SandboxMenuItemType.web);
        // An empty url leaves the item without WebInfo; FragmentMyCenter's openMenuItem opens
        // nothing for such a web item.
        if (!TextUtils.isEmpty(model.getUrl())) {
            WebInfo webInfo = new WebInfo();
            webInfo.setUrl(model.getUrl());
            item.setWebInfo(webInfo);
        }
        menu.openSandboxMenuItem(item);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to drop and rebuild every page on
            // notifyDataSetChanged, so changed covers are reloaded.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Final so the click listener below keeps the banner for this page.
            final NewDashBoardVpModel model = banners.get(position);
            ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageController.setImageThumbnail(container.getContext(), page, model.getCover(), R.drawable.bg_dashboard_banner_default);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBanner(model);
                }
            });
            // The page must be added to the container and the same view returned, or
            // isViewFromObject would not match it.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added, keeping the pager's children to
            // the pages it holds.
            container.removeView((View) object);
        }
    }
}
