/*
 * Collects a name, an identity number, a country and two uploaded photos (a holding photo and a
 * front photo), and sends them as an authentication request with the document type "passport". The
 * submit view tv_authentication is enabled only while all five values are non-empty. Each photo
 * tap opens the picture source dialog and records in isHoldingPhoto which slot it targets.
 * addNewFileAttachment uploads a chosen file, and onUploadFinished stores the returned path in
 * that slot and re-checks the form. Responses tagged TAG_GET_BIND_AUTHENTICATION open
 * FragmentAuthenticationResult: the pending view after a successful call, or a quota view for the
 * codes in a 400 error body.
 */
package com.jalsatix.commnue.modules.authentication.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.authentication.model.AuthenticationResultModel;
import com.jalsatix.commnue.modules.authentication.parsers.AuthenticationResultParser;
import com.jalsatix.commnue.modules.authentication.requests.GetBindAuthenticationServiceRequest;
import com.jalsatix.commnue.modules.media.fragments.FragmentMedia;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.KeyBoardUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择其他国家进行认证
 */
@NBSInstrumented
public class FragmentAuthenticationOther extends FragmentMedia implements View.OnClickListener {
    /**
     * Free-text inputs; their text and both photo paths together decide whether submit is enabled.
     */
    private EditText et_name;
    private EditText et_identity;
    private EditText et_eng_country;
    private ImageView iv_holding_picture, iv_front_picture;
    private TextView tv_authentication;
    private TextView tv_other_authentication;

    /**
     * Server-side paths from finished uploads; each stays null until its slot's upload completes,
     * which keeps submit disabled.
     */
    private String holdingPhotoUrl;
    private String frontPhotoUrl;
    /**
     * Target slot for the next finished upload; set by each photo tap and read in
     * onUploadFinished.
     */
    private boolean isHoldingPhoto = false;

    /**
     * This screen takes no arguments, so callers get null.
     */
    public static Bundle makeArguments() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authentication_other;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // All four clickable views report to onClick in this class.
        ViewController.setListener(iv_holding_picture, this);
        ViewController.setListener(iv_front_picture, this);
        ViewController.setListener(tv_authentication, this);
        ViewController.setListener(tv_other_authentication, this);
        // Each of the three watchers re-runs validation on every edit, so clearing any one field
        // disables submit at once.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                validInputContent();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_identity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                validInputContent();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_eng_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                validInputContent();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Enables submit only when none of the five values is null or empty by StringUtil.isNull. For
     * example, with name, number and country typed and only the holding photo uploaded,
     * frontPhotoUrl is still null and the button stays disabled.
     */
    private void validInputContent() {
        if (!StringUtil.isNull(et_name.getText().toString()) && !StringUtil.isNull(et_identity.getText().toString())
                && !StringUtil.isNull(et_eng_country.getText().toString()) && !StringUtil.isNull(holdingPhotoUrl)
                && !StringUtil.isNull(frontPhotoUrl)) {
            tv_authentication.setEnabled(true);
        } else {
            tv_authentication.setEnabled(false);
        }
    }

    @Override
    protected void findViews(View view) {
        setTitle(R.string.sb_authentication_real_name);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_identity = (EditText) view.findViewById(R.id.et_identity);
        et_eng_country = (EditText) view.findViewById(R.id.et_eng_country);
        iv_holding_picture = (ImageView) view.findViewById(R.id.iv_holding_picture);
        iv_front_picture = (ImageView) view.findViewById(R.id.iv_front_picture);
        tv_authentication = (TextView) view.findViewById(R.id.tv_authentication);
        tv_other_authentication = (TextView) view.findViewById(R.id.tv_other_authentication);
    }

    @Override
    public void onSuccess(String tag, Object entity, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object entity, JSONObject response) {
        // Only the bind-authentication reply is handled. A pending status opens the result screen
        // in pending mode and closes this activity; any other status leaves the form open.
        if ("TAG_GET_BIND_AUTHENTICATION".equals(tag)) {
            AuthenticationResultModel authenticationResultModel = AuthenticationResultParser.psarseAuthenticationResult(response);
            if (authenticationResultModel.getAuthenticationStatus() == AuthenticationResultModel.AuthenticationStatus.pending) {
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(FragmentAuthenticationResult.AUTHENTICATION_PENDING, null), false);
                activity.finish();
            }
        }
    }

    @Override
    public void onError(String tag, Object entity, int codeStatus, VolleyError volleyError) {
        // The base class handles the error first; the branch below adds extra handling only for
        // this request's HTTP 400 replies.
        super.onError(tag, entity, codeStatus, volleyError);
        if ("TAG_GET_BIND_AUTHENTICATION".equals(tag) && codeStatus == 400) {
            // The error body is decoded with the platform default charset and read as JSON holding
            // a numeric code and a message; the message is passed on to the result screen as is.
            byte[] htmlBodyBytes = volleyError.networkResponse.data;
            String jsonData = new String(htmlBodyBytes);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                int code = JsonUtils.getInt(jsonObject, "code");
                String message = JsonUtils.getString(jsonObject, "message");
                // Code 400001 opens the remaining-quota failure view without finishing this
                // activity, so the form stays beneath it; 400002 opens the no-quota view and
                // closes the form; other codes open nothing.
                if (GetBindAuthenticationServiceRequest.FAILED_CODE_400001 == code) {
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(FragmentAuthenticationResult.AUTHENTICATION_REMAIN_AMOUT, message), false);
                } else if (GetBindAuthenticationServiceRequest.FAILED_CODE_400002 == code) {
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(FragmentAuthenticationResult.AUTHENTICATION_NO_AMOUNT, message), false);
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object entity, String response) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_authentication:
                requestAuthentication();
                break;
            case R.id.tv_other_authentication:
                // Switches to the identity-based authentication screen and closes this one, so
                // back does not return here.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationIdentity.class.getName(), FragmentAuthenticationIdentity.makeArguments(), false);
                activity.finish();
                break;
            case R.id.iv_holding_picture:
                // Hides the keyboard before the dialog so it does not cover the picker.
                showFocuseViewAndHiddenKeyBoard();
                // Both photo taps open the same dialog with the same arguments; only
                // isHoldingPhoto tells them apart.
                pictureSourcePickerDialog(0, "authentication", "file").show();
                isHoldingPhoto = true;
                break;
            case R.id.iv_front_picture:
                showFocuseViewAndHiddenKeyBoard();
                pictureSourcePickerDialog(0, "authentication", "file").show();
                isHoldingPhoto = false;
                break;
            default:

                break;
        }
    }

    /**
     * Hides the soft keyboard for whichever view in the window holds focus; when nothing is
     * focused it does nothing.
     */
    private void showFocuseViewAndHiddenKeyBoard() {
        View rootview = activity.getWindow().getDecorView();
        View focuseView = rootview.findFocus();
        if (focuseView != null) {
            KeyBoardUtil.showOrHideKeyBoard(activity, focuseView, false);
        }
    }

    private void requestAuthentication() {
        // Sends the typed text as entered, with the document type fixed to "passport", plus the
        // two stored upload paths. Because submit is enabled only after validation, a tap here
        // normally sends non-empty values.
        GetBindAuthenticationServiceRequest.getGetBindAuthenticationService(activity, this, et_name.getText().toString(), "passport", et_identity.getText().toString(), et_eng_country.getText().toString(), holdingPhotoUrl, frontPhotoUrl);
    }

    @Override
    protected void handleMediaUploadProgress(FileModel jsonData) {

    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    @Override
    protected void addNewFileAttachment(String path, String param) {
        // Uploads the picked file under the "authentication" category, tagged with the current
        // user's id.
        sendFile(path, param, "authentication", 0, String.valueOf(CurrentSession.getCurrentRestUserId()), "file");
    }

    @Override
    protected void onUploadFinished(FileModel jsonData) {
        // The slot follows the most recent photo tap. The thumbnail shows the uploaded path with
        // that slot's placeholder, and validation runs again because this photo may be the last
        // missing input.
        if (isHoldingPhoto) {
            ImageController.setImageThumbnail(getActivity(), iv_holding_picture, jsonData.getFilePath(), R.drawable.ic_holding_picture);
            holdingPhotoUrl = jsonData.getFilePath();
            validInputContent();
        } else {
            ImageController.setImageThumbnail(getActivity(), iv_front_picture, jsonData.getFilePath(), R.drawable.ic_front_picture);
            frontPhotoUrl = jsonData.getFilePath();
            validInputContent();
        }
    }
}
