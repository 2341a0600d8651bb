/*
 * Extends the alert view contract with a list of shop products.
 */
package com.jalsatix.commnue.modules.alerts;

import com.jalsatix.commnue.modules.shop.models.ShopProduct;

import java.util.List;

public interface SandboxShopAlertViewer extends SandboxAlertViewer {
    void setProductList(List<ShopProduct> list);
}
