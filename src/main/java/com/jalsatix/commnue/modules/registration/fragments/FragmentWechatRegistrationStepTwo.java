/*
 * WeChat password step, which runs a chain of requests. Register sends verifyWechatRegistration
 * with the WeChat code. On "TAG_VERIFY_WECHAT" it stores "bean_user_register", sets auth and
 * fetches the WeChat profile; if auth fails, the chain stops. A null parsed profile goes home.
 * Otherwise the avatar is downloaded and uploaded for the current user. Whether the upload
 * succeeds or fails, modifyProfile then sends the nickname and gender, and its "modify_profile"
 * array reply goes home.
 */
package com.jalsatix.commnue.modules.registration.fragments;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.WechatUserModel;
import com.caltevan.network.parsers.WechatParser;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.DownloadInterface;
import com.jalsatix.commnue.controllers.DownloadController;
import com.jalsatix.commnue.modules.dashboard.fragments.FragmentDashboard;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.serverRequests.RegistrationRequests;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.network.serverRequests.WechatRequests;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentWechatRegistrationStepTwo extends FragmentRegistrationStepTwoBase {
    private String code;
    /**
     * MIME type mapped to "jpg"; used as the media type when the downloaded avatar is uploaded.
     */
    private static final String  mediaType = FileTypeTable.imageMimeTypeMap.get("jpg");

    /**
     * Adds "code" to the base bundle; onCreate reads it back.
     */
    public static Bundle makeArguments(String username, String phoneCode, String captcha, String code) {
        Bundle arguments = makeArguments(username, phoneCode, captcha);
        arguments.putString("code", code);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already filled username, phone code and captcha; only the WeChat code
        // is read here.
        Bundle arguments = getArguments();
        if (arguments != null) {
            code = arguments.getString("code");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_wechat_register);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(bt_register, this);
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        switch (view.getId()) {
            case R.id.bt_register:
                executeRegister();
                break;

            default:
                super.onClick(view);
                break;

        }
        NBSEventTraceEngine.onClickEventExit();

    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }

    @Override
    public void onSuccess(String tag, Object responseObject, JSONArray responseBody) {
        // The base overload has an empty body; "modify_profile" is the last step of the chain.
        super.onSuccess(tag, responseObject, responseBody);
        if ("modify_profile".equals(tag)) {
            goToHomePage();
        }
    }

    @Override
    public void onSuccess(String tag, Object responseObject, JSONObject responseBody) {
        super.onSuccess(tag, responseObject, responseBody);
        if ("TAG_VERIFY_WECHAT".equals(tag)) {
            // The null check guards only the registerBeans read; setAuthFromWechatRegistration
            // still receives responseBody.
            if (responseBody != null) {
                FragmentDashboard.registerBeans = JsonUtils.getString(responseBody, "bean_user_register");
            }
            // When auth cannot be set, the wait dialog is hidden and neither the profile fetch nor
            // anything after it runs.
            if (!LoginController.setAuthFromWechatRegistration(context, responseBody)) {
                hideWaitDialog();
                return;
            }
            WechatRequests.getUserProfile(context, this);
            showWaitDialog(R.string.str_fetching_info);
        } else if ("TAG_WECHAT_PROFILE".equals(tag)) {
            // Kept in the model field, because the upload callbacks later read the nickname and
            // sex from it.
            model = WechatParser.parseProfile(responseBody);
            if (model == null)
                goToHomePage();
            else {
                DownloadController.ImageDownloader downloadImageTask =
                        new DownloadController.ImageDownloader(context, parentView, model.getAvatarUrl(),
                                username, imageDownloaderInterface);
                Object[] params = {0};
                // When the downloader is an AsyncTask, it is started through
                // NBSAsyncTaskInstrumentation so the run is traced; otherwise execute is called
                // directly. Either way the params array is passed.
                if (!(downloadImageTask instanceof AsyncTask)) {
                    downloadImageTask.execute(params);
                } else {
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) downloadImageTask, params);
                }
            }
        }
    }


    /**
     * Only onDownloadFinish(String) acts. It keeps the file so onUploadFinished can delete it,
     * then uploads it as the "avatar" of "person" for the current REST user id.
     */
    private DownloadInterface imageDownloaderInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {
        }

        @Override
        public void onDownloading(int progress) {
        }

        @Override
        public void onDownloadFinish(String filePath) {
            avatarFile = new File(filePath);
            sendFile(filePath,mediaType,"person",0,StringUtil.convertIntToString(CurrentSession.getCurrentRestUserId()),"avatar");
            showWaitDialog(R.string.str_setting_avatar);
        }

        @Override
        public void onDownloadFinish(Bitmap bitmap) {
        }
    };
    /**
     * Set only on the "TAG_WECHAT_PROFILE" path, which is the only path that starts the avatar
     * download and so the upload callbacks that read it.
     */
    private WechatUserModel model;

    /**
     * Stays null until the download finishes; onUploadFinished deletes the file after a successful
     * upload.
     */
    private File avatarFile = null;

    @Override
    protected void addNewFileAttachment(String filePath, String mediaType) {

    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onUploadFailed(String errorCode, FileModel failedFileModel) {
        // Even when the avatar upload fails, the same nickname and gender update is sent, so the
        // chain still reaches "modify_profile". The sex integer becomes a GenderType string.
        super.onUploadFailed(errorCode, failedFileModel);
        UserProfileRequests.modifyProfile(context, this, model.getNicknae(),
                null, null, null, null, null,
                GenderType.getTypeByInt(model.getSex()).toString(),
                null, null, null,
                null, null, null, null);
        showWaitDialog(R.string.str_updating_info);
    }

    @Override
    protected void onUploadFinished(FileModel uploadedFileModel) {
        // Only an existing, non-empty file is deleted; an empty file is left where it is.
        if (avatarFile != null && avatarFile.exists() && avatarFile.length() > 0)
            avatarFile.delete();
        UserProfileRequests.modifyProfile(context, this, model.getNicknae(),
                null, null, null, null, null,
                GenderType.getTypeByInt(model.getSex()).toString(),
                null, null, null,
                null, null, null, null);
        showWaitDialog(R.string.str_updating_info);
    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    @Override
    protected void continueRegister() {
        // Goes through full validation again, so the fields are re-read and hashed afresh before
        // the request is resent.
        executeRegister();
    }

    private void executeRegister() {
        // The request is sent only after validation has hashed the password, set type and
        // invitePhone, disabled the views and shown the wait dialog.
        if (isInformationQualifiedForVerification())
            RegistrationRequests.verifyWechatRegistration(context, this, username, captcha, password, type, code, phoneCode, invitePhone);
    }
}
