package com.jalsatix.commnue.network;

import java.io.Serializable;

/**
 * The temporary upload credentials the server's STS route answers with, read by Gson from
 * {"accessKeyId", "accessKeySecret", "securityToken", "expiration"}.
 */
public class OssKeyBean implements Serializable {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
