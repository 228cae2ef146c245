/*
 * Defines the string names of community messages as public constants, covering activity levels and
 * stages, red packs, gold experience, notices, daily tasks and prize pools. Each CamelCase request
 * name has a twin with "_response" appended. Per the comments, the lower-case,
 * underscore-separated names are the asynchronous pushes. The class holds no state and no methods.
 * Its constants are compile-time values, so Java copies the literal string into any code built
 * against them, and that code needs a rebuild to see a changed value.
 */
package com.youku.laifeng.liblivehouse.message;

/**
 * Go by the string values, not the constant names. NAME_DAILY_TASK_RECEIVE_ASYNC holds
 * "daily_task_update", and the red-pack list and grab constants say GRADED and GRAD while their
 * values say Grabed and Grab. Names such as "ActiveStageUpdate" and "active_stage_update" are
 * distinct strings that differ only by case and underscores.
 */
public class CommunityMessageName {

	//升级成功通知
    public final static String NAME_ACTIVE_LEVEL_GET = "ActiveLevelGet";
    //自己的等级升级消息 up_message{response:{eid, data:{mid, eid, lev},},--,code,error}
    public final static String NAME_ACTIVE_LEVEL_GET_UPDATE = "active_level_update";
    //升级成功通知推送应答
    public final static String NAME_ACTIVE_LEVEL_GET_RESPONSE = "ActiveLevelGet_response";
	
    //活跃非管理员升级(up_message)
    public final static String NAME_ACTIVE_STAGE_GET = "ActiveStageGet";
    //活跃等级更新应答(up_message)
    public final static String NAME_ACTIVE_STAGE_GET_RESPONSE = "ActiveStageGet_response";
    
    
	//进入社区界面后请求的第一个应答接口
    public final static String NAME_ACTIVE_STAGE_UPDATE_UP = "ActiveStageUpdate";
    //进入社区界面后请求的第一个应答返回接口
    public final static String NAME_ACTIVE_STAGE_UPDATE_RESPONSE = "ActiveStageUpdate_response";
    //收到的服务器推送异步消息
    public final static String NAME_ACTIVE_STAGE_UPDATE_ASYNC = "active_stage_update";
    
    
	//所有用户发
    public final static String NAME_ASSIGN_RED_PACK = "AssignRedpack";
    //用户发(request_message)应答
    public final static String NAME_ASSIGN_RED_PACK_RESPONSE = "AssignRedpack_response";
    //用户发(request_message)消息
    public final static String NAME_ASSIGN_RED_PACK_ASYNC = "assign_redpack";
    
    
	//金币经验
    public final static String NAME_GOLD_EXP_USER = "GoldExpUser";
    //金币经验(down_message)应答
    public final static String NAME_GOLD_EXP_USER_RESPONSE = "GoldExpUser_response";
    //用户金币经验值更新通知(用户)
    public final static String NAME_GOLD_EXP_USER_UPDATE = "gold_exp_update";
    //用户金币经验值更新通知(房间)
    public final static String NAME_GOLD_EXP_ROOM_UPDATE = "gold_room_update";
    
    
    //活动
    public final static String NAME_COMMUNITY_NOTICE_GET = "CommunityNoticeGet";
    //活动应答
    public final static String NAME_COMMUNITY_NOTICE_GET_RESPONSE = "CommunityNoticeGet_response";
    //活动请求
    public final static String NAME_COMMUNITY_NOTICE_UPDATE = "CommunityNoticeUpdate";
    //活动应答
    public final static String NAME_COMMUNITY_NOTICE_UPDATE_RESPONSE = "CommunityNoticeUpdate_response";
    //活动异步
    public final static String NAME_COMMUNITY_NOTICE_UPDATE_ASYNC= "community_notice_update";
    

    //每日任务列表初始化(初次进入房间时调用)
    public final static String NAME_DAILY_TASK_INIT = "DailyTaskInit";
    //每日任务列表初始化应答
    public final static String NAME_DAILY_TASK_INIT_RESPONSE = "DailyTaskInit_response";
    //每日任务列表初始化异步消息
    public final static String NAME_DAILY_TASK_INIT_ASYNC= "daily_task_init";
    
    //每日任务点击接口(点击领取任务)
    public final static String NAME_DAILY_TASK_RECEIVE = "DailyTaskReceive";
    //每日任务点击接口(点击领取任务)应答
    public final static String NAME_DAILY_TASK_RECEIVE_RESPONSE = "DailyTaskReceive_response";
    //每日任务点击接口(点击领取任务)异步消息
    public final static String NAME_DAILY_TASK_RECEIVE_ASYNC= "daily_task_update";
    
	//普通用户获取自己的奖池请求
    public final static String NAME_POND_DATA = "PondData";
    //普通用户获取自己奖池应答
    public final static String NAME_POND_DATA_RESPONSE = "PondData_response";
    //用户自己所属奖池更新异步消息
    public final static String NAME_POND_REMAIN_CHANGE = "pond_remain_change";
    
	//请求用户抢到的红包列表
    public final static String NAME_GRADED_RED_PACK_USER_LIST = "GrabedRedpackUserList";
    //请求用户抢到的红包列表应答
    public final static String NAME_GRADED_RED_PACK_USER_LIST_RESPONSE = "GrabedRedpackUserList_response";
    
    
    //用户领取的红包总额(up_message)
    public final static String NAME_MY_RED_PACK = "MyRedpack";
    /**
     * Reply name for MyRedpack, made like every *_RESPONSE value here: the request name plus
     * "_response". Unlike most groups, this pair has no lower-case push name.
     */
    public final static String NAME_MY_RED_PACK_RESPONSE = "MyRedpack_response";
    
    
    //客户端(request_message)点击抢红包
    public final static String NAME_GRAD_RED_PACK = "GrabRedpack";
    //客户端(request_message)点击抢红包应答
    public final static String NAME_GRAD_RED_PACK_RESPONSE = "GrabRedpack_response";
    //用户抢到的红包通知(request_message)
    public final static String NAME_GRAD_RED_PACK_ASYNC = "user_grabed_redpack";
    
    
    //红包淘汰 异步通知(request_message)
    public final static String NAME_RED_PACK_OVER_DUE_ASYNC = "redpack_overdue";
    //有红包被人领取　异步通知(request_message)
    public final static String NAME_RED_PACK_PICKED_UP_ASYNC = "redpack_picked_up";
    
}
