/*
 * Stand-in for com.alibaba.sdk.android.oss.common.auth.OSSFederationToken of the Aliyun OSS Android
 * SDK: an STS key pair and its security token. The stand-in client fetches a token for every
 * upload, so the expiry is accepted and not kept.
 */
package com.alibaba.sdk.android.oss.common.auth;

public class OSSFederationToken {

    private final String tempAK;
    private final String tempSK;
    private final String securityToken;

    /** expiration: seconds since the epoch. */
    public OSSFederationToken(String tempAK, String tempSK, String securityToken, long expiration) {
        this.tempAK = tempAK;
        this.tempSK = tempSK;
        this.securityToken = securityToken;
    }

    /** expirationInGMTFormat: e.g. "2017-06-01T12:00:00Z". */
    public OSSFederationToken(String tempAK, String tempSK, String securityToken, String expirationInGMTFormat) {
        this.tempAK = tempAK;
        this.tempSK = tempSK;
        this.securityToken = securityToken;
    }

    public String getTempAK() {
        return tempAK;
    }

    public String getTempSK() {
        return tempSK;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
