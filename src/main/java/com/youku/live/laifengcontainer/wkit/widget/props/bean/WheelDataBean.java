/*
 * Wheel payload with the slot list, the landed result and a mode.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.bean;

import java.util.List;

//道具类-转盘-实体
public class WheelDataBean extends BasePropsDataBean {


    /**
     * Integer twins of the string modeId values "1" and "2".
     */
    public final int MODEL_SELECT = 1;  //任选形式
    public final int MODEL_PUNISH = 2;  //惩罚形式

    public List<PropResultBean> propContent;  //设置大转盘道具内容（转盘内容）
    public PropResultBean propResult;  //大转盘结果
    public String recordId;     //道具记录ID
    public String modeId;       //模式ID，1：任选   2：惩罚

}
