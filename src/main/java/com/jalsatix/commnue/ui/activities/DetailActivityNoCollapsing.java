package com.jalsatix.commnue.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalsatix.commnue.R;

/**
 * The app's usual host of one screen, under a fixed toolbar.
 */
public class DetailActivityNoCollapsing extends DetailActivity {

    public static Intent makeIntent(Context context, String fragmentClassName, Bundle args, boolean flag) {
        return buildIntent(context, DetailActivityNoCollapsing.class, fragmentClassName, args, flag);
    }

    public static void openWithFragment(Context context, String fragmentClassName, Bundle args, boolean flag) {
        start(context, makeIntent(context, fragmentClassName, args, flag));
    }

    public static void openWithFragmentForResult(Activity activity, int requestCode, String fragmentClassName, Bundle args, boolean flag) {
        activity.startActivityForResult(makeIntent(activity, fragmentClassName, args, flag), requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult.
     */
    public static void openWithFragmentForResult(Fragment fragment, Activity activity, int requestCode, String fragmentClassName, Bundle args, boolean flag) {
        fragment.startActivityForResult(makeIntent(activity, fragmentClassName, args, flag), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_no_collapsing;
    }
}
