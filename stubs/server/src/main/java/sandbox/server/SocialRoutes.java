/*
 * Social routes of the REST stand-in (stubs/server): buddy requests and buddies, member lists,
 * companies with their members, invitations, industries and portfolios, feeds with comments and likes,
 * chat groups with members and mute flags, and customer-service groups.
 * A comment or like on someone's feed is pushed to its author as a "feed" stanza, an accepted buddy
 * request to its asker as a "subscribed" stanza (XMPP stand-in). Chat groups are made, renamed and
 * changed in the IM stand-in as well (its admin side), and a customer-service reply goes to the user
 * from the service account's IM user there.
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.InProcessIm;
import sandbox.xmpp.XmppServer;

import static sandbox.server.Rows.PAGE;
import static sandbox.server.Rows.integer;
import static sandbox.server.Rows.map;
import static sandbox.server.Rows.obj;
import static sandbox.server.Rows.page;
import static sandbox.server.Rows.text;

class SocialRoutes {

    private static final String[] COMPANY_FIELDS = {"name", "description", "address", "phone", "fax", "email",
            "website", "sina_weibo", "tencent_weibo", "facebook", "linkedin", "building_id"};
    private static final int FEED_PAGE = 20;
    /** The IM user of the service account (the app's ChatConstant.SERVICE_TARGET_ID). */
    static final String SERVICE_IM = "commnue";

    static void register(SandboxServer s, Store store) {
        buddies(s, store);
        members(s, store);
        companies(s, store);
        companyParts(s, store);
        feeds(s, store);
        chatGroups(s, store);
        customerService(s, store);
    }

    private static void buddies(SandboxServer s, Store store) {
        s.on("GET", "/client/buddies", call -> Profiles.members(store, users(store, Profiles.buddyIds(store,
                call.userId())), call.user()));
        s.on("GET", "/client/buddies/search", call -> {
            String query = String.valueOf(call.param("query"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : users(store, Profiles.buddyIds(store, call.userId()))) {
                if (Rows.contains(user, query, "name", "phone", "email")) {
                    found.add(user);
                }
            }
            return Profiles.members(store, found, call.user());
        });
        s.on("POST", "/client/buddies/requests", call -> {
            JsonObject me = call.user();
            int myId = integer(me, "id");
            JsonObject other = store.row("users", integer(call.object(), "user_id"));
            int otherId = integer(other, "id");
            if (otherId == myId || Profiles.buddy(store, myId, otherId) != null) {
                throw Rows.bad(otherId == myId ? "You can not add yourself" : "You are already buddies");
            }
            JsonObject reverse = Profiles.pendingRequest(store, otherId, myId);
            if (reverse != null) {
                return buddyRequest(store, accept(store, reverse), me);
            }
            JsonObject request = Profiles.pendingRequest(store, myId, otherId);
            if (request == null) {
                request = store.insert("buddy_requests", obj("user_id", myId, "to_user_id", otherId, "message",
                        text(call.object(), "message"), "status", "pending", "creation_date", Rows.now()));
            }
            return buddyRequest(store, request, me);
        });
        s.on("DELETE", "/client/buddies/(\\d+)", call -> {
            int me = call.userId();
            JsonObject pair = store.row("buddies", call.intGroup(1));
            if (integer(pair, "user_id") != me && integer(pair, "buddy_user_id") != me) {
                throw new SandboxServer.Failure(404, "No such buddy");
            }
            store.delete("buddies", row -> row == pair);
            return new JsonObject();
        });
        s.on("PATCH", "/client/buddies/requests/(\\d+)", call -> {
            JsonObject request = store.row("buddy_requests", call.intGroup(1));
            if (integer(request, "to_user_id") != call.userId() || !Store.is(request, "status", "pending")) {
                throw Rows.forbidden("Only a pending request to you can be answered");
            }
            JsonObject answer = new JsonObject();
            Rows.patch(answer, call.array(), "status");
            if ("accepted".equals(text(answer, "status"))) {
                accept(store, request);
            } else {
                request.add("status", answer.get("status"));
            }
            return new JsonArray();
        });
        s.on("GET", "/client/buddies/requests", call -> {
            JsonObject me = call.user();
            return map(Rows.newestFirst(store.where("buddy_requests", row -> Store.is(row, "user_id", me.get("id"))
                    || Store.is(row, "to_user_id", me.get("id")))), row -> buddyRequest(store, row, me));
        });
        s.on("POST", "/client/buddies/contacts", call -> {
            JsonObject me = call.user();
            Set<JsonObject> found = new LinkedHashSet<>();
            for (JsonElement e : call.array()) {
                JsonObject contact = e.getAsJsonObject();
                JsonObject user = contact.has("email") ? store.userByLogin(text(contact, "email"))
                        : store.userByPhone(null, text(contact, "phone").replaceAll("\\D", ""));
                if (user != null && user != me) {
                    found.add(user);
                }
            }
            // A row with a pending request between us carries it (id, ask_user_id), as the requests list does.
            return map(found, user -> {
                JsonObject row = Profiles.member(store, user, me);
                JsonObject asked = Profiles.pendingRequest(store, integer(user, "id"), integer(me, "id"));
                JsonObject request = asked != null ? asked
                        : Profiles.pendingRequest(store, integer(me, "id"), integer(user, "id"));
                if (request != null) {
                    row.add("id", request.get("id"));
                    row.add("ask_user_id", request.get("user_id"));
                    row.add("message", request.get("message"));
                }
                return row;
            });
        });
    }

    private static void members(SandboxServer s, Store store) {
        // Paged by offset; the whole list is every other user that passes the list's rule.
        s.on("GET", "/client/members/(recommend|visitor|nearby|search)", call -> {
            JsonObject me = call.user();
            int myId = integer(me, "id");
            List<Integer> buddies = Profiles.buddyIds(store, myId);
            String query = call.param("query");
            List<JsonObject> users;
            if ("visitor".equals(call.group(1))) {
                List<Integer> ids = new ArrayList<>();
                for (JsonObject view : Rows.newestFirst(store.where("profile_views", "user_id", myId))) {
                    ids.add(integer(view, "viewer_id"));
                }
                users = users(store, ids);
            } else {
                users = store.where("users", user -> integer(user, "id") != myId && (
                        "recommend".equals(call.group(1)) ? !buddies.contains(integer(user, "id"))
                                : "nearby".equals(call.group(1)) ? integer(me, "building_id") > 0
                                && integer(user, "building_id") == integer(me, "building_id")
                                : query != null && !query.isEmpty()
                                && Rows.contains(user, query, "name", "phone", "email")));
            }
            return Profiles.members(store, page(call, users, PAGE), me);
        });
    }

    private static void companies(SandboxServer s, Store store) {
        s.on("GET", "/company/industries", call -> store.catalog("industries"));
        s.on("GET", "/client/companies", call -> companies(store, page(call,
                Profiles.companiesOf(store, call.userId()), PAGE)));
        s.on("GET", "/client/companies/(nearby|recommend|search)", call -> {
            JsonObject me = call.user();
            List<JsonObject> mine = Profiles.companiesOf(store, integer(me, "id"));
            List<Integer> industries = call.intParams("industry_id");
            String query = call.param("query");
            return companies(store, page(call, store.where("companies", company -> {
                switch (call.group(1)) {
                    case "nearby":
                        return integer(me, "building_id") > 0
                                && Store.is(company, "building_id", me.get("building_id"));
                    case "recommend":
                        return !mine.contains(company) && (industries.isEmpty() || !store.where("company_industries",
                                row -> Store.is(row, "company_id", company.get("id"))
                                        && industries.contains(integer(row, "industry_id"))).isEmpty());
                    default:
                        return query != null && !query.isEmpty() && Rows.contains(company, query, "name");
                }
            }), PAGE));
        });
        s.on("GET", "/client/companies/invitations", call -> map(store.where("invitations", "user_id", call.userId()),
                row -> obj("invitation_id", row.get("id"), "status", row.get("status"),
                        "company", company(store, store.row("companies", integer(row, "company_id"))))));
        s.on("PATCH", "/client/companies/invitations/(\\d+)", call -> {
            JsonObject invitation = store.row("invitations", call.intGroup(1));
            if (integer(invitation, "user_id") != call.userId()) {
                throw Rows.forbidden("This invitation is not yours");
            }
            Rows.patch(invitation, call.array(), "status");
            if (Store.is(invitation, "status", "accepted") && !isMember(store, integer(invitation, "company_id"),
                    call.userId())) {
                store.insert("company_members", obj("company_id", invitation.get("company_id"),
                        "user_id", call.userId()));
            }
            return new JsonArray();
        });
        s.on("GET", "/client/companies/(\\d+)", call -> {
            call.user();
            return company(store, store.row("companies", call.intGroup(1)));
        });
        s.on("GET", "/client/companies/(\\d+)/all", call -> {
            JsonObject company = company(store, store.row("companies", call.intGroup(1)));
            company.add("members", Profiles.members(store, companyUsers(store, call.intGroup(1)), call.user()));
            return company;
        });
        s.on("POST", "/client/companies", call -> {
            int me = call.userId();
            JsonObject body = call.object();
            Rows.required(body, "name");
            JsonObject company = obj("creator_id", me, "banned", false, "ban_status", "");
            for (String field : COMPANY_FIELDS) {
                company.addProperty(field, "");
            }
            company.add("building_id", store.row("users", me).get("building_id"));
            store.insert("companies", Rows.copy(body, company, COMPANY_FIELDS));
            int id = integer(company, "id");
            store.insert("company_members", obj("company_id", id, "user_id", me));
            addIndustries(store, id, Rows.array(body, "industries"));
            addRows(store, "company_portfolios", "company_id", id, Rows.array(body, "portfolios"),
                    ProfileRoutes.PORTFOLIO);
            return company(store, company);
        });
        s.on("PATCH", "/client/companies/(\\d+)", call -> {
            Rows.patch(ownCompany(store, call), call.array(), COMPANY_FIELDS);
            return new JsonArray();
        });
        s.on("DELETE", "/client/companies/(\\d+)", call -> {
            int id = integer(ownCompany(store, call), "id");
            store.delete("companies", row -> Store.is(row, "id", id));
            for (String table : new String[]{"company_members", "invitations", "company_industries",
                    "company_portfolios"}) {
                store.delete(table, row -> Store.is(row, "company_id", id));
            }
            return new JsonObject();
        });
        s.on("GET", "/client/sales/companies/(\\d+)/description", call -> Rows.select(store.row("companies",
                call.intGroup(1)), "name", "description"));
    }

    private static void companyParts(SandboxServer s, Store store) {
        s.on("POST", "/client/companies/(\\d+)/portfolios", call -> addRows(store, "company_portfolios", "company_id",
                integer(ownCompany(store, call), "id"), call.array(), ProfileRoutes.PORTFOLIO));
        s.on("DELETE", "/client/companies/(\\d+)/portfolios", call -> {
            int id = integer(ownCompany(store, call), "id");
            List<Integer> ids = call.intParams("id");
            store.delete("company_portfolios",
                    row -> Store.is(row, "company_id", id) && ids.contains(integer(row, "id")));
            return new JsonArray();
        });
        s.on("GET", "/client/companies/(\\d+)/members", call -> Profiles.members(store,
                companyUsers(store, store.row("companies", call.intGroup(1)).get("id").getAsInt()), call.user()));
        // Adding members invites them; they join when they accept.
        s.on("POST", "/client/companies/(\\d+)/members", call -> {
            int id = integer(store.row("companies", call.intGroup(1)), "id");
            if (!isMember(store, id, call.userId())) {
                throw Rows.forbidden("Only members can invite");
            }
            for (JsonElement e : call.array()) {
                int user = integer(store.row("users", integer(e.getAsJsonObject(), "id")), "id");
                if (!isMember(store, id, user)
                        && store.first("invitations", "company_id", id, "user_id", user) == null) {
                    store.insert("invitations", obj("company_id", id, "user_id", user, "status", "pending"));
                }
            }
            return new JsonArray();
        });
        s.on("DELETE", "/client/companies/(\\d+)/members", call -> {
            List<Integer> ids = call.intParams("id");
            JsonObject company = ids.isEmpty() ? store.row("companies", call.intGroup(1)) : ownCompany(store, call);
            int id = integer(company, "id");
            int me = call.userId();
            if (ids.isEmpty() && integer(company, "creator_id") == me) {
                throw Rows.bad("The creator can not quit the company; delete it instead");
            }
            List<Integer> leaving = ids.isEmpty() ? Collections.singletonList(me) : ids;
            store.delete("company_members", row -> Store.is(row, "company_id", id)
                    && leaving.contains(integer(row, "user_id"))
                    && integer(row, "user_id") != integer(company, "creator_id"));
            return new JsonObject();
        });
        s.on("GET", "/client/companies/(\\d+)/industries", call -> {
            call.user();
            return industries(store, store.row("companies", call.intGroup(1)).get("id").getAsInt());
        });
        s.on("POST", "/client/companies/(\\d+)/industries", call -> {
            addIndustries(store, integer(ownCompany(store, call), "id"), call.array());
            return new JsonArray();
        });
        s.on("DELETE", "/client/companies/(\\d+)/industries", call -> {
            int id = integer(ownCompany(store, call), "id");
            List<Integer> ids = call.intParams("id");
            store.delete("company_industries", row -> Store.is(row, "company_id", id)
                    && ids.contains(integer(row, "industry_id")));
            return new JsonArray();
        });
    }

    private static void feeds(SandboxServer s, Store store) {
        s.on("GET", "/client/feeds/(all|buddy|building|company)", call -> {
            JsonObject me = call.user();
            int myId = integer(me, "id");
            Set<Integer> authors = new LinkedHashSet<>();
            if ("buddy".equals(call.group(1))) {
                authors.add(myId);
                authors.addAll(Profiles.buddyIds(store, myId));
            } else if ("building".equals(call.group(1))) {
                for (JsonObject user : store.where("users", "building_id", me.get("building_id"))) {
                    authors.add(integer(user, "id"));
                }
            } else if ("company".equals(call.group(1))) {
                for (JsonObject company : Profiles.companiesOf(store, myId)) {
                    for (JsonObject user : companyUsers(store, integer(company, "id"))) {
                        authors.add(integer(user, "id"));
                    }
                }
            }
            boolean all = "all".equals(call.group(1));
            return map(Rows.before(call, "last_id", store.where("feeds", row -> all
                    || authors.contains(integer(row, "user_id"))), FEED_PAGE), row -> feed(store, row, me));
        });
        s.on("GET", "/client/feeds/my", call -> {
            JsonObject me = call.user();
            return map(Rows.before(call, "last_id", store.where("feeds", "user_id",
                    call.intParam("user_id", integer(me, "id"))), FEED_PAGE), row -> feed(store, row, me));
        });
        s.on("POST", "/client/feeds", call -> {
            JsonObject me = call.user();
            JsonObject body = call.object();
            JsonArray attachments = Rows.array(body, "feed_attachments");
            if (text(body, "content").trim().isEmpty() && attachments.size() == 0) {
                throw Rows.bad("A feed needs a text or an attachment");
            }
            JsonArray stored = new JsonArray();
            for (JsonElement e : attachments) {
                JsonObject attachment = e.getAsJsonObject().deepCopy();
                attachment.addProperty("id", store.newId());
                stored.add(attachment);
            }
            JsonObject feed = store.insert("feeds", Rows.copy(body, obj("user_id", me.get("id"), "content", "",
                    "location", "", "creation_date", Rows.now(), "attachments", stored),
                    "content", "location", "platform"));
            return feed(store, feed, me);
        });
        s.on("GET", "/client/feeds/(\\d+)", call -> feed(store, store.row("feeds", call.intGroup(1)), call.user()));
        s.on("DELETE", "/client/feeds/(\\d+)", call -> {
            JsonObject feed = store.row("feeds", call.intGroup(1));
            if (integer(feed, "user_id") != call.userId()) {
                throw Rows.forbidden("Only the author can delete a feed");
            }
            store.delete("feeds", row -> row == feed);
            store.delete("comments", row -> Store.is(row, "feed_id", feed.get("id")));
            store.delete("likes", row -> Store.is(row, "feed_id", feed.get("id")));
            return new JsonObject();
        });
        s.on("GET", "/client/feeds/(\\d+)/comments", call -> {
            JsonObject me = call.user();
            return map(store.where("comments", row -> Store.is(row, "feed_id", call.intGroup(1))
                    && (call.intParam("last_id", 0) <= 0 || integer(row, "id") > call.intParam("last_id", 0))),
                    row -> comment(store, row, me));
        });
        s.on("POST", "/client/feeds/(\\d+)/comments", call -> {
            JsonObject me = call.user();
            JsonObject feed = store.row("feeds", call.intGroup(1));
            JsonObject body = call.object();
            JsonObject comment = obj("feed_id", feed.get("id"), "user_id", me.get("id"),
                    "payload", Rows.required(body, "payload"), "creation_date", Rows.now());
            if (integer(body, "reply_to_user_id") > 0) {
                comment.add("reply_to_user_id", store.row("users", integer(body, "reply_to_user_id")).get("id"));
            }
            store.insert("comments", comment);
            notifyAuthor(store, feed, me, "comment", commentText(text(comment, "payload")));
            return comment(store, comment, me);
        });
        s.on("DELETE", "/client/feeds/(\\d+)/comments/(\\d+)", call -> {
            int me = call.userId();
            JsonObject comment = store.row("comments", call.intGroup(2));
            JsonObject feed = store.row("feeds", integer(comment, "feed_id"));
            if (integer(comment, "user_id") != me && integer(feed, "user_id") != me) {
                throw Rows.forbidden("Only the author of the comment or the feed can delete it");
            }
            store.delete("comments", row -> row == comment);
            return new JsonObject();
        });
        s.on("GET", "/client/feeds/(\\d+)/likes", call -> {
            call.user();
            return map(store.where("likes", "feed_id", store.row("feeds", call.intGroup(1)).get("id")),
                    row -> obj("id", row.get("id"), "authorId", row.get("user_id")));
        });
        s.on("POST", "/client/feeds/(\\d+)/likes", call -> {
            int me = call.userId();
            int feed = integer(store.row("feeds", call.intGroup(1)), "id");
            JsonObject like = store.first("likes", "feed_id", feed, "user_id", me);
            if (like == null) {
                like = store.insert("likes", obj("feed_id", feed, "user_id", me));
                notifyAuthor(store, store.row("feeds", feed), call.user(), "like", "");
            }
            return Rows.select(like, "id");
        });
        s.on("DELETE", "/client/feeds/(\\d+)/likes", call -> {
            int me = call.userId();
            store.delete("likes", row -> Store.is(row, "feed_id", call.intGroup(1)) && Store.is(row, "user_id", me));
            return new JsonObject();
        });
    }

    private static void chatGroups(SandboxServer s, Store store) {
        // The seeded groups are in the IM from the start, as the ones made later are.
        for (JsonObject group : store.where("chatgroups", row -> true)) {
            imGroup(store, integer(group, "id"), null);
        }
        s.on("POST", "/client/chatgroups", call -> {
            JsonObject me = call.user();
            JsonObject body = call.object();
            Set<Integer> ids = new LinkedHashSet<>();
            ids.add(integer(me, "id"));
            for (JsonElement e : Rows.array(body, "member_ids")) {
                ids.add(integer(store.row("users", e.getAsInt()), "id"));
            }
            if (ids.size() < 2) {
                throw Rows.bad("A group needs at least one other member");
            }
            String name = text(body, "name");
            if (name.trim().isEmpty()) {
                List<String> names = new ArrayList<>();
                for (JsonObject user : users(store, new ArrayList<>(ids))) {
                    names.add(text(user, "name").isEmpty() ? text(user, "jid") : text(user, "name"));
                }
                name = String.join(", ", names);
            }
            JsonObject group = newGroup(store, name, integer(me, "id"), "", 0, 0);
            for (int id : ids) {
                joinGroup(store, integer(group, "id"), id);
            }
            imGroup(store, integer(group, "id"), me);
            return group(store, group, me);
        });
        s.on("GET", "/client/chatgroups", call -> {
            JsonObject me = call.user();
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject member : store.where("chatgroup_members", "user_id", me.get("id"))) {
                groups.add(store.row("chatgroups", integer(member, "group_id")));
            }
            return map(groups, group -> group(store, group, me));
        });
        s.on("GET", "/client/chatgroups/(\\d+)", call -> {
            call.user();
            return Rows.select(store.row("chatgroups", call.intGroup(1)), "id", "name", "creator_id", "company_id",
                    "building_id", "tag", "building_avatar");
        });
        s.on("GET", "/client/chatgroups/(\\d+)/all", call -> group(store, memberGroup(store, call), call.user()));
        s.on("PATCH", "/client/chatgroups/(\\d+)", call -> {
            Rows.patch(memberGroup(store, call), call.array(), "name");
            imGroup(store, call.intGroup(1), call.user());
            return new JsonArray();
        });
        // The owner dissolves the group; a member quits it.
        s.on("DELETE", "/client/chatgroups/(\\d+)", call -> {
            JsonObject group = memberGroup(store, call);
            if (integer(group, "owner_id") != call.userId()) {
                leave(store, group, Collections.singletonList(call.userId()), call.user());
                return new JsonObject();
            }
            deleteGroup(store, integer(group, "id"));
            imGroup(store, integer(group, "id"), call.user());
            return new JsonObject();
        });
        s.on("GET", "/client/chatgroups/(\\d+)/members", call -> Profiles.members(store,
                groupUsers(store, integer(memberGroup(store, call), "id")), call.user()));
        s.on("POST", "/client/chatgroups/(\\d+)/members", call -> {
            int id = integer(memberGroup(store, call), "id");
            for (JsonElement e : call.array()) {
                joinGroup(store, id, integer(store.row("users", e.getAsInt()), "id"));
            }
            imGroup(store, id, call.user());
            return Profiles.members(store, groupUsers(store, id), call.user());
        });
        s.on("DELETE", "/client/chatgroups/(\\d+)/members", call -> {
            JsonObject group = memberGroup(store, call);
            int me = call.userId();
            List<Integer> ids = call.intParams("id");
            if (!ids.isEmpty() && integer(group, "owner_id") != me) {
                throw Rows.forbidden("Only the owner can remove members");
            }
            leave(store, group, ids.isEmpty() ? Collections.singletonList(me) : ids, call.user());
            return new JsonObject();
        });
        s.on("POST", "/client/chatgroups/(\\d+)/mute", call -> mute(store, call, true));
        s.on("DELETE", "/client/chatgroups/(\\d+)/mute", call -> mute(store, call, false));
    }

    private static void customerService(SandboxServer s, Store store) {
        // The service account is a user of the IM, so what users write to it is delivered; the service desk
        // signs in to it with its name as password. So are the seeded users' accounts, with the xmpp_password their
        // login reply gives (their jid, Store.openSession), as a real IM holds every account.
        InProcessIm.register(SERVICE_IM, SERVICE_IM, null);
        for (JsonObject user : store.where("users", row -> true)) {
            InProcessIm.register(text(user, "jid"), text(user, "jid"), null);
        }
        // The auto-reply's answer is stored and sent to the user from the service account.
        s.on("POST", "/commnue/client/customers/message", call -> {
            JsonObject row = store.insert("cs_messages", obj("user_id", call.userId(), "txt",
                    Rows.required(call.object(), "txt"), "creation_date", Rows.now()));
            InProcessIm.serverSend(SERVICE_IM, text(call.user(), "jid"), new TextContent(text(row, "txt")));
            return row;
        });
        // The customer-service group of a building (tag "customer") or a company (tag "service"), made on
        // first use with the service account as owner; the caller joins it.
        s.on("POST", "/client/customerservice", call -> {
            int me = call.userId();
            JsonObject body = call.object();
            boolean building = integer(body, "building_id") > 0;
            JsonObject place = building ? store.row("buildings", integer(body, "building_id"))
                    : store.row("companies", integer(body, "company_id"));
            String key = building ? "building_id" : "company_id";
            String tag = building ? "customer" : "service";
            JsonObject group = store.first("chatgroups", key, place.get("id"), "tag", tag);
            if (group == null) {
                JsonObject service = store.where("users", "jid", "service").get(0);
                group = newGroup(store, text(place, "name"), integer(service, "id"), tag,
                        building ? integer(place, "id") : 0, building ? 0 : integer(place, "id"));
                group.add("building_avatar", building ? place.get("avatar") : Rows.json(""));
                joinGroup(store, integer(group, "id"), integer(service, "id"));
            }
            joinGroup(store, integer(group, "id"), me);
            imGroup(store, integer(group, "id"), call.user());
            return Rows.select(group, "name", "gid");
        });
    }

    /** The users with these ids that exist, in that order. */
    static List<JsonObject> users(Store store, List<Integer> ids) {
        List<JsonObject> users = new ArrayList<>();
        for (int id : new LinkedHashSet<>(ids)) {
            JsonObject user = store.find("users", id);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /** The users named by user_id in the rows of a membership table with key = id. */
    private static List<JsonObject> usersIn(Store store, String table, String key, int id) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject row : store.where(table, key, id)) {
            ids.add(integer(row, "user_id"));
        }
        return users(store, ids);
    }

    /** Adds a row per item (keeping the given keys) owned through ownerKey; returns the new rows. */
    static JsonArray addRows(Store store, String table, String ownerKey, int owner, JsonArray items, String... keys) {
        JsonArray added = new JsonArray();
        for (JsonElement e : items) {
            added.add(store.insert(table, Rows.copy(e.getAsJsonObject(), obj(ownerKey, owner), keys)));
        }
        return added;
    }

    /** Accepts the request; its asker hears of it by a "subscribed" stanza (XMPP stand-in). */
    private static JsonObject accept(Store store, JsonObject request) {
        request.addProperty("status", "accepted");
        if (Profiles.buddy(store, integer(request, "user_id"), integer(request, "to_user_id")) == null) {
            store.insert("buddies", obj("user_id", request.get("user_id"), "buddy_user_id", request.get("to_user_id")));
        }
        XmppServer.deliver(text(store.row("users", integer(request, "user_id")), "jid"),
                text(store.row("users", integer(request, "to_user_id")), "jid"), "subscribed", null);
        return request;
    }

    /** A MemberRequest as me sees it: user_id and profile are the other user's. */
    private static JsonObject buddyRequest(Store store, JsonObject row, JsonObject me) {
        int other = integer(row, "user_id") == integer(me, "id") ? integer(row, "to_user_id") : integer(row, "user_id");
        return obj("id", row.get("id"), "user_id", other, "ask_user_id", row.get("user_id"),
                "message", row.get("message"), "creation_date", Rows.iso(text(row, "creation_date")),
                "status", row.get("status"), "profile", Profiles.of(store, store.row("users", other), me));
    }

    private static JsonArray companies(Store store, List<JsonObject> rows) {
        return map(rows, row -> company(store, row));
    }

    static JsonObject company(Store store, JsonObject row) {
        JsonObject company = row.deepCopy();
        company.addProperty("creator_id", text(row, "creator_id"));
        company.add("industries", industries(store, integer(row, "id")));
        company.add("portfolios",
                map(store.where("company_portfolios", "company_id", row.get("id")), JsonObject::deepCopy));
        return company;
    }

    private static JsonArray industries(Store store, int company) {
        return map(store.where("company_industries", "company_id", company),
                row -> obj("industry", store.row("industries", integer(row, "industry_id"))));
    }

    private static void addIndustries(Store store, int company, JsonArray items) {
        for (JsonElement e : items) {
            int industry = integer(store.row("industries", integer(e.getAsJsonObject(), "id")), "id");
            if (store.first("company_industries", "company_id", company, "industry_id", industry) == null) {
                store.insert("company_industries", obj("company_id", company, "industry_id", industry));
            }
        }
    }

    /** The company of the path, which the caller must have created (403 otherwise). */
    private static JsonObject ownCompany(Store store, SandboxServer.Call call) {
        JsonObject company = store.row("companies", call.intGroup(1));
        if (integer(company, "creator_id") != call.userId()) {
            throw Rows.forbidden("Only the creator can change the company");
        }
        return company;
    }

    private static boolean isMember(Store store, int company, int user) {
        return store.first("company_members", "company_id", company, "user_id", user) != null;
    }

    static List<JsonObject> companyUsers(Store store, int company) {
        return usersIn(store, "company_members", "company_id", company);
    }

    private static JsonObject feed(Store store, JsonObject row, JsonObject me) {
        JsonObject feed = Rows.isoDate(row.deepCopy(), "creation_date");
        JsonObject like = store.first("likes", "feed_id", row.get("id"), "user_id", me.get("id"));
        feed.add("owner", Profiles.of(store, store.row("users", integer(row, "user_id")), me));
        feed.addProperty("comments_count", store.where("comments", "feed_id", row.get("id")).size());
        feed.addProperty("likes_count", store.where("likes", "feed_id", row.get("id")).size());
        feed.addProperty("my_like_id", like == null ? 0 : integer(like, "id"));
        return feed;
    }

    /**
     * Pushes a feed notification (a "feed" stanza, as the app's XMPP service reads it) to the
     * author of the feed, unless the author did it; the author gets it when signed in.
     */
    private static void notifyAuthor(Store store, JsonObject feed, JsonObject me, String action, String comment) {
        JsonObject author = store.find("users", integer(feed, "user_id"));
        if (author == null || integer(author, "id") == integer(me, "id")) {
            return;
        }
        JsonObject note = obj("feedId", feed.get("id"), "action", action, "authorId", me.get("id"),
                "authorName", me.get("name"), "comment", comment, "feedContent", feed.get("content"),
                "time", String.valueOf(System.currentTimeMillis()));
        XmppServer.deliver(text(author, "jid"), text(me, "jid"), "feed", note.toString());
    }

    /** The text of a comment's payload: a reply's is {"service":"MessageShare","message":text}. */
    private static String commentText(String payload) {
        try {
            JsonElement json = JsonParser.parseString(payload);
            if (json.isJsonObject() && "MessageShare".equals(text(json.getAsJsonObject(), "service"))) {
                return text(json.getAsJsonObject(), "message");
            }
        } catch (RuntimeException e) {
            // plain text
        }
        return payload;
    }

    private static JsonObject comment(Store store, JsonObject row, JsonObject me) {
        JsonObject comment = Rows.isoDate(Rows.select(row, "id", "feed_id", "payload", "creation_date"),
                "creation_date");
        comment.add("author", Profiles.of(store, store.row("users", integer(row, "user_id")), me));
        JsonObject to = store.find("users", integer(row, "reply_to_user_id"));
        if (to != null) {
            comment.add("reply_to_user", Rows.select(to, "id", "name"));
        }
        return comment;
    }

    private static JsonObject newGroup(Store store, String name, int owner, String tag, int building, int company) {
        JsonObject group = store.insert("chatgroups", obj("name", name, "owner_id", owner, "creator_id", owner,
                "tag", tag, "building_id", building, "company_id", company, "building_avatar", ""));
        group.add("gid", group.get("id"));
        return group;
    }

    private static void joinGroup(Store store, int group, int user) {
        if (store.first("chatgroup_members", "group_id", group, "user_id", user) == null) {
            store.insert("chatgroup_members", obj("group_id", group, "user_id", user, "muted", false));
        }
    }

    /** The users leave the group; the last one leaving deletes it, an owner leaving hands it to the next. */
    private static void leave(Store store, JsonObject group, List<Integer> leaving, JsonObject me) {
        int id = integer(group, "id");
        store.delete("chatgroup_members",
                row -> Store.is(row, "group_id", id) && leaving.contains(integer(row, "user_id")));
        List<JsonObject> left = store.where("chatgroup_members", "group_id", id);
        if (left.isEmpty()) {
            deleteGroup(store, id);
        } else if (leaving.contains(integer(group, "owner_id"))) {
            group.add("owner_id", left.get(0).get("user_id"));
        }
        imGroup(store, id, me);
    }

    /** The IM's group brought to the server's: its name, owner and members by IM user; none once deleted. */
    private static void imGroup(Store store, int id, JsonObject me) {
        JsonObject group = store.find("chatgroups", id);
        List<String> members = new ArrayList<>();
        for (JsonObject user : group == null ? new ArrayList<JsonObject>() : groupUsers(store, id)) {
            members.add(text(user, "jid"));
        }
        JsonObject owner = group == null ? null : store.find("users", integer(group, "owner_id"));
        InProcessIm.serverGroup(id, group == null ? "" : text(group, "name"), owner == null ? null : text(owner, "jid"),
                members, text(me, "jid"));
    }

    private static void deleteGroup(Store store, int id) {
        store.delete("chatgroups", row -> Store.is(row, "id", id));
        store.delete("chatgroup_members", row -> Store.is(row, "group_id", id));
    }

    /** The group of the path, of which the caller must be a member (403 otherwise). */
    private static JsonObject memberGroup(Store store, SandboxServer.Call call) {
        JsonObject group = store.row("chatgroups", call.intGroup(1));
        if (store.first("chatgroup_members", "group_id", group.get("id"), "user_id", call.userId()) == null) {
            throw Rows.forbidden("You are not in this group");
        }
        return group;
    }

    private static List<JsonObject> groupUsers(Store store, int group) {
        return usersIn(store, "chatgroup_members", "group_id", group);
    }

    private static JsonObject group(Store store, JsonObject row, JsonObject me) {
        JsonObject group = Rows.select(row, "id", "gid", "name", "owner_id", "tag", "company_id", "building_id");
        group.add("members", Profiles.members(store, groupUsers(store, integer(row, "id")), me));
        JsonObject mine = store.first("chatgroup_members", "group_id", row.get("id"), "user_id", me.get("id"));
        group.addProperty("muted", mine != null && Rows.flag(mine, "muted"));
        return group;
    }

    private static JsonObject mute(Store store, SandboxServer.Call call, boolean muted) {
        JsonObject group = memberGroup(store, call);
        store.first("chatgroup_members", "group_id", group.get("id"), "user_id", call.userId())
                .addProperty("muted", muted);
        return new JsonObject();
    }
}
