package com.youku.live.dago.widgetlib.gift.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖数据实体类
 */
public class GiftLotteryMessageBean implements Serializable {

    public String t;//主播名

    public String f;//送礼者名

    public String tn;//目标name

    public List<Integer> oms;//目标没中奖的倍数

    public List<Integer> tms;//目標中奖倍数

    public int tt;//总次数

    /**
     * These Integer wrappers stay null when the message omits them. Unboxing into an int would
     * then throw.
     */
    public Integer g;//礼物ID

    public String n;//用户name

    public Integer l;//用户等级

    public Integer q;//礼物数量

    public Integer rm;//中奖倍数

    public Integer r;//中奖金额

    public Integer rc;//中奖次数

}
