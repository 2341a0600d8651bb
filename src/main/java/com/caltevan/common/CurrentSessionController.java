package com.caltevan.common;

import android.content.Context;

import com.caltevan.akario.group_chats.model.GroupChatModel;

public class CurrentSessionController {

    /**
     * Stores the group chat in the session, replacing the copy held for the same group (after its
     * name or avatar changed).
     */
    public static void putGroupChatModel(Context context, GroupChatModel model) {
        CurrentSession.putGroupChat(context, model, true);
    }
}
