/*
 * Binds one SandboxMenuItem as an icon with its name and an optional notification badge. Clicking
 * the item layout does one of two things. Items of type app go to a native screen through
 * openAppSandboxMenuItem. Other items open a web view detail screen with the item's URL, name and
 * cookies.
 */
package com.jalsatix.commnue.modules.dashboard.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingsHome;
import com.jalsatix.commnue.modules.menus.enums.SandboxMenuItemType;
import com.jalsatix.commnue.modules.menus.models.CookieInfo;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.menus.models.WebInfo;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.activities.MenuActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;

@NBSInstrumented
public class DashboardIconViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem> implements View.OnClickListener {

    //Views
    private View ll_drawer_footer_item_layout;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_notification;

    public DashboardIconViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        ll_drawer_footer_item_layout = rootView.findViewById(R.id.ll_drawer_footer_item_layout);
        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        tv_name = (AppCompatTextView) rootView.findViewById(R.id.tv_name);
        tv_notification = (TextView) rootView.findViewById(R.id.tv_notification);
        // The click listener is set here on the item layout, not in setListeners; onClick
        // dispatches on this view's id.
        ll_drawer_footer_item_layout.setOnClickListener(this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView() {
        SandboxMenuItem sandboxMenuItem = getModel();
        tv_name.setText(sandboxMenuItem.getName());
        // Counts above zero show the number, e.g. 3 shows "3"; 0 and negatives other than -1 hide
        // the badge.
        int notification = sandboxMenuItem.getNotificationCount();
        // -1 shows the badge without a count
        if(notification>0){
            ViewController.showView(tv_notification);
            tv_notification.setText(String.valueOf(notification));
        }else if(notification==-1){
            ViewController.showView(tv_notification);
            tv_notification.setText("");
        }else {
            ViewController.hideView(tv_notification);
        }
        ImageController.setImageThumbnail(activity, iv_icon, sandboxMenuItem.getIcon_url(), R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            // Only clicks on the item layout are handled; any other id just passes through the
            // trace calls.
            case R.id.ll_drawer_footer_item_layout: {
                SandboxMenuItem sandboxMenuItem  = getModel();
                if(sandboxMenuItem==null){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // App-type items never reach the web view path below, whatever their WebInfo
                // holds.
                if(SandboxMenuItemType.app == sandboxMenuItem.getType()){
                    openAppSandboxMenuItem(sandboxMenuItem);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                WebInfo webInfo = sandboxMenuItem.getWebInfo();
                String url = null;
                // Without a WebInfo both url and cookies stay null and are passed on as null.
                if(webInfo!=null){
                    url = webInfo.getUrl();
                }
                ArrayList<CookieInfo> cookies = null;
                if(webInfo!=null){
                    cookies = webInfo.getCookies();
                }
                // Uses the item's name as the page title; the third argument is false here.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(url, sandboxMenuItem.getName(), false, cookies), true);
            }
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void openAppSandboxMenuItem(SandboxMenuItem sandboxMenuItem){
        if(sandboxMenuItem == null){
            return;
        }
        // Only the location key opens a screen: the buildings home fragment in a menu activity
        // with the main_with_just_map options menu. Any other key leaves the click with no effect.
        switch (sandboxMenuItem.getKey()){
            case location:{
                MenuActivityNoCollapsing.openWithFragmentWithNewMenu(activity, FragmentBuildingsHome.class.getName(), null, true, R.menu.main_with_just_map);
            }
            break;
        }
    }
}
