/*
 * Profile list routes of the REST stand-in (stubs/server): a user's experiences, educations, portfolios
 * and hobbies, each a table of rows owned through user_id.
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static sandbox.server.Rows.integer;
import static sandbox.server.Rows.map;
import static sandbox.server.Rows.obj;

class ProfileRoutes {

    static final String[] DETAIL = {"start_date", "end_date", "detail"};
    static final String[] PORTFOLIO = {"content", "attachment_type", "file_name", "preview", "size"};

    static void register(SandboxServer s, Store store) {
        for (String list : new String[]{"experiences", "educations", "portfolios"}) {
            String path = "/client/user/profile/" + list;
            String[] keys = "portfolios".equals(list) ? PORTFOLIO : DETAIL;
            s.on("POST", path, call -> SocialRoutes.addRows(store, list, "user_id", call.userId(), call.array(), keys));
            s.on("GET", path, call -> rows(store, list, owner(call)));
            s.on("DELETE", path, call -> {
                int me = call.userId();
                List<Integer> ids = call.intParams("id");
                store.delete(list, row -> Store.is(row, "user_id", me) && ids.contains(integer(row, "id")));
                return rows(store, list, me);
            });
        }
        s.on("PATCH", "/client/user/profile/(experiences|educations)/(\\d+)", call -> {
            JsonObject row = store.row(call.group(1), call.intGroup(2));
            if (integer(row, "user_id") != call.userId()) {
                throw Rows.forbidden("This entry is not yours");
            }
            Rows.patch(row, call.array(), DETAIL);
            JsonArray reply = new JsonArray();
            reply.add(row);
            return reply;
        });

        s.on("GET", "/user/hobbies", call -> store.catalog("hobbies"));
        s.on("GET", "/client/user/profile/hobbies", call -> hobbies(store, owner(call)));
        s.on("POST", "/client/user/profile/hobbies", call -> {
            int me = call.userId();
            addHobbies(store, me, call.array());
            return hobbies(store, me);
        });
        s.on("DELETE", "/client/user/profile/hobbies", call -> {
            int me = call.userId();
            List<Integer> ids = call.intParams("id");
            store.delete("user_hobbies", row -> Store.is(row, "user_id", me) && ids.contains(integer(row, "hobby_id")));
            return hobbies(store, me);
        });
    }

    /** Sets the user's hobbies of the catalog ids in [{id}, …], skipping those already set. */
    static void addHobbies(Store store, int user, JsonArray items) {
        for (JsonElement e : items) {
            int hobby = integer(store.row("hobbies", integer(e.getAsJsonObject(), "id")), "id");
            if (store.first("user_hobbies", "user_id", user, "hobby_id", hobby) == null) {
                store.insert("user_hobbies", obj("user_id", user, "hobby_id", hobby));
            }
        }
    }

    /** The user named by ?user_id= (the caller when absent); signed-in callers only. */
    private static int owner(SandboxServer.Call call) {
        int me = call.userId();
        return call.intParam("user_id", me);
    }

    private static JsonArray rows(Store store, String table, int user) {
        return map(store.where(table, "user_id", user), JsonObject::deepCopy);
    }

    private static JsonArray hobbies(Store store, int user) {
        return Profiles.of(store, store.row("users", user), null).getAsJsonArray("hobbies");
    }
}
