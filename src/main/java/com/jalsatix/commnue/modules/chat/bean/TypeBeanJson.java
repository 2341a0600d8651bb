/*
 * Base for custom chat message payloads, marked by a service field that each subclass sets in its
 * constructor to one of the type constants here. getHashMapValue flattens the object, subclass
 * fields included, into a map through a Gson JSON round trip.
 */
package com.jalsatix.commnue.modules.chat.bean;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 抽象了业务处理的Bean    就是在消息的自定义消息类型中加了 service 字段 做区分
 */
@NBSInstrumented
public class TypeBeanJson implements Serializable {

    public static final String PARAM_CUSTOM_TYPE_SERVICE = "service";

    public static final String CUSTOM_TYPE_SANDBOX_SERVICE_CONTENT="sandbox_serivce_content";

    //图片
    public static final String CUSTOM_TYPE_IMAGE="image";

    public static final String CUSTOM_TYPE_PRODUCT="room_product";

    public static final String CUSTOM_TYPE_PRODUCT_LOCAL_TIP="ProductTip";

    //代客支付
    public static final String CUSTOM_TYPE_PAYMENTAGENT = "PaymentAgent";


    protected String service;

    public String getService(){
        return service;
    }

    public void setService(String service){
        this.service=service;
    }

    /**
     * Gson serializes the runtime class and skips static constants and null fields, so a
     * TypeCustomImage with url "a" gives {service=image, url=a}.
     */
    public Map<String,String> getHashMapValue(){
        Map<String,String> hashMap =null;
        Gson gson=new Gson();
        String str=gson.toJson(this);
        hashMap=gson.fromJson(str,HashMap.class);
        return hashMap;
    }

}
