/*
 * Wraps a ChatModel as a FlexibleAdapter list item. Its identity comes from the model's rest user
 * id, and it creates a ChatViewHolder from item_chat_list together with the chat callback
 * interface.
 */
package com.jalsatix.commnue.modules.chat.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.akario.model.ChatModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.adapters.ChatsAdapter;
import com.jalsatix.commnue.modules.chat.viewHolders.ChatViewHolder;
import com.jalsatix.commnue.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class ChatViewModel extends BaseViewModel<ChatViewHolder, ChatModel> {
	private ChatsAdapter.ChatInterface chatInterface;

	public ChatViewModel(Activity activity, ChatModel item, ChatsAdapter.ChatInterface chatInterface) {
		super(activity, item);
		this.chatInterface = chatInterface;
	}

	@Override
	public boolean equals(Object object) {
		// Equality compares ids only. Two models with null items both have id -1 and so count as
		// equal.
		return object instanceof ChatViewModel && getItemId() == ((ChatViewModel) object).getItemId();
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_chat_list;
	}

	@Override
	protected ChatViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater layoutInflater, ViewGroup parent) {
		// Inflates without attaching so the list attaches the row itself; the adapter must be a
		// ChatsAdapter or the cast throws.
		return new ChatViewHolder(layoutInflater.inflate(getLayoutRes(), parent, false), activity, (ChatsAdapter) adapter, chatInterface);
	}

	public int getItemId() {
		// A null item maps to -1; otherwise the rest user id is narrowed with intValue.
		return item == null ? -1 : item.getRestUserId().intValue();
	}

}
