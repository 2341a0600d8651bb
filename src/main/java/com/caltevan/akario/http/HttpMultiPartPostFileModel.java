/*
 * Runs one multipart upload on an AsyncTask. onPreExecute marks the model as uploading.
 * doInBackground then writes the form fields, the file part and the closing boundary, and reads
 * the JSON reply to yield the download URL, or null with error set. Progress and the outcome reach
 * the handler from the UI-thread callbacks, which update the shared FileModel before sending it.
 * The connection field is shared between the worker and canelHttpPost so that a cancel can break a
 * blocked write or read, and doInBackground's finally clears and disconnects it on every path.
 */
package com.caltevan.akario.http;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.caltevan.akario.model.FileModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads the file of a FileModel as multipart/form-data (text fields, then the part "file") and
 * reports to a Handler:
 * what 5 with the FileModel while bytes go out; what = the finishing code with the FileModel when
 * the server answered {"url": ...} (the URL becomes the model's download URL); what 0 with the
 * error text when it failed, the FileModel then is in the message data (see
 * {@link #getFileModel(Message)}). A cancelled upload reports nothing.
 */
public class HttpMultiPartPostFileModel extends AsyncTask<Object, Long, String> {

    public static final int WHAT_ERROR = 0;
    public static final int WHAT_PROGRESS = 5;
    /**
     * This is the Bundle key under which onPostExecute stores the model in error messages and
     * getFileModel reads it back.
     */
    private static final String KEY_FILE_MODEL = "file_model";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Serves as the file read buffer, the streaming chunk length and the response buffer, so each
     * progress step is at most 8192 bytes.
     */
    private static final int CHUNK = 8192;

    private final FileModel fileModel;
    private final Handler handler;
    private final String url;
    private final String authorization;
    /**
     * LinkedHashMap keeps the caller's field order in the request body.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final int finishedWhat;
    /**
     * It is volatile because the worker sets and clears it while canelHttpPost reads it from
     * another thread.
     */
    private volatile HttpURLConnection connection;
    /**
     * Written on the worker and read by onPostExecute; null there is reported as "Upload failed".
     */
    private String error;

    /**
     * @param authorization the Authorization header, or null/empty for none
     * @param fields        form fields sent before the file; null values are left out
     * @param finishedWhat  the what of the success message
     */
    public HttpMultiPartPostFileModel(FileModel fileModel, Handler handler, String url, String authorization,
                                      Map<String, String> fields, int finishedWhat) {
        this.fileModel = fileModel;
        this.handler = handler;
        this.url = url;
        this.authorization = authorization;
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Dropping null values keeps the literal text "null" out of the body.
                if (field.getValue() != null) {
                    this.fields.put(field.getKey(), field.getValue());
                }
            }
        }
        this.finishedWhat = finishedWhat;
    }

    /**
     * The FileModel of an error message, or null.
     */
    public static FileModel getFileModel(Message message) {
        if (message == null || message.peekData() == null) {
            return null;
        }
        // peekData avoids creating an empty Bundle on a message that has none; anything other than
        // a FileModel gives null.
        Object model = message.peekData().getSerializable(KEY_FILE_MODEL);
        return model instanceof FileModel ? (FileModel) model : null;
    }

    @Override
    protected void onPreExecute() {
        fileModel.setAttachmentStatus(FileModel.STATUS_UPLOADING);
    }

    @Override
    protected String doInBackground(Object... params) {
        // A null path, a directory or a missing file fails before any connection is opened.
        File file = fileModel.getFilePath() == null ? null : new File(fileModel.getFilePath());
        if (file == null || !file.isFile()) {
            error = "File not found: " + fileModel.getFilePath();
            return null;
        }
        // The random hex after the fixed prefix makes it unlikely that the boundary also appears
        // inside the file bytes.
        String boundary = "----akario" + UUID.randomUUID().toString().replace("-", "");
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            connection = http;
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            // Chunked streaming sends the body as it is written instead of buffering it all, so a
            // large file is not held in memory and progress tracks bytes handed to the connection.
            http.setChunkedStreamingMode(CHUNK);
            http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            http.setRequestProperty("Accept", "application/json");
            if (!TextUtils.isEmpty(authorization)) {
                http.setRequestProperty("Authorization", authorization);
            }
            // Only the file length counts toward the maximum; part headers and boundaries do not,
            // so progress reaches the maximum when the last file byte is written.
            fileModel.setProgressMax(file.length());
            fileModel.setUploadProgress(0);
            OutputStream out = http.getOutputStream();
            try {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // Each field is its own part. Example: field type=image writes the boundary
                    // line, Content-Disposition with name="type", a blank line, image and CRLF.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(UTF_8));
                }
                String type = TextUtils.isEmpty(fileModel.getMediaType()) ? "application/octet-stream"
                        : fileModel.getMediaType();
                // Quotes are removed from the file name so it cannot close the filename parameter
                // early.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName().replace("\"", "") + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(UTF_8));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[CHUNK];
                    long sent = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // This is checked before each chunk. The null result skips the response,
                        // and because the task is cancelled, onCancelled runs instead of
                        // onPostExecute.
                        if (isCancelled()) {
                            return null;
                        }
                        out.write(buffer, 0, read);
                        sent += read;
                        // AsyncTask may deliver several values in one onProgressUpdate call.
                        publishProgress(sent);
                    }
                } finally {
                    in.close();
                }
                // The CRLF ends the file data, and the boundary with a trailing -- ends the body.
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(UTF_8));
            } finally {
                out.close();
            }
            int status = http.getResponseCode();
            // For status 400 or above the error stream is read; it can be null, in which case
            // read() returns an empty string.
            String body = read(status >= 400 ? http.getErrorStream() : http.getInputStream());
            http.disconnect();
            // An empty body becomes an empty object so the status checks still run; a non-JSON
            // body throws JSONException and lands in the catch.
            JSONObject reply = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            if (status < 200 || status >= 300) {
                // Without a message field the text names the status, for example "Upload failed
                // (413)".
                error = reply.optString("message", "Upload failed (" + status + ")");
                return null;
            }
            String downloadUrl = reply.optString("url", "");
            if (downloadUrl.isEmpty()) {
                error = "The file server gave no url";
                return null;
            }
            return downloadUrl;
        } catch (IOException | JSONException e) {
            // When the cancel caused the exception, error stays null. Otherwise String.valueOf
            // turns a null exception message into the text "null".
            error = isCancelled() ? null : String.valueOf(e.getMessage());
            return null;
        } finally {
            // The shared field is cleared before disconnecting, so a later canelHttpPost finds
            // null.
            HttpURLConnection http = connection;
            connection = null;
            if (http != null) {
                http.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), UTF_8).trim();
        } finally {
            in.close();
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (values.length > 0) {
            // Only the newest value in the batch is used, and the same FileModel object is sent
            // each time, so the handler sees its current state.
            fileModel.setUploadProgress(values[values.length - 1]);
            send(Message.obtain(handler, WHAT_PROGRESS, fileModel));
        }
    }

    @Override
    protected void onPostExecute(String downloadUrl) {
        if (downloadUrl != null) {
            fileModel.setDownloadUrl(downloadUrl);
            // Sets progress to the maximum so a display shows completion even if progress updates
            // were merged.
            fileModel.setUploadProgress(fileModel.getProgressMax());
            fileModel.setAttachmentStatus(FileModel.STATUS_UPLOADED);
            send(Message.obtain(handler, finishedWhat, fileModel));
        } else {
            fileModel.setAttachmentStatus(FileModel.STATUS_FAILED);
            // The error text is the message object, while the model travels in the data Bundle and
            // is read back with getFileModel.
            Message message = Message.obtain(handler, WHAT_ERROR, error == null ? "Upload failed" : error);
            Bundle data = new Bundle();
            data.putSerializable(KEY_FILE_MODEL, fileModel);
            message.setData(data);
            send(message);
        }
    }

    @Override
    protected void onCancelled(String result) {
        // The status returns to none and nothing is sent to the handler.
        fileModel.setAttachmentStatus(FileModel.STATUS_NONE);
    }

    private void send(Message message) {
        // With a null handler nothing is reported, but the model's status changes still happen.
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Stops the upload: cancels the task and drops the connection. False when it had already
     * finished.
     */
    public boolean canelHttpPost() {
        // cancel(true) interrupts the worker, but the isCancelled check runs only between chunks.
        // The disconnect breaks a write or response read that is blocked on the network.
        boolean cancelled = cancel(true);
        HttpURLConnection http = connection;
        if (http != null) {
            http.disconnect();
        }
        return cancelled;
    }
}
