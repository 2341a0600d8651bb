/*
 * Second registration step shared by the standard and WeChat flows: it reads the username, phone
 * code and captcha from the fragment arguments, binds the two password fields, and enables the
 * register button only while both fields hold text. Before a subclass sends its request it calls
 * isInformationQualifiedForVerification, which checks the fields, replaces password with its MD5
 * hash, disables the views and shows the wait dialog. onError handles HTTP 400 replies for the two
 * verification tags and may offer a dialog whose continue button calls the subclass's
 * continueRegister. This class attaches a listener only to tv_agree; each subclass here wires
 * bt_register itself.
 */
package com.jalsatix.commnue.modules.registration.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.LoginType;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.NavigationController;
import com.jalsatix.commnue.controllers.UsernameType;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.media.fragments.FragmentMedia;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class FragmentRegistrationStepTwoBase extends FragmentMedia implements View.OnClickListener {
    /**
     * Filled in onCreate from the arguments; any of them is null when that key is absent or when
     * there are no arguments at all.
     */
    protected String username, phoneCode, captcha;
    protected TextInputLayout til_password, til_repeat_password;
    protected EditText et_password, et_repeat_password;
    /**
     * password first holds the trimmed field text and then, once validation passes, its mmd5 hash.
     * invitePhone is the untrimmed invite field, read only at validation time.
     */
    protected String password, repeat_password, invitePhone;
    protected CompoundButton tv_agree;
    protected UsernameType type;
    protected LoginType loginType;
    /**
     * The other two argument keys are the literals "Username" and "verification_code";
     * makeArguments and onCreate must keep all three keys in step.
     */
    public static final String PHONE_CODE = "phone_code";
    protected Button bt_register;
    protected EditText et_invite_phone;
    /**
     * Compared against the "code" field of a 400 response body in onError. 400010 shows the
     * message alone; 400008 also offers to continue.
     */
    public static int FAILED_CODE_400010 = 400010;
    public static int FAILED_CODE_400008 = 400008;

    /**
     * Builds the arguments that onCreate reads back; the WeChat subclass adds its own "code" entry
     * to this bundle.
     */
    public static Bundle makeArguments(String username, String phoneCode, String captcha) {
        Bundle arguments = new Bundle();
        arguments.putString("Username", username);
        arguments.putString(PHONE_CODE, phoneCode);
        arguments.putString("verification_code", captcha);
        return arguments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_step_two;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so the three fields are already set when
        // the superclass's onCreate runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            username = arguments.getString("Username");
            phoneCode = arguments.getString(PHONE_CODE);
            captcha = arguments.getString("verification_code");
        }
        super.onCreate(savedInstanceState);

        // ADJUST_PAN pans the window so the focused field stays visible when the keyboard opens,
        // instead of resizing the layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void findViews(View parentView) {
        til_password = (TextInputLayout) parentView.findViewById(R.id.til_password);
        et_password = (EditText) parentView.findViewById(R.id.et_password);

        til_repeat_password = (TextInputLayout) parentView.findViewById(R.id.til_repeat_password);
        et_repeat_password = (EditText) parentView.findViewById(R.id.et_repeat_password);

        tv_agree = (CompoundButton) parentView.findViewById(R.id.tv_agree);
        // The licence text is an HTML string resource; Html.fromHtml turns its markup into styled
        // text before it is set on the toggle.
        ViewController.setText(tv_agree, Html.fromHtml(getString(R.string.str_accept_license_agreement)));

        // The keyboard opens on the password field as soon as the views are bound.
        ViewController.showKeyboard(context, et_password);

        et_invite_phone = (EditText) parentView.findViewById(R.id.et_invite_phone);
        bt_register = (Button) parentView.findViewById(R.id.bt_register);
    }

    @Override
    protected void setListeners() {
        // Only the agreement toggle gets a click listener here; subclasses attach bt_register in
        // their own setListeners.
        ViewController.setListener(tv_agree, this);

        // Both fields share one watcher, so after any edit the button state reflects both fields.
        et_password.addTextChangedListener(textWatcher);
        et_repeat_password.addTextChangedListener(textWatcher);
    }

    /**
     * Enables the register button only when both trimmed fields are non-empty. For example, "abc"
     * with "   " leaves it disabled, because the spaces trim to nothing. Whether the two fields
     * match is checked only later, in isInformationQualifiedForVerification.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (getPasswordText().length() > 0 && getRepeatPassword().length() > 0) {
                bt_register.setEnabled(true);
                ViewsController.enableSandboxRedButton(context, bt_register);
            } else {
                bt_register.setEnabled(false);
                ViewsController.disableSandboxRedButton(context, bt_register);
            }

        }
    };

    /**
     * Handles only tv_agree, which opens the licence page in a web view. Subclasses pass any click
     * they do not handle to this method.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_agree:
                NavigationController.goToWebView(context, R.string.title_license_agreement, ServerRequest.getLicenseUrl());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onSuccess(String tag, Object object, String message) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject message) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray message) {

    }

    /**
     * For the two verification tags, a 400 reply body is decoded with the platform default charset
     * and read as JSON. 400008 shows a continue/update dialog and 400010 shows the message alone;
     * any other code shows nothing. If the body is not JSON, the raw text is shown instead. For
     * other tags this method only re-enables the views.
     */
    @Override
    public void onError(String tag, Object object, int code, VolleyError volleyError) {
        if ("TAG_VERIFY_WECHAT".equals(tag) || "verify_registration".equals(tag)) {
            if (code == 400) {
                String result = new String(volleyError.networkResponse.data);
                try {
                    JSONObject response = NBSJSONObjectInstrumentation.init(result);
                    final int resultCode = JsonUtils.getInt(response, "code");
                    final String message = JsonUtils.getString(response, "message");
                    if (FAILED_CODE_400008 == resultCode) {
                        showMessageDialog(context, message,
                                GetResourceUtil.getString(activity,R.string.sb_register_continue),
                                GetResourceUtil.getString(activity,R.string.sb_register_update_info),
                                onPositiveClickListener, onNegativeClickListener);
                    } else if (FAILED_CODE_400010 == resultCode) {
                        showMessageDialog(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessageDialog(context, result);
                }
            }
            // Runs for both verification tags whatever the status code, so the wait dialog started
            // during validation is closed.
            hideWaitDialog();
        }
        // Runs after every error, undoing the disableViews call made during validation so the user
        // can try again.
        enableViews();
    }

    /**
     *
     * @return True if the password fields are filled in and match. The views are then disabled and the wait dialog is shown.
     * False otherwise; no wait dialog is shown in that case.
     */
    protected boolean isInformationQualifiedForVerification() {
        // The checks run in order and stop at the first failure: empty password shows a field
        // warning, then empty repeat shows a warning, then a mismatch shows a snackbar. Trimmed
        // values are compared, so "pw " and "pw" count as equal.
        boolean isQualified = false;
        password = getPasswordText();
        if (TextUtils.isEmpty(password))
            ViewsController.showEmptyFieldWarning(context, til_password, R.string.str_password);
        else {
            repeat_password = getRepeatPassword();
            if (TextUtils.isEmpty(repeat_password))
                ViewsController.showEmptyFieldWarning(context, til_repeat_password, R.string.str_repeat_password);
            else if (!password.equals(repeat_password)) {
                SnackUtils.showSnackToast(parentView, getString(R.string.str_password_mismatch), true);
            } else {
                disableViews();
                // Hashing happens only after the plain-text comparison. A later call hashes again
                // from the current field text, not from this value.
                password = MD5Util.mmd5(password);
                showWaitDialog(R.string.str_registering);
                // The username type is worked out again on every call and used by the subclass
                // request.
                type = UsernameType.getType(username);
                invitePhone = et_invite_phone.getText().toString();
                isQualified = true;
            }
        }
        return isQualified;
    }

    /**
     * The watcher and the validation both use these trimmed values, so leading and trailing spaces
     * never count toward the password.
     */
    protected String getPasswordText() {
        return et_password.getText().toString().trim();
    }

    protected String getRepeatPassword() {
        return et_repeat_password.getText().toString().trim();
    }

    @Override
    protected void disableViews() {
        // The superclass's views are disabled first, then this step's fields and button;
        // enableViews mirrors this order.
        super.disableViews();
        ViewsController.disableView(til_password);
        ViewsController.disableView(et_password);
        ViewsController.disableView(til_repeat_password);
        ViewsController.disableView(et_repeat_password);
        ViewsController.disableView(bt_register);
    }

    @Override
    protected void enableViews() {
        super.enableViews();
        ViewsController.enableView(til_password);
        ViewsController.enableView(et_password);
        ViewsController.enableView(til_repeat_password);
        ViewsController.enableView(et_repeat_password);
        ViewsController.enableView(bt_register);
    }

    @Override
    protected void addNewFileAttachment(String filePath, String mediaType) {

    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {

    }

    @Override
    protected void onUploadFinished(FileModel fileModel) {

    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    /**
     * "Continue" clears the invite field before calling continueRegister. Validation reads that
     * field again, so the retried request carries an empty invite phone.
     */
    private DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            et_invite_phone.setText("");
            continueRegister();
        }
    };
    /**
     * The other button only closes the dialog and leaves the fields as they are for editing.
     */
    private DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Subclasses rerun their registration request here; both shown implementations go through
     * validation again.
     */
    protected abstract void continueRegister();
}
