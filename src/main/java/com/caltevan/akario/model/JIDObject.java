package com.caltevan.akario.model;

import java.io.Serializable;

import tigase.jaxmpp.core.client.JID;

/**
 * The signed-in chat user: the JID ("local@domain/resource") and when its avatar was last
 * fetched, so avatar images can be refreshed after a change.
 */
public class JIDObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String jid;
    private long getAvatarTimeStamp;

    public JIDObject(String jid) {
        this.jid = jid;
    }

    public JID getJID() {
        return jid == null ? null : JID.jidInstance(jid);
    }

    public String getBareJID() {
        return toBare(jid);
    }

    public String getLocalPart() {
        return toLocalPart(jid);
    }

    public long getGetAvatarTimeStamp() {
        return getAvatarTimeStamp;
    }

    public void setGetAvatarTimeStamp(long getAvatarTimeStamp) {
        this.getAvatarTimeStamp = getAvatarTimeStamp;
    }

    /**
     * "local@domain/resource" → "local@domain"; null stays null.
     */
    public static String toBare(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    /**
     * "local@domain/resource" → "local"; a plain user name without "@" is its own local part.
     */
    public static String toLocalPart(String jid) {
        String bare = toBare(jid);
        if (bare == null) {
            return null;
        }
        int at = bare.indexOf('@');
        return at < 0 ? bare : bare.substring(0, at);
    }
}
