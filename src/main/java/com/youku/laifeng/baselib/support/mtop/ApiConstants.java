package com.youku.laifeng.baselib.support.mtop;

import java.util.Map;

/**
 * Names of the mtop APIs that the http layer and the user model use.
 */
public class ApiConstants {

    /** The http URLs that are sent through mtop, each to its API name (see {@link MtopAPI}). */
    public static final Map<String, String> mtopUrlMap = MtopAPI.mtopAPIMaps;

    /** The signed-in user's own information (user center). */
    public static final String PERSON_INFO_URL = "mtop.garbeto.com.center.user.info.get";

    /** The recharge products and the state of a recharge order (cashier). */
    public static final String RECHARGE_PRODUCTS_API = "mtop.youku.laifeng.cashier.charge.getItems";
    public static final String QUERY_ORDER_API = "mtop.youku.laifeng.cashier.charge.getOrderInfo";

    /** The chat list's user cards: by user ids ("uIds") and by ytids ("ytids"), comma-joined. */
    public static final String USER_BASE_INFO = ""; // no request name for this in the tree: left empty (see below)
    public static final String USER_BASE_INFO_BY_YTIDS = ""; // no request name for this in the tree: left empty (see below)
    /**
     * user (issue 13): the nickname, private chat range and gold anchor APIs: no name for them in the tree,
     * left empty (a request without an API name, which the gateway answers as a failed request; the
     * helper reads the name with url.contains, so a null name would throw before the request is sent).
     */
    public static String UPDATE_NICK_NAME = "";
    public static String NICK_NAME_QUOTA = "";
    public static String API_GET_CHAT_RANGE = "";
    public static String API_SET_CHAT_RANGE = "";
    public static String API_GOLD_ANCHOR_INFO = "";
    /** user (issue 13): the personal settings' dictionary: no name in the tree, left empty (as above). */
    public static String SETTING_DIC_LIST = "";
    /** The save of the user's properties (the name the login label screen sends them under). */
    public static final String UPDATE_USER_SETTING = "mtop.youku.laifeng.base.user.info.update";
    /** user (issue 13): the mine tab's make-money entry: no name in the tree, left empty (as above). */
    public static String MAKE_MONEY_INFO = "";
    /** room screens (issue 9): the user card's set and cancel of a room host: no name in the tree, left empty (as above). */
    public static String API_SET_HOST = "";
    public static String API_CANCEL_HOST = "";
    /** in-room extras (issue 7): the voice room's mic shut-off (by the user, by the host), placard and chief panel: no name in the tree, left empty (as above). */
    public static String API_USER_SHUT_OFF = "";
    public static String API_HOST_SHUT_OFF = "";
    public static String API_VOICE_PLACARD = "";
    public static String API_VOICE_CHIEF_PANEL = "";
    /** live room (issue 6): the room's follow guide, Alipay / WeChat recharge orders, room ad, multi-send of a gift and the anchor's missions (status, expiry): no name in the tree, left empty (as above). */
    public static String ATTENTION_GUIDE_API = "";
    public static String ALIPAY_RECHARGE_API = "";
    public static String WECHAT_RECHARGE_API = "";
    public static String ROOM_AD_API = "";
    public static String MULTI_SEND_GIFT_API = "";
    public static String API_MISSION_STATUS = "";
    public static String API_EXPIRE_TIME = "";
}
