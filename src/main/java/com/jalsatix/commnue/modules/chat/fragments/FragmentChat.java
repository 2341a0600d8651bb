package com.jalsatix.commnue.modules.chat.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.common.CurrentSession;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.adapters.ChatRecyclerAdapter;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import tigase.jaxmpp.core.client.JID;

/**
 * The XMPP one-to-one chat with the partner in the argument "remote_jid": the messages of this
 * visit, newest at the bottom, with each message the service reports from that partner added as
 * it arrives. The XMPP service has no sending path, so what the user sends is kept as unsent.
 */
public class FragmentChat extends BaseFragment {

    private static final String ARG_REMOTE_JID = "remote_jid";

    /**
     * Kind code of a message the user sends (received ones are XMPPService.MESSAGE_TYPE_RECEIVED).
     */
    private static final int MESSAGE_TYPE_SENT = 1;

    private String remoteJid;
    private final List<ChatMessage> messages = new ArrayList<>();
    private ChatRecyclerAdapter chatRecyclerAdapter;
    private RecyclerView rv_chat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        remoteJid = args == null ? null : args.getString(ARG_REMOTE_JID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui1_fragment_chat;
    }

    @Override
    protected void findViews(View rootView) {
        rv_chat = (RecyclerView) rootView.findViewById(R.id.rv_chat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        rv_chat.setLayoutManager(layoutManager);
        chatRecyclerAdapter = new ChatRecyclerAdapter(context, this, messages, false, false);
        rv_chat.setAdapter(chatRecyclerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(remoteJid)) {
            setTitle(JIDObject.toLocalPart(remoteJid));
        }
    }

    /**
     * A chat message from the service: the partner's newest stored message joins the list.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what != XMPPService.MSG_CHAT_MESSAGE || TextUtils.isEmpty(remoteJid)) {
            return;
        }
        ChatMessage last = MessageDBController.getLastMessageByRemoteuser(context, JID.jidInstance(remoteJid));
        if (last != null && !contains(last.getId())) {
            addMessage(last);
        }
    }

    /**
     * Sends a JSON text (e.g. a product card) to the partner as a chat message of the user's.
     *
     * @param isSecurity    a message of a secure chat, which leaves nothing on the device
     * @param saveToHistory keep the message in the device's chat history
     */
    public void sendTextJsonString(String json, boolean isSecurity, boolean saveToHistory) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(remoteJid)) {
            return;
        }
        JID me = CurrentSession.getCurrentUserJID();
        ChatMessage message = new ChatMessage(me, JID.jidInstance(remoteJid), me,
                ContentDataController.createMessageContentData(json, null), MESSAGE_TYPE_SENT,
                ChatMessage.STATUS_UNSENT, CurrentSession.getMessageCounter(), UUID.randomUUID().toString(),
                new FileModel());
        message.setTimeStamp(System.currentTimeMillis());
        if (saveToHistory && !isSecurity) {
            MessageDBController.saveMessageToDB(context, message);
        }
        addMessage(message);
    }

    private boolean contains(String messageId) {
        for (ChatMessage message : messages) {
            if (message.getId() != null && message.getId().equals(messageId)) {
                return true;
            }
        }
        return false;
    }

    private void addMessage(ChatMessage message) {
        messages.add(message);
        if (chatRecyclerAdapter != null) {
            chatRecyclerAdapter.notifyItemInserted(messages.size() - 1);
            rv_chat.scrollToPosition(messages.size() - 1);
        }
    }
}
