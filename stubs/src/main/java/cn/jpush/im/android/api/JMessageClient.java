/*
 * Stand-in for cn.jpush.im.android.api.JMessageClient of the JMessage SDK (not served by any
 * registry). A working IM inside this process, with no server: users, conversations, messages and
 * groups live in memory (see model.InProcessIm for the rules). Answers and events come on the main
 * looper; event receivers get them through the SDK's EventBus (public onEvent / onEventMainThread
 * methods taking the event). The stand-in shows no notifications.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.InProcessIm;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import java.util.List;
import java.util.Map;

public class JMessageClient {

    /**
     * The start of the IM in a fresh process: nothing stored, nobody logged in, no event receivers.
     * msgRoaming: announce, after each login, the conversations that hold messages.
     */
    public static void init(Context context, boolean msgRoaming) {
        InProcessIm.reset(msgRoaming);
        EventBus.getDefault().unregisterAll();
    }

    public static void setDebugMode(boolean debug) {
        // No log output to switch.
    }

    public static void setNotificationFlag(int flag) {
        // No notifications are shown, so there is nothing to sound, vibrate or light.
    }

    public static void registerEventReceiver(Object receiver) {
        EventBus.getDefault().register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventBus.getDefault().unregister(receiver);
    }

    /** A new user: a user name of 4-128 letters, digits, _ - . @ and a password of 4-128 characters. */
    public static void register(String userName, String password, BasicCallback callback) {
        InProcessIm.register(userName, password, callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        InProcessIm.login(userName, password, callback);
    }

    /** No event follows. */
    public static void logout() {
        InProcessIm.logout();
    }

    /** Null when logged out. */
    public static UserInfo getMyInfo() {
        return InProcessIm.getMyInfo();
    }

    /** Stores the field of info as the logged-in user's; nickname is the one field the stand-in keeps. */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        InProcessIm.updateMyNickname(info, callback);
    }

    /** A fresh list, latest message first. */
    public static List<Conversation> getConversationList() {
        return InProcessIm.getConversationList();
    }

    /** Null when there is none. */
    public static Conversation getSingleConversation(String userName) {
        return InProcessIm.singleConversation(userName, false);
    }

    /** Null when there is none. */
    public static Conversation getGroupConversation(long groupId) {
        return InProcessIm.groupConversation(groupId, false);
    }

    public static boolean deleteSingleConversation(String userName) {
        return InProcessIm.deleteConversation(ConversationType.single, userName, 0);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return InProcessIm.deleteConversation(ConversationType.group, null, groupId);
    }

    public static void enterSingleConversation(String userName) {
        // Entering only holds back that conversation's notifications, and none are shown.
    }

    public static void enterGroupConversation(long groupId) {
        // As enterSingleConversation.
    }

    public static void exitConversation() {
        // As enterSingleConversation.
    }

    public static int getAllUnReadMsgCount() {
        return InProcessIm.getAllUnReadMsgCount();
    }

    /** A new custom message in the logged-in user's conversation of that group; null when logged out. */
    public static Message createGroupCustomMessage(long groupId, Map<? extends String, ? extends String> values) {
        Conversation conversation = Conversation.createGroupConversation(groupId);
        return conversation == null ? null : conversation.createSendCustomMessage(values);
    }

    /** Delivers the message and answers the callback set on it with setOnSendCompleteCallback. */
    public static void sendMessage(Message message) {
        InProcessIm.send(message);
    }

    /** As sendMessage; the options only shape notifications, which the stand-in does not show. */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        InProcessIm.send(message);
    }

    /** The logged-in user owns the new group and is its only member. */
    public static void createGroup(String groupName, String groupDescription, CreateGroupCallback callback) {
        InProcessIm.createGroup(groupName, groupDescription, callback);
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        InProcessIm.getGroupInfo(groupId, callback);
    }

    public static void getGroupMembers(long groupId, GetGroupMembersCallback callback) {
        InProcessIm.getGroupMembers(groupId, callback);
    }

    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        InProcessIm.addGroupMembers(groupId, userNames, callback);
    }

    public static void removeGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        InProcessIm.removeGroupMembers(groupId, userNames, callback);
    }

    public static void exitGroup(long groupId, BasicCallback callback) {
        InProcessIm.exitGroup(groupId, callback);
    }

    public static void updateGroupName(long groupId, String groupName, BasicCallback callback) {
        InProcessIm.updateGroupName(groupId, groupName, callback);
    }
}
