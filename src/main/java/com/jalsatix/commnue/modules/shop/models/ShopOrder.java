package com.jalsatix.commnue.modules.shop.models;

import java.io.Serializable;
import java.util.List;

/**
 * A shop order; only its products are read (ShopOrderParser).
 */
public class ShopOrder implements Serializable {

    private List<ShopProduct> shopProducts;

    public List<ShopProduct> getShopProducts() {
        return shopProducts;
    }

    public void setShopProducts(List<ShopProduct> shopProducts) {
        this.shopProducts = shopProducts;
    }
}
