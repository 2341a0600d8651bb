/*
 * Stand-in for com.alibaba.sdk.android.oss.OSSClient of the Aliyun OSS Android SDK (the real SDK
 * only talks to public aliyuncs.com hosts). An upload is a plain HTTP PUT of the file's bytes to
 *   <server>/<bucket>/<objectKey>
 * where <server> is the system property "sandbox.oss.endpoint" (e.g. the REST stand-in's root on
 * this machine), or else the endpoint given to the constructor if it is an http(s) URL. A bare host
 * name such as "oss-cn-shanghai.aliyuncs.com" is never contacted: with no server set, uploads fail
 * with a ClientException. As the real client does, each upload first asks the credential provider
 * for an STS token and signs the PUT with it (OSS header signature: "Authorization: OSS
 * <accessKeyId>:<signature>" plus "x-oss-security-token").
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class OSSClient implements OSS {

    /** OSS bucket names: 3 to 63 lower-case letters, digits and '-', not starting with '-'. */
    private static final Pattern BUCKET = Pattern.compile("[a-z0-9][a-z0-9-]{2,62}");

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;

    /**
     * The context is ignored in this stub, whereas the real client keeps it for its own use.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        // Each call in this stub makes exactly one attempt. The real client retries failed
        // requests up to its configured maximum error-retry count.
        String server = System.getProperty("sandbox.oss.endpoint");
        if (server == null || server.isEmpty()) {
            if (endpoint == null || !(endpoint.startsWith("http://") || endpoint.startsWith("https://"))) {
                throw new ClientException("No OSS server: set sandbox.oss.endpoint (" + endpoint + " is not contacted)");
            }
            server = endpoint;
        }
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        if (bucket == null || !BUCKET.matcher(bucket).matches()) {
            throw new ClientException("The bucket name is invalid: \"" + bucket + "\"");
        }
        if (key == null || key.isEmpty() || key.startsWith("/") || key.startsWith("\\")) {
            throw new ClientException("The object key is invalid: \"" + key + "\"");
        }
        File file = new File(request.getUploadFilePath() == null ? "" : request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("No file to upload: " + request.getUploadFilePath());
        }
        OSSFederationToken token = credentialProvider.getFederationToken();
        if (token == null) {
            throw new ClientException("Can't get a federation token");
        }

        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n"
                + "x-oss-security-token:" + token.getSecurityToken() + "\n"
                + "/" + bucket + "/" + key;

        HttpURLConnection connection = null;
        try {
            URL url = new URL(trimSlash(server) + "/" + bucket + "/" + encodeKey(key));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("x-oss-security-token", token.getSecurityToken());
            connection.setRequestProperty("Authorization",
                    "OSS " + token.getTempAK() + ":" + sign(token.getTempSK(), stringToSign));
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                return new PutObjectResult(status, connection.getHeaderField("ETag"));
            }
            InputStream error = connection.getErrorStream();
            String body = error == null ? "" : IOUtils.readStreamAsString(error, "utf-8");
            throw serviceException(status, body, connection.getHeaderField("x-oss-request-id"));
        } catch (IOException e) {
            throw new ClientException("Upload failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // This stub starts a new daemon thread for each upload. The real client runs async
        // requests on a shared executor and returns a task handle that can cancel or wait on the
        // upload.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result;
                try {
                    result = putObject(request);
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                    return;
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                    return;
                }
                callback.onSuccess(request, result);
            }
        }, "oss-upload");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * OSS answers with an XML <Error> (Code, Message, RequestId, HostId); a JSON {"code","message"}
     * body, as the REST stand-in sends, is read too.
     */
    private static ServiceException serviceException(int status, String body, String requestIdHeader) {
        String code = xmlTag(body, "Code");
        String message = xmlTag(body, "Message");
        try {
            JSONObject json = new JSONObject(body);
            code = json.optString("code", code);
            message = json.optString("message", message);
        } catch (JSONException e) {
            // Not JSON: the XML values stay.
        }
        String requestId = xmlTag(body, "RequestId");
        if (requestId.isEmpty() && requestIdHeader != null) {
            requestId = requestIdHeader;
        }
        if (message.isEmpty()) {
            message = "HTTP " + status;
        }
        return new ServiceException(status, message, code, requestId, xmlTag(body, "HostId"), body);
    }

    private static String xmlTag(String body, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(body);
        return m.find() ? m.group(1) : "";
    }

    private static String sign(String secret, String stringToSign) throws ClientException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ClientException("Can't sign the request: " + e.getMessage(), e);
        }
    }

    private static String trimSlash(String server) {
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** Percent-encodes each path segment of the key; '/' stays a separator. */
    private static String encodeKey(String key) throws IOException {
        StringBuilder out = new StringBuilder();
        for (String segment : key.split("/", -1)) {
            if (out.length() > 0) {
                out.append('/');
            }
            out.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return out.toString();
    }
}
