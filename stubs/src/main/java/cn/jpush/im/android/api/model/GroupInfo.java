/*
 * Stand-in for cn.jpush.im.android.api.model.GroupInfo of the JMessage SDK (not served by any
 * registry): a group as the in-process IM keeps it (see InProcessIm); every reader sees its current
 * state. The no-disturb flag is each member's own.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupInfo {

    private final long groupId;
    String groupName;
    String groupDescription;
    String owner;
    final List<String> members = new ArrayList<>();
    private final Map<String, Integer> noDisturb = new HashMap<>();

    GroupInfo(long groupId, String groupName, String groupDescription, String owner) {
        this.groupId = groupId;
        this.groupName = groupName == null ? "" : groupName;
        this.groupDescription = groupDescription == null ? "" : groupDescription;
        this.owner = owner;
        members.add(owner);
    }

    public long getGroupID() {
        return groupId;
    }

    public String getGroupName() {
        synchronized (InProcessIm.LOCK) {
            return groupName;
        }
    }

    public String getGroupDescription() {
        synchronized (InProcessIm.LOCK) {
            return groupDescription;
        }
    }

    public String getGroupOwner() {
        synchronized (InProcessIm.LOCK) {
            return owner;
        }
    }

    public List<UserInfo> getGroupMembers() {
        synchronized (InProcessIm.LOCK) {
            List<UserInfo> list = new ArrayList<>();
            for (String member : members) {
                list.add(InProcessIm.user(member));
            }
            return list;
        }
    }

    /** Null when that user is not a member. */
    public UserInfo getGroupMemberInfo(String userName) {
        synchronized (InProcessIm.LOCK) {
            return members.contains(userName) ? InProcessIm.user(userName) : null;
        }
    }

    /** appKey: the user's app; null or "" means this app. */
    public UserInfo getGroupMemberInfo(String userName, String appKey) {
        if (appKey != null && !appKey.isEmpty() && !InProcessIm.APP_KEY.equals(appKey)) {
            return null;
        }
        return getGroupMemberInfo(userName);
    }

    /** The logged-in user's flag: 1 no disturb, 0 normal. */
    public int getNoDisturb() {
        synchronized (InProcessIm.LOCK) {
            Integer flag = noDisturb.get(InProcessIm.me);
            return flag == null ? 0 : flag;
        }
    }

    /** 1 turns no-disturb on for the logged-in user, 0 off. */
    public void setNoDisturb(int flag, BasicCallback callback) {
        synchronized (InProcessIm.LOCK) {
            if (InProcessIm.me == null) {
                InProcessIm.answer(callback, InProcessIm.NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (flag != 0 && flag != 1) {
                InProcessIm.answer(callback, InProcessIm.INVALID_ARGUMENT, "no-disturb flag must be 0 or 1");
                return;
            }
            if (!members.contains(InProcessIm.me)) {
                InProcessIm.answer(callback, InProcessIm.NOT_GROUP_MEMBER, "not a member of group " + groupId);
                return;
            }
            noDisturb.put(InProcessIm.me, flag);
        }
        InProcessIm.answer(callback, 0, "Success");
    }
}
