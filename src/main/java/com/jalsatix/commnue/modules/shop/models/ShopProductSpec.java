/*
 * Plain model of one product spec, holding a description text and the list of its spec items,
 * filled by ShopProductSpecParser. Being Serializable, it serializes only if that items list and
 * its elements are serializable as well.
 */
package com.jalsatix.commnue.modules.shop.models;

import java.io.Serializable;
import java.util.List;

public class ShopProductSpec implements Serializable {

    private String info;
    private List<ShopProductSpecItem> shopProductSpecItems;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<ShopProductSpecItem> getShopProductSpecItems() {
        return shopProductSpecItems;
    }

    public void setShopProductSpecItems(List<ShopProductSpecItem> shopProductSpecItems) {
        this.shopProductSpecItems = shopProductSpecItems;
    }
}
