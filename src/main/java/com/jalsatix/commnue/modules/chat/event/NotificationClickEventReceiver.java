/*
 * Turns a tap on a JMessage notification into opening the matching chat through ChatController,
 * choosing the group or single form by the message's target type. Creating an instance is the
 * whole setup.
 */
package com.jalsatix.commnue.modules.chat.event;

import android.content.Context;
import android.text.TextUtils;

import com.jalsatix.commnue.modules.chat.controllers.ChatController;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * Registers itself with JMessage when created; a tap on a chat notification then opens the
 * message's single or group conversation.
 */
public class NotificationClickEventReceiver {

    private final Context context;

    public NotificationClickEventReceiver(Context context) {
        this.context = context;
        // Registering in the constructor means every instance created receives events from then
        // on.
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent event) {
        Message message = event == null ? null : event.getMessage();
        if (message == null) {
            return;
        }
        // Groups open by group id with no user name. Single chats open by user name with group id
        // 0, titled by the nickname or, when that is empty, by the user name.
        if (message.getTargetType() == ConversationType.group) {
            GroupInfo groupInfo = (GroupInfo) message.getTargetInfo();
            ChatController.openJMessageChat(context, null, groupInfo.getGroupID(), groupInfo.getGroupName());
        } else {
            UserInfo userInfo = (UserInfo) message.getTargetInfo();
            String title = TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getUserName() : userInfo.getNickname();
            ChatController.openJMessageChat(context, userInfo.getUserName(), 0, title);
        }
    }
}
