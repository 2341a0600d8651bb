package com.caltevan.network.parsers;

import android.content.Context;

import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberParser extends BaseParser {

    private static final String PARAM_PROFILE = "profile";

    /**
     * Fills the member fields {id, user_id, name, status, profile, company, building}. Every member
     * gets a profile: when the reply has none, an empty one holding the user id.
     */
    private static void fillMember(Context context, JSONObject json, MemberModel member) {
        member.setId(JsonUtils.getInt(json, "id"));
        member.setUser_id(JsonUtils.getInt(json, "user_id"));
        member.setName(JsonUtils.getString(json, "name"));
        member.setStatus(JsonUtils.getString(json, "status"));
        UserProfileModel profile = UserProfileParser.parseProfile(context, JsonUtils.getJsonObject(json, PARAM_PROFILE));
        if (profile == null) {
            profile = new UserProfileModel();
        }
        if (profile.getUser_id() <= 0) {
            profile.setUser_id(member.getUser_id());
        }
        member.setProfile(profile);
        member.setCompany(CompanyParser.parseCompany(JsonUtils.getJsonObject(json, "company")));
        member.setBuilding(LocationsParser.parseBuilding(JsonUtils.getJsonObject(json, "building")));
    }

    /**
     * A null array gives an empty list; entries that are not objects are skipped.
     */
    public static List<MemberModel> parseMembers(Context context, JSONArray array) {
        List<MemberModel> members = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectFromArray(i, array);
                if (json != null) {
                    MemberModel member = new MemberModel();
                    fillMember(context, json, member);
                    members.add(member);
                }
            }
        }
        return members;
    }

    /**
     * Every buddy request, sent or received: {id, user_id, ask_user_id, message, creation_date,
     * status, profile}. An unknown status gives the request type none.
     */
    public static List<MemberRequestModel> parseBuddyRequests(Context context, JSONArray array) {
        List<MemberRequestModel> requests = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectFromArray(i, array);
                if (json != null) {
                    MemberRequestModel request = new MemberRequestModel();
                    fillMember(context, json, request);
                    request.setAsk_user_id(JsonUtils.getInt(json, "ask_user_id"));
                    request.setMessage(JsonUtils.getString(json, "message"));
                    request.setCreation_date(JsonUtils.getString(json, "creation_date"));
                    request.setRequestType(getRequestType(request.getStatus()));
                    requests.add(request);
                }
            }
        }
        return requests;
    }

    /**
     * The requests waiting for the current user's answer: pending and asked by another user.
     */
    public static List<MemberRequestModel> parseNewRequests(Context context, JSONArray array) {
        List<MemberRequestModel> newRequests = new ArrayList<>();
        int currentUserId = CurrentSession.getCurrentRestUserId();
        for (MemberRequestModel request : parseBuddyRequests(context, array)) {
            if (request.getRequestType() == BuddyRequestType.pending
                    && request.getAsk_user_id() != currentUserId) {
                newRequests.add(request);
            }
        }
        return newRequests;
    }

    /**
     * The full-profile reply read as a member whose id and user id are the profile's user id.
     * Null input gives null.
     */
    public static MemberModel parseMemberFromUserProfileAPI(Context context, JSONObject json) {
        UserProfileModel profile = UserProfileParser.parseProfile(context, json);
        if (profile == null) {
            return null;
        }
        MemberModel member = new MemberModel();
        member.setId(profile.getUser_id());
        member.setUser_id(profile.getUser_id());
        member.setName(profile.getName());
        member.setProfile(profile);
        return member;
    }

    private static BuddyRequestType getRequestType(String status) {
        for (BuddyRequestType type : BuddyRequestType.values()) {
            if (type.name().equals(status)) {
                return type;
            }
        }
        return BuddyRequestType.none;
    }
}
