/*
 * Drives a two-step passcode form. The first panel asks the server to text a code and then
 * verifies the code the user types. The second panel takes the new six-digit passcode twice and
 * sends it with that verified code. Every request disables the three buttons and shows a wait
 * dialog, and every callback (success, error, no network) hides the dialog and enables them again.
 * The panel shown follows verifiedCode: null shows the code panel, set shows the passcode panel.
 * onSuccess tells the two verify calls apart by tagObject, not by tag.
 */
package com.jalsatix.commnue.modules.paycode.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.MD5Util;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.alerts.dialogs.SandboxFingerPrintAndPassCodeAlertPopup;
import com.jalsatix.commnue.modules.paycode.requests.PayCodeRequest;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.VolleyUtils;

import org.json.JSONObject;

/**
 * Sets (or resets) the 6-digit payment passcode in two steps: a code texted to the user's phone
 * is checked first, then the new passcode is sent with that code. On success the host finishes
 * with SandboxFingerPrintAndPassCodeAlertPopup.RESULT_CODE_SET_PASSWORD.
 */
public class FragmentInputPayCode extends BaseFragment implements View.OnClickListener {

    /**
     * submitPassCode accepts exactly this many characters, no fewer and no more.
     */
    private static final int PASS_CODE_LENGTH = 6;

    private View ll_step_code;
    private View ll_step_password;
    private TextInputLayout til_captcha;
    private EditText et_captcha;
    private Button bt_get_captcha;
    private Button bt_next;
    private TextInputLayout til_password;
    private EditText et_password;
    private TextInputLayout til_repeat_password;
    private EditText et_repeat_password;
    private Button bt_done;

    /**
     * The code checked in step one; step two sends it again with the passcode.
     */
    private String verifiedCode;

    public FragmentInputPayCode() {
    }

    public static Bundle makeArguments() {
        return new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui2_fragment_input_pay_code;
    }

    @Override
    protected void findViews(View view) {
        ll_step_code = view.findViewById(R.id.ll_modui2_step_code);
        ll_step_password = view.findViewById(R.id.ll_modui2_step_password);
        til_captcha = (TextInputLayout) view.findViewById(R.id.til_captcha);
        et_captcha = (EditText) view.findViewById(R.id.et_captcha);
        bt_get_captcha = (Button) view.findViewById(R.id.bt_get_captcha);
        bt_next = (Button) view.findViewById(R.id.bt_next);
        til_password = (TextInputLayout) view.findViewById(R.id.til_password);
        et_password = (EditText) view.findViewById(R.id.et_password);
        til_repeat_password = (TextInputLayout) view.findViewById(R.id.til_repeat_password);
        et_repeat_password = (EditText) view.findViewById(R.id.et_repeat_password);
        bt_done = (Button) view.findViewById(R.id.bt_modui2_done);
        // Picks the panel from verifiedCode, so a view rebuilt for this same instance after the
        // code was verified opens on the passcode panel and does not ask for a new code.
        showStep(verifiedCode != null);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(bt_get_captcha, this);
        ViewController.setListener(bt_next, this);
        ViewController.setListener(bt_done, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.modui2_pay_code_title);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * true shows only the passcode panel and false only the code panel; the two are never visible
     * together.
     */
    private void showStep(boolean password) {
        ViewController.setVisible(!password, ll_step_code);
        ViewController.setVisible(password, ll_step_password);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_get_captcha:
                // Asks the server to send the code without reading any input; the answer arrives
                // in onSuccess under TAG_CHECK_CODE_SUBMIT.
                disableViews();
                showWaitDialog();
                PayCodeRequest.checkCodeSubmit(context, this, null);
                break;
            case R.id.bt_next:
                // Trimmed, so a code made only of spaces counts as empty and never reaches the
                // server.
                String code = et_captcha.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ViewsController.showEmptyFieldWarning(context, til_captcha, R.string.str_captcha);
                    break;
                }
                disableViews();
                showWaitDialog();
                // Sent without a passcode; its success, whose tagObject is not
                // TAG_CHECK_CODE_VEFIFY_CHILD_PASSWORD, stores the code and switches to the
                // passcode panel.
                PayCodeRequest.checkCodeVerify(context, this, code, null);
                break;
            case R.id.bt_modui2_done:
                submitPassCode();
                break;
        }
    }

    private void submitPassCode() {
        // Old errors are cleared first so that only the problem found in this attempt is shown.
        til_password.setError(null);
        til_repeat_password.setError(null);
        String passCode = et_password.getText().toString();
        String repeat = et_repeat_password.getText().toString();
        // Length is checked before digits: "12345" fails on length, "12345a" fails on digits, and
        // input like "123456" passes. The repeat field is then compared exactly, so "123456"
        // against "123465" puts the error on the repeat field.
        if (passCode.length() != PASS_CODE_LENGTH || !TextUtils.isDigitsOnly(passCode)) {
            til_password.setError(getString(R.string.modui2_pay_code_six_digits));
            et_password.requestFocus();
            return;
        }
        if (!passCode.equals(repeat)) {
            til_repeat_password.setError(getString(R.string.str_password_mismatch));
            et_repeat_password.requestFocus();
            return;
        }
        disableViews();
        showWaitDialog();
        // The passcode goes out as MD5Util.mmd5 of the digits, never as typed, together with the
        // code verified in step one.
        PayCodeRequest.checkCodeVerify(context, this, verifiedCode, MD5Util.mmd5(passCode));
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
        if (PayCodeRequest.TAG_CHECK_CODE_SUBMIT.equals(tag)) {
            hideWaitDialog();
            enableViews();
            SnackUtils.showSnackToast(parentView, R.string.modui2_pay_code_code_sent, false);
            // Comes after enableViews, which would otherwise turn bt_get_captcha back on straight
            // after it is disabled here.
            ViewsController.disableForOneMin(context, bt_get_captcha);
        } else if (PayCodeRequest.TAG_CHECK_CODE_VEFIFY.equals(tag)) {
            hideWaitDialog();
            enableViews();
            // The verify that carried the passcode reports this tagObject; any other verify
            // success is treated as the step-one code check.
            if (PayCodeRequest.TAG_CHECK_CODE_VEFIFY_CHILD_PASSWORD.equals(tagObject)) {
                onPassCodeSet();
            } else {
                // The code is read again from the field at success time, not taken from the
                // request.
                verifiedCode = et_captcha.getText().toString().trim();
                showStep(true);
                et_password.requestFocus();
            }
        }
    }

    private void onPassCodeSet() {
        // The result is set and the screen closed only while activity is present.
        if (activity != null) {
            activity.setResult(SandboxFingerPrintAndPassCodeAlertPopup.RESULT_CODE_SET_PASSWORD);
            activity.finish();
        }
    }

    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
        super.onError(tag, tagObject, statusCode, error);
        hideWaitDialog();
        enableViews();
        // The snack needs context and parentView, so it is skipped once the fragment is no longer
        // attached; the dialog and buttons are restored either way.
        if (isAdded()) {
            VolleyUtils.showVolleyErrorLogAndSnack(context, parentView, error);
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, tagObject, isConnectedToInternet);
        // No snack here; only the dialog and the buttons are restored.
        hideWaitDialog();
        enableViews();
    }

    @Override
    protected void disableViews() {
        super.disableViews();
        ViewsController.disableView(bt_get_captcha);
        ViewsController.disableView(bt_next);
        ViewsController.disableView(bt_done);
    }

    @Override
    protected void enableViews() {
        super.enableViews();
        ViewsController.enableView(bt_get_captcha);
        ViewsController.enableView(bt_next);
        ViewsController.enableView(bt_done);
    }
}
