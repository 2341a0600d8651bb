/*
 * Sends requests for the user's education entries, all under the user profile path's educations
 * segment, through RequestFactory; results go to the supplied NetworkResponseInterface under fixed
 * tags. Single-item add and remove wrap their argument in a list and delegate to the list
 * versions, so each change has one code path. Additions post an array of objects, and edits send a
 * PATCH array of add operations. Reads pass user_id as a query parameter, and deletes pass
 * repeated id[] parameters.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.models.ProfileInfoDetailModel;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server Request
 */
public class EducationRequests extends ServerRequest{
    //Tags
    public static final String TAG_ADD = "submit_education";
    public static final String TAG_RETRIEVE = "verify_education";
    public static final String TAG_MODIFY = "modify";
    public static final String TAG_REMOVE = "remove_education";

    //Constant
    private static final String OP = "op";
    /**
     * Keys for patch operations and for entries in the add body; the slash-prefixed names are the
     * patch paths.
     */
    private static final String PATH = "path";
    private static final String VALUE = "value";
    private static final String START_DATE = "start_date";
    private static final String END_DATE = "end_date";
    private static final String DETAIl = "detail";
    private static final String MODIFY_START_DATE = "/start_date";
    private static final String MODIFY_END_DATE = "/end_date";
    private static final String MODIFY_DETAIl = "/detail";
    private static final String ADD = "add";




    /**
     * Every education URL starts here, from the client user profile base plus educations.
     */
    protected static Uri.Builder getUserProfileEducationUriBuilder() {
        Uri.Builder builder = getClientUserProfileUriBuilder();
        builder.appendPath("educations");
        return builder;
    }

    public static void addEducations( Context context,
                                    NetworkResponseInterface networkResponseInterface,
                                    List<ProfileInfoDetailModel> educationModelList ) {
        // A null list sends nothing, while an empty list still posts an empty array.
        if (educationModelList != null) {
            JSONArray params = new JSONArray();
            try {
                for (final ProfileInfoDetailModel education: educationModelList) {
                    // Each entry is built with an anonymous JSONObject subclass whose initializer
                    // calls put, which is why education must be final. A JSONException from put
                    // leaves the constructor, is caught below and ends the loop. A null end date
                    // is left out, because put with a null value removes the key.
                    params.put(new JSONObject() {{
                        put(START_DATE, education.getStart_date());
                        put(END_DATE, education.getEnd_date());
                        put(DETAIl, education.getDetail());

                    }});
                }
            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }

            // The array is posted even if an exception stopped it early.
            RequestFactory.makeArrayRequest(context,
                    Request.Method.POST,
                    getUserProfileEducationUriBuilder().toString(),
                    params,
                    networkResponseInterface, TAG_ADD, null);
        }
    }

    public static void addEducation(  Context context,
                                                    NetworkResponseInterface networkResponseInterface,
                                                    ProfileInfoDetailModel educationModel ) {
        // A null model is ignored, and no request is made.
        if (educationModel != null) {
            List<ProfileInfoDetailModel> educationModels = new ArrayList<ProfileInfoDetailModel>();
            educationModels.add(educationModel);
            addEducations(context, networkResponseInterface, educationModels);
        }
    }

    public static void retrieveEducation(  Context context,
                                           NetworkResponseInterface networkResponseInterface,
                                           int user_id) {
        Uri.Builder builder = getUserProfileEducationUriBuilder();
        // Reads are filtered by user_id as a query parameter, so user 8 gives
        // educations?user_id=8.
        builder.appendQueryParameter("user_id", String.valueOf(user_id));

        RequestFactory.makeArrayRequest(context,
                Request.Method.GET,
                builder.toString(),
                null,
                networkResponseInterface,
                TAG_RETRIEVE, null);
    }

    public static void modifyEducation (  Context context,
                                        NetworkResponseInterface networkResponseInterface,
                                        int userEducationId,
                                        String startDate, String endDate, String detail) {
        // Both the start date and the detail must be non-empty, or nothing is sent. The end date
        // is optional: when it is empty, no end date operation is added, so an existing end date
        // can't be cleared here.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(detail)) {


            JSONArray params = new JSONArray();
            try {

                JSONObject params_start = new JSONObject();
                params_start.put(OP,ADD);
                params_start.put(PATH,MODIFY_START_DATE);
                params_start.put(VALUE,startDate);
                params.put(params_start);

                JSONObject params_detail = new JSONObject();
                params_detail.put(OP,ADD);
                params_detail.put(PATH,MODIFY_DETAIl);
                params_detail.put(VALUE,detail);
                params.put(params_detail);

                if(!TextUtils.isEmpty(endDate)) {
                    JSONObject params_end = new JSONObject();
                    params_end.put(OP, ADD);
                    params_end.put(PATH, MODIFY_END_DATE);
                    params_end.put(VALUE, endDate);
                    params.put(params_end);
                }


            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }

            // The PATCH goes to educations/{id} with two or three operations, in the order start
            // date, detail, end date.
            Uri.Builder builder = getUserProfileEducationUriBuilder();
            builder.appendPath(String.valueOf(userEducationId));
            RequestFactory.makeArrayRequest(context,
                    Request.Method.PATCH,
                    builder.toString(),
                    params,
                    networkResponseInterface,
                    TAG_MODIFY, null);
        }
    }

    public static void removeEducation(  Context context,
                                                       NetworkResponseInterface networkResponseInterface,
                                                       ProfileInfoDetailModel educationModel ) {
        // There is no null check: a null model is skipped in removeEducations, so the DELETE goes
        // out with no id parameters.
        List<ProfileInfoDetailModel> educationModelList = new ArrayList<ProfileInfoDetailModel>();
        educationModelList.add(educationModel);
        removeEducations(context, networkResponseInterface, educationModelList);
    }

    public static void removeEducations(  Context context,
                                        NetworkResponseInterface networkResponseInterface,
                                        List<ProfileInfoDetailModel> educationModelList ) {
        // A null list sends nothing. Each non-null entry adds one id[] parameter, and the list
        // itself is passed on to RequestFactory.
        if (educationModelList != null) {
            Uri.Builder builder = getUserProfileEducationUriBuilder();
            for (ProfileInfoDetailModel educationModel: educationModelList) {
                if (educationModel != null)
                    builder.appendQueryParameter("id[]", String.valueOf(educationModel.getId()));
            }
            RequestFactory.makeArrayRequest(context,
                    Request.Method.DELETE,
                    builder.toString(),
                    null,
                    networkResponseInterface,
                    TAG_REMOVE, educationModelList, null);
        }
    }

}
