package com.jalsatix.commnue.utils;

import android.app.Activity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;

import com.jalsatix.commnue.modules.chat.adapters.ChatJMessageConversationAdapter;

import java.util.List;

/**
 * Builds the composed avatars of group chats ahead of time, so the conversation list finds them
 * in the memory cache under the group id.
 */
public class CacheGroupImage {

    private final Activity activity;
    private final ChatJMessageConversationAdapter adapter;

    public CacheGroupImage(Activity activity, ChatJMessageConversationAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * For each group: fetches its members, composes and caches the avatar, then redraws the list.
     * Groups that cannot be fetched are skipped.
     */
    public void setCatcheImage(List<Integer> groupIds) {
        if (groupIds == null) {
            return;
        }
        for (final int groupId : groupIds) {
            JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback() {
                @Override
                public void gotResult(int status, String desc, GroupInfo groupInfo) {
                    if (status != 0 || groupInfo == null) {
                        return;
                    }
                    new GroupChatAvatarForJMessage(activity, null, groupInfo.getGroupMembers(), groupId).execute();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }
}
