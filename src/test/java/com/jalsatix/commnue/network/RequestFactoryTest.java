/*
 * Exercises RequestFactory's object, array and string requests against a real HTTP server on the
 * loopback address. Each test builds a request with a Recorder as its callback, and await idles
 * the main looper until the Recorder reports an answer. The test then asserts on what was
 * captured: the parsed response, the tag and tag object handed through, the status and VolleyError
 * of a failure, or the offline flag. The /echo handler writes what arrived into three fields, so a
 * test can also check the method, body and header that were sent.
 */
package com.jalsatix.commnue.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestFactoryTest {

    private HttpServer server;
    private String root;
    private Context context;
    /**
     * These three fields are written by the server's handler thread and read by the test thread,
     * hence volatile; each stays null until /echo is hit.
     */
    private volatile String seenMethod;
    private volatile String seenBody;
    private volatile String seenHeader;

    @Before
    public void startServer() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; the second 0 asks for the default connection
        // backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        reply("/object", 200, "{\"name\":\"Ada\"}");
        reply("/array", 200, "[1,2,3]");
        // A non-ASCII text, used to check that the string request decodes the body as UTF-8.
        reply("/text", 200, "\u4e2d\u6587 text");
        // Empty body; send turns it into a reply with no body at all.
        reply("/empty", 200, "");
        reply("/error", 400, "{\"code\":400001,\"message\":\"bad input\"}");
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                seenMethod = exchange.getRequestMethod();
                seenBody = read(exchange.getRequestBody());
                seenHeader = exchange.getRequestHeaders().getFirst("X-Test");
                send(exchange, 200, "{}");
            }
        });
        server.start();
        // The real port is known only after the server is bound, so the root URL is built here.
        root = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void objectRequestAnswersWithTheObjectTagAndTagObject() throws Exception {
        Recorder recorder = new Recorder();
        Object tagObject = new Object();
        // The eight-argument overload adds headers (null here); the tag object must come back as
        // the same instance.
        RequestFactory.makeObjectRequest(context, Request.Method.GET, root + "/object", null,
                recorder, "tag_object", tagObject, null);
        await(recorder);

        assertEquals("Ada", ((JSONObject) recorder.response).getString("name"));
        assertEquals("tag_object", recorder.tag);
        assertSame(tagObject, recorder.tagObject);
    }

    @Test
    public void arrayRequestIsReturnedAndAnswersWithTheArray() {
        Recorder recorder = new Recorder();
        JsonArrayRequest request = RequestFactory.makeArrayRequest(context, Request.Method.GET, root + "/array",
                null, recorder, "tag_array", null);
        assertNotNull(request);
        await(recorder);

        assertEquals(3, ((JSONArray) recorder.response).length());
    }

    @Test
    public void stringRequestAnswersWithTheRawBodyAsUtf8() {
        Recorder recorder = new Recorder();
        RequestFactory.makeStringRequest(context, Request.Method.GET, root + "/text", recorder, "tag_text", null, null);
        await(recorder);

        assertEquals("\u4e2d\u6587 text", recorder.response);
    }

    @Test
    public void emptySuccessBodyOfAnObjectRequestIsAnEmptyObject() {
        Recorder recorder = new Recorder();
        // The seven-argument overload with a null body. An empty success body must reach onSuccess
        // as an empty JSONObject, not as an error.
        RequestFactory.makeObjectRequest(context, Request.Method.DELETE, root + "/empty", null, recorder, "tag", null);
        await(recorder);

        assertEquals(0, ((JSONObject) recorder.response).length());
    }

    @Test
    public void httpErrorGoesToOnErrorWithTheStatusAndBody() throws Exception {
        Recorder recorder = new Recorder();
        RequestFactory.makeObjectRequest(context, Request.Method.POST, root + "/error", new JSONObject(),
                recorder, "tag_error", null);
        await(recorder);

        assertEquals(400, recorder.status);
        // The raw error body is reached through the VolleyError's networkResponse.
        String body = new String(recorder.error.networkResponse.data, StandardCharsets.UTF_8);
        assertEquals("bad input", new JSONObject(body).getString("message"));
    }

    @Test
    public void noAnswerGoesToOnErrorWithMinusOne() throws IOException {
        // Binding port 0 and closing the socket yields a port with nothing listening. The
        // connection is refused, no HTTP status exists, and the callback gets -1.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        Recorder recorder = new Recorder();
        RequestFactory.makeStringRequest(context, Request.Method.GET, "http://127.0.0.1:" + closedPort + "/x",
                recorder, "tag", null, null);
        await(recorder);

        assertEquals(-1, recorder.status);
    }

    @Test
    public void deleteSendsItsBodyAndTheCallersHeaders() throws Exception {
        Recorder recorder = new Recorder();
        JSONObject body = new JSONObject().put("object", "expert").put("objectId", "7");
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Test", "yes");
        // DELETE with a body; the echo handler reads it back, showing the body and the extra
        // header are sent even for DELETE.
        RequestFactory.makeObjectRequest(context, Request.Method.DELETE, root + "/echo", body,
                recorder, "tag_delete", null, headers);
        await(recorder);

        assertEquals("DELETE", seenMethod);
        assertEquals("7", new JSONObject(seenBody).getString("objectId"));
        assertEquals("yes", seenHeader);
    }

    @Test
    public void offlineAnswersNetworkUnavailableWithoutSending() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity check reports offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Recorder recorder = new Recorder();
        Object request = RequestFactory.makeObjectRequest(context, Request.Method.POST, root + "/echo",
                new JSONObject(), recorder, "tag_offline", null);

        assertNull(request);
        // The offline answer is not delivered inside the factory call; it arrives only when the
        // looper runs, after the caller got null.
        assertFalse("answered before the caller went on", recorder.done);
        await(recorder);
        assertTrue(recorder.offline);
        // Still null: nothing reached the server.
        assertNull(seenMethod);
    }

    /** Runs the main looper until the callback came, for at most ten seconds. */
    private static void await(Recorder recorder) {
        // 500 rounds with a 20 ms sleep give the ten seconds. Each idle runs whatever has been
        // posted to the main looper, where the callbacks arrive.
        for (int i = 0; i < 500 && !recorder.done; i++) {
            shadowOf(getMainLooper()).idle();
            // Skips the sleep once the answer is in, so a quick reply costs no wait.
            if (!recorder.done) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of dropping it; the loop goes on.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Fails here if nothing came in time, so later assertions never read an empty Recorder.
        assertTrue("no callback", recorder.done);
    }

    private void reply(String path, final int status, final String body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Reads the request body before answering, so the client's upload is consumed
                // whatever the path.
                read(exchange.getRequestBody());
                send(exchange, status, body);
            }
        });
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // For HttpServer, -1 means no body and 0 would mean a chunked body of unknown length, so
        // an empty reply must use -1.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        // Writing zero bytes does nothing; closing the stream ends the exchange.
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Reads in 1 KB chunks until the stream returns -1.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Implements every callback of NetworkResponseInterface. Each one ends in answer, so one done
     * flag covers success, error and offline.
     */
    private static class Recorder implements NetworkResponseInterface {
        /**
         * Volatile and set last in answer, so a thread that sees it true also sees the fields
         * written before it.
         */
        volatile boolean done;
        boolean offline;
        String tag;
        Object tagObject;
        Object response;
        /**
         * Status from onError: the HTTP code, or -1 when nothing answered.
         */
        int status;
        VolleyError error;

        @Override
        public void onSuccess(String tag, Object tagObject, JSONArray response) {
            answer(tag, tagObject, response);
        }

        @Override
        public void onSuccess(String tag, Object tagObject, JSONObject response) {
            answer(tag, tagObject, response);
        }

        @Override
        public void onSuccess(String tag, Object tagObject, String response) {
            answer(tag, tagObject, response);
        }

        @Override
        public void onError(String tag, Object tagObject, int statusCode, VolleyError error) {
            this.status = statusCode;
            this.error = error;
            answer(tag, tagObject, null);
        }

        @Override
        public void onNetworkUnAvailable(String tag, Object tagObject, boolean isConnectedToInternet) {
            offline = true;
            answer(tag, tagObject, null);
        }

        private void answer(String tag, Object tagObject, Object response) {
            this.tag = tag;
            this.tagObject = tagObject;
            this.response = response;
            done = true;
        }
    }
}
