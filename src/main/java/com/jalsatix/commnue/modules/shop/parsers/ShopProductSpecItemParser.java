/*
 * Leaf of the shop parser chain: turns spec item JSON into ShopProductSpecItem models holding an
 * "amount" integer and a "shop_product_spec_item_info" text. ShopProductSpecParser calls
 * parseArray on each spec's items array.
 */
package com.jalsatix.commnue.modules.shop.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.shop.models.ShopProductSpecItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopProductSpecItemParser extends BaseParser {
    /**
     * With null JSON the given item, possibly null, comes back unchanged; otherwise it is created
     * if needed and both fields are set from the object.
     */
    public static ShopProductSpecItem parseObject(JSONObject jsonObject, ShopProductSpecItem item) {
        if (jsonObject != null) {
            if (item == null) {
                item = new ShopProductSpecItem();
            }
            item.setAmount(JsonUtils.getInt(jsonObject, "amount"));
            item.setInfo(JsonUtils.getString(jsonObject, "shop_product_spec_item_info"));
        }
        return item;
    }

    public static List<ShopProductSpecItem> parseArray(JSONArray array) {
        List<ShopProductSpecItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries keep array order, one per index, including any null results from missing
                // elements.
                items.add(parseObject(JsonUtils.getJSONObjectFromArray(i, array), null));
            }
        }
        return items;
    }
}
