/*
 * Standard password step: a register click goes through the base validation and then sends
 * verifyRegistration with the hashed password, username type and invite phone. When
 * "verify_registration" succeeds it sets loginType from the username type and saves the login. If
 * saving works, it stores "bean_user_register" on FragmentDashboard and opens
 * PostRegistrationFragment; if not, a non-cancelable dialog offers the login screen or closing the
 * activity. Errors go to the base onError.
 */
package com.jalsatix.commnue.modules.registration.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LoginType;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.UsernameType;
import com.jalsatix.commnue.modules.dashboard.fragments.FragmentDashboard;
import com.jalsatix.commnue.modules.login.activities.LoginActivity;
import com.jalsatix.commnue.modules.registration.activities.PostRegistrationFragment;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.RegistrationRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import org.json.JSONObject;

@NBSInstrumented
public class FragmentStandardRegistrationStepTwo extends FragmentRegistrationStepTwoBase {

    @Override
    public void onResume(){
        // The title is set again on every resume.
        super.onResume();
        setTitle(R.string.str_register);

    }

    @Override
    protected void setListeners(){
        super.setListeners();
        // The register button gets its listener here, because the base class wires only tv_agree.
        ViewController.setListener(bt_register, this);
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        // Only bt_register is handled here; any other id, such as tv_agree, goes to the base
        // onClick.
        switch (view.getId()) {
            case R.id.bt_register:
                executeRegister();
                break;

            default:
                super.onClick(view);
                break;

        }
        NBSEventTraceEngine.onClickEventExit();

    }

    /**
     * The request is sent only after validation passes; by then password holds the hash, type and
     * invitePhone are set, the views are disabled and the wait dialog is showing.
     */
    private void executeRegister() {
        if (isInformationQualifiedForVerification())
            RegistrationRequests.verifyRegistration(context, this, username, captcha, password, type, phoneCode, invitePhone);
    }

    /**
     * Goes through full validation again, so the fields are re-read and hashed afresh.
     */
    @Override
    protected void continueRegister() {
        executeRegister();
    }

    @Override
    public void handleMessage(Message message){

    }

    @Override
    public void onSuccess(String tag, Object responseObject, JSONObject responseBody) {
        // The base overload has an empty body.
        super.onSuccess(tag, responseObject, responseBody);
        if ("verify_registration".equals(tag)) {
            // The wait dialog switches to the success text while the login is being saved.
            showWaitDialog(R.string.str_register_success);
            SnackUtils.showSnackToast(parentView, getString(R.string.str_register_success), false);
            // Any username type other than Email is treated as a phone-number login.
            if(type.equals(UsernameType.Email))
                loginType = LoginType.EMAIL;
            else
                loginType = LoginType.PHONE_NUMBER;
            // Here password is set back from the hash to the raw, untrimmed field text.
            password = et_password.getText().toString();
            // The outcome of saving the login decides whether to go on to the post-registration
            // screen or to show the failure dialog.
            if (LoginController.saveStandardLogin(context, responseBody, username,phoneCode)) {
                FragmentDashboard.registerBeans = JsonUtils.getString(responseBody, "bean_user_register");
                DetailActivityNoCollapsing.openWithFragment(context, PostRegistrationFragment.class.getName(), null, true);
                hideWaitDialog();
            } else {
                hideWaitDialog();
                showFailedLoginPopUp();
            }
        }
    }

    private void showFailedLoginPopUp() {
        // setCancelable(false) below forces a choice: Login opens LoginActivity, and Cancel
        // finishes the hosting activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setTitle(R.string.str_alert);
        builder.setMessage(R.string.str_register_login_fail_message);
        builder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                // With CLEAR_TOP, if LoginActivity is already in the task, the activities above it
                // are removed instead of stacking a new copy.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

}
