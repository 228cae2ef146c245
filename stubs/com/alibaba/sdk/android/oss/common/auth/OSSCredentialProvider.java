// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss, not served here): the members the video upload calls.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the Alibaba Cloud OSS SDK: where an OSS client takes its credentials from.
 */
public interface OSSCredentialProvider {
    String getSecurityToken();
}
