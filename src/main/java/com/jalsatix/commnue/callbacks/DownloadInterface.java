package com.jalsatix.commnue.callbacks;

import android.graphics.Bitmap;

/**
 * Progress of a DownloadController task, called on the main thread.
 */
public interface DownloadInterface {

    void onDownloadStarted();

    void onDownloading(int progressPercent);

    /**
     * The path of the written file; the file cannot be read when the download failed.
     */
    void onDownloadFinish(String filePath);

    /**
     * The downloaded image, or null when the file is not an image.
     */
    void onDownloadFinish(Bitmap bitmap);
}
