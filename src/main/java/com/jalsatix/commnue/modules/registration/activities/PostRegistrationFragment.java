/*
 * Runs the step after sign-up where the user enters a display name, while a description panel
 * slides across the screen. On the first resume it checks permission to read storage and, when
 * that is allowed, requests lists of avatar and background images. From each JSON array reply it
 * parses the list, downloads one random entry and hands the local path to sendFile, tagged
 * "avatar" or "background". The Enter button sends only the trimmed name through modifyProfile
 * while a wait dialog shows. The "modify_profile" success reply then opens NewMainActivity as a
 * fresh task. Request replies come back through the onSuccess overloads and are told apart by
 * their tag.
 */
package com.jalsatix.commnue.modules.registration.activities;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;

import com.caltevan.akario.model.FileModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.SandboxImageModel;
import com.caltevan.network.parsers.SandboxImagesParser;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MLog;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.DownloadInterface;
import com.jalsatix.commnue.controllers.DownloadController;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.main.activities.NewMainActivity;
import com.jalsatix.commnue.modules.media.fragments.FragmentMedia;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.SandboxImagesRequest;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class PostRegistrationFragment extends FragmentMedia implements View.OnClickListener {

    private static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * The same code is passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_ACCESS = 100;
    /**
     * Set before the first request, so a denied permission or a failed request is not retried on
     * later resumes.
     */
    private boolean defaultImagesRequested;
    private View rl_desc_container;
    private Button bt_enter;
    private EditText et_name;

    /* CONSTRUCTORS */
    public PostRegistrationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewsController.hideKeyboard(parentView);
    }

    /* OVERRIDES */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_registration_stop;
    }

    @Override
    protected void findViews(View rootView) {
        rl_desc_container = rootView.findViewById(R.id.rl_desc_container);
        bt_enter = (Button) rootView.findViewById(R.id.bt_enter);
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        initAnimation();
    }

    private void initAnimation() {
        final int screenWidth = GetResourceUtil.getDisplayWidth(context);
        // Slides the panel left over 5000 ms. For a panel 600 px wide on a 1080 px screen, the
        // target is -(600 / 2 + 1080 / 2) = -840. Both halves use integer division.
        rl_desc_container.animate()
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // When the slide starts, a 5000 ms fade-in from alpha 0 to 1 is attached
                        // as well, so the panel fades in while it moves.
                        Animation fadeIn = new AlphaAnimation(0f, 1f);
                        fadeIn.setInterpolator(new DecelerateInterpolator());
                        fadeIn.setDuration(5000);

                        AnimationSet animation1 = new AnimationSet(false);
                        animation1.addAnimation(fadeIn);
                        rl_desc_container.setAnimation(animation1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setDuration(5000)
                .translationX(-(ViewsController.getWidth(rl_desc_container) / 2 + screenWidth / 2))
                .start();
    }

    /**
     * Returns true below Android M or when the permission is already granted. Otherwise it asks
     * for the permission and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean mayReadExternalStorage(final int permissionRequest) {
        boolean res = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, the request is only made after the user taps OK on a
            // snackbar that stays open.
            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                Snackbar.make(baseActivity.getMain_layout(), R.string.str_check_camera_permissions, Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, permissionRequest);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        })
                        .show();
            } else {
                requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, permissionRequest);
            }
            res = false;
        }
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideActionBar();
        // Runs on the first resume only, so returning to this screen does not request and download
        // a new random pair.
        if (!defaultImagesRequested) {
            defaultImagesRequested = true;
            requestDefaultAvatarAndCover();
        }
    }

    private void requestDefaultAvatarAndCover() {
        // Both list requests go out only when reading is already allowed. If a request for
        // permission was made, this method runs again after the grant.
        if (mayReadExternalStorage(REQUEST_EXTERNAL_STORAGE_ACCESS)) {
            SandboxImagesRequest.getAvatarImages(activity, this);
            SandboxImagesRequest.getBackgroundImages(activity, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_ACCESS:
                // The request is retried only for a single granted result. A denial leaves the
                // default images unset.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestDefaultAvatarAndCover();
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press.
        return true;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // super.setListeners runs first so that the base fragment's listeners are still set.
        ViewsController.setClickListener(bt_enter, this);
    }

    private void hideActionBar() {
        // The action bar is hidden only when one exists; the toolbar view is hidden either way.
        if (actionBar != null) {
            actionBar.hide();
        }
        ViewsController.hideView(toolbar);
    }

    @Override
    public void handleMessage(Message inputMessage) {
    }

    private void handleRequestAvatarImagesSuccess(Object tag, JSONArray response) {
        List<SandboxImageModel> avatars = SandboxImagesParser.getParsedImages(response);
        downloadRandomItem(avatars, avatarDownloadInterface, "avatar", ".jpg");
    }

    private void handleRequestBackgroundImagesSuccess(Object tag, JSONArray response) {
        List<SandboxImageModel> backgrounds = SandboxImagesParser.getParsedImages(response);
        downloadRandomItem(backgrounds, backgroundDownloadInterface, "background", ".jpg");
    }

    /**
     * A null or empty list downloads nothing. Otherwise one entry is chosen at random, and its
     * content is passed as the only URL to a new DownloadFileFromURL task. That task reports to
     * the given DownloadInterface.
     */
    private void downloadRandomItem(List<SandboxImageModel> avatars,
                                    DownloadInterface downloadInterface,
                                    String type,
                                    String extention) {
        if (!CollectionUtils.isEmpty(avatars)) {
            String item = avatars.get(CollectionUtils.getRandomPosition(avatars)).getContent();
            DownloadController.DownloadFileFromURL downloadTask = new DownloadController.DownloadFileFromURL(downloadInterface, type, extention);
            String[] urls = {item};
            // When the task is an AsyncTask, it is started through NBSAsyncTaskInstrumentation
            // with the same URLs so that the monitoring agent can trace it.
            if (!(downloadTask instanceof AsyncTask)) {
                downloadTask.execute(urls);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) downloadTask, urls);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // The avatar and background replies each start their own download. A reply with any other
        // tag is ignored.
        if ("TAG_AVATAR_IMAGES".equals(tag)) {
            handleRequestAvatarImagesSuccess(object, response);
        } else if ("TAG_BACKGROUND_IMAGES".equals(tag)) {
            handleRequestBackgroundImagesSuccess(object, response);
        } else if ("modify_profile".equals(tag)) {
            Intent intent = new Intent(context, NewMainActivity.class);
            // NEW_TASK together with CLEAR_TASK makes the main screen the only activity in a fresh
            // task, so Back cannot return to registration. The wait dialog is closed before the
            // main screen opens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            hideWaitDialog();
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.bt_enter:
                // The name is trimmed, so input made only of spaces counts as empty and gets the
                // enter-name snackbar instead of a request.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    SnackUtils.showSnackToast(parentView, R.string.str_enter_name, true);
                } else {
                    // Only the name argument is set; every other profile argument is null. The
                    // wait dialog opened next stays up until the "modify_profile" success reply
                    // closes it.
                    UserProfileRequests.modifyProfile(context, this, name,
                            null, null, null, null, null,
                            null, null, null, null,
                            null, null, null, null);
                    showWaitDialog(R.string.str_setting_name);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * uploadAvatar and uploadCover differ only in the last argument, "avatar" or "background".
     * Both send the file as jpg under "person" with the current user id converted to a string.
     */
    private void uploadAvatar(String path) {
        sendFile(path, FileTypeTable.imageMimeTypeMap.get("jpg"), "person", 0,
                StringUtil.convertIntToString(CurrentSession.getCurrentRestUserId()), "avatar");
    }

    private void uploadCover(String path) {
        sendFile(path, FileTypeTable.imageMimeTypeMap.get("jpg"), "person", 0,
                StringUtil.convertIntToString(CurrentSession.getCurrentRestUserId()), "background");
    }

    @Override
    protected void audioRecordTaskFinished() {
        // Closes the wait dialog and shows the attachment-upload-failed snackbar.
        hideWaitDialog();
        SnackUtils.showSnackToast(parentView, R.string.attachment_upload_failed, false);
    }

    @Override
    protected void addNewFileAttachment(String fileName, String fileType) {

    }

    @Override
    protected void onUploadFinished(FileModel fileModel) {
        try {
            // Deletes the local file that the uploaded model points to. A null model or an empty
            // path skips the delete, and any exception is logged rather than thrown.
            String path = fileModel != null ? fileModel.getFilePath() : null;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                file.delete();
            }
        } catch (Exception e) {
            MLog.e(getClass().getSimpleName(), e.toString());
        }
    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {

    }

    /* CALLBACKS, INTERFACES AND CLASSES */

    private DownloadInterface avatarDownloadInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {
        }

        @Override
        public void onDownloading(int progress) {
        }

        @Override
        public void onDownloadFinish(String item) {
            // Only this String callback acts: the downloaded item is passed straight to the avatar
            // upload. The start, progress and Bitmap callbacks do nothing.
            uploadAvatar(item);
        }

        @Override
        public void onDownloadFinish(Bitmap downloadedBitmap) {
        }
    };

    /**
     * Works the same way as the avatar callback, except that the finished download is sent as the
     * cover image through uploadCover.
     */
    private DownloadInterface backgroundDownloadInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {
        }

        @Override
        public void onDownloading(int progress) {
        }

        @Override
        public void onDownloadFinish(String item) {
            uploadCover(item);
        }

        @Override
        public void onDownloadFinish(Bitmap downloadedBitmap) {
        }
    };
}
