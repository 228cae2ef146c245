/*
 * String key constants, nearly all prefixed "intent.", plus a few int codes; there is no behaviour
 * here. No two string constants share a value, so two of these keys never overwrite each other in
 * the same bundle. Several values do not match their constant names letter for letter, so senders
 * and readers should both refer to the constants.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

public class LFIntent {

    public static final String DATA_COME_HOME_CATEGORY_ID = "intent.data.home.category_id";
    public static final String DATA_COME_HOME_CATEGORY_LIST = "intent.data.home.category_list";
    public static final String DATA_COME_IN_LIVE_TOPIC_ID = "intent.data.room.live_topic_id";
    public static final String DATA_COME_IN_LIVE_TOPIC_NAME = "intent.data.room.live_topic_name";
    public static final String DATA_COME_IN_OUT_ARGS = "intent.data.room.outargs";
    public static final String DATA_COME_IN_PLAYCONTROLLER_UNIQUEKEY = "intent.data.come.in.room.playcontroller.uniquekey";
    /**
     * This value is also the prefix of most DATA_COME_IN_ROOM_* values, so matching keys by prefix
     * instead of equality would catch all of them.
     */
    public static final String DATA_COME_IN_ROOM = "intent.data.come.in.room";
    /**
     * The value ends in "isalve", spelled differently from the name; use the constant rather than
     * retyping the string.
     */
    public static final String DATA_COME_IN_ROOM_ALIVE = "intent.data.come.in.room.isalve";
    public static final String DATA_COME_IN_ROOM_ANCHOR_LOCATION = "intent.data.come.in.room.anchor.location";
    public static final String DATA_COME_IN_ROOM_ANCHOR_URL = "intent.data.come.in.room.anchor.url";
    public static final String DATA_COME_IN_ROOM_BSINGLEINSTANCE = "intent.data.come.in.room.bsingleinstance";
    public static final String DATA_COME_IN_ROOM_CPS = "intent.data.come.in.room.cps";
    public static final String DATA_COME_IN_ROOM_DEFINITION = "intent.data.come.in.room.video.definition";
    public static final String DATA_COME_IN_ROOM_EMPTY_ROOM = "intent.data.come.in.room.empty.room";
    public static final String DATA_COME_IN_ROOM_ENTRY = "intent.data.come.in.room.entry";
    /**
     * This value ends in "isshow" and the next in "time"; neither contains the guide wording of
     * its name.
     */
    public static final String DATA_COME_IN_ROOM_NEW_INSTALLER_GUIDE_IS_SHOW = "intent.data.come.in.room.isshow";
    public static final String DATA_COME_IN_ROOM_NEW_INSTALLER_GUIDE_TIME = "intent.data.come.in.room.time";
    public static final String DATA_COME_IN_ROOM_ORG = "intent.data.come.in.room.org";
    public static final String DATA_COME_IN_ROOM_POS = "intent.data.come.in.room.pos";
    public static final String DATA_COME_IN_ROOM_ROLES = "intent.data.come.in.room.roles";
    public static final String DATA_COME_IN_ROOM_START_TIME = "intent.data.come.in.room.start.time";
    public static final String DATA_COME_IN_ROOM_TYPE = "intent.data.come.in.room.type";
    public static final String DATA_COME_IN_ROOM_VIDEO_LIST = "intent.data.come.in.room.video.list";
    public static final String DATA_COME_IN_TAB_LIST_DATA = "intent.data.come.in.room.tabdata";
    public static final String DATA_COME_IN_TAB_TYPE = "intent.data.come.in.room.tabtype";
    /**
     * The DATA_COM_IN_TAB_* names drop the E of COME, yet their values share the
     * "intent.data.come.in.room." prefix used above.
     */
    public static final String DATA_COM_IN_TAB_ACTIR_BIZ_TYPE = "intent.data.come.in.room.actorbiztype";
    public static final String DATA_COM_IN_TAB_CATEGORY_ID = "intent.data.come.in.room.category.id";
    public static final String DATA_COM_IN_TAB_PAGE_TYPE = "intent.data.come.in.room.page.type";
    public static final String DATA_FANS_WALL = "intent.data.fans.wall";
    public static final String DATA_FANS_WALL_GUIDE = "intent.data.fans.wall.guide";
    public static final String DATA_LOGIN_COME_FROM_KEY = "intent.data.come.from";
    public static final String DATA_MY_ATTENTION_FROM_USER_KEY = "intent.user_id_attention";
    public static final String DATA_MY_COINS_FROM_USER_KEY = "intent.user_coins";
    public static final String DATA_MY_EARN_TOTAL_FROM_USER_KEY = "intent.user_earn_total";
    public static final String DATA_MY_EARN_YESTDAY_FROM_USER_KEY = "intent.user_earn_yestday";
    public static final String DATA_MY_FANS_FROM_USER_KEY = "intent.user_id_fans";
    public static final String DATA_MY_PUBLICNUMBER_FROM_USER_KEY = "intent.user_id_publicnumber";
    public static final String DATA_MY_USER_PAGE_FROM_USER_KEY = "intent.user_id_userpage";
    public static final String DATA_MY_VISITHISTORY_FROM_USER_KEY = "intent.user_id_visit";
    public static final String DATA_STREAM_INFO = "intent.data.stream.info";
    /**
     * Codes 1 and 2 overlap numerically with the LOGIN_COME_FROM_* codes, so code reading an int
     * must know which group it belongs to.
     */
    public static final int ENTER_DYNAMIC_DETAIL_FROM_LIVE_ROOM = 1;
    public static final int ENTER_DYNAMIC_DETAIL_FROM_OTHER = 2;
    public static final String GIFT_LANDSCAPE = "intent.data.come.in.room.gift.landscape";
    /**
     * The one key without the "intent." prefix; it is also a different string from
     * DATA_COME_IN_ROOM_ALIVE.
     */
    public static final String IS_LIVE_HOUSE = "is_alive";
    public static final String KEY_ANCHOR_CLICK_SELF_ENTER_DYNAMIC_BTN = "intent.self.click.dynamic.btn";
    /**
     * DEFAULT is 2, not 0, while FOLLOW is 0, so a missing value read back with a fallback of 0
     * means FOLLOW, not DEFAULT.
     */
    public static final int LOGIN_COME_FROM_DEFAULT = 2;
    public static final int LOGIN_COME_FROM_FOLLOW = 0;
    public static final int LOGIN_COME_FROM_NEW_INSTALL_GUIDE = 1;
    public static final String OTHER_STARTFROM = "intent.startfrom";
    /**
     * REPLAY_EKEY sits under "intent.room." while the two replay keys after it use
     * "intent.replay.data.".
     */
    public static final String REPLAY_EKEY = "intent.room.ekey";
    public static final String REPLAY_ID = "intent.replay.data.id";
    public static final String REPLAY_ROOM_TYPE = "intent.replay.data.roomtype";
    /**
     * The name is spelled NUBMER, but the value spells "number" normally.
     */
    public static final String ROOM_ACTOR_CUSTOM_GIFT_NUBMER = "intent.data.room.custom.gift.number";
    public static final String ROOM_ACTOR_ID = "intent.room.actor.id";
    public static final String ROOM_CAN_SOPCAST = "intent.room.can.sopcast";
    /**
     * Differs from DATA_COME_IN_ROOM_TYPE: "intent.data.room.type" versus
     * "intent.data.come.in.room.type".
     */
    public static final String ROOM_HOUSE_TYPE = "intent.data.room.type";
    public static final String ROOM_ID = "intent.room.id";
    public static final String ROOM_SEND_GIFT_FORM_CARD = "intent.room.send.gift.from.card";
    public static final String ROOM_SEND_GIFT_SHOW_CHANGE_STAR_TIPS = "intent.room.send.gift.change.star.tips";
    public static final String ROOM_SEND_GIFT_TYPE = "intent.room.send.gift.type";
    public static final String ROOM_USER_ID = "intent.room.user.id";
    public static final String VALUE_DATA_ROOM_ID_DEFAULT = "";
}
