package com.jalsatix.commnue.modules.chat.viewHolders;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.PlaceContentData;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.MediaController;
import com.jalsatix.commnue.modules.chat.adapters.ChatRecyclerAdapter;

/**
 * A message bubble of the XMPP chat: sender name and avatar, send state and time. Tapping the
 * bubble (itemClickListener, which subclasses attach to their body view) opens what the message
 * carries: a file or picture in its viewer, a place in the device's map app.
 */
public class BaseChatMessageChatViewHolder extends BaseChatViewHolder {

    protected final Context context;
    protected ChatRecyclerAdapter chatRecyclerAdapter;
    /**
     * Shown for a message of the user's that could not be sent (looked up as R.id.rl_error_body;
     * rows without it have null here).
     */
    protected View rl_error_body;
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openContent(chatMessage);
        }
    };

    public BaseChatMessageChatViewHolder(View itemView, ChatRecyclerAdapter chatRecyclerAdapter) {
        super(itemView);
        this.context = itemView.getContext();
        this.chatRecyclerAdapter = chatRecyclerAdapter;
        rl_error_body = itemView.findViewById(R.id.rl_error_body);
    }

    public ChatRecyclerAdapter getChatRecyclerAdapter() {
        return chatRecyclerAdapter;
    }

    public void setChatRecyclerAdapter(ChatRecyclerAdapter chatRecyclerAdapter) {
        this.chatRecyclerAdapter = chatRecyclerAdapter;
    }

    /**
     * The sender without resource, e.g. "bob@host" for "bob@host/phone"; null without a message.
     */
    protected String getSenderBareJIDString(ChatMessage chatMessage) {
        return chatMessage == null ? null : JIDObject.toBare(chatMessage.getSenderString());
    }

    /**
     * Name and avatar of the sender, from the profile cached for that JID; without one, the JID's
     * user part and the default avatar.
     */
    protected void setSendNameAvatar(String bareJid, ImageView photo, TextView name) {
        UserProfileModel profile = null;
        if (!TextUtils.isEmpty(bareJid)) {
            profile = SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername())
                    .getUserProfileWithJid(context, bareJid);
        }
        if (name != null) {
            String shown = profile != null && !TextUtils.isEmpty(profile.getName())
                    ? profile.getName() : JIDObject.toLocalPart(bareJid);
            name.setText(shown);
        }
        if (photo != null) {
            if (profile != null && profile.getUser_id() > 0) {
                ImageController.setImageThumbnail(context, photo, MemberAvatarController.smallUrl(profile.getUser_id()),
                        R.drawable.ic_default_avatar);
            } else {
                photo.setImageResource(R.drawable.ic_default_avatar);
            }
        }
    }

    /**
     * A message of the user's that is still unsent shows the error view; the progress shows while
     * one of the user's is on its way (no delivery status yet). The time is the message's.
     */
    protected void setUnSentViewVisible(ChatMessage chatMessage, View errorBody, ProgressBar progress, TextView time) {
        boolean mine = chatMessage != null && chatMessage.getIsFromMe();
        int status = chatMessage == null ? 0 : chatMessage.getDeliveryStatus();
        ViewController.setVisible(mine && status == ChatMessage.STATUS_UNSENT, errorBody);
        ViewController.setVisible(mine && status == 0, progress);
        if (time != null) {
            time.setText(chatMessage == null || chatMessage.getTimeStampValue() <= 0
                    ? "" : StringUtil.formatDate(chatMessage.getTimeStampValue()));
        }
    }

    private void openContent(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        ContentData contentData = chatMessage.getContentData();
        if (contentData instanceof FileContentData) {
            MediaController.openFileContentData(contentData, chatMessage.getFileModel(), context);
        } else if (contentData instanceof PlaceContentData) {
            PlaceContentData place = (PlaceContentData) contentData;
            String query = TextUtils.isEmpty(place.getAddress()) ? place.getTitle() : place.getAddress();
            if (!TextUtils.isEmpty(query)) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query))));
                } catch (ActivityNotFoundException e) {
                    // No map app on the device.
                }
            }
        }
    }
}
