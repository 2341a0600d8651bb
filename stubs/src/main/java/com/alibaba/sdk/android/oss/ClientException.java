/*
 * Stand-in for com.alibaba.sdk.android.oss.ClientException of the Aliyun OSS Android SDK (not used
 * from a registry: the real SDK only talks to public aliyuncs.com hosts). A failure on this side:
 * bad request, no server set, no token, network error.
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
