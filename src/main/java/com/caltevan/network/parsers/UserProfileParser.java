/*
 * Builds UserProfileModel objects from profile JSON for MemberParser's members, buddy requests and
 * full-profile replies. parseProfile copies the scalar fields and passes the nested company to
 * CompanyParser, the building to LocationsParser and the hobbies to HobbiesParser. The experience,
 * education and portfolio arrays go to the list helpers here. parsePortfolios is package-visible
 * because CompanyParser also reads company portfolios with it. parseDetails and parsePortfolios
 * each start from an empty list and skip elements the array helper yields as null, so those three
 * lists are non-null even when getJsonArray yields null.
 */
package com.caltevan.network.parsers;

import android.content.Context;

import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.models.PortfolioModel;
import com.caltevan.models.ProfileInfoDetailModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfileParser extends BaseParser {

    private static final String PARAM_HOBBIES = "hobbies";
    private static final String PARAM_EXPERIENCES = "experiences";
    private static final String PARAM_EDUCATIONS = "educations";
    private static final String PARAM_PORTFOLIOS = "portfolios";

    /**
     * A basic or full profile. Null input gives null. The lists (hobbies, experiences, educations,
     * portfolios) are empty when the reply has none.
     */
    public static UserProfileModel parseProfile(Context context, JSONObject json) {
        if (json == null) {
            return null;
        }
        UserProfileModel profile = new UserProfileModel();
        profile.setUser_id(JsonUtils.getInt(json, "user_id"));
        profile.setBuddy_id(JsonUtils.getInt(json, "buddy_id"));
        profile.setJid(JsonUtils.getString(json, "jid"));
        profile.setName(JsonUtils.getString(json, "name"));
        profile.setJob_title(JsonUtils.getString(json, "job_title"));
        profile.setGender(JsonUtils.getString(json, "gender"));
        profile.setDate_of_birth(JsonUtils.getString(json, "date_of_birth"));
        profile.setPhone(JsonUtils.getString(json, "phone"));
        profile.setEmail(JsonUtils.getString(json, "email"));
        profile.setAbout_me(JsonUtils.getString(json, "about_me"));
        profile.setSina_weibo(JsonUtils.getString(json, "sina_weibo"));
        profile.setTencent_weibo(JsonUtils.getString(json, "tencent_weibo"));
        profile.setFacebook(JsonUtils.getString(json, "facebook"));
        profile.setLinkedIn(JsonUtils.getString(json, "linkedIn"));
        profile.setSkills(JsonUtils.getString(json, "skill"));
        // parseCompany returns null for null input, so a profile with no company object keeps a
        // null company; nothing here puts an empty one in its place.
        profile.setCompany(CompanyParser.parseCompany(JsonUtils.getJsonObject(json, "company")));
        profile.setBuilding(LocationsParser.parseBuilding(JsonUtils.getJsonObject(json, "building")));
        profile.setHobbiesList(HobbiesParser.getHobbiesFromProfile(JsonUtils.getJsonArray(json, PARAM_HOBBIES)));
        // Experiences and educations share one object shape, so both go through parseDetails and
        // differ only in the key they are read from.
        profile.setExperiencesList(parseDetails(JsonUtils.getJsonArray(json, PARAM_EXPERIENCES)));
        profile.setEducationsList(parseDetails(JsonUtils.getJsonArray(json, PARAM_EDUCATIONS)));
        profile.setPortfoliosList(parsePortfolios(JsonUtils.getJsonArray(json, PARAM_PORTFOLIOS)));
        return profile;
    }

    /**
     * Experience or education entries {id, start_date, end_date, detail}.
     */
    private static List<ProfileInfoDetailModel> parseDetails(JSONArray array) {
        // A new list is made on each call, so the experience and education lists of one profile
        // are never the same instance.
        List<ProfileInfoDetailModel> details = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectFromArray(i, array);
                if (json != null) {
                    ProfileInfoDetailModel detail = new ProfileInfoDetailModel();
                    detail.setId(JsonUtils.getInt(json, "id"));
                    detail.setStart_date(JsonUtils.getString(json, "start_date"));
                    detail.setEnd_date(JsonUtils.getString(json, "end_date"));
                    detail.setDetail(JsonUtils.getString(json, "detail"));
                    details.add(detail);
                }
            }
        }
        return details;
    }

    /**
     * Portfolio entries {id, content, attachment_type, file_name, preview, size} of a user or a
     * company. The content becomes a FileContentData whose url is "content".
     */
    static List<PortfolioModel> parsePortfolios(JSONArray array) {
        List<PortfolioModel> portfolios = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectFromArray(i, array);
                if (json != null) {
                    // The same id is read twice: as text for the FileContentData argument and,
                    // further down, as an int for the PortfolioModel.
                    String id = JsonUtils.getString(json, "id");
                    String url = JsonUtils.getString(json, "content");
                    String type = JsonUtils.getString(json, "attachment_type");
                    String fileName = JsonUtils.getString(json, "file_name");
                    String preview = JsonUtils.getString(json, "preview");
                    int size = JsonUtils.getInt(json, "size");
                    // The constructor gets empty strings, false and 0 in the positions this reply
                    // has no value for, and type is passed in two positions.
                    FileContentData content = new FileContentData("", "", url, preview, type, false, id,
                            fileName, size, 0, "", type, "");
                    // url and preview are set again through the setters, so they hold these values
                    // whatever the constructor does with its arguments.
                    content.setUrl(url);
                    content.setPreview(preview);
                    // type, fileName, preview and size are also kept on the PortfolioModel itself,
                    // next to the content object that already carries them.
                    portfolios.add(new PortfolioModel(JsonUtils.getInt(json, "id"), content, type, fileName,
                            preview, size));
                }
            }
        }
        return portfolios;
    }
}
