/*
 * Builds the chat-group endpoints under client/chatgroups on the root API and sends them through
 * RequestFactory, each with its own public tag. Groups can be created, listed, fetched, renamed,
 * deleted and muted, and their members listed, added or removed. Each public method first checks
 * that context and callback are non-null and otherwise returns without sending anything or calling
 * back. Two private helpers turn MemberModel lists into the JSON bodies used for creating a group
 * and adding members.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.models.MemberModel;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupRequest extends ServerRequest {

    /**
     * Log tag used when building the creation payload fails.
     */
    private static String TAG = ChatGroupRequest.class.getSimpleName();

    public static String TAG_CREATE_CHAT_GROUP = "TAG_CREATE_CHAT_GROUP";
    public static String TAG_GET_MY_CHAT_GROUP = "TAG_GET_MY_CHAT_GROUP";
    public static String TAG_GET_CHAT_GROUP_BY_ID = "TAG_GET_CHAT_GROUP_BY_ID";
    public static String TAG_MODIFY_CHAT_GROUP_NAME = "TAG_MODIFY_CHAT_GROUP_NAME";
    public static String TAG_REMOVE_CHAT_GROUP = "TAG_REMOVE_CHAT_GROUP";
    public static String TAG_GET_CHAT_GROUP_MEMBERS = "TAG_GET_CHAT_GROUP_MEMBERS";
    public static String TAG_ADD_MEMBERS_TO_CHAT_GROUP = "TAG_ADD_MEMBERS_TO_CHAT_GROUP";
    public static String TAG_QUIT_GROUP_CHAT = "TAG_QUIT_GROUP_CHAT";
    public static String TAG_REMOVE_MEMBERS_FROM_GROUP_CHAT = "TAG_REMOVE_MEMBERS_FROM_GROUP_CHAT";
    public static String TAG_MUTE_CHAT_GROUP = "TAG_MUTE_CHAT_GROUP";
    public static String TAG_UNMUTE_CHAT_GROUP = "TAG_UNMUTE_CHAT_GROUP";
    public static String TAG_GET_EVERYTHING_IN_A_CHAT_GROUP = "TAG_GET_EVERYTHING_IN_A_CHAT_GROUP";

    /**
     * Key under which member user ids are sent when a group is created.
     */
    private static String MEMEBR_IDS = "member_ids";


    public static Uri.Builder getChatGroupUriBuilder(){
        Uri.Builder uriBuilder = getRootAPIUriBuilder();
        uriBuilder.appendPath("client");
        uriBuilder.appendPath("chatgroups");
        return uriBuilder;
    }

    public static void createChatGroup(Context context, NetworkResponseInterface callback,
                                       List<MemberModel> members, String groupName) {

        // A null context, callback or member list drops the call silently.
        if (context != null && callback != null && members != null) {
            JSONObject payload = createChatGroupPayload(members, groupName);
            if (payload != null) {
                Uri.Builder uriBuilder = getChatGroupUriBuilder();
                // The group name is optional; createChatGroupPayload leaves it out when empty.
                RequestFactory.makeObjectRequest(context, 1,
                        uriBuilder.toString(), payload, callback, TAG_CREATE_CHAT_GROUP, null);
            }
        }

    }

    public static void getMyChatGroups(Context context, NetworkResponseInterface callback){
        if (context != null && callback != null) {
            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            RequestFactory.makeArrayRequest(context, 0,
                    uriBuilder.toString(), null, callback, TAG_GET_MY_CHAT_GROUP, null);
        }
    }


    public static void getChatGroupById(Context context, NetworkResponseInterface callback,
                                        int groupId, GroupChatModel groupChatModel) {
        if (context != null && callback != null) {

            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            uriBuilder.appendPath(String.valueOf(groupId));
            // The passed GroupChatModel goes to RequestFactory along with the tag.
            RequestFactory.makeObjectRequest(context, 0,
                    uriBuilder.toString(), null, callback, TAG_GET_CHAT_GROUP_BY_ID, groupChatModel, null);
        }
    }

    /**
     * Gets everything in a chat group
     */

    public static void getEverythingInAChatGroup(Context context, NetworkResponseInterface callback, int groupId) {

        if (context != null && callback != null) {
            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            uriBuilder.appendPath(String.valueOf(groupId));
            // Same group URL as getChatGroupById plus an "all" segment; the group id itself is
            // also handed to RequestFactory.
            uriBuilder.appendPath("all");

            RequestFactory.makeObjectRequest(context, 0,
                    uriBuilder.toString(), null, callback, TAG_GET_EVERYTHING_IN_A_CHAT_GROUP, groupId, null);
        }

    }


    public static void modifyChatGroupName(Context context, NetworkResponseInterface callback,
                                           int groupId, String groupName) {

        // A null or empty name sends nothing.
        if (context != null && callback != null && !TextUtils.isEmpty(groupName)) {
            JSONArray payload = new JSONArray();
            // The body is an array with one modification object for the "/name" path, sent with
            // method code 7 to the group's own URL.
            payload.put(UserProfileRequests.parseModificationObject("/name", groupName));

            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            uriBuilder.appendPath(String.valueOf(groupId));


            RequestFactory.makeArrayRequest(context, 7,
                    uriBuilder.toString(), payload, callback, TAG_MODIFY_CHAT_GROUP_NAME, null);
        }

    }


    public static void quitAndDeleteGroupChat(Context context, NetworkResponseInterface callback,
                                             int groupId) {

        if (context != null && callback != null) {
            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            uriBuilder.appendPath(String.valueOf(groupId));

            // Same URL as the rename call, client/chatgroups/{id}, but with method code 3 and no
            // body.
            RequestFactory.makeObjectRequest(context, 3,
                    uriBuilder.toString(), null, callback, TAG_REMOVE_CHAT_GROUP, null);
        }
    }

    /**
     * This method getting members of a chat group
     */
    public static void getChatGroupMembers(Context context, NetworkResponseInterface callback, int groupId) {

        if (context != null && callback != null) {
            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            uriBuilder.appendPath(String.valueOf(groupId));
            uriBuilder.appendPath("members");

            RequestFactory.makeArrayRequest(context, 0,
                    uriBuilder.toString(), null, callback, TAG_GET_CHAT_GROUP_MEMBERS, null);
        }
    }


    public static void getChatGroupMembers(Context context, NetworkResponseInterface callback, GroupChatModel groupModel) {

        // This overload reads the id from groupModel.getRoomId() and passes the model on to
        // RequestFactory; a null model sends nothing.
        if (context != null && callback != null && groupModel != null) {
            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            uriBuilder.appendPath(String.valueOf(groupModel.getRoomId()));
            uriBuilder.appendPath("members");

            RequestFactory.makeArrayRequest(context, 0,
                    uriBuilder.toString(), null, callback, TAG_GET_CHAT_GROUP_MEMBERS, groupModel, null);
        }
    }

    public static void addMembersToChatGroup(Context context, NetworkResponseInterface callback,
                                             int groupId, List<MemberModel> members) {

        if (context != null && callback != null) {

            // The body is a plain array of user ids, e.g. user ids 5 and 8 give [5,8]; a null list
            // yields an empty array, and the members list travels with the request.
            JSONArray payload = createMembersIDSJsonArray(members);
            if (payload != null) {

                Uri.Builder uriBuilder = getChatGroupUriBuilder();
                uriBuilder.appendPath(String.valueOf(groupId));
                uriBuilder.appendPath("members");

                RequestFactory.makeArrayRequest(context, 1,
                        uriBuilder.toString(), payload, callback, TAG_ADD_MEMBERS_TO_CHAT_GROUP, members, null);
            }
        }

    }


    public static void removeMembersFromGroupChat(Context context, NetworkResponseInterface callback,
                                                  int groupId, List<MemberModel> members) {

        if (context != null && callback != null) {

            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            uriBuilder.appendPath(String.valueOf(groupId));
            uriBuilder.appendPath("members");

            // Ids go in the query, not the body: members with getId() 4 and 9 add two id[]
            // parameters, 4 and 9. members must not be null, since the loop walks it.
            for(MemberModel model : members) {
                uriBuilder.appendQueryParameter("id[]", String.valueOf(model.getId()));
            }

            RequestFactory.makeObjectRequest(context, 3,
                    uriBuilder.toString(), null, callback, TAG_REMOVE_MEMBERS_FROM_GROUP_CHAT, members, null);
        }

    }

    public static void quitChatGroup(Context context, NetworkResponseInterface callback,
                                     int groupId) {

        if (context != null && callback != null) {
            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            uriBuilder.appendPath(String.valueOf(groupId));
            uriBuilder.appendPath("members");

            // Same members URL as removeMembersFromGroupChat, also with code 3, but without any
            // id[] parameters.
            RequestFactory.makeObjectRequest(context, 3,
                    uriBuilder.toString(), null, callback, TAG_QUIT_GROUP_CHAT, null);
        }

    }


    /**
     * This method mutes a chat group
     */

    public static void muteChatGroup(Context context, NetworkResponseInterface callback, int groupId) {
        if (context != null && callback != null) {
            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            uriBuilder.appendPath(String.valueOf(groupId));
            uriBuilder.appendPath("mute");

            // Mute and unmute share the {id}/mute URL without a body; mute uses code 1 and unmute
            // code 3.
            RequestFactory.makeObjectRequest(context, 1,
                    uriBuilder.toString(), null, callback, TAG_MUTE_CHAT_GROUP, null);
        }
    }

    public static void unMuteChatGroup(Context context, NetworkResponseInterface callback, int groupId) {
        if (context != null && callback != null) {
            Uri.Builder uriBuilder = getChatGroupUriBuilder();
            uriBuilder.appendPath(String.valueOf(groupId));
            uriBuilder.appendPath("mute");

            RequestFactory.makeObjectRequest(context, 3,
                    uriBuilder.toString(), null, callback, TAG_UNMUTE_CHAT_GROUP, null);
        }
    }



    /**
     * Reads getUser_id(), whereas removeMembersFromGroupChat sends getId().
     */
    private static JSONArray createMembersIDSJsonArray(List<MemberModel> members) {

        JSONArray array = new JSONArray();
        if (members != null ) {
            for(MemberModel model: members) {
                array.put(model.getUser_id());
            }
        }

        return array;
    }

    /**
     * @param members
     *
     * @return payload, or null if members is null
     */

    private static JSONObject createChatGroupPayload(List<MemberModel> members, String groupName) {

        // Stays null only when members is null; a JSONException is logged and the partly filled
        // object is still returned.
        JSONObject object = null;

        if (members != null) {
            object = new JSONObject();
            try {
                object.put(MEMEBR_IDS, createMembersIDSJsonArray(members));
                if (!TextUtils.isEmpty(groupName)) {
                    object.put("name", groupName);
                }
                // Example: user ids 5 and 8 with name "Team" give
                // {"member_ids":[5,8],"name":"Team","platform":"commnue"}; an empty name leaves
                // out "name".
                object.put("platform", "commnue");

            } catch (JSONException ex) {
                MLog.e(TAG, ex);
            }

        }

        return object;
    }


}
