/*
 * Turns product JSON into ShopProduct models, handing each product's "shop_order_product_specs"
 * array to ShopProductSpecParser and reading its description from "shop_product_info".
 * ShopOrderParser calls it for every entry of an order's product array.
 */
package com.jalsatix.commnue.modules.shop.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.shop.models.ShopProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopProductParser extends BaseParser {
    public static ShopProduct parseObject(JSONObject jsonObject, ShopProduct item) {
        if (jsonObject != null) {
            if (item == null) {
                item = new ShopProduct();
            }
            // Specs are parsed before info; a passed-in item has both of these fields overwritten.
            item.setShopProductSpecs(ShopProductSpecParser.parseArray(JsonUtils.getJsonArray(jsonObject, "shop_order_product_specs")));
            item.setInfo(JsonUtils.getString(jsonObject, "shop_product_info"));
        }
        return item;
    }

    public static List<ShopProduct> parseArray(JSONArray array) {
        List<ShopProduct> items = new ArrayList<>();
        // A null array gives an empty list rather than null, so callers can iterate without a
        // check.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                items.add(parseObject(JsonUtils.getJSONObjectFromArray(i, array), null));
            }
        }
        return items;
    }
}
