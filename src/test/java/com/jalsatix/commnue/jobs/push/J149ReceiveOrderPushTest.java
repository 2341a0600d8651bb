/*
 * Tests how incoming pushes are stored and counted. Each order, shop, lease and event push adds a
 * row to the local notification table, and after the four pushes each badge counter has risen by
 * one and four notifications are shown. stored() reads the sandbox_notification table in insertion
 * order as "type order_id order_number;" entries. counts() reads one counter per key in KEYS
 * through count(). Unknown types and payloads that are not JSON must change neither, and with
 * nobody signed in a push leaves no shown notification and no stored row.
 */
package com.jalsatix.commnue.jobs.push;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import com.caltevan.modules.alerts.storage.NotificationModelDB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class J149ReceiveOrderPushTest extends PushJobTest {

    /** The stored pushes, as "type order_id order_number". */
    private static String stored() {
        StringBuilder rows = new StringBuilder();
        // Ordering by _id keeps the rows in arrival order, so the expected string can list the
        // pushes in the order they were sent.
        try (Cursor cursor = new NotificationModelDB(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT type, order_id, order_number FROM sandbox_notification ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                // Each row becomes "type id number;" with single spaces, so the whole table
                // compares as one string.
                rows.append(cursor.getString(0)).append(' ').append(cursor.getInt(1)).append(' ')
                        .append(cursor.getString(2)).append(';');
            }
        }
        return rows.toString();
    }

    /**
     * Position i in KEYS matches position i in the arrays from counts(), so the before and after
     * values compare element by element.
     */
    private static final String[] KEYS = {"my_shop_order", "my_space_order", "my_lease", "my_activity_order"};

    private static int[] counts() {
        int[] counts = new int[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            counts[i] = count(KEYS[i]);
        }
        return counts;
    }

    private static int shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow's size is the number of notifications currently posted in Robolectric's
        // notification manager.
        return shadowOf(manager).size();
    }

    @Test
    public void orderShopLeaseAndEventPushesAreStoredAndCounted() {
        signIn(ALICE, "secret1");
        int[] before = counts();

        push("{\"type\":\"shop\",\"action\":\"paid\",\"order\":{\"id\":12,\"order_number\":\"A1\"},"
                + "\"alert\":{\"en\":\"Your order is paid\"}}");
        push("{\"type\":\"product_order\",\"order\":{\"id\":7,\"order_number\":\"N7\"}}");
        push("{\"type\":\"lease\",\"url\":\"http://127.0.0.1/lease\"}");
        push("{\"type\":\"event\",\"url\":\"http://127.0.0.1/event\"}");

        // Worked example: the shop push with order 12 and number A1 gives "shop 12 A1;". The lease
        // and event pushes carry no order, so their order_id reads as 0 and the number is empty.
        assertEquals("shop 12 A1;product_order 7 N7;lease 0 ;event 0 ;", stored());
        int[] after = counts();
        for (int i = 0; i < KEYS.length; i++) {
            // Each of the four counters must be exactly one higher after the four pushes.
            assertEquals(KEYS[i], before[i] + 1, after[i]);
        }
        assertEquals(4, shown());
    }

    @Test
    public void aPushOfAnUnknownTypeIsIgnored() {
        signIn(ALICE, "secret1");
        int[] before = counts();

        push("{\"type\":\"coupon\",\"order\":{\"id\":3}}");
        // A payload that is not JSON must be dropped without storing a row or changing a counter.
        push("not json");

        assertEquals("", stored());
        assertArrayEquals(before, counts());
    }

    @Test
    public void withNobodySignedInAPushClearsTheNotificationsAndIsDropped() {
        push("{\"type\":\"shop\",\"order\":{\"id\":12,\"order_number\":\"A1\"}}");

        assertEquals(0, shown());
        assertEquals("", stored());
    }
}
