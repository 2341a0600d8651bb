package com.caltevan.akario.model.contentdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product card that a web page hands to the customer-service chat. It is built from the page's
 * JSON text: {"building_id": int, "name": str, "price": str|number, "preview": image url}.
 * {@link #toString()} gives that JSON text back.
 */
public class ProductTipData extends ContentData {

    private static final long serialVersionUID = 1L;

    private final String json;
    private int buildingId;
    private String name;
    private String price;

    public ProductTipData(String json) {
        super(ContentType.TYPE_PRODUCT_TIP, null, null);
        this.json = json == null ? "" : json;
        try {
            JSONObject object = new JSONObject(this.json);
            buildingId = object.optInt("building_id");
            name = object.optString("name", null);
            price = object.optString("price", null);
            setPreview(object.optString("preview", null));
            setMessage(name);
        } catch (JSONException e) {
            buildingId = 0;
        }
    }

    /**
     * 0 when the JSON has no building.
     */
    public int getBuildingId() {
        return buildingId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return json;
    }
}
