/*
 * Builds a post from three inputs: the text mirrored into content by onTextChanged, pictures added
 * to attachments through FragmentMedia's picker, and a street returned by the map picker. publish
 * checks that text or a picture is present, keys the pictures by id, sets posting and calls
 * FeedsRequests.postFeed with all three. The posting flag blocks a second publish, disables the
 * input holders, and tells onError and onNetworkUnAvailable whether the screen must be reset. A
 * post-feed success shows a toast and finishes the activity with RESULT_OK.
 */
package com.jalsatix.commnue.modules.feeds.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.utils.ToastUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.activity.MyMapPickerActivity;
import com.jalsatix.commnue.modules.feeds.adapters.AttachmentsTaskAdapter;
import com.jalsatix.commnue.modules.feeds.views.AttachmentViewHolder;
import com.jalsatix.commnue.modules.feeds.views.EditTextContentViewHolder;
import com.jalsatix.commnue.modules.feeds.views.LocationSelectViewHolder;
import com.jalsatix.commnue.modules.media.fragments.FragmentMedia;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.network.serverRequests.FeedsRequests;
import com.jalsatix.commnue.ui.views.BaseViewHolder;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Writing a post: its text, pictures (camera or gallery, removable before posting) and, if the user
 * picks one, the place. "Publish" sends it: the pictures are uploaded first, then the post; on
 * success the screen closes. A post needs text or a picture.
 */
public class FragmentCreateFeed extends FragmentMedia implements EditTextContentViewHolder.OnEditTextChangeCallBackListener,
        AttachmentViewHolder.HorizontalCallBackListener, AttachmentsTaskAdapter.RemovedAttachmentCallBack,
        LocationSelectViewHolder.LocationSelectClickListener {

    /**
     * Matched in onActivityResult to pick out the map picker's reply.
     */
    private static final int REQUEST_LOCATION = 25;
    private static final int MENU_PUBLISH = Menu.FIRST;

    /**
     * The adapter is given this same list, so an add or remove here followed by
     * notifyDataSetChanged updates the strip. It is final so the adapter's reference never goes
     * stale.
     */
    private final List<AttachmentItem> attachments = new ArrayList<>();
    /**
     * Starts as "" and is never set to null, so trim in publish cannot fail.
     */
    private String content = "";
    /**
     * Null means no place was chosen.
     */
    private String location;
    /**
     * True from the moment the request is sent until a reply, an error or a network failure
     * arrives.
     */
    private boolean posting;

    private EditTextContentViewHolder contentHolder;
    private AttachmentsTaskAdapter attachmentsAdapter;
    private AttachmentViewHolder attachmentHolder;
    private LocationSelectViewHolder locationHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui1_fragment_create_feed;
    }

    @Override
    protected void findViews(View rootView) {
        // The holders are stacked in this order: text, pictures, place.
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.ll_create_feed_container);
        contentHolder = new EditTextContentViewHolder(context, R.string.modui1_feed_content_hint, this);
        attachmentsAdapter = new AttachmentsTaskAdapter(context, attachments, this);
        attachmentHolder = new AttachmentViewHolder(context, this, attachmentsAdapter);
        locationHolder = new LocationSelectViewHolder(context, this);
        locationHolder.setDes(R.string.modui1_feed_add_location);
        container.addView(contentHolder.getRootView());
        container.addView(attachmentHolder.getRootView());
        container.addView(locationHolder.getRootView());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.modui1_feed_create_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu, so Publish is the only one added here before
        // super runs.
        menu.clear();
        menu.add(Menu.NONE, MENU_PUBLISH, Menu.NONE, R.string.modui1_feed_publish)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_PUBLISH) {
            publish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void publish() {
        if (posting) {
            return;
        }
        // Trimming makes whitespace-only text with no picture count as empty; the trimmed text is
        // what gets sent.
        String text = content.trim();
        if (text.isEmpty() && attachments.isEmpty()) {
            SnackUtils.showSnackToast(parentView, R.string.modui1_feed_empty, false);
            return;
        }
        // A LinkedHashMap keeps the pictures in the order they were picked, keyed by their local
        // path.
        Map<String, AttachmentItem> toUpload = new LinkedHashMap<>();
        for (AttachmentItem attachment : attachments) {
            toUpload.put(attachment.getId(), attachment);
        }
        // Set before the request so a second tap returns at the check above.
        setPosting(true);
        FeedsRequests.postFeed(context, this, text, location, toUpload);
    }

    private void setPosting(boolean posting) {
        this.posting = posting;
        if (posting) {
            showWaitDialog(R.string.modui1_feed_posting);
        } else {
            hideWaitDialog();
        }
        // While a post is being sent the text, pictures and place cannot be changed.
        contentHolder.setEnabled(!posting);
        attachmentHolder.setEnabled(!posting);
        locationHolder.setEnabled(!posting);
    }

    @Override
    public void onSuccess(String tag, Object tagObject, JSONObject response) {
        if (FeedsRequests.TAG_POST_FEED.equals(tag)) {
            setPosting(false);
            ToastUtil.showToastShort(context, R.string.modui1_feed_posted);
            // The activity may be gone if the reply comes after the fragment was detached.
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    /**
     * A failed picture upload reports here too (with no tag); the post was not made.
     */
    @Override
    public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
        super.onError(tag, tagObject, statusCode, error);
        // A failed picture upload arrives without a tag, so the posting flag decides, not the tag.
        if (posting) {
            setPosting(false);
            VolleyUtils.showVolleyErrorLogAndSnack(context, parentView, error);
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, tagObject, isConnectedToInternet);
        if (posting) {
            setPosting(false);
        }
    }

    // The text

    @Override
    public void onTextChanged(BaseViewHolder viewHolder, CharSequence text) {
        // Null text is stored as "".
        content = text == null ? "" : text.toString();
    }

    // The pictures

    @Override
    public void onAddClick(BaseViewHolder holder) {
        pictureSourcePickerDialog().show();
    }

    /**
     * A picked picture is listed; it is uploaded when the post is published. The local path is
     * its preview until then, and its id.
     */
    @Override
    protected void addNewFileAttachment(String filePath, String mimeType) {
        // An empty path is ignored.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The path is the id, so picking the same file twice lists it only once.
        for (AttachmentItem attachment : attachments) {
            if (filePath.equals(attachment.getId())) {
                return;
            }
        }
        File file = new File(filePath);
        // file.length() is 0 when the file does not exist.
        FileContentData contentData = new FileContentData("", file.getName(), null, filePath, mimeType, false, null,
                file.getName(), (int) file.length(), 0, filePath, mimeType, null);
        attachments.add(new AttachmentItem(filePath, contentData, null));
        attachmentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void attachmentRemoved(AttachmentItem attachmentItem) {
        // Removes the item by equals and refreshes the shared list's adapter.
        attachments.remove(attachmentItem);
        attachmentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachmentUploadErrorClick(AttachmentItem attachmentItem) {
        // Pictures are uploaded only while publishing, and a failure there is reported as a whole.
    }

    // Uploads through FragmentMedia.sendFile are not used: postFeed uploads the pictures itself.

    @Override
    protected void onUploadFinished(FileModel fileModel) {
    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {
    }

    @Override
    protected void audioRecordTaskFinished() {
    }

    // The place

    @Override
    public void onLocationSelect() {
        // The "sendLocation" extra is set before the picker opens.
        Intent intent = new Intent(activity, MyMapPickerActivity.class);
        intent.putExtra("sendLocation", true);
        startActivityForResult(intent, REQUEST_LOCATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOCATION) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String street = data.getStringExtra("street");
                // An empty or missing street clears the place and brings back the prompt.
                location = TextUtils.isEmpty(street) ? null : street;
                if (location == null) {
                    locationHolder.setDes(R.string.modui1_feed_add_location);
                } else {
                    locationHolder.setDes(location);
                }
            }
            // The result is consumed here; any other request code goes to super, where
            // FragmentMedia can handle its own results.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
