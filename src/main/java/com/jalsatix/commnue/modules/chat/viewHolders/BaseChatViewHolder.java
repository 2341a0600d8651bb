package com.jalsatix.commnue.modules.chat.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.akario.model.ChatMessage;

/**
 * A row of the XMPP chat (ChatRecyclerAdapter). The adapter binds each row through updateView;
 * subclasses call super first, then fill their views.
 */
public class BaseChatViewHolder extends RecyclerView.ViewHolder {

    protected ChatMessage chatMessage;
    protected int position;

    public BaseChatViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Keeps the message and position this row now shows. The message may be null (the adapter
     * binds a null item for a position past its list).
     */
    public void updateView(ChatMessage chatMessage, int position) {
        this.chatMessage = chatMessage;
        this.position = position;
    }
}
