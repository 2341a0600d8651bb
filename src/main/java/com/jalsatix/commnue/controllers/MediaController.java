/*
 * Starts camera capture of photos and videos, formats durations, classifies MIME types and opens
 * received file content in a matching screen. The capture methods share one storage directory and
 * one timestamp format: getOutputMediaFile builds the target file, getContentUri wraps it for
 * Android 7.0 and later, and the intent is launched from whichever Activity or Fragment is passed
 * in. The caller then matches the result by CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE or
 * CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE. openFileContentData picks a viewer from the content type
 * and the number returned by getMediaFileTypeFromMIME, then hands the URL and any local path to
 * it.
 */
package com.jalsatix.commnue.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.PushToTalkContentData;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.media.activities.PlayVideoActivity;
import com.jalsatix.commnue.modules.media.fragments.FragmentShowMedia;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint ("DefaultLocale")
public class MediaController {

    // Request codes passed to startActivityForResult, so the caller's result handler can tell
    // photo captures (100) from video captures (200).
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    public static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    // Selectors for getOutputMediaFile; any other value makes it return null.
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private static final String SANDBOX = "Sandbox";
    /*time stamp for the file name*/
    private static final SimpleDateFormat fileNameTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
    // Resolved once when the class loads: a "Sandbox" folder inside the shared public Pictures
    // directory, created on first use by getOutputMediaFile.
    private static final File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SANDBOX);

    private static Uri getOutputMediaFileUri(int type) {
        final File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    // Checks the types in order (BaseFragment, Activity, support Fragment) and returns the
    // fallback URI for any other object. The authority string must match a FileProvider declared
    // for the app, or getUriForFile throws.
    private static Uri getContentUri(Object controller, File file, Uri fallbackUri) {
        final String authority = "com.jalsatix.commnue.fileprovider";
        if (controller instanceof BaseFragment) {
            return FileProvider.getUriForFile(((BaseFragment) controller).getActivity(), authority, file);
        } else if (controller instanceof Activity) {
            return FileProvider.getUriForFile((Activity) controller, authority, file);
        } else if (controller instanceof Fragment) {
            return FileProvider.getUriForFile(((Fragment) controller).getActivity(), authority, file);
        }
        return fallbackUri;
    }

    // Returns null when the directory cannot be created or the type is unknown. Names have
    // one-second resolution, so two calls in the same second give the same path, for example
    // IMG_20240101_120000.jpg.
    private static File getOutputMediaFile(int type) {
        File mediaFile = null;

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return mediaFile;
            }
        }

        String timeStamp = fileNameTimeStamp.format(new Date());

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return mediaFile;
        }

        XMPPServiceController.showLog("Expected File: " + mediaFile.getPath());

        return mediaFile;
    }

    // Starts the camera with EXTRA_OUTPUT set and returns the plain file URI, which the caller
    // uses to find the photo once the result arrives. If no file could be made, EXTRA_OUTPUT is
    // null. If the controller is neither an Activity nor a Fragment, nothing is launched but the
    // URI is still returned.
    public static Uri requestPictureFromCamera(Object controller) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final File file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
        Uri fileUri = file == null ? null : Uri.fromFile(file);
        final Uri realFileUri = fileUri;
        //Android 7.0 required Content Provider;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && file != null) {
            fileUri = getContentUri(controller, file, fileUri);
        }
        // Lets the camera app access the URI passed in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        if (controller instanceof Activity) {
            ((Activity) controller).startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else if (controller instanceof Fragment) {
            ((Fragment) controller).startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
        return realFileUri;
    }

    public static Uri requestVideoFromCamera(Object controller) {
        final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        final File file = getOutputMediaFile(MEDIA_TYPE_VIDEO);
        final Uri fileUri = file == null ? null : Uri.fromFile(file);
        Uri outputUri = fileUri;
        //Android 7.0 required Content Provider;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && file != null) {
            outputUri = getContentUri(controller, file, outputUri);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Quality 1 is the high-quality setting of EXTRA_VIDEO_QUALITY. The size limit works out
        // to 20 × 1024 × 1024 = 20,971,520 bytes.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20 * 1024 * 1024L); //20MByte
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60L);      //Duration 60sec

        if (controller instanceof Activity) {
            ((Activity) controller).startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        } else if (controller instanceof Fragment) {
            ((Fragment) controller).startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
        return fileUri;
    }

    // Reacts only when getMediaFileTypeFromMIME returns 2, handing the file to the library's
    // push-to-talk opener. Every other value does nothing.
    private static void openMediaFile(FileModel fileModel, FileContentData fileContentData, Context activity) {
        int mediaFileType = FileModelController.getMediaFileTypeFromMIME(fileContentData.getType());

        switch (mediaFileType) {
            case 2:
                com.caltevan.akario.controller.MediaController.openPushToTalk(fileModel, fileContentData, activity);
                break;
        }
    }

    public static String getDurationString(int duration) {
        return getDurationString((double) duration);
    }

    public static String getDurationString(long duration) {
        return getDurationString((double) duration);
    }

    // Rounds milliseconds up to whole seconds, then formats them as minutes:seconds with a
    // two-digit seconds part. For example, 61500 ms becomes ceil(61.5) = 62 s, which is 1 minute
    // and 2 seconds, so "1:02". Minutes are not capped, so 3,600,000 ms gives "60:00".
    private static String getDurationString(double duration) {
        final int videoDuration = (int) Math.ceil(duration / 1000.0);
        final StringBuilder stringBuilder = new StringBuilder();
        final int minuteDuration = videoDuration / 60;
        stringBuilder.append(minuteDuration).append(":");

        final int secondDuration = videoDuration - minuteDuration * 60;
        if (secondDuration < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(secondDuration);
        return stringBuilder.toString();
    }

    // Shows the play overlay and returns true only for FileContentData whose MIME type is a value
    // in videoMimeTypeMap. In every other case, including null content, resource id 0 clears the
    // image and the method returns false.
    private static boolean setVideoPlayView(ImageView imgView, ContentData contentData, @DrawableRes int videoPlayResId) {
        if (contentData == null) {
            imgView.setImageResource(0);
        } else if (contentData instanceof FileContentData) {
            final FileContentData fileContentData = (FileContentData) contentData;
            if (FileTypeTable.videoMimeTypeMap.containsValue(fileContentData.getType())) {
                imgView.setImageResource(videoPlayResId);
                return true;
            } else {
                imgView.setImageResource(0);
            }
        } else {
            imgView.setImageResource(0);
        }
        return false;
    }

    // Matches against the map's values, not its keys. A null string, or one that StringUtil.isNull
    // rejects, gives false.
    public static boolean isMediaImage(String mediaType) {
        return !StringUtil.isNull(mediaType) && FileTypeTable.imageMimeTypeMap.containsValue(mediaType);
    }

    public static boolean isMediaAudio(String mediaType) {
        return !StringUtil.isNull(mediaType) && FileTypeTable.audioMimeTypeMap.containsValue(mediaType);
    }

    public static boolean isMediaVideo(String mediaType) {
        return !StringUtil.isNull(mediaType) && FileTypeTable.videoMimeTypeMap.containsValue(mediaType);
    }

    public static boolean setSmallVideoPlayView(ImageView imgView, ContentData contentData) {
        return setVideoPlayView(imgView, contentData, R.drawable.video_play);
    }

    // Passes the remote URL and the local path to PlayVideoActivity under the keys "param_url" and
    // "param_path".
    private static void playMediaVideo(Context activity, String url, String defaultFilePath) {
        final Intent intent = new Intent(activity, PlayVideoActivity.class);
        intent.putExtra("param_url", url);
        intent.putExtra("param_path", defaultFilePath);
        activity.startActivity(intent);
    }

    // Does nothing for null content. Push-to-talk content is tested first, so an object that is
    // also FileContentData goes to push-to-talk. Content of any other type is ignored.
    public static void openFileContentData(ContentData contentData, FileModel fileModel, Context activity) {
        if (contentData == null) {
            return;
        }

        if (contentData instanceof PushToTalkContentData) {
            com.caltevan.akario.controller.MediaController.openPushToTalk(fileModel, contentData, activity);
        } else if (contentData instanceof FileContentData) {
            final FileContentData fileContentData = (FileContentData) contentData;
            final int mediaFileType = FileModelController.getMediaFileTypeFromMIME(fileContentData.getType());
            // A null fileModel leaves only the URL for the viewers.
            final String defaultFilePath = fileModel == null ? null : fileModel.getFilePath();
            final String url = fileContentData.getUrl();

            switch (mediaFileType) {
                // Types 1 and unknown both open FragmentShowMedia. The default branch drops the
                // local path and the filename and passes only the URL.
                case 1:
                    final Bundle bundle = FragmentShowMedia.createShowMediaFragmentBundle(url, defaultFilePath
                            , 1, fileContentData.getFilename());
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentShowMedia.class.getName(), bundle, true);
                    break;
                case 2:
                    openMediaFile(fileModel, fileContentData, activity);
                    break;
                // Type 3 is routed to PlayVideoActivity instead of the in-app media fragment.
                case 3:
                    playMediaVideo(activity, url, defaultFilePath);
                    break;
                default:
                    final Bundle defaultBundle = FragmentShowMedia.createShowMediaFragmentBundle(url, null, 1, null);
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentShowMedia.class.getName(), defaultBundle, true);
                    break;
            }
        }
    }

    private static void downloadFromBrowser(Context context, String url) {
        NavigationController.goToWebView(context, url);
    }
}
