/*
 * Caches order-related JSON arrays per user in SharedPreferences: room orders, "my orders" and
 * order lists keyed by status. Each save writes the array as a string with apply(), and the
 * matching get parses it back. getInstance keeps one instance per user name in a static map, so
 * repeated calls for the same user share one preferences object.
 */
package com.jalsatix.commnue.modules.orders.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsatix.commnue.CommonPreferences;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

@NBSInstrumented
public class OrdersPreferences extends CommonPreferences {

    /**
     * Per-user instance cache. Each entry keeps the context passed in on its first creation.
     */
    private static final HashMap<String, OrdersPreferences> instances = new HashMap<>();

    public static OrdersPreferences getInstance(Context context, String userName) {
        OrdersPreferences preferences = instances.get(userName);
        if (preferences == null) {
            preferences = new OrdersPreferences(context, userName);
            instances.put(userName, preferences);
        }
        return preferences;
    }

    private OrdersPreferences(Context context, String userName) {
        super(context, userName);
    }

    private static final String USER_ROOM_ORDERS = "user_room_orders";
    public void saveUserUserRoomOrdersResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null response stores a null string. Otherwise the array's text form is written.
        // apply() saves in the background, so an immediate get in the same process still sees the
        // new value.
        editor.putString(USER_ROOM_ORDERS, response == null ? null :(!(response instanceof JSONArray) ? response.toString() : NBSJSONArrayInstrumentation.toString(response)));
        editor.apply();
    }

    public JSONArray getUserRoomOrdersResponse() {
        String s = sharedPreferences.getString(USER_ROOM_ORDERS, "");
        JSONArray jsonArray = null;
        try {
            // Any exception during parsing is swallowed, so unparseable stored text gives null
            // instead of an error. Callers must handle null.
            jsonArray = NBSJSONArrayInstrumentation.init(s);
        } catch (Exception e) {
            // ignore
        }
        return jsonArray;
    }

    private static final String MY_ORDERS = "my_orders";
    public void saveMyOrdersResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MY_ORDERS, response == null ? null :(!(response instanceof JSONArray) ? response.toString() : NBSJSONArrayInstrumentation.toString(response)));
        editor.apply();
    }

    public JSONArray getMyOrdersResponse() {
        String s = sharedPreferences.getString(MY_ORDERS, "");
        JSONArray jsonArray = null;
        try {
            jsonArray = NBSJSONArrayInstrumentation.init(s);
        } catch (Exception e) {
            // ignore
        }
        return jsonArray;
    }

    /**
     * The status is put into the key, so each status gets its own entry. For example, status "x"
     * uses "order_list_x", and a null status formats as "order_list_null".
     */
    private static final String ORDER_LIST = "order_list_%s";
    public void saveOrderListByStatus(JSONArray response, String status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(String.format(Locale.ENGLISH, ORDER_LIST, status), response == null ? null :(!(response instanceof JSONArray) ? response.toString() : NBSJSONArrayInstrumentation.toString(response)));
        editor.apply();
    }

    public JSONArray getOrderListByStatus(String status) {
        String s = sharedPreferences.getString(String.format(Locale.ENGLISH, ORDER_LIST, status), "");
        JSONArray jsonArray = null;
        try {
            jsonArray = NBSJSONArrayInstrumentation.init(s);
        } catch (Exception e) {
            // ignore
        }
        return jsonArray;
    }

}
