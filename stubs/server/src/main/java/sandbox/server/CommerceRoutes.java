/*
 * Commerce routes of the REST stand-in (stubs/server): business services and their orders, favourites,
 * member cards, product/shop orders, payments, pay code, payment cards, red beans and invoices.
 * Channel payments stay unpaid: a payment call only makes a
 * Ping++-style charge with paid=false. Only a payment from the wallet balance (channel "account", right after
 * the payment password was checked) marks an order paid, taking the price off the balance.
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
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

class CommerceRoutes {

    /** Favourite object types and the tables of the objects. */
    private static final Map<String, String> FAVORITES = new HashMap<>();
    /** The channel of a payment from the wallet balance. */
    private static final String ACCOUNT = "account";

    /** Wrong payment passwords allowed before the pay code locks (400004). */
    private static final int PAY_TRIES = 5;

    static {
        FAVORITES.put("building", "buildings");
        FAVORITES.put("product", "products");
        FAVORITES.put("event", "events");
        FAVORITES.put("service", "services");
        FAVORITES.put("expert", "experts");
    }

    static void register(SandboxServer s, Store store) {
        services(s, store);
        favorites(s, store);
        memberCards(s, store);
        orders(s, store);
        payments(s, store);
        payCode(s, store);
        beans(s, store);
        invoices(s, store);
    }

    private static void services(SandboxServer s, Store store) {
        s.on("GET", "/commnue/client/servicesTypes", call -> store.catalog("service_types"));
        s.on("GET", "/commnue/client/services", call -> {
            String type = call.param("type");
            List<JsonObject> rows = store.where("services", row -> PlacesRoutes.inPlace(call, row)
                    && (type == null || type.isEmpty() || Store.is(row, "type", type)));
            return map(page(call, PlacesRoutes.sorted(call, rows), PAGE), row -> serviceItem(store, row));
        });
        s.on("GET", "/commnue/client/services/(\\d+)", call -> {
            JsonObject service = store.row("services", call.intGroup(1));
            service.addProperty("view_count", integer(service, "view_count") + 1);
            JsonObject me = call.viewer();
            JsonObject company = store.row("companies", integer(service, "sales_company_id"));
            JsonObject order = me == null ? null : store.first("service_orders", "service_id", service.get("id"),
                    "user_id", me.get("id"));
            boolean like = me != null && favorite(store, integer(me, "id"), "service", integer(service, "id")) != null;
            boolean member = me != null && SocialRoutes.companyUsers(store, integer(company, "id")).contains(me);
            return obj("like", like, "order_id", order == null ? "" : text(order, "id"), "service_member", member,
                    "sales_company_name", company.get("name"),
                    "wx_share_url", "{base}/order-web/service?ptype=detail&id=" + service.get("id"),
                    "service", service.deepCopy());
        });
        // Answers [{id: form id, user_input}]: text kinds carry text, radio an option id, checkbox option ids
        // joined by commas. One order per user and service.
        s.on("POST", "/commnue/client/service/(\\d+)/orders", call -> {
            JsonObject me = call.user();
            JsonObject service = store.row("services", call.intGroup(1));
            JsonObject order = store.first("service_orders", "service_id", service.get("id"), "user_id", me.get("id"));
            if (order == null) {
                JsonArray answers = call.array();
                checkAnswers(service.getAsJsonArray("forms"), answers);
                order = store.insert("service_orders", obj("service_id", service.get("id"), "user_id", me.get("id"),
                        "answers", answers, "status", number(service, "price") > 0 ? "unpaid" : "pending",
                        "creation_date", Rows.now()));
                service.addProperty("purchase_count", integer(service, "purchase_count") + 1);
            }
            JsonArray reply = new JsonArray();
            reply.add(obj("order_id", order.get("id")));
            return reply;
        });
    }

    private static void favorites(SandboxServer s, Store store) {
        s.on("POST", "/client/user/favorites", call -> {
            int me = call.userId();
            JsonObject key = favoriteKey(store, call);
            JsonObject row = favorite(store, me, text(key, "object"), integer(key, "object_id"));
            return favoriteJson(row != null ? row : store.insert("favorites", obj("user_id", me,
                    "object", key.get("object"), "object_id", key.get("object_id"), "creation_date", Rows.now())));
        });
        s.on("DELETE", "/client/user/favorites", call -> {
            int me = call.userId();
            JsonObject key = favoriteKey(store, call);
            store.delete("favorites", row -> Store.is(row, "user_id", me) && Store.is(row, "object",
                    text(key, "object")) && Store.is(row, "object_id", key.get("object_id")));
            return new JsonObject();
        });
        s.on("GET", "/client/user/favorites/list", call -> {
            int me = call.userId();
            String object = call.param("object");
            List<Integer> ids = call.intParams("id");
            List<JsonObject> rows = store.where("favorites", row -> Store.is(row, "user_id", me)
                    && (object == null || Store.is(row, "object", object))
                    && (ids.isEmpty() || ids.contains(integer(row, "object_id"))));
            return map(page(call, Rows.newestFirst(rows), 100), CommerceRoutes::favoriteJson);
        });
        // The favourite objects themselves, most recently favoured first.
        s.on("GET", "/client/user/favorites", call -> {
            int me = call.userId();
            String object = String.valueOf(call.param("object"));
            String table = FAVORITES.get(object);
            if (table == null) {
                throw Rows.bad("Unknown favourite type: " + object);
            }
            List<JsonObject> objects = new ArrayList<>();
            for (JsonObject row : Rows.newestFirst(store.where("favorites", r -> Store.is(r, "user_id", me)
                    && Store.is(r, "object", object)))) {
                JsonObject target = store.find(table, integer(row, "object_id"));
                if (target != null) {
                    objects.add(target);
                }
            }
            return map(page(call, objects, PAGE), row -> {
                switch (object) {
                    case "building":
                        return PlacesRoutes.favoriteBuilding(store, row, call);
                    case "product":
                        return PlacesRoutes.product(store, row);
                    case "service":
                        return Rows.select(row, "id", "name", "sub_title", "type", "status", "service_start_date",
                                "attachments");
                    case "expert":
                        return ExpertRoutes.item(store, row);
                    default:
                        return row.deepCopy();
                }
            });
        });
    }

    private static void memberCards(SandboxServer s, Store store) {
        s.on("GET", "/client/user/account/authentication", call -> memberCard(call.user()));
        s.on("PUT", "/client/user/account/loss", call -> {
            JsonObject user = call.user();
            JsonObject card = memberCard(user);
            if (!"authed".equals(text(card, "status"))) {
                throw Rows.bad("Only an active card can be reported lost");
            }
            user.getAsJsonObject("member_card").addProperty("status", "lossed");
            return memberCard(user);
        });
        s.on("GET", "/client/membership_cards_my", call -> map(store.where("owned_cards", "user_id", call.userId()),
                row -> ownedCard(store, row)));
        s.on("GET", "/client/membership_cards_my/(\\d+)", call -> {
            JsonObject owned = store.first("owned_cards", "user_id", call.userId(), "card_id", call.intGroup(1));
            if (owned == null) {
                throw new SandboxServer.Failure(404, "You have no such card");
            }
            return ownedCard(store, owned);
        });
        s.on("GET", "/client/membership_cards", call -> map(store.where("member_card_products",
                row -> Rows.ints(row.getAsJsonArray("building_ids")).contains(call.intParam("building", 0))),
                row -> Rows.select(row, "id", "card_name", "card_image", "min_price", "min_valid_period",
                        "min_unit_price", "order_url")));
    }

    private static void orders(SandboxServer s, Store store) {
        s.on("GET", "/client/user/profile/myorders", call -> {
            call.user();
            return store.catalog("my_order_types");
        });
        s.on("GET", "/client/orders/my", call -> {
            String status = call.param("status");
            List<JsonObject> rows = store.where("orders", row -> Store.is(row, "user_id", call.userId())
                    && (status == null || status.isEmpty() || Store.is(row, "status", status)));
            return map(page(call, Rows.newestFirst(rows), PAGE), row -> order(store, row));
        });
        s.on("GET", "/client/orders/(\\d+)", call -> {
            JsonObject order = own(store, "orders", call.intGroup(1), call.userId());
            return obj("renewButton", Store.is(order, "status", "paid"), "start_alert", "", "end_alert", "",
                    "order", order(store, order), "appointedPerson", Profiles.account(call.user()));
        });
        // The prompt to evaluate the caller's latest completed order that has no evaluation yet (the
        // fields of OrderEvaluateModel); {} when there is none.
        s.on("GET", "/client/orders/tip/message", call -> {
            List<JsonObject> orders = Rows.newestFirst(PlacesRoutes.unevaluatedOrders(store, call.userId()));
            if (orders.isEmpty()) {
                return new JsonObject();
            }
            JsonObject order = orders.get(0);
            JsonObject product = store.row("products", integer(order, "product_id"));
            JsonObject room = product.getAsJsonObject("room");
            JsonObject building = store.row("buildings", integer(product, "building_id"));
            return obj("order_number", order.get("order_number"), "name", room.get("name"), "type", room.get("type"),
                    "preview", text(room.getAsJsonArray("attachments").get(0).getAsJsonObject(), "content"),
                    "start_date", Rows.iso(text(order, "start_date")), "end_date", Rows.iso(text(order, "end_date")),
                    "city", text(store.find("cities", integer(building, "city_id")), "name"),
                    "building", building.get("name"), "discount_price", text(order, "discount_price"),
                    "bean", String.valueOf(parameter(store, "bean_order_evaluation")),
                    "evaluation_url", "{base}/order-web/room?ptype=undos");
        });
        // The rooms of the paid (current) orders the caller made or is invited to.
        s.on("GET", "/client/orders/current", call -> {
            String search = call.param("search");
            int me = call.userId();
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject row : Rows.newestFirst(store.where("orders", row -> Store.is(row, "status", "paid")
                    && (Store.is(row, "user_id", me) || Rows.ints(Rows.array(row, "invited_user_ids")).contains(me))))) {
                JsonObject room = usedRoom(store, row, me);
                if (search == null || Rows.contains(room, search, "room_name", "building_name")) {
                    rooms.add(room);
                }
            }
            return map(page(call, rooms, PAGE), room -> room);
        });
        s.on("GET", "/client/shops/orders/(\\d+)",
                call -> own(store, "shop_orders", call.intGroup(1), call.userId()).deepCopy());
    }

    private static void payments(SandboxServer s, Store store) {
        s.on("POST", "/client/membership/orders", call -> {
            JsonObject body = call.object();
            JsonObject card = store.row("member_card_products", integer(body, "product_id"));
            return charge(store, call, "vip", number(body, "price"), text(body, "channel"), text(card, "card_name"),
                    "V" + card.get("id") + "-" + store.newId());
        });
        s.on("POST", "/client/orders/(\\d+)/pay", call -> {
            JsonObject order = unpaid(own(store, "orders", call.intGroup(1), call.userId()));
            double price = order.has("discount_price") ? number(order, "discount_price") : number(order, "price");
            if (ACCOUNT.equals(text(call.object(), "channel"))) {
                return payFromBalance(call, order, price);
            }
            return charge(store, call, "order", price, text(call.object(), "channel"),
                    "Order " + text(order, "order_number"), text(order, "order_number"));
        });
        s.on("POST", "/client/topup/orders", call -> charge(store, call, "topup", number(call.object(), "price"),
                text(call.object(), "channel"), "Top-up", "T" + store.newId()));
        s.on("POST", "/client/payment/create", call -> {
            JsonObject body = call.object();
            return charge(store, call, "food", number(body, "amount"), text(body, "channel"), text(body, "subject"),
                    Rows.required(body, "order_no"));
        });
        s.on("POST", "/client/shops/orders/(\\d+)", call -> {
            JsonObject order = unpaid(own(store, "shop_orders", call.intGroup(1), call.userId()));
            if (ACCOUNT.equals(text(call.object(), "pay_channel"))) {
                return payFromBalance(call, order, number(order, "price"));
            }
            return charge(store, call, "shop", number(order, "price"), text(call.object(), "pay_channel"),
                    "Shop order " + text(order, "order_number"), text(order, "order_number"));
        });
        s.on("POST", "/client/payment/notification", call -> store.insert("notifications", obj("from_user_id",
                call.userId(), "user_id", store.row("users", integer(call.object(), "target_user_id")).get("id"),
                "type", "payment_agent", "creation_date", Rows.now())));
        // Payment cards (a Ping++ customer per user).
        s.on("GET", "/client/user/customers/single", call -> customer(store, call.user()));
        s.on("POST", "/client/user/customers(/card)?", call -> {
            JsonObject me = call.user();
            JsonObject body = call.object();
            Rows.required(body, "token_id");
            Rows.required(body, "sms_code");
            JsonObject card = store.insert("cards", Rows.copy(body, obj("user_id", me.get("id"), "creation_date",
                    Rows.now()), "token_id", "sms_id"));
            if (integer(me, "default_card") == 0) {
                me.add("default_card", card.get("id"));
            }
            return customer(store, me);
        });
        s.on("PUT", "/client/user/customers", call -> {
            JsonObject me = call.user();
            me.add("default_card", own(store, "cards", integer(call.object(), "card_id"), integer(me, "id")).get("id"));
            return customer(store, me);
        });
        s.on("DELETE", "/client/user/customers/card/(\\d+)", call -> {
            JsonObject me = call.user();
            JsonObject card = own(store, "cards", call.intGroup(1), integer(me, "id"));
            store.delete("cards", row -> row == card);
            if (integer(me, "default_card") == integer(card, "id")) {
                List<JsonObject> left = store.where("cards", "user_id", me.get("id"));
                me.addProperty("default_card", left.isEmpty() ? 0 : integer(left.get(0), "id"));
            }
            return customer(store, me);
        });
    }

    private static void payCode(SandboxServer s, Store store) {
        s.on("GET", "/client/payment/check_code/submit", call -> {
            store.newCode("paycode", text(call.user(), "id"));
            return new JsonObject();
        });
        // {code} only checks the code; {code, password} uses it up and sets the payment password.
        s.on("POST", "/client/payment/check_code/verify", call -> {
            JsonObject me = call.user();
            JsonObject body = call.object();
            String id = text(me, "id");
            boolean setting = body.has("password");
            boolean right = setting ? store.useCode("paycode", id, text(body, "code"))
                    : text(body, "code").equals(store.lastCode("paycode", id));
            if (!right) {
                throw Rows.bad("Wrong verification code");
            }
            if (setting) {
                me.addProperty("payment_password", Rows.required(body, "password"));
                me.addProperty("payment_tries", 0);
                me.addProperty("payment_verified", true);
            }
            return new JsonObject();
        });
        s.on("GET", "/client/payment/check_my", call -> obj("has_payment_password",
                !text(call.user(), "payment_password").isEmpty()));
        s.on("POST", "/client/payment/password_check", call -> {
            JsonObject me = call.user();
            int tries = integer(me, "payment_tries");
            if (text(me, "payment_password").isEmpty()) {
                throw Rows.bad("No payment password is set");
            }
            if (tries >= PAY_TRIES) {
                throw new SandboxServer.Failure(400, 400004, "Too many wrong tries: the pay code is locked");
            }
            if (!text(me, "payment_password").equals(text(call.object(), "password"))) {
                me.addProperty("payment_tries", ++tries);
                if (tries >= PAY_TRIES) {
                    throw new SandboxServer.Failure(400, 400004, "Too many wrong tries: the pay code is locked");
                }
                throw Rows.bad("Wrong payment password (" + (PAY_TRIES - tries) + " left)");
            }
            me.addProperty("payment_tries", 0);
            me.addProperty("payment_verified", true);
            return new JsonObject();
        });
    }

    private static void beans(SandboxServer s, Store store) {
        s.on("POST", "/client/beans", call -> award(store, call.user(), Rows.required(call.object(), "source")));
        s.on("GET", "/client/beans/balance", call -> obj("bean", integer(call.user(), "beans")));
        s.on("GET", "/client/beans/flows", call -> map(page(call, Rows.newestFirst(store.where("bean_flows", "user_id",
                call.userId())), 8), row -> Rows.isoDate(row.deepCopy(), "creation_date")));
        s.on("GET", "/client/duiba/login", call -> obj("login_url", "{base}/mobile/duiba?uid=" + call.userId()));
        s.on("GET", "/client/beans/task", call -> {
            JsonObject me = call.user();
            return map(store.catalog("bean_tasks"), e -> {
                JsonObject task = e.getAsJsonObject().deepCopy();
                task.addProperty("status", awarded(store, me, text(task, "source")));
                return task;
            });
        });
        s.on("GET", "/parameter/by/key", call -> {
            List<JsonObject> rows = store.where("parameters", "key", String.valueOf(call.param("key")));
            if (rows.isEmpty()) {
                throw new SandboxServer.Failure(404, "No such parameter");
            }
            return Rows.select(rows.get(0), "key", "value");
        });
    }

    private static void invoices(SandboxServer s, Store store) {
        s.on("GET", "/client/user/invoice/categories", call -> {
            call.user();
            return store.catalog("invoice_categories");
        });
        s.on("POST", "/client/user/invoice", call -> {
            JsonObject me = call.user();
            JsonObject body = call.object();
            double amount = number(body, "amount");
            if (amount <= 0 || amount > number(me, "invoice_balance")) {
                throw Rows.bad(amount <= 0 ? "The amount must be more than 0"
                        : "The amount is more than your invoice balance");
            }
            Rows.required(body, "title");
            if (body.has("category_id")) {
                store.row("invoice_categories", integer(body, "category_id"));
            }
            store.insert("invoices", Rows.copy(body, obj("user_id", me.get("id"), "status", "pending", "creation_date",
                    Rows.now()), "amount", "title", "category_id", "delivery_address", "addressee", "phone"));
            me.addProperty("invoice_balance", number(me, "invoice_balance") - amount);
            return new JsonObject();
        });
    }

    /** The int value of a seeded parameter (0 when absent). */
    static int parameter(Store store, String key) {
        List<JsonObject> rows = store.where("parameters", "key", key);
        return rows.isEmpty() ? 0 : integer(rows.get(0), "value");
    }

    /**
     * Awards the beans of a source (login, register, share, building_evaluation, order_evaluation) and returns
     * the ledger row; login counts once a day and register once.
     */
    static JsonObject award(Store store, JsonObject user, String source) {
        int amount = parameter(store, source.endsWith("evaluation") ? "bean_" + source : "bean_user_" + source);
        if (amount <= 0) {
            throw Rows.bad("Unknown bean source: " + source);
        }
        if (("login".equals(source) || "register".equals(source)) && awarded(store, user, source)) {
            throw Rows.bad("These beans were already awarded");
        }
        int balance = integer(user, "beans") + amount;
        user.addProperty("beans", balance);
        return store.insert("bean_flows", obj("user_id", user.get("id"), "type", "add", "change_amount",
                String.valueOf(amount), "balance", String.valueOf(balance), "source", source, "trade_id", "",
                "creation_date", Rows.now()));
    }

    /** Whether the user got beans from the source (for login: today). */
    private static boolean awarded(Store store, JsonObject user, String source) {
        for (JsonObject flow : store.where("bean_flows", "user_id", user.get("id"))) {
            if (Store.is(flow, "source", source)
                    && (!"login".equals(source) || text(flow, "creation_date").startsWith(Rows.today()))) {
                return true;
            }
        }
        return false;
    }

    static String orderUrl(int id) {
        return "{base}/mobile/order?ptype=order&orderid=" + id;
    }

    /** A row of the table with this id that belongs to the user; 404 otherwise. */
    private static JsonObject own(Store store, String table, int id, int user) {
        JsonObject row = store.find(table, id);
        if (row == null || integer(row, "user_id") != user) {
            throw new SandboxServer.Failure(404, "No such item in " + table + ": " + id);
        }
        return row;
    }

    private static JsonObject unpaid(JsonObject order) {
        if (!Store.is(order, "status", "unpaid")) {
            throw Rows.bad("This order is not awaiting payment");
        }
        return order;
    }

    /**
     * Pays an order from the caller's balance (the channel "account" of a page's balance payment): only
     * once the payment password was checked or set just before, and only when the balance covers the price.
     */
    private static JsonObject payFromBalance(SandboxServer.Call call, JsonObject order, double price) {
        JsonObject me = call.user();
        if (!me.has("payment_verified") || !me.get("payment_verified").getAsBoolean()) {
            throw Rows.bad("Enter your payment password first");
        }
        if (number(me, "balance") < price) {
            throw Rows.bad("Your balance is too low");
        }
        me.remove("payment_verified");
        me.addProperty("balance", number(me, "balance") - price);
        order.addProperty("status", "paid");
        return obj("paid", true, "balance", number(me, "balance"));
    }

    /** Makes an unpaid charge of price (yuan) for the caller; what the payment stand-in gets. */
    private static JsonObject charge(Store store, SandboxServer.Call call, String kind, double price, String channel,
                                     String subject, String orderNo) {
        JsonObject me = call.user();
        if (channel.isEmpty()) {
            throw Rows.bad("Missing channel");
        }
        if (price <= 0) {
            throw Rows.bad("The amount must be more than 0");
        }
        JsonObject row = store.insert("charges", obj("user_id", me.get("id"), "kind", kind, "order_no", orderNo,
                "amount", Math.round(price * 100), "channel", channel, "subject", subject, "paid", false,
                "creation_date", Rows.now()));
        JsonObject charge = Rows.select(row, "order_no", "amount", "channel", "subject", "paid");
        charge.addProperty("id", "ch_sandbox_" + row.get("id").getAsInt());
        charge.addProperty("object", "charge");
        charge.addProperty("livemode", false);
        charge.addProperty("currency", "cny");
        // The credential stays an empty object here, unlike a real Ping++ charge, whose credential
        // carries the channel's payment parameters that the client SDK passes on to the payment
        // app.
        charge.add("credential", new JsonObject());
        return charge;
    }

    private static JsonObject memberCard(JsonObject user) {
        JsonObject card = user.has("member_card") ? user.getAsJsonObject("member_card").deepCopy()
                : obj("status", "unauthed", "card_no", "", "card_url", "", "card_background_url",
                "{base}/files/placeholder.png", "card_number_color", "#FFFFFF");
        JsonObject identity = user.getAsJsonObject("identity");
        card.addProperty("authorized_status", identity == null ? "unauthed" : text(identity, "status"));
        return card;
    }

    private static JsonObject ownedCard(Store store, JsonObject owned) {
        JsonObject product = store.row("member_card_products", integer(owned, "card_id"));
        JsonObject card = Rows.select(product, "id", "card_name", "card_image", "description", "instructions", "phone",
                "order_url");
        card.add("building", map(Rows.ints(product.getAsJsonArray("building_ids")),
                id -> PlacesRoutes.building(store, store.row("buildings", id), null)));
        return obj("card", card, "order", obj("end_date", Rows.iso(text(owned, "end_date"))));
    }

    private static JsonObject order(Store store, JsonObject row) {
        JsonObject order = Rows.isoDate(Rows.select(row, "id", "order_number", "price", "discount_price", "start_date",
                "end_date", "status"), "start_date", "end_date");
        order.add("product", PlacesRoutes.product(store, store.row("products", integer(row, "product_id"))));
        return order;
    }

    private static JsonObject usedRoom(Store store, JsonObject order, int me) {
        JsonObject product = store.row("products", integer(order, "product_id"));
        JsonObject room = product.getAsJsonObject("room");
        JsonObject building = store.row("buildings", integer(product, "building_id"));
        return obj("id", order.get("id"), "room_name", room.get("name"), "building_name", building.get("name"),
                "address", building.get("address"), "attachment", building.get("cover"),
                "date", order.get("start_date"), "start_date", Rows.iso(text(order, "start_date")),
                "user_role", integer(order, "user_id") == me ? "Owner" : "Invited",
                "url", orderUrl(integer(order, "id")));
    }

    private static JsonObject customer(Store store, JsonObject user) {
        return obj("id", "cus_sandbox_" + user.get("id"), "user_id", user.get("id"), "default_card",
                integer(user, "default_card"), "cards", map(store.where("cards", "user_id", user.get("id")),
                        card -> Rows.select(card, "id", "token_id", "creation_date")));
    }

    private static JsonObject serviceItem(Store store, JsonObject row) {
        JsonObject item = Rows.select(row, "id", "name", "service_start_date", "attachments");
        item.addProperty("price", number(row, "price") > 0 ? text(row, "price") : "");
        item.add("sales_company", Rows.select(store.row("companies", integer(row, "sales_company_id")), "name"));
        return item;
    }

    /** 400 unless every form of the service has a fitting answer and no answer names another form. */
    private static void checkAnswers(JsonArray forms, JsonArray answers) {
        Map<Integer, String> given = new HashMap<>();
        for (JsonElement e : answers) {
            given.put(integer(e.getAsJsonObject(), "id"), text(e.getAsJsonObject(), "user_input").trim());
        }
        for (JsonElement e : forms) {
            JsonObject form = e.getAsJsonObject();
            String answer = given.remove(integer(form, "id"));
            String type = text(form, "type");
            List<Integer> options = new ArrayList<>();
            for (JsonElement option : form.getAsJsonArray("options")) {
                options.add(integer(option.getAsJsonObject(), "id"));
            }
            boolean fits = answer != null && !answer.isEmpty();
            if (fits && ("radio".equals(type) || "checkbox".equals(type))) {
                for (String choice : Arrays.asList(answer.split(","))) {
                    fits &= choice.trim().matches("\\d+") && options.contains(Integer.parseInt(choice.trim()))
                            && ("checkbox".equals(type) || !answer.contains(","));
                }
            } else if (fits && "email".equals(type)) {
                fits = answer.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
            } else if (fits && "phone".equals(type)) {
                fits = answer.matches("[+\\d][\\d -]{4,}");
            }
            if (!fits) {
                throw Rows.bad("Please answer: " + text(form, "title"));
            }
        }
        if (!given.isEmpty()) {
            throw Rows.bad("No such form: " + given.keySet().iterator().next());
        }
    }

    /** The favourite key {object, object_id} of a call: from the body, else from the query; the object must exist. */
    private static JsonObject favoriteKey(Store store, SandboxServer.Call call) {
        JsonObject body = call.object();
        String object = body.has("object") ? text(body, "object") : String.valueOf(call.param("object"));
        int id = body.has("objectId") ? integer(body, "objectId") : call.intParam("objectId", 0);
        String table = FAVORITES.get(object);
        if (table == null) {
            throw Rows.bad("Unknown favourite type: " + object);
        }
        return obj("object", object, "object_id", integer(store.row(table, id), "id"));
    }

    static JsonObject favorite(Store store, int user, String object, int id) {
        for (JsonObject row : store.where("favorites", "user_id", user)) {
            if (Store.is(row, "object", object) && Store.is(row, "object_id", id)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject favoriteJson(JsonObject row) {
        return obj("id", row.get("id"), "object", row.get("object"), "objectId", row.get("object_id"),
                "creation_date", row.get("creation_date"));
    }
}
