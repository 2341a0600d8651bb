/*
 * Drives the first sign-up screen with two requests. bt_get_captcha sends the username and phone
 * code through RegistrationRequests.submitRegistration, and bt_register sends them with the typed
 * code through verifyCode. Replies arrive in onSuccess and are told apart by tag. The submit reply
 * shows a code-sent dialog and calls disableForOneMin on the code button; the verify reply either
 * opens step two or offers login. Fields are disabled while a request runs and are re-enabled on
 * success or in onNetworkUnAvailable. The phone-code row opens a selector whose pick returns
 * through onActivityResult.
 */
package com.jalsatix.commnue.modules.registration.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.controllers.UsernameType;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.selectors.phoneCode.PhoneCodeSelector;
import com.jalsatix.commnue.modules.selectors.phoneCode.fragments.FragmentPhoneCodeSelector;
import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.RegistrationRequests;
import com.jalsatix.commnue.ui.activities.DetailActivity;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONObject;

/**
 * Step one of signing up: a phone number (with its country code) or an email, a verification
 * code sent to it, then the code is checked. A new account goes on to step two (password); an
 * account that already exists is offered the login instead.
 */
public class FragmentRegistrationStepOneBase extends BaseFragment implements View.OnClickListener {

    /**
     * onActivityResult accepts a result only when it carries this request code together with
     * PhoneCodeSelector.PHONE_SELECTED.
     */
    public static final int REQUEST_PHONE_CODE = 100;

    protected BstXMPPPreferences preference;
    protected View iv_wechat;
    /**
     * Copied from the fields when a request is sent and read back in onSuccess. The dialog and
     * step two therefore use the values that were sent, not the current field text.
     */
    protected String username, captcha, phoneCode;
    /**
     * Recomputed from username by UsernameType.getType each time a request is sent.
     */
    protected UsernameType type;

    private TextInputLayout til_phone_code;
    private TextView tv_phone_code;
    private TextInputLayout til_user_name;
    private EditText et_user_name;
    private TextInputLayout til_captcha;
    private EditText et_captcha;
    private Button bt_get_captcha;
    private Button bt_register;

    public FragmentRegistrationStepOneBase() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui2_fragment_registration_step_one;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews reads the saved country code from preference, so it depends on this assignment
        // having run.
        preference = BstXMPPPreferences.getInstance(context);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void findViews(View view) {
        til_phone_code = (TextInputLayout) view.findViewById(R.id.til_phone_code);
        tv_phone_code = (TextView) view.findViewById(R.id.tv_phone_code);
        til_user_name = (TextInputLayout) view.findViewById(R.id.til_user_name);
        et_user_name = (EditText) view.findViewById(R.id.et_user_name);
        til_captcha = (TextInputLayout) view.findViewById(R.id.til_captcha);
        et_captcha = (EditText) view.findViewById(R.id.et_captcha);
        bt_get_captcha = (Button) view.findViewById(R.id.bt_get_captcha);
        bt_register = (Button) view.findViewById(R.id.bt_register);
        iv_wechat = view.findViewById(R.id.iv_wechat);

        // When no country code is saved, the text view keeps its layout value, and that value is
        // what gets sent as phoneCode.
        String code = preference.getCountryCode();
        if (!TextUtils.isEmpty(code)) {
            tv_phone_code.setText(code);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(tv_phone_code, this);
        ViewController.setListener(bt_get_captcha, this);
        ViewController.setListener(bt_register, this);
        ViewController.setListener(iv_wechat, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_register);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone_code:
                // The selector opens in a DetailActivity; its pick comes back in onActivityResult
                // under REQUEST_PHONE_CODE.
                Intent intent = DetailActivity.makeIntent(activity, FragmentPhoneCodeSelector.class.getName(), null, true);
                startActivityForResult(intent, REQUEST_PHONE_CODE);
                break;
            case R.id.bt_get_captcha:
                // Only the username is required here. phoneCode is read and sent even when the
                // username is an email.
                username = et_user_name.getText().toString().trim();
                phoneCode = tv_phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_userid);
                    break;
                }
                type = UsernameType.getType(username);
                // The views stay disabled until onSuccess or onNetworkUnAvailable enables them
                // again.
                disableViews();
                showWaitDialog();
                RegistrationRequests.submitRegistration(context, this, username, type, phoneCode);
                break;
            case R.id.bt_register:
                // isInfoQualifiedForVerification reads username, captcha and phoneCode and
                // disables the views, so this branch reads no fields itself.
                if (!isInfoQualifiedForVerification()) {
                    break;
                }
                // type is recomputed because the username may have been edited since the code was
                // requested.
                type = UsernameType.getType(username);
                showWaitDialog();
                RegistrationRequests.verifyCode(context, this, username, captcha, type, phoneCode);
                break;
            case R.id.iv_wechat:
                // WeChat sign-in lives on the login screen this one was opened from.
                if (SandboxApp.getInstance().getWeChatAPI().isWXAppInstalled()) {
                    activity.finish();
                } else {
                    // Without WeChat installed, a snackbar names the missing app and this screen
                    // stays open.
                    SnackUtils.showSnackToast(parentView, getString(R.string.str_payment_plugin_not_installed,
                            getString(R.string.str_wechat)), true);
                }
                break;
        }
    }

    /**
     * Reads the fields into username, captcha and phoneCode. When both username and code are
     * given the views are disabled (the caller sends the request) and true is returned.
     */
    protected boolean isInfoQualifiedForVerification() {
        // All three values are read before any check, so the members hold the latest text even
        // when false is returned.
        username = et_user_name.getText().toString().trim();
        captcha = et_captcha.getText().toString().trim();
        phoneCode = tv_phone_code.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_userid);
            return false;
        }
        if (TextUtils.isEmpty(captcha)) {
            ViewsController.showEmptyFieldWarning(context, til_captcha, R.string.str_captcha);
            return false;
        }
        til_user_name.setError(null);
        til_captcha.setError(null);
        disableViews();
        return true;
    }

    /**
     * The verify reply says whether the phone or email already has an account.
     */
    protected boolean isUserAlreadyRegistered(JSONObject response) {
        // A null response counts as not registered.
        return response != null && JsonUtils.getBoolean(response, "registered");
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
        // Replies with any other tag fall through both branches and are ignored.
        if (RegistrationRequests.TAG_SUBMIT.equals(tag)) {
            hideWaitDialog();
            enableViews();
            showCodeSentDialog(username, R.string.str_register);
            // Called after enableViews, which re-enables bt_get_captcha; in the other order that
            // call would undo this one.
            ViewsController.disableForOneMin(context, bt_get_captcha);
        } else if (RegistrationRequests.TAG_VERIFY_CODE.equals(tag)) {
            hideWaitDialog();
            enableViews();
            if (isUserAlreadyRegistered(response)) {
                showAlreadyRegisteredDialog();
            } else {
                // Step two receives the stored username, phoneCode and captcha, the same values
                // that verifyCode sent.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentStandardRegistrationStepTwo.class.getName(),
                        FragmentRegistrationStepTwoBase.makeArguments(username, phoneCode, captcha), true);
            }
        }
    }

    private void showAlreadyRegisteredDialog() {
        // The login button goes through goToLoginWithNoMemory; cancel only closes the dialog and
        // leaves the user on this step.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setMessage(R.string.modui2_already_registered);
        builder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                goToLoginWithNoMemory();
            }
        });
        builder.setNegativeButton(R.string.str_cancel, null);
        builder.show();
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
        // Without this, a failed request would leave the wait dialog open and every field
        // disabled.
        super.onNetworkUnAvailable(tag, tagObject, isConnectedToInternet);
        hideWaitDialog();
        enableViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request's result, missing data or a pick with an empty code
        // all leave the shown code unchanged.
        if (requestCode == REQUEST_PHONE_CODE && resultCode == PhoneCodeSelector.PHONE_SELECTED && data != null) {
            PhoneCode selected = (PhoneCode) data.getSerializableExtra(PhoneCodeSelector.PHONE_CODE);
            if (selected != null && !TextUtils.isEmpty(selected.getCode())) {
                tv_phone_code.setText(selected.getCode());
            }
        }
    }

    /**
     * Forgets the signed-in user and the WeChat code, and opens a fresh login screen in place of
     * everything else.
     */
    protected void goToLoginWithNoMemory() {
        hideWaitDialog();
        // Credentials and WeChat info are removed before the login screen starts, so it opens with
        // nothing remembered.
        preference.removeUserCredentials();
        preference.removeWechatInfo();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task and leaves LoginActivity as its only
        // screen, so back cannot return to registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void disableViews() {
        // enableViews below must list the same views, or one would stay disabled after a request
        // finishes.
        super.disableViews();
        ViewsController.disableView(tv_phone_code);
        ViewsController.disableView(et_user_name);
        ViewsController.disableView(et_captcha);
        ViewsController.disableView(bt_get_captcha);
        ViewsController.disableView(bt_register);
    }

    @Override
    protected void enableViews() {
        super.enableViews();
        ViewsController.enableView(tv_phone_code);
        ViewsController.enableView(et_user_name);
        ViewsController.enableView(et_captcha);
        ViewsController.enableView(bt_get_captcha);
        ViewsController.enableView(bt_register);
    }
}
