/*
 * Supplies the tutorial pager with one fragment per image entry. The last position becomes a login
 * fragment, which is kept so the activity can forward messages to it. Only the entries before the
 * last one are passed to fragments as images; the last entry just counts toward getCount.
 */
package com.jalsatix.commnue.modules.tutorial.adapters;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalsatix.commnue.modules.login.fragments.FragmentV3Login;
import com.jalsatix.commnue.modules.tutorial.fragments.TutorialFragment;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WelcomeScreenViewPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentV3Login fragment = null;
    private List<Integer> images = new ArrayList<>();
    private BaseActivity baseActivity;

    public WelcomeScreenViewPagerAdapter(BaseActivity ba, FragmentManager fm, List<Integer> images) {
        super(fm);
        this.images = images;
        this.baseActivity = ba;
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment = null;
        // The last position builds a new login fragment, stores it and registers it as the
        // activity's current fragment. Each time the pager asks for this position again, the
        // stored reference is replaced.
        if (i == getCount() - 1) {
            this.fragment = new FragmentV3Login();
            baseActivity.setCurrentFragment(this.fragment);
            fragment = this.fragment;
        } else {
            TutorialFragment tutorialFragment = new TutorialFragment();
            fragment = tutorialFragment;
            // The image resource for position i is given to the tutorial page.
            tutorialFragment.setResId(images.get(i));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Messages are dropped until the login page has been created.
     */
    public void notifyLoginHandle(Message msg) {
        if (fragment != null) {
            fragment.handleMessage(msg);
        }
    }
}
