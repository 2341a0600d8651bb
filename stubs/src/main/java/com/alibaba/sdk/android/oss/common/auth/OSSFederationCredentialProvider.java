/*
 * Stand-in for com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider of the Aliyun
 * OSS Android SDK: the app subclasses it to fetch an STS token from its own server.
 */
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {

    /** Null when no token could be had. */
    @Override
    public abstract OSSFederationToken getFederationToken() throws ClientException;
}
