/*
 * WeChat first step: onCreate reads the stored WeChat code from preferences, and the WeChat icon
 * is hidden. A register click runs the base's isInfoQualifiedForVerification and then sends
 * verifyCodeForWechatRegistration with that code. When "TAG_VERIFY_WECHAT_WITHOUT_PASSWORD"
 * succeeds, an account that is already registered gets a bind dialog that can log in directly.
 * Otherwise the flow opens FragmentWechatRegistrationStepTwo with the username, phone code,
 * captcha and code.
 */
package com.jalsatix.commnue.modules.registration.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.UsernameType;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.serverRequests.RegistrationRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import org.json.JSONObject;

@NBSInstrumented
public class FragmentWechatRegistrationStepOne extends FragmentRegistrationStepOneBase {
    /**
     * WeChat code read from preferences in onCreate; it goes into the verify request and the
     * step-two arguments.
     */
    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        code = preference.getWechatCode();
    }

    @Override
    protected void findViews(View parentView) {
        super.findViews(parentView);

        // The WeChat entry icon from the base layout is hidden on this screen.
        ViewController.hideView(iv_wechat);
    }

    @Override
    public void onResume(){
        super.onResume();
        setTitle(R.string.title_wechat_register);
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        switch (view.getId()) {
            case R.id.bt_register:
                // The early return must close the trace itself, so each onClickEventEnter is still
                // matched by an exit.
                if(!isInfoQualifiedForVerification()) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The username type is worked out here, just before the request, from the username
                // the base holds.
                type= UsernameType.getType(username);
                RegistrationRequests.verifyCodeForWechatRegistration(context, this ,username ,captcha ,type, code,phoneCode);
                break;

            default:
                super.onClick(view);
                break;

        }
        NBSEventTraceEngine.onClickEventExit();

    }

    @Override
    public void onSuccess(String tag, Object responseObject, JSONObject responseBody) {
        // Other tags go to the base onSuccess.
        if ("TAG_VERIFY_WECHAT_WITHOUT_PASSWORD".equals(tag)){
            if (isUserAlreadyRegistered(responseBody))
                showBindSuccessPopup(responseBody);
            else{
                // Step two receives the same username, phone code, captcha and code. In this
                // branch only, the wait dialog is hidden and the views are re-enabled before the
                // new screen is shown.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentWechatRegistrationStepTwo.class.getName(), FragmentWechatRegistrationStepTwo.makeArguments(username, phoneCode, captcha, code), true);
                hideWaitDialog();
                enableViews();
            }
        }else
            super.onSuccess(tag,responseObject,responseBody);
    }

    @Override
    public void handleMessage(Message message){

    }

    /**
     * responseBody is final so the Login button can use it. That button shows the wait dialog,
     * then goes home if auth can be set from the response, and to the login screen if not. Cancel
     * only dismisses the dialog.
     */
    private void showBindSuccessPopup(final JSONObject responseBody){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setMessage(R.string.str_wechat_binded_message);
        builder.setTitle(R.string.str_wechat_binded);
        builder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showWaitDialog(R.string.str_logging_in);
                if (LoginController.setAuthFromWechatRegistration(context, responseBody))
                    goToHomePage();
                else
                    goToLoginWithNoMemory();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

}
