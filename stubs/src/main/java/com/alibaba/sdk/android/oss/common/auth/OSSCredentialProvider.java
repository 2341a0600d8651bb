/*
 * Stand-in for com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider of the Aliyun OSS
 * Android SDK: where the client gets the temporary key that signs an upload.
 */
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

public interface OSSCredentialProvider {
    OSSFederationToken getFederationToken() throws ClientException;
}
