/*
 * The endpoints of the REST stand-in (stubs/server), grouped as the app's requests are (see the README).
 * Paths are those the app builds on InstanceModel's roots, which all point at this server. The other groups
 * (ProfileRoutes, SocialRoutes, PlacesRoutes, CommerceRoutes, ExpertRoutes, ContentRoutes) register from here.
 * Roots chosen on this server for what is not the REST API: web pages under /mobile (MW/),
 * /event-web (MU/), /order-web (MO/) and /invoice-web (INV/), and under the bare page names as well, since
 * InstanceModel gives every root as the base; the OSS endpoint at /oss; the multipart file server at
 * /fileserver/upload (and /files/upload, InstanceModel's); stored files and images under /files/.
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static sandbox.server.Store.string;

class Routes {

    static void register(SandboxServer s, Store store) {
        auth(s, store);
        account(s, store);
        catalogs(s, store);
        ProfileRoutes.register(s, store);
        SocialRoutes.register(s, store);
        PlacesRoutes.register(s, store);
        CommerceRoutes.register(s, store);
        ExpertRoutes.register(s, store);
        ContentRoutes.register(s, store);
    }

    private static void auth(SandboxServer s, Store store) {
        s.on("POST", "/client/auth/user_check", call -> {
            JsonObject body = call.object();
            JsonObject user = body.has("email") ? store.userByLogin(string(body, "email"))
                    : store.userByPhone(string(body, "phone_code"), string(body, "phone"));
            JsonObject reply = new JsonObject();
            reply.addProperty("exists", user != null);
            return reply;
        });
        s.on("POST", "/client/auth/login", call -> {
            String[] login = Store.basic(call.header("sandboxclientauthorization"));
            JsonObject user = login == null ? null : store.userByLogin(login[0]);
            if (user == null || !login[1].equalsIgnoreCase(string(user, "password"))) {
                throw new SandboxServer.Failure(401, "Wrong account or password");
            }
            return store.openSession(user);
        });
        s.on("POST", "/client/thirdparty/oauth/login", call -> {
            JsonObject body = call.object();
            String code = body.has("wechat") && body.get("wechat").isJsonObject()
                    ? string(body.getAsJsonObject("wechat"), "code") : null;
            for (JsonElement user : store.users) {
                if (code != null && code.equals(string(user.getAsJsonObject(), "wechat_code"))) {
                    return store.openSession(user.getAsJsonObject());
                }
            }
            throw new SandboxServer.Failure(400, "This WeChat account is not bound to a user");
        });
        s.on("GET", "/client/thirdparty/wechat/sns/userinfo", call -> {
            String code = string(call.user(), "wechat_code");
            if (code == null) {
                throw new SandboxServer.Failure(400, "This WeChat account is not bound to a user");
            }
            // WeChat's profile of the bound code (seed "wechat_profiles", by code); a code it doesn't hold gets
            // WeChat's own error reply, no profile.
            if (store.section("wechat_profiles").has(code)) {
                return store.section("wechat_profiles").get(code);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errcode", 40003);
            reply.addProperty("errmsg", "WeChat is not available");
            return reply;
        });
        s.on("POST", "/client/auth/refresh", call -> {
            JsonObject session = store.sessionForRefresh(call.header("Authorization"));
            if (session == null) {
                throw new SandboxServer.Failure(401, "The session has expired");
            }
            store.sessions.remove(session.get("token").getAsString());
            return store.openSession(store.userById(session.get("user_id").getAsInt()));
        });
        s.on("GET", "/client/auth/password", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("has_password", string(call.user(), "password") != null);
            return reply;
        });
        s.on("POST", "/client/auth/logout", call -> {
            store.closeSession(call.header("Authorization"));
            return new JsonObject();
        });

        // Registration: submit makes a code; verify with a password creates the user and signs in.
        s.on("POST", "/client/user/register/submit", call -> {
            store.newCode("register", identifier(call.object()));
            return new JsonObject();
        });
        s.on("POST", "/client/user/register/verify", call -> {
            JsonObject body = call.object();
            String id = identifier(body);
            if (!body.has("password")) {
                if (!id.equals("") && !codeMatches(store, "register", id, string(body, "code"))) {
                    throw new SandboxServer.Failure(400, 400010, "Wrong verification code");
                }
                JsonObject user = registered(store, body);
                JsonObject reply = new JsonObject();
                if (user != null && body.has("wechat")) {
                    // The WeChat code is bound to the existing account, which is signed in.
                    store.useCode("register", id, string(body, "code"));
                    bindWechat(user, body);
                    reply = store.openSession(user);
                }
                reply.addProperty("registered", user != null);
                return reply;
            }
            String inviter = string(body, "inviter_phone");
            if (inviter != null && !inviter.isEmpty() && store.userByPhone(null, inviter) == null) {
                throw new SandboxServer.Failure(400, 400008, "The inviter is not a user");
            }
            if (!store.useCode("register", id, string(body, "code"))) {
                throw new SandboxServer.Failure(400, 400010, "Wrong verification code");
            }
            if (registered(store, body) != null) {
                throw new SandboxServer.Failure(400, 400010, "This account is already registered");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", store.newId());
            for (String key : new String[]{"phone", "phone_code", "email", "password"}) {
                if (body.has(key)) {
                    user.add(key, body.get(key));
                }
            }
            user.addProperty("jid", "user" + user.get("id").getAsInt());
            user.addProperty("name", "");
            bindWechat(user, body);
            store.users.add(user);
            JsonObject reply = store.openSession(user);
            reply.add("bean_user_register", CommerceRoutes.award(store, user, "register").get("change_amount"));
            return reply;
        });

        // Forgotten password: submit makes a code, verify trades it for a one-time token, reset sets it.
        s.on("POST", "/client/user/password/forget/submit", call -> {
            JsonObject body = call.object();
            if (registered(store, body) == null) {
                throw new SandboxServer.Failure(404, "No such account");
            }
            store.newCode("reset", identifier(body));
            return new JsonObject();
        });
        s.on("POST", "/client/user/password/forget/verify", call -> {
            JsonObject body = call.object();
            JsonObject user = registered(store, body);
            if (user == null || !store.useCode("reset", identifier(body), string(body, "code"))) {
                throw new SandboxServer.Failure(400, "Wrong verification code");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("token", store.newCode("reset_token", user.get("id").getAsString()) + "-"
                    + user.get("id").getAsInt());
            return reply;
        });
        s.on("POST", "/client/user/password/forget/reset", call -> {
            JsonObject body = call.object();
            String token = string(body, "token");
            String userId = token == null ? "" : token.substring(token.indexOf('-') + 1);
            if (token == null || !store.useCode("reset_token", userId, token.substring(0, token.indexOf('-')))) {
                throw new SandboxServer.Failure(400, "The reset token is not valid");
            }
            store.userById(Integer.parseInt(userId)).add("password", body.get("password"));
            return new JsonObject();
        });

        // Binding a phone or an email to the signed-in account.
        s.on("POST", "/client/user/(phone|email)/bind/submit", call -> {
            call.user();
            store.newCode("bind_" + call.group(1), identifier(call.object()));
            return new JsonObject();
        });
        s.on("POST", "/client/user/(phone|email)/bind/verify", call -> {
            JsonObject user = call.user();
            JsonObject body = call.object();
            if (!store.useCode("bind_" + call.group(1), identifier(body), string(body, "code"))) {
                throw new SandboxServer.Failure(400, "Wrong verification code");
            }
            for (String key : new String[]{"phone", "phone_code", "email"}) {
                if (body.has(key)) {
                    user.add(key, body.get(key));
                }
            }
            return new JsonObject();
        });
    }

    private static void account(SandboxServer s, Store store) {
        s.on("GET", "/client/user/account", call -> {
            JsonObject user = call.user();
            JsonObject reply = new JsonObject();
            for (String key : new String[]{"id", "name", "email", "phone"}) {
                reply.add(key, user.get(key));
            }
            return reply;
        });
        s.on("GET", "/client/user/account/balance", call -> balance(call.user(), "balance"));
        s.on("GET", "/client/user/invoice/balance", call -> balance(call.user(), "invoice_balance"));
        s.on("PATCH", "/client/user/client", call -> {
            call.user();
            return new JsonArray();
        });
        s.on("GET", "/client/user/profile/basic", call -> profile(store, call));
        s.on("GET", "/client/user/profile", call -> profile(store, call));
        s.on("PATCH", "/client/user/profile/basic", call -> {
            JsonObject user = call.user();
            for (JsonElement e : call.array()) {
                JsonObject op = e.getAsJsonObject();
                user.add(string(op, "path").substring(1), op.get("value"));
            }
            return new JsonArray();
        });
        s.on("POST", "/client/user/profile", call -> {
            JsonObject user = call.user();
            int id = user.get("id").getAsInt();
            for (java.util.Map.Entry<String, JsonElement> e : call.object().entrySet()) {
                String key = e.getKey();
                if (key.equals("hobby_ids")) {
                    ProfileRoutes.addHobbies(store, id, e.getValue().getAsJsonArray());
                } else if (key.equals("experiences") || key.equals("educations") || key.equals("portfolios")) {
                    SocialRoutes.addRows(store, key, "user_id", id, e.getValue().getAsJsonArray(),
                            key.equals("portfolios") ? ProfileRoutes.PORTFOLIO : ProfileRoutes.DETAIL);
                } else if (!key.equals("id") && !key.equals("password")) {
                    user.add(key.equals("linkedIn") ? "linkedin" : key, e.getValue());
                }
            }
            return Profiles.of(store, user, user);
        });
    }

    private static void catalogs(SandboxServer s, Store store) {
        s.on("GET", "/menus", call -> {
            JsonElement menus = store.section("menus").get(call.param("position"));
            if (menus == null) {
                throw new SandboxServer.Failure(404, "No menu for this position");
            }
            return ExpertRoutes.expertEntry(store, menus.deepCopy(), call.viewer());
        });
        s.on("GET", "/phonecode/lists", call -> store.catalog("phone_codes"));
        s.on("GET", "/features", call -> store.catalog("features"));
        // App releases (seed "app_versions"): /apps lists the newest of each platform; /version_check and
        // /app_version_check offer the newest Android one when it is newer than the version asked about, else {}
        // (no update).
        s.on("GET", "/apps", call -> {
            JsonArray apps = new JsonArray();
            for (String platform : new String[]{"android", "ios"}) {
                JsonObject latest = latestRelease(store, platform);
                if (latest != null) {
                    apps.add(Rows.obj("platform", platform, "version", latest.get("version"), "url", latest.get("url")));
                }
            }
            return apps;
        });
        s.on("GET", "/(version_check|app_version_check)", call -> {
            JsonObject latest = latestRelease(store, "android");
            if (latest == null || compareVersions(string(latest, "version"), call.param("version")) <= 0) {
                return new JsonObject();
            }
            return Rows.obj("is_force", latest.get("is_force"), "notification", latest.get("notification"),
                    "download_url", latest.get("url"));
        });
        s.on("GET", "/downloads/(.+\\.apk)", call -> new SandboxServer.Page(utf8("APK " + call.group(1)),
                "application/vnd.android.package-archive"));
        s.on("GET", "/commnue/client/commercial/(banners|middles|micros)",
                call -> store.section("commercial").get(call.group(1)));
        s.on("GET", "/commnue/client/events/hot", call -> store.catalog("hot_events"));
        s.on("GET", "/(user/avatar|user/background)/attachments", call -> {
            JsonArray images = new JsonArray();
            JsonObject image = new JsonObject();
            image.addProperty("content", "{base}/files/placeholder.png");
            images.add(image);
            return images;
        });
        s.on("GET", "/files/placeholder.png", call -> new SandboxServer.Page(PLACEHOLDER_PNG, "image/png"));
    }

    /** An 8x8 light grey PNG that image downloads get. */
    static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR4nGO4ce/Ff3yYYWQoAAA1IedBAsr2+AAAAABJRU5ErkJggg==");

    private static JsonObject profile(Store store, SandboxServer.Call call) {
        JsonObject me = call.user();
        JsonObject user = null;
        String jid = call.param("xmpp_username");
        if (jid != null) {
            for (JsonElement e : store.users) {
                if (jid.equals(string(e.getAsJsonObject(), "jid"))) {
                    user = e.getAsJsonObject();
                }
            }
        } else {
            user = store.userById(call.intParam("user_id", -1));
        }
        if (user == null) {
            throw new SandboxServer.Failure(404, "No such user");
        }
        if (user != me && call.path.equals("/client/user/profile")) {
            // Visitors of a full profile are listed by /client/members/visitor.
            int viewed = user.get("id").getAsInt();
            store.delete("profile_views",
                    row -> Store.is(row, "user_id", viewed) && Store.is(row, "viewer_id", me.get("id")));
            store.insert("profile_views", Rows.obj("user_id", viewed, "viewer_id", me.get("id")));
        }
        return Profiles.of(store, user, me);
    }

    private static JsonObject balance(JsonObject user, String key) {
        JsonObject reply = new JsonObject();
        reply.addProperty("balance", user.has(key) ? user.get(key).getAsDouble() : 0);
        return reply;
    }

    /** The account a registration, reset or bind call names: its email, or its phone. */
    static String identifier(JsonObject body) {
        String email = string(body, "email");
        return email != null && !email.isEmpty() ? email : String.valueOf(string(body, "phone"));
    }

    /** Keeps the WeChat code a registration call carries ({"wechat": {"code"}}) as the account's WeChat binding. */
    private static void bindWechat(JsonObject user, JsonObject body) {
        if (body.has("wechat") && body.get("wechat").isJsonObject()) {
            user.addProperty("wechat_code", string(body.getAsJsonObject("wechat"), "code"));
        }
    }

    /** The release of the platform with the highest version, or null. */
    private static JsonObject latestRelease(Store store, String platform) {
        JsonObject latest = null;
        for (JsonObject row : store.where("app_versions", "platform", platform)) {
            if (latest == null || compareVersions(string(row, "version"), string(latest, "version")) > 0) {
                latest = row;
            }
        }
        return latest;
    }

    /** Compares dotted versions ("1.0.10" > "1.0.9") part by part as numbers; a missing version is the lowest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = versionPart(x, i);
            int q = versionPart(y, i);
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return Integer.compare(x.length, y.length);
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static JsonObject registered(Store store, JsonObject body) {
        String email = string(body, "email");
        return email != null && !email.isEmpty() ? store.userByLogin(email)
                : store.userByPhone(string(body, "phone_code"), string(body, "phone"));
    }

    private static boolean codeMatches(Store store, String purpose, String id, String code) {
        return code != null && code.equals(store.lastCode(purpose, id));
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
