/*
 * Two AsyncTask downloaders share one private download helper, which streams an HTTP body into a
 * file under the app's write path, and decodeBitmap, which reads that file back as a downsampled
 * picture. The network work and decoding run in doInBackground. The listener is called from
 * onPreExecute, onProgressUpdate and onPostExecute. Each task keeps the decoded bitmap in a field,
 * written on the background thread and read in onPostExecute. DownloadFileFromURL reports progress
 * and takes its URL from execute. ImageDownloader gets its URL in the constructor and reports no
 * progress.
 */
package com.jalsatix.commnue.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.DownloadInterface;
import com.jalsatix.commnue.network.networkUtils.SnackUtils;
import com.jalsatix.commnue.utils.StorageType;
import com.jalsatix.commnue.utils.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads into the app's download folder, reporting to a DownloadInterface on the main thread:
 * onDownloadStarted, onDownloading(percent), then onDownloadFinish(path) and
 * onDownloadFinish(bitmap). Both finish calls always come, so a waiting screen can close: after a
 * failure the path names a file that cannot be read and the bitmap is null.
 */
public class DownloadController {

    /** The longest side of the bitmap handed to onDownloadFinish(Bitmap). */
    private static final int MAX_BITMAP_SIDE = 1024;

    /**
     * Lets download report percentages without knowing about AsyncTask; passing null, as
     * ImageDownloader does, turns reporting off.
     */
    private interface Progress {
        void onPercent(int percent);
    }

    /**
     * Downloads the one url given to execute into "<fileName><extension>", e.g.
     * ("building_share_avatar", ".png") or (app name + version, ".apk").
     */
    public static class DownloadFileFromURL extends AsyncTask<String, Integer, String> {

        private final DownloadInterface listener;
        private final String fileName;
        private final String extension;
        /**
         * Stays null unless the download succeeded, the task was not cancelled and the file
         * decoded as a picture.
         */
        private Bitmap bitmap;

        /**
         * fileName and extension are joined with no separator, so the extension carries its own
         * dot.
         */
        public DownloadFileFromURL(DownloadInterface listener, String fileName, String extension) {
            this.listener = listener;
            this.fileName = fileName;
            this.extension = extension;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onDownloadStarted();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            // The path is fixed before downloading and is returned even after a failure, when
            // download has deleted the file.
            File file = new File(StorageUtil.getWritePath(fileName + extension, StorageType.TYPE_FILE));
            // Only the first URL is used; with none, download gets null and returns false.
            String url = urls.length > 0 ? urls[0] : null;
            boolean done = download(url, file, new Progress() {
                @Override
                public void onPercent(int percent) {
                    // publishProgress queues onProgressUpdate on the main thread with this
                    // percent.
                    publishProgress(percent);
                }
            });
            // Decoding is skipped after a cancel, so no time is spent on a result nobody waits
            // for.
            if (done && !isCancelled()) {
                bitmap = decodeBitmap(file);
            }
            return file.getAbsolutePath();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (listener != null) {
                // values[0] is the single percent passed to publishProgress.
                listener.onDownloading(values[0]);
            }
        }

        @Override
        protected void onPostExecute(String path) {
            if (listener != null) {
                // The path is reported before the bitmap.
                listener.onDownloadFinish(path);
                listener.onDownloadFinish(bitmap);
            }
        }
    }

    /**
     * Downloads a picture, e.g. a WeChat avatar, into "<name>.jpg" and tells the user when that
     * fails. Started with any single parameter.
     */
    public static class ImageDownloader extends AsyncTask<Object, Void, Boolean> {

        private final Context context;
        private final View snackAnchor;
        private final String url;
        private final File file;
        private final DownloadInterface listener;
        private Bitmap bitmap;

        public ImageDownloader(Context context, View snackAnchor, String url, String name, DownloadInterface listener) {
            this.context = context;
            this.snackAnchor = snackAnchor;
            this.url = url;
            // The name always gets ".jpg", whatever format the server sends.
            this.file = new File(StorageUtil.getWritePath(name + ".jpg", StorageType.TYPE_FILE));
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onDownloadStarted();
            }
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // Null progress: this task never calls onDownloading.
            boolean done = download(url, file, null);
            if (done) {
                bitmap = decodeBitmap(file);
            }
            return done;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            if (!done) {
                SnackUtils.showSnackToast(snackAnchor, context.getString(R.string.str_download_failed), true);
            }
            if (listener != null) {
                // The path is reported even after a failure, matching the contract of
                // DownloadInterface.
                listener.onDownloadFinish(file.getAbsolutePath());
                listener.onDownloadFinish(bitmap);
            }
        }
    }

    /**
     * Writes the body of a 2xx answer to the file; on any failure the partial file is deleted.
     */
    private static boolean download(String url, File file, Progress progress) {
        // Deleting here leaves no earlier file at the path that could be taken for this download.
        if (url == null || url.isEmpty()) {
            file.delete();
            return false;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // With 15 s connect and read timeouts, a stalled server ends in a
            // SocketTimeoutException, an IOException, and so in a false result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            // A non-2xx status is thrown as an IOException so it takes the same delete path as a
            // network failure.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status);
            }
            // getContentLength gives -1 when the length is unknown; then total > 0 fails and no
            // progress is reported.
            int total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // done is a long because done * 100 would overflow an int past about 21 MB, e.g.
            // 30,000,000 * 100 = 3,000,000,000.
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (progress != null && total > 0) {
                    // Integer division rounds down: 50,000 of 200,000 bytes gives 25.
                    int percent = (int) (done * 100 / total);
                    // Only a changed percent is published, so a large file reports once per
                    // percent rather than once per 8 KB chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress.onPercent(percent);
                    }
                }
            }
            // Closing inside the try sends a failed flush into the catch, which deletes the file.
            // Nulling out stops the finally block from closing it twice.
            out.close();
            out = null;
            return true;
        } catch (IOException | RuntimeException e) {
            file.delete();
            return false;
        } finally {
            // Separate try blocks let the output stream close and the connection disconnect even
            // when closing the input fails.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The file as a bitmap of at most MAX_BITMAP_SIDE px, or null when it is not a picture.
     */
    private static Bitmap decodeBitmap(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        // For a file that is not a picture, the bounds stay at -1.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until the longest side fits. For 3000x2000: 1 gives 1024, 2
        // gives 2048, 4 gives 4096 ≥ 3000, so the bitmap decodes at 750x500.
        while (Math.max(bounds.outWidth, bounds.outHeight) > MAX_BITMAP_SIDE * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        // The full decode can still return null if the pixel data cannot be read.
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
