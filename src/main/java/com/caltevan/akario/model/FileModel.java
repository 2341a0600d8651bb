package com.caltevan.akario.model;

import java.io.Serializable;

/**
 * A local file being uploaded: its path and MIME type, the progress of the upload, and the URL
 * the file server gave it.
 */
public class FileModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int STATUS_NONE = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_UPLOADED = 3;

    private String filePath;
    private String mediaType;
    private String downloadUrl;
    private int attachmentStatus = STATUS_NONE;
    private long progressMax;
    private long uploadProgress;

    public FileModel() {
    }

    public FileModel(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * The URL of the uploaded file; null until the upload finished.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * One of the STATUS_ constants; 2 means the upload failed.
     */
    public int getAttachmentStatus() {
        return attachmentStatus;
    }

    public void setAttachmentStatus(int attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    /**
     * Total bytes to send.
     */
    public long getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(long progressMax) {
        this.progressMax = progressMax;
    }

    /**
     * Bytes sent so far.
     */
    public long getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(long uploadProgress) {
        this.uploadProgress = uploadProgress;
    }
}
