/*
 * Middle step between products and spec items: turns spec JSON into ShopProductSpec models,
 * passing "shop_order_product_spec_items" on to ShopProductSpecItemParser and reading
 * "shop_product_spec_info" as text.
 */
package com.jalsatix.commnue.modules.shop.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.shop.models.ShopProductSpec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopProductSpecParser extends BaseParser {
    /**
     * Null JSON returns the given item as is; otherwise the item, created if null, gets its items
     * list and info overwritten.
     */
    public static ShopProductSpec parseObject(JSONObject jsonObject, ShopProductSpec item) {
        if (jsonObject != null) {
            if (item == null) {
                item = new ShopProductSpec();
            }
            item.setShopProductSpecItems(ShopProductSpecItemParser.parseArray(JsonUtils.getJsonArray(jsonObject, "shop_order_product_spec_items")));
            item.setInfo(JsonUtils.getString(jsonObject, "shop_product_spec_info"));
        }
        return item;
    }

    public static List<ShopProductSpec> parseArray(JSONArray array) {
        List<ShopProductSpec> items = new ArrayList<>();
        // A null array yields an empty list; each index adds exactly one entry, so the output size
        // equals the array length.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                items.add(parseObject(JsonUtils.getJSONObjectFromArray(i, array), null));
            }
        }
        return items;
    }
}
