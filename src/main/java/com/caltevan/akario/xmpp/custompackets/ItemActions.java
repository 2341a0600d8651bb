package com.caltevan.akario.xmpp.custompackets;

/**
 * What a packet asks for an item it carries. Removed items are hidden from attachment lists.
 */
public enum ItemActions {
    ADD,
    UPDATE,
    REMOVE
}
