/*
 * State of the REST stand-in (stubs/server): users, sessions, verification codes and the seeded catalogs,
 * all in memory. Seeded from seed.json on the class path. Every other entity is a "table": an array of
 * the seed under its key, whose rows are objects with an "id" (catalog/find/where/insert/delete).
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    /** The seed as loaded; catalogs are read from it by key. */
    final JsonObject seed;
    final JsonArray users;
    /** token -> session {token, refresh_token, client_id, user_id, client:[...]} */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** purpose + ":" + identifier -> code */
    final Map<String, String> codes = new HashMap<>();
    /** Stored files by their path under /files/: file-server uploads by name, OSS objects as "cn/" + key. */
    final Map<String, SandboxServer.Page> files = new HashMap<>();
    private int nextId = 1000;

    public Store(JsonObject seed) {
        this.seed = seed;
        this.users = seed.getAsJsonArray("users");
    }

    public static Store seeded() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server: cannot read seed.json", e);
        }
    }

    synchronized int newId() {
        return nextId++;
    }

    public JsonArray catalog(String key) {
        JsonElement value = seed.get(key);
        if (value == null) {
            value = new JsonArray();
            seed.add(key, value);
        }
        return value.getAsJsonArray();
    }

    public JsonObject section(String key) {
        return seed.getAsJsonObject(key);
    }

    public JsonObject userById(int id) {
        return find("users", id);
    }

    /** The row of a table (a seed array) with this id, or null. */
    public JsonObject find(String table, int id) {
        for (JsonElement e : catalog(table)) {
            JsonElement rowId = e.getAsJsonObject().get("id");
            if (rowId != null && rowId.isJsonPrimitive() && rowId.getAsString().equals(String.valueOf(id))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The row of a table with this id; 404 when there is none. */
    public JsonObject row(String table, int id) {
        JsonObject row = find(table, id);
        if (row == null) {
            throw new SandboxServer.Failure(404, "No such item in " + table + ": " + id);
        }
        return row;
    }

    /** The rows of a table whose field equals value (compared as text), in table order. */
    public List<JsonObject> where(String table, String field, Object value) {
        return where(table, row -> is(row, field, value));
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : catalog(table)) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first row with both fields equal to the values, or null. */
    public JsonObject first(String table, String field, Object value, String field2, Object value2) {
        List<JsonObject> rows = where(table, row -> is(row, field, value) && is(row, field2, value2));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row to the table under a new id and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", newId());
        catalog(table).add(row);
        return row;
    }

    /** Removes the rows that pass the test; returns how many. */
    public int delete(String table, Predicate<JsonObject> test) {
        int removed = 0;
        for (Iterator<JsonElement> it = catalog(table).iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** Whether the row's field equals value (a JsonPrimitive, string, number or boolean), compared as text. */
    static boolean is(JsonObject row, String field, Object value) {
        JsonElement e = row.get(field);
        String text = value instanceof JsonElement && ((JsonElement) value).isJsonPrimitive()
                ? ((JsonElement) value).getAsString() : String.valueOf(value);
        return e != null && e.isJsonPrimitive() && e.getAsString().equals(text);
    }

    /** A user by login name: an email, a phone, or "phoneCode-phone". */
    public JsonObject userByLogin(String login) {
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            String phone = string(user, "phone");
            if (login.equalsIgnoreCase(string(user, "email")) || login.equals(phone)
                    || login.equals(string(user, "phone_code") + "-" + phone)) {
                return user;
            }
        }
        return null;
    }

    public JsonObject userByPhone(String phoneCode, String phone) {
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            if (phone != null && phone.equals(string(user, "phone"))
                    && (phoneCode == null || phoneCode.equals(string(user, "phone_code")))) {
                return user;
            }
        }
        return null;
    }

    /** Opens a session for the user; the reply the app stores after a login. */
    public synchronized JsonObject openSession(JsonObject user) {
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("client_id", newId());
        session.addProperty("user_id", user.get("id").getAsInt());
        sessions.put(session.get("token").getAsString(), session);

        JsonObject reply = new JsonObject();
        reply.addProperty("id", user.get("id").getAsInt());
        reply.addProperty("user_id", user.get("id").getAsInt());
        reply.addProperty("client_id", session.get("client_id").getAsInt());
        reply.addProperty("token", session.get("token").getAsString());
        reply.addProperty("refresh_token", session.get("refresh_token").getAsString());
        reply.addProperty("expires_in", 86400);
        reply.addProperty("username", string(user, "jid"));
        reply.addProperty("jid", string(user, "jid"));
        reply.addProperty("xmpp_password", string(user, "jid"));
        reply.add("name", user.get("name"));
        return reply;
    }

    public synchronized void closeSession(String authorization) {
        String[] parts = basic(authorization);
        if (parts != null) {
            sessions.remove(parts[0]);
        }
    }

    /** "Basic base64(token:client_id)" to its user, or null. */
    public synchronized JsonObject userForAuthorization(String authorization) {
        String[] parts = basic(authorization);
        JsonObject session = parts == null ? null : sessions.get(parts[0]);
        if (session == null || !session.get("client_id").getAsString().equals(parts[1])) {
            return null;
        }
        return userById(session.get("user_id").getAsInt());
    }

    /** "Basic base64(refresh_token:client_id)" to its session, or null. */
    public synchronized JsonObject sessionForRefresh(String authorization) {
        String[] parts = basic(authorization);
        if (parts == null) {
            return null;
        }
        for (JsonObject session : sessions.values()) {
            if (session.get("refresh_token").getAsString().equals(parts[0])
                    && session.get("client_id").getAsString().equals(parts[1])) {
                return session;
            }
        }
        return null;
    }

    static String[] basic(String authorization) {
        if (authorization == null) {
            return null;
        }
        String value = authorization.startsWith("Basic ") ? authorization.substring(6) : authorization;
        try {
            String decoded = new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
            int colon = decoded.lastIndexOf(':');
            return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Makes and keeps a 6-digit code; there is no SMS or mail here, so a test reads it with lastCode. */
    public synchronized String newCode(String purpose, String identifier) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        codes.put(purpose + ":" + identifier, code);
        return code;
    }

    public synchronized String lastCode(String purpose, String identifier) {
        return codes.get(purpose + ":" + identifier);
    }

    /** Checks and uses up a code. */
    public synchronized boolean useCode(String purpose, String identifier, String code) {
        String key = purpose + ":" + identifier;
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
