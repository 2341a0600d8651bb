/*
 * Serializable holder for four strings: a JSON payload, an API path, a success URL and a message.
 * It has plain getters and setters and no validation, so it can travel as one object wherever Java
 * serialization is accepted.
 */
package com.jalsatix.commnue.modules.webview.model;

import java.io.Serializable;

public class PayInfoModel implements Serializable {

    private String payloadJsonContent;
    private String apiPath;
    private String successUrl;
    private String message;

    public String getPayloadJsonContent() {
        return payloadJsonContent;
    }

    public void setPayloadJsonContent(String payloadJsonContent) {
        this.payloadJsonContent = payloadJsonContent;
    }

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
