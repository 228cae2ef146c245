/*
 * Parsed reply of aquireStarRequest, delivered under message code 20. It holds the user's id,
 * nickname and icon along with the free-star counters, the daily and total caps, and the countdown
 * in seconds.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.model;

import java.io.Serializable;

public class StarModel implements Serializable {

    /**
     * 用户id
     */
    public int userId;

    /**
     * 统一帐号昵称
     */
    public String sname;

    /**
     * 免费星

     --> 剩余时间

     --> 增长一颗
     */
    public int leftSeconds;

    /**
     * 增长间隔
     */
    public int starGap;

    /**
     * 今天可赠送的星星
     */
    public int starTodayInAvail;

    /**
     * 星星上限
     */
    public int starTotalMax;

    /**
     * 今天领取星星的上限
     */
    public int starTodayMax;

    /**
     * 剩余免费星星
     */
    public int starAvail;

    /**
     * 今天已经领取的免费星星
     */
    public int starTodayGain;

    /**
     * 头像url
     */
    public String icon;
}
