/*
 * Runs a payment verification dialog that swaps between panels inside one layout: a fingerprint
 * prompt with its error view, a confirm-before-passcode prompt, a passcode grid, a not-set notice,
 * a wrong-passcode notice and a lock notice. Callers build it with an Activity, and optionally a
 * Fragment, register an OnPayValidResultLitener, and call updateView with the starting state.
 * updateView records the state, shows one panel through showView, and starts fingerprint listening
 * or passcode entry as needed. A finished passcode is hashed and sent through PayCodeRequest. The
 * reply comes back through the NetworkResponseInterface callbacks, which either report success or
 * choose the error or lock panel from the server's code. Fingerprint results arrive through the
 * callback field, which counts failures and falls back to passcode entry.
 */
package com.jalsatix.commnue.modules.alerts.dialogs;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.json.JsonUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.paycode.fragment.FragmentInputPayCode;
import com.jalsatix.commnue.modules.paycode.fragment.FragmentSettingPayCode;
import com.jalsatix.commnue.modules.paycode.requests.PayCodeRequest;
import com.jalsatix.commnue.modules.paycode.widget.CryptoObjectHelper;
import com.jalsatix.commnue.modules.paycode.widget.FingerprintUiHelper;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.KeyBoardUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SandboxFingerPrintAndPassCodeAlertPopup extends AppCompatDialog implements View.OnClickListener, GridPasswordView.OnPasswordChangedListener, NetworkResponseInterface {

    /**
     * Request code used when the pay-code input screen is opened for result in
     * toResultIntentFragmentInputPayCode, so the host's result handler can recognise the reply.
     */
    public static int REQUEST_CODE_SET_PASSWORD = 50001;
    public static int RESULT_CODE_SET_PASSWORD = 50002;

    private View linear_finger_print;
    private View linear_pass_code;
    private View view_finger_print_input_view;
    private View view_finger_print_input_error_view;
    private TextView tv_finger_print_cancel;
    private TextView tv_finger_print_error_cancel;
    private TextView tv_finger_print_error_use_passcode;

    private View linear_request_input_pass_code; //支付验证
    private TextView tv_request_input_passcode_cancel;
    private TextView tv_request_input_passcode_ok;

    private TextView tv_forget_passcode;
    private GridPasswordView gpv_pass_code;
    private ImageView iv_close;

    private View linear_no_set_passcode; //没有设置
    private TextView tv_not_set; //不设置
    private TextView tv_set_passcode; //去设置


    private View linear_input_error_view; //错误页
    private TextView tv_error_input_count_tip;//错误文描
    private TextView tv_cancel_passcode_input;
    private TextView tv_again_passcode_input;

    private View linear_input_lock_view; //锁定页面
    private TextView tv_lock_passcode_cancel;//取消
    private TextView tv_lock_passcode_forget;
    private TextView tv_error_input_lock_tip;//文描


    /**
     * Both are created anew in initFingerPrint each time the fingerprint state is shown; dismiss
     * and the passcode states stop listening through the helper when it exists.
     */
    private FingerprintManager mFingerprintManager = null;
    private FingerprintUiHelper fingerprintUiHelper = null;

    /**
     * The first EditText found inside the password grid by initPassCode; showKeyBoard focuses it
     * and raises the soft keyboard for it.
     */
    private EditText editText;
    /**
     * Host screen used for the fingerprint service, the keyboard, toasts, the password request and
     * navigation; only the Activity constructors set it.
     */
    private Activity activity;
    /**
     * When set, the pay-code input screen is opened for result through this fragment, so the
     * result returns to it rather than to the activity.
     */
    private Fragment fragment;
    public static int FAILED_CODE_400003 = 400003;
    /**
     * Server error code that switches onError to the lock panel; every other code, including
     * 400003, shows the wrong-passcode panel.
     */
    public static int FAILED_CODE_400004 = 400004;//锁定
    /**
     * Server message from the last failed check, shown by the error and lock panels; it keeps its
     * previous value if the error body cannot be parsed.
     */
    private String errorText;
    private OnPayValidResultLitener onPayValidResultLitener;
    /**
     * Failed fingerprint attempts for the lifetime of this dialog instance; nothing here resets
     * it, so it also counts across repeated fingerprint prompts.
     */
    private int inputFingerPrintcount = 0;
    private static final int ABLE_INPUT_FINGER_PRINT_AMOUNT = 3; //最大尝试指纹次数

    /**
     * Each value selects one panel in updateView; finger_print_error only swaps the inner views of
     * the fingerprint panel.
     */
    public enum ShowPasscodeType {
        pass_code, finger_print, finger_print_error, no_set_pass_code, pass_code_error_count, lock_input_pass_code,pass_code_pay_request
    }

    private ShowPasscodeType showPasscodeType = ShowPasscodeType.no_set_pass_code;

    /**
     * Inflates the layout, binds views and wires listeners; activity stays null when only this
     * constructor runs.
     */
    public SandboxFingerPrintAndPassCodeAlertPopup(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_finger_print_and_pass_code);
        findView();
        setListeners();

    }

    /**
     * Chains to the themed constructor, then keeps the activity for later service lookups and
     * navigation.
     */
    public SandboxFingerPrintAndPassCodeAlertPopup(Activity activity) {
        this(activity, R.style.ShopOrderDialog);
        this.activity = activity;
    }

    /**
     * Also keeps the fragment, so setting or resetting the passcode returns its result to that
     * fragment.
     */
    public SandboxFingerPrintAndPassCodeAlertPopup(Activity activity, Fragment fragment) {
        this(activity, R.style.ShopOrderDialog);
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setOnPayValidResultLitener(OnPayValidResultLitener onPayValidResultLitener) {
        this.onPayValidResultLitener = onPayValidResultLitener;
    }

    private void findView() {
        linear_finger_print = findViewById(R.id.linear_finger_print);
        view_finger_print_input_view = findViewById(R.id.view_finger_print_input_view);
        view_finger_print_input_error_view = findViewById(R.id.view_finger_print_input_error_view);
        tv_finger_print_cancel = (TextView) findViewById(R.id.tv_finger_print_cancel);
        tv_finger_print_error_cancel = (TextView) findViewById(R.id.tv_finger_print_error_cancel);
        tv_finger_print_error_use_passcode = (TextView) findViewById(R.id.tv_finger_print_error_use_passcode);
        linear_request_input_pass_code = findViewById(R.id.linear_request_input_pass_code);
        tv_request_input_passcode_cancel = (TextView) findViewById(R.id.tv_request_input_passcode_cancel);
        tv_request_input_passcode_ok = (TextView) findViewById(R.id.tv_request_input_passcode_ok);

        linear_pass_code = findViewById(R.id.linear_pass_code);
        linear_no_set_passcode = findViewById(R.id.linear_no_set_passcode);
        tv_forget_passcode = (TextView) findViewById(R.id.tv_forget_passcode);
        gpv_pass_code = (GridPasswordView) findViewById(R.id.gpv_pass_code);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        linear_no_set_passcode = findViewById(R.id.linear_no_set_passcode);
        tv_not_set = (TextView) findViewById(R.id.tv_not_set);
        tv_set_passcode = (TextView) findViewById(R.id.tv_set_passcode);
        linear_input_error_view = findViewById(R.id.linear_input_error_view);
        tv_error_input_count_tip = (TextView) findViewById(R.id.tv_error_input_count_tip);
        tv_cancel_passcode_input = (TextView) findViewById(R.id.tv_cancel_passcode_input);
        tv_again_passcode_input = (TextView) findViewById(R.id.tv_again_passcode_input);
        linear_input_lock_view = findViewById(R.id.linear_input_lock_view);
        tv_lock_passcode_cancel = (TextView) findViewById(R.id.tv_lock_passcode_cancel);
        tv_lock_passcode_forget = (TextView) findViewById(R.id.tv_lock_passcode_forget);
        tv_error_input_lock_tip = (TextView) findViewById(R.id.tv_error_input_lock_tip);
    }

    /**
     * Routes every button and the close icon to onClick, and routes the password grid to this
     * dialog, so a completed entry is checked at once.
     */
    private void setListeners() {

        ViewController.setListener(tv_finger_print_cancel, this);
        ViewController.setListener(tv_finger_print_error_cancel, this);
        ViewController.setListener(tv_finger_print_error_use_passcode, this);
        ViewController.setListener(tv_request_input_passcode_cancel, this);
        ViewController.setListener(tv_request_input_passcode_ok, this);
        ViewController.setListener(tv_forget_passcode, this);
        ViewController.setListener(iv_close, this);
        gpv_pass_code.setOnPasswordChangedListener(this);

        ViewController.setListener(tv_not_set, this);
        ViewController.setListener(tv_set_passcode, this);
        ViewController.setListener(tv_cancel_passcode_input, this);
        ViewController.setListener(tv_again_passcode_input, this);
        ViewController.setListener(tv_lock_passcode_cancel, this);
        ViewController.setListener(tv_lock_passcode_forget, this);


    }


    @Override
    public void onClick(View view) {
        // This trace enter call and the exit call after the switch bracket every click, including
        // ids with no case.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {

              case R.id.iv_close://关闭
                  dismiss();
                  break;
            // Leaving the fingerprint prompt goes to the confirm panel first; only its OK button
            // opens the passcode grid.
            case R.id.tv_finger_print_cancel: //不用指纹，啊 改成密码认证
                  updateView(ShowPasscodeType.pass_code_pay_request);
                  break;
            case R.id.tv_finger_print_error_cancel: //不用指纹，啊 改成密码认证
                  updateView(ShowPasscodeType.pass_code_pay_request);
                  break;
            // From the fingerprint error panel this button skips the confirm panel and opens the
            // grid directly.
            case R.id.tv_finger_print_error_use_passcode: //不用指纹，啊 改成密码认证
                  updateView(ShowPasscodeType.pass_code);
                  break;
            // 设置密码页面
            case R.id.tv_not_set://取消，不设置密码了
                  dismiss();
                  break;
            // Closes the dialog before opening the pay-code input screen for result; the forget
            // button below takes the same path.
            case R.id.tv_set_passcode://设置密码页面
                  dismiss();
                  toResultIntentFragmentInputPayCode();
                  break;
            case R.id.tv_forget_passcode://忘记密码
                  dismiss();
                  toResultIntentFragmentInputPayCode();
                  break;
            //错误提示页
            case R.id.tv_cancel_passcode_input://取消
                   dismiss();
                  break;
            case R.id.tv_again_passcode_input://重新再输入
                  updateView(ShowPasscodeType.pass_code);
                  break;
            //锁定页面
            case R.id.tv_lock_passcode_cancel://取消
                  dismiss();
                  break;
            // Opens the pay-code setting screen without dismissing this dialog, unlike the other
            // navigation buttons.
            case R.id.tv_lock_passcode_forget://重置密码
                  DetailActivityNoCollapsing.openWithFragment(activity, FragmentSettingPayCode.class.getName(), FragmentSettingPayCode.makeArguments(), true);
                  break;
              case R.id.tv_request_input_passcode_cancel: //取消操作
                  dismiss();
                  break;
              case R.id.tv_request_input_passcode_ok: //确定密码操作
                  updateView(ShowPasscodeType.pass_code);
                  break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void dismiss() {
        if (fingerprintUiHelper != null) { //关闭指纹监听
            fingerprintUiHelper.stopListening();
        }
        super.dismiss();
    }

    /**
     * Uses the fragment overload when a fragment was supplied, so the result is delivered to it;
     * otherwise the activity receives it under REQUEST_CODE_SET_PASSWORD.
     */
    private void toResultIntentFragmentInputPayCode(){
         if(fragment!=null){
             DetailActivityNoCollapsing.openWithFragmentForResult(fragment,activity,REQUEST_CODE_SET_PASSWORD,FragmentInputPayCode.class.getName(),FragmentInputPayCode.makeArguments(),true);
         }else{
             DetailActivityNoCollapsing.openWithFragmentForResult(activity,REQUEST_CODE_SET_PASSWORD,FragmentInputPayCode.class.getName(),FragmentInputPayCode.makeArguments(),true);
         }
    }



    /**
     * 更新界面展示
     */
    public void updateView(ShowPasscodeType spt) {
        // The state is stored first, then one branch runs; both passcode states stop fingerprint
        // listening before their panel appears.
        this.showPasscodeType = spt;
        if(showPasscodeType==ShowPasscodeType.pass_code_pay_request){
            if (fingerprintUiHelper != null) { //关闭指纹监听
                fingerprintUiHelper.stopListening();
            }
            showView(linear_request_input_pass_code);
        }
        else if (showPasscodeType==ShowPasscodeType.finger_print) { //指纹展示
            // The input view is shown and the error view hidden, so a return after an error starts
            // clean; then listening restarts with a new helper.
            ViewController.setVisible(true, view_finger_print_input_view);
            ViewController.setVisible(false, view_finger_print_input_error_view);
            showView(linear_finger_print);
            initFingerPrint();
        } else if (showPasscodeType==ShowPasscodeType.finger_print_error) {//指纹错误
            ViewController.setVisible(false, view_finger_print_input_view);
            ViewController.setVisible(true, view_finger_print_input_error_view);
        } else if (showPasscodeType == ShowPasscodeType.pass_code) {//输入密码
            if (fingerprintUiHelper != null) { //关闭指纹监听
                fingerprintUiHelper.stopListening();
            }
            showView(linear_pass_code);
            initPassCode();
        } else if (showPasscodeType == ShowPasscodeType.no_set_pass_code) { //没有设置密码
            showView(linear_no_set_passcode);
        } else if (showPasscodeType == ShowPasscodeType.pass_code_error_count) {//密码错误
            showView(linear_input_error_view);
            initInputPassCodeErrorCount();
        } else if (showPasscodeType == ShowPasscodeType.lock_input_pass_code) {
            showView(linear_input_lock_view);
            initLockTip();
        }
    }

    /**
     * Hides all six top-level panels and then shows the requested one, so at most one is visible;
     * the fingerprint inner views are handled separately in updateView.
     */
    private void showView(View view) {
        ViewController.setVisible(false, linear_finger_print);
        ViewController.setVisible(false, linear_pass_code);
        ViewController.setVisible(false, linear_no_set_passcode);
        ViewController.setVisible(false, linear_input_error_view);
        ViewController.setVisible(false, linear_input_lock_view);
        ViewController.setVisible(false,linear_request_input_pass_code);
        ViewController.setVisible(true, view);
    }

    /**
     * Gets the system fingerprint service from the activity, wraps it with callback in a new
     * helper and starts listening with a crypto object; any exception is printed and swallowed,
     * leaving the fingerprint panel on screen.
     */
    private void initFingerPrint() {
        try {
            mFingerprintManager = activity.getSystemService(FingerprintManager.class);
            fingerprintUiHelper = new FingerprintUiHelper(mFingerprintManager, callback);
            CryptoObjectHelper mCryptoObjectHelper = new CryptoObjectHelper();
            fingerprintUiHelper.startListening(mCryptoObjectHelper.buildCryptoObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server message only when it is non-empty; otherwise the panel's existing text
     * stays.
     */
    private void initInputPassCodeErrorCount() {
        if (!StringUtil.isNull(errorText)) {
            tv_error_input_count_tip.setText(errorText);
        }
    }

    /**
     * Same rule as the error panel: an empty message leaves the existing lock text in place.
     */
    private void initLockTip() {
        if (!StringUtil.isNull(errorText)) {
            tv_error_input_lock_tip.setText(errorText);
        }
    }


    /**
     * Scans the grid's direct children for the first EditText, raises the keyboard, and clears
     * earlier digits so each entry starts empty; if no EditText is found, the one stored earlier,
     * if any, is used.
     */
    private void initPassCode() {
        for (int i = 0; i < gpv_pass_code.getChildCount(); i++) {
            View view = gpv_pass_code.getChildAt(i);
            if (view instanceof EditText) {
                editText = (EditText) view;
                break;
            }
        }
        showKeyBoard();
        gpv_pass_code.clearPassword();
    }

    /**
     * Does nothing until initPassCode has found an EditText; requestFocus gives the field input
     * focus before the keyboard is shown for it.
     */
    public void showKeyBoard() {
        if (editText != null) {
            editText.findFocus();
            editText.requestFocus();
            KeyBoardUtil.showOrHideKeyBoard(activity, editText, true);
        }
    }

    /**
     * Changes to single digits are ignored; only a complete entry triggers a check.
     */
    @Override
    public void onTextChanged(String psw) {


    }

    /**
     * Called by the grid when all digits are entered; the value goes straight to the server check.
     */
    @Override
    public void onInputFinish(String psw) {
        requestPassCode(psw);
    }


    /**
     * Only the MD5Util.mmd5 digest of the entered digits is sent; the reply comes back through
     * onSuccess or onError on this dialog.
     */
    private void requestPassCode(String psw) {
        PayCodeRequest.checkCodePasswordCheck(activity, this, null, MD5Util.mmd5(psw));
    }


    /**
     * Array and string replies are ignored; only the object overload handles the password check.
     */
    @Override
    public void onSuccess(String tag, Object json, JSONArray jsonobj) {

    }

    @Override
    public void onSuccess(String tag, Object json, JSONObject response) {
        // Only the password-check tag counts as success; replies with other tags are ignored.
        if ("TAG_CHECK_CODE_PASSWORD_CHECK".equals(tag)) {
            successCheckCodePasswordOk();
        }
    }

    /**
     * 密码验证成功
     */
    private void successCheckCodePasswordOk() {
          // The listener is told first and the dialog then closes; with no listener registered,
          // neither happens.
          if(onPayValidResultLitener!=null){
              onPayValidResultLitener.validCorrect();
              dismiss();
          }
    }


    @Override
    public void onSuccess(String tag, Object json, String jsonobj) {

    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {

        // Reads the raw error body when Volley supplied one, else an empty string. Example: a body
        // with code 400004 and a message sets errorText to that message and shows the lock panel,
        // while code 400003 shows the wrong-passcode panel.
        String reponse = (error != null && error.networkResponse != null && error.networkResponse.data != null)
                ? new String(error.networkResponse.data) : "";
        int code = 0;
        String message = "";
        try {
            JSONObject object1 = NBSJSONObjectInstrumentation.init(reponse);
            code = JsonUtils.getInt(object1, "code");
            message = JsonUtils.getString(object1, "message");
            errorText = message;

            if (FAILED_CODE_400004 == code) {
                updateView(ShowPasscodeType.lock_input_pass_code);
            } else {
                updateView(ShowPasscodeType.pass_code_error_count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            updateView(ShowPasscodeType.pass_code_error_count);
        }

        // The listener hears validIncorrect after every error, whichever panel was chosen.
        if (onPayValidResultLitener != null) {
            onPayValidResultLitener.validIncorrect();
        }
    }

    /**
     * Network-unavailable reports change nothing on screen.
     */
    @Override
    public void onNetworkUnAvailable(String tag, Object json, boolean isConnectedToInternet) {

    }


    /**
     * validCorrect follows a server-confirmed passcode or a fingerprint success; validIncorrect
     * follows every failed server check.
     */
    public interface OnPayValidResultLitener {
        void validCorrect();

        void validIncorrect();
    }





    // 指纹回调监听
    FingerprintUiHelper.Callback callback = new FingerprintUiHelper.Callback() {
        // Stops listening, then takes the same success path as a confirmed passcode.
        @Override
        public void onAuthenticated() { //认证成功
            fingerprintUiHelper.stopListening();
            successCheckCodePasswordOk();
        }

        // The error without a message falls back to passcode entry, which also stops listening.
        @Override
        public void onError() {
            updateView(ShowPasscodeType.pass_code);
        }

        // Shows the system message as a long toast without changing the panel.
        @Override
        public void onError(CharSequence errString) {
            ToastUtil.showToastLong(activity, errString.toString());
        }

        // With a limit of 3, attempts one and two show the fingerprint error view, and the third
        // and later switch to passcode entry.
        @Override
        public void onAuthenticateFail() { //认证失败
            inputFingerPrintcount++;
            if (inputFingerPrintcount >= ABLE_INPUT_FINGER_PRINT_AMOUNT) {
                updateView(ShowPasscodeType.pass_code);
            } else {
                updateView(ShowPasscodeType.finger_print_error);
            }
        }
    };
}
