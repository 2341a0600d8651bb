package com.jalsatix.commnue.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

/**
 * Host of one screen under a collapsing toolbar. The screen is the BaseFragment named in the
 * intent, created with the intent's arguments.
 */
public class DetailActivity extends BaseActivity {

    private static final String EXTRA_FRAGMENT_CLASS = "detail_fragment_class";
    private static final String EXTRA_FRAGMENT_ARGS = "detail_fragment_args";
    /**
     * The boolean every opener passes; the host shows the back arrow in the toolbar when it is true.
     */
    private static final String EXTRA_FLAG = "detail_flag";

    public static Intent makeIntent(Context context, String fragmentClassName, Bundle args, boolean flag) {
        return buildIntent(context, DetailActivity.class, fragmentClassName, args, flag);
    }

    protected static Intent buildIntent(Context context, Class<? extends DetailActivity> host, String fragmentClassName, Bundle args, boolean flag) {
        Intent intent = new Intent(context, host);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClassName);
        if (args != null)
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        intent.putExtra(EXTRA_FLAG, flag);
        return intent;
    }

    /**
     * Starts the intent; a context that is not an activity needs a new task.
     */
    protected static void start(Context context, Intent intent) {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.fl_detail_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra(EXTRA_FLAG, true));
        if (savedInstanceState == null) {
            showFragmentOfIntent();
        } else {
            Fragment shown = fragmentManager.findFragmentById(getFragmentLayoutId());
            if (shown instanceof BaseFragment)
                setCurrentFragment((BaseFragment) shown);
        }
    }

    private void showFragmentOfIntent() {
        String fragmentClassName = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (TextUtils.isEmpty(fragmentClassName)) {
            finish();
            return;
        }
        Bundle args = getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS);
        navigateToFragmentNoMemory(Fragment.instantiate(this, fragmentClassName, args));
    }

    /**
     * A screen pushed with navigateToFragment goes back to the one below it; the first screen
     * closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment != null && currentFragment.onBackPressed())
            return;
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
            Fragment shown = fragmentManager.findFragmentById(getFragmentLayoutId());
            if (shown instanceof BaseFragment)
                setCurrentFragment((BaseFragment) shown);
            return;
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
