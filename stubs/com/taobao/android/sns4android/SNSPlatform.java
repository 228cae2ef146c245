// Stand-in for the third-party sign-in SDK's platform list (com.taobao.android.sns4android, not
// served): the platforms the login screens name.
package com.taobao.android.sns4android;

public enum SNSPlatform {
    PLATFORM_TAOBAO("Taobao"),
    PLATFORM_ALIPAY("Alipay"),
    PLATFORM_WEIBO("Weibo"),
    PLATFORM_HUAWEI("Huawei");

    private final String platform;

    SNSPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
