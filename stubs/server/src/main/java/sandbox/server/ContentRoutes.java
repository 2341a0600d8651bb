/*
 * Content routes of the REST stand-in (stubs/server): splash advertising, banners, announcements and news,
 * the file server and OSS token, and what stands in for the hosts
 * around the API: the OSS bucket, the multipart file server, stored files and the web pages.
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.AbstractMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static sandbox.server.Rows.PAGE;
import static sandbox.server.Rows.integer;
import static sandbox.server.Rows.obj;

class ContentRoutes {

    /**
     * Web page roots on this server: /mobile stands for MW/, /event-web for MU/, /order-web for MO/ and
     * /invoice-web for INV/; URLs in replies use them. InstanceModel gives every root as the bare base,
     * so the bare page names (WEB_PAGES) answer without a root too.
     */
    private static final String WEB_ROOTS = "/(mobile|event-web|order-web|invoice-web)(/.*)?";
    private static final String WEB_PAGES = "/(recharge|vip|protocol|about|news|order|evaluate|book|event|longrent|home"
            + "|service|expert|room|invoice|beans|invite)";

    static void register(SandboxServer s, Store store) {
        content(s, store);
        files(s, store);
        s.on("GET", WEB_ROOTS, ContentRoutes::page);
        s.on("GET", WEB_PAGES, ContentRoutes::page);
    }

    private static void content(SandboxServer s, Store store) {
        s.on("GET", "/commnue/client/commercial/screens", call -> {
            JsonArray screens = store.section("commercial").getAsJsonArray("screens");
            return screens.size() == 0 ? new JsonObject() : screens.get(0);
        });
        s.on("GET", "/client/banners", call -> store.section("commercial").get("banners"));
        s.on("GET", "/client/banners/(\\d+)", call -> byId(store.section("commercial").getAsJsonArray("banners"),
                call.intGroup(1)));
        for (String list : new String[]{"announcements", "news"}) {
            s.on("GET", "/client/" + list, call -> Rows.map(Rows.page(call,
                    Rows.newestFirst(Rows.list(store.catalog(list))), PAGE), ContentRoutes::dated));
            s.on("GET", "/client/" + list + "/(\\d+)", call -> dated(store.row(list, call.intGroup(1))));
        }
    }

    private static void files(SandboxServer s, Store store) {
        s.on("GET", "/fileserver", call -> obj("bucket", "commnue", "host", "{base}/files/cn"));
        // Temporary OSS keys for the signed-in user; the OSS stand-in below takes any.
        s.on("GET", "/plugins/fileServer/fileservice/sts", call -> {
            call.user();
            return obj("accessKeyId", "STS.sandbox", "accessKeySecret", UUID.randomUUID().toString(),
                    "securityToken", UUID.randomUUID().toString(), "expiration",
                    Instant.now().plusSeconds(3600).toString());
        });
        // The OSS endpoint setting points at {base}/oss: objects are PUT to /oss/<bucket>/<key> and read back
        // there or at the public image root {base}/files/cn/<key>.
        s.on("PUT", "/oss/([a-z0-9][a-z0-9-]{2,62})/(.+)", call -> {
            if (call.raw.length == 0) {
                throw Rows.bad("Empty object");
            }
            String type = call.header("Content-Type");
            store.files.put("cn/" + call.group(2), new SandboxServer.Page(call.raw,
                    type == null ? "application/octet-stream" : type));
            return new JsonObject();
        });
        s.on("GET", "/oss/([a-z0-9][a-z0-9-]{2,62})/(.+)", call -> file(store, "cn/" + call.group(2)));
        // FileModelController's multipart uploads (part "file"); InstanceModel sends them to /files/upload.
        s.on("POST", "/(fileserver|files)/upload", call -> {
            call.user();
            Map.Entry<String, byte[]> part = filePart(call);
            String name = store.newId() + "-" + part.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
            String type = URLConnection.guessContentTypeFromName(name);
            SandboxServer.Page file = new SandboxServer.Page(part.getValue(),
                    type == null ? "application/octet-stream" : type);
            store.files.put(name, file);
            // An avatar upload (url_from "avatar") becomes the avatar of its target ("person" + user id in jid),
            // served where AvatarURLController looks: {base}/files/cn/<type>/<id>/avatar_<size>.jpg.
            if ("avatar".equals(formField(call, "url_from"))) {
                for (String size : new String[]{"small", "medium", "large"}) {
                    store.files.put("cn/" + formField(call, "target_type") + "/" + formField(call, "jid")
                            + "/avatar_" + size + ".jpg", file);
                }
            }
            return obj("url", "{base}/files/" + name);
        });
        s.on("GET", "/files/(.+)", call -> file(store, call.group(1)));
    }

    private static SandboxServer.Page file(Store store, String name) {
        SandboxServer.Page file = store.files.get(name);
        if (file == null) {
            throw new SandboxServer.Failure(404, "No such file: " + name);
        }
        return file;
    }

    /**
     * The file name and bytes of the "file" part of a multipart/form-data body (read as ISO-8859-1 text, so
     * the bytes come back unchanged).
     */
    private static Map.Entry<String, byte[]> filePart(SandboxServer.Call call) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)")
                .matcher(String.valueOf(call.header("Content-Type")));
        if (!boundary.find()) {
            throw Rows.bad("Expected multipart/form-data");
        }
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"")
                    .matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find()) {
                String data = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                return new AbstractMap.SimpleEntry<>(name.group(1).isEmpty() ? "file" : name.group(1),
                        data.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        throw Rows.bad("No file part");
    }

    /** The value of a text field of a multipart/form-data body, or null. */
    private static String formField(SandboxServer.Call call, String field) {
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        Matcher value = Pattern.compile("name=\"" + Pattern.quote(field) + "\"\r\n\r\n([^\r]*)\r\n").matcher(body);
        return value.find() ? new String(value.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)
                : null;
    }

    /**
     * A plain page naming its path and query, served for every web page the app opens. Its links call the app's
     * JavaScript bridge (window.sandboxObject of FragmentWebView) as the real pages do: paying the order or top-up
     * the page is about, sharing, the location, the login prompt, a native screen, a picture, back and close.
     */
    private static Object page(SandboxServer.Call call) {
        String query = call.query.isEmpty() ? "(no query)" : String.valueOf(call.query);
        String title = escape(call.path);
        StringBuilder links = new StringBuilder();
        String order = call.param("orderid");
        if (order != null && order.matches("\\d+")) {
            link(links, "Pay with Alipay", "onOrderPayment('alipay'," + order + ")");
            link(links, "Pay from my balance", "passwordPayment('{\"channel\":\"account\"}',location.origin+'/client/orders/"
                    + order + "/pay',location.origin+'/mobile/order?ptype=success&orderid=" + order + "','Paid')");
        }
        if (call.path.endsWith("/recharge")) {
            link(links, "Top up 100 with Alipay", "onRechargePayment('alipay',100)");
        }
        link(links, "Share this page", "needShare(true)");
        link(links, "Where am I", "showMessage(sandboxObject.getCurrentLocationOfUser())");
        link(links, "Log in", "showLoginDialog()");
        link(links, "A service", "openBusinessById('1')");
        link(links, "Send a picture", "getPicture('onPicture','avatar')");
        link(links, "Back closes this page", "backToClose()");
        link(links, "My orders", "goBackToOrderList()");
        return new SandboxServer.Page(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title><script>function getShareObject(){return JSON.stringify({url:location.href,"
                + "title:document.title,description:'',imgurl:location.origin+'/files/placeholder.png'});}"
                + "function onPicture(url){document.getElementById('picture').src=url;}</script></head><body><h1>"
                + title + "</h1><p>" + escape(query) + "</p><ul>" + links + "</ul><img id=\"picture\" alt=\"\">"
                + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** A link that calls the bridge (the call is JavaScript on window.sandboxObject). */
    private static void link(StringBuilder links, String text, String call) {
        links.append("<li><a href=\"javascript:sandboxObject.").append(escape(call)).append("\">").append(escape(text))
                .append("</a></li>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A copy of a notice or news row with its creation date as the app reads it. */
    private static JsonObject dated(JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.addProperty("creation_date", Rows.iso(Rows.text(row, "creation_date")));
        return copy;
    }

    private static JsonObject byId(JsonArray rows, int id) {
        for (JsonObject row : Rows.list(rows)) {
            if (integer(row, "id") == id) {
                return row;
            }
        }
        throw new SandboxServer.Failure(404, "No such item: " + id);
    }
}
