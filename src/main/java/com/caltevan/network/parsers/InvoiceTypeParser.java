/*
 * Turns invoice type JSON into InvoiceTypeModel objects holding an id and a name.
 * parseInvoiceTypes walks the array and keeps only the entries parseInvoiceType could build.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.InvoiceTypeModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceTypeParser extends BaseParser {

    /**
     * Returns null for a null object, which is the signal parseInvoiceTypes uses to skip an entry.
     */
    public static InvoiceTypeModel parseInvoiceType(JSONObject json) {
        if (json == null) {
            return null;
        }
        InvoiceTypeModel invoiceType = new InvoiceTypeModel();
        invoiceType.setId(JsonUtils.getInt(json, "id"));
        invoiceType.setName(JsonUtils.getString(json, "name"));
        return invoiceType;
    }

    /**
     * Always returns a list, empty when the array is null.
     */
    public static List<InvoiceTypeModel> parseInvoiceTypes(JSONArray json) {
        List<InvoiceTypeModel> invoiceTypes = new ArrayList<InvoiceTypeModel>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                InvoiceTypeModel invoiceTypeModel =
                        parseInvoiceType(JsonUtils.getJSONObjectFromArray(i, json));
                if (invoiceTypeModel != null) {
                    invoiceTypes.add(invoiceTypeModel);
                }
            }
        }
        return invoiceTypes;
    }
}
