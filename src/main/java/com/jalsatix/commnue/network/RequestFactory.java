/*
 * Sends REST requests through Volley and hands each reply back to the caller's
 * NetworkResponseInterface. Each make*Request method first checks connectivity, then builds a
 * Volley request whose anonymous subclass supplies headers from buildHeaders and decodes the body
 * with bodyText. enqueue gives every request the same settings and adds it to the one shared
 * RequestQueue, which getRequestQueue creates on first use. That queue runs each request through
 * UrlConnectionNetwork, which turns the HTTP status into a NetworkResponse or a Volley error.
 * errorListener then reduces the error to a status code for onError.
 */
package com.jalsatix.commnue.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.caltevan.akario.controller.AuthController;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's only way to the REST server. Each call queues one Volley request and answers on the
 * main thread through exactly one callback of the NetworkResponseInterface:
 * <ul>
 * <li>onSuccess with a JSONObject, JSONArray or String (the raw body), after the factory method;
 * a 2xx reply without a body counts as an empty object or array;</li>
 * <li>onError with the HTTP status, or -1 when no reply came;</li>
 * <li>onNetworkUnAvailable, without sending, when the device is offline.</li>
 * </ul>
 * method is a Volley Request.Method code (0 GET, 1 POST, 2 PUT, 3 DELETE, 7 PATCH). Every
 * request carries the signed-in user's Authorization header; a header the caller gives wins.
 * tag goes back to the callback and marks the request in the queue; tagObject is handed back
 * unchanged.
 */
public class RequestFactory {

    /**
     * Used both as the connect timeout and as the read timeout of the HttpURLConnection. With zero
     * retries set in enqueue, each request gets exactly one attempt.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Shared by every request of the process; only getRequestQueue reads or creates it.
     */
    private static RequestQueue requestQueue;

    public static JsonObjectRequest makeObjectRequest(Context context, int method, String url, JSONObject body,
                                                      NetworkResponseInterface callback, String tag,
                                                      Map<String, String> headers) {
        // Same as the full overload with a null tagObject.
        return makeObjectRequest(context, method, url, body, callback, tag, null, headers);
    }

    /**
     * @return the queued request, or null when the device is offline
     */
    public static JsonObjectRequest makeObjectRequest(final Context context, int method, String url, JSONObject body,
                                                      final NetworkResponseInterface callback, final String tag,
                                                      final Object tagObject, final Map<String, String> headers) {
        // Nothing is built or queued when offline, which is why the method can return null.
        if (!isOnline(context)) {
            postNetworkUnavailable(callback, tag, tagObject);
            return null;
        }
        // Volley's JsonObjectRequest sends body as its JSON text; a null body sends no body at
        // all.
        JsonObjectRequest request = new JsonObjectRequest(method, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null callback still sends the request, but the reply is dropped.
                        if (callback != null) {
                            callback.onSuccess(tag, tagObject, response);
                        }
                    }
                }, errorListener(callback, tag, tagObject)) {
            @Override
            public Map<String, String> getHeaders() {
                // Called by the network code when the request is sent, so the Authorization value
                // is read from the stored login at that moment rather than at creation.
                return buildHeaders(context, headers);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String text = bodyText(response);
                    // An empty or blank body becomes {}; for example, a 204 gets no data from
                    // UrlConnectionNetwork, so "" becomes an empty object. A 2xx body that is not
                    // a JSON object, such as "OK", throws JSONException instead.
                    JSONObject json = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
                    return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException | UnsupportedEncodingException e) {
                    // ParseError keeps the reply, so errorListener reports its 2xx status (e.g.
                    // 200) rather than -1.
                    return Response.error(new ParseError(response));
                }
            }
        };
        return enqueue(request, tag);
    }

    public static JsonArrayRequest makeArrayRequest(Context context, int method, String url, JSONArray body,
                                                    NetworkResponseInterface callback, String tag,
                                                    Map<String, String> headers) {
        // Same as the full overload with a null tagObject.
        return makeArrayRequest(context, method, url, body, callback, tag, null, headers);
    }

    /**
     * @return the queued request, or null when the device is offline
     */
    public static JsonArrayRequest makeArrayRequest(final Context context, int method, String url, JSONArray body,
                                                    final NetworkResponseInterface callback, final String tag,
                                                    final Object tagObject, final Map<String, String> headers) {
        if (!isOnline(context)) {
            postNetworkUnavailable(callback, tag, tagObject);
            return null;
        }
        JsonArrayRequest request = new JsonArrayRequest(method, url, body,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (callback != null) {
                            callback.onSuccess(tag, tagObject, response);
                        }
                    }
                }, errorListener(callback, tag, tagObject)) {
            @Override
            public Map<String, String> getHeaders() {
                return buildHeaders(context, headers);
            }

            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String text = bodyText(response);
                    // As for objects: blank becomes [], and a top-level JSON object here is a
                    // JSONException and so a ParseError.
                    JSONArray json = text.trim().isEmpty() ? new JSONArray() : new JSONArray(text);
                    return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException | UnsupportedEncodingException e) {
                    return Response.error(new ParseError(response));
                }
            }
        };
        return enqueue(request, tag);
    }

    public static StringRequest makeStringRequest(Context context, int method, String url,
                                                  NetworkResponseInterface callback, String tag,
                                                  Map<String, String> params, Map<String, String> headers) {
        // Same as the full overload with a null tagObject.
        return makeStringRequest(context, method, url, callback, tag, null, params, headers);
    }

    /**
     * @param params form fields sent as the body (not with GET), or null
     * @return the queued request, or null when the device is offline
     */
    public static StringRequest makeStringRequest(final Context context, int method, String url,
                                                  final NetworkResponseInterface callback, final String tag,
                                                  final Object tagObject, final Map<String, String> params,
                                                  final Map<String, String> headers) {
        if (!isOnline(context)) {
            postNetworkUnavailable(callback, tag, tagObject);
            return null;
        }
        StringRequest request = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (callback != null) {
                            callback.onSuccess(tag, tagObject, response);
                        }
                    }
                }, errorListener(callback, tag, tagObject)) {
            @Override
            public Map<String, String> getHeaders() {
                return buildHeaders(context, headers);
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these into the body; null params give no body.
                // UrlConnectionNetwork also never writes a body for GET or HEAD, even with params.
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // No parsing: any 2xx answers onSuccess with the decoded text, which is ""
                    // when there is no body.
                    return Response.success(bodyText(response), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(response));
                }
            }
        };
        return enqueue(request, tag);
    }

    private static <R, T extends Request<R>> T enqueue(T request, String tag) {
        request.setTag(tag);
        // Together with the NoCache queue, no reply is kept or served from a cache.
        request.setShouldCache(false);
        // The timeout is 15000 ms with 0 retries, so the backoff multiplier never applies. A
        // timeout ends as a TimeoutError, which has no response and therefore reaches onError with
        // -1.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
        return request;
    }

    /**
     * synchronized so that two threads making their first request at once cannot create and start
     * two queues.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // NoCache keeps nothing on disk. start() launches Volley's dispatcher threads, and the
            // default delivery posts the listeners to the main thread.
            requestQueue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
            requestQueue.start();
        }
        return requestQueue;
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // Without a ConnectivityManager the device counts as offline.
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connected network does not prove the server is reachable; such failures come back
        // later as onError with -1.
        return info != null && info.isConnected();
    }

    /**
     * Posted rather than called, so it arrives after the caller has finished (e.g. shown its wait
     * dialog), like every other answer.
     */
    private static void postNetworkUnavailable(final NetworkResponseInterface callback, final String tag,
                                               final Object tagObject) {
        if (callback == null) {
            return;
        }
        // Always the main looper, so the callback runs on the UI thread whichever thread called
        // the factory.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // isConnectedToInternet is always false here.
                callback.onNetworkUnAvailable(tag, tagObject, false);
            }
        });
    }

    private static Response.ErrorListener errorListener(final NetworkResponseInterface callback, final String tag,
                                                        final Object tagObject) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Errors thrown before any reply, such as TimeoutError and NoConnectionError,
                    // have no networkResponse, hence -1. Auth, client, server and parse errors
                    // carry the real status.
                    int status = error.networkResponse != null ? error.networkResponse.statusCode : -1;
                    callback.onError(tag, tagObject, status, error);
                }
            }
        };
    }

    private static Map<String, String> buildHeaders(Context context, Map<String, String> headers) {
        // A new map for each call, so the caller's headers map is read but never changed.
        Map<String, String> all = new HashMap<>();
        String auth = AuthController.getBasicAuth(context);
        // With no stored credentials no Authorization header is sent, rather than an empty one.
        if (!TextUtils.isEmpty(auth)) {
            all.put("Authorization", auth);
        }
        if (headers != null) {
            // Put after Authorization so that a caller's "Authorization" entry replaces the stored
            // one.
            all.putAll(headers);
        }
        return all;
    }

    /**
     * The body decoded with the charset of the reply, UTF-8 when it names none.
     */
    private static String bodyText(NetworkResponse response) throws UnsupportedEncodingException {
        if (response.data == null) {
            // Guards requests whose NetworkResponse carries no data array.
            return "";
        }
        // With "Content-Type: application/json; charset=ISO-8859-1" the bytes are read as Latin-1.
        // A charset name Java does not know throws UnsupportedEncodingException, which the callers
        // turn into a ParseError.
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }

    /**
     * Sends every request through HttpURLConnection with its own method, headers and body. Unlike
     * Volley's HurlStack it also writes the body of a DELETE, and it needs none of the Apache
     * HTTP classes that HurlStack's base class refers to.
     */
    private static class UrlConnectionNetwork implements Network {

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            // Start time for the network-time field of the NetworkResponse.
            long start = SystemClock.elapsedRealtime();
            HttpURLConnection connection = null;
            int status = -1;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                // getTimeoutMs returns the retry policy's current timeout, 15000 ms from enqueue.
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setUseCaches(false);
                connection.setDoInput(true);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }

                // The body is read before the method is chosen, because methodName needs it to
                // settle DEPRECATED_GET_OR_POST.
                byte[] body = request.getBody();
                int method = request.getMethod();
                connection.setRequestMethod(methodName(method, body));
                // HttpURLConnection turns a GET with output enabled into a POST, so GET and HEAD
                // never write a body.
                if (body != null && method != Request.Method.GET && method != Request.Method.HEAD) {
                    connection.setDoOutput(true);
                    // A Content-Type given in the headers map was already set in the loop above
                    // and is kept. Otherwise the request's own type is used, e.g. Volley's JSON
                    // content type for the JSON requests.
                    if (connection.getRequestProperty("Content-Type") == null) {
                        connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    // The output stream must be written and closed before getResponseCode sends
                    // the request and reads the reply.
                    out.close();
                }

                // Returns -1 when the reply's first line is not a valid HTTP status line.
                status = connection.getResponseCode();
                if (status == -1) {
                    throw new IOException("No valid HTTP status from " + request.getUrl());
                }
                List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    // HttpURLConnection lists the status line under a null key; it is skipped so
                    // only real header fields are passed on.
                    if (field.getKey() != null) {
                        for (String value : field.getValue()) {
                            headers.add(new Header(field.getKey(), value));
                        }
                    }
                }
                // No body is read for HEAD, 1xx, 204 No Content or 304 Not Modified, e.g. a 204
                // leaves data as an empty array.
                boolean hasBody = method != Request.Method.HEAD && status >= 200
                        && status != HttpURLConnection.HTTP_NO_CONTENT && status != HttpURLConnection.HTTP_NOT_MODIFIED;
                byte[] data = hasBody
                        ? readAll(status >= 400 ? connection.getErrorStream() : connection.getInputStream())
                        : new byte[0];
                NetworkResponse response = new NetworkResponse(status, data, false,
                        SystemClock.elapsedRealtime() - start, headers);
                if (status >= 200 && status <= 299) {
                    return response;
                }
                // Checked before the general 4xx range so that 401 and 403 become AuthFailureError
                // rather than ClientError.
                if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                    throw new AuthFailureError(response);
                }
                if (status >= 400 && status <= 499) {
                    throw new ClientError(response);
                }
                if (status >= 500) {
                    throw new ServerError(response);
                }
                // Reached by any 1xx or 3xx that was not followed as a redirect.
                throw new NetworkError(response);
            } catch (SocketTimeoutException e) {
                // SocketTimeoutException is itself an IOException, so it must be caught first or
                // it would be reported as NoConnectionError.
                throw new TimeoutError();
            } catch (IOException e) {
                // no answer at all: refused, unreachable, broken off, or a method the stack refuses
                throw new NoConnectionError(e);
            } finally {
                if (connection != null) {
                    // Runs on every path, including the thrown status errors, after the body has
                    // been fully read into data.
                    connection.disconnect();
                }
            }
        }

        private static String methodName(int method, byte[] body) {
            switch (method) {
                case Request.Method.DEPRECATED_GET_OR_POST:
                    // The legacy method code sends POST when there is a body and GET when there is
                    // none.
                    return body != null ? "POST" : "GET";
                case Request.Method.GET:
                    return "GET";
                case Request.Method.POST:
                    return "POST";
                case Request.Method.PUT:
                    return "PUT";
                case Request.Method.DELETE:
                    return "DELETE";
                case Request.Method.HEAD:
                    return "HEAD";
                case Request.Method.OPTIONS:
                    return "OPTIONS";
                case Request.Method.TRACE:
                    return "TRACE";
                case Request.Method.PATCH:
                    return "PATCH";
                default:
                    // An unknown method code is an IllegalStateException, not a VolleyError, so
                    // neither catch above handles it.
                    throw new IllegalStateException("Unknown method type " + method);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            if (in == null) {
                // A missing stream counts as an empty body.
                return new byte[0];
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            } finally {
                // The stream is closed even when a read fails midway, and the IOException still
                // propagates.
                in.close();
            }
        }
    }
}
