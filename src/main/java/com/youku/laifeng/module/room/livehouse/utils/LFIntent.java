/*
 * Holds the string keys for Intent extras and a few integer codes passed between screens of the
 * live room and user pages. It contains only compile-time constants with no logic, so senders and
 * receivers stay in agreement by referring to the same field.
 */
package com.youku.laifeng.module.room.livehouse.utils;

/**
 * 此处放公共模块调用页面所需要的Intent常量
 *
 */
public class LFIntent {
    //IS_ALIVE
    public final static String IS_LIVE_HOUSE = "is_alive";

    public final static String ROOM_CAN_SOPCAST = "intent.room.can.sopcast";

    public final static String ROOM_ID = "intent.room.id";

    public final static String ROOM_USER_ID = "intent.room.user.id";

    /**
     * These three login-source codes are distinct small integers; a new source needs a new value
     * so that a receiver comparing codes can still tell them apart.
     */
    public final static int LOGIN_COME_FROM_FOLLOW = 0; //关注功能入口
    public final static int LOGIN_COME_FROM_NEW_INSTALL_GUIDE = 1;//安装引导入口
    public static final int LOGIN_COME_FROM_DEFAULT = 2;  //其他入口

    /**
     * Key strings share the "intent." prefix; keep any new key distinct from the others, because
     * two extras under the same key would overwrite each other in one Bundle.
     */
    public final static String DATA_LOGIN_COME_FROM_KEY = "intent.data.come.from";


    public final static String DATA_COME_IN_ROOM_ANCHOR_URL = "intent.data.come.in.room.anchor.url";
    public final static String DATA_COME_IN_ROOM_TYPE = "intent.data.come.in.room.type";
    public final static String DATA_COME_IN_ROOM_ROLES = "intent.data.come.in.room.roles";
    /**
     * Receivers comparing this flag must use the integer values named in the trailing note, not a
     * boolean.
     */
    public final static String DATA_COME_IN_ROOM_ORG = "intent.data.come.in.room.org"; //1=正式频道进入直播间，0=默认频道进入直播间
    public final static String DATA_COME_IN_OUT_ARGS  = "intent.data.room.outargs";
    public final static String DATA_COME_IN_ROOM_ALIVE = "intent.data.come.in.room.isalve";
    public final static String ROOM_HOUSE_TYPE = "intent.data.room.type";
    public final static String OTHER_STARTFROM = "intent.startfrom";
    public final static String GIFT_LANDSCAPE = "intent.data.come.in.room.gift.landscape";
    /**
     * The three replay keys identify a replay by room type, id and ekey, so a sender usually
     * supplies all of them together.
     */
    public final static String REPLAY_ROOM_TYPE="intent.replay.data.roomtype";
    public final static String REPLAY_EKEY ="intent.room.ekey";
    public final static String REPLAY_ID = "intent.replay.data.id";
    public final static String DATA_COME_IN_ROOM_DEFINITION = "intent.data.come.in.room.video.definition";
    public final static String DATA_COME_IN_ROOM_NEW_INSTALLER_GUIDE_IS_SHOW = "intent.data.come.in.room.isshow";
    public final static String DATA_COME_IN_ROOM_NEW_INSTALLER_GUIDE_TIME = "intent.data.come.in.room.time";
    public final static String DATA_COME_IN_ROOM_POS = "intent.data.come.in.room.pos";
    public final static String ROOM_ACTOR_ID = "intent.room.actor.id";         //主播Id
    /**
     * This key and the next two configure the non-fixed gift flow; the star-tips key chooses
     * whether the conversion popup is shown.
     */
    public final static String ROOM_SEND_GIFT_TYPE = "intent.room.send.gift.type"; //画面直播间发送非定额礼物参数
    public final static String ROOM_SEND_GIFT_SHOW_CHANGE_STAR_TIPS = "intent.room.send.gift.change.star.tips"; //画面直播间,发非定额礼物,转换爱奇星,弹出热点窗
    public final static String ROOM_SEND_GIFT_FORM_CARD = "intent.room.send.gift.from.card";
    /**
     * The field name is spelled NUBMER; code must reference it exactly as written.
     */
    public final static String ROOM_ACTOR_CUSTOM_GIFT_NUBMER = "intent.data.room.custom.gift.number";
    public final static String DATA_COME_IN_ROOM_BSINGLEINSTANCE = "intent.data.come.in.room.bsingleinstance";
    public final static String DATA_COME_IN_ROOM = "intent.data.come.in.room";

    /**
     * Default used when a room id extra is absent.
     */
    public final static String VALUE_DATA_ROOM_ID_DEFAULT = "";
    //用于人气值
    public final static String DATA_MY_COINS_FROM_USER_KEY = "intent.user_coins";
    //昨日收益
    public final static String DATA_MY_EARN_YESTDAY_FROM_USER_KEY = "intent.user_earn_yestday";
    //总收益
    public final static String DATA_MY_EARN_TOTAL_FROM_USER_KEY = "intent.user_earn_total";

    //用于关注
    public final static String DATA_MY_ATTENTION_FROM_USER_KEY = "intent.user_id_attention";
    //用于粉丝
    public final static String DATA_MY_FANS_FROM_USER_KEY = "intent.user_id_fans";
    //用于访问历史
    public final static String DATA_MY_VISITHISTORY_FROM_USER_KEY = "intent.user_id_visit";
    //用于公众账号
    public final static String DATA_MY_PUBLICNUMBER_FROM_USER_KEY = "intent.user_id_publicnumber";
    //用于个人主页
    public final static String DATA_MY_USER_PAGE_FROM_USER_KEY = "intent.user_id_userpage";
    public final static String DATA_FANS_WALL = "intent.data.fans.wall";
    public final static String DATA_FANS_WALL_GUIDE = "intent.data.fans.wall.guide";

    public final static String DATA_COME_HOME_CATEGORY_ID = "intent.data.home.category_id";
    public final static String KEY_ANCHOR_CLICK_SELF_ENTER_DYNAMIC_BTN = "intent.self.click.dynamic.btn";

    /**
     * Codes telling the dynamic detail page whether it was opened from the live room (1) or from
     * elsewhere (2).
     */
    public final static int ENTER_DYNAMIC_DETAIL_FROM_LIVE_ROOM = 1;
    public final static int ENTER_DYNAMIC_DETAIL_FROM_OTHER = 2;


    public final static String DATA_COME_IN_TAB_LIST_DATA = "intent.data.come.in.room.tabdata";
    public final static String DATA_COME_IN_TAB_TYPE = "intent.data.come.in.room.tabtype";
    public final static String DATA_COME_IN_ROOM_VIDEO_LIST = "intent.data.come.in.room.video.list";
    public final static String DATA_COME_IN_LIVE_TOPIC_ID = "intent.data.room.live_topic_id";
    public final static String DATA_COME_IN_LIVE_TOPIC_NAME = "intent.data.room.live_topic_name";
    public final static String DATA_COME_HOME_CATEGORY_LIST = "intent.data.home.category_list";
    public final static String DATA_STREAM_INFO = "intent.data.stream.info";
}
