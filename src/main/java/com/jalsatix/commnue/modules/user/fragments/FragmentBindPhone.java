/*
 * Lets the user bind a phone number in two network round trips: a captcha request and then a
 * verification request. Both requests go through UserAccountRequests, with this fragment as the
 * callback. A text watcher on the number field enables the two buttons only while the number
 * passes PhoneOrMailFormatCheckUtils.isChinaPhoneLegal. The country code in tv_phone_code is
 * picked on a separate selector screen and written back in onActivityResult. Each click handler
 * locks the whole form before sending, and the matching onSuccess branch unlocks it. That branch
 * then either shows a code-sent dialog and calls ViewsController.disableForOneMin on the captcha
 * button, or shows a success dialog whose button calls activity.onBackPressed.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.selectors.phoneCode.fragments.FragmentPhoneCodeSelector;
import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;
import com.jalsatix.commnue.network.serverRequests.UserAccountRequests;
import com.jalsatix.commnue.ui.activities.DetailActivity;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.PhoneOrMailFormatCheckUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentBindPhone extends BaseFragment implements View.OnClickListener {
    /**
     * Request code that ties the selector launched from tv_phone_code to the result handled in
     * onActivityResult, so both places must use the same value.
     */
    public static final int REQUEST_PHONE_CODE = 100;
    private TextInputLayout til_phone_code;
    private TextView tv_phone_code;
    private TextInputLayout til_user_name;
    private EditText et_user_name;
    private TextInputLayout til_captcha;
    private EditText et_captcha;
    private Button bt_get_captcha;
    private Button bt_submit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_phone;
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
        til_phone_code = (TextInputLayout) view.findViewById(R.id.til_phone_code);
        // tv_phone_code and et_user_name are looked up inside their own TextInputLayout, while the
        // other views are looked up in the whole layout.
        tv_phone_code = (TextView) til_phone_code.findViewById(R.id.tv_phone_code);
        til_user_name = (TextInputLayout) view.findViewById(R.id.til_user_name);
        et_user_name = (EditText) til_user_name.findViewById(R.id.et_user_name);
        til_captcha = (TextInputLayout) view.findViewById(R.id.til_captcha);
        et_captcha = (EditText) view.findViewById(R.id.et_captcha);
        bt_get_captcha = (Button) view.findViewById(R.id.bt_get_captcha);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);

        // Both buttons start disabled, and only the text watcher set up in setListeners turns them
        // on, once the typed number passes the format check.
        bt_get_captcha.setEnabled(false);
        bt_submit.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_bind_phone);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(tv_phone_code, this);
        ViewController.setListener(bt_get_captcha, this);
        ViewController.setListener(bt_submit, this);

        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the buttons track the current text. For example,
                // deleting digits from a valid number until it fails the check disables both
                // buttons again. The text is trimmed before the check, which matches the trimmed
                // value sent in onClick.
                if (!PhoneOrMailFormatCheckUtils.isChinaPhoneLegal(s.toString().trim())) {
                    bt_get_captcha.setEnabled(false);
                    bt_submit.setEnabled(false);
                } else {
                    ViewsController.enableView(bt_get_captcha);
                    bt_submit.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String phoneNumber;
        String phoneCode;
        // tv_phone_code opens the selector. Both buttons read the trimmed number and country-code
        // text, stop with a field warning if the number is empty, and otherwise lock the form
        // before sending.
        switch (view.getId()) {
            case R.id.tv_phone_code:
                Intent intent = DetailActivity.makeIntent(activity, FragmentPhoneCodeSelector.class.getName(), null, true);
                startActivityForResult(intent, REQUEST_PHONE_CODE);
                break;
            case R.id.bt_get_captcha:
                phoneNumber = et_user_name.getText().toString().trim();
                phoneCode = tv_phone_code.getText().toString().trim();
                // The watcher already requires a valid number, so this check matters when the
                // buttons were turned on by enableViews rather than by the watcher.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_phone);
                    break;
                }
                // Locks every input so no second request or edit can start while this one is
                // pending; onSuccess unlocks the form again.
                disableViews();
                UserAccountRequests.submitPhoneBind(context, this, phoneNumber, phoneCode);
                break;

            case R.id.bt_submit:
                phoneNumber = et_user_name.getText().toString().trim();
                phoneCode = tv_phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_phone);
                    break;
                }
                // The captcha is checked after the number, so when both fields are empty only the
                // number warning is shown.
                String code = et_captcha.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ViewsController.showEmptyFieldWarning(context, til_captcha, R.string.str_captcha);
                    break;
                }
                disableViews();
                UserAccountRequests.verifyPhoneBind(context, this, phoneNumber, phoneCode, code);

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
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

    /**
     * Only result code 1 is acted on. Any other result, or an extra without a non-empty code,
     * leaves the current country-code text unchanged.
     */
    private void handlePhoneCodeResult(int result, Intent data) {
        switch (result) {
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
    public void onSuccess(String requestTag, Object holder, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String requestTag, Object holder, JSONObject jsonObject) {
        // Branches on the literal request tag. A response with any other tag, and every array or
        // string response, does nothing here.
        if ("TAG_SUBMIT_PHONE_BIND".equals(requestTag)) {
            // enableViews must run before disableForOneMin, because enableViews turns
            // bt_get_captcha back on and would undo the lock if it ran later.
            enableViews();
            // The dialog shows the untrimmed field text, while the request sent the trimmed
            // number.
            showCodeSentToPhoneDialog(et_user_name.getText().toString(), 0);
            ViewsController.disableForOneMin(context, bt_get_captcha);
        } else if ("TAG_VERIFY_PHONE_BIND".equals(requestTag)){
            enableViews();
            showMessageDialog(activity, R.string.title_bind_phone_popup, R.string.str_bind_phone_success,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaving the screen waits for the dialog button, so the user sees the
                            // success message first.
                            activity.onBackPressed();
                        }
                    });
        }

    }

    @Override
    public void onSuccess(String requestTag, Object holder, String string) {

    }

    @Override
    protected void disableViews() {
        // super runs first so the base-class views are locked too; then each input of this form is
        // locked. enableViews mirrors this list, so a new field must be added to both.
        super.disableViews();
        ViewsController.disableView(til_phone_code);
        ViewsController.disableView(tv_phone_code);
        ViewsController.disableView(til_user_name);
        ViewsController.disableView(et_user_name);
        ViewsController.disableView(til_captcha);
        ViewsController.disableView(et_captcha);
        ViewsController.disableView(bt_get_captcha);
        ViewsController.disableView(bt_submit);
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
        ViewsController.enableView(bt_submit);
    }


}
