package com.youku.crazytogether.lobby.components.home.model;

/**
 * Top-level ad slot holder. It is a separate type from HomeModel.AdsModel, and the two cannot be
 * used in place of each other.
 */
public class AdsModel{
    public java.lang.String adImgUrlBig; // 广告封面URL
    public java.lang.String adLinkUrl; // 广告跳转URL
    public java.lang.String sdkLinkUrl; // 广告SDK URL
    /**
     * @field
     * 0:打开APP,
     * 2:打开URL,
     * 3:登陆框,
     * 4:未安装APP去下载商店,
     * 6:修改个人资料,
     * 7新手引导,
     * 10:充值页,
     * 301:打开直播间。
     */
    public  int jumpType;
    public java.lang.String outArgs;// 透传参数，UT统计用
}
