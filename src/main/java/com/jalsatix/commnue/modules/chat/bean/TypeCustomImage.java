/*
 * Image message payload whose constructor tags it with the image service type, with url holding
 * the image link.
 */
package com.jalsatix.commnue.modules.chat.bean;

/**
 * 图片的bean
 */
public class TypeCustomImage extends TypeBeanJson {


    public static final String URL = "url";


    private String url;

    public TypeCustomImage() {
        this.service = CUSTOM_TYPE_IMAGE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
