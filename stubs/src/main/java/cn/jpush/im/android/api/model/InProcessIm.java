/*
 * Not a class of the JMessage SDK: the IM server and the device's IM store of the JMessage stand-in
 * in one, kept in memory for this process (JMessageClient, Conversation and GroupInfo work on it).
 *
 * - Users exist once registered (JMessageClient.register); login checks the password. One user is
 *   logged in at a time; others may log in later in the same process.
 * - Each user has their own conversations. Sending a message stores a received copy in the
 *   recipient's single conversation with the sender, or in each other member's group conversation,
 *   and raises its unread count. A copy for the logged-in user is announced at once with a
 *   MessageEvent; one for a logged-out user waits, and comes with an OfflineMessageEvent when that
 *   user logs in (also, with roaming on, a ConversationRefreshEvent for each conversation holding
 *   messages).
 * - Groups have an owner and members. Adding, removing, leaving and renaming put an event
 *   notification message into the group conversation of everyone concerned. A group id the IM has
 *   not seen (the app's own server made the group) is taken in when the logged-in user first opens
 *   its conversation, with that user as owner and only member.
 * - The app's server, through the IM's admin API (serverGroup, serverSend), keeps the groups it makes in
 *   step with its own and sends messages as its accounts (the service account's replies).
 * - Answers (callbacks) and events are posted to the main looper, in the order they happen.
 * - JMessageClient.init starts afresh: no users, groups or conversations, nobody logged in.
 */
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public final class InProcessIm {

    static final String APP_KEY = "sandbox";

    // Non-zero answers (the app only tells 0 from the rest).
    static final int NOT_LOGGED_IN = 871300;
    static final int INVALID_ARGUMENT = 871301;
    static final int USER_NAME_INVALID = 871303;
    static final int PASSWORD_INVALID = 871304;
    static final int NO_AVATAR = 871311;
    static final int LOGIN_USER_NOT_EXIST = 801003;
    static final int WRONG_PASSWORD = 801004;
    static final int USER_EXISTS = 898001;
    static final int USER_NOT_EXIST = 898002;
    static final int GROUP_NOT_EXIST = 898006;
    static final int NOT_GROUP_MEMBER = 898030;
    static final int NO_PERMISSION = 898031;

    // JMessage's rules: a user name starts with a letter or digit and holds letters, digits, _ - . @
    // (4 to 128 characters); a password is 4 to 128 characters.
    private static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9_.@-]{3,127}");

    static final Object LOCK = new Object();

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, UserInfo> users = new HashMap<>();
    static final Map<Long, GroupInfo> groups = new HashMap<>();
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static final Map<String, List<Message>> waiting = new HashMap<>();
    private static final AtomicInteger messageIds = new AtomicInteger();
    private static long nextGroupId = 10000;
    private static boolean roaming;
    static String me;

    private InProcessIm() {
    }

    public static void reset(boolean msgRoaming) {
        synchronized (LOCK) {
            passwords.clear();
            users.clear();
            groups.clear();
            conversations.clear();
            waiting.clear();
            nextGroupId = 10000;
            roaming = msgRoaming;
            me = null;
        }
    }

    public static void register(String userName, String password, BasicCallback callback) {
        synchronized (LOCK) {
            if (userName == null || !USER_NAME.matcher(userName).matches()) {
                answer(callback, USER_NAME_INVALID, "invalid user name: " + userName);
            } else if (password == null || password.length() < 4 || password.length() > 128) {
                answer(callback, PASSWORD_INVALID, "invalid password");
            } else if (passwords.containsKey(userName)) {
                answer(callback, USER_EXISTS, "user exists: " + userName);
            } else {
                passwords.put(userName, password);
                answer(callback, 0, "Success");
            }
        }
    }

    public static void login(String userName, String password, BasicCallback callback) {
        synchronized (LOCK) {
            if (!passwords.containsKey(userName)) {
                answer(callback, LOGIN_USER_NOT_EXIST, "user not exist: " + userName);
                return;
            }
            if (!passwords.get(userName).equals(password)) {
                answer(callback, WRONG_PASSWORD, "wrong password");
                return;
            }
            me = userName;
            answer(callback, 0, "Success");
            if (roaming) {
                for (Conversation conversation : mine().values()) {
                    if (!conversation.messages.isEmpty()) {
                        post(new ConversationRefreshEvent(conversation,
                                ConversationRefreshEvent.Reason.MSG_ROAMING_COMPLETE));
                    }
                }
            }
            List<Message> arrived = waiting.remove(userName);
            if (arrived != null) {
                Map<Conversation, List<Message>> byConversation = new LinkedHashMap<>();
                for (Message message : arrived) {
                    if (!byConversation.containsKey(message.conversation)) {
                        byConversation.put(message.conversation, new ArrayList<Message>());
                    }
                    byConversation.get(message.conversation).add(message);
                }
                for (Map.Entry<Conversation, List<Message>> entry : byConversation.entrySet()) {
                    post(new OfflineMessageEvent(entry.getKey(), entry.getValue()));
                }
            }
        }
    }

    public static void logout() {
        synchronized (LOCK) {
            me = null;
        }
    }

    public static UserInfo getMyInfo() {
        synchronized (LOCK) {
            return me == null ? null : user(me);
        }
    }

    /** Keeps info's nickname (the only field the stand-in keeps) as the logged-in user's. */
    public static void updateMyNickname(UserInfo info, BasicCallback callback) {
        synchronized (LOCK) {
            if (me == null) {
                answer(callback, NOT_LOGGED_IN, "not logged in");
                return;
            }
            user(me).setNickname(info.getNickname());
            answer(callback, 0, "Success");
        }
    }

    /** The logged-in user's conversations, latest message first; empty when logged out. */
    public static List<Conversation> getConversationList() {
        synchronized (LOCK) {
            List<Conversation> list = new ArrayList<>();
            if (me != null) {
                list.addAll(mine().values());
            }
            Collections.sort(list, new Comparator<Conversation>() {
                @Override
                public int compare(Conversation a, Conversation b) {
                    return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
                }
            });
            return list;
        }
    }

    /** Null when logged out, or when absent and create is false. */
    public static Conversation singleConversation(String userName, boolean create) {
        synchronized (LOCK) {
            if (me == null || userName == null || userName.isEmpty()) {
                return null;
            }
            return conversation(me, ConversationType.single, userName, 0, create);
        }
    }

    /** Null when logged out, or when absent and create is false. */
    public static Conversation groupConversation(long groupId, boolean create) {
        synchronized (LOCK) {
            if (me == null || groupId <= 0) {
                return null;
            }
            if (create && !groups.containsKey(groupId)) {
                groups.put(groupId, new GroupInfo(groupId, "", "", me));
                nextGroupId = Math.max(nextGroupId, groupId + 1);
            }
            return conversation(me, ConversationType.group, null, groupId, create);
        }
    }

    public static boolean deleteConversation(ConversationType type, String userName, long groupId) {
        synchronized (LOCK) {
            return me != null && mine().remove(key(type, userName, groupId)) != null;
        }
    }

    public static int getAllUnReadMsgCount() {
        synchronized (LOCK) {
            int count = 0;
            if (me != null) {
                for (Conversation conversation : mine().values()) {
                    count += conversation.unread;
                }
            }
            return count;
        }
    }

    /** Sends a created (or failed) message of the logged-in user and answers its send callback. */
    public static void send(Message message) {
        synchronized (LOCK) {
            BasicCallback callback = message.sendCompleteCallback;
            Conversation from = message.conversation;
            if (me == null || !me.equals(from.owner)) {
                fail(message, NOT_LOGGED_IN, "not logged in as the sender");
                return;
            }
            if (message.getDirect() != MessageDirect.send
                    || (message.status != MessageStatus.created && message.status != MessageStatus.send_fail)) {
                answer(callback, INVALID_ARGUMENT, "message was already sent");
                return;
            }
            List<String> recipients = new ArrayList<>();
            if (from.getType() == ConversationType.single) {
                if (!passwords.containsKey(from.peer)) {
                    fail(message, USER_NOT_EXIST, "user not exist: " + from.peer);
                    return;
                }
                if (!from.peer.equals(me)) {
                    recipients.add(from.peer);
                }
            } else {
                GroupInfo group = groups.get(from.groupId);
                if (group == null) {
                    fail(message, GROUP_NOT_EXIST, "group not exist: " + from.groupId);
                    return;
                }
                if (!group.members.contains(me)) {
                    fail(message, NOT_GROUP_MEMBER, "not a member of group " + from.groupId);
                    return;
                }
                recipients.addAll(group.members);
                recipients.remove(me);
            }
            for (String recipient : recipients) {
                deliver(recipient, from.getType(), me, from.groupId, message.getContent(), true);
            }
            message.status = MessageStatus.send_success;
            answer(callback, 0, "Success");
        }
    }

    public static void createGroup(String groupName, String groupDescription, CreateGroupCallback callback) {
        synchronized (LOCK) {
            if (me == null) {
                answer(callback, NOT_LOGGED_IN, "not logged in", 0L);
                return;
            }
            long groupId = nextGroupId++;
            groups.put(groupId, new GroupInfo(groupId, groupName, groupDescription, me));
            answer(callback, 0, "Success", groupId);
        }
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        synchronized (LOCK) {
            GroupInfo group = checkGroup(groupId, false, callback);
            if (group != null) {
                answer(callback, 0, "Success", group);
            }
        }
    }

    public static void getGroupMembers(long groupId, GetGroupMembersCallback callback) {
        synchronized (LOCK) {
            GroupInfo group = checkGroup(groupId, false, callback);
            if (group != null) {
                answer(callback, 0, "Success", group.getGroupMembers());
            }
        }
    }

    /** Registered users only; those already in the group are skipped. */
    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        synchronized (LOCK) {
            GroupInfo group = checkGroup(groupId, true, callback);
            if (group == null || !checkUsers(userNames, callback)) {
                return;
            }
            List<String> added = new ArrayList<>();
            for (String userName : new LinkedHashSet<>(userNames)) {
                if (!group.members.contains(userName)) {
                    group.members.add(userName);
                    added.add(userName);
                }
            }
            if (!added.isEmpty()) {
                notifyGroup(group, me, EventNotificationType.group_member_added, added, group.members);
            }
            answer(callback, 0, "Success");
        }
    }

    /** Only the owner removes, and not themself (that is exitGroup); non-members are skipped. */
    public static void removeGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        synchronized (LOCK) {
            GroupInfo group = checkGroup(groupId, true, callback);
            if (group == null || !checkUsers(userNames, callback)) {
                return;
            }
            if (!me.equals(group.owner) || userNames.contains(me)) {
                answer(callback, NO_PERMISSION, "only the owner removes members, and not themself");
                return;
            }
            List<String> removed = new ArrayList<>();
            for (String userName : new LinkedHashSet<>(userNames)) {
                if (group.members.remove(userName)) {
                    removed.add(userName);
                }
            }
            if (!removed.isEmpty()) {
                List<String> told = new ArrayList<>(group.members);
                told.addAll(removed);
                notifyGroup(group, me, EventNotificationType.group_member_removed, removed, told);
            }
            answer(callback, 0, "Success");
        }
    }

    /** An owner who leaves hands the group to the next member. */
    public static void exitGroup(long groupId, BasicCallback callback) {
        synchronized (LOCK) {
            GroupInfo group = checkGroup(groupId, true, callback);
            if (group == null) {
                return;
            }
            List<String> told = new ArrayList<>(group.members);
            group.members.remove(me);
            if (me.equals(group.owner)) {
                group.owner = group.members.isEmpty() ? null : group.members.get(0);
            }
            notifyGroup(group, me, EventNotificationType.group_member_exit, Collections.singletonList(me), told);
            answer(callback, 0, "Success");
        }
    }

    public static void updateGroupName(long groupId, String groupName, BasicCallback callback) {
        synchronized (LOCK) {
            GroupInfo group = checkGroup(groupId, true, callback);
            if (group == null) {
                return;
            }
            if (groupName == null) {
                answer(callback, INVALID_ARGUMENT, "no group name");
                return;
            }
            group.groupName = groupName;
            notifyGroup(group, me, EventNotificationType.group_info_updated, Collections.singletonList(me),
                    group.members);
            answer(callback, 0, "Success");
        }
    }

    /**
     * The app's server: makes the group, or brings it to this name, owner and members (none: dissolved).
     * Changes to a group the IM already had are told, as from actor, to the members it has afterwards, and a
     * removal to the removed members too.
     */
    public static void serverGroup(long groupId, String groupName, String owner, List<String> members,
                                   String actor) {
        synchronized (LOCK) {
            GroupInfo group = groups.get(groupId);
            boolean known = group != null;
            if (!known) {
                group = new GroupInfo(groupId, groupName, "", owner);
                groups.put(groupId, group);
                nextGroupId = Math.max(nextGroupId, groupId + 1);
            }
            List<String> added = new ArrayList<>(members);
            added.removeAll(group.members);
            List<String> removed = new ArrayList<>(group.members);
            removed.removeAll(members);
            boolean renamed = !group.groupName.equals(groupName);
            group.groupName = groupName;
            group.owner = owner;
            group.members.clear();
            group.members.addAll(members);
            if (known && !added.isEmpty()) {
                notifyGroup(group, actor, EventNotificationType.group_member_added, added, members);
            }
            if (known && !removed.isEmpty()) {
                List<String> told = new ArrayList<>(members);
                told.addAll(removed);
                notifyGroup(group, actor, EventNotificationType.group_member_removed, removed, told);
            }
            if (known && renamed) {
                notifyGroup(group, actor, EventNotificationType.group_info_updated, Collections.singletonList(actor),
                        members);
            }
        }
    }

    /** The app's server: a message from one of its accounts into that user's single conversation with it. */
    public static void serverSend(String sender, String recipient, MessageContent content) {
        synchronized (LOCK) {
            deliver(recipient, ConversationType.single, sender, 0, content, true);
        }
    }

    // ---- inside the stand-in ----

    static UserInfo user(String userName) {
        UserInfo info = users.get(userName);
        if (info == null) {
            info = new UserInfo(userName);
            users.put(userName, info);
        }
        return info;
    }

    static int nextMessageId() {
        return messageIds.incrementAndGet();
    }

    /** Answers on the main looper. */
    static void answer(final BasicCallback callback, final int code, final String description,
                       final Object... result) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, description, result);
            }
        });
    }

    /** Posts an event on the main looper. */
    private static void post(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    private static void fail(Message message, int code, String description) {
        message.status = MessageStatus.send_fail;
        answer(message.sendCompleteCallback, code, description);
    }

    private static Map<String, Conversation> conversationsOf(String owner) {
        Map<String, Conversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private static Map<String, Conversation> mine() {
        return conversationsOf(me);
    }

    private static String key(ConversationType type, String userName, long groupId) {
        return type == ConversationType.single ? "single:" + userName : "group:" + groupId;
    }

    private static Conversation conversation(String owner, ConversationType type, String peer, long groupId,
                                             boolean create) {
        Map<String, Conversation> map = conversationsOf(owner);
        String key = key(type, peer, groupId);
        Conversation conversation = map.get(key);
        if (conversation == null && create) {
            conversation = new Conversation(owner, type, peer, groupId);
            map.put(key, conversation);
        }
        return conversation;
    }

    /**
     * Stores a received message in the recipient's conversation (with sender, or the group),
     * announced at once if the recipient is logged in, else when they log in.
     */
    private static void deliver(String recipient, ConversationType type, String sender, long groupId,
                                MessageContent content, boolean unread) {
        Conversation conversation = conversation(recipient, type, type == ConversationType.single ? sender : null,
                groupId, true);
        Message copy = new Message(nextMessageId(), conversation, content, MessageDirect.receive,
                MessageStatus.receive_success, user(sender));
        conversation.messages.add(copy);
        if (unread) {
            conversation.unread++;
        }
        if (recipient.equals(me)) {
            post(new MessageEvent(copy));
        } else {
            List<Message> list = waiting.get(recipient);
            if (list == null) {
                list = new ArrayList<>();
                waiting.put(recipient, list);
            }
            list.add(copy);
        }
    }

    /** An event notification from the sender into the group conversation of each told user. */
    private static void notifyGroup(GroupInfo group, String sender, EventNotificationType type, List<String> about,
                                    List<String> told) {
        EventNotificationContent content = new EventNotificationContent(type, about);
        for (String userName : new ArrayList<>(told)) {
            deliver(userName, ConversationType.group, sender, group.getGroupID(), content, false);
        }
    }

    /** The group, or null after answering why not: logged out, no such group, or not a member. */
    private static GroupInfo checkGroup(long groupId, boolean mustBeMember, BasicCallback callback) {
        if (me == null) {
            answer(callback, NOT_LOGGED_IN, "not logged in", (Object) null);
            return null;
        }
        GroupInfo group = groups.get(groupId);
        if (group == null) {
            answer(callback, GROUP_NOT_EXIST, "group not exist: " + groupId, (Object) null);
            return null;
        }
        if (mustBeMember && !group.members.contains(me)) {
            answer(callback, NOT_GROUP_MEMBER, "not a member of group " + groupId, (Object) null);
            return null;
        }
        return group;
    }

    private static boolean checkUsers(List<String> userNames, BasicCallback callback) {
        if (userNames == null || userNames.isEmpty()) {
            answer(callback, INVALID_ARGUMENT, "no user names");
            return false;
        }
        for (String userName : userNames) {
            if (!passwords.containsKey(userName)) {
                answer(callback, USER_NOT_EXIST, "user not exist: " + userName);
                return false;
            }
        }
        return true;
    }
}
