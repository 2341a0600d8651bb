package com.caltevan.network.parsers;

import com.caltevan.models.OrderModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersParser extends BaseParser {

    /**
     * Null input gives null. A missing price reads as 0 (a discount price of 0 means no discount),
     * and a status that is missing or unknown reads as unpaid.
     */
    public static OrderModel parseOrder(JSONObject json) {
        if (json == null) {
            return null;
        }
        OrderModel order = new OrderModel();
        order.setId(JsonUtils.getInt(json, "id"));
        order.setOrder_number(JsonUtils.getString(json, "order_number"));
        order.setStart_date(JsonUtils.getString(json, "start_date"));
        order.setEnd_date(JsonUtils.getString(json, "end_date"));
        order.setPrice(getPrice(json, "price"));
        order.setDiscount_price(getPrice(json, "discount_price"));
        order.setProduct(new ProductParser().parseObject(JsonUtils.getJsonObject(json, "product"), null));
        order.setStatus(getStatus(JsonUtils.getString(json, "status")));
        return order;
    }

    /**
     * A null array gives an empty list; entries that are not objects are skipped.
     */
    public static List<OrderModel> parseOrders(JSONArray array) {
        List<OrderModel> orders = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                OrderModel order = parseOrder(JsonUtils.getJSONObjectFromArray(i, array));
                if (order != null) {
                    orders.add(order);
                }
            }
        }
        return orders;
    }

    private static double getPrice(JSONObject json, String key) {
        double price = JsonUtils.getDouble(json, key);
        return Double.isNaN(price) ? 0 : price;
    }

    private static OrderModel.OrderStatus getStatus(String value) {
        for (OrderModel.OrderStatus status : OrderModel.OrderStatus.values()) {
            if (status.getValue().equals(value)) {
                return status;
            }
        }
        return OrderModel.OrderStatus.unpaid;
    }
}
