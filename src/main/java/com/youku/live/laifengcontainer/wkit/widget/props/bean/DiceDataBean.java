/*
 * Dice payload that adds the rolled point, mic number, display text and a per-instance animation
 * URL.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.bean;

//道具类-骰子-实体
public class DiceDataBean  extends BasePropsDataBean {

    public String dicePoint;
    public String micNo;
    public String diceText;
    public String nickName;
    public String recordId;
    public String DICE_ANIM_URL = "https://image.livehost.example/image/ADF5D5E646FB475DA275F708A3A7895C";


}
