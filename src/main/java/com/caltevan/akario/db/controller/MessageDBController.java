/*
 * Stores and queries the device's chat history through one MessageDB helper per application
 * context. Saves use insertWithOnConflict with REPLACE, so the message id acts as the row key.
 * Reads, counts and deletes filter by the partner's bare JID, which bare() derives from the full
 * JID, so all resources of one partner share a single history. ContentData is stored as a
 * Java-serialized blob written by toBytes and read back by fromBytes; a failure in either gives
 * null content instead of an exception.
 */
package com.caltevan.akario.db.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.contentdata.ContentData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

import tigase.jaxmpp.core.client.JID;

/**
 * The device's chat history: saves messages and answers, per chat partner (bare JID), the last
 * message, the unread count, and removes a partner's history.
 */
public class MessageDBController {

    /**
     * Shared by all the static methods, guarded by getDB's class lock, and replaced when a
     * different application context arrives.
     */
    private static MessageDB messageDB;
    private static Context dbContext;

    /**
     * One helper for the application; a new application (process) gets a new one.
     */
    private static synchronized MessageDB getDB(Context context) {
        // Falls back to the given context when it has no application context, so the helper is
        // tied to the application rather than to one screen.
        Context application = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // This is an identity comparison: the same application object reuses the helper, and a
        // different one, as in a new process, builds a fresh helper.
        if (messageDB == null || dbContext != application) {
            messageDB = new MessageDB(application);
            dbContext = application;
        }
        return messageDB;
    }

    /**
     * Saves or replaces (same id) the message. A message without an id gets a new one.
     */
    public static void saveMessageToDB(Context context, ChatMessage message) {
        if (context == null || message == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The random UUID goes only into this row and is not set on the message, so saving the
        // same id-less message twice stores two rows.
        values.put(MessageDB.ID, message.getId() == null ? UUID.randomUUID().toString() : message.getId());
        values.put(MessageDB.OWNER, message.getOwnerString());
        JID remote = message.getRemoteUser();
        values.put(MessageDB.REMOTE, remote == null ? null : remote.toString());
        // All lookups filter by this column, so the value the message supplies has to match what
        // bare() produces from the partner's JID, or the row is never found.
        values.put(MessageDB.REMOTE_BARE, message.getRemoteUserBareJIDString());
        values.put(MessageDB.SENDER, message.getSenderString());
        values.put(MessageDB.TYPE, message.getType());
        values.put(MessageDB.STATUS, message.getDeliveryStatus());
        values.put(MessageDB.COUNTER, message.getCounter());
        values.put(MessageDB.TIME_STAMP, message.getTimeStampValue());
        values.put(MessageDB.IS_READ, message.isRead() ? 1 : 0);
        values.put(MessageDB.CONTENT, toBytes(message.getContentData()));
        // REPLACE removes any row with the same id and inserts this one, so a later save (for
        // example, with a new delivery status) overwrites the earlier copy completely.
        getDB(context).getWritableDatabase().insertWithOnConflict(MessageDB.TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The newest message exchanged with the partner, or null when there is none.
     */
    public static ChatMessage getLastMessageByRemoteuser(Context context, JID remoteUser) {
        String bare = bare(remoteUser);
        if (context == null || bare == null) {
            return null;
        }
        // Orders newest first by time stamp, with counter breaking ties, and limits to one row.
        // Example: two rows at time 1000 with counters 3 and 4 return the one with counter 4.
        Cursor cursor = getDB(context).getReadableDatabase().query(MessageDB.TABLE, null,
                MessageDB.REMOTE_BARE + "=?", new String[]{bare}, null, null,
                MessageDB.TIME_STAMP + " DESC, " + MessageDB.COUNTER + " DESC", "1");
        try {
            // read() builds the message before finally closes the cursor.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * How many messages the partner sent that are not read yet.
     */
    public static int getUnreadMessageCountByReceiver(Context context, JID remoteUser) {
        String bare = bare(remoteUser);
        if (context == null || bare == null) {
            return 0;
        }
        // There is no sender condition, so this counts every unread row in the chat, whichever
        // side wrote it.
        return (int) DatabaseUtils.queryNumEntries(getDB(context).getReadableDatabase(), MessageDB.TABLE,
                MessageDB.REMOTE_BARE + "=? AND " + MessageDB.IS_READ + "=0", new String[]{bare});
    }

    /**
     * Unread messages over all chats.
     */
    public static int getUnreadMessageCount(Context context) {
        if (context == null) {
            return 0;
        }
        // The selection has no placeholder, so null selection args are enough.
        return (int) DatabaseUtils.queryNumEntries(getDB(context).getReadableDatabase(), MessageDB.TABLE,
                MessageDB.IS_READ + "=0", null);
    }

    /**
     * Deletes the whole history with the partner.
     */
    public static void removeMessageOfUser(Context context, JID remoteUser) {
        String bare = bare(remoteUser);
        if (context == null || bare == null) {
            return;
        }
        getDB(context).getWritableDatabase().delete(MessageDB.TABLE, MessageDB.REMOTE_BARE + "=?",
                new String[]{bare});
    }

    /**
     * Strips the resource through JIDObject.toBare on the string form; a null JID gives null,
     * which every caller treats as nothing to do.
     */
    private static String bare(JID jid) {
        return jid == null ? null : JIDObject.toBare(jid.toString());
    }

    private static ChatMessage read(Cursor cursor) {
        // Columns are looked up by name, so their order in the table does not matter; the full
        // remote JID, not the bare one, is passed back in.
        ChatMessage message = new ChatMessage(
                cursor.getString(cursor.getColumnIndex(MessageDB.OWNER)),
                cursor.getString(cursor.getColumnIndex(MessageDB.REMOTE)),
                cursor.getString(cursor.getColumnIndex(MessageDB.SENDER)),
                fromBytes(cursor.getBlob(cursor.getColumnIndex(MessageDB.CONTENT))),
                cursor.getInt(cursor.getColumnIndex(MessageDB.TYPE)),
                cursor.getInt(cursor.getColumnIndex(MessageDB.STATUS)),
                cursor.getLong(cursor.getColumnIndex(MessageDB.COUNTER)),
                cursor.getString(cursor.getColumnIndex(MessageDB.ID)),
                null);
        // The time stamp and read flag are not constructor arguments, so they are restored
        // afterwards.
        message.setTimeStamp(cursor.getLong(cursor.getColumnIndex(MessageDB.TIME_STAMP)));
        message.setRead(cursor.getInt(cursor.getColumnIndex(MessageDB.IS_READ)) != 0);
        return message;
    }

    private static byte[] toBytes(ContentData contentData) {
        if (contentData == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Everything reachable from contentData must be Serializable, or writeObject throws
            // NotSerializableException, an IOException, and the row is stored with null content.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(contentData);
            // Closing flushes the object stream into the byte buffer; calling toByteArray first
            // could return a truncated array.
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            XMPPServiceController.printStackTrace(e);
            return null;
        }
    }

    private static ContentData fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // A blob written by an incompatible class shape fails with InvalidClassException,
                // and a stored object that is not a ContentData fails with ClassCastException;
                // both are logged and yield null content.
                return (ContentData) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            XMPPServiceController.printStackTrace(e);
            return null;
        }
    }
}
