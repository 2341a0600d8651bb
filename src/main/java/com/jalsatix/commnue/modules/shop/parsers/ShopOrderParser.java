/*
 * Entry point of a four-level JSON parser chain: an order's "shop_order_products" array goes to
 * ShopProductParser, which descends to specs and then to spec items. Only the products are read
 * from each order object here.
 */
package com.jalsatix.commnue.modules.shop.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.shop.models.ShopOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOrderParser extends BaseParser {
    /**
     * A null jsonObject returns item untouched, which is null when none was passed; a given item
     * is filled in place.
     */
    public static ShopOrder parseObject(JSONObject jsonObject, ShopOrder item) {
        if (jsonObject != null) {
            if (item == null) {
                item = new ShopOrder();
            }
            item.setShopProducts(ShopProductParser.parseArray(JsonUtils.getJsonArray(jsonObject, "shop_order_products")));
        }
        return item;
    }

    public static List<ShopOrder> parseArray(JSONArray array) {
        List<ShopOrder> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each element gets a new ShopOrder; if the element lookup yields null, a null
                // entry is added to the list.
                items.add(parseObject(JsonUtils.getJSONObjectFromArray(i, array), null));
            }
        }
        return items;
    }
}
