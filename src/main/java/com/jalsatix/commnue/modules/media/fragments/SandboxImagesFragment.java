/*
 * Lists the server's stock pictures in a grid and turns a tapped one into the user's new
 * background or avatar. findViews creates the adapter over the shared images list and sends the
 * request, and onSuccess refills that list from the parsed JSON array, showing the empty text when
 * it comes back empty. A tap downloads the picture's content URL through DownloadController,
 * onDownloadFinish passes the file to FragmentMedia's sendFile, and onUploadFinished deletes the
 * file, drops the cached URLs of the old picture, sets the change flag in SandboxApp and closes
 * the activity. The uploading flag spans this whole chain and blocks further taps.
 */
package com.jalsatix.commnue.modules.media.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.SandboxImageModel;
import com.caltevan.network.parsers.SandboxImagesParser;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.callbacks.DownloadInterface;
import com.jalsatix.commnue.controllers.DownloadController;
import com.jalsatix.commnue.controllers.MemberBackgroundController;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.SandboxImagesRequest;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The server's stock pictures, backgrounds (type 1) or avatars (type 2), as a grid. Picking one
 * downloads it and uploads it as the current user's picture, for the target type and picture kind
 * ("background" / "avatar") the editor passed, then closes.
 */
public class SandboxImagesFragment extends FragmentMedia implements AdapterView.OnItemClickListener, DownloadInterface {

    /**
     * Any other value, including 0 from a missing argument, selects the avatar list, the avatar
     * title and the avatar cache entries.
     */
    private static final int TYPE_BACKGROUND = 1;

    private static final String ARG_TYPE = "type";
    private static final String ARG_TARGET_TYPE = "targetType";
    /**
     * The key and the field name differ: the value stored under "jidCardId" is read back into
     * pictureKind.
     */
    private static final String ARG_PICTURE_KIND = "jidCardId";

    private int type;
    private String targetType;
    /**
     * What the picture becomes: "background" or "avatar" (the editor passes it as jidCardId).
     */
    private String pictureKind;

    /**
     * ImagesAdapter holds this same list object, so the list must be changed in place with clear
     * and addAll and never reassigned.
     */
    private final List<SandboxImageModel> images = new ArrayList<>();
    private ImagesAdapter imagesAdapter;
    private GridView gv_images;
    private TextView tv_empty;
    /**
     * True from a tap until the upload finishes or fails, or until the download yields no file;
     * while it is set, further taps are ignored.
     */
    private boolean uploading;

    public static Bundle makeArguments(int type, String targetType, String jidCardId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        bundle.putString(ARG_TARGET_TYPE, targetType);
        bundle.putString(ARG_PICTURE_KIND, jidCardId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getInt gives 0 when the key is absent, which selects the avatar list.
            type = args.getInt(ARG_TYPE);
            targetType = args.getString(ARG_TARGET_TYPE);
            pictureKind = args.getString(ARG_PICTURE_KIND);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui1_fragment_sandbox_images;
    }

    @Override
    protected void findViews(View rootView) {
        gv_images = (GridView) rootView.findViewById(R.id.gv_sandbox_images);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_sandbox_images_empty);
        // The adapter is built over the images list before any data arrives, so the grid starts
        // empty.
        imagesAdapter = new ImagesAdapter(inflater, images);
        gv_images.setAdapter(imagesAdapter);
        // Kept hidden while loading so that the empty text does not appear before the answer.
        ViewController.hideView(tv_empty);
        // Each call of findViews sends a new request for the list.
        requestImages();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        gv_images.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so that the title is restored each time the screen comes back to the
        // front.
        setTitle(type == TYPE_BACKGROUND ? R.string.modui1_choose_background : R.string.modui1_choose_avatar);
    }

    private void requestImages() {
        // The dialog is closed again by onSuccess, onError or onNetworkUnAvailable.
        showWaitDialog();
        if (type == TYPE_BACKGROUND) {
            SandboxImagesRequest.getBackgroundImages(context, this);
        } else {
            SandboxImagesRequest.getAvatarImages(context, this);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONArray response) {
        // Both list tags are accepted because one handler serves both requests; answers with any
        // other tag are left alone.
        if (SandboxImagesRequest.TAG_BACKGROUND_IMAGES.equals(tag) || SandboxImagesRequest.TAG_AVATAR_IMAGES.equals(tag)) {
            hideWaitDialog();
            images.clear();
            // The list is replaced rather than appended to, so a repeated request does not
            // duplicate entries.
            images.addAll(SandboxImagesParser.getParsedImages(response));
            imagesAdapter.notifyDataSetChanged();
            // Shows the empty text for an empty result and hides it otherwise.
            ViewController.setVisible(images.isEmpty(), tv_empty);
        }
    }

    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
        super.onError(tag, tagObject, statusCode, error);
        hideWaitDialog();
        VolleyUtils.showVolleyErrorLogAndSnack(context, parentView, error);
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, tagObject, isConnectedToInternet);
        hideWaitDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps while an upload is running, and positions outside the current list.
        if (uploading || position < 0 || position >= images.size()) {
            return;
        }
        uploading = true;
        showWaitDialog(R.string.str_setting_avatar);
        // The download task gets pictureKind and the ".jpg" extension, matching the JPEG MIME type
        // used for the upload later.
        DownloadController.DownloadFileFromURL task = new DownloadController.DownloadFileFromURL(this, pictureKind, ".jpg");
        // Runs on the thread pool so the download does not queue behind other AsyncTasks on the
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images.get(position).getContent());
    }

    // Download of the picked picture

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onDownloading(int progressPercent) {
    }

    @Override
    public void onDownloadFinish(String filePath) {
        // The download can end after the fragment has been removed; then nothing is uploaded and
        // no view or dialog is touched.
        if (!isAdded()) {
            return;
        }
        FileModel upload = null;
        // A null path, or a path that is not a file on the device, counts as a failed download.
        if (filePath != null && new File(filePath).isFile()) {
            // Uploads as a JPEG for targetType, with the current user's id as text and
            // pictureKind; a null result is treated below as a failure.
            upload = sendFile(filePath, FileTypeTable.imageMimeTypeMap.get("jpg"), targetType, 0,
                    StringUtil.convertIntToString(CurrentSession.getCurrentRestUserId()), pictureKind);
        }
        if (upload == null) {
            // Clears the flag and the dialog so the user can pick another picture.
            uploading = false;
            hideWaitDialog();
            SnackUtils.showSnackToast(parentView, R.string.attachment_upload_failed, false);
        }
    }

    @Override
    public void onDownloadFinish(Bitmap bitmap) {
    }

    // Upload of the picture (FragmentMedia)

    @Override
    protected void addNewFileAttachment(String filePath, String mimeType) {
        // Pictures come from the grid only.
    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {
    }

    @Override
    protected void audioRecordTaskFinished() {
    }

    /**
     * The new picture replaces the user's: the cached copies of the old one are dropped so that
     * every screen fetches it again, and the downloaded file is deleted.
     */
    @Override
    protected void onUploadFinished(FileModel fileModel) {
        // Cleared first, so the grid accepts taps again even when closing the activity is skipped.
        uploading = false;
        hideWaitDialog();
        if (fileModel != null && fileModel.getFilePath() != null) {
            // Only the local download is removed, and the result of delete is not checked.
            new File(fileModel.getFilePath()).delete();
        }
        int userId = CurrentSession.getCurrentRestUserId();
        if (type == TYPE_BACKGROUND) {
            // A background is cached under its large URL only, while an avatar is cached under
            // small, medium and large URLs, so all three are invalidated.
            ImageController.getImageLoader(context).invalidate(MemberBackgroundController.largeUrl(userId));
        } else {
            ImageController.getImageLoader(context).invalidate(MemberAvatarController.smallUrl(userId));
            ImageController.getImageLoader(context).invalidate(MemberAvatarController.mediumUrl(userId));
            ImageController.getImageLoader(context).invalidate(MemberAvatarController.largeUrl(userId));
        }
        SandboxApp.isUserImageChange = true;
        // activity can be null once the fragment is detached; closing is skipped then.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onUploadFailed(String fileName, FileModel fileModel) {
        // Reset before the base handling so the screen can be used again, whatever the base class
        // then shows.
        uploading = false;
        hideWaitDialog();
        super.onUploadFailed(fileName, fileModel);
    }

    /**
     * Square thumbnails of the stock pictures.
     */
    private static class ImagesAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<SandboxImageModel> images;

        ImagesAdapter(LayoutInflater inflater, List<SandboxImageModel> images) {
            this.inflater = inflater;
            // Keeps the fragment's own list rather than a copy, so notifyDataSetChanged reflects
            // its updates.
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public SandboxImageModel getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered; only new rows are inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.modui1_item_sandbox_image, parent, false);
            }
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_sandbox_image);
            // Loads the picture's content URL into the row's image, with a photo placeholder.
            ImageController.setImageThumbnail(convertView.getContext(), iv_image, getItem(position).getContent(),
                    R.drawable.ic_photo_placeholder);
            return convertView;
        }
    }
}
