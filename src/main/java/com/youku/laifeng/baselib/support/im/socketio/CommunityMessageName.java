/*
 * Defines the string names that identify messages on the instant-messaging long connection, as
 * compile-time String constants with no methods or mutable state. Most request names are CamelCase
 * and pair with a reply whose name is the same text plus "_response", for example "Chat" and
 * "Chat_response". Server-side updates mostly use lowercase underscore names, such as
 * "daily_task_update" or "community_notice_update", and have no reply. The constants are grouped
 * by feature, with each feature's request, reply and update names kept together. Java inlines
 * static final String literals into the classes that read them, so a changed value only takes
 * effect in callers once they are recompiled.
 */
package com.youku.laifeng.baselib.support.im.socketio;

/**
 * Holds only static constants and the default constructor, so nothing here changes at runtime and
 * any thread may read the values.
 */
public class CommunityMessageName {
    /**
     * Every *_RESPONSE literal below equals its request name followed by this text, for example
     * "Pack" plus "_response" gives "Pack_response", but each literal is written out in full
     * rather than built from this field.
     */
    private static final String IM_SUFFIX_RESPONSE = "_response";

    /**
     * Holds "psUpdate"; no other constant in this class shares that value.
     */
    public static final String EVENT_NAME = "psUpdate";
    public static final String ENTER_ROOM_MSG = "result";
    public static final String CHAT_MESSAGE = "chatMessage";
    /**
     * GOLDHORN_MESSAGE and HORN_MESSAGE hold the same string, "hornMessage", so code that matches
     * on the string sees them as one name.
     */
    public static final String GOLDHORN_MESSAGE = "hornMessage";
    public static final String HORN_MESSAGE = "hornMessage";//大喇叭，小喇叭
    public static final String FLASHINFO_MESSAGE = "flashinfo";//系统公告，内容闪屏
    public static final String POPULAR_SCREEN_MESSAGE = "popular_screen";
    public static final String ANCHOR_LEVEL_MESSAGE = "levelMsg";
    public static final String ENTER_MSG = "enterMessage";//进入房间
    public static final String FORCE_STOP_MESSAGE = "forceStop";
    public static final String FORCEWARNING_MESSAGE = "forceWarning";
    public static final String BROADCAST = "broadcast";
    /**
     * "mic_change" and "mic_change_v2" are distinct strings, so a match on one never catches the
     * other.
     */
    public static final String MIC_CHANGE = "mic_change";
    public static final String MIC_CHANGE_V2 = "mic_change_v2";
    public static final String KICK_OUT_MESSAGE = "userRoomKickout";
    /**
     * Same value as CHANNELMANAGMENT_KICKOUT_MSG below ("userRoomKickoutV2"); the two constants
     * cannot be told apart once sent.
     */
    public static final String KICK_OUT_MESSAGE_V2 = "userRoomKickoutV2";
    public static final String KICK_OUT_MESSAGE_ALL = "userRoomKickoutAll";
    public static final String ATTENTION_MSG = "attention";
    public static final String ATTENTION_USER_UPDATE = "attention_user_update";
    public static final String ATTENTION_USER_UPDATE_OTHER = "attention_user_update_other";
    public static final String PURCHASE_GUARDIAN_MESSAGE = "psNotice";
    public static final String STREAM_CHANGE = "user_stream";
    public static final String LOTTERY = "lottery";
    public static final String CHANNELMANAGMENT_ADMIN_MSG = "userRoomPromoteManagerV2";
    public static final String CHANNELMANAGMENT_UNADMIN_MSG = "userRoomDegradeManagerV2";
    public static final String CHANNELMANAGMENT_BAN_SPEAK_MSG = "userRoomBanpeakV2";
    /**
     * Equal to KICK_OUT_MESSAGE_V2, so the kick-out name in this channel-management group is the
     * same wire string as the one above.
     */
    public static final String CHANNELMANAGMENT_KICKOUT_MSG = "userRoomKickoutV2";

    public static final String FIRST_RECHARGE_BUBBLE = "battle_first_recharge_bubble";
    // PK
    public static final String PK_INIT = "battle";
    public static final String PK_INIT_RESPONSE = "battle_response";
    public static final String PK_BATTLE_ONE = "battle_one";
    public static final String PK_BATTLE_BROADCAST = "battle_broadcast";
    //小礼物
    public static final String SEND_GIFT = "SendGift";
    public static final String SEND_GIFT_COMPAT = "sendGift";
    //大礼物
    public static final String SEND_BIG_GIFT = "sendBigGift";
    //homeShow 送爱心
    public static final String SEND_STAR = "sendStar";
    //复活礼物
    public static final String SEND_GIFT_TO_USER = "sendGift2User";
    /**
     * Same value as NAME_SEND_GIFT_DOWN_STREAM ("SendGift_response").
     */
    public static final String SEND_GIFT_RESPONSE = "SendGift_response";
    //房间分享消息
    public static final String ROOM_SHARE = "room_share";
    //房间热门消息
    public static final String ROOM_HOT_MESSAGE = "room_hot";
    //新人推荐消息
    public static final String ROOM_SYSTEM = "room_system";

    // 赠送礼物 公会榜列表返回消息  start
    public static final String EVENT_USER_LIST = "userlist";
    public static final String EVENT_USER_COUNT = "usercount";
    public static final String EVENT_GIFT_RESET = "gift_reset";
    // 赠送礼物 公会榜列表返回消息  end

    // 幸运礼物返回消息
    public static final String EVENT_LUCKY_GIFT_MSG = "event_lucky_gift_msg";

    // homeShow相关消息 START
    public static final String LIVEHOUSECHAT = "LiveHouseChat";
    public static final String LIVEHOUSECHAT_RESPONSE = "LiveHouseChat_response";

    public static final String LIVEHOUSEGOLDHORN = "LivehouseGoldHorn";
    public static final String LIVEHOUSEGOLDHORN_RESPONSE = "LivehouseGoldHorn_response";

    /**
     * The "V2" stays part of the stem, so the reply is "LivehouseSendGiftV2" followed by
     * "_response".
     */
    public static final String LIVEHOUSESENDGIFT = "LivehouseSendGiftV2";
    public static final String LIVEHOUSESENDGIFT_RESPONSE = "LivehouseSendGiftV2_response";

    public static final String LIVEHOUSEUSERPRAISE = "LivehouseUserPraise";
    public static final String LIVEHOUSEUSERPRAISE_RESPONSE = "LivehouseUserPraise_response";

    public static final String LIVEHOUSEVOTE_NAME = "LivehouseVote";
    public static final String LIVEHOUSEVOTE_NAME_RESPONSE = "LivehouseVote_response";

    /**
     * Lowercase name with no request counterpart in this group.
     */
    public static final String LIVEHOUSE_USER_PRAISED = "livehouse_user_praised";
    //用户升嘉宾
    public static final String LIVEHOUSE_PULL_MIC_AND_ORDER = "LiveHousePullMicAndMicOrder";
    public static final String LIVEHOUSE_PULL_MIC_AND_ORDER_RESPONSE = "LiveHousePullMicAndMicOrder_response";
    // 拉麦返回 old
    public static final String LIVEHOUSE_MIC_PULL = "LiveHousePullMic";
    public static final String LIVEHOUSE_MIC_PULL_RESPONSE = "LiveHousePullMic_response";
    //排麦 old
    public static final String LIVEHOUSE_MIC_ORDER = "LiveHousePullMicOrder";
    public static final String LIVEHOUSE_MIC_ORDER_RESPONSE = "LiveHousePullMicOrder_response";
    /**
     * These two mic names are lowercase and have no reply constant.
     */
    public static final String LIVEHOUSE_MIC_ORDER_CHANGE = "mic_order_change";
    public static final String LIVEHOUSE_MIC_DELAY = "mic_delay";

    // 一次性消息
    // 初次加入房间拉去主界面概要数据
    public static final String NAME_SCREEN_STAT_INFO = "ScreenStatInfo";
    public static final String NAME_SCREEN_STAT_INFO_RESPONSE = "ScreenStatInfo_response";

    public static final String NAME_ROOM_POPULARITY_TOTAL = "room_popular_total";
    public static final String NAME_ROOM_USER_VIEW_TOTAL = "room_uv_total";

    // 送礼物/飞爱心
    public static final String NAME_SEND_GIFT_UP_STREAM = "SendGift";
    public static final String NAME_SEND_GIFT_DOWN_STREAM = "SendGift_response";

    public static final String NAME_SEND_STAR_UP_STREAM = "SendStar";
    public static final String NAME_SEND_STAR_DOWN_STREAM = "SendStar_response";

    //上麦加入房间
    public static final String NAME_PEOPLE_LIVE_CARD_INFO_UP = "PeopleLiveCardInfo";
    public static final String NAME_PEOPLE_LIVE_CARD_INFO_DOWN = "PeopleLiveCardInfo_response";

    public static final String NAME_XIU_LIVE_CARD_INFO_UP = "XiuLiveCardInfo";
    public static final String NAME_XIU_LIVE_CARD_INFO_DOWN = "XiuLiveCardInfo_response";

    //多人直播卡片信息推送
    public static final String NAME_MULTIBROADCAST_CARD_INFO_UP = "LivehouseCardInfo";
    public static final String NAME_MULTIBROADCAST_CARD_INFO_DOWN = "LivehouseCardInfo_response";


    public static final String NAME_PEOPLE_LIVE_CARD_KICK_ALL_UP = "PeopleLiveCardKickAll";
    public static final String NAME_PEOPLE_LIVE_CARD_KICK_ALL_DOWN = "PeopleLiveCardKickAll_response";

    public static final String NAME_XIU_LIVE_CARD_KICK_ALL_UP = "XiuLiveCardKickAll";
    public static final String NAME_XIU_LIVE_CARD_KICK_ALL_DOWN = "XiuLiveCardKickAll_response";


    public static final String NAME_PEOPLE_LIVE_CARD_KICK_UP = "PeopleLiveCardKick";
    public static final String NAME_PEOPLE_LIVE_CARD_KICK_DOWN = "PeopleLiveCardKick_response";

    public static final String NAME_XIU_LIVE_CARD_KICK_UP = "XiuLiveCardKick";
    public static final String NAME_XIU_LIVE_CARD_KICK_DOWN = "XiuLiveCardKick_response";

    //多人直播取消踢人
    public static final String NAME_PEOPLE_LIVE_CARD_UN_KICK_UP = "PeopleLiveCardUnKick";
    public static final String NAME_PEOPLE_LIVE_CARD_UN_KICK_DOWN = "PeopleLiveCardUnKick_response";

    public static final String NAME_XIU_LIVE_CARD_UN_KICK_UP = "XiuLiveCardUnKick";
    public static final String NAME_XIU_LIVE_CARD_UN_KICK_DOWN = "XiuLiveCardUnKick_response";


    public static final String NAME_PEOPLE_LIVE_CARD_FORCE_STOP_UP = "PeopleLiveCardForceStop";
    public static final String NAME_PEOPLE_LIVE_CARD_FORCE_STOP_DOWN = "PeopleLiveCardForceStop_response";

    public static final String NAME_XIU_LIVE_CARD_FORCE_STOP_UP = "XiuLiveCardForceStop";
    public static final String NAME_XIU_LIVE_CARD_FORCE_STOP_DOWN = "XiuLiveCardForceStop_response";

    // 禁播
    public static final String NAME_PEOPLE_LIVE_CARD_BAN_UP = "PeopleLiveCardBan";
    public static final String NAME_PEOPLE_LIVE_CARD_BAN_DOWN = "PeopleLiveCardBan_response";

    public static final String NAME_XIU_LIVE_CARD_BAN_UP = "XiuLiveCardBan";
    public static final String NAME_XIU_LIVE_CARD_BAN_DOWN = "XiuLiveCardBan_response";

    public static final String NAME_PEOPLE_LIVE_CARD_UN_BAN_UP = "PeopleLiveCardUnBan";
    public static final String NAME_PEOPLE_LIVE_CARD_UN_BAN_DOWN = "PeopleLiveCardUnBan_response";

    public static final String NAME_XIU_LIVE_CARD_UN_BAN_UP = "XiuLiveCardUnBan";
    public static final String NAME_XIU_LIVE_CARD_UN_BAN_DOWN = "XiuLiveCardUnBan_response";

    //添加xiu管理员
    public static final String NAME_XIU_LIVE_CARD_ADD_MANAGER_UP = "XiuLiveCardAddManager";
    public static final String NAME_XIU_LIVE_CARD_ADD_MANAGER_DOWN = "XiuLiveCardAddManager_response";
    //取消xiu管理员
    public static final String NAME_XIU_LIVE_CARD_CANCEL_MANAGER_UP = "XiuLiveCardCancleManager";
    public static final String NAME_XIU_LIVE_CARD_CANCEL_MANAGER_DOWN = "XiuLiveCardCancleManager_response";

    // 聊天/喇叭
    public static final String NAME_PEOPLE_LIVE_SEND_CHAT_UP_STREAM = "PeopleLiveChat";
    public static final String NAME_PEOPLE_LIVE_SEND_CHAT_UP_STREAM_RESPONSE = "PeopleLiveChat_response";

    /**
     * The plain "Chat" and "GoldHorn" pairs have no feature prefix, unlike the PeopleLive*
     * versions next to them.
     */
    public static final String NAME_SEND_CHAT_UP_STREAM = "Chat";
    public static final String NAME_SEND_CHAT_DOWN_STREAM = "Chat_response";

    public static final String NAME_SEND_GOLD_PEOPLE_HORN_UP_STREAM = "PeopleLiveGoldHorn";
    public static final String NAME_SEND_GOLD_PEOPLE_HORN_DOWN_STREAM = "PeopleLiveGoldHorn_response";

    public static final String NAME_SEND_GOLD_HORN_UP_STREAM = "GoldHorn";
    public static final String NAME_SEND_GOLD_HORN_DOWN_STREAM = "GoldHorn_response";

    //点赞
    public static final String NAME_USER_SELF_PRISE_UP = "UserPraise";
    public static final String NAME_USER_SELF_PRISE_DOWN = "UserPraise_response";

    public static final String NAME_OTHER_USER_PRISE_WITH_COUNT_DOWN = "user_praised1";
    public static final String NAME_OTHER_USER_PRISE_NO_COUNT_DOWN = "user_praised1";

    //投票
    public static final String NAME_VOTE = "vote";
    public static final String NAME_VOTE_STATUS = "voteStatus";
    public static final String NAME_VOTE_TOP = "voteTop";

    //增加资源用户进入房间时显示人数
    public static final String NAME_BUBBLE_USER_LIST = "BubbleUserList";

    //-------------------- 人群直播 -------------------- start
    public static final String PEOPLELIVEPONDDATA = "PeopleLivePondData";
    public static final String PEOPLELIVEPONDDATA_RESPONSE = "PeopleLivePondData_response";

    public static final String PEOPLELIVEGRABREDPACK = "PeopleLiveGrabRedpack";
    public static final String PEOPLELIVEGRABREDPACK_RESPONSE = "PeopleLiveGrabRedpack_response";

    public static final String PEOPLELIVEGRABEDREDPACKUSERLIST = "PeopleLiveGrabedRedpackUserList";
    public static final String PEOPLELIVEGRABEDREDPACKUSERLIST_RESPONSE = "PeopleLiveGrabedRedpackUserList_response";

    public static final String PEOPLELIVEMYREDPACK = "PeopleLiveMyRedpack";
    public static final String PEOPLELIVEMYREDPACK_RESPONSE = "PeopleLiveMyRedpack_response";

    public static final String PEOPLELIVEASSIGNREDPACK = "PeopleLiveAssignRedpack";
    public static final String PEOPLELIVEASSIGNREDPACK_RESPONSE = "PeopleLiveAssignRedpack_response";
    //礼物相关
    public static final String PEOPLE_LIVE_SEND_GIFT = "PeopleLiveSendGift";
    public static final String PEOPLE_LIVE_SEND_GIFT_RESPONSE = "PeopleLiveSendGift_response";
    //-------------------- 人群直播 -------------------- end

    //------------------------ 抢红包----------------- start
    public static final String PLUREDPACKDATA = "PLURedpackData";
    public static final String PLUREDPACKDATA_RESPONSE = "PLURedpackData_response";

    public static final String PLUGRABREDPACK = "PLUGrabRedpack";
    public static final String PLUGRABREDPACK_RESPONSE = "PLUGrabRedpack_response";

    public static final String PLUASSIGNREDPACK = "PLUAssignRedpack";
    public static final String PLUASSIGNREDPACK_RESPONSE = "PLUAssignRedpack_response";

    public static final String PLUREDPACKINFO = "PLURedpackInfo";
    public static final String PLUREDPACKINFO_RESPONSE = "PLURedpackInfo_response";

    public static final String PLUGRABEDREDPACKUSERLIST = "PLUGrabedRedpackUserList";
    public static final String PLUGRABEDREDPACKUSERLIST_RESPONSE = "PLUGrabedRedpackUserList_response";

    public static final String PLU_USER_GRABED_REDPACK = "plu_user_grabed_redpack1";
    public static final String PLU_ASSIGN_REDPACK = "plu_assign_redpack2";
    //------------------------ 抢红包----------------- end

    //------------------------ 升级打榜----------------- start
    public static final String NAME_DAILY_TASK_INIT = "DailyTaskInit";//每日任务初始化
    public static final String NAME_DAILY_TASK_INIT_RESPONSE = "DailyTaskInit_response";//每日任务初始化应答消息
    public static final String NAME_DAILY_TASK_INIT_ASYNC = "daily_task_init";//每日任务初始化应答消息

    public static final String NAME_DAILY_TASK_RECEIVE = "DailyTaskReceive";//每日任务领取
    public static final String NAME_DAILY_TASK_RECEIVE_RESPONSE = "DailyTaskReceive_response";//每日任务领取应答
    /**
     * The update name for task receipt, "daily_task_update", does not share its stem with the
     * request "DailyTaskReceive".
     */
    public static final String NAME_DAILY_TASK_RECEIVE_ASYNC = "daily_task_update";//每日任务领取应答

    /**
     * Level-list request and reply, plus "community_exp_update" as the matching update name.
     */
    public static final String NAME_ROOM_COMM_INFO = "CommunityLevelGet"; // 获取房间公会升级经验列表
    public static final String NAME_ROOM_COMM_INFO_REPOSE = "CommunityLevelGet_response"; // 获取房间公会升级经验列表应答
    public static final String NAME_ROOM_COMM_INFO_UPDATE = "community_exp_update"; // 房间公会升级经验更新

    /**
     * Color request and reply; "group_color_change" below is the update name for the same data.
     */
    public static final String NAME_ROOM_COMM_CUSTOM_COLOR = "GroupColorInit"; // 获取房间公会自定义颜色
    public static final String NAME_ROOM_COMM_CUSTOM_COLOR_REPOSE = "GroupColorInit_response"; // 获取房间公会自定义颜色应答
    public static final String NAME_COMM_IF_RED_DOT = "TaskRedPointCount"; // 查询各个升级任务是否可领取
    public static final String NAME_COMM_IF_RED_DOT_REPOSE = "TaskRedPointCount_response"; // 查询各个升级任务是否可领取
    public static final String NAME_GROUP_COLOR_CHANGE = "group_color_change";
    //------------------------ 升级打榜----------------- end

    //女神幸运红包
    //发红包
    public static final String NAME_ASSIGN_RED_PACK = "AssignRedpack";
    public static final String NAME_ASSIGN_RED_PACK_RESPONSE = "AssignRedpack_response";
    public static final String NAME_ASSIGN_RED_PACK_ASYNC = "assign_redpack";
    //我的红包
    public static final String NAME_MY_RED_PACK = "MyRedpack";
    public static final String NAME_MY_RED_PACK_RESPONSE = "MyRedpack_response";
    //抢红包
    public static final String NAME_GRAD_RED_PACK = "GrabRedpack";
    public static final String NAME_GRAD_RED_PACK_RESPONSE = "GrabRedpack_response";
    public static final String NAME_GRAD_RED_PACK_ASYNC = "user_grabed_redpack";
    //领红包没领取或者没领完
    public static final String NAME_RED_PACK_OVER_DUE_ASYNC = "redpack_overdue";
    //被人领走了红包
    public static final String NAME_RED_PACK_PICKED_UP_ASYNC = "redpack_picked_up";
    //已领取的红包
    public static final String NAME_GRADED_RED_PACK_USER_LIST = "GrabedRedpackUserList";
    public static final String NAME_GRADED_RED_PACK_USER_LIST_RESPONSE = "GrabedRedpackUserList_response";

    // xiulive一次性消息
    public static final String NAME_SHOWLIVESHARE = "XiuLiveShare";
    public static final String NAME_PEOPLELIVESHARE = "PeopleLiveShare";
    public static final String PEOPLELIVESHARE_RESPONSE = "PeopleLiveShare_response";

    // 背包消息
    public static final String PACKAGE_CONSUME = "Pack";
    public static final String PACKAGE_CONSUME_RESPONSE = "Pack_response";

    public static final String PACKAGE_PACK_INFO = "PackInfo";
    public static final String PACKAGE_PACK_INFO_RESPONSE = "PackInfo_response";

    /**
     * Despite RESPONSE in its name, this value is not "Pack" or "PackInfo" plus "_response"; it is
     * a separate lowercase name.
     */
    public static final String PACKAGE_CHANGE_RESPONSE = "pack_change";

    // 公告消息
    public static final String NAME_COMMUNITY_NOTICE_UPDATE = "CommunityNoticeUpdate";
    public static final String NAME_COMMUNITY_NOTICE_UPDATE_RESPONSE = "CommunityNoticeUpdate_response";
    public static final String NAME_COMMUNITY_NOTICE_UPDATE_ASYNC = "community_notice_update";
    public static final String NAME_COMMUNITY_NOTICE_GET = "CommunityNoticeGet";
    public static final String NAME_COMMUNITY_NOTICE_GET_RESPONSE = "CommunityNoticeGet_response";


    //魔豆礼物
    public static final String NAME_GOLD_EXP_USER = "GoldExpUser"; // 获取单个用户给其他人送礼物的魔豆(魔豆累计)
    public static final String NAME_GOLD_EXP_USER_RESPONSE = "GoldExpUser_response"; // 获取单个用户给其他人送礼物的魔豆(魔豆累计)响应
    public static final String NAME_GOLD_EXP_USER_UPDATE = "gold_exp_update"; // 更新单个用户给其他人送礼物的魔豆(魔豆累计)
    public static final String NAME_POND_DATA = "PondData"; // 获取魔豆礼物池中剩余魔豆
    public static final String NAME_POND_DATA_RESPONSE = "PondData_response"; // 获取魔豆礼物池中剩余魔豆响应
    public static final String NAME_POND_REMAIN_CHANGE = "pond_remain_change"; // 魔豆池中剩余的魔豆发生变化
    public static final String NAME_GOLD_EXP_ROOM_UPDATE = "gold_room_update"; // 更新房间魔豆分类榜单

    // 公会集体任务
    public static final String NAME_MUTI_TASK_ADDED = "community_collective_task_add";
    public static final String NAME_MUTI_TASK_DELED = "community_collective_task_del";
    public static final String NAME_MUTI_TASK_RECEIVE_ASYNC = "community_collective_task_state_update";
    public static final String NAME_MUTI_TASK_LEVEL_UPDATE_RECEIVE_ASYNC = "community_collective_task_update";

    //升级任务
    public static final String NAME_ACTIVE_STAGE_GET = "ActiveStageGet";//活动阶段查询消息
    public static final String NAME_ACTIVE_STAGE_GET_RESPONSE = "ActiveStageGet_response";//活动阶段查询应答消息

    public static final String NAME_ACTIVE_STAGE_UPDATE_UP = "ActiveStageUpdate";//活动阶段更新消息
    public static final String NAME_ACTIVE_STAGE_UPDATE_RESPONSE = "ActiveStageUpdate_response";//活动阶段更新应答消息

    public static final String NAME_ACTIVE_STAGE_UPDATE_ASYNC = "active_stage_update";//活动阶段更新推送

    //等级
    public static final String NAME_ACTIVE_LEVEL_GET = "ActiveLevelGet";//查询等级信息消息
    public static final String NAME_ACTIVE_LEVEL_GET_RESPONSE = "ActiveLevelGet_response";//查询等级信息响应消息

    public static final String NAME_ACTIVE_LEVEL_GET_UPDATE = "active_level_update";//等级更新


    //------------------------ 集火相关----------------- start

    public static final String NAME_HOT_CIRCLE_INIT = "HotCircleInit"; // 房间集火情况初始化（集火信息+复活信息+周边人）
    public static final String NAME_HOT_CIRCLE_INIT_RESPONSE = "HotCircleInit_response"; // 房间集火情况初始化（集火信息+复活信息+周边人）响应
    public static final String NAME_HOT_CIRCLE_PAY_SEND = "BuyEnthusiasm"; // 集火分配
    public static final String NAME_HOT_CIRCLE_PAY_SEND_RESPONSE = "BuyEnthusiasm_response"; // 集火分配响应
    public static final String NAME_HOT_CIRCLE_FREE_SEND = "HotCircleSend"; // 集火赠送
    public static final String NAME_HOT_CIRCLE_FREE_SEND_RESPONSE = "HotCircleSend_response"; // 集火赠送响应
    public static final String NAME_HOT_CIRCLE_TAKE = "HotCircleTake";  // 主播住场 Take集火
    public static final String NAME_HOT_CIRCLE_TAKE_RESPONSE = "HotCircleTake_response"; // 主播住场 Take集火响应

    public static final String NAME_HOT_CIRCLE_UPDATE = "hot_circle_update"; // 房间集火动态更新（魔豆最多(谁)/魔豆总额/周边人）

    //------------------------ 集火相关----------------- end

    //------------------------ 魔豆优化相关----------------- start
    public static final String USER_FIRST_PRAISE = "UserFirstPraise"; // 首赞”动画
    public static final String USER_FIRST_PRAISE_RESPONSE = "UserFirstPraise_response"; // 首赞”动画响应

    public static final String USER_OTHER_FIRST_PRAISE = "user_first_praised1"; // 观众间收到"首赞”消息, 展示黑框
    public static final String USER_PRISE_GET_PRIZE = "praise_winning"; // 通知赞中奖者 参与用户收到此消息并展示黑框
    //------------------------ 魔豆优化相关----------------- end

    //------------------------ mc ----------------- start
    public static final String MC_BOX = "mc_box";
    public static final String MC_BOX_ADD = "mc_box_add";
    public static final String MC_FM_ATTENT = "mc_fm_attent";
    public static final String MC_FM_LOGIN = "mc_fm_login";
    public static final String MC_FM_TO_ATTENT = "mc_fm_to_attent";
    public static final String MC_MISSION = "mc_mission";
    public static final String MC_MISSION_ADD = "mc_mission_add";
    public static final String MC_REFRESH = "mc_refresh";
    //------------------------ mc ----------------- end

}
