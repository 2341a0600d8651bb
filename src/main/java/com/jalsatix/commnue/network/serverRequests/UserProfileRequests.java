/*
 * Reads and writes the user profile on the REST root. Basic profile reads pass the user id as a
 * query parameter. Edits send a PATCH whose body is an array of op/path/value entries built by
 * addToJsonArray and parseModificationObject, one per field that has a value. Creating a profile
 * POSTs one JSON object whose list fields are turned into arrays by the private converters. Every
 * call hands its address, body, callback and TAG_ constant to RequestFactory.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.PortfolioModel;
import com.caltevan.models.ProfileInfoDetailModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileRequests extends ServerRequest {

    public static final String TAG_RETRIEVE_BASIC_PROFILE = "verify_basic_profile";
    public static final String TAG_MODIFY_PROFILE = "modify_profile";
    public static final String TAG_RETRIEVE_FULL_PROFILE = "retrieve_full_profile";
    public static final String TAG_CREATE_PROFILE = "create_profile";

    /**
     * Keys of each modification entry; every entry uses the add operation.
     */
    private static final String OP = "op";
    private static final String ADD = "add";
    private static final String PATH = "path";
    private static final String VALUE = "value";

    public static final String USERPEOFILE_DIR_USER_DIV = "Commnue/UeserProfile/User_div";// 头像
    public static final String USERPEOFILE_DIR_BACKGROUND = "Commnue/UeserProfile/background";// 背景图

    /**
     * JSON keys for the createProfile body; CONTENT through SIZE name the fields of each portfolio
     * entry.
     */
    private static final String GENDER = "gender";
    private static final String DATE_OF_BIRTH = "date_of_birth";
    private static final String ABOUT_ME = "about_me";
    private static final String SINA = "sina_weibo";
    private static final String TENCENT = "tencent_weibo";
    private static final String FACEBOOK = "facebook";
    private static final String LINKEDIN = "linkedIn";
    private static final String HOBBY_IDS = "hobby_ids";
    private static final String EXPERIENCE = "experiences";
    private static final String EDUCATION = "educations";
    private static final String PORTFOLIO = "portfolios";
    private static final String JOB_TITLE = "job_title";
    private static final String SKILL = "skill";

    private static final String START_DATE = "start_date";
    private static final String END_DATE = "end_date";
    private static final String DETAIL = "detail";
    private static final String CONTENT = "content";
    private static final String ATTACHMENT_TYPE = "attachment_type";
    private static final String FILE_NAME = "file_name";
    private static final String PREVIEW = "preview";
    private static final String SIZE = "size";

    /**
     * client/user/profile/basic: read with GET by retrieveBasicProfile and written with PATCH by
     * modifyProfile.
     */
    private static Uri.Builder getBasicProfileUriBuilder() {
        Uri.Builder builder = getClientUserProfileUriBuilder();
        builder.appendPath("basic");
        return builder;
    }

    /**
     * For user 5 the address is the basic profile path with user_id=5 appended as a query.
     */
    public static void retrieveBasicProfile(Context context, NetworkResponseInterface responseCb, int user_id) {
        Uri.Builder builder = getBasicProfileUriBuilder();
        builder.appendQueryParameter(USER_ID, String.valueOf(user_id));
        String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Method.GET, url, null, responseCb, TAG_RETRIEVE_BASIC_PROFILE, null);
    }

    public static void modifyProfile(Context context, NetworkResponseInterface responseCb, String name,
            String date_of_birth, String email, String phone, String about_me, String job_title, String gender,
            String tencent, String sina, String facebook, String linkedIn, String skills, String building_id,
            String company_id) {

        // Entries follow the order of these calls, not the order of the parameters, and null or
        // empty fields are left out. Example: name "Ann", skills "" and everything else null gives
        // [{op:add,path:/name,value:Ann},{op:add,path:/skill,value:""}].
        JSONArray array = new JSONArray();
        addToJsonArray(array, name, "/name");
        addToJsonArray(array, date_of_birth, "/date_of_birth");
        addToJsonArray(array, email, "/email");
        addToJsonArray(array, phone, "/phone");
        addToJsonArray(array, gender, "/gender");
        addToJsonArray(array, job_title, "/job_title");
        addToJsonArray(array, about_me, "/about_me");
        addToJsonArray(array, tencent, "/tencent_weibo");
        addToJsonArray(array, sina, "/sina_weibo");
        addToJsonArray(array, facebook, "/facebook");
        addToJsonArray(array, linkedIn, "/linkedin");
        addToJsonArray(array, skills, "/skill");
        addToJsonArray(array, building_id, "/building_id");
        addToJsonArray(array, company_id, "/company_id");

        // The PATCH address has no user_id query, unlike the basic profile read; if every field
        // was skipped, an empty array is still sent.
        RequestFactory.makeArrayRequest(context, Method.PATCH, getBasicProfileUriBuilder().toString(), array,
                responseCb, TAG_MODIFY_PROFILE, null);
    }

    /**
     * Adds one entry to array, or nothing: a null array or an empty path always adds nothing.
     */
    public static void addToJsonArray(JSONArray array, String value, String path) {
        if (array == null || TextUtils.isEmpty(path)) {
            return;
        }

        // skill may be sent as an empty string; other fields must be non-empty
        if ("/skill".equals(path)) {
            if (value == null) {
                return;
            }
        } else if (TextUtils.isEmpty(value)) {
            return;
        }

        array.put(parseModificationObject(path, value));
    }

    /**
     * parse the modification object
     */
    public static JSONObject parseModificationObject(String path, String value) {
        // Always returns an object; if a put throws, the error is logged and the object keeps only
        // the keys already added.
        JSONObject object = new JSONObject();
        try {
            object.put(OP, ADD);
            object.put(PATH, path);
            object.put(VALUE, value);
        } catch (JSONException e) {
            MLog.e(ServerRequest.LOG_TAG, e);
        }

        return object;
    }

    /**
     * Uses the full profile path without the basic segment; the id is an Integer, so a null id
     * becomes the text null in the query.
     */
    public static void retrieveFullProfile(Context context, NetworkResponseInterface responseCb, Integer user_id) {
        Uri.Builder builder = getClientUserProfileUriBuilder();
        builder.appendQueryParameter(ServerRequest.USER_ID, String.valueOf(user_id));

        RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, responseCb,
                TAG_RETRIEVE_FULL_PROFILE, null);
    }

    public static void createProfile(Context context, NetworkResponseInterface responseCb, UserProfileModel model) {

        // A null model returns before any request, so this method never invokes the callback for
        // it.
        if (model == null) {
            return;
        }

        // On Android a null getter result leaves its key out of the body.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put(NAME, model.getName());
            requestObject.put(JOB_TITLE, model.getJob_title());
            requestObject.put(GENDER, model.getGender());
            requestObject.put(DATE_OF_BIRTH, model.getDate_of_birth());
            requestObject.put(PHONE, model.getPhone());
            requestObject.put(EMAIL, model.getEmail());
            requestObject.put(ABOUT_ME, model.getAbout_me());
            requestObject.put(SINA, model.getSina_weibo());
            requestObject.put(TENCENT, model.getTencent_weibo());
            requestObject.put(FACEBOOK, model.getFacebook());
            requestObject.put(LINKEDIN, model.getLinkedIn());
            requestObject.put(SKILL, model.getSkills());
            // The converters never return null: a null list becomes an empty array, so these four
            // keys are present unless an earlier put threw.
            requestObject.put(HOBBY_IDS, convertHobbiesListToJsonArray(model.getHobbiesList()));
            requestObject.put(EXPERIENCE, convertExperiencesListToJsonArray(model.getExperiencesList()));
            requestObject.put(EDUCATION, convertEducationsListToJsonArray(model.getEducationsList()));
            requestObject.put(PORTFOLIO, convertPortfoliosListToJsonArray(model.getPortfoliosList()));

        } catch (JSONException e) {
            // If a put throws, later keys are skipped but the POST below still runs with the keys
            // written so far.
            MLog.e(ServerRequest.LOG_TAG, e);
        }

        RequestFactory.makeObjectRequest(context, Method.POST, getClientUserProfileUriBuilder().toString(),
                requestObject, responseCb, TAG_CREATE_PROFILE, null);
    }

    /**
     * Sends each hobby only by its item id; hobbies with ids 3 and 7 give [{"id":3},{"id":7}].
     */
    private static JSONArray convertHobbiesListToJsonArray(List<BasicInfoModel> hobbiesList) throws JSONException {
        JSONArray array = null;
        if (hobbiesList == null) {
            array = new JSONArray();
        } else {

            array = new JSONArray();
            for (BasicInfoModel model : hobbiesList) {
                JSONObject jsonHobby = new JSONObject();
                jsonHobby.put(ID, model.getItem_id());
                array.put(jsonHobby);
            }
        }
        return array;
    }

    /**
     * Each experience becomes an object with start date, end date and detail, kept in list order.
     */
    private static JSONArray convertExperiencesListToJsonArray(List<ProfileInfoDetailModel> experienceList)
            throws JSONException {

        JSONArray array;
        if (experienceList == null) {
            array = new JSONArray();
        } else {

            array = new JSONArray();
            for (ProfileInfoDetailModel experienceModel : experienceList) {
                JSONObject jsonExperience = new JSONObject();
                jsonExperience.put(START_DATE, experienceModel.getStart_date());
                jsonExperience.put(END_DATE, experienceModel.getEnd_date());
                jsonExperience.put(DETAIL, experienceModel.getDetail());
                array.put(jsonExperience);
            }
        }
        return array;
    }

    /**
     * Same shape as the experiences array, taken from the educations list.
     */
    private static JSONArray convertEducationsListToJsonArray(List<ProfileInfoDetailModel> educationsList)
            throws JSONException {

        JSONArray array;
        if (educationsList == null) {
            array = new JSONArray();
        } else {

            array = new JSONArray();
            for (ProfileInfoDetailModel model : educationsList) {
                JSONObject jsonEducations = new JSONObject();
                jsonEducations.put(START_DATE, model.getStart_date());
                jsonEducations.put(END_DATE, model.getEnd_date());
                jsonEducations.put(DETAIL, model.getDetail());
                array.put(jsonEducations);
            }
        }
        return array;
    }

    /**
     * Each portfolio becomes an object with content, attachment type, file name, preview and size;
     * a JSONException from any put ends the conversion and propagates to createProfile.
     */
    private static JSONArray convertPortfoliosListToJsonArray(List<PortfolioModel> portfoliosList) throws JSONException {

        JSONArray array;
        if (portfoliosList == null) {
            array = new JSONArray();
        } else {

            array = new JSONArray();
            for (PortfolioModel model : portfoliosList) {
                JSONObject jsonPortfolios = new JSONObject();
                jsonPortfolios.put(CONTENT, model.getContent());
                jsonPortfolios.put(ATTACHMENT_TYPE, model.getAttachment_type());
                jsonPortfolios.put(FILE_NAME, model.getFile_name());
                jsonPortfolios.put(PREVIEW, model.getPreview());
                jsonPortfolios.put(SIZE, model.getSize());
                array.put(jsonPortfolios);
            }
        }
        return array;
    }

}
