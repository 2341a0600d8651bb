/*
 * Opens a URL in FragmentWebView hosted by DetailActivityNoCollapsing, with an optional title
 * given as text or as a string resource.
 */
package com.jalsatix.commnue.controllers;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

public class NavigationController {
    private static final String TAG = NavigationController.class.getSimpleName();

    public static void goToWebView(Context context, String url) {
        goToWebView(context, null, url);
    }

    /**
     * A resource id of 0 or below means no title, so the page opens with a null title.
     */
    public static void goToWebView(Context context, @StringRes int resTitle, String url) {
        //Context can not be null;
        if (context != null) {
            String title = null;
            if(resTitle >0){
                title =  context.getString(resTitle);
            }
            goToWebView(context, title, url);
        }
    }

    /**
     * Both a null context and a null or empty URL are silent no-ops.
     */
    public static void goToWebView(Context context, String title, String url) {
        if (context != null) {
            if (!TextUtils.isEmpty(url)) {
                DetailActivityNoCollapsing.openWithFragment(context, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(url, title, false, null), true);
            }
        }
    }
}
