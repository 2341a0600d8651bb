/*
 * Feeds a RecyclerView of chat messages from a list that callers can replace through
 * setResourcesList. getItemViewType turns each message's content type, and whether this user sent
 * it, into a numeric code. onCreateViewHolder maps that code to a holder class and layout.
 * onBindViewHolder then hands the message at that position, which may be null, to the holder's
 * updateView. The room and security flags are stored here and exposed through getters.
 */
package com.jalsatix.commnue.modules.chat.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.contentdata.ContentData;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.fragments.FragmentChat;
import com.jalsatix.commnue.modules.chat.viewHolders.BaseChatViewHolder;
import com.jalsatix.commnue.modules.chat.viewHolders.ChatMessageChatViewHolder;
import com.jalsatix.commnue.modules.chat.viewHolders.LocationChatMessageChatViewHolder;
import com.jalsatix.commnue.modules.chat.viewHolders.ProductTipChatViewHolder;

import java.util.List;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<BaseChatViewHolder>{

    /**
     * View type codes returned by getItemViewType; MESSAGE (0) is also the fallback for any
     * message that no case below matches.
     */
    private static final int EMAIL_SENT = 1;

    private static final int EMAIL_RECEIVED = 2;

    private static final int LOCATION_SENT = 7;

    private static final int LOCATION_RECEIVED = 8;

    private static final int VOIP_SENT = 9;

    private static final int VOIP_RECEIVED = 10;

    private static final int PRODUCT_TIP = 11;

    public static final int MESSAGE = 0;

    protected Context context = null;

    private FragmentChat fragmentChat = null;

    private List<ChatMessage> resourcesList = null;

    private boolean isRoom = false, isSecurity = false;

    public ChatRecyclerAdapter(Context context, FragmentChat fragmentChat, List<ChatMessage> resourcesList, boolean isRoom, boolean isSecurity) {
        this.context = context;
        this.fragmentChat = fragmentChat;
        this.resourcesList = resourcesList;
        this.isRoom = isRoom;
        this.isSecurity = isSecurity;
    }

    public ChatMessage getItem(int position) {
        // A null list, or a position at or past the end, gives null instead of throwing.
        if (resourcesList != null && resourcesList.size() > position) {
            return resourcesList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when messages are inserted or removed above
        // a row.
        return position;
    }
    public FragmentChat getFragmentChat() {
        return fragmentChat;
    }

    public void setFragmentChat(FragmentChat fragmentChat) {
        this.fragmentChat = fragmentChat;
    }

    public List<ChatMessage> getResourcesList() {
        return resourcesList;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so callers must trigger a
     * refresh themselves.
     */
    public void setResourcesList(List<ChatMessage> resourcesList) {
        this.resourcesList = resourcesList;
    }

    public boolean isRoom() {
        return isRoom;
    }

    public void setRoom(boolean room) {
        isRoom = room;
    }

    public boolean isSecurity() {
        return isSecurity;
    }

    public void setSecurity(boolean security) {
        isSecurity = security;
    }

    @Override
    public int getItemCount() {
        return resourcesList == null ? 0 : resourcesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at MESSAGE, so a null message or a content type with no case below keeps code 0;
        // for example, an email from this user yields 1 and a received location yields 8.
        int type = 0;
        ChatMessage chatMessage = getItem(position);
        if (chatMessage != null) {
            ContentData.ContentType contentType = chatMessage.getMessageType();
            boolean isFromMe = chatMessage.getIsFromMe();
            switch (contentType) {
                case TYPE_EMAIL:
                    type = isFromMe ? EMAIL_SENT : EMAIL_RECEIVED;
                    break;
                case TYPE_LOCATION:
                    type = isFromMe ? LOCATION_SENT : LOCATION_RECEIVED;
                    break;
                case TYPE_VOIP:
                    type = isFromMe ? VOIP_SENT : VOIP_RECEIVED;
                    break;
                // Product tips get a single code whoever sent them.
                case TYPE_PRODUCT_TIP:
                    type = PRODUCT_TIP;
                    break;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(BaseChatViewHolder chatMessageViewHolder, int position) {
        ChatMessage chatMessage = getItem(position);
        // Only writes a debug log for delivery status 2; binding goes ahead the same either way.
        if(chatMessage != null && chatMessage.getDeliveryStatus() == 2){
            Log.d("test", "has un send message");
        }
        // chatMessage is null here when the position lies past the end of the list.
        chatMessageViewHolder.updateView(chatMessage, position);
    }


    @Override
    public BaseChatViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            BaseChatViewHolder holder;
            // Only the location and product-tip codes get their own holders; email and VoIP codes
            // fall through to default and share ChatMessageChatViewHolder with the
            // item_singlechat_receive layout, whoever the sender.
            switch (viewType) {
                case LOCATION_SENT:
                    // Sent and received locations share one holder class and differ only in
                    // layout; the holder receives this adapter.
                    holder = new LocationChatMessageChatViewHolder(inflater.inflate(R.layout.item_chat_location_sent, parentView, false), this);
                    break;
                case LOCATION_RECEIVED:
                    holder = new LocationChatMessageChatViewHolder(inflater.inflate(R.layout.item_chat_location_receive, parentView, false),this);
                    break;
                case PRODUCT_TIP:
                    // The product-tip holder takes the fragment rather than the adapter, so a
                    // fragment set later through setFragmentChat reaches only holders created
                    // after that.
                    holder = new ProductTipChatViewHolder(inflater.inflate(R.layout.item_chat_product_tip, parentView, false), fragmentChat);
                    break;
                case MESSAGE:
                default:
                    holder = new ChatMessageChatViewHolder(inflater.inflate(R.layout.item_singlechat_receive, parentView, false), this);
                    break;
            }
            return holder;

    }
}
