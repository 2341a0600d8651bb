/*
 * Plain model of one ordered product, holding a description text and its list of specs, filled by
 * ShopProductParser. Being Serializable, it serializes only if the specs list and its elements are
 * serializable too.
 */
package com.jalsatix.commnue.modules.shop.models;

import java.io.Serializable;
import java.util.List;

public class ShopProduct implements Serializable {

    private String info;
    private List<ShopProductSpec> shopProductSpecs;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<ShopProductSpec> getShopProductSpecs() {
        return shopProductSpecs;
    }

    public void setShopProductSpecs(List<ShopProductSpec> shopProductSpecs) {
        this.shopProductSpecs = shopProductSpecs;
    }
}
