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
    public static final String USER_BASE_INFO = "mtop.youku.laifeng.base.user.baseinfo.get";
    public static final String USER_BASE_INFO_BY_YTIDS = "mtop.youku.laifeng.base.user.baseinfo.ytids.get";
    /** The own nickname (its change and the changes left), the private chat range and the gold anchor's information. */
    public static final String UPDATE_NICK_NAME = "mtop.youku.laifeng.base.user.nickname.update";
    public static final String NICK_NAME_QUOTA = "mtop.youku.laifeng.base.user.nickname.quota";
    public static final String API_GET_CHAT_RANGE = "mtop.youku.laifeng.base.user.chatrange.get";
    public static final String API_SET_CHAT_RANGE = "mtop.youku.laifeng.base.user.chatrange.set";
    public static final String API_GOLD_ANCHOR_INFO = "mtop.youku.laifeng.anchor.gold.info.get";
    /** The personal settings' dictionary. */
    public static final String SETTING_DIC_LIST = "mtop.youku.laifeng.base.setting.dic.list";
    /** The save of the user's properties (the name the login label screen sends them under). */
    public static final String UPDATE_USER_SETTING = "mtop.youku.laifeng.base.user.info.update";
    /** The mine tab's make-money entry. */
    public static final String MAKE_MONEY_INFO = "mtop.youku.laifeng.base.makemoney.info.get";
    /** The user card's set and cancel of a room host. */
    public static final String API_SET_HOST = "mtop.youku.laifeng.live.auth.host.set";
    public static final String API_CANCEL_HOST = "mtop.youku.laifeng.live.auth.host.cancel";
    /** The voice room's mic shut-off (by the user, by the host), placard and chief panel. */
    public static final String API_USER_SHUT_OFF = "mtop.youku.laifeng.live.center.audio.user.shutoff";
    public static final String API_HOST_SHUT_OFF = "mtop.youku.laifeng.live.center.audio.host.shutoff";
    public static final String API_VOICE_PLACARD = "mtop.youku.laifeng.live.center.audio.placard.modify";
    public static final String API_VOICE_CHIEF_PANEL = "mtop.youku.laifeng.live.center.audio.chiefpanel.get";
    /** The room's follow guide, Alipay / WeChat recharge orders, room ad, multi-send of a gift and the anchor's missions (status, expiry). */
    public static final String ATTENTION_GUIDE_API = "mtop.youku.laifeng.live.attention.guide.get";
    public static final String ALIPAY_RECHARGE_API = "mtop.youku.laifeng.cashier.charge.alipay";
    public static final String WECHAT_RECHARGE_API = "mtop.youku.laifeng.cashier.charge.wechat";
    public static final String ROOM_AD_API = "mtop.youku.laifeng.live.room.ad.get";
    public static final String MULTI_SEND_GIFT_API = "mtop.youku.laifeng.live.gift.multi.send";
    public static final String API_MISSION_STATUS = "mtop.youku.laifeng.live.mission.status.get";
    public static final String API_EXPIRE_TIME = "mtop.youku.laifeng.live.mission.expiretime.get";
}
