package com.caltevan.akario.model;

import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.xmpp.custompackets.ItemActions;

import java.io.Serializable;

/**
 * One attachment of a feed: its content data and, while it is being uploaded, the local file.
 */
public class AttachmentItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private ContentData contentData;
    private FileModel uploadFileModel;
    private ItemActions itemAction;

    public AttachmentItem(String id, ContentData contentData, FileModel uploadFileModel) {
        this.id = id;
        this.contentData = contentData;
        this.uploadFileModel = uploadFileModel;
    }

    public String getId() {
        return id;
    }

    public ContentData getContentData() {
        return contentData;
    }

    /**
     * Null when nothing is being uploaded for this item.
     */
    public FileModel getUploadFileModel() {
        return uploadFileModel;
    }

    public ItemActions getItemAction() {
        return itemAction;
    }

    public void setItemAction(ItemActions itemAction) {
        this.itemAction = itemAction;
    }

    /**
     * The file's type, "" when the content is not a file or has no type.
     */
    public String getType() {
        String type = contentData instanceof FileContentData ? ((FileContentData) contentData).getType() : null;
        return type == null ? "" : type;
    }

    public String getPreView() {
        return contentData == null ? null : contentData.getPreview();
    }

    public String getUrl() {
        return contentData instanceof FileContentData ? ((FileContentData) contentData).getUrl() : null;
    }
}
