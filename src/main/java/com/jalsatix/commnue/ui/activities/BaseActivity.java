/*
 * Gives the app's activities their shared behavior. onCreate inflates the subclass layout from
 * getLayoutId, finds the toolbar and main layout, binds SandboxXMPPService, registers a contacts
 * observer and a JMessage event receiver, and starts AMap location if the permission is already
 * held. Service messages reach mMessenger's IncomingHandler and then handleMessage, which updates
 * notification stores or counters and passes most messages on to currentFragment, the fragment
 * last set by navigateToFragment or setCurrentFragment. The logout receiver is registered only
 * between onResume and onPause, and logout clears credentials, cookies and the session before
 * opening LoginActivity in a fresh task.
 */
package com.jalsatix.commnue.ui.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.db.FeedsNotificationDB;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.manager.MessageCountManager;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedNotificationModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MLog;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.callbacks.LoginInterface;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.db.EventsNotificationDB;
import com.jalsatix.commnue.modules.chat.ChatConstant;
import com.jalsatix.commnue.modules.jpush.controllers.JPushController;
import com.jalsatix.commnue.modules.loading.activities.LoadingActivity;
import com.jalsatix.commnue.modules.location.models.LocationModel;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.redBeans.requests.BalanceRequests;
import com.jalsatix.commnue.network.SandboxXMPPService;
import com.jalsatix.commnue.network.serverRequests.LogoutRequest;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.ui.views.TipMessageDialog;
import com.jalsatix.commnue.utils.ActivityUtils;
import com.jalsatix.commnue.utils.PermissionsUtils;
import com.jalsatix.commnue.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

/**
 * Base Class for activity through out the App
 */
@NBSInstrumented
public abstract class BaseActivity extends AppCompatActivity implements AMapLocationListener {

    /**
     * Request code used only by requestPermissions(String[], PermissionListener);
     * onRequestPermissionsResult matches it to report the outcome to mPermissionListener.
     */
    private final static int CODE_REQUEST_PERMISSION = 1;
    private static final String TAG = BaseActivity.class.getSimpleName();
    protected BaseActivity baseActivity;
    protected SandboxPreferences sandboxPreferences;
    /**
     * Action of the broadcast built by makeLogoutIntent; the receiver registered in onResume
     * answers it by calling logout.
     */
    public static String LOGOUT_ACTION = "com.easylinks.sandbox.LOGOUT";
    /**
     * Boolean extra on the logout broadcast; it is read with a default of false and ends up in
     * CurrentSession.setIsLoginOnOtherDevice.
     */
    public static String PARAM_LOGGED_IN_ANOTHER_DEVICE = "PARAM_LOGGED_IN_ANOTHER_DEVICE";
    protected Toolbar toolbar;
    protected View main_layout;
    /**
     * Created on first use by showWaitDialog and then reused for the life of the activity.
     */
    protected ProgressDialog waitDialog;
    /**
     * Language read in onCreate; onResume compares it with the stored preference to detect a
     * change made on another screen.
     */
    protected LanguageType currLanguageType;
    protected FragmentManager fragmentManager;
    protected FeedsNotificationDB feedsNotificationDB;
    protected EventsNotificationDB eventsNotificationDB;
    protected AMapLocationClientOption mLocationOption = null;
    /**
     * Stays null unless a subclass assigns it; activate, disableMyLocation and onDestroy each
     * check for null before using it.
     */
    protected AMapLocationClient mapLocationClient = null;
    /**
     * Set in bindMessenger and cleared in onServiceDisconnected; sendMessageToService drops
     * messages while it is null.
     */
    protected Messenger mService = null;
    /**
     * Reply channel put on every outgoing message and handed to CurrentSession in onResume.
     * IncomingHandler holds the activity only weakly, so a queued message does not keep a
     * destroyed screen reachable.
     */
    protected final Messenger mMessenger = new Messenger(new IncomingHandler(this));
    protected CookieSyncManager cookieSyncManager;
    protected CookieManager cookieManager;

    /**
     * Builds an intent with no target component, so it reaches whichever resumed activities have
     * the logout receiver registered; for example, makeLogoutIntent(true) leads each of them to
     * call logout(true).
     */
    public static Intent makeLogoutIntent(boolean isLoggedInOnAnotherDevice) {
        Intent intent = new Intent();
        intent.setAction(LOGOUT_ACTION);
        intent.putExtra(PARAM_LOGGED_IN_ANOTHER_DEVICE,
                isLoggedInOnAnotherDevice);
        return intent;
    }

    /**
     * to show dialog to user when any process is running in background
     */
    protected void showWaitDialog() {
        // The dialog is built once and is non-cancelable, so the back key cannot close it; only
        // hideWaitDialog dismisses it.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage(getString(R.string.str_wait));
            waitDialog.setCancelable(false);
        }
        waitDialog.show();
    }

    /**
     * to hide the dialog which was displayed to user
     */
    protected void hideWaitDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public View getMain_layout() {
        return main_layout;
    }

    /**
     * 激活定位
     */
    public void activate() {
        // Fixes from startLocation arrive in onLocationChanged; the call is skipped while no
        // client exists.
        if (mapLocationClient != null) {
            mapLocationClient.startLocation();
        }
    }

    public void disableMyLocation() {
        if (mapLocationClient != null) {
            mapLocationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Every non-null result, good or failed, is saved as a LocationModel string and location
        // is then stopped, so each activate call yields one reading. A failed fix stores an empty
        // LocationModel, which replaces any earlier saved location. A null result is ignored, and
        // updates keep running.
        SandboxSharedPreferences sandboxSharedPreferences = SandboxSharedPreferences.getInstance(this);
        if (aMapLocation != null) {
            // The code treats error code 0 as a successful fix and any other code as a failure.
            if (aMapLocation.getErrorCode() == 0) {
                LocationModel locationModel = new LocationModel(aMapLocation.getProvince(), aMapLocation.getCityCode()
                        , aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getAddress(), aMapLocation.getCity(), aMapLocation.getLocationType());
                sandboxSharedPreferences.saveMapLocationInfo(locationModel.toString());
                disableMyLocation();
                Log.d("AmapInfo", "location success!");
            } else {
                Log.e("AmapInfo", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                LocationModel locationModel = new LocationModel();
                sandboxSharedPreferences.saveMapLocationInfo(locationModel.toString());
                disableMyLocation();
            }
        }
    }


    /**
     * Handles an incoming add request. It saves a local chat message built with the current time
     * and the str_accept_request_message text, addressed to loginUserName. If CurrentSession has
     * no single chat with that user yet, it registers one. An empty or null name does nothing.
     */
    private static void createAndOpenChat(Context context, String loginUserName) {
        if (!TextUtils.isEmpty(loginUserName)) {
            ChatMessage message = new ChatMessage(CurrentSession.getCurrentUserJID(), JID.jidInstance(loginUserName), JID.jidInstance(loginUserName), ContentDataController.createMessageContentData(GetResourceUtil.getString(context, R.string.str_accept_request_message), null), 2, 1, CurrentSession
                    .getMessageCounter(), UUID.randomUUID().toString(), new FileModel());
            message.setTimeStamp(System.currentTimeMillis());
            MessageDBController.saveMessageToDB(context, message);
            // The existing chat is looked up by the remote bare JID, so repeated requests from the
            // same user do not add a second chat model.
            ChatModel siglChatModel = CurrentSession.getSingeChatModelByBareJIDString(message.getRemoteUserBareJIDString());
            if (null == siglChatModel) {
                ChatModel chatModel = new ChatModel();
                chatModel.setJID(message.getRemoteUser());
                CurrentSession.putSingeChat(context, chatModel);
            }
        }

    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public void setMain_layout(CoordinatorLayout main_layout) {
        this.main_layout = main_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. bstXMPPPreferences must be assigned before the
        // language read at the end, and setContentView must run before findViews, because
        // findViews looks up R.id.main_layout and R.id.toolbar in the inflated layout.
        super.onCreate(savedInstanceState);
        JMessageClient.registerEventReceiver(this);
        this.baseActivity = this;
        // These preferences are fetched for the username current at creation; a later change of
        // user is not reflected in this instance.
        sandboxPreferences = SandboxPreferences.getInstance(this, CurrentSession
                .getCurrentUserUsername());
        MobclickAgent.openActivityDurationTrack(false);
        bstXMPPPreferences = BstXMPPPreferences.getInstance(this);
        contactsListener = new ContactsListener();
        feedsNotificationDB = new FeedsNotificationDB(this);
        eventsNotificationDB = new EventsNotificationDB(this);
        // With notifyForDescendants set to true, changes under any contact URI reach
        // ContactsListener; onDestroy unregisters the observer.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsListener);
        // onDestroy removes the activity from ActivityUtils' list again.
        ActivityUtils.getInstance().addActivity(this);
        fragmentManager = getSupportFragmentManager();
        setContentView(getLayoutId());
        findViews();
        setupListeners();
        // Binding is asynchronous, so mService stays null until mConnection.onServiceConnected
        // runs; anything sent before that is dropped by sendMessageToService.
        startService();
        currLanguageType = bstXMPPPreferences.getLanguageType();

        //第一次进入App,需要定位的话，需要先给定位权限
        if (PermissionsUtils.verifyLocationPermissions(this)) {
            // When the permission is not held yet, location starts later from
            // onRequestPermissionsResult, code 30001, once it is granted.
            activate();
        }

    }


    /**
     * Created on the first registration and reused afterwards. It is registered in every onResume
     * and unregistered in every onPause, so only a resumed activity reacts to LOGOUT_ACTION.
     */
    private BroadcastReceiver logoutIntentReceiver;

    private void registerLogoutIntentReceiver() {
        if (logoutIntentReceiver == null) {
            logoutIntentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    logout(intent.getBooleanExtra(
                            PARAM_LOGGED_IN_ANOTHER_DEVICE, false));
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOGOUT_ACTION);
        registerReceiver(logoutIntentReceiver, intentFilter);
    }

    private void unregisterLogoutIntentReceiver() {
        // Unregisters only once registerLogoutIntentReceiver has created the receiver.
        if (logoutIntentReceiver != null)
            unregisterReceiver(logoutIntentReceiver);
    }

    @Override
    public void onBackPressed() {
        // The current fragment handles back first; the activity finishes when no fragment is set
        // or when the fragment returns false. When the fragment returns true, nothing else
        // happens.
        if (currentFragment == null) {
            finish();
        } else if (!currentFragment.onBackPressed()) {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * to get the root views
     */
    @CallSuper
    protected void findViews() {
        // Both views are optional: without R.id.main_layout the field is null, and without
        // R.id.toolbar no support action bar is set. @CallSuper makes overriding subclasses call
        // this.
        main_layout = findViewById(R.id.main_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @CallSuper
    protected void setupListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerLogoutIntentReceiver();
        MobclickAgent.onResume(this);
        // When the language changed while this screen was away, MainActivity is rebuilt through
        // recreate, which runs onCreate again and re-reads the language. Other activities only ask
        // the current fragment to refresh.
        if (currLanguageType != bstXMPPPreferences.getLanguageType()) {
            if (this instanceof MainActivity) {
                recreate();
            } else if (currentFragment != null) {
                currentFragment.updateUI();
            }
        }
        // When the activity comes back while still bound, it re-sends the bind and load-check
        // messages so the service again has this activity's messenger.
        if (mService != null)
            doPostServiceConnectedWork(mService.getBinder());
        // Marks this activity's messenger as the session's current client; onDestroy clears it
        // only if it is still this one.
        CurrentSession.setCurrentClient(mMessenger);
        // A share through WXEntryActivity leaves a pending type. The bean request carries SHARE
        // only for share_request and null for other types, and the type is then reset, so each
        // share produces one request.
        if (WXEntryActivity.ShareAdvanceType.share_none != WXEntryActivity.shareAdvanceType) {
            // ask the service for the beans earned by sharing
            Message message = Message.obtain(null, BaseFragment.MSG_FETCH_BEANS, (Object) null);
            if (WXEntryActivity.shareAdvanceType == WXEntryActivity.ShareAdvanceType.share_request)
                message.obj = BalanceRequests.EnumGetBeansType.SHARE;
            XMPPServiceController.sendToServiceCurrentClient(message);
            WXEntryActivity.initDefaultAdvaceType();
        }
    }

    protected void doUnbindService() {
        // Only tells the service that this client is leaving; the actual unbindService call for
        // mConnection happens in onDestroy.
        if (mService != null) {
            Message msg = SandboxXMPPService
                    .getUnBindServiceMessage();
            sendMessageToService(msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration done in onResume.
        unregisterLogoutIntentReceiver();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the JMessageClient registration made in onCreate.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
        // A screen that went away after the next one came up leaves that one's messenger in place.
        if (CurrentSession.getCurrentClient() == mMessenger)
            CurrentSession.setCurrentClient(null);
        ActivityUtils.getInstance().removeActivity(this);
        // Undoes the contacts observer registration made in onCreate.
        getContentResolver().unregisterContentObserver(contactsListener);
        // Runs before unbindService below, while mService is still usable, so the unbind message
        // can still be delivered.
        doUnbindService();
        disableMyLocation();
        if (mapLocationClient != null) {
            mapLocationClient.onDestroy();
            mapLocationClient = null;
        }
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound, for
            // example if bindService failed; the exception is only logged.
            unbindService(mConnection);
        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
        }

    }

    /**
     * Called from onServiceConnected and from onResume: it first registers this activity with the
     * service, then asks for the load status.
     */
    protected void doPostServiceConnectedWork(IBinder service) {
        bindMessenger(service);
        checkLoadStatus();
    }


    protected void checkLoadStatus() {
        Message msg = XMPPServiceController.getCheckLoadMessage();
        sendMessageToService(msg);

    }

    /**
     * Keeps the existing Messenger while mService is non-null, even if a different binder is
     * passed; only onServiceDisconnected clears it. The bind message is sent on every call.
     */
    protected void bindMessenger(IBinder service) {
        if (mService == null)
            mService = new Messenger(service);
        Message msg = SandboxXMPPService
                .getBindServiceMessage();
        sendMessageToService(msg);
    }

    /**
     * Runs on the main thread through IncomingHandler, whose Handler is created during the
     * activity's construction. After the activity's own handling, every message except the
     * load-status one, which returns early, is passed on to currentFragment.
     */
    public void handleMessage(Message msg) {
        MLog.d(TAG, "msg.what=" + msg.what);
        switch (msg.what) {
            case 169: { // kicked out
                onKickOut();
                break;
            }
            case 150: { // load status, not passed on to the fragment
                XMPPServiceController.showLog("CMD_LOAD.");
                // Only LoadingActivity reacts: it opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP
                // and finishes. Other activities ignore this message.
                if (getClass() == LoadingActivity.class) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    if (getClass() != LoadingActivity.class)
                        ToastUtil.showToastShort(this,
                                R.string.connection_not_avalible);
                }
                return;
            }
            case 175: { // feeds notifications
                Object object = msg.obj;
                // A payload that is not a JSONObject is not stored; a JSONObject payload is
                // inserted into the feeds notification database.
                if (object != null)
                    if (object instanceof JSONObject) {
                        JSONObject feedsObject = (JSONObject) object;
                        feedsNotificationDB.insertFeedsNotification(feedsObject);
                    }
                break;
            }
            // Both codes count as a new chat message. The fragment gets onNewMessage here and,
            // after the switch, callOnHandleMessage as well.
            case 205:
            case 209:
                onNewChatMessage();
                break;
            case 178: { // event notifications
                Object object = msg.obj;
                // As with feeds, only a JSONObject payload is stored, here in the events database.
                if (object != null)
                    if (object instanceof JSONObject) {
                        JSONObject eventObject = (JSONObject) object;
                        eventsNotificationDB.insertEvent(eventObject);
                    }
                break;
            }
            case 173: { // new company invitation
                // The counter is kept in the per-user preferences loaded in onCreate.
                sandboxPreferences.incrementCompanyInvitationCount();
                break;
            }
            case 174: { // new announcement
                sandboxPreferences.incrementAnnouncementCount();
                break;
            }
            default:
                break;
        }
        if (currentFragment != null)
            currentFragment.callOnHandleMessage(msg);
    }

    /**
     * Removes every stored feed notification with feedId, then rebuilds the store: it clears the
     * database and sends the remaining entries back as 175 messages. Nothing changes when the
     * store is empty or no entry matches.
     */
    public void updateFeedDBonDeleteFeed(int feedId) {
        List<FeedNotificationModel> feedNotificationModels = feedsNotificationDB.getAllFeedsNotifications();
        if (feedNotificationModels != null && !feedNotificationModels.isEmpty()) {
            boolean haveRemoved = false;
            for (int i = 0; i < feedNotificationModels.size(); i++) {
                FeedNotificationModel feedNotificationModel = feedNotificationModels.get(i);
                if (feedNotificationModel.getFeedId() == feedId) {
                    feedNotificationModels.remove(i);
                    // Steps back after a removal, so the element that shifted into slot i is
                    // checked too. With ids [5,5,7] and feedId 5: at i=0 the first 5 is removed
                    // and i returns to 0, the second 5 is removed the same way, and 7 stays.
                    i--;
                    haveRemoved = true;
                }
            }

            if (haveRemoved) {
                if (feedNotificationModels.isEmpty()) {
                    feedsNotificationDB.clearDB();
                    // When no entries are left, a single 175 message with a null payload is sent
                    // in place of the entries.
                    XMPPServiceController.sendToServiceCurrentClient(Message.obtain(null, 175, null));
                } else {
                    Gson gson = new Gson();
                    feedsNotificationDB.clearDB();
                    // One notification object per message, as the service sends them; oldest first, so
                    // the store lists them newest first again.
                    for (int i = feedNotificationModels.size() - 1; i >= 0; i--) {
                        JSONObject jsonObject = null;
                        try {
                            // Each model is serialized with Gson and parsed into a JSONObject. A
                            // model that fails to convert is logged and skipped, so it is missing
                            // from the rebuilt store.
                            jsonObject = NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(feedNotificationModels.get(i)) : NBSGsonInstrumentation.toJson(gson, feedNotificationModels.get(i)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            XMPPServiceController.sendToServiceCurrentClient(Message.obtain(null, 175, jsonObject));
                        }
                    }
                }
            }
        }
    }

    public void onNewChatMessage() {
        // Recomputes the chat message count through MessageCountManager before notifying the
        // fragment.
        MessageCountManager.getInstance().setChatMessageCount(this);
        if (currentFragment != null)
            currentFragment.onNewMessage();
    }

    /**
     * Stops a second kick-out dialog from stacking on the first when the kick-out message arrives
     * again; the dismiss listener resets it.
     */
    private boolean kickOutDialogShowing = false;

    /**
     * Shows a non-cancelable dialog whose only button calls logout(true) and then dismisses it.
     */
    public void onKickOut() {
        if (!kickOutDialogShowing) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                    this, R.style.SandboxDialogBox);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    kickOutDialogShowing = false;
                }
            });
            builder.setCancelable(false);
            builder.setMessage(R.string.str_kick_out);
            builder.setPositiveButton(R.string.str_done,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout(true);
                            dialog.dismiss();
                        }
                    });
            builder.show();
            kickOutDialogShowing = true;
        }
    }

    /**
     * Returns true only when a new bind was requested and accepted; returns false when mService
     * already exists or bindService fails.
     */
    protected boolean startService() {
        boolean bindService = false;
        if (mService == null) {
            Intent intent = new Intent(this, SandboxXMPPService.class);
            bindService = bindService(intent, mConnection,
                    Context.BIND_AUTO_CREATE);
        }
        return bindService;
    }

    /**
     * onServiceConnected registers the messenger and checks load status before telling the
     * fragment through onServiceInitSuccess. On disconnect only mService is cleared: with
     * BIND_AUTO_CREATE the binding stays in place, and the framework calls onServiceConnected
     * again if the service restarts.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            doPostServiceConnectedWork(service);
            onServiceInitSuccess();
            MLog.d(TAG, "Service is onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MLog.d(TAG, "Service has been disconnected");
            mService = null;
        }
    };

    protected void onServiceInitSuccess() {
        // Does nothing when no fragment is set.
        if (currentFragment != null)
            currentFragment.onServiceInitSuccess();
    }

    /**
     * Clears the push alias, sets the guest dialog flag, wipes web cookies, sends the server
     * logout request, removes stored credentials and WeChat info, and records whether the logout
     * came from another device before clearing the current user. It then opens LoginActivity with
     * NEW_TASK and CLEAR_TASK, which removes every existing activity in the task.
     */
    public void logout(boolean loggedInAnotherDevice) {
        JPushController.updateAliasAndTags(this, "");
        SandboxApp.isGuestDialog = true;
        removeAllExistingWebCookies();
        sendLogoutRequest();
        BstXMPPPreferences pre = BstXMPPPreferences
                .getInstance(this);
        pre.removeUserCredentials();
        pre.removeWechatInfo();
        CurrentSession.setIsLoginOnOtherDevice(loggedInAnotherDevice);
        CurrentSession.setCurrentUser(null);
        BstXMPPPreferences.getInstance(this)
                .removeUserCredentials();
        if (logoutNetworkThread.isAlive())
            logoutNetworkThread.stop();
        // logoutNetworkThread is used as the Runnable of a new Thread, so the logout message and
        // the XMPP disconnect run off the main thread.
        new Thread(logoutNetworkThread).start();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Clears only the current user and stored credentials: there is no server request, no cookie
     * removal and no change of screen.
     */
    public void setGuestUser() {
        CurrentSession.setCurrentUser(null);
        BstXMPPPreferences.getInstance(this)
                .removeUserCredentials();
    }

    private void sendLogoutRequest() {
        LogoutRequest.logout(this, null);
    }

    /**
     * Sends the logout message through mService, then disconnects through XMPPServiceController
     * with the base context; any exception is logged and not rethrown.
     */
    Thread logoutNetworkThread = new Thread(new Runnable() {
        public void run() {
            try {
                Message msg = XMPPServiceController.getLogoutMessage();
                sendMessageToService(msg);
                XMPPServiceController.showLog("CMD_LOGOUT_SUCCESS.");
                XMPPServiceController.disConnectConnection(getBaseContext());
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    });

    /**
     * A null message is ignored. Otherwise replyTo is set to mMessenger so the service can answer
     * this activity. While mService is null the message is dropped without an error, and a
     * RemoteException from a dead service process is logged.
     */
    public void sendMessageToService(Message msg) {
        if (msg != null) {
            XMPPServiceController.showLog("Outgoing Message: " + msg.what);
            msg.replyTo = mMessenger;
            try {
                if (mService != null)
                    mService.send(msg);
            } catch (RemoteException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
    }

    protected void disableViews() {
    }

    protected void enableViews() {
    }

    /**
     * onCreate inflates this layout before findViews, so it must contain the views findViews looks
     * for if the toolbar and main layout are wanted.
     */
    protected abstract int getLayoutId();


    // Fragments Navigations

    protected int getFragmentLayoutId() {
        // -1 is not a valid container id, so subclasses that navigate between fragments must
        // override this with their container view id.
        return -1;
    }

    /**
     * Returns true when the manager has a fragment with this tag, showing it unless it is already
     * current. Returns false when there is no manager or no such fragment. Showing it goes through
     * navigateToFragment(fragment), which adds it to the back stack again.
     */
    public boolean navigateBackToFragment(String strTagName) {
        boolean returnValue = false;
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager
                    .findFragmentByTag(strTagName);
            if (fragment != null) {
                if (fragment.equals(currentFragment)) {
                    returnValue = true;
                } else {
                    navigateToFragment(fragment);
                    returnValue = true;
                }
            }
        }
        return returnValue;
    }

    public void navigateToFragment(Fragment fragment) {
        // Adds the replacement to the back stack, so back returns to the previous fragment.
        navigateToFragment(fragment, null, null, true);
    }

    public void navigateToFragment(Fragment fragment, String tag) {
        navigateToFragment(fragment, null, tag, true);
    }

    public void navigateToFragmentNoMemory(Fragment fragment) {
        // Replaces the fragment without a back-stack entry, so back does not return to the one it
        // replaced.
        navigateToFragment(fragment, null, null, false);
    }

    // Replaces the current fragment, optionally with shared element transitions
    protected void navigateToFragment(Fragment fragment,
                                      List<Pair<View, String>> sharedElements, String tag, boolean remember) {
        // The fragment must be a BaseFragment, or the cast throws ClassCastException.
        // currentFragment changes before the asynchronous commit, so messages reach the new
        // fragment even before the transaction runs. The back-stack name comes from
        // fragment.getId(), which is 0 for a fragment not yet added. commit throws
        // IllegalStateException once the activity state has been saved.
        if (fragment != null && fragmentManager != null) {
            // Hides the keyboard of the focused view before that view is replaced.
            ViewController.hideKeyboard(this, getCurrentFocus());
            setCurrentFragment((BaseFragment) fragment);
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction().replace(getFragmentLayoutId(),
                            fragment, tag);
            if (remember)
                transaction.addToBackStack(String.valueOf(fragment.getId()));
            if (sharedElements != null) {
                for (int i = 0; i < sharedElements.size(); i++) {
                    Pair<View, String> pair = sharedElements.get(i);
                    // Null pairs are skipped; the others become shared-element transitions for
                    // this replace.
                    if (pair != null)
                        transaction.addSharedElement(pair.first, pair.second);
                }
            }
            transaction.commit();
        }

    }

    public SandboxPreferences getSandboxPreferences() {
        // Used only if onCreate has not assigned the field. This fallback uses the context-only
        // constructor, not the per-user getInstance call from onCreate.
        if (sandboxPreferences == null)
            sandboxPreferences = new SandboxPreferences(
                    this);
        return sandboxPreferences;
    }

    protected ContactsListener contactsListener;

    /**
     * Built with a null Handler, so onChange is not posted to the main thread; onPhoneBookUpdated
     * may therefore run on a background thread.
     */
    public class ContactsListener extends ContentObserver {

        public ContactsListener() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            MLog.d("text", "onCHange() invoked");
            onPhoneBookUpdate();
        }

        @Override
        public boolean deliverSelfNotifications() {
            // The framework calls this to ask whether to deliver self-caused changes, and each
            // such query also fires onPhoneBookUpdate. The inherited answer is false.
            onPhoneBookUpdate();
            MLog.d("text", "deliverSelfNotifications() invoked");
            return super.deliverSelfNotifications();
        }


    }


    protected void onPhoneBookUpdate() {
        MLog.d("text", "onPhoneBookUpdate() invoked");
        // Does nothing when no fragment is set.
        if (currentFragment != null)
            currentFragment.onPhoneBookUpdated();
    }

    public FeedsNotificationDB getFeedsNotificationDB() {
        return feedsNotificationDB;
    }

    public EventsNotificationDB getEventsNotificationDB() {
        return eventsNotificationDB;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currentFragment.onNewIntent(intent);
    }

    /**
     * True from the moment the dialog is shown until either button is pressed; the dialog is
     * non-cancelable, so the buttons are its only exits. showLoginAlert sets this flag but does
     * not check it.
     */
    public boolean isShowingLoginDialog = false;

    /**
     * Static, with a WeakReference, so the Handler does not hold the activity strongly. A live
     * activity gets each message in its handleMessage first; code 171 then builds the add-request
     * chat.
     */
    protected static class IncomingHandler extends Handler {
        private final WeakReference<BaseActivity> mActivity;

        IncomingHandler(BaseActivity activity) {
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity baseActivity = mActivity.get();
            if (baseActivity != null) {
                baseActivity.handleMessage(msg);
            }
            switch (msg.what) {
                case 171: { // incoming add request
                    String loginUserName = (String) msg.obj;
                    createAndOpenChat(baseActivity, loginUserName);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void showLoginAlert(final Context context, final LoginInterface loginInterface) {
        // Same dialog, with no web page for LoginActivity to open.
        showLoginAlert(context, loginInterface, null);
    }

    public void showLoginAlert(final Context context, final LoginInterface loginInterface, String autoOpenWebUrl) {
        // Nothing is shown for a null context. The dialog itself is built on this activity, while
        // context is used for the login intent. Login opens LoginActivity with autoOpenWebUrl and
        // calls onRedirectToLogin; cancel calls onCancelLogin.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SandboxDialogBox);
            builder.setTitle(R.string.str_tip);
            builder.setMessage(R.string.str_need_login_without_name);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goToLogin(context, autoOpenWebUrl);
                    if (loginInterface != null)
                        loginInterface.onRedirectToLogin();
                    dialog.dismiss();
                    isShowingLoginDialog = false;
                }
            });
            builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (loginInterface != null)
                        loginInterface.onCancelLogin();
                    dialog.dismiss();
                    isShowingLoginDialog = false;
                }
            });
            builder.show();
            isShowingLoginDialog = true;
        }
    }

    public boolean isGuestUser() {
        return CurrentSession.isGuestUser(this);
    }

    /**
     * go to login page
     */
    public void goToLogin(Context context, String autoOpenWebUrl) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The GO_TO_WEB_PAGE extra is added only when StringUtil.notNull accepts the URL. The
        // intent is built with context but started from this activity.
        if (StringUtil.notNull(autoOpenWebUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("GO_TO_WEB_PAGE", autoOpenWebUrl);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public CookieSyncManager getCookieSyncManager() {
        // Created on first use; only the pre-API-22 branch of removeAllExistingWebCookies uses it.
        if (cookieSyncManager == null)
            cookieSyncManager = CookieSyncManager.createInstance(this);
        return cookieSyncManager;
    }

    public CookieManager getCookieManager() {
        if (cookieManager == null)
            cookieManager = CookieManager.getInstance();
        return cookieManager;
    }

    public void removeAllExistingWebCookies() {
        // On API 22 and above, cookies are removed asynchronously with an empty callback and flush
        // writes the change to storage. Older versions wrap removeAllCookie and
        // removeSessionCookie in a CookieSyncManager sync.
        if (Build.VERSION.SDK_INT >= 22) {
            getCookieManager().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
            getCookieManager().flush();
        } else {
            getCookieSyncManager().startSync();
            getCookieManager().removeAllCookie();
            getCookieManager().removeSessionCookie();
            getCookieSyncManager().stopSync();
            getCookieSyncManager().sync();
        }
    }

    /**
     * 判断当前用户是否有昵称, 并告诉当前Fragment当前用户是否有昵称
     */
    public void checkDisplayName() {
        int userId = CurrentSession.getCurrentRestUserId();
        // A user id of zero or less is treated as having a display name, and the push alias is
        // cleared. For a logged-in user the alias is the id as a string. The flag is false only
        // when the profile fetch succeeds and parses to a missing or empty name; errors and no
        // network report true.
        if (userId <= 0) {
            currentUserHaveDisplayName(true);
            JPushController.updateAliasAndTags(this, "");
        } else {
            //注册极光推送的别名和标签
            JPushController.updateAliasAndTags(this, String.valueOf(userId));
            UserProfileRequests.retrieveBasicProfile(this, new NetworkResponseInterface() {
                @Override
                public void onSuccess(String response, Object tag, JSONArray resposneArray) {
                }

                @Override
                public void onSuccess(String response, Object tag, JSONObject resposneObject) {
                    UserProfileModel profileModel = UserProfileParser.parseProfile(BaseActivity.this, resposneObject);
                    if (profileModel != null && !TextUtils.isEmpty(profileModel.getName())) {
                        currentUserHaveDisplayName(true);
                    } else {
                        currentUserHaveDisplayName(false);
                    }
                }

                @Override
                public void onSuccess(String response, Object tag, String resposneString) {
                }

                @Override
                public void onError(String requestUrl, Object tag, int statusCode, VolleyError error) {
                    currentUserHaveDisplayName(true);
                }

                @Override
                public void onNetworkUnAvailable(String currentUrl, Object tag, boolean isLocalFailure) {
                    currentUserHaveDisplayName(true);
                }
            }, userId);
        }
    }

    public boolean currentUserHaveDisplayName(boolean haveDisplayName) {
        // Returns the argument unchanged after notifying the fragment, if one is set.
        if (currentFragment != null)
            currentFragment.currentUserHaveDisplayName(haveDisplayName);
        return haveDisplayName;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Target of messages, back presses, new intents, contact changes and service callbacks; null
     * until navigateToFragment or setCurrentFragment sets it.
     */
    protected BaseFragment currentFragment;
    /**
     * Assigned in onCreate; onCreate and onResume read the language from it.
     */
    protected BstXMPPPreferences bstXMPPPreferences;

    /**
     * 请求权限回调结果
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 30001: { // location permission
                // Only the first result is checked; once location is granted, activate starts it.
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activate();
                }
                break;
            }
            case 30002: { // storage permission
                // A denied storage permission leads only to a toast from goToAppSettings.
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    goToAppSettings(GetResourceUtil.getString(this, R.string.sb_open_permission_storage));
                }
                break;
            }
            case CODE_REQUEST_PERMISSION: { // asked by requestPermissions(String[], PermissionListener)
                if (grantResults.length == 0) { // cancelled (another request was pending): not answered yet
                    break;
                }
                // Collects every permission not granted. For example, a request for [CAMERA,
                // RECORD_AUDIO] answered with [GRANTED, DENIED] calls onDenied with
                // [RECORD_AUDIO].
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    mPermissionListener.onGranted();
                } else {
                    mPermissionListener.onDenied(deniedPermissions);
                }
                break;
            }
            default:
                break;
        }
    }

    private void goToAppSettings(String permissionType) {
        // Shows a short toast made from sb_open_permission with permissionType inserted by
        // String.format; it opens no other screen.
        String message = String.format(GetResourceUtil.getString(this, R.string.sb_open_permission), permissionType);
        ToastUtil.showToastShort(this, message);
    }

    /**
     * Holds the listener of the latest requestPermissions call; a new call replaces it, so only
     * the last caller gets the result.
     */
    private PermissionListener mPermissionListener;

    public void requestPermissions(String[] permissions, PermissionListener permissionListener) {
        // Only permissions not yet granted are requested. When all are already granted, onGranted
        // is called at once, before this method returns.
        mPermissionListener = permissionListener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), CODE_REQUEST_PERMISSION);
        } else {
            mPermissionListener.onGranted();
        }
    }

    public void onEventMainThread(LoginStateChangeEvent event) {
        // Receives JMessage login-state events for this activity, registered in onCreate. When the
        // event carries user info, JMessage is logged out whatever the reason. Only user_logout
        // sets the failed connection status, shows a toast and forwards the event to the fragment.
        LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();
        if (myInfo != null) {
            JMessageClient.logout();
        }
        switch (reason) {
            case user_logout:
                ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_FAIL_CONNECT;
                ToastUtil.showToastLong(this, R.string.jmui_server_800013);
                if (currentFragment != null)
                    currentFragment.onEventMainThread(event);
                break;
            default:
                break;
        }
    }

    protected void goToNewHomePage() {
        // Opens NewMainActivity with FLAG_ACTIVITY_CLEAR_TOP, then finishes this activity.
        Intent intent = new Intent(BaseActivity.this, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    protected void showMessageDialog(Context context, String message, String positive, String negative, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonlistener) {
        // Nothing is shown for a null context. An empty message is left out, and each button is
        // added only when its listener is non-null, so a button with text but no listener does not
        // appear.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
            if (!TextUtils.isEmpty(message))
                builder.setMessage(message);
            if (positiveButtonListener != null)
                builder.setPositiveButton(positive, positiveButtonListener);
            if (negativeButtonlistener != null)
                builder.setNegativeButton(negative, negativeButtonlistener);
            builder.show();
        }
    }

    public void requestPermissionsMyLocation() {
        // Uses CODE_REQUEST_PERMISSION rather than 30001, so a grant here does not call activate;
        // only a denial gives feedback, through TipMessageDialog.
        requestPermissions(PermissionsUtils.PERMISSIONS_ACCESS_LOCATION, new PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                TipMessageDialog tipMessageDialog = new TipMessageDialog(BaseActivity.this);
                tipMessageDialog.showMessage(GetResourceUtil.getString(BaseActivity.this, R.string.sb_new_baidu_map_location_denied));
            }
        });
    }

}
