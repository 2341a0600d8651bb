/*
 * Sends invoice requests to the server. postInvoice builds a JSON body from whichever arguments
 * pass their checks and POSTs it to the invoice URL from ServerRequest's
 * getClientUserInvoiceCRMUriBuilder. getInvoiceCategories GETs an array from the "categories" path
 * under that same URL. Both hand off to RequestFactory, which reports to the caller's
 * NetworkResponseInterface under the matching tag.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import org.json.JSONObject;

public class InvoiceRequests extends ServerRequest {

    /**
     * Tags are passed to RequestFactory so a shared callback can tell which request a reply
     * belongs to.
     */
    public static final String TAG_POST_INVOICE = "POST_INVOICE";
    public static final String TAG_GET_INVOICE_CATEGORIES = "GET_INVOICE_CATEGORIES";

    /**
     * JSON body keys used by postInvoice.
     */
    public static final String AMOUNT = "amount";
    public static final String TITLE = "title";
    public static final String CATEGORY_ID = "category_id";
    public static final String DELIVERY_ADDRESS = "delivery_address";
    public static final String ADDRESSEE = "addressee";

    public static void postInvoice(Context context,
                                   NetworkResponseInterface callback,
                                   float amount,
                                   String title,
                                   int categoryId,
                                   String delivery_address,
                                   String addressee,
                                   String phone){

        JSONObject obj = new JSONObject();

        try {

            // A field is left out entirely when its check fails. An amount of 0f or less sends no
            // "amount" key, and a categoryId of 0 is sent but -1 is not.
            if(amount > 0)
                obj.put(AMOUNT, amount);
            // TextUtils.isEmpty is true for both null and "", so either one drops the key.
            if(!TextUtils.isEmpty(title))
                obj.put(TITLE, title);
            if(categoryId >= 0)
                obj.put(CATEGORY_ID, categoryId);
            if(!TextUtils.isEmpty(delivery_address))
                obj.put(DELIVERY_ADDRESS, delivery_address);
            if(!TextUtils.isEmpty(addressee))
                obj.put(ADDRESSEE, addressee);
            if(!TextUtils.isEmpty(phone))
                obj.put("phone", phone);

        } catch (Exception ex){
            // do nothing
        }

        // The body is finished before the URL is built, and it is POSTed even when every check
        // failed and it is empty.
        Uri.Builder builder = getClientUserInvoiceCRMUriBuilder();

        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(), obj, callback, TAG_POST_INVOICE, null);
    }

    public static void getInvoiceCategories(Context context, NetworkResponseInterface callback){

        Uri.Builder builder = getClientUserInvoiceCRMUriBuilder();
        // appendPath adds "categories" as a new encoded segment after the invoice path.
        builder.appendPath("categories");

        RequestFactory.makeArrayRequest(context, Request.Method.GET, builder.toString(), null, callback, TAG_GET_INVOICE_CATEGORIES, null, null);
    }

}
