package com.jalsatix.commnue.utils;

import android.net.Uri;
import android.os.Handler;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of the update package; run it off the main thread.
 */
public class DownLoadManager {

    /**
     * Downloads url into the download folder under its last path segment ("update.apk" when it
     * has none). The bar gets the size as max and the bytes read as progress; the handler gets a
     * message whose obj is the percent done, each time the percent changes.
     *
     * @throws IOException when the server does not answer 2xx or the transfer breaks off
     */
    public static File getFileFromServer(String url, ProgressBar pb, Handler handler) throws Exception {
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(StorageUtil.getWritePath(name == null || name.isEmpty() ? "update.apk" : name,
                StorageType.TYPE_FILE));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        InputStream in = null;
        OutputStream out = null;
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            int total = connection.getContentLength();
            if (pb != null && total > 0) {
                pb.setMax(total);
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (pb != null) {
                    pb.setProgress(done);
                }
                if (handler != null && total > 0) {
                    int percent = (int) (done * 100L / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.obtainMessage(0, percent).sendToTarget();
                    }
                }
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } finally {
                    connection.disconnect();
                }
            }
        }
        return file;
    }
}
