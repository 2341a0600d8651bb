package com.jalsatix.commnue.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.im.android.api.event.LoginStateChangeEvent;

import com.android.volley.VolleyError;
import com.caltevan.akario.db.FeedsNotificationDB;
import com.caltevan.akario.db.models.MutedGroupChatsDB;
import com.caltevan.akario.db.models.ReviewedCompanyInvitationsDB;
import com.caltevan.akario.db.models.ReviewedContactsRequestDB;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.alerts.OrderAlerts;
import com.jalsatix.commnue.db.EventsNotificationDB;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxBeansAlertDialog;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxFingerPrintAndPassCodeAlertPopup;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxGuestAlertDialog;
import com.jalsatix.commnue.modules.feeds.fragments.FragmentFeedDetail;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardModel;
import com.jalsatix.commnue.modules.memberCard.parsers.MemberCardParser;
import com.jalsatix.commnue.modules.memberCard.storage.MemberCardPreferences;
import com.jalsatix.commnue.modules.redBeans.requests.BalanceRequests;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.utils.FingerPrintUtils;
import com.jalsatix.commnue.utils.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base class of every screen. It inflates getLayoutId(), then calls findViews and setListeners,
 * and gives subclasses the host, the per-user stores and the common dialogs. It is the
 * NetworkResponseInterface of the requests it sends.
 */
public abstract class BaseFragment extends Fragment implements NetworkResponseInterface {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Beans earned by registering, as the server sent them. The dashboard shows them once through
     * decideLoginBeans, which clears it.
     */
    public static String registerBeans;

    protected Activity activity;
    protected BaseActivity baseActivity;
    protected Context context;
    protected Resources resources;
    protected LayoutInflater inflater;
    protected View rootView;
    /**
     * Snackbar anchor: the host's main layout, or the fragment's own view in a host without one.
     */
    protected View parentView;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Screen width in pixels.
     */
    protected int mWidth;
    protected ActionBar actionBar;
    protected Toolbar toolbar;
    protected SandboxPreferences sandboxPreferences;
    protected FeedsNotificationDB feedsNotificationDB;
    protected EventsNotificationDB eventsNotificationDB;
    protected ReviewedContactsRequestDB reviewedContactsRequestDB;
    protected ReviewedCompanyInvitationsDB reviewedCompanyInvitationsDB;
    protected MutedGroupChatsDB mutedGroupChatsDB;
    protected ProgressDialog waitDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
        if (activity == null && context instanceof Activity)
            activity = (Activity) context;
        resources = context.getResources();
        mWidth = resources.getDisplayMetrics().widthPixels;
        sandboxPreferences = SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername());
        reviewedContactsRequestDB = new ReviewedContactsRequestDB(context);
        reviewedCompanyInvitationsDB = new ReviewedCompanyInvitationsDB(context);
        mutedGroupChatsDB = new MutedGroupChatsDB(context);
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
            actionBar = baseActivity.getSupportActionBar();
            toolbar = baseActivity.getToolbar();
            parentView = baseActivity.getMain_layout();
            feedsNotificationDB = baseActivity.getFeedsNotificationDB();
            eventsNotificationDB = baseActivity.getEventsNotificationDB();
        } else {
            feedsNotificationDB = new FeedsNotificationDB(context);
        }
    }

    /**
     * Inflates getLayoutId(), keeps it in rootView, then calls findViews and setListeners in that
     * order. The options menu is left to the subclasses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(getLayoutId(), container, false);
        if (parentView == null)
            parentView = rootView;
        findViews(rootView);
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        hideWaitDialog();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected void findViews(View rootView) {
    }

    protected void setListeners() {
    }

    protected void enableViews() {
    }

    protected void disableViews() {
    }

    // Calls from the host activity

    /**
     * A message from the XMPP service, passed on by the host.
     */
    public void handleMessage(Message msg) {
    }

    public void callOnHandleMessage(Message msg) {
        if (!isAdded())
            return;
        if (msg.what == MSG_FETCH_BEANS && msg.obj instanceof BalanceRequests.EnumGetBeansType)
            fetchBeans((BalanceRequests.EnumGetBeansType) msg.obj);
        OrderAlerts.handle(activity, msg);
        handleMessage(msg);
    }

    /**
     * BaseActivity's message to claim the beans an action earned (a WeChat share).
     */
    public static final int MSG_FETCH_BEANS = 188;

    /**
     * Claims the beans of the action from the server and shows how many were given. A refusal
     * (already given, not signed in) shows nothing.
     */
    private void fetchBeans(final BalanceRequests.EnumGetBeansType type) {
        if (isGuestUser())
            return;
        BalanceRequests.requestFetchBeansBalanceByType(context, new NetworkResponseInterface() {
            @Override
            public void onSuccess(String tag, Object tagObject, JSONObject response) {
                if (activity == null || activity.isFinishing())
                    return;
                SandboxBeansAlertDialog dialog = new SandboxBeansAlertDialog(activity);
                dialog.updateView(type, JsonUtils.getInt(response, "change_amount"));
                dialog.show();
            }

            @Override
            public void onSuccess(String tag, Object tagObject, JSONArray response) {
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
        }, null, type);
    }

    /**
     * @return true when the fragment consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The language changed: the view is built again with the new strings.
     */
    public void updateUI() {
        if (isAdded() && getFragmentManager() != null)
            getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
    }

    public void onNewMessage() {
    }

    public void onServiceInitSuccess() {
    }

    public void onPhoneBookUpdated() {
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean currentUserHaveDisplayName(boolean haveDisplayName) {
        return haveDisplayName;
    }

    /** The post detail clears its menu and leaves it to this class: it gets the menu with its report item. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (this instanceof FragmentFeedDetail) {
            inflater.inflate(R.menu.menu_feed_detail, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void onEventMainThread(LoginStateChangeEvent event) {
    }

    // NetworkResponseInterface defaults

    @Override
    public void onSuccess(String tag, Object tagObject, JSONArray response) {
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
    }

    @Override
    public void onSuccess(String tag, Object tagObject, String response) {
    }

    /**
     * Logged, and the screen is given back to the user: a form locked while it waited (disableViews)
     * is enabled again, the wait dialog closes and the server's message is shown. Screens may add
     * their own handling after super.onError.
     */
    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
        Log.w(TAG, getClass().getSimpleName() + ": request " + tag + " failed with status " + statusCode);
        if (isAdded()) {
            enableViews();
            hideWaitDialog();
            VolleyUtils.showVolleyErrorLogAndSnack(context, parentView, error);
        }
    }

    /**
     * Gives the screen back to the user, as onError does, and tells them that no request could be sent.
     */
    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
        if (isAdded()) {
            enableViews();
            hideWaitDialog();
            SnackUtils.showSnackToast(parentView, R.string.network_unavailable, true);
        }
    }

    // Wait dialog and title

    protected void showWaitDialog() {
        showWaitDialog(R.string.str_wait);
    }

    protected void showWaitDialog(int messageRes) {
        if (activity == null || activity.isFinishing())
            return;
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(activity);
            waitDialog.setCancelable(false);
        }
        waitDialog.setMessage(activity.getString(messageRes));
        if (!waitDialog.isShowing())
            waitDialog.show();
    }

    protected void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing())
            waitDialog.dismiss();
    }

    protected void setTitle(int titleRes) {
        if (activity != null)
            setTitle(activity.getString(titleRes));
    }

    protected void setTitle(String title) {
        if (activity != null)
            activity.setTitle(title);
    }

    // Session

    protected boolean isGuestUser() {
        return baseActivity != null ? baseActivity.isGuestUser() : CurrentSession.isGuestUser(context);
    }

    /**
     * The account is authenticated when the last member card answer says so.
     */
    protected boolean isAuthUser() {
        if (isGuestUser())
            return false;
        JSONObject response = MemberCardPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).getMemberCardResponse();
        MemberCardModel model = MemberCardParser.parseMemberCard(response);
        return model != null && model.getAccountAuthenticationStatus() == MemberCardModel.AccountAuthenticationStatus.authed;
    }

    protected void showLoginAlert() {
        if (baseActivity != null)
            baseActivity.showLoginAlert(context, null);
    }

    /**
     * Shows the guest invitation once per session (logout arms it again).
     */
    protected void decideGuestShowAlert() {
        if (activity != null && isGuestUser() && SandboxApp.isGuestDialog) {
            new SandboxGuestAlertDialog(activity).show();
            SandboxApp.isGuestDialog = false;
        }
    }

    /**
     * Shows the beans earned by registering, once.
     */
    protected void decideLoginBeans() {
        if (activity != null && !TextUtils.isEmpty(registerBeans)) {
            int beans = 0;
            try {
                beans = Integer.parseInt(registerBeans.trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "register beans: " + registerBeans);
            }
            registerBeans = null;
            SandboxBeansAlertDialog dialog = new SandboxBeansAlertDialog(activity);
            dialog.updateView(BalanceRequests.EnumGetBeansType.REGISTER, beans);
            dialog.show();
        }
    }

    protected void goToHomePage() {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        activity.finish();
    }

    protected CookieManager getCookieManager() {
        return baseActivity != null ? baseActivity.getCookieManager() : CookieManager.getInstance();
    }

    protected CookieSyncManager getCookieSyncManager() {
        return baseActivity != null ? baseActivity.getCookieSyncManager() : CookieSyncManager.createInstance(context);
    }

    // Dialogs

    protected AlertDialog.Builder createMessageDialog(Activity activity, int messageRes, int titleRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
        builder.setMessage(messageRes);
        if (titleRes != 0)
            builder.setTitle(titleRes);
        return builder;
    }

    protected void showMessageDialog(Context context, String message) {
        showMessageDialog(context, message, (DialogInterface.OnClickListener) null);
    }

    protected void showMessageDialog(Context context, String message, DialogInterface.OnClickListener positiveListener) {
        showMessageDialog(context, message, null, positiveListener);
    }

    protected void showMessageDialog(Context context, String message, String title, DialogInterface.OnClickListener positiveListener) {
        if (context == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, positiveListener);
        builder.show();
    }

    /**
     * @param titleRes -1 (or 0) for no title
     */
    protected void showMessageDialog(Context context, int titleRes, int messageRes, DialogInterface.OnClickListener positiveListener) {
        if (context == null)
            return;
        showMessageDialog(context, context.getString(messageRes), titleRes > 0 ? context.getString(titleRes) : null, positiveListener);
    }

    protected void showMessageDialog(Context context, String message, String positive, String negative,
                                     DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (context == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);
        builder.show();
    }

    /**
     * Shows a company's name and description (the "about the company" popup of detail screens).
     */
    protected void showCommpanyInfo(String name, String description) {
        showMessageDialog(activity, description, name, null);
    }

    /**
     * Tells the user where the verification code went.
     */
    protected void showCodeSentDialog(String sentTo, int titleRes) {
        if (activity == null)
            return;
        showMessageDialog(activity, activity.getString(R.string.core2_code_sent_to, sentTo), activity.getString(titleRes), null);
    }

    protected void showCodeSentToEmailDialog(String email, int titleRes) {
        showCodeSentDialog(email, titleRes != 0 ? titleRes : R.string.core2_code_sent_email_title);
    }

    protected void showCodeSentToPhoneDialog(String phone, int titleRes) {
        showCodeSentDialog(phone, titleRes != 0 ? titleRes : R.string.core2_code_sent_phone_title);
    }

    /**
     * Asks for the payment passcode (or the fingerprint). Without a passcode the popup offers to set
     * one; that screen's result comes back to this fragment.
     */
    protected void showFingerPrintAndPassCodeAlertPopup(SandboxFingerPrintAndPassCodeAlertPopup.OnPayValidResultLitener listener, boolean hasPassword) {
        if (activity == null)
            return;
        SandboxFingerPrintAndPassCodeAlertPopup popup = new SandboxFingerPrintAndPassCodeAlertPopup(activity, this);
        popup.setOnPayValidResultLitener(listener);
        popup.show();
        if (!hasPassword)
            popup.updateView(SandboxFingerPrintAndPassCodeAlertPopup.ShowPasscodeType.no_set_pass_code);
        else if (FingerPrintUtils.isFingerprintAuthAvailable(context))
            popup.updateView(SandboxFingerPrintAndPassCodeAlertPopup.ShowPasscodeType.finger_print);
        else
            popup.updateView(SandboxFingerPrintAndPassCodeAlertPopup.ShowPasscodeType.pass_code);
    }
}
