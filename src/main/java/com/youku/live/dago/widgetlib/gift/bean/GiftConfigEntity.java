package com.youku.live.dago.widgetlib.gift.bean;

import java.io.Serializable;

/**
 * 这个类主要是用于设置礼物Dialog的相关参数<br/>
 * 微件外部设置对应的参数对象，微件解析参数得到每个字段的值进行配置<br/>
 */
public class GiftConfigEntity implements Serializable {

    /**
     * These are copied into coinIconUrlGarbeto and coinIconUrlLive when an instance is built.
     * Reassigning them later does not change existing instances.
     */
    private static String LF_ICON = "https://gw.alicdn.com/tfs/TB1uhI7F.Y1gK0jSZFMXXaWcVXa-60-60.png";

    private static String U_ICON ="https://gw.alicdn.com/imgextra/i4/O1CN01YaBsiF1TxgglWARVH_!!6000000002449-2-tps-60-60.png";

    private static String YK_ICON ="https://gw.alicdn.com/tfs/TB1fsR0H.z1gK0jSZLeXXb9kVXa-60-60.png";

    //规则id
    public int ruleId = 0;
    /**
     * 是否使用laifeng的币单位
     * */
    public int useGarbetoUnit = 1;
    //开场默认尾号礼物，0：否，1：是
    public int startGift = 0;
    // 礼物多列
    public int rowNum = 2;
    /**
     * Defaults to 0, like startGift, when the caller does not set it.
     */
    public int showTargetDetails = 0;
    public int hasPackTip = 0;

    /*事件 event 全麦的样式目前是这个
    * 全选则是 all
    * */
    public String multiType = "event";
    /*事件 event 全麦的样式目前是这个*/
    public String multipleTextGarbeto = "全麦";
    /*全选则是全选*/
    public String multipleTextLive ="全选";
    // 背包tab名称
    public String packTabName = "背包";
    /*连击间隔时间 View 相关的*/
    public int continuetime = 200;
    /*倒计时时间 View 相关的*/
    public int countdowntime = 3000;
    /**
     * 龙珠币的Icon
     */
    public String coinIconUrlGarbeto = LF_ICON;
    /**
     * 优酷币的Icon
     */
    public String coinIconUrlLive = U_ICON;

    /**
     * 礼物图标防快速点击的间隔（毫秒）
     */
    public long giftIconFastClickMillis = 1000;


}
