package com.caltevan.network.parsers;

import android.content.Context;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

public class ChatGroupParser extends BaseParser {

    /**
     * Domain of the room JIDs ("roomId@group").
     */
    private static final String GROUP_DOMAIN = "group";

    /**
     * A chat group {id, gid, name, owner_id, members:[Member]}. Never null (a null reply gives an
     * empty model). gid falls back to id when the reply has none. The members are stored in the
     * session under the gid, where getGroupChatMembers finds them, when the reply lists them. flags is not read (callers
     * pass 0).
     */
    public static GroupChatModel parseChatGroup(Context context, JSONObject json, int flags) {
        GroupChatModel model = new GroupChatModel();
        if (json == null) {
            return model;
        }
        int id = JsonUtils.getInt(json, "id");
        int gid = JsonUtils.getInt(json, "gid");
        model.setRoomId(id);
        model.setGid(gid > 0 ? gid : id);
        model.setName(JsonUtils.getString(json, "name"));
        model.setOwnerId(JsonUtils.getInt(json, "owner_id"));
        if (id > 0) {
            model.setJID(JID.jidInstance(id + "@" + GROUP_DOMAIN));
        }
        JSONArray members = JsonUtils.getJsonArray(json, "members");
        if (members != null) {
            CurrentSession.putGroupChatMembers(String.valueOf(model.getGid()),
                    MemberParser.parseMembers(context, members));
        }
        return model;
    }
}
