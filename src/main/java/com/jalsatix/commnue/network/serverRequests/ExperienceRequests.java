/*
 * Builds and sends the server requests that add, fetch, change and remove the experience entries
 * of a user profile. Each public method starts from the experiences path built by
 * getUserProfileExpirienceUriBuilder on top of the inherited profile builder. It turns its
 * arguments into a JSON array body or into query parameters, then hands the URI to
 * RequestFactory.makeArrayRequest with one of the TAG constants, which lets the shared
 * NetworkResponseInterface callback tell responses apart. The single-item add and remove methods
 * wrap their argument in a one-element list and delegate to the list versions. No state is kept
 * between calls.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.caltevan.models.ProfileInfoDetailModel;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceRequests extends ServerRequest {

    /**
     * JSON keys of one experience entry; the same names with a leading slash form the patch paths
     * used by modifyExperience.
     */
    private static final String START_DATE  = "start_date";
    private static final String END_DATE    = "end_date";
    private static final String DETAIl      = "detail";

    private static final String PATH        = "path";
    private static final String VALUE       = "value";
    private static final String OP          = "op";

    private static final String ADD         = "add";

    private static final String MODIFY_START_DATE   = "/" + START_DATE;
    private static final String MODIFY_END_DATE     = "/" + END_DATE;
    private static final String MODIFY_DETAIl       = "/" + DETAIl;

    public static final String TAG_ADD      = "submit_experience";
    public static final String TAG_MODIFY   = "modify";
    public static final String TAG_REMOVE   = "remove_experience";
    public static final String TAG_RETRIEVE = "verify_experience";

    /**
     * Appends the experiences segment to the client user profile builder; callers extend the
     * returned builder with an id segment or query parameters.
     */
    protected static Uri.Builder getUserProfileExpirienceUriBuilder() {
        Uri.Builder uriBuilder = getClientUserProfileUriBuilder();
        uriBuilder.appendPath("experiences");
        return uriBuilder;
    }

    /**
     * Sends all entries in one JSON array of objects holding start_date, end_date and detail, with
     * method code 1 and TAG_ADD. A null list sends nothing, while an empty list sends an empty
     * array.
     */
    public static void addExperiences(Context context, NetworkResponseInterface networkResponseInterface, List<ProfileInfoDetailModel> expList) {
        if (expList != null) {
            JSONArray paramsArray = new JSONArray();
            try {
                for (ProfileInfoDetailModel exp : expList) {
                    JSONObject paramsObject = new JSONObject();
                    paramsObject.put(START_DATE, exp.getStart_date());
                    paramsObject.put(END_DATE, exp.getEnd_date());
                    paramsObject.put(DETAIl, exp.getDetail());
                    paramsArray.put(paramsObject);
                }
            } catch (JSONException e) {
                // The try wraps the whole loop, so a JSON error stops it, and the entries built
                // before the error are still sent.
                MLog.e("Server_request", e);
            }
            RequestFactory.makeArrayRequest(context, 1, getUserProfileExpirienceUriBuilder().toString(),
                    paramsArray, networkResponseInterface, TAG_ADD, null);
        }
    }

    /**
     * A null entry is ignored; otherwise it becomes a one-element list, so the server always
     * receives an array.
     */
    public static void addExperience(Context context, NetworkResponseInterface networkResponseInterface, ProfileInfoDetailModel exp) {
        if (exp != null) {
            List<ProfileInfoDetailModel> expList = new ArrayList<>();
            expList.add(exp);
            addExperiences(context, networkResponseInterface, expList);
        }
    }

    /**
     * Fetches one user's experiences with no body, e.g. user 42 gives the experiences path
     * followed by ?user_id=42.
     */
    public static void retrieveExperience(Context context, NetworkResponseInterface networkResponseInterface, int user_id) {
        Uri.Builder builder = getUserProfileExpirienceUriBuilder();
        builder.appendQueryParameter("user_id", String.valueOf(user_id));
        // method 0 = GET
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, TAG_RETRIEVE, null);
    }

    /**
     * Updates one experience, addressed by its id as the last path segment, with a JSON array of
     * patch operations whose op is add. start_date and detail are both required; if either is null
     * or empty, nothing is sent. end_date is optional and adds a third operation only when
     * non-empty, so an empty end_date gives a two-operation body.
     */
    public static void modifyExperience(Context context, NetworkResponseInterface networkResponseInterface, int user_experience_id,
                                        String start_date, String end_date, String detail) {
        if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(detail)) {
            Uri.Builder builder = getUserProfileExpirienceUriBuilder();
            builder.appendPath(String.valueOf(user_experience_id));
            JSONArray paramsArray = new JSONArray();
            try {
                JSONObject objectOp_1 = new JSONObject();
                objectOp_1.put(OP, ADD);
                objectOp_1.put(PATH, MODIFY_START_DATE);
                objectOp_1.put(VALUE, start_date);
                paramsArray.put(objectOp_1);

                JSONObject objectOp_2 = new JSONObject();
                objectOp_2.put(OP, ADD);
                objectOp_2.put(PATH, MODIFY_DETAIl);
                objectOp_2.put(VALUE, detail);
                paramsArray.put(objectOp_2);

                if (!TextUtils.isEmpty(end_date)) {
                    JSONObject objectOp_3 = new JSONObject();
                    objectOp_3.put(OP, ADD);
                    objectOp_3.put(PATH, MODIFY_END_DATE);
                    objectOp_3.put(VALUE, end_date);
                    paramsArray.put(objectOp_3);
                }
            } catch (JSONException e) {
                // As in addExperiences, operations built before a JSON error are still sent.
                MLog.e("Server_request", e);
            }
            // method 7 = PATCH
            RequestFactory.makeArrayRequest(context, 7, builder.toString(), paramsArray, networkResponseInterface, TAG_MODIFY, null);
        }
    }

    /**
     * A null entry reaches removeExperiences inside a non-null list, is skipped by its loop, and
     * the request then goes out with no id parameters.
     */
    public static void removeExperience(Context context, NetworkResponseInterface networkResponseInterface, ProfileInfoDetailModel exp) {
        List<ProfileInfoDetailModel> expList = new ArrayList<>();
        expList.add(exp);
        removeExperiences(context, networkResponseInterface, expList);
    }

    /**
     * Adds one id[] query parameter per non-null entry, e.g. ids 3 and 5 give id[]=3&id[]=5, with
     * the brackets percent-encoded by Uri.Builder. No body is sent, and the list itself is passed
     * to RequestFactory along with the request.
     */
    public static void removeExperiences(Context context, NetworkResponseInterface networkResponseInterface, List<ProfileInfoDetailModel> expList) {
        if (expList != null) {
            Uri.Builder builder = getUserProfileExpirienceUriBuilder();
            for (ProfileInfoDetailModel exp : expList) {
                if (exp != null) {
                    builder.appendQueryParameter("id[]", String.valueOf(exp.getId()));
                }
            }
            RequestFactory.makeArrayRequest(context, 3, builder.toString(), null, networkResponseInterface, TAG_REMOVE, expList, null);
        }
    }
}
