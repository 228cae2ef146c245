/*
 * Shared constants for the props feature: numeric-string prop IDs, message type strings, wheel
 * modes, media URLs, dice result drawables and type names. The two static maps are filled once in
 * static blocks at class load. They are public and mutable, so any code can still add to them.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.constants;

import com.youku.live.laifengcontainer.R;

import java.util.HashMap;
import java.util.Map;

//道具常量
public class LFPropsConstants {

    /**
     * Prop IDs are strings, so compare them with equals, not ==.
     */
    public static final String ID_DICE = "1";
    public static final String ID_WHEEL = "2";
    public static final String ID_PISTOL = "3";
    /********** 道具消息相关 ********/
    //C端定义消息类型
    public static final String MSG_TYPE_DICE_INIT = "prop_dice_init_msg";           //骰子初始化

    public static final String MSG_TYPE_WHEEL_START = "prop_wheel_begin_msg";       //大转盘道具开始
    public static final String MSG_TYPE_WHEEL_INIT = "prop_wheel_init_msg";         //大转盘道具初始化
    public static final String MSG_TYPE_WHEEL_END = "prop_wheel_end_msg";           //大转盘道具结束


    public static final String MSG_TYPE_PISTOL_INIT = "prop_pistol_init_msg";       //手枪道具初始化
    public static final String MSG_TYPE_PISTOL_START = "prop_pistol_begin_msg";     //手枪道具收到开始消息
    public static final String MSG_TYPE_PISTOL_END = "prop_pistol_end_msg";         //手枪道具收到结束
    //道具消息是否响应解析表
    public static final Map<String, String> propsMsgTypeList = new HashMap<>();

    static {
        // Keys and values are the same string, so the map works as a set of the seven message
        // types that should be parsed; get returns null for any other type.
        propsMsgTypeList.put(LFPropsConstants.MSG_TYPE_DICE_INIT, LFPropsConstants.MSG_TYPE_DICE_INIT);
        propsMsgTypeList.put(LFPropsConstants.MSG_TYPE_WHEEL_INIT, LFPropsConstants.MSG_TYPE_WHEEL_INIT);
        propsMsgTypeList.put(LFPropsConstants.MSG_TYPE_WHEEL_START, LFPropsConstants.MSG_TYPE_WHEEL_START);
        propsMsgTypeList.put(LFPropsConstants.MSG_TYPE_WHEEL_END, LFPropsConstants.MSG_TYPE_WHEEL_END);
        propsMsgTypeList.put(LFPropsConstants.MSG_TYPE_PISTOL_INIT, LFPropsConstants.MSG_TYPE_PISTOL_INIT);
        propsMsgTypeList.put(LFPropsConstants.MSG_TYPE_PISTOL_START, LFPropsConstants.MSG_TYPE_PISTOL_START);
        propsMsgTypeList.put(LFPropsConstants.MSG_TYPE_PISTOL_END, LFPropsConstants.MSG_TYPE_PISTOL_END);
    }

    /**
     * These match the WheelDataBean.modeId strings and its MODEL_SELECT and MODEL_PUNISH ints.
     */
    public final static String WHEEL_MODE_PICK = "1";   //大转盘模式--选择大转盘
    public final static String WHEEL_MODE_PUNISH = "2"; //大转盘模式--惩罚大转盘

    public final static String PISTOL_ANIM_URL = "https://image.livehost.example/file/699453DAEF0849B0A70994EF3190DE6F";
    public final static String CHOICE_WHEEL_IMAGE_URL = "https://image.livehost.example/image/0F95F05789024086A1D9F1D7D2F259E4";
    public final static String CHOICE_WHEEL_ANIM_URL = "http://image.livehost.example/animation/adae23dd2d083995939f74179bef0f01.mp4";
    public final static String PUNISH_WHEEL_IMAGE_URL = "https://image.livehost.example/image/851B80CB750F4969AFECB37296EFD40E";
    public final static String PUNISH_WHEEL_ANIM_URL = "http://image.livehost.example/animation/da66591848bc8438da29a8c8af2aad54.mp4";
    /**
     * Holds a different URL from the DiceDataBean field of the same name.
     */
    public final static String DICE_ANIM_URL = "https://cdn.livehost.example/imgextra/i1/O1CN01bfKcH91XhtTwkesjB_!!6000000002956-49-tps-100-100.webp";

    //骰子点数
    public static final Map<String,Integer> diceResultRes = new HashMap<>();

    static {
        // Keys are the exact point strings "1" to "6"; a dicePoint such as "0" or "6 " gets null
        // from get, and unboxing that null to int throws NullPointerException.
        diceResultRes.put("1", R.drawable.lf_dice_result_one);
        diceResultRes.put("2", R.drawable.lf_dice_result_two);
        diceResultRes.put("3", R.drawable.lf_dice_result_three);
        diceResultRes.put("4", R.drawable.lf_dice_result_four);
        diceResultRes.put("5", R.drawable.lf_dice_result_five);
        diceResultRes.put("6", R.drawable.lf_dice_result_six);
    }

    //道具类型
    public static final String TYPE_DICE = "dice";                  //骰子
    /**
     * Type names are words, distinct from the numeric-string IDs above, so the two can't be
     * swapped.
     */
    public static final String TYPE_WHEEL = "wheel";                //大转盘
    public static final String TYPE_PISTOL = "pistol";              //手枪道具（弹道）

}
