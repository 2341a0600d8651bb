/*
 * Collects a name and an identity number, submits them as an id_card authentication request and
 * sends the user to a result screen or an alternate screen depending on the server's answer. Text
 * watchers on both fields call validInputContent after every change, which keeps the submit button
 * enabled only while the input passes its checks. The click handler then sends the request.
 * Replies come back through onSuccess and onError, and both act only on the
 * TAG_GET_BIND_AUTHENTICATION tag. Several branches open another screen and finish the current
 * activity, which closes this form behind the next screen.
 */
package com.jalsatix.commnue.modules.authentication.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.authentication.model.AuthenticationResultModel;
import com.jalsatix.commnue.modules.authentication.parsers.AuthenticationResultParser;
import com.jalsatix.commnue.modules.authentication.requests.GetBindAuthenticationServiceRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.utils.SandboxToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentAuthenticationIdentity extends BaseFragment implements View.OnClickListener {

    /**
     * Name and identity inputs, read by both validInputContent and requestAuthentication.
     */
    private EditText et_name;
    private EditText et_identity;

    private TextView tv_authentication;
    private TextView tv_other_authentication;

    public static Bundle makeArguments() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authentication_identity;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ViewController.setListener(tv_authentication,this);
        ViewController.setListener(tv_other_authentication,this);

        // Both watchers run the same check, so a change in either field updates the button; only
        // onTextChanged does any work.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validInputContent();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_identity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validInputContent();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void validInputContent(){
        // The button is enabled only when both fields are non-empty and the identity passes
        // isValidIddentity; any single failure disables it, for example a filled name with an
        // empty identity.
        if(StringUtil.isNull(et_name.getText().toString()) || StringUtil.isNull(et_identity.getText().toString()) || !StringUtil.isValidIddentity(et_identity.getText().toString())){
            tv_authentication.setEnabled(false);
        }else{
            tv_authentication.setEnabled(true);
        }
    }

    @Override
    protected void findViews(View view) {
        setTitle(R.string.sb_authentication_real_name);

        et_name = (EditText) view.findViewById(R.id.et_name);
        et_identity = (EditText) view.findViewById(R.id.et_identity);

        tv_authentication = (TextView) view.findViewById(R.id.tv_authentication);
        tv_other_authentication = (TextView) view.findViewById(R.id.tv_other_authentication);
    }

    @Override
    public void onSuccess(String tag, Object Object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object Object, JSONObject response) {
        if ("TAG_GET_BIND_AUTHENTICATION".equals(tag)) {
            // Only an authed status acts: it opens the result screen with 2 and no message and
            // finishes this activity, while any other status leaves the form as it is.
            AuthenticationResultModel authenticationResultModel = AuthenticationResultParser.psarseAuthenticationResult(response);
            if (authenticationResultModel.getAuthenticationStatus() == AuthenticationResultModel.AuthenticationStatus.authed) {

                //成功
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(2, null), false);
                activity.finish();
            }
        }
    }


    @Override
    public void onError(String tag, Object Object, int responseCode, VolleyError error) {
        if ("TAG_GET_BIND_AUTHENTICATION".equals(tag)) {
            // Only a 400 reply is handled; its body is read as JSON carrying a code and a message,
            // and other response codes are ignored.
            if (responseCode==400) {
                byte[] htmlBodyBytes = error.networkResponse.data;
                String responseString = new String(htmlBodyBytes);
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(responseString);
                    int error_code = JsonUtils.getInt(object,"code");
                    String message = JsonUtils.getString(object,"message");

                    // The code picks the outcome: FAILED_CODE_400001 opens the result screen with
                    // 0 and the server message while keeping this form, FAILED_CODE_400002 opens
                    // it with 1 and finishes this activity, FAILED_CODE_400003 shows the message
                    // as a toast, and any other code does nothing.
                    if(GetBindAuthenticationServiceRequest.FAILED_CODE_400001 == error_code){
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(0, message), false);
                    }else if(GetBindAuthenticationServiceRequest.FAILED_CODE_400002 == error_code){
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(1, message), false);
                        activity.finish();
                    }else if(GetBindAuthenticationServiceRequest.FAILED_CODE_400003 == error_code){
                        SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(message,null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object Object, String response) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_authentication:
                // Only emptiness is checked here; the identity format is checked by
                // validInputContent, which disables the button when that check fails.
                if(!StringUtil.isNull(et_name.getText().toString()) && !StringUtil.isNull(et_identity.getText().toString())) {
                    requestAuthentication();
                }else{
                    ToastUtil.showToastShort(activity,R.string.sb_authentication_error_identity);
                }
                break;
            case R.id.tv_other_authentication:
                // Switches to the alternate authentication screen and finishes this one.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationOther.class.getName(), FragmentAuthenticationOther.makeArguments(), false);
                activity.finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /*******************************
     * NETWORK
     ******************************/

    private void requestAuthentication(){
        // Sends the name, the fixed id_card type and the identity text, with the last three
        // arguments null; the reply arrives in onSuccess or onError.
        GetBindAuthenticationServiceRequest.getGetBindAuthenticationService(activity, this,et_name.getText().toString(),"id_card",et_identity.getText().toString(),null,null,null);
    }
}
