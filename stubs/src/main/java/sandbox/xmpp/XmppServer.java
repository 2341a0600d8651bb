/*
 * Stands in for the XMPP server host that the app's chat service (com.caltevan.akario.XMPPService)
 * connects to. It runs in process: one session per bare JID; a second login of the same JID ends
 * the first with a conflict (the app shows it as "logged in on another device"). Whoever plays the
 * server side (a test, the start class) pushes stanzas to a signed-in user with deliver(...).
 */
package sandbox.xmpp;

import java.util.HashMap;
import java.util.Map;

public final class XmppServer {

    /** What a signed-in client hears from the server. */
    public interface Listener {
        /** A stanza for this user: type is the kind ("chat", "groupchat", "subscribed", ...), body its payload. */
        void onStanza(String from, String type, String body);

        /** The same account signed in elsewhere; this session is closed. */
        void onConflict();
    }

    /** A client's open session. */
    public static final class Connection {
        private final String bareJid;
        private final Listener listener;
        private boolean open = true;

        private Connection(String bareJid, Listener listener) {
            this.bareJid = bareJid;
            this.listener = listener;
        }

        public String getBareJid() {
            return bareJid;
        }

        public boolean isOpen() {
            synchronized (XmppServer.class) {
                return open;
            }
        }

        public void close() {
            synchronized (XmppServer.class) {
                open = false;
                if (SESSIONS.get(bareJid) == this) {
                    SESSIONS.remove(bareJid);
                }
            }
        }
    }

    private static final Map<String, Connection> SESSIONS = new HashMap<>();

    private XmppServer() {
    }

    /**
     * Signs the JID in. Returns null when the JID or password is empty. An older session of the
     * same JID gets onConflict and is closed.
     */
    public static Connection connect(String jid, String password, Listener listener) {
        if (isEmpty(jid) || isEmpty(password) || listener == null) {
            return null;
        }
        Connection old;
        Connection connection;
        synchronized (XmppServer.class) {
            String bare = bare(jid);
            old = SESSIONS.get(bare);
            connection = new Connection(bare, listener);
            SESSIONS.put(bare, connection);
            if (old != null) {
                old.open = false;
            }
        }
        if (old != null) {
            old.listener.onConflict();
        }
        return connection;
    }

    /**
     * Hands a stanza to the user's open session; false when the user is not signed in.
     */
    public static boolean deliver(String to, String from, String type, String body) {
        Connection connection;
        synchronized (XmppServer.class) {
            connection = to == null ? null : SESSIONS.get(bare(to));
        }
        if (connection == null) {
            return false;
        }
        connection.listener.onStanza(from, type, body);
        return true;
    }

    public static synchronized boolean isOnline(String jid) {
        return jid != null && SESSIONS.containsKey(bare(jid));
    }

    /** Drops every session (between tests). */
    public static synchronized void reset() {
        for (Connection connection : SESSIONS.values()) {
            connection.open = false;
        }
        SESSIONS.clear();
    }

    private static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
