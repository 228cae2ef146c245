// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): the platforms a share goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    DINGTALK,
    DOUBAN,
    EMAIL,
    RENREN,
    SMS
}
