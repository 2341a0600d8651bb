/*
 * Stand-in for com.alibaba.sdk.android.oss.model.PutObjectResult of the Aliyun OSS Android SDK: the
 * server's answer to a stored upload.
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private final int statusCode;
    private final String eTag;

    public PutObjectResult(int statusCode, String eTag) {
        this.statusCode = statusCode;
        this.eTag = eTag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getETag() {
        return eTag;
    }
}
