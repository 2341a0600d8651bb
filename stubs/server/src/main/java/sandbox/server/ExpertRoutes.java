/*
 * Expert ("master") and identity routes of the REST stand-in (stubs/server): the expert fields, list and
 * detail, expert orders and remarks, the caller's own expert application, and the
 * identity authentication that feeds it and the member card. Paths of the missing request classes
 * are those MasterRequests builds.
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static sandbox.server.Rows.PAGE;
import static sandbox.server.Rows.integer;
import static sandbox.server.Rows.map;
import static sandbox.server.Rows.obj;
import static sandbox.server.Rows.text;

class ExpertRoutes {

    private static final String[] APPLICATION = {"name", "gender", "credential_no", "phone", "email", "photo",
            "preview", "identity", "introduction", "description", "province_id", "city_id", "district_id"};
    private static final String[] UPDATE = {"is_service", "base_price", "photo", "preview", "identity", "introduction",
            "description", "province_id", "city_id", "district_id"};
    /** Failed identity checks allowed (400001 while some remain, 400002 after). */
    private static final int ID_TRIES = 3;

    static void register(SandboxServer s, Store store) {
        experts(s, store);
        myExpert(s, store);
        identity(s, store);
    }

    private static void experts(SandboxServer s, Store store) {
        s.on("GET", "/commnue/client/experts/types", call -> store.catalog("expert_fields"));
        s.on("GET", "/commnue/client/experts", call -> {
            int field = call.intParam("field", -1);
            List<JsonObject> rows = store.where("experts", row -> listed(row) && PlacesRoutes.inPlace(call, row)
                    && (field < 0 || Rows.ints(row.getAsJsonArray("field_ids")).contains(field)));
            return map(Rows.page(call, PlacesRoutes.sorted(call, rows), PAGE), row -> item(store, row));
        });
        s.on("GET", "/commnue/client/experts/(\\d+)", call -> {
            JsonObject expert = store.row("experts", call.intGroup(1));
            JsonObject me = call.viewer();
            if (!listed(expert) && (me == null || !Store.is(expert, "user_id", me.get("id")))) {
                throw new SandboxServer.Failure(404, "No such expert");
            }
            expert.addProperty("view_count", integer(expert, "view_count") + 1);
            JsonObject detail = Rows.select(expert, "id", "user_id", "name", "identity", "introduction", "description",
                    "photo", "preview", "base_price", "view_count", "banned", "is_service");
            detail.addProperty("city_name", place(store, expert, "city_id"));
            detail.addProperty("district_name", place(store, expert, "district_id"));
            detail.addProperty("wx_share_url", "{base}/mobile/expert?id=" + expert.get("id"));
            detail.addProperty("xmpp_username", text(store.row("users", integer(expert, "user_id")), "jid"));
            JsonObject order = me == null ? null : pendingOrder(store, integer(expert, "id"), integer(me, "id"));
            detail.addProperty("order_id", order == null ? "" : text(order, "id"));
            detail.addProperty("is_favorite", me != null
                    && CommerceRoutes.favorite(store, integer(me, "id"), "expert", integer(expert, "id")) != null);
            detail.add("expert_fields", fields(store, expert));
            return detail;
        });
        s.on("POST", "/commnue/client/experts/(\\d+)/orders", call -> {
            int me = call.userId();
            JsonObject expert = store.row("experts", call.intGroup(1));
            if (!listed(expert) || !Rows.flag(expert, "is_service") || Store.is(expert, "user_id", me)) {
                throw Rows.bad(Store.is(expert, "user_id", me) ? "You can not order from yourself"
                        : "This expert takes no orders");
            }
            JsonObject order = pendingOrder(store, integer(expert, "id"), me);
            if (order == null) {
                order = store.insert("expert_orders", obj("expert_id", expert.get("id"), "user_id", me,
                        "status", "pending", "creation_date", Rows.now(), "completed_date", "", "cancelled_date", "",
                        "remarks", new JsonArray()));
                expert.addProperty("order_count", integer(expert, "order_count") + 1);
            }
            return obj("id", text(order, "id"));
        });
    }

    private static void myExpert(SandboxServer s, Store store) {
        s.on("GET", "/commnue/client/experts/my/idcard", call -> {
            JsonObject identity = call.user().getAsJsonObject("identity");
            if (identity == null || !Store.is(identity, "status", "authed")) {
                throw new SandboxServer.Failure(404, "Your identity is not authenticated");
            }
            return obj("real_name", identity.get("name"), "credential_no", identity.get("credential_no"));
        });
        s.on("GET", "/commnue/client/experts/my", call -> {
            JsonObject expert = mine(store, call);
            JsonObject info = Rows.select(expert, "id", "status", "name", "gender", "credential_no", "phone", "email",
                    "photo", "preview", "identity", "introduction", "description", "base_price", "province_id",
                    "city_id", "district_id", "is_service");
            info.add("expert_fields", fields(store, expert));
            return info;
        });
        // A new application waits for review (status "pending"); PUT edits it or the approved record.
        s.on("POST", "/commnue/client/experts/my", call -> {
            int me = call.userId();
            if (!store.where("experts", "user_id", me).isEmpty()) {
                throw Rows.bad("You have already applied");
            }
            JsonObject body = call.object();
            for (String key : new String[]{"name", "credential_no", "phone", "identity"}) {
                Rows.required(body, key);
            }
            JsonObject expert = Rows.copy(body, obj("user_id", me, "status", "pending", "banned", false,
                    "is_service", false, "base_price", 0, "view_count", 0, "order_count", 0), APPLICATION);
            expert.add("field_ids", fieldIds(store, body));
            return Rows.select(store.insert("experts", expert), "id", "status");
        });
        s.on("PUT", "/commnue/client/experts/my", call -> {
            JsonObject expert = mine(store, call);
            JsonObject body = call.object();
            Rows.copy(body, expert, UPDATE);
            if (Store.is(expert, "status", "pending")) {
                Rows.copy(body, expert, APPLICATION);
            }
            if (body.has("field_ids")) {
                expert.add("field_ids", fieldIds(store, body));
            }
            return Rows.select(expert, "id", "status");
        });
        // Paged by the id of the last order listed (offset), newest first.
        s.on("GET", "/commnue/client/experts/my/orders", call -> {
            int expert = integer(mine(store, call), "id");
            String status = call.param("status");
            List<JsonObject> rows = store.where("expert_orders", row -> Store.is(row, "expert_id", expert)
                    && (status == null || Store.is(row, "status", status)));
            return map(Rows.before(call, "offset", rows, PAGE), row -> order(store, row));
        });
        s.on("POST", "/commnue/client/experts/my/orders/(\\d+)/complete", call -> {
            JsonObject order = myOrder(store, call);
            if (!Store.is(order, "status", "pending")) {
                throw Rows.bad("Only a pending order can be completed");
            }
            order.addProperty("status", "completed");
            order.addProperty("completed_date", Rows.now());
            return new JsonArray();
        });
        s.on("POST", "/commnue/client/experts/my/orders/(\\d+)/remarks", call -> {
            JsonObject order = myOrder(store, call);
            order.getAsJsonArray("remarks").add(obj("remark", Rows.required(call.object(), "remark"),
                    "creation_date", Rows.now()));
            return order(store, order);
        });
    }

    /**
     * id_card: a malformed number is 400003; a number whose check digit is wrong counts as a failed check
     * (400001, then 400002 when none are left); a right one is authed. passport: all inputs needed, then
     * pending review.
     */
    private static void identity(SandboxServer s, Store store) {
        s.on("POST", "/client/user/authentication", call -> {
            JsonObject me = call.user();
            JsonObject body = call.object();
            JsonObject identity = me.getAsJsonObject("identity");
            if (identity != null && !Store.is(identity, "status", "unauthed")) {
                return Rows.select(identity, "id", "status");
            }
            String type = text(body, "type");
            String number = Rows.required(body, "credential_no").toUpperCase();
            Rows.required(body, "name");
            int tries = integer(me, "identity_tries");
            String status;
            if ("id_card".equals(type)) {
                if (!number.matches("\\d{17}[\\dX]")) {
                    throw new SandboxServer.Failure(400, 400003, "The ID card number is not valid");
                }
                if (tries >= ID_TRIES) {
                    throw new SandboxServer.Failure(400, 400002, "No attempts left");
                }
                if (!checkDigitRight(number)) {
                    me.addProperty("identity_tries", ++tries);
                    throw tries >= ID_TRIES ? new SandboxServer.Failure(400, 400002, "No attempts left")
                            : new SandboxServer.Failure(400, 400001, "The name and ID card number do not match "
                            + "(attempts left: " + (ID_TRIES - tries) + ")");
                }
                status = "authed";
            } else if ("passport".equals(type)) {
                for (String key : new String[]{"country", "holding_photo", "front_photo"}) {
                    Rows.required(body, key);
                }
                status = "pending";
            } else {
                throw Rows.bad("Unknown credential type: " + type);
            }
            identity = Rows.copy(body, obj("id", store.newId(), "type", type, "credential_no", number,
                    "status", status), "name", "country", "holding_photo", "front_photo");
            me.add("identity", identity);
            return Rows.select(identity, "id", "status");
        });
    }

    /** The list view of an expert. */
    static JsonObject item(Store store, JsonObject row) {
        JsonObject item = Rows.select(row, "id", "name", "identity", "introduction", "photo");
        item.addProperty("district_name", place(store, row, "district_id"));
        return item;
    }

    /** A menu as the viewer gets it: of the expert entries, "I am an expert" for an approved expert, else "apply". */
    static JsonElement expertEntry(Store store, JsonElement menus, JsonObject viewer) {
        boolean approved = viewer != null && !store.where("experts", row -> Store.is(row, "user_id", viewer.get("id"))
                && Store.is(row, "status", "approved")).isEmpty();
        String other = approved ? "hsc_zhuanjiarenzheng" : "hsc_wshizhuanjia";
        for (JsonElement menu : menus.isJsonArray() ? menus.getAsJsonArray() : new JsonArray()) {
            JsonArray items = menu.getAsJsonObject().getAsJsonArray("items");
            for (int i = items == null ? -1 : items.size() - 1; i >= 0; i--) {
                if (other.equals(text(items.get(i).getAsJsonObject(), "key"))) {
                    items.remove(i);
                }
            }
        }
        return menus;
    }

    private static boolean listed(JsonObject expert) {
        return Store.is(expert, "status", "approved") && !Rows.flag(expert, "banned");
    }

    private static JsonObject mine(Store store, SandboxServer.Call call) {
        List<JsonObject> rows = store.where("experts", "user_id", call.userId());
        if (rows.isEmpty()) {
            throw new SandboxServer.Failure(404, "You are not an expert");
        }
        return rows.get(0);
    }

    private static JsonObject myOrder(Store store, SandboxServer.Call call) {
        JsonObject order = store.row("expert_orders", call.intGroup(1));
        if (!Store.is(order, "expert_id", mine(store, call).get("id"))) {
            throw new SandboxServer.Failure(404, "No such order");
        }
        return order;
    }

    private static JsonObject pendingOrder(Store store, int expert, int user) {
        for (JsonObject order : store.where("expert_orders", "expert_id", expert)) {
            if (Store.is(order, "user_id", user) && Store.is(order, "status", "pending")) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject order(Store store, JsonObject row) {
        JsonObject order = Rows.select(row, "id", "status", "creation_date", "completed_date", "cancelled_date",
                "remarks");
        order.add("user", Profiles.account(store.row("users", integer(row, "user_id"))));
        return order;
    }

    private static JsonArray fields(Store store, JsonObject expert) {
        return map(Rows.ints(expert.getAsJsonArray("field_ids")),
                id -> Rows.select(store.row("expert_fields", id), "id", "name"));
    }

    /** The field_ids of a body: 1 to 3 ids of the expert fields catalog. */
    private static JsonArray fieldIds(Store store, JsonObject body) {
        JsonArray ids = body.has("field_ids") ? body.getAsJsonArray("field_ids") : new JsonArray();
        if (ids.size() < 1 || ids.size() > 3) {
            throw Rows.bad("Choose one to three fields");
        }
        for (JsonElement id : ids) {
            store.row("expert_fields", id.getAsInt());
        }
        return ids;
    }

    private static String place(Store store, JsonObject row, String key) {
        return text(store.find("locations", integer(row, key)), "name");
    }

    /** The GB 11643 check digit (ISO 7064 MOD 11-2) of an 18-character ID card number. */
    private static boolean checkDigitRight(String number) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == number.charAt(17);
    }
}
