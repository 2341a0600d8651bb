/*
 * Binds one ChatModel into a BasicChatView and turns taps into actions. updateView reads the model
 * fresh on each bind. displayName serves both the row and the title of the chat it opens, so both
 * show the same name. Deleting only clears the stored messages through MessageDBController; taking
 * the row out of the list is left to the ChatInterface listener.
 */
package com.jalsatix.commnue.modules.chat.viewHolders;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.adapters.ChatsAdapter;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.chat.views.BasicChatView;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;

/**
 * A row of the chat list: the partner's name (from the profile the app keeps for that JID) and avatar, the last message with its time, and the
 * unread count. A tap opens the chat with that partner; a long press offers to delete the chat's
 * messages, after which the list is told through ChatInterface.onDeleteChat.
 */
public class ChatViewHolder extends BaseFlexibleViewHolder<ChatModel> {

    /**
     * May be null; the delete confirmation then clears the messages without telling anyone.
     */
    private final ChatsAdapter.ChatInterface chatInterface;
    private BasicChatView bcv_item;

    public ChatViewHolder(View view, Activity activity, ChatsAdapter adapter, ChatsAdapter.ChatInterface chatInterface) {
        super(view, activity, adapter, false);
        this.chatInterface = chatInterface;
    }

    @Override
    protected void findViews(View rootView) {
        bcv_item = (BasicChatView) rootView.findViewById(R.id.bcv_item);
    }

    @Override
    public void updateView() {
        ChatModel chat = getModel();
        // An unbound row keeps whatever it showed before.
        if (chat == null) {
            return;
        }
        bcv_item.setName(displayName(chat));
        Integer userId = chat.getRestUserId();
        // Only a positive REST user id gets a remote avatar; null or 0 falls back to the bundled
        // default.
        if (userId != null && userId > 0) {
            bcv_item.setUserAvatarUrl(MemberAvatarController.smallUrl(userId));
        } else {
            bcv_item.setUserAvatar(R.drawable.ic_default_avatar);
        }
        ChatMessage last = chat.getLastChatMessage();
        if (last == null) {
            bcv_item.setLastMessageText("");
            bcv_item.setLastMessageTime("");
        } else {
            // The text is the last message's content message, or empty when the message has no
            // content data.
            bcv_item.setLastMessageText(last.getContentData() == null ? "" : last.getContentData().getMessage());
            bcv_item.setLastMessageTime(last.getTimeStampValue());
        }
        bcv_item.setUnreadCounter(chat.getUnreadMessageCount());
    }

    /**
     * A group's name; for a single chat the partner's name from the kept profile, or else the chat's own.
     */
    private String displayName(ChatModel chat) {
        // Groups skip the profile lookup and use the chat's own display name. A single chat
        // without a kept profile, or whose profile name is empty, does the same.
        if (!(chat instanceof GroupChatModel)) {
            UserProfileModel profile = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername())
                    .getUserProfileWithJid(activity, chat.getBareJID());
            if (profile != null && !TextUtils.isEmpty(profile.getName())) {
                return profile.getName();
            }
        }
        return chat.getDisplayName();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        ChatModel chat = getModel();
        if (chat != null) {
            // The chat is opened by the local part of the partner's bare JID, e.g. "bob" for
            // "bob@host", with the same name the row shows.
            ChatController.openJMessageChat(activity, JIDObject.toLocalPart(chat.getBareJID()), 0L, displayName(chat));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        final ChatModel chat = getModel();
        if (chat == null) {
            // Without a model the long press is not consumed.
            return false;
        }
        new AlertDialog.Builder(activity, R.style.SandboxDialogBox)
                .setTitle(R.string.str_confirmation)
                .setMessage(R.string.str_delete_confirmation)
                .setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on the positive button. The messages are removed by the chat's
                        // full JID, not the bare one used for names.
                        MessageDBController.removeMessageOfUser(activity, chat.getJID());
                        if (chatInterface != null) {
                            chatInterface.onDeleteChat(chat);
                        }
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .show();
        // For a standard view, a handled long press keeps the normal click from also opening the
        // chat.
        return true;
    }
}
