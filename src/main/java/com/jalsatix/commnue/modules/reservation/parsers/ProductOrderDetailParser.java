/*
 * Turns server JSON into ProductOrderDetail objects. parseObject copies the renew flag and both
 * alert strings, and hands the nested order and appointed person to their own parsers. parseArray
 * builds a list by passing each array element through parseObject with no existing item.
 */
package com.jalsatix.commnue.modules.reservation.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.network.parsers.OrdersParser;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.reservation.models.ProductOrderDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductOrderDetailParser extends BaseParser {

    public static ProductOrderDetail parseObject(JSONObject jsonObject, ProductOrderDetail item){
        if (jsonObject != null) {
            // An item passed in by the caller is filled in place, and a null item gets a new
            // instance. A null jsonObject returns the item unchanged, so the result can be null.
            if (item == null) {
                item = new ProductOrderDetail();
            }
            item.setRenewButton(JsonUtils.getBoolean(jsonObject, "renewButton"));
            item.setStartAlert(JsonUtils.getString(jsonObject, "start_alert"));
            item.setEndAlert(JsonUtils.getString(jsonObject, "end_alert"));
            item.setOrder(OrdersParser.parseOrder(JsonUtils.getJsonObject(jsonObject,"order")));
            item.setAppointedPerson(UserAccountParser.parseUserBasicAccount(JsonUtils.getJsonObject(jsonObject, "appointedPerson")));
        }

        return item;
    }

    public static List<ProductOrderDetail> parseArray(JSONArray array){
        List<ProductOrderDetail> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0 ; i < array.length() ; i++) {
                // An element that comes back as null adds a null entry, because parseObject
                // returns the null item unchanged.
                items.add(parseObject(JsonUtils.getJSONObjectFromArray(i , array), null));
            }
        }
        return items;
    }
}
