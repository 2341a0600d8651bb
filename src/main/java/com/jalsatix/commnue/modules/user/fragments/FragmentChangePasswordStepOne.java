/*
 * Runs the first step of a password change. The user enters either a phone number with a country
 * code or an email, asks for a captcha through ResetPasswordRequest.submit, and then sends that
 * captcha with ResetPasswordRequest.verify. When verify succeeds, the token parsed from the
 * response is passed as arguments to FragmentChangePasswordStepTwo, which baseActivity then shows.
 * setPhoneLayout and setEmailLayout switch the form between the two modes and prefill the field
 * from the stored username only when its type matches the mode. As in the bind-phone form, the
 * whole form is locked before each request and unlocked in onSuccess.
 */
package com.jalsatix.commnue.modules.user.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.network.parsers.ResetPasswordParser;
import com.caltevan.utils.BstXMPPPreferences;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.UsernameType;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.selectors.phoneCode.fragments.FragmentPhoneCodeSelector;
import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;
import com.jalsatix.commnue.network.serverRequests.ResetPasswordRequest;
import com.jalsatix.commnue.ui.activities.DetailActivity;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentChangePasswordStepOne extends BaseFragment implements View.OnClickListener {
    public static final int REQUEST_PHONE_CODE = 100;
    /**
     * Holds the stored country code and username used to prefill the form; it is assigned in
     * onCreate and read by both layout methods.
     */
    private BstXMPPPreferences preference;
    private TextInputLayout til_phone_code;
    private TextView tv_phone_code;
    private TextInputLayout til_user_name;
    private EditText et_user_name;
    private TextInputLayout til_captcha;
    private EditText et_captcha;
    private Button bt_get_captcha;
    private Button bt_next;
    private View iv_wechat;
    private View iv_mail;
    private View iv_phone;

    /**
     * Records the mode most recently set by setPhoneLayout or setEmailLayout, starting as phone.
     */
    protected AuthenticationMethod authenticationMethod = AuthenticationMethod.phone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password_step_one;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = BstXMPPPreferences.getInstance(context);
        // ADJUST_PAN pans the window so the focused field stays visible when the soft keyboard
        // opens, instead of resizing the layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        til_phone_code = (TextInputLayout) view.findViewById(R.id.til_phone_code);
        tv_phone_code = (TextView) til_phone_code.findViewById(R.id.tv_phone_code);
        til_user_name = (TextInputLayout) view.findViewById(R.id.til_user_name);
        til_user_name.setHint(resources.getString(R.string.hint_bind_phone_input));
        et_user_name = (EditText) til_user_name.findViewById(R.id.et_user_name);
        til_captcha = (TextInputLayout) view.findViewById(R.id.til_captcha);
        et_captcha = (EditText) view.findViewById(R.id.et_captcha);
        bt_get_captcha = (Button) view.findViewById(R.id.bt_get_captcha);
        bt_next = (Button) view.findViewById(R.id.bt_next);
        iv_wechat = view.findViewById(R.id.iv_wechat);
        // The selector group and the WeChat view are hidden, which leaves mode switching to
        // iv_mail and iv_phone.
        ViewController.hideView(view.findViewById(R.id.vg_method_selector));
        ViewController.hideView(iv_wechat);
        iv_mail = view.findViewById(R.id.iv_mail);
        iv_phone = view.findViewById(R.id.iv_phone);
        // Starts the form in phone mode. setPhoneLayout reads preference, so preference must be
        // assigned in onCreate before findViews runs.
        setPhoneLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_change_password);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(iv_mail, this);
        ViewController.setListener(iv_phone, this);
        ViewController.setListener(tv_phone_code, this);
        ViewController.setListener(bt_get_captcha, this);
        ViewController.setListener(bt_next, this);
    }

    @Override
    public void handleMessage(Message message) {

    }

    /**
     * Phone mode shows the country-code row and the mail switch, hides the phone switch, and
     * restores the stored country code.
     */
    private void setPhoneLayout() {
        authenticationMethod = AuthenticationMethod.phone;
        ViewController.setVisible(true, til_phone_code);
        til_user_name.setHint(resources.getString(R.string.sb_registration_phone));
        ViewController.hideView(iv_phone);
        ViewController.showView(iv_mail);
        // If the stored code is empty, tv_phone_code keeps its current text. After mail mode that
        // text is the empty string left by setEmailLayout, so requests would then send an empty
        // phoneCode.
        String code = preference.getCountryCode();
        if (!TextUtils.isEmpty(code))
            tv_phone_code.setText(code);
        String user = preference.getUsername();
        et_user_name.setInputType(InputType.TYPE_CLASS_PHONE);
        // Prefills the field only with a stored username that UsernameType classifies as a phone
        // number; a stored email, for example, leaves the field empty in this mode.
        if (UsernameType.getType(user).equals(UsernameType.Phone))
            et_user_name.setText(user);
        else
            et_user_name.setText(null);
    }

    /**
     * Email mode mirrors phone mode: it hides the country-code row and clears its text, so
     * requests sent in this mode pass an empty phoneCode.
     */
    private void setEmailLayout() {
        authenticationMethod = AuthenticationMethod.mail;
        ViewController.setVisible(false, til_phone_code);
        til_user_name.setHint(resources.getString(R.string.sb_registration_email));
        ViewController.showView(iv_phone);
        ViewController.hideView(iv_mail);
        tv_phone_code.setText(null);
        // The email text variation shows an email keyboard in place of the phone keypad set in
        // phone mode.
        et_user_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        String user = preference.getUsername();
        if (UsernameType.getType(user).equals(UsernameType.Email))
            et_user_name.setText(user);
        else
            et_user_name.setText(null);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String user;
        String phoneCode;
        Intent intent;
        // Both request buttons send the trimmed user and country-code text whatever the mode, and
        // only bt_next also needs the captcha.
        switch (view.getId()) {
            case R.id.bt_next:
                user = et_user_name.getText().toString().trim();
                phoneCode = tv_phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(user)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_userid);
                    break;
                }
                String code = et_captcha.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ViewsController.showEmptyFieldWarning(context, til_captcha, R.string.str_captcha);
                    break;
                }
                // The form stays locked until a matching onSuccess branch calls enableViews.
                disableViews();
                ResetPasswordRequest.verify(context, this, user, code, phoneCode);
                break;

            case R.id.tv_phone_code:
                intent = DetailActivity.makeIntent(activity, FragmentPhoneCodeSelector.class.getName(), null, true);
                startActivityForResult(intent, REQUEST_PHONE_CODE);
                break;

            case R.id.iv_mail:
                setEmailLayout();
                break;

            case R.id.iv_phone:
                setPhoneLayout();
                break;

            case R.id.bt_get_captcha:
                user = et_user_name.getText().toString().trim();
                phoneCode = tv_phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(user)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_userid);
                    break;
                }
                disableViews();
                ResetPasswordRequest.submit(context, this, user, phoneCode);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void onSuccess(String requestTag, Object requestObject, JSONArray response) {

    }

    @Override
    public void onSuccess(String requestTag, Object requestObject, JSONObject response) {

        // Tags are matched literally. A response with any other tag, and every array or string
        // response, is ignored.
        if ("submit_reset_password".equals(requestTag)) {
            enableViews();
            String user = et_user_name.getText().toString();
            showCodeSentDialog(user, R.string.title_change_password_popup);
            // This is called after enableViews, which would otherwise turn bt_get_captcha back on.
            ViewsController.disableForOneMin(context, bt_get_captcha);

        } else if ("verify_reset_password".equals(requestTag)) {
            enableViews();
            // The token from the verify response is the only state carried into step two, passed
            // through FragmentResetPassword.makeArguments.
            String token = ResetPasswordParser.getToken(response);
            BaseFragment fragment = new FragmentChangePasswordStepTwo();
            fragment.setArguments(FragmentResetPassword.makeArguments(token));
            baseActivity.navigateToFragment(fragment);
        }
    }

    @Override
    public void onSuccess(String requestTag, Object requestObject, String response) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PHONE_CODE:
                handlePhoneCodeResult(resultCode, data);
                break;
        }
    }

    private void handlePhoneCodeResult(int result, Intent data) {
        switch (result) {
            // As in the bind-phone form, only result 1 with a non-empty code changes the
            // country-code text.
            case 1:
                PhoneCode phoneCode = (PhoneCode) data.getSerializableExtra("phone_code");
                if (phoneCode != null) {
                    String code = phoneCode.getCode();
                    if (!TextUtils.isEmpty(code))
                        tv_phone_code.setText(code);
                }
                break;
        }
    }

    @Override
    protected void disableViews() {
        // Locks every input of the form before a request; keep this list matched with enableViews.
        super.disableViews();
        ViewsController.disableView(til_phone_code);
        ViewsController.disableView(tv_phone_code);
        ViewsController.disableView(til_user_name);
        ViewsController.disableView(et_user_name);
        ViewsController.disableView(til_captcha);
        ViewsController.disableView(et_captcha);
        ViewsController.disableView(bt_get_captcha);
        ViewsController.disableView(bt_next);
    }

    @Override
    protected void enableViews() {
        super.enableViews();
        ViewsController.enableView(til_phone_code);
        ViewsController.enableView(tv_phone_code);
        ViewsController.enableView(til_user_name);
        ViewsController.enableView(et_user_name);
        ViewsController.enableView(til_captcha);
        ViewsController.enableView(et_captcha);
        ViewsController.enableView(bt_get_captcha);
        ViewsController.enableView(bt_next);
    }

    /**
     * The modes the form can be in; the code shown here sets only mail and phone.
     */
    protected enum AuthenticationMethod {
        wechat, mail, phone
    }

}
