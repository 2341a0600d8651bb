/*
 * Places routes of the REST stand-in (stubs/server): the location tree and cities, buildings and the
 * communities built on them, events, rooms/products and evaluations.
 * Guests may use all but the caller's own evaluations.
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static sandbox.server.Rows.PAGE;
import static sandbox.server.Rows.integer;
import static sandbox.server.Rows.map;
import static sandbox.server.Rows.number;
import static sandbox.server.Rows.obj;
import static sandbox.server.Rows.page;
import static sandbox.server.Rows.text;

class PlacesRoutes {

    /** List sort keys the app sends (sort=…) and the counter each orders by, most first. */
    private static final Map<String, String> SORTS = new HashMap<>();

    static {
        SORTS.put("purchase", "purchase_count");
        SORTS.put("view", "view_count");
        SORTS.put("booking", "order_count");
        SORTS.put("registering", "registered_person_number");
    }

    static void register(SandboxServer s, Store store) {
        locations(s, store);
        buildings(s, store);
        events(s, store);
        evaluations(s, store);
    }

    private static void locations(SandboxServer s, Store store) {
        s.on("GET", "/location/cities", call -> store.catalog("cities"));
        s.on("GET", "/location/districts", call -> map(store.where("locations", "parent", call.intParam("parent", 1)),
                row -> Rows.select(row, "id", "name")));
    }

    private static void buildings(SandboxServer s, Store store) {
        s.on("GET", "/location/buildings", call -> map(store.catalog("buildings"),
                e -> building(store, e.getAsJsonObject(), call)));
        s.on("GET", "/location/buildings/(\\d+)",
                call -> building(store, store.row("buildings", call.intGroup(1)), call));
        s.on("GET", "/location/communities/recommend_search", call -> obj("hots", store.catalog("hot_searches")));
        s.on("GET", "/location/communities/filter", call -> store.catalog("community_filters"));
        s.on("GET", "/location/communities/search", call -> {
            List<Integer> ids = call.intParams("ids");
            String query = call.param("query");
            int city = call.intParam("city", 0);
            String tag = call.param("tag");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : Rows.list(store.catalog("buildings"))) {
                JsonObject b = building(store, row, call);
                if ((ids.isEmpty() || ids.contains(integer(b, "id"))) && (city <= 0 || integer(b, "city_id") == city)
                        && (query == null || query.isEmpty() || Rows.contains(b, query, "name", "address", "location"))
                        && (tag == null || tag.isEmpty() || hasTag(b, tag))) {
                    found.add(b);
                }
            }
            String sort = call.param("sort");
            if ("distance".equals(sort)) {
                found.sort(Comparator.comparingDouble(b -> number(b, "distance")));
            } else if ("star".equals(sort)) {
                found.sort(Comparator.comparingDouble(b -> -number(b, "evaluation_star")));
            }
            return Rows.map(found, b -> b);
        });
        // Communities are the buildings in the dashboard's list shape (read by Gson).
        s.on("GET", "/commnue/client/communities", call -> Rows.map(page(call, sorted(call,
                store.where("buildings", row -> inPlace(call, row))), PAGE), row -> community(store, row, call)));
        s.on("GET", "/commnue/client/communities/hot", call -> Rows.map(store.where("buildings", "hot", true),
                row -> community(store, row, call)));
        s.on("GET", "/client/products/search", call -> {
            int building = call.intParam("building", 0);
            boolean recommended = "1".equals(call.param("sales_recommend"));
            List<JsonObject> rows = store.where("products", row -> (building <= 0
                    || Store.is(row, "building_id", building)) && (!recommended || Rows.flag(row, "sales_recommend")));
            return Rows.map(page(call, rows, PAGE), row -> product(store, row));
        });
        s.on("GET", "/rooms/types", call -> store.catalog("room_types"));
    }

    private static void events(SandboxServer s, Store store) {
        s.on("GET", "/commnue/client/events/all", call -> {
            String status = call.param("status");
            List<JsonObject> rows = store.where("events", row -> status == null || status.isEmpty()
                    || Store.is(row, "status", status));
            return Rows.map(page(call, sorted(call, rows), PAGE), JsonObject::deepCopy);
        });
    }

    private static void evaluations(SandboxServer s, Store store) {
        s.on("GET", "/client/evaluations", call -> {
            int building = call.intParam("building", 0);
            double min = parse(call.param("min_star"), 0);
            double max = parse(call.param("max_star"), 5);
            boolean withPictures = "true".equals(call.param("with_pic"));
            List<JsonObject> rows = store.where("evaluations", row -> Rows.flag(row, "visible")
                    && (building <= 0 || Store.is(row, "building_id", building))
                    && number(row, "total_star") >= min && number(row, "total_star") <= max
                    && (!withPictures || row.getAsJsonArray("evaluation_attachments").size() > 0));
            return Rows.map(page(call, Rows.newestFirst(rows), 5), row -> evaluation(store, row));
        });
        s.on("GET", "/client/evaluations/my", call -> Rows.map(page(call, Rows.newestFirst(
                store.where("evaluations", "user_id", call.userId())), 5), row -> evaluation(store, row)));
        s.on("GET", "/client/evaluations/check_my", call -> {
            JsonObject mine = buildingEvaluation(store, call.userId(), call.intParam("building", 0));
            JsonObject reply = obj("able_to_create_building_evaluation", mine == null);
            if (mine != null) {
                reply.add("evaluation", evaluation(store, mine));
            }
            return reply;
        });
        s.on("GET", "/client/orders/pending/evaluation/count", call -> {
            int count = unevaluatedOrders(store, call.userId()).size();
            return obj("count", count, "total_bean", count * CommerceRoutes.parameter(store, "bean_order_evaluation"));
        });
        // Where the evaluation web pages post: {building_id | product_order_id, total_star, service_star,
        // environment_star, comment, evaluation_attachments?}. Awards the evaluation beans.
        s.on("POST", "/client/evaluations", call -> {
            JsonObject user = call.user();
            JsonObject body = call.object();
            int orderId = integer(body, "product_order_id");
            double star = number(body, "total_star");
            if (star < 1 || star > 5) {
                throw Rows.bad("total_star must be 1 to 5");
            }
            JsonObject row = Rows.copy(body, obj("user_id", user.get("id"), "visible", true,
                    "creation_date", Rows.now(), "evaluation_attachments", new JsonArray()),
                    "total_star", "service_star", "environment_star", "comment", "evaluation_attachments");
            if (orderId > 0) {
                JsonObject order = store.row("orders", orderId);
                if (!unevaluatedOrders(store, integer(user, "id")).contains(order)) {
                    throw Rows.bad("This order can not be evaluated");
                }
                row.addProperty("type", "order");
                row.addProperty("product_order_id", orderId);
                row.add("building_id", store.row("products", integer(order, "product_id")).get("building_id"));
            } else {
                int building = integer(store.row("buildings", integer(body, "building_id")), "id");
                if (buildingEvaluation(store, integer(user, "id"), building) != null) {
                    throw Rows.bad("You have already evaluated this space");
                }
                row.addProperty("type", "building");
                row.addProperty("building_id", building);
            }
            store.insert("evaluations", row);
            CommerceRoutes.award(store, user, orderId > 0 ? "order_evaluation" : "building_evaluation");
            return evaluation(store, row);
        });
    }

    /** A building with its distance (km) from lat/lng of the call (0,0 is none), its company and evaluation figures. */
    static JsonObject building(Store store, JsonObject row, SandboxServer.Call call) {
        JsonObject b = row.deepCopy();
        double lat = call == null ? Double.NaN : parse(call.param("lat"), Double.NaN);
        double lng = call == null ? Double.NaN : parse(call.param("lng"), Double.NaN);
        b.addProperty("distance", Double.isNaN(lat) || Double.isNaN(lng) || lat == 0 && lng == 0 ? 0
                : distance(lat, lng, number(row, "lat"), number(row, "lng")));
        JsonObject company = store.find("companies", integer(row, "company_id"));
        b.add("company", company == null ? new JsonObject() : Rows.select(company, "id", "name"));
        List<JsonObject> evaluations = store.where("evaluations", "building_id", row.get("id"));
        double stars = 0;
        for (JsonObject e : evaluations) {
            stars += number(e, "total_star");
        }
        b.addProperty("total_evaluation_number", evaluations.size());
        b.addProperty("evaluation_star",
                evaluations.isEmpty() ? 0 : Math.round(stars / evaluations.size() * 10) / 10.0);
        return b;
    }

    /** {id, name, address}, or {} for no building. */
    static JsonObject buildingLite(Store store, int id) {
        JsonObject row = store.find("buildings", id);
        return row == null ? new JsonObject() : Rows.select(row, "id", "name", "address");
    }

    private static JsonObject community(Store store, JsonObject row, SandboxServer.Call call) {
        JsonObject b = building(store, row, call);
        return obj("id", b.get("id"), "name", b.get("name"), "address", b.get("address"), "attachment", b.get("cover"),
                "distance", b.get("distance"), "evaluationStar", b.get("evaluation_star"),
                "room_number", b.get("room_count"), "total_comments_amount", b.get("total_evaluation_number"));
    }

    /** The favourites view of a building. */
    static JsonObject favoriteBuilding(Store store, JsonObject row, SandboxServer.Call call) {
        JsonObject b = building(store, row, call);
        return obj("id", b.get("id"), "name", b.get("name"), "cover", b.get("cover"), "location", b.get("location"),
                "distance", b.get("distance"), "evaluation", b.get("evaluation_star"),
                "room_count", b.get("room_count"), "total_comments_amount", b.get("total_evaluation_number"));
    }

    /** A product (bookable room) with its room's building. */
    static JsonObject product(Store store, JsonObject row) {
        JsonObject p = row.deepCopy();
        p.getAsJsonObject("room").add("building", buildingLite(store, integer(row, "building_id")));
        return p;
    }

    static JsonObject evaluation(Store store, JsonObject row) {
        JsonObject e = row.deepCopy();
        JsonObject building = store.row("buildings", integer(row, "building_id"));
        e.addProperty("creation_date", Rows.iso(text(row, "creation_date")));
        e.add("user", Profiles.account(store.row("users", integer(row, "user_id"))));
        e.add("building", buildingLite(store, integer(building, "id")));
        e.addProperty("building_name", text(building, "name"));
        e.addProperty("building_city", text(store.find("cities", integer(building, "city_id")), "name"));
        e.add("building_attachment", building.get("cover"));
        JsonObject order = store.find("orders", integer(row, "product_order_id"));
        if (order != null) {
            JsonObject room = store.row("products", integer(order, "product_id")).getAsJsonObject("room");
            e.add("room_name", room.get("name"));
            e.add("room_type", room.get("type"));
            e.addProperty("room_attachment",
                    text(room.getAsJsonArray("attachments").get(0).getAsJsonObject(), "content"));
            e.addProperty("order_detail_url", CommerceRoutes.orderUrl(integer(order, "id")));
        }
        return e;
    }

    /** The user's evaluation of the building (not of an order there), or null. */
    private static JsonObject buildingEvaluation(Store store, int user, int building) {
        List<JsonObject> rows = store.where("evaluations", row -> Store.is(row, "type", "building")
                && Store.is(row, "user_id", user) && Store.is(row, "building_id", building));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user's completed orders that have no evaluation yet. */
    static List<JsonObject> unevaluatedOrders(Store store, int userId) {
        return store.where("orders", row -> Store.is(row, "user_id", userId) && Store.is(row, "status", "completed")
                && store.where("evaluations", "product_order_id", row.get("id")).isEmpty());
    }

    /** True when the row's province_id/city_id/district_id match the call's province/city/district (each when >= 0). */
    static boolean inPlace(SandboxServer.Call call, JsonObject row) {
        for (String level : new String[]{"province", "city", "district"}) {
            int id = call.intParam(level, -1);
            if (id >= 0 && integer(row, level + "_id") != id) {
                return false;
            }
        }
        return true;
    }

    /** The rows ordered by the counter the call's sort names (most first); table order otherwise. */
    static List<JsonObject> sorted(SandboxServer.Call call, List<JsonObject> rows) {
        String field = SORTS.get(String.valueOf(call.param("sort")));
        List<JsonObject> sorted = new ArrayList<>(rows);
        if (field != null) {
            sorted.sort(Comparator.comparingDouble(row -> -number(row, field)));
        }
        return sorted;
    }

    private static boolean hasTag(JsonObject building, String tag) {
        for (JsonElement e : building.getAsJsonArray("building_tags")) {
            if (text(e.getAsJsonObject(), "id").equals(tag)) {
                return true;
            }
        }
        return false;
    }

    private static double parse(String value, double fallback) {
        try {
            return value == null ? fallback : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Great-circle distance in km, to one decimal. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }
}
