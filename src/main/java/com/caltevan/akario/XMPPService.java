package com.caltevan.akario;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.caltevan.akario.controller.AuthController;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.common.CurrentSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sandbox.xmpp.XmppServer;
import tigase.jaxmpp.core.client.JID;

/**
 * The background chat service. Activities bind it and talk to it through a Messenger: every
 * command carries the client's Messenger in replyTo.
 * <p>
 * Commands: {@link #CMD_BIND} / {@link #CMD_UNBIND} register and drop a client;
 * {@link #CMD_CHECK_LOAD} loads the session of the stored login (AuthController), signs it in at
 * the XMPP server and answers {@link #MSG_SESSION_LOADED} (101), or {@link #MSG_NO_SESSION} (150)
 * when there is no stored login or the server refused it; {@link #CMD_LOGOUT} signs out and forgets
 * the stored login.
 * <p>
 * What the server pushes goes to the foreground client (CurrentSession's current client, else the
 * last one bound): 169 kicked out (the account signed in elsewhere), 171 a friend accepted (obj: his
 * bare JID), 173 company invitation, 174 announcement, 175 feed notification (obj: JSONObject),
 * 178 event notification (obj: JSONObject), 205 chat message and 209 group chat message (both
 * stored in MessageDBController first).
 */
public abstract class XMPPService extends Service {

    public static final int CMD_BIND = 1001;
    public static final int CMD_UNBIND = 1002;
    public static final int CMD_CHECK_LOAD = 1003;
    public static final int CMD_LOGOUT = 1004;

    public static final int MSG_SESSION_LOADED = 101;
    public static final int MSG_NO_SESSION = 150;
    public static final int MSG_KICKED_OUT = 169;
    public static final int MSG_FRIEND_ACCEPTED = 171;
    public static final int MSG_COMPANY_INVITATION = 173;
    public static final int MSG_ANNOUNCEMENT = 174;
    public static final int MSG_FEEDS_NOTIFICATION = 175;
    public static final int MSG_EVENT_NOTIFICATION = 178;
    public static final int MSG_CHAT_MESSAGE = 205;
    public static final int MSG_GROUP_CHAT_MESSAGE = 209;

    /**
     * Kind code of a message received from the chat partner (as ChatMessage.getType()).
     */
    public static final int MESSAGE_TYPE_RECEIVED = 2;
    /**
     * Delivery status of a message that arrived.
     */
    public static final int MESSAGE_STATUS_DELIVERED = 1;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onCommand(msg.what, msg.replyTo);
        }
    };
    private final Messenger messenger = new Messenger(handler);
    private final List<Messenger> clients = new ArrayList<>();
    private XmppServer.Connection connection;

    public static Message getBindServiceMessage() {
        return Message.obtain(null, CMD_BIND);
    }

    public static Message getUnBindServiceMessage() {
        return Message.obtain(null, CMD_UNBIND);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CurrentSession.setService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        disconnect();
        if (CurrentSession.getService() == this) {
            CurrentSession.setService(null);
        }
        super.onDestroy();
    }

    private void onCommand(int command, Messenger client) {
        switch (command) {
            case CMD_BIND:
                if (client != null && !clients.contains(client)) {
                    clients.add(client);
                }
                break;
            case CMD_UNBIND:
                clients.remove(client);
                break;
            case CMD_CHECK_LOAD:
                send(client != null ? client : foregroundClient(),
                        Message.obtain(null, loadSession() ? MSG_SESSION_LOADED : MSG_NO_SESSION));
                break;
            case CMD_LOGOUT:
                disconnect();
                AuthController.clearLogin(this);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the stored login the current session and signs it in at the XMPP server when it is
     * not signed in yet. False when there is no stored login or the server refused it.
     */
    protected boolean loadSession() {
        String auth = AuthController.getBasicAuth(this);
        String jid = AuthController.getLoginJid(this);
        if (TextUtils.isEmpty(auth) || TextUtils.isEmpty(jid)) {
            disconnect();
            return false;
        }
        JIDObject currentUser = CurrentSession.getCurrentUser();
        if (currentUser == null || !JIDObject.toBare(jid).equals(currentUser.getBareJID())) {
            CurrentSession.setCurrentUser(new JIDObject(jid));
            CurrentSession.setCurrentRestUserId(AuthController.getLoginUserId(this));
            CurrentSession.setCurrentUserUsername(AuthController.getLoginUsername(this));
        }
        if (connection != null && connection.isOpen() && connection.getBareJid().equals(JIDObject.toBare(jid))) {
            return true;
        }
        disconnect();
        connection = XmppServer.connect(jid, auth, new XmppServer.Listener() {
            @Override
            public void onStanza(final String from, final String type, final String body) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onServerStanza(from, type, body);
                    }
                });
            }

            @Override
            public void onConflict() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connection = null;
                        send(foregroundClient(), Message.obtain(null, MSG_KICKED_OUT));
                    }
                });
            }
        });
        return connection != null;
    }

    /**
     * Signs out at the XMPP server; the stored login stays.
     */
    public void disconnect() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    public boolean isConnected() {
        return connection != null && connection.isOpen();
    }

    private void onServerStanza(String from, String type, String body) {
        if (from == null || type == null || !isConnected()) {
            return;
        }
        switch (type) {
            case "chat":
                saveReceivedMessage(from, from, body);
                ensureSingleChat(from);
                notifyClient(Message.obtain(null, MSG_CHAT_MESSAGE));
                break;
            case "groupchat":
                saveReceivedMessage(JIDObject.toBare(from), from, body);
                notifyClient(Message.obtain(null, MSG_GROUP_CHAT_MESSAGE));
                break;
            case "subscribed":
                notifyClient(Message.obtain(null, MSG_FRIEND_ACCEPTED, JIDObject.toBare(from)));
                break;
            case "company_invitation":
                notifyClient(Message.obtain(null, MSG_COMPANY_INVITATION));
                break;
            case "announcement":
                notifyClient(Message.obtain(null, MSG_ANNOUNCEMENT));
                break;
            case "feed":
                notifyJson(MSG_FEEDS_NOTIFICATION, body);
                break;
            case "event":
                notifyJson(MSG_EVENT_NOTIFICATION, body);
                break;
            default:
                break;
        }
    }

    private void saveReceivedMessage(String remote, String sender, String body) {
        JID owner = CurrentSession.getCurrentUserJID();
        ChatMessage message = new ChatMessage(owner == null ? null : owner.toString(), remote, sender,
                ContentDataController.createMessageContentData(body, null), MESSAGE_TYPE_RECEIVED,
                MESSAGE_STATUS_DELIVERED, CurrentSession.getMessageCounter(), UUID.randomUUID().toString(),
                new FileModel());
        message.setTimeStamp(System.currentTimeMillis());
        MessageDBController.saveMessageToDB(this, message);
    }

    private void ensureSingleChat(String from) {
        if (CurrentSession.getSingeChatModelByBareJIDString(JIDObject.toBare(from)) == null) {
            ChatModel chatModel = new ChatModel();
            chatModel.setJID(JID.jidInstance(JIDObject.toBare(from)));
            CurrentSession.putSingeChat(this, chatModel);
        }
    }

    private void notifyJson(int what, String body) {
        try {
            notifyClient(Message.obtain(null, what, new JSONObject(body)));
        } catch (JSONException | NullPointerException e) {
            XMPPServiceController.printStackTrace(e);
        }
    }

    private void notifyClient(Message message) {
        send(foregroundClient(), message);
    }

    private Messenger foregroundClient() {
        Messenger current = CurrentSession.getCurrentClient();
        if (current != null) {
            return current;
        }
        return clients.isEmpty() ? null : clients.get(clients.size() - 1);
    }

    private void send(Messenger client, Message message) {
        if (client == null) {
            message.recycle();
            return;
        }
        try {
            client.send(message);
        } catch (RemoteException e) {
            clients.remove(client);
            XMPPServiceController.printStackTrace(e);
        }
    }
}
