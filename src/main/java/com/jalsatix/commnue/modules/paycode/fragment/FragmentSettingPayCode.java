/*
 * Shows whether the account has a payment passcode and opens the passcode form for a result. The
 * status is asked of the server on every onResume. A successful return from the form marks the
 * status as set at once, before the next answer arrives. The status text and the button label
 * always switch together in showStatus.
 */
package com.jalsatix.commnue.modules.paycode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxFingerPrintAndPassCodeAlertPopup;
import com.jalsatix.commnue.modules.paycode.requests.PayCodeRequest;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.VolleyUtils;

import org.json.JSONObject;

/**
 * Payment passcode settings: says whether a passcode is set and leads to FragmentInputPayCode to
 * set or reset it (the way out of a locked passcode).
 */
public class FragmentSettingPayCode extends BaseFragment implements View.OnClickListener {

    private TextView tv_status;
    private Button bt_set_pay_code;

    public FragmentSettingPayCode() {
    }

    public static Bundle makeArguments() {
        return new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui2_fragment_setting_pay_code;
    }

    @Override
    protected void findViews(View view) {
        tv_status = (TextView) view.findViewById(R.id.tv_modui2_pay_code_status);
        bt_set_pay_code = (Button) view.findViewById(R.id.bt_modui2_set_pay_code);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(bt_set_pay_code, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.modui2_pay_code_title);
        // Runs on every resume, so the status is read again after returning from the form or from
        // any other screen.
        PayCodeRequest.checkCodeMyPayCodeStatus(context, this, null);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_modui2_set_pay_code) {
            // REQUEST_CODE_SET_PASSWORD here must match the check in onActivityResult;
            // FragmentInputPayCode finishes with RESULT_CODE_SET_PASSWORD on success.
            DetailActivityNoCollapsing.openWithFragmentForResult(this, activity,
                    SandboxFingerPrintAndPassCodeAlertPopup.REQUEST_CODE_SET_PASSWORD,
                    FragmentInputPayCode.class.getName(), FragmentInputPayCode.makeArguments(), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so cancelling the form or leaving it any other way changes
        // nothing here.
        if (requestCode == SandboxFingerPrintAndPassCodeAlertPopup.REQUEST_CODE_SET_PASSWORD
                && resultCode == SandboxFingerPrintAndPassCodeAlertPopup.RESULT_CODE_SET_PASSWORD) {
            showStatus(true);
            SnackUtils.showSnackToast(parentView, R.string.modui2_pay_code_done, false);
        }
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
        if (PayCodeRequest.TAG_CHECK_CODE_MY_PASSOWRD_STATUS.equals(tag)) {
            // Reads has_payment_password from the status answer; answers under any other tag are
            // ignored.
            showStatus(JsonUtils.getBoolean(response, "has_payment_password"));
        }
    }

    private void showStatus(boolean hasPassCode) {
        // true gives the "is set" text with the reset label, and false gives the "not set" text
        // with the set label.
        ViewController.setText(tv_status, hasPassCode ? R.string.modui2_pay_code_is_set : R.string.modui2_pay_code_not_set);
        ViewController.setText(bt_set_pay_code, hasPassCode ? R.string.modui2_pay_code_reset_button : R.string.modui2_pay_code_set_button);
    }

    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
        super.onError(tag, tagObject, statusCode, error);
        // This screen uses no wait dialog, so only the snack is shown, and only while the fragment
        // is attached.
        if (isAdded()) {
            VolleyUtils.showVolleyErrorLogAndSnack(context, parentView, error);
        }
    }
}
