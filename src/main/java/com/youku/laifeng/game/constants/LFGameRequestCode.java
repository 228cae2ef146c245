/*
 * Pairs each game request result with a numeric code and a Chinese message. Code 200 means
 * success, the 3xx codes report bad parameters or missing rooms, users, games, records or queues,
 * the 4xx codes report player, anchor, ownership, timing and order conflicts, and 501 is a generic
 * retryable system error.
 */
package com.youku.laifeng.game.constants;

/**
 * 后台请求返回值错误码
 */

public enum LFGameRequestCode {
    // 通过
    GAME_SUCCESS(200,"成功"),

    /**
     * Codes 301 to 308 report input that fails validation or refers to something that does not
     * exist.
     */
    GAME_PARAM_ERROR(301,"参数校验错误"),
    GAME_ROOM_NOT_EXIST_ERROR(302,"直播间不存在"),
    GAME_ROOM_NOT_LIVING_ERROR(303,"直播间已停播"),
    GAME_USER_NOT_EXIST_ERROR(304,"用户不存在"),
    GAME_ANCHOR_NOT_EXIST_ERROR(305,"主播不存在"),
    GAME_NOT_EXIST_ERROR(306,"游戏不存在"),
    GAME_RECORD_NOT_EXIST_ERROR(307,"游戏记录不存在"),
    GAME_APPLY_NOT_EXIST_ERROR(308,"游戏队列不存在"),

    /**
     * Codes 401 to 415, plus 425, report a state or ownership conflict for the requesting user or
     * anchor.
     */
    GAME_USER_PLAYING(401,"用户正在游戏中"),
    GAME_USER_APPLY(402,"用户正在排队中"),
    GAME_USER_QUEUE_OVERSIZE(403,"排队人数太多"),
    GAME_USER_COIN_NOT_ENOUGH(404,"用户余额不足"),
    //该收银台中返回码定义为425
    GAME_USER_COIN_NOT_ENOUGH_TO_CASHIER_DESK(425,"用户余额不足"),
    GAME_USER_RECORD_STATUS_CHANGE_ERROR(405,"游戏记录状态改变"),
    GAME_USER_RECORD_NOT_OWN_ERROR(406,"游戏记录不属于该用户"),
    GAME_USER_APPLY_NOT_OWN_ERROR(407,"游戏队列不属于该用户"),
    GAME_ANCHOR_NOT_OWN_ERROR(408,"直播间不属于该主播"),
    GAME_ANCHOR_APPLY_NOT_OWN_ERROR(409,"游戏队列不属于该主播"),
    GAME_ANCHOR_PLAYING(410,"主播正在游戏中"),
    GAME_JOIN_MIC_FAILURE_ERROR(411, "游戏连麦失败"),
    GAME_NOT_START(412, "游戏还没开始"),
    GAME_NOT_FINISH(413, "游戏还没结束"),
    GAME_ORDER_CREATE_FAILURE(414, "游戏下单失败"),
    /**
     * Shares its message with 414, so only the code tells the two order failures apart.
     */
    GAME_ORDER_CREATE_EXCEPTION(415, "游戏下单失败"),

    GAME_SYSTEM_ERROR(501,"系统错误,请重试");
    ;
    /**
     * No two constants share a code, so a code identifies exactly one constant.
     */
    public int code;
    public String msg;
    LFGameRequestCode(int code, String msg){
        this.code =code;
        this.msg =msg;
    }
}
