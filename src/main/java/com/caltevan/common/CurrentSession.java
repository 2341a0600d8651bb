package com.caltevan.common;

import android.content.Context;
import android.os.Messenger;
import android.text.TextUtils;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.MemberModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tigase.jaxmpp.core.client.JID;

/**
 * The process-wide state of the session: the logged-in user (REST id, user name, chat user), the
 * running XMPP service and the activity that receives its messages, and in-memory caches of
 * friends, chats, group members and hobbies.
 * With no REST user (id 0 or less) the app runs as a guest. setCurrentUser(null) ends the user's
 * session (logout, or browsing as a guest) and clears the user's caches.
 */
public class CurrentSession {

    private static int currentRestUserId;
    private static String currentUserUsername;
    private static JIDObject currentUser;
    private static XMPPService service;
    private static Messenger currentClient;
    private static boolean isLoginOnOtherDevice;
    private static boolean invitationsSuccess;
    private static boolean finishedReadingFeedNotifications;
    private static int messageCounter;
    private static int guestUserLoginState;

    private static List<BasicInfoModel> currentUserHobbies = new ArrayList<>();
    /** Friends by chat user name (or "user:" + user id when there is none). */
    private static final Map<String, MemberModel> friends = new LinkedHashMap<>();
    /** Single chats by bare JID. */
    private static final Map<String, ChatModel> singleChats = new LinkedHashMap<>();
    /** Group chats by bare JID (or the group id when the model has no JID). */
    private static final Map<String, GroupChatModel> groupChats = new LinkedHashMap<>();
    /** Group members by group id. */
    private static final Map<String, List<MemberModel>> groupChatMembers = new LinkedHashMap<>();

    // region user

    public static synchronized int getCurrentRestUserId() {
        return currentRestUserId;
    }

    /**
     * Set when a user logs in. A guest who left a web page to log in (guest login state 1) moves
     * to state 2, so that page reloads as the logged-in user.
     */
    public static synchronized void setCurrentRestUserId(int restUserId) {
        currentRestUserId = restUserId;
        if (restUserId > 0 && guestUserLoginState == 1) {
            guestUserLoginState = 2;
        }
    }

    /**
     * The login name of the user; the per-user preference files are keyed by it.
     */
    public static synchronized String getCurrentUserUsername() {
        return currentUserUsername;
    }

    public static synchronized void setCurrentUserUsername(String username) {
        currentUserUsername = username;
    }

    public static synchronized JIDObject getCurrentUser() {
        return currentUser;
    }

    /**
     * null ends the user's session: the REST user, user name, friends, chats, group members and
     * hobbies are cleared, so the app runs as a guest.
     */
    public static synchronized void setCurrentUser(JIDObject user) {
        currentUser = user;
        if (user == null) {
            currentRestUserId = 0;
            currentUserUsername = null;
            friends.clear();
            singleChats.clear();
            groupChats.clear();
            groupChatMembers.clear();
            currentUserHobbies = new ArrayList<>();
        }
    }

    /**
     * The chat JID of the logged-in user, null when nobody is logged in.
     */
    public static synchronized JID getCurrentUserJID() {
        return currentUser == null ? null : currentUser.getJID();
    }

    public static boolean isGuestUser(Context context) {
        return getCurrentRestUserId() <= 0;
    }

    public static synchronized void setIsLoginOnOtherDevice(boolean loginOnOtherDevice) {
        isLoginOnOtherDevice = loginOnOtherDevice;
    }

    // endregion

    // region service

    public static synchronized XMPPService getService() {
        return service;
    }

    public static synchronized void setService(XMPPService xmppService) {
        service = xmppService;
    }

    /**
     * The Messenger of the activity in the foreground, which receives the service's messages.
     */
    public static synchronized Messenger getCurrentClient() {
        return currentClient;
    }

    public static synchronized void setCurrentClient(Messenger client) {
        currentClient = client;
    }

    /**
     * A new number on each call, for the messages created on this device.
     */
    public static synchronized int getMessageCounter() {
        return ++messageCounter;
    }

    // endregion

    // region chats

    public static synchronized ChatModel getSingeChatModelByBareJIDString(String bareJid) {
        return bareJid == null ? null : singleChats.get(bareJid);
    }

    /**
     * Adds the chat, or replaces the one with the same bare JID. A chat without a JID is ignored.
     */
    public static synchronized void putSingeChat(Context context, ChatModel chatModel) {
        if (chatModel != null && chatModel.getBareJID() != null) {
            singleChats.put(chatModel.getBareJID(), chatModel);
        }
    }

    public static synchronized Collection<ChatModel> getUsersSingleChats() {
        return new ArrayList<>(singleChats.values());
    }

    public static synchronized Collection<GroupChatModel> getGroupChatModels() {
        return new ArrayList<>(groupChats.values());
    }

    /**
     * Adds the group chat. An existing entry for the same group is replaced only when replace is
     * true.
     */
    public static synchronized void putGroupChat(Context context, GroupChatModel model, boolean replace) {
        if (model == null) {
            return;
        }
        String key = groupKey(model);
        if (replace || !groupChats.containsKey(key)) {
            groupChats.put(key, model);
        }
    }

    /**
     * Removes the group chat with this bare JID and its cached members.
     */
    public static synchronized void removeGroupChatModel(Context context, String bareJid) {
        GroupChatModel removed = groupChats.remove(bareJid);
        if (removed != null) {
            groupChatMembers.remove(String.valueOf(removed.getGid()));
        }
    }

    /**
     * A copy of the group's cached members, so callers can change their list freely.
     */
    public static synchronized List<MemberModel> getGroupChatMembers(String groupId) {
        List<MemberModel> members = groupChatMembers.get(groupId);
        return members == null ? new ArrayList<MemberModel>() : new ArrayList<>(members);
    }

    public static List<MemberModel> getGroupChatMembers(GroupChatModel model) {
        if (model == null) {
            return new ArrayList<>();
        }
        return getGroupChatMembers(String.valueOf(model.getGid()));
    }

    /**
     * Replaces the cached members of the group with this id.
     */
    public static synchronized void putGroupChatMembers(String groupId, List<MemberModel> members) {
        groupChatMembers.put(groupId, members == null ? new ArrayList<MemberModel>() : new ArrayList<>(members));
    }

    /**
     * Adds the member unless one with the same user id is already cached for the group.
     */
    public static synchronized void addGroupChatMember(GroupChatModel model, MemberModel member) {
        if (model == null || member == null) {
            return;
        }
        String groupId = String.valueOf(model.getGid());
        List<MemberModel> members = groupChatMembers.get(groupId);
        if (members == null) {
            members = new ArrayList<>();
            groupChatMembers.put(groupId, members);
        }
        for (MemberModel cached : members) {
            if (cached == member || cached.getUser_id() == member.getUser_id()) {
                return;
            }
        }
        members.add(member);
    }

    /**
     * Removes the member (or the cached member with the same user id) from the group.
     */
    public static synchronized void removeGroupChatMember(GroupChatModel model, MemberModel member) {
        if (model == null || member == null) {
            return;
        }
        List<MemberModel> members = groupChatMembers.get(String.valueOf(model.getGid()));
        if (members == null) {
            return;
        }
        Iterator<MemberModel> iterator = members.iterator();
        while (iterator.hasNext()) {
            MemberModel cached = iterator.next();
            if (cached == member || cached.getUser_id() == member.getUser_id()) {
                iterator.remove();
            }
        }
    }

    private static String groupKey(GroupChatModel model) {
        String bareJid = model.getBareJID();
        return bareJid != null ? bareJid : String.valueOf(model.getGid());
    }

    // endregion

    // region friends

    public static synchronized Collection<MemberModel> getFriends() {
        return new ArrayList<>(friends.values());
    }

    /**
     * The friends cached in this session, as a new list.
     */
    public static synchronized Collection<MemberModel> getMembersFromTheCache() {
        return new ArrayList<>(friends.values());
    }

    /**
     * Adds the friend, or replaces the one with the same chat user name (or user id).
     */
    public static synchronized void saveFriend(MemberModel member) {
        if (member != null) {
            friends.put(friendKey(member), member);
        }
    }

    /**
     * Replaces the whole friend list.
     */
    public static synchronized void saveFriends(Collection<MemberModel> members) {
        friends.clear();
        if (members != null) {
            for (MemberModel member : members) {
                saveFriend(member);
            }
        }
    }

    public static synchronized void removeFriend(String jid) {
        if (jid != null) {
            friends.remove(jid);
        }
    }

    private static String friendKey(MemberModel member) {
        String jid = member.getProfile() == null ? null : member.getProfile().getJid();
        return TextUtils.isEmpty(jid) ? "user:" + member.getUser_id() : jid;
    }

    // endregion

    // region flags

    public static synchronized List<BasicInfoModel> getCurrentUserHobbies() {
        return new ArrayList<>(currentUserHobbies);
    }

    public static synchronized void setCurrentUserHobbies(List<BasicInfoModel> hobbies) {
        currentUserHobbies = hobbies == null ? new ArrayList<BasicInfoModel>() : new ArrayList<>(hobbies);
    }

    public static synchronized boolean isFinishedReadingFeedNotifications() {
        return finishedReadingFeedNotifications;
    }

    public static synchronized void setHaveReadFeedNotifications(boolean haveRead) {
        finishedReadingFeedNotifications = haveRead;
    }

    public static synchronized void setInvitationsSuccess(boolean success) {
        invitationsSuccess = success;
    }

    /**
     * 0: nothing pending; 1: a guest left a web page to log in; 2: that guest has logged in.
     */
    public static synchronized int getGuestUUserLoginState() {
        return guestUserLoginState;
    }

    public static synchronized void incrementGuestUUserLoginState() {
        guestUserLoginState++;
    }

    public static synchronized void clearGuestUserLoginState() {
        guestUserLoginState = 0;
    }

    // endregion
}
