/*
 * Shared helpers of the REST stand-in's routes (stubs/server): building JSON replies, reading fields,
 * JSON-Patch style edits, paging (offset/limit and last_id) and dates, written once for all route groups.
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;

final class Rows {

    /** The page size of lists whose request names none. */
    static final int PAGE = 10;

    private Rows() {
    }

    /** An object of key/value pairs; values are JsonElements, strings, numbers, booleans or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], json(pairs[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    /** Each item mapped to JSON, as an array. */
    static <T> JsonArray map(Iterable<T> items, Function<T, ? extends JsonElement> f) {
        JsonArray array = new JsonArray();
        for (T item : items) {
            array.add(f.apply(item));
        }
        return array;
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The array under key (absent: an empty one). */
    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The numbers of an array (absent: none). */
    static List<Integer> ints(JsonArray array) {
        List<Integer> values = new ArrayList<>();
        for (JsonElement e : array == null ? new JsonArray() : array) {
            values.add(e.getAsInt());
        }
        return values;
    }

    /** The field as an int; 0 when it is absent, null or not a number. */
    static int integer(JsonObject o, String key) {
        return (int) number(o, key);
    }

    static double number(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || !e.isJsonPrimitive() ? 0 : Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** The field as text; "" when it is absent or null. */
    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Whether one of the fields holds the query text, ignoring case. */
    static boolean contains(JsonObject row, String query, String... fields) {
        for (String field : fields) {
            if (text(row, field).toLowerCase().contains(query.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    static boolean flag(JsonObject o, String key) {
        return "true".equals(text(o, key));
    }

    /** Copies the keys that from has (null ones too) to to; returns to. */
    static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        return to;
    }

    static JsonObject select(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.add(key, from.has(key) ? from.get(key) : JsonNull.INSTANCE);
        }
        return o;
    }

    /**
     * Applies JSON-Patch style ops [{op:"add"|"replace"|"remove", path:"/field", value}] to target; a path
     * outside fields is a 400.
     */
    static void patch(JsonObject target, JsonArray ops, String... fields) {
        List<String> allowed = Arrays.asList(fields);
        for (JsonElement e : ops) {
            JsonObject op = e.getAsJsonObject();
            String field = text(op, "path").replaceFirst("^/", "");
            if (!allowed.contains(field)) {
                throw bad("This field can not be changed: " + field);
            }
            if ("remove".equals(text(op, "op"))) {
                target.remove(field);
            } else {
                target.add(field, op.has("value") ? op.get("value") : JsonNull.INSTANCE);
            }
        }
    }

    /** The page after "offset" rows (absent: 0) of at most "limit" rows (absent or 0: size). */
    static <T> List<T> page(SandboxServer.Call call, List<T> rows, int size) {
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = call.intParam("limit", 0) > 0 ? call.intParam("limit", 0) : size;
        return offset >= rows.size() ? new ArrayList<>() : rows.subList(offset, Math.min(rows.size(), offset + limit));
    }

    /** Newest first (highest id first). */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingInt((JsonObject row) -> integer(row, "id")).reversed());
        return sorted;
    }

    /** Newest first, the rows older than the id in the cursor parameter (when > 0), at most size of them. */
    static List<JsonObject> before(SandboxServer.Call call, String cursor, List<JsonObject> rows, int size) {
        int last = call.intParam(cursor, 0);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject row : newestFirst(rows)) {
            if ((last <= 0 || integer(row, "id") < last) && page.size() < size) {
                page.add(row);
            }
        }
        return page;
    }

    /** The time now as stored: "yyyy-MM-dd HH:mm:ss", China time (see iso). */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /**
     * A stored time ("yyyy-MM-dd HH:mm:ss", China time) as the ISO 8601 text with offset that the app parses
     * for creation dates ("yyyy-MM-ddTHH:mm:ss+0800"); other text is returned as it is.
     */
    static String iso(String time) {
        return time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? time.replace(' ', 'T') + "+0800" : time;
    }

    /** Turns the row's stored times under keys into ISO text (iso); returns the row. */
    static JsonObject isoDate(JsonObject row, String... keys) {
        for (String key : keys) {
            if (!text(row, key).isEmpty()) {
                row.addProperty(key, iso(text(row, key)));
            }
        }
        return row;
    }

    static SandboxServer.Failure bad(String message) {
        return new SandboxServer.Failure(400, message);
    }

    static SandboxServer.Failure forbidden(String message) {
        return new SandboxServer.Failure(403, message);
    }

    /** 400 when the field is absent or empty. */
    static String required(JsonObject body, String key) {
        String value = text(body, key).trim();
        if (value.isEmpty()) {
            throw bad("Missing " + key);
        }
        return value;
    }
}
