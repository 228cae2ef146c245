/*
 * A plain serializable data holder for a user's group-join state: an expiry flag and timestamp,
 * description text, a gradient color pair, a link with its description, and a button icon URL.
 */
package com.youku.live.dago.widgetlib.interactive.gift.joingroup;

import java.io.Serializable;

public class UserJoinGroupInfoModel implements Serializable{
    /**
     * 是否过期
     */
    public boolean isExpire;

    /**
     * 过期时间 时间戳
     */
    public long expireTime;
    /**
     * desc
     */
    public String desc;

    /**
     * 开始文字渐变色
     */
    public String startColor;

    /**
     * 结束文字渐变色
     */
    public String endColor;

    /**
     * 跳转链接
     */
    public String url;

    /**
     * 跳转链接描述
     */
    public String descUrl;

    /**
     * 按钮icon url
     */
    public String btnImg;
}
