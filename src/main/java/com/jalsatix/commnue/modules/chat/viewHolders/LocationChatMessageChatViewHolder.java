/*
 * Shows a location message in the chat list. The constructor finds the location, sender and status
 * views and sends taps on the location body to the inherited itemClickListener. updateView runs
 * the base binding first, shows the sender name only in rooms, fills the sender's name and avatar,
 * and switches the error, progress and time views for unsent messages. It then lets ViewController
 * fill the title and description from the message's content data.
 */
package com.jalsatix.commnue.modules.chat.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.ChatMessage;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.adapters.ChatRecyclerAdapter;

@SuppressWarnings("unused")
public class LocationChatMessageChatViewHolder extends BaseChatMessageChatViewHolder {
	private TextView tv_location_title;
	private TextView tv_location_des;
	private View rl_location_body;
	private ProgressBar sent_process;
	private TextView message_time;
	private TextView tv_sender_name;
	private ImageView sender_photo;

	@Override
	public ChatRecyclerAdapter getChatRecyclerAdapter() {
		return chatRecyclerAdapter;
	}

	@Override
	public void setChatRecyclerAdapter(ChatRecyclerAdapter chatRecyclerAdapter) {
		// Writes the inherited field, which updateView reads through getChatRecyclerAdapter, so it
		// must not be null when a row is bound.
		this.chatRecyclerAdapter = chatRecyclerAdapter;
	}

	public LocationChatMessageChatViewHolder(View itemView, ChatRecyclerAdapter chatRecyclerAdapter) {
		super(itemView, chatRecyclerAdapter);
		rl_location_body = itemView.findViewById(R.id.rl_location_body);
		tv_location_title = (TextView) itemView.findViewById(R.id.tv_location_title);
		tv_location_des = (TextView) itemView.findViewById(R.id.tv_location_des);
		sender_photo = (ImageView) itemView.findViewById(R.id.iv_chat_item_photo);
		message_time = (TextView) itemView.findViewById(R.id.tv_chat_item_time);
		sent_process = (ProgressBar) itemView.findViewById(R.id.sent_process);
		tv_sender_name = (TextView) itemView.findViewById(R.id.tv_sender_name);
		rl_location_body.setOnClickListener(itemClickListener);
		rl_location_body.setOnClickListener(itemClickListener);
	}

	@Override
	public void updateView(ChatMessage chatMessage, int position) {
		super.updateView(chatMessage, position);
		// The sender name is visible only when the adapter reports a room conversation.
		ViewController.setVisible(getChatRecyclerAdapter().isRoom(), tv_sender_name);
		setSendNameAvatar(getSenderBareJIDString(chatMessage), sender_photo, tv_sender_name);
		// rl_error_body is inherited from the base holder.
		setUnSentViewVisible(chatMessage, rl_error_body, sent_process, message_time);
		ViewController.setServiceMessageView(chatMessage.getContentData(), tv_location_title, tv_location_des,
				rl_location_body);
	}
}
