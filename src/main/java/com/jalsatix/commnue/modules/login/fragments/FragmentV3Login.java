/*
 * Reads a user name and a password and sorts the name with UsernameType into email or phone. It
 * stores the matching LoginType in BstXMPPPreferences and sends LoginRequest.login, adding the
 * shown country code only for phones. A good answer goes to
 * LoginController.StandardLoginSuccessTask with the same name and code. From there the form hears
 * back through handleMessage (LOGIN_ERROR) or currentUserHaveDisplayName. A WeChat sign-in arrives
 * as a WECHAT_LOGIN message and runs the same task. While a request is out the wait dialog shows
 * and the login button is off, and each error path turns both back.
 */
package com.jalsatix.commnue.modules.login.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LoginType;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.ToastUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.controllers.UsernameType;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.registration.activities.PostRegistrationFragment;
import com.jalsatix.commnue.modules.registration.fragments.FragmentStandardRegistrationStepOne;
import com.jalsatix.commnue.modules.selectors.phoneCode.fragments.FragmentPhoneCodeSelector;
import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;
import com.jalsatix.commnue.modules.user.fragments.FragmentChangePasswordStepOne;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.LoginRequest;
import com.jalsatix.commnue.ui.activities.DetailActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.VolleyUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The login form: a phone number (with its country code) or an email, and a password. A good login
 * is stored by LoginController, and the user goes home, or to PostRegistrationFragment while the
 * account has no display name. It also leads to registration, the forgotten password, WeChat and
 * browsing as a guest.
 */
public class FragmentV3Login extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the country-code picker; onActivityResult only acts on an answer carrying
     * it.
     */
    private static final int REQUEST_PHONE_CODE = 1;
    /**
     * Bundle key for the page to open after signing in, written by makeArguments and read back in
     * goHome.
     */
    private static final String ARG_WEB_PAGE = "GO_TO_WEB_PAGE";

    private TextView tv_phone_code;
    private EditText et_user_name;
    private EditText et_password;
    private Button bt_login;
    private View tv_register;
    private View tv_forgot_password;
    private View bt_wechat;
    private View tv_guest;

    /**
     * The page is stored even when null; goHome treats null or "" as no page.
     */
    public static Bundle makeArguments(String webPage) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_WEB_PAGE, webPage);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_v3_login;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tv_phone_code = (TextView) view.findViewById(R.id.tv_phone_code);
        et_user_name = (EditText) view.findViewById(R.id.et_user_name);
        et_password = (EditText) view.findViewById(R.id.et_password);
        bt_login = (Button) view.findViewById(R.id.bt_login);
        tv_register = view.findViewById(R.id.tv_register);
        tv_forgot_password = view.findViewById(R.id.tv_forgot_password);
        bt_wechat = view.findViewById(R.id.bt_wechat);
        tv_guest = view.findViewById(R.id.tv_guest);
        // The last country code kept in preferences, or "86" when none is stored. This label is
        // what a phone login sends as its country code.
        String code = BstXMPPPreferences.getInstance(context).getCountryCode();
        ViewController.setText(tv_phone_code, TextUtils.isEmpty(code) ? "86" : code);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(tv_phone_code, this);
        ViewController.setListener(bt_login, this);
        ViewController.setListener(tv_register, this);
        ViewController.setListener(tv_forgot_password, this);
        ViewController.setListener(bt_wechat, this);
        ViewController.setListener(tv_guest, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_code:
                // Opens the picker for a result; the chosen code comes back in onActivityResult.
                startActivityForResult(DetailActivity.makeIntent(activity, FragmentPhoneCodeSelector.class.getName(),
                        null, true), REQUEST_PHONE_CODE);
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_register:
                DetailActivityNoCollapsing.openWithFragment(activity,
                        FragmentStandardRegistrationStepOne.class.getName(), null, true);
                break;
            case R.id.tv_forgot_password:
                DetailActivityNoCollapsing.openWithFragment(activity,
                        FragmentChangePasswordStepOne.class.getName(), null, true);
                break;
            case R.id.bt_wechat:
                // Without the WeChat app installed, a toast names the missing plugin and no
                // request is sent.
                if (!SandboxApp.getInstance().getWeChatAPI().isWXAppInstalled()) {
                    ToastUtil.showToastShort(activity,
                            getString(R.string.str_payment_plugin_not_installed, getString(R.string.str_wechat)));
                } else {
                    // WeChat answers at wxapi.WXEntryActivity, which signs in with the code.
                    SendAuth.Req req = new SendAuth.Req();
                    // The user-info scope asks WeChat for the profile as well as the sign-in; the
                    // state value is sent back unchanged with WeChat's answer.
                    req.scope = "snsapi_userinfo";
                    req.state = "commnue";
                    SandboxApp.getInstance().getWeChatAPI().sendReq(req);
                }
                break;
            case R.id.tv_guest:
                // Marks this as a guest session before going home, so NewMainActivity's
                // isGuestUser check skips the profile load and alerts.
                baseActivity.setGuestUser();
                goHome();
                break;
        }
    }

    private void login() {
        // The name is trimmed but the password is not, so spaces in a password are kept as typed.
        final String userName = et_user_name.getText().toString().trim();
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            // Each empty field stops here with a snack naming that field, before any request is
            // made.
            SnackUtils.showSnackToast(parentView, R.string.str_user_name, true);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            SnackUtils.showSnackToast(parentView, R.string.str_password, true);
            return;
        }
        final String phoneCode;
        BstXMPPPreferences preferences = BstXMPPPreferences.getInstance(context);
        // Only Email and Phone go on; any other type shows the invalid-username snack and sends
        // nothing.
        switch (UsernameType.getType(userName)) {
            case Email:
                phoneCode = null;
                preferences.setLoginType(LoginType.EMAIL);
                break;
            case Phone:
                // A phone login sends the label's code, either the one picked or the "86" default.
                phoneCode = tv_phone_code.getText().toString().trim();
                preferences.setLoginType(LoginType.PHONE_NUMBER);
                break;
            default:
                SnackUtils.showSnackToast(parentView, R.string.str_invalid_username, true);
                return;
        }
        // The dialog and the disabled button keep the user from sending a second login while this
        // one is out.
        showWaitDialog(R.string.str_logging_in);
        disableViews();
        LoginRequest.login(context, new LoginRequest.LoginInterface() {
            @Override
            public void onSuccess(JSONObject json) {
                // The wait dialog stays up here; it is hidden later by currentUserHaveDisplayName
                // or by the LOGIN_ERROR message.
                AsyncTaskController.startTask(new LoginController.StandardLoginSuccessTask(baseActivity, json,
                        userName, phoneCode));
            }

            @Override
            public void onError(int errorType, VolleyError error) {
                hideWaitDialog();
                enableViews();
                // errorType -1 means there was no network; any other error is logged and shown
                // from the VolleyError.
                if (errorType == -1) {
                    SnackUtils.showSnackToast(parentView, R.string.network_unavailable, true);
                } else {
                    VolleyUtils.showVolleyErrorLogAndSnack(activity, parentView, error);
                }
            }
        }, userName, password, phoneCode);
    }

    @Override
    public boolean currentUserHaveDisplayName(boolean haveDisplayName) {
        // Either branch ends this activity: goHome finishes it, and so does the else branch after
        // opening PostRegistrationFragment.
        hideWaitDialog();
        if (haveDisplayName) {
            goHome();
        } else {
            DetailActivityNoCollapsing.openWithFragment(context, PostRegistrationFragment.class.getName(), null, true);
            activity.finish();
        }
        return super.currentUserHaveDisplayName(haveDisplayName);
    }

    /**
     * Starts NewMainActivity with CLEAR_TOP and then, when a page was asked for, the web page. The
     * page is started second, so it opens above the main screen.
     */
    private void goHome() {
        Intent intent = new Intent(activity, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // getArguments is null when the fragment was made without makeArguments.
        String webPage = getArguments() == null ? null : getArguments().getString(ARG_WEB_PAGE);
        if (!TextUtils.isEmpty(webPage)) {
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                    FragmentWebView.makeArguments(webPage, null, false, null), true);
        }
        activity.finish();
    }

    @Override
    public void handleMessage(Message msg) {
        // A failed login task gives the form back and shows the generic login error.
        if (msg.what == LoginController.LOGIN_ERROR) {
            hideWaitDialog();
            enableViews();
            SnackUtils.showSnackToast(parentView, R.string.str_login_error, true);
        } else if (msg.what == LoginController.WECHAT_LOGIN) {
            BstXMPPPreferences preferences = BstXMPPPreferences.getInstance(context);
            showWaitDialog(R.string.str_logging_in);
            disableViews();
            AsyncTaskController.startTask(new LoginController.StandardLoginSuccessTask(baseActivity,
                    (JSONObject) msg.obj, preferences.getUsername(), preferences.getCountryCode()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 with data is read. A missing PhoneCode or an empty code leaves
        // the label as it was.
        if (requestCode == REQUEST_PHONE_CODE && resultCode == 1 && data != null) {
            PhoneCode phoneCode = (PhoneCode) data.getSerializableExtra("phone_code");
            if (phoneCode != null && !TextUtils.isEmpty(phoneCode.getCode())) {
                tv_phone_code.setText(phoneCode.getCode());
            }
        }
    }

    /**
     * Also turns the login button back on, beyond what the base class enables.
     */
    @Override
    protected void enableViews() {
        super.enableViews();
        bt_login.setEnabled(true);
    }

    @Override
    protected void disableViews() {
        super.disableViews();
        bt_login.setEnabled(false);
    }

    /**
     * The login request answers through LoginInterface, so these network callbacks stay empty.
     */
    @Override
    public void onSuccess(String tag, Object payload, JSONArray response) {
    }

    @Override
    public void onSuccess(String tag, Object payload, JSONObject response) {
    }

    @Override
    public void onSuccess(String tag, Object payload, String response) {
    }
}
