/*
 * Base fragment that lets subclasses pick or capture pictures and videos, upload files and receive
 * each upload's outcome through abstract hooks. The picker dialogs check runtime permissions
 * first; when one is missing, the action resumes from onRequestPermissionsResult under the same
 * request id. Picker and camera results arrive in onActivityResult, which passes each file path
 * and MIME type to addNewFileAttachment. sendFile starts an upload through FileModelController
 * with sendFileHandler as its callback and keeps one task per file path in uploadTasks. The
 * handler routes finish, progress and failure messages to the subclass hooks, and a failure
 * removes that path's task from the map.
 */
package com.jalsatix.commnue.modules.media.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.http.HttpMultiPartPostFileModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.MediaController;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class FragmentMedia extends BaseFragment {

    /**
     * Video capture from Camera
     */
    private static final int REQUEST_CAMERA_FOR_VIDEO = 100;

    /**
     * Picture capture from Camera
     */
    private static final int REQUEST_CAMERA_FOR_PICTURE = 200;

    /**
     * Picture capture from Gallery
     */
    private static final int REQUEST_GALLERY_FOR_PICTURE = 300;

    /**
     * Video capture from Gallery
     */
    private static final int REQUEST_GALLERY_FOR_VIDEO = 400;

    private static final String CAMERA = android.Manifest.permission.CAMERA;
    private static final String READ_EXTERNAL_STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE;

    private ISListConfig mImaConfig;

    /**
     * Running uploads keyed by file path, so each path has at most one entry; sendFile replaces
     * the entry and removeUploadTask cancels it and drops it.
     */
    Map<String,AsyncTask<Object, ?, ?>> uploadTasks = new HashMap<String, AsyncTask<Object, ?, ?>>();

    /**
     * Receives upload callbacks on the main thread: what 0 is a failure, 1 to 3 a finished upload,
     * 5 a progress update, 6 a failure with no file model, and 1000003 a finished audio recording
     * that is then uploaded.
     */
    @SuppressLint("HandlerLeak")
    public final Handler sendFileHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case 0:
                    // error
                    FragmentMedia.this.onUploadFailed(msg.obj.toString(),
                            FileModelController.getFileModelByMessage(msg));
                    break;
                case 1:
                case 2:
                case 3:
                    // The instanceof check already rejects null, so messages without a FileModel
                    // payload are ignored rather than forwarded.
                    if(msg.obj != null && msg.obj instanceof FileModel){
                        FileModel fileModel = (FileModel) msg.obj;
                        FragmentMedia.this.onUploadFinished(fileModel);
                    }
                    break;
                case 5:
                    if(msg.obj != null && msg.obj instanceof FileModel){
                        FileModel fileModel = (FileModel) msg.obj;
                        FragmentMedia.this.handleMediaUploadProgress(fileModel);
                    }
                    break;
                case 6:
                    // No file model is passed, so removeUploadTask(FileModel) returns false at
                    // once and uploadTasks is left unchanged; the subclass is still told the
                    // recording task is over.
                    FragmentMedia.this.onUploadFailed(msg.obj.toString(), null);
                    FragmentMedia.this.audioRecordTaskFinished();
                    break;
                case 1000003:
                    FileModel fileModel = (FileModel) msg.obj;
                    // The recorded file is uploaded as mp3 with target type "generic" and no card
                    // id or jid, through the same path as any other attachment.
                    FragmentMedia.this.sendFile(fileModel.getFilePath(), FileTypeTable.audioMimeTypeMap.get("mp3"), "generic",
                            null, null);
                    FragmentMedia.this.audioRecordTaskFinished();
                    break;
            }
        }
    };

    /**
     * Called once per picked or captured file, from onActivityResult, with the path and the MIME
     * type chosen for that request code.
     */
    protected abstract void addNewFileAttachment(String filePath, String mimeType);
    protected abstract void onUploadFinished(FileModel fileModel);
    protected abstract void handleMediaUploadProgress(FileModel fileModel);
    protected abstract void audioRecordTaskFinished();

    /**
     * Shows the message as both a toast and an error snackbar, then cancels and forgets the task
     * for that file; a null fileModel only skips the removal.
     */
    protected void onUploadFailed(String fileName, FileModel fileModel){
        ToastUtil.showToastShort(activity, fileName);
        SnackUtils.showErrorSnackBar(activity, rootView, fileName, R.string.str_network_error);
        this.removeUploadTask(fileModel);
    }

    public FileModel sendFile(String filePath, String mimeType, String targetType, Integer jidCardId, String jid) {
        // Uses "file" as the urlFrom value when callers give none.
        return sendFile(filePath, mimeType, targetType, jidCardId, jid, "file");
    }

    public FileModel sendFile(String filePath, String mimeType, String targetType, Integer jidCardId, String jid,String urlFrom) {
        FileModel fileModel = null;
        // Returns null without creating a FileModel or starting any task when the path is empty.
        if (StringUtil.isNull(filePath)) {
            return null;
        }

        fileModel = new FileModel(filePath);
        fileModel.setMediaType(mimeType);

        fileModel = sendFile(fileModel, targetType, jidCardId, jid,urlFrom);

        return fileModel;
    }

    /**
     * Returns the same fileModel once its task is registered, or null when the model or its path
     * is missing or no task could be started.
     */
    public FileModel sendFile(FileModel fileModel, String targetType, Integer jidCardId, String jid,String urlFrom) {
        if (fileModel == null) {
            return null;
        }

        String filePath = fileModel.getFilePath();
        if (StringUtil.isNull(filePath)) {
            return null;
        }

        // A second send of the same path first cancels the earlier task, so two uploads of one
        // file never both stay registered.
        AsyncTask<Object, ?, ?> uploadTask = getUploadTask(filePath);
        if(uploadTask!=null){
            uploadTask.cancel(true);
        }

        uploadTask = FileModelController.sendFile(fileModel, activity,
                sendFileHandler, targetType, jidCardId, jid,urlFrom);
        // The task is stored only when FileModelController returned one; otherwise the caller gets
        // null and uploadTasks is left without an entry for this path.
        if(uploadTask!=null){
            uploadTasks.put(filePath, uploadTask);
        } else {
            return null;
        }
        return fileModel;
    }

    /**
     * Acts only when StringUtil.notNull rejects jidCardId and StringUtil.isNull rejects target; it
     * then stamps the current user's avatar time with the current clock.
     */
    public void sendChangeCurrentUserImageSuccess(Integer jidCardId, String target){
        if (!StringUtil.notNull(jidCardId)
                && !StringUtil.isNull(target)) {
            final JIDObject userNode = CurrentSession.getCurrentUser();
            if (userNode != null) {
                userNode.setGetAvatarTimeStamp(System.currentTimeMillis());
                // The service is sent a message with what 12 only when the target equals the
                // current user's local part.
                if (target.equals(userNode.getLocalPart())){
                    XMPPServiceController
                        .sendToServiceCurrentClient(Message.obtain(null, 12,
                                null));
                }
            }
        }
    }

    public AsyncTask<Object, ?, ?> getUploadTask(String filePath){
        if(StringUtil.isNull(filePath)){
            return null;
        }
        return uploadTasks.get(filePath);
    }

    /**
     * Multipart uploads are stopped through their own canelHttpPost; any other task gets
     * AsyncTask.cancel(true), which also interrupts its thread. Returns false when no task is
     * registered for the path.
     */
    public boolean cancelUploadTask(String filePath){
        AsyncTask<?,?,?> uploadTask = this.getUploadTask(filePath);
        boolean isSuccess = false;
        if(uploadTask instanceof HttpMultiPartPostFileModel){
            HttpMultiPartPostFileModel httpUpload = (HttpMultiPartPostFileModel)uploadTask;
            isSuccess = httpUpload.canelHttpPost();
        } else if(uploadTask!=null){
            isSuccess = uploadTask.cancel(true);
        }
        return isSuccess;
    }

    /**
     * Cancels before removing, so a removed task is not left running; returns true only when an
     * entry for the path existed.
     */
    public boolean removeUploadTask(String filePath){
        if(StringUtil.isNull(filePath)) {
            return false;
        }
        this.cancelUploadTask(filePath);
        return uploadTasks.remove(filePath)!=null;
    }

    public boolean removeUploadTask(FileModel fileModel){
        if(fileModel==null){
            return false;
        }
        return this.removeUploadTask(fileModel.getFilePath());
    }

    /**
     * Tasks are cancelled but left in uploadTasks, so a later removeUploadTask for the same path
     * still finds and removes its entry.
     */
    public void cancelAllUploads(){
        Iterator<AsyncTask<Object, ?, ?>> iterator = this.uploadTasks.values().iterator();
        while(iterator.hasNext()){
            AsyncTask<Object, ?, ?> uploadTask = iterator.next();
            uploadTask.cancel(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                // Code 1 is the gallery picker started by requestPictureFromGallery; its "result"
                // extra lists the chosen paths, and each one is attached with the png MIME type.
                case 1:
                    if(data!=null){
                        String mimeType = FileTypeTable.imageMimeTypeMap.get("png");
                        List<String> filePathList = data.getStringArrayListExtra("result");
                        for (String filePath : filePathList) {
                            addNewFileAttachment(filePath, mimeType);
                        }
                    }
                    break;
                case 2:
                // Codes 2 and 200 are both handled as video; a pending camera Uri in fileUri wins
                // over the intent data.
                case 200:
                    try {
                        if (fileUri != null) {
                            String path = fileUri.getPath();
                            // fileUri is cleared before use so a stale camera Uri cannot be taken
                            // as the result of a later gallery pick.
                            fileUri = null;
                            String mimeType = FileTypeTable.videoMimeTypeMap.get("mp4");
                            addNewFileAttachment(path, mimeType);
                            // This break leaves the switch from inside the try, skipping the
                            // gallery lookup below.
                            break;
                        }
                        if (data != null) {
                            Uri uri = data.getData();
                            // The picked content Uri is resolved to a file path by reading the
                            // DATA column of the first row; the cursor is closed in finally even
                            // if reading fails.
                            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst()) {
                                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                        String filePath = cursor.getString(column_index);
                                        String mimeType = FileTypeTable.videoMimeTypeMap.get("mp4");
                                        addNewFileAttachment(filePath, mimeType);
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while resolving the video, such as a Uri the resolver cannot
                        // query, shows an invalid-video snackbar instead of attaching anything.
                        SnackUtils.showErrorSnackBar(activity, rootView, null, R.string.invalid_input_video);
                        XMPPServiceController.printStackTrace(e);
                    }
                    break;
                // Code 100 is the request code the camera-with-crop screen is started with, both
                // from the dialog and after a camera grant; its single "result" path is attached
                // as a png image.
                case REQUEST_CAMERA_FOR_VIDEO:
                    if(data!=null){
                        String mimeType = FileTypeTable.imageMimeTypeMap.get("png");
                        String filePath = data.getStringExtra("result");
                        addNewFileAttachment(filePath, mimeType);
                    }
                    break;
            }
        }
    }

    /**
     * Set when a camera video capture starts and read, then cleared, by onActivityResult;
     * requestVideoFromGallery clears it so gallery picks use the intent data.
     */
    private Uri fileUri = null;

    /**
     * Returns true when the camera may be used now; below API 23 permissions are granted at
     * install, so no runtime check is made. On false, a permission request is pending and the
     * caller's action is resumed later by onRequestPermissionsResult under permissionRequestId.
     */
    private boolean mayUseCamera(final int permissionRequestId) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (activity.checkSelfPermission(CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // When the system says a rationale should be shown, an indefinite snackbar asks first and
        // the request is made only when OK is tapped.
        if (shouldShowRequestPermissionRationale(CAMERA)) {
            Snackbar.make(baseActivity.getMain_layout(), R.string.str_check_camera_permissions, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermissions(new String[]{CAMERA}, permissionRequestId);
                        }
                    })
                    .show();
        } else {
            requestPermissions(new String[]{CAMERA}, permissionRequestId);
        }
        return false;
    }

    /**
     * Same flow as mayUseCamera, for reading external storage before a gallery pick.
     */
    private boolean mayReadExternalStorage(final int permissionRequestId) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (activity.checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
            Snackbar.make(baseActivity.getMain_layout(), R.string.str_check_camera_permissions, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, permissionRequestId);
                        }
                    })
                    .show();
        } else {
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, permissionRequestId);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_FOR_PICTURE: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ISCameraConfig config = new ISCameraConfig.Builder()
                            .needCrop(true)
                            .cropSize(0, 0, 800, 800)
                            .build();
                    // Started with code 100, which onActivityResult treats as a cropped camera
                    // picture.
                    ISNav.getInstance().toCameraActivity(this, config, REQUEST_CAMERA_FOR_VIDEO);
                }
                break;
            }
            case REQUEST_CAMERA_FOR_VIDEO: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Keeps the returned Uri so the capture result can be read from fileUri rather
                    // than from the intent data.
                    fileUri = MediaController.requestVideoFromCamera(this);
                }
                break;
            }
            case REQUEST_GALLERY_FOR_PICTURE: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPictureFromGallery();
                }
                break;
            }
            case REQUEST_GALLERY_FOR_VIDEO: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestVideoFromGallery();
                }
                break;
            }
        }
    }

    protected AlertDialog pictureSourcePickerDialog() {
        // Type 0 and null target arguments are passed on only to the sandbox images screen.
        return pictureSourcePickerDialog(0, null, null);
    }

    private void requestPictureFromGallery(){
        // The picker config is built once and reused on later calls.
        if (mImaConfig == null) {
            Resources resources = getResources();
            mImaConfig = new ISListConfig.Builder()
                    // 是否多选, 默认true
                    .multiSelect(false)
                    // 是否记住上次选中记录, 仅当multiSelect为true的时候配置，默认为true
                    .rememberSelected(false)
                    // "确定"按钮背景色
                    .btnBgColor(resources.getColor(R.color.colorPrimary))
                    // "确定"按钮文字颜色
                    .btnTextColor(Color.WHITE)
                    // 使用沉浸式状态栏
                    .statusBarColor(resources.getColor(R.color.colorPrimary))
                    // 标题
                    .title("图片")
                    // 标题文字颜色
                    .titleColor(Color.WHITE)
                    // TitleBar背景色
                    .titleBgColor(resources.getColor(R.color.colorPrimary))
                    // 裁剪大小。needCrop为true的时候配置
                    .cropSize(0, 0, 800, 800)
                    .needCrop(true)
                    // 第一个是否显示相机，默认true
                    .needCamera(false)
                    // 最大选择图片数量，默认9
                    .maxNum(1)
                    .build();
        }
        // Request code 1 sends the chosen paths to the matching case in onActivityResult.
        ISNav.getInstance().toListActivity(this, mImaConfig, 1);
    }

    protected AlertDialog pictureSourcePickerDialog(final int type, final String targetType, final String jidCardId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);

        final View rootView = inflater.inflate(R.layout.dialog_image_picker, null);
        dialog.setView(rootView);
        final TextView bt_camera = (TextView) rootView.findViewById(R.id.bt_camera);
        final TextView bt_gallery = (TextView) rootView.findViewById(R.id.bt_gallery);
        final TextView bt_sandbox_images = (TextView) rootView.findViewById(R.id.bt_sandbox_images);
        final TextView bt_cancel = (TextView) rootView.findViewById(R.id.bt_cancel);

        // The sandbox button is hidden, so its branch below is reached only if the view is made
        // visible again.
        ViewController.hideView(bt_sandbox_images);

        final AlertDialog popup = dialog.create();

        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The dialog is dismissed whether or not the permission is already held; when it
                // is missing, onRequestPermissionsResult opens the camera or gallery once the user
                // grants it.
                switch (view.getId()){
                    case R.id.bt_camera:
                        if (mayUseCamera(REQUEST_CAMERA_FOR_PICTURE)) {
                            ISCameraConfig config = new ISCameraConfig.Builder()
                                    .needCrop(true)
                                    .cropSize(0,0,800,800)
                                    .build();
                            ISNav.getInstance().toCameraActivity(FragmentMedia.this, config, REQUEST_CAMERA_FOR_VIDEO);
                        }
                        popup.dismiss();
                        break;
                    case R.id.bt_gallery:
                        if (mayReadExternalStorage(REQUEST_GALLERY_FOR_PICTURE)) {
                            requestPictureFromGallery();
                        }
                        popup.dismiss();
                        break;
                    case R.id.bt_sandbox_images:
                        DetailActivityNoCollapsing.openWithFragment(context,
                                SandboxImagesFragment.class.getName(),
                                SandboxImagesFragment.makeArguments(type, targetType, jidCardId), true);
                        popup.dismiss();
                        break;
                    case R.id.bt_cancel:
                        popup.dismiss();
                        break;
                }

                // Returning false leaves the touch event unconsumed, so the views still get their
                // normal touch handling.
                return false;
            }
        };
        bt_camera.setOnTouchListener(listener);
        bt_gallery.setOnTouchListener(listener);
        bt_sandbox_images.setOnTouchListener(listener);
        bt_cancel.setOnTouchListener(listener);

        return popup;
    }

    /**
     * Uses request code 2 so onActivityResult resolves the picked video from the intent data.
     */
    private void requestVideoFromGallery() {
        final Intent videoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        fileUri = null;
        startActivityForResult(videoIntent, 2);
    }

    /**
     * Returns the builder, not a dialog, so the caller must create and show it; the positive
     * button opens the video gallery and the negative one records with the camera.
     */
    protected AlertDialog.Builder videoSourcePickerDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setTitle(R.string.dialog_media_picker_title)
                .setMessage(R.string.dialog_video_picker_text)
                .setPositiveButton(R.string.dialog_media_picker_gallery, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mayReadExternalStorage(REQUEST_GALLERY_FOR_VIDEO)) {
                            requestVideoFromGallery();
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_media_picker_camera, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mayUseCamera(REQUEST_CAMERA_FOR_VIDEO)) {
                            // Stores the capture Uri so the result case reads the video from
                            // fileUri.
                            fileUri = MediaController.requestVideoFromCamera(FragmentMedia.this);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

        return builder;
    }

    /**
     * Does nothing when the fragment has no activity, since the notification service is looked up
     * through it.
     */
    protected void cancelNotification(String tag, int id) {
        if(activity != null){
            NotificationManager nm = (NotificationManager) activity
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(tag,id);
        }
    }
}
