/*
 * Shows a SandboxMenu's items as swipeable banners in a ViewPager and moves to the next one every
 * five seconds. The Timer is started when the pager is attached to a window and cancelled on
 * detach. Each tick runs on the Timer's own thread and posts the page change to the UI thread. The
 * timer field is shared by the attach listener, pageSwitcher and RemindTask.
 */
package com.jalsatix.commnue.modules.dashboard.viewHolders;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.dashboard.adapters.DashboardBannersViewPagerAdapter;
import com.jalsatix.commnue.modules.dashboard.views.SandboxViewPager;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class DashboardHeaderBannerViewHolder extends BaseFlexibleViewHolder<SandboxMenu> implements ViewPager.OnPageChangeListener {

    //Views
    private SandboxViewPager vp_main;

    //Adapters
    private DashboardBannersViewPagerAdapter bannersAdapter;

    /**
     * Non-null from pageSwitcher until the pager is detached, when it is cancelled and cleared.
     */
    private Timer timer;


    public DashboardHeaderBannerViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        vp_main = (SandboxViewPager) rootView.findViewById(R.id.vp_main);
        bannersAdapter = new DashboardBannersViewPagerAdapter(activity);
        vp_main.setAdapter(bannersAdapter);
        // The timer runs while the pager is attached to a window, not on each bind.
        vp_main.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                pageSwitcher(5);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });
        // The listener reports only later attaches, so a pager that is already attached must be
        // started here.
        if (vp_main.getWindowToken() != null) {
            pageSwitcher(5);
        }
    }

    @Override
    protected void setListeners() {
        vp_main.addOnPageChangeListener(this);
    }

    @Override
    public void updateView() {
        SandboxMenu sandboxMenu = getModel();
        if (sandboxMenu != null) {
            bannersAdapter.setBanners(sandboxMenu.getSandboxMenuItems());
            bannersAdapter.notifyDataSetChanged();
            // Each bind returns to the first page without animation, so a reused holder does not
            // keep the previous model's position.
            vp_main.setCurrentItem(0, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //Do nothing
    }

    // This is used to automatically move from one view to another. It keeps on changing the view after a certain time.
    private void pageSwitcher(int seconds) {
        // Cancels any running timer first so two timers never advance the same pager, e.g. when
        // findViews starts one and the attach callback starts another.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(); // At this line a new Thread will be created
        // With seconds 5 the period is 5000 ms; the zero delay makes the first tick move to the
        // next page at once.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period in milliseconds
    }


    // Create a task to be run in UI Thread
    private class RemindTask extends TimerTask {

        @Override
        public void run() {

            // The ViewPager must be changed on the UI thread, while this TimerTask runs on the
            // Timer's thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    int maxPages = vp_main.getAdapter().getCount() - 1;
                    int nextPage = vp_main.getCurrentItem() + 1;
                    // Wraps around: with 3 banners maxPages is 2, so from page 2 nextPage 3
                    // becomes 0; with no banners maxPages is -1 and nextPage always becomes 0.
                    if (nextPage > maxPages) {
                        nextPage = 0;
                    }
                    vp_main.setCurrentItem(nextPage, true);
                    vp_main.setScrollDurationFactor(5);
                }
            });
        }
    }
}
