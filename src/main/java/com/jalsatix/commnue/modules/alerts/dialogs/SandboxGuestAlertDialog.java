/*
 * Shows a guest prompt dialog with a close icon and a login button; login asks the host
 * BaseActivity to start its login flow and then closes the dialog.
 */
package com.jalsatix.commnue.modules.alerts.dialogs;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.activities.BaseActivity;

@NBSInstrumented
public class SandboxGuestAlertDialog extends AppCompatDialog implements View.OnClickListener {


    private ImageView iv_close;
    private TextView btn_login;
    private Activity activity;


    /**
     * Keeps the activity so the login button can reach it; the themed constructor alone leaves it
     * null.
     */
    public SandboxGuestAlertDialog(Activity activity) {
        this(activity, R.style.ShopOrderDialog);
        this.activity = activity;
    }

    /**
     * Inflates the layout, then binds and wires the two views; both steps need the content view
     * set first.
     */
    public SandboxGuestAlertDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_guest_message_alert);
        findView();
        setListeners();

    }


    private void setListeners() {
        ViewController.setListener(btn_login, this);
        ViewController.setListener(iv_close, this);
    }

    private void findView() {
        btn_login = (TextView) findViewById(R.id.btn_login);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_login: //登录操作
                // Login starts only when the activity is a BaseActivity, but the dialog is
                // dismissed in every case.
                if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).goToLogin(getContext(),null);
                }
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


}
