/*
 * ListView adapter that shows the attachments of a task, one row per AttachmentItem, with a
 * thumbnail, file name, upload-error marker and delete button. getView inflates or reuses a row
 * and its ViewHolder, then setData fills the row from the item at that position. The holder
 * handles the row's taps and forwards them to the RemovedAttachmentCallBack given at construction.
 * That callback also governs the delete button: with no callback it is hidden, otherwise it
 * follows the enabled flag from DetailActionViewAdapter. addItems and clearItems change the
 * constructor's list object in place.
 */
package com.jalsatix.commnue.modules.feeds.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.xmpp.custompackets.ItemActions;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.Collection;
import java.util.List;

public class AttachmentsTaskAdapter extends DetailActionViewAdapter {
    private LayoutInflater inflater;
    private List<AttachmentItem> items;

    private Context mContext;
    private static final int ATTACHMENT_PREVIEW_SIZE = 140;

    /**
     * Receives delete and error taps; when null, rows are read-only and taps do nothing.
     */
    private RemovedAttachmentCallBack createTaskDeleteImageCallBack;

    public AttachmentsTaskAdapter(Context con, List<AttachmentItem> items,
                                  RemovedAttachmentCallBack attachCallBack) {
        this.mContext = con;
        inflater = LayoutInflater.from(mContext);
        this.createTaskDeleteImageCallBack = attachCallBack;
        this.items = items;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public AttachmentItem getItem(int position) {
        // An out-of-range position yields null rather than an exception.
        if (!CollectionUtils.validPosition(items, position)) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when items before it are removed.
        return position;
    }

    /**
     * Appends only items whose action is not REMOVE; an item with a null action is kept because
     * equals is called on the constant. For three items with one marked REMOVE, two are added. A
     * null collection is ignored, and nothing is redrawn until the caller calls
     * notifyDataSetChanged.
     */
    public void addItems(Collection<AttachmentItem> it) {
        if (it != null) {
            for (AttachmentItem attachmentItem : it) {
                ItemActions itemAction = attachmentItem.getItemAction();
                if (!ItemActions.REMOVE.equals(itemAction)) {
                    items.add(attachmentItem);
                }
            }
        }
    }

    /**
     * Empties the shared list in place, so the caller's reference sees the change; a null list is
     * skipped.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a freshly inflated row wires its click listeners and stores its holder as the
            // tag, which later calls read back for recycled rows.
            convertView = inflater.inflate(R.layout.item_createtask, container, false);
            holder = new ViewHolder(convertView);
            holder.deleteBtn.setOnClickListener(holder);
            holder.error_view.setOnClickListener(holder);
            if (!needBtn()) {
                ViewController.setVisible(false, holder.deleteBtn);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so a reused row is rebound to the item now at this
        // position.
        setData(holder, position);
        return convertView;
    }

    private boolean needBtn() {
        return createTaskDeleteImageCallBack != null;
    }

    /**
     * Caches a row's views and the item currently bound to it, so a tap acts on whatever item the
     * row shows now rather than the one it was created for.
     */
    @NBSInstrumented
    class ViewHolder implements View.OnClickListener {
        private ImageView imageview;
        private TextView itemName;
        private View upload_status;
        private View error_view;
        private ImageView deleteBtn;
        private AttachmentItem attachmentItem;

        private ImageView media_preview;
        BitmapUtils.DecodePictureAsync decodePictureAsync;


        public ViewHolder(View inflater) {
            imageview = (ImageView) inflater
                    .findViewById(R.id.iv_icon);
            deleteBtn = (ImageView) inflater.findViewById(R.id.btn_delete_image);
            itemName = (TextView) inflater.findViewById(R.id.tv_item_name);
            upload_status = inflater.findViewById(R.id.upload_status);
            error_view = inflater.findViewById(R.id.error_view);
            media_preview = (ImageView) inflater.findViewById(R.id.media_preview);
        }

        @Override
        public void onClick(View v) {
            // The tracing enter and exit calls bracket the whole handler, so every branch of the
            // switch falls through to the exit call.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.error_view:
                    errorViewClick(attachmentItem);
                    break;
                case R.id.btn_delete_image:
                    removeAttachment(attachmentItem);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    /**
     * Thumbnail, name and error marker are set only for FileContentData items; other content types
     * leave those views as they were.
     */
    public void setData(AttachmentsTaskAdapter.ViewHolder holder, int position) {

        holder.attachmentItem = getItem(position);
        ContentData contentData = holder.attachmentItem.getContentData();

        if (contentData instanceof FileContentData) {
            FileContentData fileContentData = (FileContentData) contentData;
            String contentPreview = fileContentData.getPreview();

            ImageController.setImageThumbnail(mContext, holder.imageview, contentPreview,
                    R.drawable.create_task_attachment_bg);
            holder.itemName.setText(fileContentData.getFilename());

            // A failed upload shows the error marker and hides delete here, before
            // setDeleteBtnVisible below is applied.
            if (isUploadError(holder.attachmentItem)) {
                ViewController.setVisible(true, holder.error_view);
                ViewController.setVisible(false, holder.deleteBtn);
            } else {
                ViewController.setVisible(false, holder.error_view);
            }
        }
        // Runs last for every row, so its choice is the delete button's final visibility.
        setDeleteBtnVisible(holder.deleteBtn);
    }

    /**
     * A null item shows the status view; otherwise the item's upload FileModel decides through the
     * other overload.
     */
    private void setUploadStatusView(AttachmentItem attachmentItem, View status_view) {
        if (status_view != null) {
            if (attachmentItem == null) {
                ViewController.setVisible(true, status_view);
            } else {
                FileModel uploadFileModel = attachmentItem.getUploadFileModel();
                setUploadStatusView(uploadFileModel, status_view);
            }
        }
    }

    /**
     * A null file model hides the status view; otherwise the view's height is set to the share of
     * the row still left to upload.
     */
    private void setUploadStatusView(FileModel attachmentItem, View status_view) {
        if (status_view != null) {
            if (attachmentItem == null) {
                ViewController.setVisible(false, status_view);
            } else {
                ViewController.setVisible(true, status_view);
                double ProgressMax = attachmentItem.getProgressMax();
                double UploadProgress = attachmentItem.getUploadProgress();
                // The fraction still to upload, in percent: with max 200 and progress 50, (200 −
                // 50) / 200 × 100 = 75.
                double percents = ((ProgressMax - UploadProgress) / ProgressMax) * 100;
                int detaillistitem_height = GetResourceUtil.getDimenPx(mContext,
                        R.dimen.detaillistitem_height);
                // detaillistitem_height / 100 is integer division before the multiply: for a 240
                // px row at 75 percent, 240 / 100 = 2, times 75 gives 150 px.
                int needHeight = (int) (detaillistitem_height / 100 * percents);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) status_view
                        .getLayoutParams();
                layoutParams.height = needHeight;
                status_view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * A null item or a missing upload file model counts as no error.
     */
    private boolean isUploadError(AttachmentItem attachmentItem) {
        boolean isUploadError = false;
        if (attachmentItem != null) {
            FileModel uploadFileModel = attachmentItem.getUploadFileModel();
            // status 2 marks a failed upload
            isUploadError = uploadFileModel != null
                    && uploadFileModel.getAttachmentStatus() == 2;
        }
        return isUploadError;
    }

    @Override
    protected void setDeleteBtnVisible(View deleteBtn) {
        if (createTaskDeleteImageCallBack == null) {
            ViewController.setVisible(false, deleteBtn);
        } else {
            super.setDeleteBtnVisible(deleteBtn);
        }
    }

    private void removeAttachment(AttachmentItem attachmentItem) {
        // Needs both a bound item and a listener; otherwise the tap is dropped.
        if (attachmentItem != null && createTaskDeleteImageCallBack != null) {
            createTaskDeleteImageCallBack.attachmentRemoved(attachmentItem);
        }
    }

    private void errorViewClick(AttachmentItem attachmentItem) {
        if (attachmentItem != null && createTaskDeleteImageCallBack != null) {
            createTaskDeleteImageCallBack.onAttachmentUploadErrorClick(attachmentItem);
        }
    }

    /**
     * Implemented by the screen that owns the list; it gets the row's item on a delete tap or a
     * tap on the failed-upload marker.
     */
    public interface RemovedAttachmentCallBack {
        void attachmentRemoved(AttachmentItem attachmentItem);

        void onAttachmentUploadErrorClick(AttachmentItem attachmentItem);
    }
}
