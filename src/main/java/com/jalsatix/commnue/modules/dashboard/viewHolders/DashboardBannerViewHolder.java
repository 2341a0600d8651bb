/*
 * Binds one banner menu, taken from the SandboxMenu's single SandboxMenuItem, to a background
 * image and to title, tag and description texts. A click anywhere on the row opens a web view
 * detail screen for the item's URL, title and cookies. The click does nothing if the model, item,
 * WebInfo or URL is missing.
 */
package com.jalsatix.commnue.modules.dashboard.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.menus.models.WebInfo;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class DashboardBannerViewHolder extends BaseFlexibleViewHolder<SandboxMenu> implements View.OnClickListener {


    //Views
    private ImageView iv_background;
    private TextView tv_title;
    private TextView tv_tag;
    private TextView tv_description;


    public DashboardBannerViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        iv_background = (ImageView) rootView.findViewById(R.id.iv_background);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_tag = (TextView) rootView.findViewById(R.id.tv_tag);
        tv_description = (TextView) rootView.findViewById(R.id.tv_description);
    }

    @Override
    protected void setListeners() {
        // The whole row is the click target, not a child view.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        SandboxMenu sandboxMenu = getModel();
        // With a null model or item nothing is set, so a reused holder keeps the texts and image
        // it showed before.
        if (sandboxMenu != null) {
            SandboxMenuItem sandboxMenuItem = sandboxMenu.getSandboxMenuItem();
            if (sandboxMenuItem != null) {
                ViewsController.setText(tv_title, sandboxMenuItem.getTitle());
                ViewController.setText(tv_tag, sandboxMenuItem.getTag());
                ViewController.setText(tv_description, sandboxMenuItem.getSubtitle());
                ImageController.setImageThumbnail(activity, iv_background, sandboxMenuItem.getImage_url(), R.drawable.bg_dashboard_banner_default);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each return path calls onClickEventExit to close the trace opened here; a new early
        // return needs the same call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        SandboxMenu sandboxMenu = getModel();
        if (sandboxMenu == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        SandboxMenuItem sandboxMenuItem = sandboxMenu.getSandboxMenuItem();
        if (sandboxMenuItem == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        WebInfo webInfo = sandboxMenuItem.getWebInfo();
        if (webInfo == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        String url = webInfo.getUrl();
        // Null and empty URLs both stop here, so the web view opens only with a non-empty address.
        if (TextUtils.isEmpty(url)) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // The banner's title goes with the URL and the WebInfo cookies; the third argument is null
        // here, unlike in the icon holder.
        DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(url, sandboxMenuItem.getTitle(), null, webInfo.getCookies()), true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
