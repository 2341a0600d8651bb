/*
 * Keeps one app-wide list of live Activity instances that callers add and remove. It uses that
 * list to finish every tracked screen except MainActivity, then starts MainActivity with a flag
 * for its order list. The list is locked on its own monitor for add, remove and the finishing
 * pass, and the single instance is created on the first getInstance call.
 */
package com.jalsatix.commnue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsatix.commnue.modules.main.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 活动页面 栈管理类
 */
public class ActivityUtils {
    private static ActivityUtils instance = null;
    /**
     * Keeps insertion order and allows duplicates, so an activity added twice needs two
     * removeActivity calls before it leaves the list.
     */
    private final Collection<Activity> activities = new ArrayList<>();

    public static ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    public void addActivity(final Activity activity) {
        if (null == activity) {
            return;
        }
        synchronized (activities) {
            activities.add(activity);
        }
    }

    public void removeActivity(final Activity activity) {
        if (null == activity) {
            return;
        }
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /**
     * 从二级Activity 回到 MainActivity 订单列表Page
     */
    public void backToMainActivityOrderListFragment(Context context) {
        if (null == context) {
            return;
        }

        synchronized (activities) {
            // Finished activities are not dropped from the list here; they stay in it until
            // removeActivity is called for them.
            final Iterator iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity curActivty = (Activity) iterator.next();
                if (!(curActivty instanceof MainActivity)) {
                    curActivty.finish();
                }
            }
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("GO_TO_ORDER_LIST", true);
        // No new-task flag is added, so the context passed in should be an Activity.
        context.startActivity(intent);
    }

}
