/*
 * Profile replies of the REST stand-in (stubs/server): a user's stored fields in the shape the app's
 * profile parsers read, and the Member, Account and buddy views built on them.
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static sandbox.server.Rows.integer;
import static sandbox.server.Rows.obj;

class Profiles {

    private static final String[] FIELDS = {"name", "jid", "job_title", "gender", "date_of_birth", "email", "phone",
            "about_me", "sina_weibo", "tencent_weibo", "facebook", "linkedin", "skill"};

    /** The profile of user as seen by viewer (null for a guest). */
    static JsonObject of(Store store, JsonObject user, JsonObject viewer) {
        JsonObject profile = new JsonObject();
        int id = user.get("id").getAsInt();
        profile.addProperty("id", id);
        profile.addProperty("user_id", id);
        for (String field : FIELDS) {
            profile.addProperty(field, user.has(field) && !user.get(field).isJsonNull()
                    ? user.get(field).getAsString() : "");
        }
        profile.addProperty("linkedIn", profile.get("linkedin").getAsString());
        JsonObject buddy = viewer == null ? null : buddy(store, integer(viewer, "id"), id);
        profile.addProperty("buddy_id", buddy == null ? 0 : integer(buddy, "id"));
        profile.add("building", PlacesRoutes.buildingLite(store, integer(user, "building_id")));
        List<JsonObject> companies = companiesOf(store, id);
        JsonObject company = new JsonObject();
        if (!companies.isEmpty()) {
            // The saved company if it is one of theirs, else the first; with its industries (FragmentSelectIndustries).
            JsonObject chosen = store.find("companies", integer(user, "company_id"));
            chosen = companies.contains(chosen) ? chosen : companies.get(0);
            company = Rows.select(chosen, "id", "name");
            company.add("industries", SocialRoutes.company(store, chosen).get("industries"));
        }
        profile.add("company", company);
        profile.add("hobbies", Rows.map(store.where("user_hobbies", "user_id", id),
                row -> obj("hobby", store.find("hobbies", integer(row, "hobby_id")))));
        for (String list : new String[]{"experiences", "educations", "portfolios"}) {
            profile.add(list, Rows.map(store.where(list, "user_id", id), JsonObject::deepCopy));
        }
        return profile;
    }

    /** A Member row: id = user_id, the buddy status relative to viewer, and the profile. */
    static JsonObject member(Store store, JsonObject user, JsonObject viewer) {
        JsonObject profile = of(store, user, viewer);
        return obj("id", profile.get("user_id"), "user_id", profile.get("user_id"), "name", profile.get("name"),
                "status", status(store, viewer, user), "profile", profile, "building", profile.get("building"),
                "company", profile.get("company"));
    }

    static JsonArray members(Store store, List<JsonObject> users, JsonObject viewer) {
        return Rows.map(users, user -> member(store, user, viewer));
    }

    static JsonObject account(JsonObject user) {
        return Rows.select(user, "id", "name", "email", "phone");
    }

    /** "accepted" for buddies, "pending" while a request between them waits, else "none". */
    static String status(Store store, JsonObject viewer, JsonObject user) {
        if (viewer == null) {
            return "none";
        }
        int me = integer(viewer, "id");
        int other = integer(user, "id");
        if (buddy(store, me, other) != null) {
            return "accepted";
        }
        return pendingRequest(store, me, other) != null || pendingRequest(store, other, me) != null
                ? "pending" : "none";
    }

    /** The buddy pair of two users (either way round), or null. */
    static JsonObject buddy(Store store, int a, int b) {
        JsonObject row = store.first("buddies", "user_id", a, "buddy_user_id", b);
        return row != null ? row : store.first("buddies", "user_id", b, "buddy_user_id", a);
    }

    /** The user ids of a user's buddies. */
    static List<Integer> buddyIds(Store store, int me) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject row : store.where("buddies",
                r -> Store.is(r, "user_id", me) || Store.is(r, "buddy_user_id", me))) {
            ids.add(integer(row, "user_id") == me ? integer(row, "buddy_user_id") : integer(row, "user_id"));
        }
        return ids;
    }

    static JsonObject pendingRequest(Store store, int from, int to) {
        for (JsonObject row : store.where("buddy_requests", "user_id", from)) {
            if (Store.is(row, "to_user_id", to) && Store.is(row, "status", "pending")) {
                return row;
            }
        }
        return null;
    }

    /** The companies the user is a member of. */
    static List<JsonObject> companiesOf(Store store, int userId) {
        List<JsonObject> companies = new ArrayList<>();
        for (JsonObject member : store.where("company_members", "user_id", userId)) {
            JsonObject company = store.find("companies", integer(member, "company_id"));
            if (company != null) {
                companies.add(company);
            }
        }
        return companies;
    }
}
