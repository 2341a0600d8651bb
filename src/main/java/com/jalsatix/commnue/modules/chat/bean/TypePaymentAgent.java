/*
 * Payment-agent message payload: the constructor tags it with the PaymentAgent service type, and
 * its string fields carry a link, payment status, owner id and price.
 */
package com.jalsatix.commnue.modules.chat.bean;

/**
 * 代客支付的 Bean
 */
public class TypePaymentAgent extends TypeBeanJson {

    /**
     * These constants equal the field names, so they work as keys into the map from
     * getHashMapValue, where a field left null has no entry.
     */
    public static final String URL = "url";
    public static final String PAY_STATUS = "pay_status";
    public static final String PRICE = "price";

    private String url;
    private String pay_status;
    private String owner_id;
    private String price;

    public TypePaymentAgent() {
        this.service = CUSTOM_TYPE_PAYMENTAGENT;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
