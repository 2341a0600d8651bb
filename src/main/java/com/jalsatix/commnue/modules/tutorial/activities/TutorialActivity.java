/*
 * Runs the welcome tutorial: a parallax pager of tutorial pages followed by a final login page,
 * with a row of dot indicators underneath. findViews builds the image list, sizes the pager and
 * adapter from it, and then builds one dot per page. Each page selection moves the highlighted
 * dot, and that in turn hides the dots and locks swiping once the last page is reached. Messages
 * the activity receives are forwarded through the adapter to the login page, and the lifecycle
 * overrides report to the tracing agent.
 */
package com.jalsatix.commnue.modules.tutorial.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.tutorial.adapters.WelcomeScreenViewPagerAdapter;
import com.jalsatix.commnue.modules.tutorial.views.ViewPagerParallax;
import com.jalsatix.commnue.ui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TutorialActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TraceFieldInterface {
    private static final String TAG = TutorialActivity.class.getSimpleName();

    private ViewPagerParallax vp_welcome;
    private ViewGroup ll_bottom_reference;

    private List<Integer> images = null;
    private WelcomeScreenViewPagerAdapter adapter = null;

    /**
     * Page count taken from the image list. It must be set before setBottom runs, because the
     * first dot's activation already calls updateAdapterVisibility, which compares against it.
     */
    private int TABS_COUNT;

    /**
     * One dot per page, indexed by page position. currentlyActiveDotIndex is -1 until the first
     * dot is highlighted.
     */
    private List<ImageView> dots = new ArrayList<>();
    private int currentlyActiveDotIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void findViews() {
        super.findViews();

        vp_welcome = (ViewPagerParallax) findViewById(R.id.vp_welcome);
        ll_bottom_reference = (ViewGroup) findViewById(R.id.ll_bottom_reference);

        // generateList has to run first: TABS_COUNT, the pager's page limit and the adapter all
        // read the list it fills.
        generateList();
        TABS_COUNT = images.size();
        vp_welcome.set_max_pages(TABS_COUNT);
        vp_welcome.addOnPageChangeListener(this);

        vp_welcome.setBackgroundAsset(R.drawable.bg_welcome);

        adapter = new WelcomeScreenViewPagerAdapter(this, fragmentManager, images);

        vp_welcome.setAdapter(adapter);

        // Builds the dots after TABS_COUNT is known. Highlighting dot 0 there also applies the
        // first visibility and paging state.
        setBottom(TABS_COUNT);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    private void generateList() {
        images = new ArrayList<Integer>();
        images.add(R.drawable.tutorial_text_1);
        images.add(R.drawable.tutorial_text_2);
        images.add(R.drawable.tutorial_text_3);
        images.add(R.drawable.ic_sandbox_icon);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // The login page is reached by paging, so any open keyboard is dismissed when the page
        // changes. dots.get(position) relies on setBottom having created a dot for every page.
        ViewController.hideKeyboard(this, vp_welcome);
        setDotActive(dots.get(position), position);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    public void setBottom(int totalItems) {
        ll_bottom_reference.removeAllViews();
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int smallMargin = (int) ll_bottom_reference.getResources().getDimension(R.dimen.small_spacing);
        // All dots share this one params object: small margins on the left, top and right, none at
        // the bottom.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(smallMargin, smallMargin, smallMargin, 0);
        for (int i = 0; i < totalItems; i++) {
            ImageView child = new ImageView(this);
            child.setLayoutParams(param);
            dots.add(child);
            if (i == 0) {  // highlight the first dot, indicate the current status
                setDotActive(child, i);
            } else {
                setDotInActive(child);
            }
            ll_bottom_reference.addView(child);
        }
    }

    /**
     * Highlights the new dot, then resets the previously highlighted one, then records the new
     * index and refreshes visibility. Example: moving from page 1 to 2 selects dot 2, unselects
     * dot 1 and sets the index to 2. A null dot changes nothing.
     */
    private void setDotActive(ImageView child, int position) {
        if (child != null) {
            child.setImageResource(R.drawable.ic_selected_page);
            if (currentlyActiveDotIndex >= 0) {
                ImageView dot = dots.get(currentlyActiveDotIndex);
                setDotInActive(dot);
            }
            currentlyActiveDotIndex = position;
            updateAdapterVisibility();
        }
    }

    private void setDotInActive(ImageView child) {
        if (child != null) {
            child.setImageResource(R.drawable.ic_unselected_page);
        }
    }

    /**
     * Hides the dots and disables paging on the last page; enables them otherwise
     */
    private void updateAdapterVisibility() {
        // With 4 pages, the last index is 3. Selecting page 3 hides the dots and stops swiping, so
        // the user stays on the final login page. Pages 0 to 2 show the dots and allow swiping.
        if (currentlyActiveDotIndex >= TABS_COUNT - 1) {
            ViewController.setVisible(false, ll_bottom_reference);
            // Disable the swipe of Left and Right
            vp_welcome.setPagingEnabled(false);
        } else {
            ViewController.setVisible(true, ll_bottom_reference);
            vp_welcome.setPagingEnabled(true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Forwarded to the adapter, which passes it on only once its login page exists. adapter is
        // null before findViews runs.
        super.handleMessage(msg);
        if (adapter != null) {
            adapter.notifyLoginHandle(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracing calls in these lifecycle overrides run before the super call, except here,
        // where tracing starts after super.onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
