package com.caltevan.akario.model.contentdata;

/**
 * A remote file: its URL, preview (an image URL or key), MIME type, name and size.
 */
public class FileContentData extends ContentData {

    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    private String type;
    private boolean encrypted;
    private String id;
    private String filename;
    private int size;
    private int duration;
    private String localPath;
    private String mediaType;
    private String description;

    /**
     * The positions follow FeedParser: message, title, url, preview, type (MIME or attachment
     * type), encrypted, id, filename, size in bytes, duration, local path, media type,
     * description.
     */
    public FileContentData(String message, String title, String url, String preview, String type,
                           boolean encrypted, String id, String filename, int size, int duration,
                           String localPath, String mediaType, String description) {
        super(ContentType.TYPE_FILE, message, preview);
        this.title = title;
        this.url = url;
        this.type = type;
        this.encrypted = encrypted;
        this.id = id;
        this.filename = filename;
        this.size = size;
        this.duration = duration;
        this.localPath = localPath;
        this.mediaType = mediaType;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The MIME type, or the server's attachment type ("picture", "video", "audio").
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public String getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }

    public int getSize() {
        return size;
    }

    public int getDuration() {
        return duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getDescription() {
        return description;
    }
}
