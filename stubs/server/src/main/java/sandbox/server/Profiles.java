/*
 * Profile replies of the REST stand-in (stubs/server): a user's stored fields in the shape the app's
 * profile parsers read.
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Profiles {

    private static final String[] FIELDS = {"name", "jid", "job_title", "gender", "date_of_birth", "email", "phone",
            "about_me", "sina_weibo", "tencent_weibo", "facebook", "linkedin", "skill"};

    /** The profile of user as seen by viewer. */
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
        profile.addProperty("buddy_id", 0);
        for (String list : new String[]{"hobbies", "experiences", "educations", "portfolios"}) {
            profile.add(list, user.has(list) ? user.get(list) : new JsonArray());
        }
        return profile;
    }
}
