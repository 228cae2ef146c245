/*
 * Holds the string keys that activities and fragments use to put and read Intent extras, plus a
 * few int codes stored under some of those keys. Nothing is computed or held at runtime, since
 * every member is a public static final constant. A sender and a receiver must use the same
 * constant, because extras are looked up by the exact key string and a mismatch just returns the
 * getter's default. Editing a key's text therefore silently breaks every pairing that relies on it
 * instead of failing to compile.
 */
package com.youku.laifeng.ugc.util;

/**
 * extra key in intent will define here.
 * otherwise will define in class which this extra belongs to
 */
public class LFIntent {


    //是否为直播房间
    public static final String IS_LIVE_HOUSE = "is_alive";


    //房间ID
    public static final String ROOM_ID = "intent.room.id";
    //房间拥有者Id
    public static final String ROOM_USER_ID = "intent.room.user.id";
    //主播ID
    public static final String ROOM_ACTOR_ID = "intent.room.actor.id";

    //房间归属人角色
    public static final String DATA_COME_IN_ROOM_ROLES = "intent.data.come.in.room.roles";
    //房间归属人位置（用户自定义列表）
    public static final String DATA_COME_IN_ROOM_POS = "intent.data.come.in.room.pos";
    //房间归属人组织（用户自定义列表）
    public static final String DATA_COME_IN_ROOM_ORG = "intent.data.come.in.room.org";
    //进入房间的类型
    public static final String DATA_COME_IN_ROOM_TYPE = "intent.data.come.in.room.type";
    //房间内分类类型
    public static final String DATA_COME_IN_TAB_TYPE = "intent.data.come.in.room.tabtype";
    //房间内分类传递数据
    public static final String DATA_COME_IN_TAB_LIST_DATA = "intent.data.come.in.room.tabdata";
    //区分房间是不是单例房间
    public static final String DATA_COME_IN_ROOM_BSINGLEINSTANCE = "intent.data.come.in.room.bsingleinstance";
    //房间视频列表
    public static final String DATA_COME_IN_ROOM_VIDEO_LIST = "intent.data.come.in.room.video.list";
    //视频清晰度
    public static final String DATA_COME_IN_ROOM_DEFINITION = "intent.data.come.in.room.video.definition";
    //房间是否正在直播
    public static final String DATA_COME_IN_ROOM_ALIVE = "intent.data.come.in.room.isalve";

    //首页频道列表
    public static final String DATA_COME_HOME_CATEGORY_LIST = "intent.data.home.category_list";
    //首页频道选中的ChannelId
    public static final String DATA_COME_HOME_CATEGORY_ID = "intent.data.home.category_id";

    //粉丝墙新手导引
    public static final String DATA_FANS_WALL_GUIDE = "intent.data.fans.wall.guide";
    //主播新版开播导引是否显示
    public static final String DATA_COME_IN_ROOM_NEW_INSTALLER_GUIDE_IS_SHOW = "intent.data.come.in.room.isshow";
    //主播新版开播导引当前时间
    public static final String DATA_COME_IN_ROOM_NEW_INSTALLER_GUIDE_TIME = "intent.data.come.in.room.time";
    //礼物横竖屏标志
    public static final String GIFT_LANDSCAPE = "intent.data.come.in.room.gift.landscape";


    /**
     * Key for fans-wall data. Its string is also the start of DATA_FANS_WALL_GUIDE, but extras
     * match whole strings only, so the two never collide.
     */
    public static final String DATA_FANS_WALL = "intent.data.fans.wall";
    /**
     * Key whose string is the shared prefix of most room keys above, such as the room type and
     * video list keys. Each is still a separate extra, because lookups compare the full string.
     */
    public static final String DATA_COME_IN_ROOM = "intent.data.come.in.room";
    /**
     * Unlike the neighbouring constants, this is a value rather than a key.
     */
    public static final String VALUE_DATA_ROOM_ID_DEFAULT = "";

    //登录页面的来源
    public static final String DATA_LOGIN_COME_FROM_KEY= "intent.data.come.from";
    //来自个人关注页面
    public static final String DATA_MY_ATTENTION_FROM_USER_KEY = "intent.user_id_attention";
    //来自个人粉丝页面
    public static final String DATA_MY_FANS_FROM_USER_KEY = "intent.user_id_fans" ;
    //来自个人空间页面
    public static final String DATA_MY_USER_PAGE_FROM_USER_KEY = "intent.user_id_userpage" ;
    // 来自个人企业号页面
    public static final String DATA_MY_PUBLICNUMBER_FROM_USER_KEY = "intent.user_id_publicnumber" ;
    //来自访问记录页面
    public static final String DATA_MY_VISITHISTORY_FROM_USER_KEY = "intent.user_id_visit" ;
    /**
     * Key for a coin count. This key and the two earnings keys below are independent strings, each
     * read back only by code that uses the same constant.
     */
    public static final String DATA_MY_COINS_FROM_USER_KEY = "intent.user_coins" ;
    public static final String DATA_MY_EARN_TOTAL_FROM_USER_KEY = "intent.user_earn_total" ;
    public static final String DATA_MY_EARN_YESTDAY_FROM_USER_KEY = "intent.user_earn_yestday" ;
    /**
     * Key for stream info. It shares the common data prefix but is its own extra, not tied to any
     * room key.
     */
    public static final String DATA_STREAM_INFO = "intent.data.stream.info" ;

    //进入页面的来源
    public static final String OTHER_STARTFROM = "intent.startfrom" ;
    /**
     * A replay's id and its room type travel as two separate extras, so a receiver needs both
     * constants to read the pair.
     */
    public static final String REPLAY_ID = "intent.replay.data.id" ;
    public static final String REPLAY_ROOM_TYPE = "intent.replay.data.roomtype" ;

    /**
     * Values for the login-source extra are three distinct codes. The default is 2 rather than 0,
     * so 0 marks a real source (follow) and cannot serve as an unset marker.
     */
    public static final int LOGIN_COME_FROM_DEFAULT= 2;
    public static final int LOGIN_COME_FROM_FOLLOW= 0;
    public static final int LOGIN_COME_FROM_NEW_INSTALL_GUIDE = 1;

    //是否是主播从Dynamic点击进入LiveRoom
    public static final String KEY_ANCHOR_CLICK_SELF_ENTER_DYNAMIC_BTN = "intent.self.click.dynamic.btn";
    /**
     * The dynamic-detail entry codes are 1 and 2. Neither is 0, so a reader's default of 0 can be
     * told apart from both.
     */
    public static final int ENTER_DYNAMIC_DETAIL_FROM_LIVE_ROOM = 1;
    public static final int ENTER_DYNAMIC_DETAIL_FROM_OTHER = 2;

    //房间进入礼物的来源，是卡片页还是聊天页
    public static final String ROOM_SEND_GIFT_FORM_CARD= "intent.room.send.gift.from.card";
    //房间进入礼物的时候显示改名提示
    public static final String ROOM_SEND_GIFT_SHOW_CHANGE_STAR_TIPS= "intent.room.send.gift.change.star.tips";
    //房间进入礼物的直播间类型
    public static final String ROOM_SEND_GIFT_TYPE= "intent.room.send.gift.type";
    //房间进入能否主动投屏
    public static final String ROOM_CAN_SOPCAST= "intent.room.can.sopcast";
    //发送自定义礼物数量
    public static final String ROOM_ACTOR_CUSTOM_GIFT_NUBMER= "intent.data.room.custom.gift.number";
    /**
     * Room-type key, distinct from ROOM_SEND_GIFT_TYPE, so setting one extra does not set the
     * other.
     */
    public static final String ROOM_HOUSE_TYPE= "intent.data.room.type";
}
