package com.jalsatix.commnue.modules.chat.bean;

/**
 * A room product handed to a customer-service chat; the chat shows it as a local "ProductTip"
 * card. The field names are the keys of the card's map (the keys ProductTipData reads), so they
 * stay snake_case and String.
 */
public class TypeRoomProduct extends TypeBeanJson {

    private String building_id;
    private String name;
    private String price;
    private String preview;

    public TypeRoomProduct() {
        // Fixes the service type so the map identifies this payload.
        this.service = CUSTOM_TYPE_PRODUCT;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }
}
