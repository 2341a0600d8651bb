/*
 * Binds an email to the account in two steps: asking for a captcha sends the trimmed email to the
 * server, and submitting sends the email with the captcha for verification. Both requests lock
 * every input until the JSONObject onSuccess unlocks them. The captcha reply also shows a
 * code-sent dialog and puts the captcha button on a cooldown. The verify reply shows a success
 * dialog whose button closes the page.
 */
package com.jalsatix.commnue.modules.user.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.network.serverRequests.UserAccountRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定邮箱
 */
@NBSInstrumented
public class FragmentBindEmail extends BaseFragment implements View.OnClickListener {

    private TextInputLayout til_email;
    private EditText et_email;
    private TextInputLayout til_captcha;
    private EditText et_captcha;
    private Button bt_get_captcha;
    private Button bt_submit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_email;
    }

    @Override
    public void handleMessage(Message msgs) {



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        til_email = (TextInputLayout) view.findViewById(R.id.til_email);
        // The email field is looked up inside its TextInputLayout, while the captcha field is
        // found from the root view.
        et_email = (EditText) til_email.findViewById(R.id.et_email);
        til_captcha = (TextInputLayout) view.findViewById(R.id.til_captcha);

        et_captcha = (EditText) view.findViewById(R.id.et_captcha);

        bt_get_captcha = (Button) view.findViewById(R.id.bt_get_captcha);

        bt_submit = (Button) view.findViewById(R.id.bt_submit);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_bind_email);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // Only the two buttons take clicks; the text fields are read when a button is pressed.
        ViewController.setListener(bt_get_captcha, this);
        ViewController.setListener(bt_submit, this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bt_submit:

                // Input is trimmed, so whitespace-only text counts as empty and shows the
                // empty-field warning on its layout.
                String str_email_for_verify = et_email.getText().toString().trim();
                if (TextUtils.isEmpty(str_email_for_verify)) {
                    ViewsController.showEmptyFieldWarning(context,til_email, R.string.str_email);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // The email is checked before the captcha, so when both are empty only the email
                // warning appears.
                String captcha_for_verify = et_captcha.getText().toString().trim();
                if (TextUtils.isEmpty(captcha_for_verify)) {
                    ViewsController.showEmptyFieldWarning(context, til_captcha,R.string.str_captcha);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Inputs are locked before the request, so the values sent can't be changed or
                // sent again until a reply arrives.
                disableViews();
                UserAccountRequests.verifyEmailBind(context, this, str_email_for_verify, captcha_for_verify);

                break;
            case R.id.bt_get_captcha:

                // Asking for a captcha needs only the email; the captcha field is not checked.
                String str_email_for_submit = et_email.getText().toString().trim();
                if (TextUtils.isEmpty(str_email_for_submit)) {
                    ViewsController.showEmptyFieldWarning(context, til_email,R.string.str_email);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                disableViews();
                UserAccountRequests.submitEmailBind(context, this, str_email_for_submit);

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object,JSONObject response) {
        if ("TAG_SUBMIT_EMAIL_BIND".equals(tag)) {
            enableViews();
            // Reads the email from the field again; it still holds the text that was sent, because
            // the field stayed disabled during the request.
            showCodeSentToEmailDialog(et_email.getText().toString().trim(), 0);
            // cd 1min
            ViewsController.disableForOneMin(context, bt_get_captcha);
        }

        else if ("TAG_VERIFY_EMAIL_BIND".equals(tag)) {
            enableViews();
            // The dialog's button runs onBackPressed, which leaves the page after a successful
            // bind.
            showMessageDialog(activity, R.string.title_bind_email_popup, R.string.str_bind_email_success, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.onBackPressed();
                }
            });
        }
        // Runs for every tag, so the inputs are unlocked even for a reply this method doesn't
        // match.
        enableViews();
    }


    @Override
    public void onSuccess(String tag, Object object,String response) {

    }

    @Override
    protected void disableViews() {
        // Locks both layouts, both fields and both buttons together; enableViews reverses the same
        // six views.
        super.disableViews();

        ViewsController.disableView(til_email);
        ViewsController.disableView(et_email);
        ViewsController.disableView(til_captcha);
        ViewsController.disableView(et_captcha);
        ViewsController.disableView(bt_get_captcha);
        ViewsController.disableView(bt_submit);
    }

    @Override
    protected void enableViews() {
        super.enableViews();

        ViewsController.enableView(til_email);
        ViewsController.enableView(et_email);
        ViewsController.enableView(til_captcha);
        ViewsController.enableView(et_captcha);
        ViewsController.enableView(bt_get_captcha);
        ViewsController.enableView(bt_submit);
    }
}
