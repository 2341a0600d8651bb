/*
 * Builds the web address of a shop order's detail page on top of the food URL held in
 * SandboxPreferences.
 */
package com.jalsatix.commnue.modules.shop.controllers;

import android.content.Context;
import android.net.Uri;

import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.network.networkUtils.LanguageController;

public class ShopOrdersUrlsUtils {

    public static String getShopOrderDetailUrl(Context context,
                                               SandboxPreferences sandboxPreferences,
                                               int orderId) {
        String foodUrl = sandboxPreferences.getFoodURL();
        Uri.Builder uriBuilder = Uri.parse(foodUrl).buildUpon();
        // Path and query are appended to the food URL's own path; for order 42 the result ends in
        // order?ptype=order, then lang set to the language from LanguageController, then
        // orderid=42.
        uriBuilder.appendPath("order");
        uriBuilder.appendQueryParameter("ptype", "order");
        uriBuilder.appendQueryParameter("lang", LanguageController.getStrLanguage(context));
        uriBuilder.appendQueryParameter("orderid", String.valueOf(orderId));
        return uriBuilder.toString();
    }
}
