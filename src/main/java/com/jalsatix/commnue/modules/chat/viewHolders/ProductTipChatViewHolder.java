/*
 * Shows a product tip card in the chat with the product name, price and thumbnail. updateView
 * stores the message and position, and onClick reads them back. Tapping the send-link text wraps
 * the tip in a RoomProductContentData and sends its string form through
 * fragmentChat.sendTextJsonString. The click handler is bracketed by the NBS trace enter and exit
 * calls.
 */
package com.jalsatix.commnue.modules.chat.viewHolders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.ProductTipData;
import com.caltevan.akario.model.contentdata.RoomProductContentData;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.fragments.FragmentChat;

@NBSInstrumented
public class ProductTipChatViewHolder extends BaseChatViewHolder implements View.OnClickListener {

    private FragmentChat fragmentChat;
    protected int position;
    protected ChatMessage chatMessage;
    private TextView tv_name;
    private TextView tv_price;
    private ImageView iv_product;
    private TextView tv_send_link;

    protected Context context;

    public ProductTipChatViewHolder(View view, FragmentChat fragmentChat) {
        super(view);
        // The context is kept for thumbnail loading in updateView.
        context = view.getContext();
        iv_product = (ImageView) view.findViewById(R.id.iv_product);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_send_link = (TextView) view.findViewById(R.id.tv_send_link);
        tv_send_link.setOnClickListener(this);
        this.fragmentChat = fragmentChat;
    }

    @Override
    public void updateView(ChatMessage chatMessage, int position) {
        super.updateView(chatMessage, position);
        // Stored for onClick, so a click can only act on a holder that has been bound.
        this.chatMessage = chatMessage;
        this.position = position;
        // The cast requires the message content to be ProductTipData; any other type throws
        // ClassCastException.
        ProductTipData productTipData = (ProductTipData) chatMessage.getContentData();
        tv_name.setText(String.valueOf(productTipData.getName()));
        tv_price.setText(String.valueOf(productTipData.getPrice()));
        // R.drawable.ic_launcher is passed as the fallback image for the thumbnail.
        ImageController.setImageThumbnail(context, iv_product, productTipData.getPreview(), R.drawable.ic_launcher);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls frame the whole handler; exit runs whether or not
        // anything is sent.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The type check guards the cast below, and a missing fragment makes the tap do nothing.
        if (fragmentChat != null && ContentData.ContentType.TYPE_PRODUCT_TIP.equals(chatMessage.getMessageType())) {
            ProductTipData productTipData = (ProductTipData)chatMessage.getContentData();
            // The tip's string form is the input to the room product data, whose own string form
            // is the text that is sent.
            RoomProductContentData roomProductContentData = new RoomProductContentData(productTipData.toString());
            fragmentChat.sendTextJsonString(roomProductContentData.toString(), false, true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
