/*
 * Binds one chat message into the default bubble layout. The constructor looks up the row's views
 * once and hangs the base class's tap handler on the text view. updateView fills the views each
 * time the adapter rebinds the row: name, avatar, send state and time come from the base class
 * helpers, and only the text is worked out here.
 */
package com.jalsatix.commnue.modules.chat.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.adapters.ChatRecyclerAdapter;

/**
 * The default bubble of the XMPP chat, for text and every content type without its own row: the
 * message text (a file shows its name), sender, send state and time. The sender's name shows in
 * rooms only.
 */
public class ChatMessageChatViewHolder extends BaseChatMessageChatViewHolder {

    private final ImageView iv_chat_item_photo;
    private final TextView tv_sender_name;
    private final TextView tv_chat_item_content;
    private final TextView tv_chat_item_time;
    private final ProgressBar sent_process;

    public ChatMessageChatViewHolder(View itemView, ChatRecyclerAdapter chatRecyclerAdapter) {
        super(itemView, chatRecyclerAdapter);
        iv_chat_item_photo = (ImageView) itemView.findViewById(R.id.iv_chat_item_photo);
        tv_sender_name = (TextView) itemView.findViewById(R.id.tv_sender_name);
        tv_chat_item_content = (TextView) itemView.findViewById(R.id.tv_chat_item_content);
        tv_chat_item_time = (TextView) itemView.findViewById(R.id.tv_chat_item_time);
        sent_process = (ProgressBar) itemView.findViewById(R.id.sent_process);
        // Only the text view opens the message's content on tap; the rest of the bubble does not
        // react.
        ViewController.setListener(tv_chat_item_content, itemClickListener);
    }

    @Override
    public void updateView(ChatMessage chatMessage, int position) {
        super.updateView(chatMessage, position);
        // A null item clears the text, and passing a null message hides the error view and
        // progress and empties the time; name and avatar keep what they showed before.
        if (chatMessage == null) {
            ViewController.setText(tv_chat_item_content, "");
            setUnSentViewVisible(null, rl_error_body, sent_process, tv_chat_item_time);
            return;
        }
        // Visibility is set before the name is filled, so outside rooms the name is still set but
        // stays hidden.
        ViewController.setVisible(chatRecyclerAdapter != null && chatRecyclerAdapter.isRoom(), tv_sender_name);
        setSendNameAvatar(getSenderBareJIDString(chatMessage), iv_chat_item_photo, tv_sender_name);
        ViewController.setText(tv_chat_item_content, contentText(chatMessage.getContentData()));
        setUnSentViewVisible(chatMessage, rl_error_body, sent_process, tv_chat_item_time);
    }

    private static String contentText(ContentData contentData) {
        if (contentData == null) {
            return "";
        }
        // A file whose message is null shows its file name; a file with a message shows the
        // message, as other content does.
        if (contentData instanceof FileContentData && contentData.getMessage() == null) {
            return ((FileContentData) contentData).getFilename();
        }
        return contentData.getMessage();
    }
}
