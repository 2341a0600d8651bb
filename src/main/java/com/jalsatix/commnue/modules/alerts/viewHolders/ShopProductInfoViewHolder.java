/*
 * Builds a one-line product summary for a list row. It takes the product name from the product's
 * JSON info and appends the name of every spec item that has one. If the largest item amount is
 * above one, it adds an "xN" suffix. The line is hidden when the model is null or its info fails
 * to parse as JSON.
 */
package com.jalsatix.commnue.modules.alerts.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.shop.models.ShopProduct;
import com.jalsatix.commnue.modules.shop.models.ShopProductSpec;
import com.jalsatix.commnue.modules.shop.models.ShopProductSpecItem;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ShopProductInfoViewHolder extends BaseViewHolder<ShopProduct>{

    private TextView tv_product_info;

    public ShopProductInfoViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        tv_product_info = (TextView) itemView.findViewById(R.id.tv_product_info);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView() {
        super.updateView();
        ShopProduct shopProduct = getModel();

        updateProductInfo(shopProduct);
    }

    private void updateProductInfo(ShopProduct shopProduct) {
        // With no model the line is hidden. Visibility is set on every path because view holders
        // are reused between rows.
        if (shopProduct == null) {
            ViewController.setVisible(false, tv_product_info);
            return;
        }

        final String jsonInfo = shopProduct.getInfo();
        JSONObject jsonObject;
        try {
            // If the product info fails to parse, the line is hidden and nothing else is built.
            jsonObject = NBSJSONObjectInstrumentation.init(jsonInfo);
            ViewController.setVisible(true, tv_product_info);
        } catch (JSONException e) {
            ViewController.setVisible(false, tv_product_info);
            return ;
        }

        String productName = JsonUtils.getString(jsonObject, "name");

        StringBuilder productInfo = new StringBuilder(productName);

        List<ShopProductSpec> shopProductSpecs = shopProduct.getShopProductSpecs();
        // A product with no specs shows only its name.
        if (CollectionUtils.isEmpty(shopProductSpecs)) {
            tv_product_info.setText(productInfo);
            return ;
        }
        /**
         * 数量
         */
        Integer quantity = 1;
        for (int i = 0; i < shopProductSpecs.size(); i++) {
            ShopProductSpec shopProductSpec = shopProductSpecs.get(i);
            List<ShopProductSpecItem> shopProductSpecItems = shopProductSpec.getShopProductSpecItems();
            if (CollectionUtils.isEmpty(shopProductSpecItems)) {
                continue;
            }
            for (int j = 0; j < shopProductSpecItems.size(); j++) {
                ShopProductSpecItem shopProductSpecItem = shopProductSpecItems.get(j);
                // The amount is read before the item JSON is parsed, so an item whose info fails
                // to parse still counts toward the quantity.
                final int amount = shopProductSpecItem.getAmount();
                if (amount > quantity) {
                    quantity = amount;
                }
                try {
                    // The spec name sits under a nested "item" object. A parse error skips only
                    // this item's name, and empty names are not appended.
                    JSONObject jsonObjectQ = NBSJSONObjectInstrumentation.init(shopProductSpecItem.getInfo());
                    jsonObjectQ = JsonUtils.getJsonObject(jsonObjectQ, "item");
                    String specName = JsonUtils.getString(jsonObjectQ, "name");
                    if (!TextUtils.isEmpty(specName)) {
                        productInfo.append(" ").append(specName);
                    }
                } catch (JSONException ignore) {

                }

            }
        }

        // For example, name Tea with spec items Large and Hot at amount 2 gives "Tea Large Hot
        // x2".
        if (quantity > 1) {
            productInfo.append(" x").append(quantity);
        }

        tv_product_info.setText(productInfo);
    }
}
