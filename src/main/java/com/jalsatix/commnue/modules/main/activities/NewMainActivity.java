/*
 * Shows tab 0, then opens whatever a push bundle points at, then sends the features and
 * update-status requests. It checks alerts and loads the own profile only when this is not a
 * guest. Tab pages are made the first time they are shown and kept in pages. The tab views, pages
 * and titles are parallel arrays by index. showPage puts a page into the container, and the page's
 * onCurrentFragmentChangge call then updates the tab colours and the title. Features arrive as the
 * JSONArray answer and are saved to preferences; an update answer arrives as a JSONObject and
 * opens the update dialog.
 */
package com.jalsatix.commnue.modules.main.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import cn.jpush.im.android.api.JMessageClient;

import com.caltevan.akario.model.InstanceModel;
import com.caltevan.utils.GetResourceUtil;
import com.jalsatix.commnue.HtmlStaticUrls;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.alerts.EvaluateAlerts;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxUpdateAlertDialog;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.chat.fragments.FragmentJMessageConversationList;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedsHome;
import com.jalsatix.commnue.modules.main.fragment.FragmentMyCenter;
import com.jalsatix.commnue.modules.main.fragment.FragmentNewDashboard;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterOrderHome;
import com.jalsatix.commnue.modules.paymentagent.model.PaymentAgentTargetUserNotificationModel;
import com.jalsatix.commnue.modules.update.models.UpdateStatusModel;
import com.jalsatix.commnue.modules.update.parsers.UpdateStatusParser;
import com.jalsatix.commnue.modules.update.requests.UpdateTipRequest;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.serverRequests.FeaturesRequest;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main screen: four tabs (home, messages, feeds and "my center") under one toolbar. Each tab
 * page reports itself through onCurrentFragmentChangge when it resumes. A "bundle_notification"
 * extra from a push opens what the push is about. On opening it also fetches the server's features
 * (the account page's invoice row reads them) and asks whether a newer app version is out, which
 * it offers in the update prompt, and, for a signed-in person, loads the own profile (a name just
 * set after registration becomes the IM nickname).
 */
public class NewMainActivity extends BaseActivity implements View.OnClickListener, NetworkResponseInterface {

    /**
     * Same key as LoadingActivity.BUNDLE_NOTIFICATION, which passes the push bundle on under it.
     */
    public static final String BUNDLE_NOTIFICATION = "bundle_notification";
    /**
     * Marks the update-status request so its answer can be picked out in onSuccess.
     */
    private static final String TAG_UPDATE_STATUS = "TAG_UPDATE_STATUS";

    /**
     * Indexed 0 home, 1 messages, 2 feeds, 3 my center, matching the tabs and TITLES.
     */
    private final BaseFragment[] pages = new BaseFragment[4];
    private final TextView[] tabs = new TextView[4];
    private static final int[] TITLES = {R.string.app_name, R.string.str_message, R.string.str_my_building_feeds,
            R.string.str_my_center};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_main;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.fl_container;
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The device location that BaseActivity starts (activate) once location may be used and
        // saves in onLocationChanged.
        mapLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mapLocationClient.setLocationOption(mLocationOption);
        mapLocationClient.setLocationListener(this);
        // The id order must match the page indexes in showPage and TITLES.
        int[] ids = {R.id.tv_tab_home, R.id.tv_tab_message, R.id.tv_tab_feed, R.id.tv_tab_my_center};
        for (int i = 0; i < ids.length; i++) {
            tabs[i] = (TextView) findViewById(ids[i]);
            tabs[i].setText(TITLES[i]);
            tabs[i].setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SandboxApp.isStart = true;
        HtmlStaticUrls.InitUrl(InstanceModel.getMobileWeb());
        HtmlStaticUrls.InitQRShareLink(InstanceModel.getMobileWeb());
        // The first tab is shown before the push page opens, so the push page sits above the main
        // screen.
        showPage(0);
        openNotification(getIntent().getBundleExtra(BUNDLE_NOTIFICATION));
        FeaturesRequest.getFeatures(this, this);
        // The answer is matched by TAG_UPDATE_STATUS in the JSONObject onSuccess.
        UpdateTipRequest.updateStatus(this, this, TAG_UPDATE_STATUS, null, AppUtils.getAppCanonicalVersionName());
        if (!isGuestUser()) {
            EvaluateAlerts.check(this);
            LoginController.loadMyProfile(this);
        }
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONArray response) {
        if (FeaturesRequest.TAG_FEATURES.equals(tag)) {
            // The feature list is kept in preferences for the account page's invoice row to read.
            sandboxPreferences.saveFeatures(response);
        }
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
        // Any other tag, or an answer that parses to null, shows nothing; a finishing activity
        // gets no dialog.
        UpdateStatusModel update = TAG_UPDATE_STATUS.equals(tag) ? UpdateStatusParser.parseObject(response, null) : null;
        if (update != null && !isFinishing()) {
            SandboxUpdateAlertDialog dialog = new SandboxUpdateAlertDialog(this);
            dialog.setDownUrl(update.getDownloadUrl());
            // The force flag and the notice text come from the server's update status.
            dialog.updateView(update.isForce(), update.getNotification());
            dialog.show();
        }
    }

    @Override
    public void onSuccess(String tag, Object tagObject, String response) {
    }

    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity; a view that is not a tab does nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showPage(i);
            }
        }
    }

    private void showPage(int index) {
        // Each page is made once and reused, so going back to a tab shows the same fragment
        // object. Index 0 makes the dashboard, 1 the conversation list, 2 the feeds, and any other
        // index "my center".
        if (pages[index] == null) {
            pages[index] = index == 0 ? new FragmentNewDashboard() : index == 1 ? new FragmentJMessageConversationList()
                    : index == 2 ? new FragmentFeedsHome() : new FragmentMyCenter();
            // Registration happens only when the messages page is first made, so it is never
            // registered twice; onDestroy removes it.
            if (index == 1) {
                // The messages page follows the IM's events (new messages, roaming, its own events).
                JMessageClient.registerEventReceiver(pages[1]);
            }
        }
        // The page is made current here, and again when it resumes and calls
        // onCurrentFragmentChangge.
        setCurrentFragment(pages[index]);
        // replace swaps out the previous page rather than stacking pages in the container.
        fragmentManager.beginTransaction().replace(getFragmentLayoutId(), pages[index]).commit();
    }

    @Override
    protected void onDestroy() {
        // Only a messages page that was made was ever registered, so only then is it unregistered.
        if (pages[1] != null) {
            JMessageClient.unRegisterEventReceiver(pages[1]);
        }
        super.onDestroy();
    }

    /**
     * A tab page has come to the front: it becomes the current fragment, and the title and tab
     * follow it.
     */
    public void onCurrentFragmentChangge(BaseFragment fragment) {
        setCurrentFragment(fragment);
        // Tabs are matched by identity, so a fragment not in pages leaves every tab unselected and
        // the title unchanged.
        for (int i = 0; i < pages.length; i++) {
            boolean selected = pages[i] == fragment;
            tabs[i].setSelected(selected);
            tabs[i].setTextColor(GetResourceUtil.getColor(this, selected ? R.color.colorPrimary : R.color.tab_unselected));
            if (selected && getSupportActionBar() != null) {
                getSupportActionBar().setTitle(TITLES[i]);
            }
        }
    }

    /**
     * Keys are tried in order and the first match wins; a bundle with none of them opens nothing.
     * For example, a bundle holding both "expert" and "notification_url" opens only the expert
     * order page.
     */
    private void openNotification(Bundle notification) {
        if (notification == null) {
            return;
        }
        if (notification.containsKey("expert")) {
            DetailActivityNoCollapsing.openWithFragment(this, FragmentMasterOrderHome.class.getName(), null, true);
        } else if (notification.containsKey("direct_payment")) {
            PaymentAgentTargetUserNotificationModel model =
                    (PaymentAgentTargetUserNotificationModel) notification.getSerializable("direct_payment");
            ChatController.openJMessageChat(this, model.getXmppUsername(), 0, model.getName());
        } else if (notification.getBoolean("notification_service_news")) {
            ChatController.openJMessageChat(this, InstanceModel.getServiceXmppJid(), 0,
                    GetResourceUtil.getString(this, R.string.sb_sandbox_service_name));
        } else if (notification.containsKey("notification_url")) {
            DetailActivityNoCollapsing.openWithFragment(this, FragmentWebView.class.getName(),
                    FragmentWebView.makeArguments(notification.getString("notification_url"), null, true, null), true);
        }
    }
}
