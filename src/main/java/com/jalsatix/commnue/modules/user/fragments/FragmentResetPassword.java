/*
 * Sets a new password using a reset token that arrives in the fragment arguments, then closes the
 * flow or logs the user in. The submit button is enabled only while both password fields are
 * non-empty. On submit the fields must be filled and equal, the password is hashed with
 * MD5Util.mmd5, and it is sent with the token. On a "reset_password" success, a stored basic-auth
 * value means a success dialog is shown that finishes the activity. With no stored basic-auth
 * value, onLoginPressed logs in with the stored username and the repeated password kept in
 * repeat_password. handleLogin then routes by result code to MainActivity, to post-registration,
 * or back to an enabled form.
 */
package com.jalsatix.commnue.modules.user.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.AuthController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LoginType;
import com.caltevan.akario.xmpp.ConnectionController;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.MLog;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.UsernameType;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.registration.activities.PostRegistrationFragment;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.LoginRequest;
import com.jalsatix.commnue.network.serverRequests.ResetPasswordRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentResetPassword extends BaseFragment implements View.OnClickListener, TextWatcher {

    private TextInputLayout til_password;
    private EditText et_password;
    private TextInputLayout til_repeat_password;
    private EditText et_repeat_password;

    /**
     * Read from the arguments in onCreate. It stays null if no arguments were passed.
     */
    private String resetPasswordToken;

    public static final String PARAM_TOKEN = "token";

    /**
     * Builds the arguments this fragment expects. The token is stored under PARAM_TOKEN and read
     * back in onCreate.
     */
    public static Bundle makeArguments(String token) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TOKEN,token);
        return bundle;
    }

    private BstXMPPPreferences bstXMPPPreferences;
    private Button bt_submit;
    /**
     * Filled in onClick and read again by onLoginPressed, which uses this unhashed value as the
     * login password.
     */
    private String repeat_password;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_password;
    }

    @Override protected void findViews(View view) {
        til_password = (TextInputLayout) view.findViewById(R.id.til_password);
        et_password = (EditText) view.findViewById(R.id.et_password);
        til_password.setHint(getString(R.string.str_new_password));

        til_repeat_password = (TextInputLayout) view.findViewById(R.id.til_repeat_password);
        et_repeat_password = (EditText) view.findViewById(R.id.et_repeat_password);
        til_repeat_password.setHint(getString(R.string.str_repeat_new_password));

        bt_submit = (Button) view.findViewById(R.id.bt_submit);

        // The button starts disabled. onTextChanged turns it on once both fields hold text.
        bt_submit.setEnabled(false);
        ViewsController.disableSandboxRedButton(context, bt_submit);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The token is taken from the arguments before super.onCreate runs.
        Bundle bundle = getArguments();
        if(bundle != null) {
            resetPasswordToken = bundle.getString(PARAM_TOKEN);
        }
        super.onCreate(savedInstanceState);
        bstXMPPPreferences = BstXMPPPreferences.getInstance(activity);
        // Pans the window instead of resizing it, so the focused password field stays visible when
        // the keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected int getTitle(){
        return R.string.title_forgot_password;
    }

    @Override public void onResume() {
        super.onResume();
        setTitle(getTitle());
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(bt_submit, this);
        // Both fields share one TextWatcher, so any edit in either field re-checks the button
        // state.
        et_password.addTextChangedListener(this);
        et_repeat_password.addTextChangedListener(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Dismissing the dialog finishes the whole activity, not just this fragment.
     */
    protected void showSuccessDialog(){
        DialogInterface.OnClickListener positiveActionListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        };

        showMessageDialog(context, R.string.str_password_changed, R.string.str_success, positiveActionListener);
    }

    @Override public void onClick(View view) {
        // Every path out of this method, including each early return, calls onClickEventExit to
        // match this enter call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.bt_submit:
                String password = et_password.getText().toString();
                if(TextUtils.isEmpty(password)) {
                    ViewsController.showEmptyFieldWarning(context, til_password, R.string.str_new_password);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                repeat_password = et_repeat_password.getText().toString();
                if(TextUtils.isEmpty(repeat_password)) {
                    ViewsController.showEmptyFieldWarning(context, til_repeat_password, R.string.str_repeat_new_password);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Mismatched passwords stop the submit before the views are disabled, so the form
                // stays editable.
                if(!TextUtils.equals(repeat_password, password)) {
                    SnackUtils.showSnackToast(parentView, getString(R.string.str_password_mismatch), true);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // disableViews also shows the wait dialog. That dialog is removed through
                // enableViews or hideWaitDialog on the response paths.
                disableViews();

                password = MD5Util.mmd5(password);
                // There is no break after this call, so control falls into default and records the
                // click exit.
                ResetPasswordRequest.reset(context, this, resetPasswordToken, password);
            default:
                NBSEventTraceEngine.onClickEventExit();
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if ("reset_password".equals(tag)) {
            // A stored basic-auth value means the session is already authenticated, so only the
            // success dialog is needed. Without it, a login is started.
            if(!TextUtils.isEmpty(AuthController.getBasicAuth(context))){
                enableViews();
                 showSuccessDialog();
            }else{
                 onLoginPressed();
            }
        }
    }

    /**
     * Picks the login type from the shape of the stored username. Email sends no phone code, Phone
     * sends the stored country code, and Others aborts with a message. Any other type sends the
     * country code without setting a login type.
     */
    protected void onLoginPressed() {
        String userName = bstXMPPPreferences.getUsername();
        String phoneCode;
        String password  = repeat_password;

        if(TextUtils.isEmpty(userName)) {
            SnackUtils.showSnackToast(parentView, R.string.str_user_name, true);
            enableViews();
            hideWaitDialog();
            return;
        }
        UsernameType typeUsername = UsernameType.getType(userName);
        switch(typeUsername) {
            case Email:
                phoneCode = null;
                bstXMPPPreferences.setLoginType(LoginType.EMAIL);
                break;
            case Phone:
                phoneCode = bstXMPPPreferences.getCountryCode();
                bstXMPPPreferences.setLoginType(LoginType.PHONE_NUMBER);
                break;
            case Others:
                SnackUtils.showSnackToast(parentView, R.string.str_invalid_username, true);
                enableViews();
                hideWaitDialog();
                return;
            default:
                phoneCode = bstXMPPPreferences.getCountryCode();
                break;
        }
        if(TextUtils.isEmpty(password)) {
            SnackUtils.showSnackToast(parentView, R.string.str_password, true);
            return;
        }

        showWaitDialog(R.string.str_logging_in);
        disableViews();

        // Final copies so the anonymous callback can capture them.
        final String username = userName;
        final String capturedPhoneCode = phoneCode;
        LoginRequest.login(context, new LoginRequest.LoginInterface() {
            @Override public void onSuccess(JSONObject object) {
                // A successful login continues in a background task with the response, the
                // username and the phone code.
                AsyncTaskController.startTask(new LoginController.StandardLoginSuccessTask(baseActivity, object, username, capturedPhoneCode));
            }

            @Override
            public void onError(int responseCode, VolleyError error) {
                // A response code of -1 is handled as no network: the form is re-enabled and no
                // code routing happens.
                if (responseCode == -1) {
                    SnackUtils.showSnackToast(parentView, R.string.network_unavailable, true);
                    hideWaitDialog();
                    enableViews();
                } else {
                    // Other failure codes first pass through handleLogin to reset the UI, then
                    // handleLoginError shows the server's message.
                    handleLogin(responseCode);
                    handleLoginError(error);
                }
            }
        }, userName, password, phoneCode);
    }

    /**
     * Turns the display-name check into a login result. Having a name is handled as a normal login
     * success, and not having one opens the profile-completion flow.
     */
    @Override public boolean currentUserHaveDisplayName(boolean haveName) {
        if ( haveName ) {
            handleLogin(149); //LOGIN SUCCESS;
        } else {
            handleLogin(220); // IS FIRST LOGIN
        }
        return super.currentUserHaveDisplayName(haveName);
    }

    /**
     * Codes 101 and 149 go to MainActivity, and 220 opens PostRegistrationFragment. Every other
     * code re-enables the form and hides the wait dialog.
     */
    private void handleLogin(int msg) {
        switch (msg) {
            case 101:
            case 149: //LOGIN SUCCESS;
                sandboxPreferences.setIsFirstRun(false);
                MLog.i("BST_XMPP", activity.getString(R.string.str_login_success));
                // The current activity is finished before MainActivity starts.
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the
                // task.
                Intent mainActivity = new Intent(activity, MainActivity.class);
                activity.finish();
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sandboxPreferences.setIsFirstRun(false);
                startActivity(mainActivity);
                hideWaitDialog();
                break;

            case 220:
                //IS FIRST TIME USER (INCOMPLETED PROFILE INFORMATION)
                sandboxPreferences.setIsFirstRun(false);
                sandboxPreferences.setIsFirstRun(false);

                hideWaitDialog();
                DetailActivityNoCollapsing.openWithFragment(context, PostRegistrationFragment.class.getName(), null, true);
                break;

            case 1:
                MLog.i("BST_XMPP", activity.getString(R.string.str_login_error));
                enableViews();
                hideWaitDialog();
                break;

            case 142:
            case 124:
                MLog.i("BST_XMPP", getString(R.string.str_service_not_logged));
                enableViews();
                hideWaitDialog();
                break;

            case 2:
            case 102:
            case 150:
                enableViews();
                hideWaitDialog();
                try {
                    // For these codes the XMPP connection is also dropped. Any exception from that
                    // is only printed, so the form still comes back.
                    ConnectionController.disconnect(activity);
                } catch (Exception e) {
                    XMPPServiceController.printStackTrace(e);
                }
                MLog.i("BST_XMPP", activity.getString(R.string.str_login_fail));
                hideWaitDialog();
                enableViews();
                break;

            case 500: //SERVER ERROR
                SnackUtils.showSnackToast(parentView, R.string.str_internal_server_error, true);
                enableViews();
                hideWaitDialog();
                break;

            case 401:
            case 402:
                enableViews();
                hideWaitDialog();
                break;

            case 169:
                hideWaitDialog();
                enableViews();
                break;

            default:
                hideWaitDialog();
                enableViews();
                break;
        }
    }

    /**
     * Decodes the error body as UTF-8 JSON and shows its "message" field. A null error, a null
     * response or body, an empty body, invalid JSON or an unknown charset all fall back to the
     * generic login error.
     */
    private void handleLoginError(VolleyError error) {
        String message;
        if(error != null && error.networkResponse != null) {
            if(error.networkResponse.data != null) {
                try {
                    byte[] htmlBodyBytes = error.networkResponse.data;
                    message = new String(htmlBodyBytes, "utf-8");

                    if(TextUtils.isEmpty(message)) {
                        displayLoginError(null);
                        return;
                    }

                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(message);
                        SnackUtils.showSnackToast(parentView, JsonUtils.getString(jsonObject, "message"), true);
                    } catch (JSONException e) {
                        displayLoginError(null);
                    }

                } catch(UnsupportedEncodingException e) {
                    displayLoginError(null);
                }
            } else {
                displayLoginError(null);
            }
        } else {
            displayLoginError(null);
        }
    }

    /**
     * An empty or null message shows the generic str_login_error text. Every caller in this class
     * passes null.
     */
    private void displayLoginError(String errorMessage) {
        if(TextUtils.isEmpty(errorMessage)) {
            SnackUtils.showSnackToast(parentView, R.string.str_login_error, true);
        } else {
            SnackUtils.showSnackToast(parentView, errorMessage, true);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    /**
     * Shows the wait dialog along with disabling the inputs, so each disable must be paired with
     * enableViews or hideWaitDialog.
     */
    @Override protected void disableViews() {
        super.disableViews();
        showWaitDialog();
        ViewsController.disableView(til_password);
        ViewsController.disableView(et_password);

        ViewsController.disableView(til_repeat_password);
        ViewsController.disableView(et_repeat_password);
        ViewsController.disableView(bt_submit);
    }

    /**
     * Enable view
     */
    @Override protected void enableViews() {
        super.enableViews();
        // Hides the wait dialog that disableViews showed.
        hideWaitDialog();
        ViewsController.enableView(til_password);
        ViewsController.enableView(et_password);

        ViewsController.enableView(til_repeat_password);
        ViewsController.enableView(et_repeat_password);

        ViewsController.enableView(bt_submit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String pass = et_password.getText().toString();
        String repeat_pass = et_repeat_password.getText().toString();
        // Both fields only need to be non-empty. Whether they match is checked later, in onClick.
        boolean isValid = !TextUtils.isEmpty(pass) && repeat_pass.length() > 0;

        if (isValid) {
            bt_submit.setEnabled(true);
            ViewsController.enableSandboxRedButton(context, bt_submit);
        } else {
            bt_submit.setEnabled(false);
            ViewsController.disableSandboxRedButton(context, bt_submit);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
