/*
 * Text helpers for displaying an order: its time range and a localised status label. The time
 * format depends on whether the product's unit price field is "hour".
 */
package com.jalsatix.commnue.modules.orders.utils;

import android.content.Context;

import com.caltevan.models.OrderModel;
import com.caltevan.models.ProductModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.utils.DateUtils;

public class OrderUtils {

    public static String getOrderTime(OrderModel data) {
        String text;
        ProductModel product = data.getProduct();
        // Only the exact string "hour" picks the meeting-style time format. A null product or any
        // other unit value falls back to the office-style format.
        if ("hour".equals(product != null ? product.getUnit_price() : null)) {
            text = DateUtils.getMeetingOrderFormattedTime(data.getStart_date(), data.getEnd_date());
        } else {
            text = DateUtils.getOfficeOrderFormattedTime(data.getStart_date(), data.getEnd_date());
        }
        return text;
    }

    public static String getOrderStatusText(Context context, OrderModel data) {
        String text = null;
        // Returns null when there is no context, because the labels are string resources.
        if (context != null) {
            OrderModel.OrderStatus status;
            if (data == null) {
                // A missing order is shown as unpaid.
                status = OrderModel.OrderStatus.unpaid;
            } else {
                status = data.getStatus();
            }
            switch (status) {
                case unpaid:
                    text = context.getString(R.string.str_unpaid);
                    break;
                case paid:
                    text = context.getString(R.string.str_paid);
                    break;
                case cancelled:
                    text = context.getString(R.string.str_cancelled);
                    break;
                case completed:
                    text = context.getString(R.string.str_completed);
                    break;
                // Any other status constant is also labelled unpaid.
                default:
                    text = context.getString(R.string.str_unpaid);
                    break;
            }
        }
        return text;
    }

}
