/*
 * Keeps the client's table of server endpoint URLs as mutable string fields on one lazily created
 * shared object, each built by joining a scheme picked once at class load, the host held in the
 * static BASE, and a path. getInstance constructs the object, which runs the field initializers
 * against the current BASE, then fills user_block_servicetips through init before making the
 * object visible. setBASE moves the table to another host at run time: it writes BASE, has
 * notifyChange rebuild the host-based fields, then reruns init so the list copies the new strings.
 * Some paths are String.format patterns, and a few fields name fixed hosts that a host switch
 * leaves as they are.
 */
package com.youku.laifeng.baselib.support.data;

import android.util.Log;

import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;

/**
 * getInstance hands out one shared object, but the constructor is public, so other objects can be
 * made; such an object has every field built from the BASE of its construction moment, while its
 * user_block_servicetips stays empty, because init is private and only getInstance and setBASE
 * reach it.
 */
public class RestAPI {

    /**
     * Evaluated once when the class is loaded: SettingConfig.isHttp() returning true gives plain
     * http, otherwise https. notifyChange reads this field again but never asks SettingConfig, so
     * a later change of that setting is not seen by this class. Because notifyChange concatenates
     * it afresh, a new value written to this public static field and followed by setBASE would
     * flow into the rebuilt fields.
     */
    public static String PROTOCOL_HEAD = SettingConfig.isHttp() ? "http://" : "https://";
    // 请求服务器BASE HOST地址
    public static String BASE = "api.garbeto.com";

    /**
     * volatile so that a thread passing the unlocked null check in getInstance also sees the
     * object's fields and its filled list as they were written before publication; without it the
     * double-checked locking there could hand out a partly built object.
     */
    private static volatile RestAPI instance;
    /**
     * Instance-level tag for the MyLog line in setBASE; getInstance logs with android.util.Log
     * under its own literal tag instead.
     */
    private final String TAG = "RestAPI";

    /**
     * userblock时提示的后台接口
     */
    public ArrayList<String> user_block_servicetips = new ArrayList<>();

    /**
     * Empty body: by the time it runs, Java has already executed every instance field initializer
     * in declaration order, each reading the static BASE and PROTOCOL_HEAD as they stand at that
     * moment, and user_block_servicetips is a fresh empty list.
     */
    public RestAPI() {

    }

    /**
     * Starts false and is overwritten by setBASE with the caller's flag on the same call that
     * switches the host, so the two are always changed together within that method.
     */
    public boolean IS_DEBUG = false;

    /**
     * Reads the static host, so any instance returns the same value: whatever was last written to
     * BASE, by setBASE or directly, or the initial default if nothing has written it.
     */
    public String getBASE() {
        return BASE;
    }

    /**
     * Moves the endpoint table to a new host in three ordered steps and then logs. Nothing
     * validates the argument: an empty string is concatenated as is, leaving the scheme directly
     * followed by the path, and a null becomes the four letters null inside each rebuilt URL,
     * since Java string concatenation turns a null reference into that text.
     */
    public void setBASE(String BASE,boolean isDebugmode) {
        // Written through the class name because BASE is static and the parameter of the same name
        // shadows it; a bare BASE on the left here would only reassign the argument.
        RestAPI.BASE = BASE;
        this.IS_DEBUG = isDebugmode;
        // Has to follow the host write above: every line in notifyChange reads RestAPI.BASE, so
        // running it first would rebuild the fields with the old host and leave them stale.
        this.notifyChange();
        // Runs init on the object held in the static instance field, not on this, so the list that
        // is refreshed is the singleton's. It comes after notifyChange because init copies the
        // current field strings into the list; called earlier it would store the old-host URLs
        // again.
        instance.init();
        // Logs the host read back from the static field, after the rebuild, so the message shows
        // the value the fields were just built from.
        MyLog.d(TAG, "setBASE:" + RestAPI.BASE);
    }

    /**
     * Like every host-based field, it is a snapshot taken when the object is constructed: the
     * scheme, then BASE, then /v1/login. Writing BASE alone does not change this string; it
     * changes only when notifyChange assigns it again.
     */
    public String LOGIN_POST = PROTOCOL_HEAD + BASE + "/v1/login";
    /**
     * The v2 login path sits beside the v1 field rather than replacing it; both are rebuilt by
     * notifyChange, the v1 one at the top of its body and this one near the end.
     */
    public String LOGIN_POST_V2 = PROTOCOL_HEAD + BASE + "/v2/login";
    /**
     * Uses the same path as LF_CAPTCHA_GET_FOR_ANTI_RUBBISH further down, so after construction
     * and after each notifyChange the two fields hold equal strings.
     */
    public String LOGIN_CAPTCHA_GET = PROTOCOL_HEAD + BASE + "/v1/captcha/get";
    /**
     * Rebuilt third in notifyChange, right after the captcha field; its position there has no
     * effect because each line there reads only PROTOCOL_HEAD and BASE.
     */
    public String TOKEN_EXCHANGE_YKTK_POST = PROTOCOL_HEAD + BASE + "/passport/tokenExchangeYktk";
    /** The older library's token of a client that has none yet (token, secretKey, yktk). */
    public String LOGIN_CUSTOM_TOKEN_GET = PROTOCOL_HEAD + BASE + "/v1/token/tr";
    /**
     * Versioned v2 path; the field name carries no version, so the path segment is the only place
     * the version shows.
     */
    public String LF_GET_USER_DATA_WITH_TAB = PROTOCOL_HEAD + BASE + "/v2/user/get";
    /**
     * The path has no version segment of its own, unlike most fields around it, and is rebuilt
     * from the same scheme and host as the rest.
     */
    public String LF_GET_ABTEST_VERSION = PROTOCOL_HEAD + BASE + "/app/rec/utdid/abtest";

    /**
     * A plain GET path with no format slot, so callers can use the string as built without
     * String.format.
     */
    public String ROOM_INFO_GET = PROTOCOL_HEAD + BASE + "/v1/room/get";

    /**
     * One of the strings init copies into user_block_servicetips, together with the v2 stream path
     * below. The list stores the value, not the field, so after a host switch it holds the new
     * string only once init has run again, which setBASE does.
     */
    public String ROOM_STREAM_GET = PROTOCOL_HEAD + BASE + "/v1/stream/get";

    /**
     * Also copied into user_block_servicetips by init, right after the v1 stream path; the two
     * differ only in the version segment, v1 against v2.
     */
    public String ROOM_STREAM_V2_GET = PROTOCOL_HEAD + BASE + "/v2/stream/get";

    /**
     * Rebuilt by notifyChange in the same order as declared here, though order there is irrelevant
     * because no line there reads another field except the notify group.
     */
    public String CHAT_SEND_POST = PROTOCOL_HEAD + BASE + "/v1/chat/send";

    /**
     * Payment-related path built from the shared host, so a host switch through setBASE moves it
     * along with the others.
     */
    public String CHARGE_ALPAY_POST = PROTOCOL_HEAD + BASE + "/v1/alipay/recharge";

    public String CHARGE_WX_POST = PROTOCOL_HEAD + BASE + "/v1/wechat/recharge";

    /**
     * The inquiry and products paths below it are separate fields, both rebuilt next to each other
     * in notifyChange.
     */
    public String CHARGE_XINGBI_INQUIRY = PROTOCOL_HEAD + BASE + "/v1/trade/inquiry";

    /**
     * The path contains android, which is fixed text sent to the server as written.
     */
    public String CHARGE_XINGBI_PRODUCTS_GET = PROTOCOL_HEAD + BASE + "/v1/android/products";

    public String CHAT_SEND_HORN_POST = PROTOCOL_HEAD + BASE + "/v1/horn/send";
    // 表情URL
    public String CHAT_EXPR_GET = PROTOCOL_HEAD + BASE + "/v1/expr/get";

    /**
     * v2 gift listing, while the send path two fields down stays at v1; the versions are per
     * field, not per feature.
     */
    public String CHAT_GIFT_GET = PROTOCOL_HEAD + BASE + "/v2/gift/get";

    public String CHAT_GIFT_SIGN_GET = PROTOCOL_HEAD + BASE + "/v2/gift/sign";

    /**
     * POST endpoint for sending, rebuilt right after the v2 sign path in notifyChange.
     */
    public String CHAT_GIFT_SEND_POST = PROTOCOL_HEAD + BASE + "/v1/gift/send";

    public String LOGIN_THIRD_QQ = PROTOCOL_HEAD + BASE + "/v1/login/qq";

    public String LOGIN_THIRD_SINAWEIBO = PROTOCOL_HEAD + BASE + "/v1/login/wb";

    public String REGISTER_CHECK_EMAIL = PROTOCOL_HEAD + BASE + "/v1/check/email";

    public String REGISTER_CHECK_NICKNAME = PROTOCOL_HEAD + BASE + "/v1/check/nickName";

    public String REGISTER_REGISTER = PROTOCOL_HEAD + BASE + "/v1/register";

    public String ATTENTION_ATT_POST = PROTOCOL_HEAD + BASE + "/v1/attention/att";

    public String ATTENTION_CANCEL_POST = PROTOCOL_HEAD + BASE + "/v1/attention/cancel";
    public String ANDROID_PUSH_POST = PROTOCOL_HEAD + BASE + "/v1/android-push/register";

    /**
     * The v1 showing path; a v3 variant follows as its own field, and notifyChange rebuilds the
     * two far apart, v1 early and v3 after the phone-register group.
     */
    public String RECOMMEND_DATA_GET = PROTOCOL_HEAD + BASE + "/v1/showing";

    /**
     * Kept next to the v1 path here, but in notifyChange it is reassigned later, after
     * LF_HOME_TAB1_CATEGORY; order there has no effect on the result.
     */
    public String RECOMMEND_DATA_GET_V3 = PROTOCOL_HEAD + BASE + "/v3/showing";

    public String RECOMMEND_CHANGEDATA_GET = PROTOCOL_HEAD + BASE + "/v1/showing/rec-change";

    /**
     * v1 of my anchors; LF_GET_MY_ANCHORS_LIST holds the v2 path as a separate field, so switching
     * versions means reading the other field.
     */
    public String GET_MY_ANCHORS_LIST_GET = PROTOCOL_HEAD + BASE + "/v1/my/anchors";

    public String FOUND_DATA_GET = PROTOCOL_HEAD + BASE + "/v1/find/get";

    public String FOUND_CHANGEDATA_GET = PROTOCOL_HEAD + BASE + "/v1/find/rec-change";

    public String TIMELINE_DATA_GET = PROTOCOL_HEAD + BASE + "/v1/coming/get";

    public String FORESHOW_DATA_GET = PROTOCOL_HEAD + BASE + "/v2/coming/get";

    public String MODIFY_NICKNAME_POST = PROTOCOL_HEAD + BASE + "/v1/user/change_name";

    public String MODIFY_GENDER_POST = PROTOCOL_HEAD + BASE + "/v1/user/set_gender";

    public String MODIFY_BIRTHDAY_POST = PROTOCOL_HEAD + BASE + "/v1/user/set_birth";

    public String MODIFY_CITY_POST = PROTOCOL_HEAD + BASE + "/v1/user/set_city";

    public String MODIFY_FACE_ICON_POST = PROTOCOL_HEAD + BASE + "/v1/user/up_head_photo";

    public String USER_STAR_GET = PROTOCOL_HEAD + BASE + "/v1/star/get";

    public String USER_SEND_STAR_POST = PROTOCOL_HEAD + BASE + "/v1/star/send";

    /**
     * A String.format pattern, not a ready URL: the %s slot is a middle path segment. Formatting
     * it with 123 yields the scheme and host followed by /room/123/show_status/v1; used
     * unformatted, the literal %s would be sent.
     */
    public String ROOM_SHOW_STATUS = PROTOCOL_HEAD + BASE + "/room/%s/show_status/v1";

    /**
     * The first entry init adds to user_block_servicetips.
     */
    public String CHECK_UPDATE_GET = PROTOCOL_HEAD + BASE + "/v1/android/check";

    /**
     * Names its own fixed host instead of BASE; notifyChange reassigns it to the same text, so a
     * host switch leaves it pointing where it did and only the scheme is shared with the rest.
     */
    public String GET_NEW_VERSION_INFO = PROTOCOL_HEAD + "package.garbeto.com/api/android/update";

    /**
     * Format pattern with one %s room segment between v2/room/ and /patron; the two ranking fields
     * below follow the same shape under v1.
     */
    public String PATRON_DATA_GET = PROTOCOL_HEAD + BASE + "/v2/room/%s/patron";

    public String SCREEN_RANKING_GET = PROTOCOL_HEAD + BASE + "/v1/room/%s/screen_ranking";

    /**
     * Same slot layout as SCREEN_RANKING_GET above; formatting with 55 gives
     * /v1/room/55/all_ranking after the host.
     */
    public String SCREEN_ALL_RANKING_GET = PROTOCOL_HEAD + BASE + "/v1/room/%s/all_ranking";

    public String FOUND_ANCHOR_GET = PROTOCOL_HEAD + BASE + "/v1/anchor/square";

    /**
     * v1 of the visit history path; v2 and v3 variants are separate fields further down, and each
     * is rebuilt on its own line in notifyChange.
     */
    public String USER_WATCH_RECORD_GET = PROTOCOL_HEAD + BASE + "/v1/user/visit_history";

    public String USER_CONTRIBUTION_RANK_GET = PROTOCOL_HEAD + BASE + "/v1/user/contri";

    public String USER_VOTE_LIST_GET = PROTOCOL_HEAD + BASE + "/v1/vote/list_cons";

    public String USER_VOTE_OPTIONS_GET = PROTOCOL_HEAD + BASE + "/v1/vote/list_options";

    public String USER_VOTE_POST = PROTOCOL_HEAD + BASE + "/v1/vote/do";

    public String VISIT_RANK_FANS_GET = PROTOCOL_HEAD + BASE + "/v1/rank/fans";

    public String VISIT_RANK_STAR_GET = PROTOCOL_HEAD + BASE + "/v1/rank/star";

    public String VISIT_SEARCH_GET = PROTOCOL_HEAD + BASE + "/search/all/v6";

    public String VISIT_SEARCH_ANCHOR_GET = PROTOCOL_HEAD + BASE + "/search/anchor/v7";

    public String GIFT_SHOW_RESOURCES_GET = PROTOCOL_HEAD + BASE + "/v2/gift/webp_resources";

    /**
     * Copied into user_block_servicetips by init, as its fifth entry.
     */
    public String ADVERTSPLASH = PROTOCOL_HEAD + BASE + "/v1/start/ads";

    public String USER_LEVEL_GET = PROTOCOL_HEAD + BASE + "/v3/level/user";

    public String ANCHOR_LEVEL_GET = PROTOCOL_HEAD + BASE + "/v3/level/anchor";

    /**
     * Fixed host built once at construction: notifyChange has no line for this field, so it keeps
     * the scheme and host it got when the object was made, whatever setBASE later sets.
     */
    public String HELP_PAGE_URL = PROTOCOL_HEAD + "www.garbeto.com/help/help-center/m";

    /**
     * Same as HELP_PAGE_URL: a fixed-host page built only at construction and absent from
     * notifyChange.
     */
    public String HELP_COMMUNITY_URL = PROTOCOL_HEAD + "www.garbeto.com/help/shequ-help/m";

    public String GARBETO_BIG_BOMB_GET = PROTOCOL_HEAD + BASE + "/v1/coming/bigbom_items";

    public String CHECK_IS_ATTENTION = PROTOCOL_HEAD + BASE + "/v1/attention/check";

    /**
     * Rebuilt in notifyChange among the attention and patron lines; its path has no version
     * segment after v1.
     */
    public String REPORT_ACTIVITY_RESUME = PROTOCOL_HEAD + BASE + "/v1/tj_a";

    public String BUY_GUARD = PROTOCOL_HEAD + BASE + "/v1/room/patronsaint/buy";

    public String BUY_GUARD_NOTIFICATION = PROTOCOL_HEAD + BASE + "/v1/room/patronsaint/prompt";

    public String ENTER_FANS_WALL = PROTOCOL_HEAD + BASE + "/v1/fw/enter";

    /**
     * v1 check-in; LF_DYNAMIC_WALL_SIGN holds the v2 check-in path, and /v1/fw/check_in/detail and
     * /v1/fw/check_in/all extend this path as separate fields.
     */
    public String FANSWALL_SIGN = PROTOCOL_HEAD + BASE + "/v1/fw/check_in";

    public String FANS_WALL_GUIDE = PROTOCOL_HEAD + BASE + "/v1/fw/prompt_info";

    public String FANS_WALL_PARISE_POST = PROTOCOL_HEAD + BASE + "/v1/fw/pub_like";

    public String FANS_WALL_COMMENT_POST = PROTOCOL_HEAD + BASE + "/v1/fw/pub_com";

    /**
     * The fans-wall group under /v1/fw shares one prefix; each is still a full URL of its own and
     * is rebuilt individually in notifyChange.
     */
    public String FANS_WALL_SCAN_COMMENTS = PROTOCOL_HEAD + BASE + "/v1/fw/scan_comments";

    public String FANS_WALL_DEL_FEED = PROTOCOL_HEAD + BASE + "/v1/fw/del_f";

    public String FANS_WALL_DEL_FEED_COMMANT = PROTOCOL_HEAD + BASE + "/v1/fw/del_c";

    public String FANS_WALL_KICK_OUT = PROTOCOL_HEAD + BASE + "/v1/fw/kick_out";

    public String ANCHOR_EVALUATE_LIST_GET = PROTOCOL_HEAD + BASE + "/v1/impression/has_right";

    public String ADD_ANCHOR_EVALUATE_POST = PROTOCOL_HEAD + BASE + "/v1/impression/do";

    /**
     * Rebuilt in notifyChange between the evaluate and hang-up lines, keeping the same path text.
     */
    public String LIVE_RECOMMEND_ROOMS = PROTOCOL_HEAD + BASE + "/v1/room/recom";

    public String ANCHOR_ROOM_HANG_UP_POST = PROTOCOL_HEAD + BASE + "/v1/room/pending";

    /**
     * The UGC publish group: text, single picture upload, finished and mood are four independent
     * fields; a v2 text path exists as LF_UGC_PUB_WORD_POST_V2.
     */
    public String UGC_PUB_WORD_POST = PROTOCOL_HEAD + BASE + "/v1/fw/send/pic_text";

    public String UGC_PUB_PICTURE_POST = PROTOCOL_HEAD + BASE + "/v1/fw/single_upload";

    /**
     * Rebuilt right after the single-upload path in notifyChange, so both follow a host switch
     * together.
     */
    public String UGC_PUB_WORDPICTURE_FINISHED_POST = PROTOCOL_HEAD + BASE + "/v1/fw/pic_text_finished";

    public String UGC_PUB_MOOD_POST = PROTOCOL_HEAD + BASE + "/v1/fw/send/mood";

    public String RECOMMEND_NEW_INSTALL_CUSTOMER = PROTOCOL_HEAD + BASE + "/v1/room/exchange";

    /**
     * Fixed host page with no line in notifyChange, so it keeps its construction-time value across
     * setBASE.
     */
    public String LF_PAGE_AGREEMENT = PROTOCOL_HEAD + "www.garbeto.com/user/agreement/m";

    /**
     * The phone-register captcha path is v2 while the register path below is v1, and a v2 register
     * path follows as its own field.
     */
    public String LF_REGISTER_PHONE_GET_CAPTCHA = PROTOCOL_HEAD + BASE + "/v2/register/m_v";

    public String LF_GET_PWD_CAPTCHA = PROTOCOL_HEAD + BASE + "/v2/register/m_r_v";

    /**
     * v1 phone register; the v2 field right after it is rebuilt separately, near the v2 login line
     * at the end of notifyChange.
     */
    public String LF_REGISTER_PHONE = PROTOCOL_HEAD + BASE + "/v1/register/m";

    /**
     * Rebuilt in notifyChange together with LOGIN_POST_V2, not next to the v1 register line.
     */
    public String LF_REGISTER_PHONE_v2 = PROTOCOL_HEAD + BASE + "/v2/register/m";

    public String LF_RESET_USER_PASSWORD = PROTOCOL_HEAD + BASE + "/v1/pwd/reset";

    /**
     * v1 of the category scan; LF_HOME_TAB_CATEGORY holds the v4 form of the same path.
     */
    public String LF_HOME_TAB1_CATEGORY = PROTOCOL_HEAD + BASE + "/v1/catagory_anchors/scan";

    /**
     * Copied into user_block_servicetips by init, as its fourth entry.
     */
    public String PACKAGE_GET = PROTOCOL_HEAD + BASE + "/v1/pack/get";

    /**
     * Rebuilt in notifyChange after the channel-management block rather than next to PACKAGE_GET;
     * the result is the same either way.
     */
    public String SEND_PACKAGE_POST = PROTOCOL_HEAD + BASE + "/v1/pack/use";

    public String LF_CHANNEL_MANAGMENT_GET_USER_STATUS = PROTOCOL_HEAD + BASE + "/v1/room/user_status";

    public String LF_CHANNEL_MANAGMENT_UNKICK_OUT = PROTOCOL_HEAD + BASE + "/v1/room/unkick_out";

    /**
     * The channel-management group lives under /v1/room; an up_mg2 variant of the manager upgrade
     * is declared later as LF_CHANNEL_MANAGMENT_UP_MG_V2.
     */
    public String LF_CHANNEL_MANAGMENT_KICK_OUT = PROTOCOL_HEAD + BASE + "/v1/room/kick_out";

    public String LF_CHANNEL_MANAGMENT_UNBAN_SPEAK = PROTOCOL_HEAD + BASE + "/v1/room/unban_speak";

    public String LF_CHANNEL_MANAGMENT_BAN_SPEAK = PROTOCOL_HEAD + BASE + "/v1/room/ban_speak";

    public String LF_CHANNEL_MANAGMENT_DEG_MG = PROTOCOL_HEAD + BASE + "/v1/room/deg_mg";

    public String LF_CHANNEL_MANAGMENT_UP_MG = PROTOCOL_HEAD + BASE + "/v1/room/up_mg";

    public String LF_CHANNEL_MANAGMENT_GLOBAL_KICK_OUT = PROTOCOL_HEAD + BASE + "/v1/room/global_kick_out";

    /**
     * Rebuilt in notifyChange after LF_POD_CAST_SET_FORESHOW_TIME instead of with the rest of its
     * group.
     */
    public String LF_CHANNEL_MANAGMENT_CURRENT_LOGIN_USER_ROLES_RIGHTS = PROTOCOL_HEAD + BASE + "/v1/room/roles_rights";

    /**
     * The v2 counterpart of GET_MY_ANCHORS_LIST_GET; both fields exist and are rebuilt
     * independently.
     */
    public String LF_GET_MY_ANCHORS_LIST = PROTOCOL_HEAD + BASE + "/v2/my/anchors";

    public String LF_GET_MY_VISIT_HISTORY = PROTOCOL_HEAD + BASE + "/v2/user/visit_history";

    public String LF_POD_CAST_GET_DATA = PROTOCOL_HEAD + BASE + "/v1/mine/get_a";

    /**
     * Fixed host page that notifyChange never reassigns, so it stays at its construction-time
     * value.
     */
    public String LF_POD_CAST_LEVEL_WEB_PAGE = PROTOCOL_HEAD + "www.garbeto.com/m/help/anchor-level";

    public String LF_POD_CAST_SET_FORESHOW_TIME = PROTOCOL_HEAD + BASE + "/v1/room/foreshow/set_next";

    public String LF_BIND_PHONE_GET_CAPTCHA = PROTOCOL_HEAD + BASE + "/v1/mobile/bind_captcha";

    public String LF_BIND_PHONE = PROTOCOL_HEAD + BASE + "/v1/mobile/bind";

    /**
     * Start and stop of a live session are two fields with parallel paths, rebuilt one after the
     * other in notifyChange.
     */
    public String LF_SOPCAST_START_POST = PROTOCOL_HEAD + BASE + "/v1/live/start";

    public String LF_SOPCAST_STOP_POST = PROTOCOL_HEAD + BASE + "/v1/live/stop";

    /**
     * The square feed and my-attention feed are siblings under /v1/square; only the latter is
     * copied into user_block_servicetips.
     */
    public String LF_SQUARE_DYNAMIC = PROTOCOL_HEAD + BASE + "/v1/square/feed";

    /**
     * Copied into user_block_servicetips by init; LF_SVROOM_SPONSOR_URL holds the v2 sponsor path
     * as a separate field.
     */
    public String LF_DYNAMIC_SPONSOR = PROTOCOL_HEAD + BASE + "/v1/sponsor";

    public String LF_DYNAMIC_SPONSOR_PRICE = PROTOCOL_HEAD + BASE + "/v1/sponsor/pr";

    /**
     * Copied into user_block_servicetips by init, as its sixth entry.
     */
    public String LF_MY_ATTENTATION_DYNAMIC_GET = PROTOCOL_HEAD + BASE + "/v1/square/my_as_feed";

    public String LF_MY_ROLES_AND_RIGHTS = PROTOCOL_HEAD + BASE + "/v1/fw/roles";

    public String LF_DYNAMIC_DETAIL_GET = PROTOCOL_HEAD + BASE + "/v1/fw/all_comments";

    public String LF_FOUND_WEEK_START_DETAIL = PROTOCOL_HEAD + BASE + "/v1/rank/gift-week-star";

    public String LF_FOUND_ALL_ACHIEVEMENT = PROTOCOL_HEAD + BASE + "/v1/mission/user";

    public String LF_FOUND_TAKE_REWARD = PROTOCOL_HEAD + BASE + "/v1/mission/take_reward";

    public String LF_MISSION_CONFIG = PROTOCOL_HEAD + BASE + "/v1/mission/conf";

    public String LF_DISCOVERY_GET = PROTOCOL_HEAD + BASE + "/v2/find";

    public String LF_NOTIFY_CLIENT = PROTOCOL_HEAD + BASE + "/v1/notify-client";

    public String LF_MY_ACHIEVEMENT_HISTORY = PROTOCOL_HEAD + BASE + "/v1/mission/history";

    /**
     * Copied into user_block_servicetips by init. LF_SHOW_PEOPLE_ACTIVE_V1 is built from the same
     * path, so the two fields hold equal strings after construction and after each rebuild.
     */
    public String LF_ROOM_ADS = PROTOCOL_HEAD + BASE + "/v1/room/ads";

    public String LF_MISSION_CHECK_SIGN_IN_INFO = PROTOCOL_HEAD + BASE + "/v1/mission/checkin_info";

    public String LF_MISSION_SIGN_IN = PROTOCOL_HEAD + BASE + "/v1/mission/checkin";

    public String LOGIN_THIRD_WX = PROTOCOL_HEAD + BASE + "/v1/login/wechat";

    /**
     * The /v1/fw/msg group shares a prefix but, unlike the notify group, each field is written out
     * in full rather than derived from a base field.
     */
    public String LF_INIT_MESSAGE_CUROSR = PROTOCOL_HEAD + BASE + "/v1/fw/msg/cursor";

    public String LF_NEW_DY_MESSAGE = PROTOCOL_HEAD + BASE + "/v1/fw/msg/news";

    /**
     * Path text including up_read is sent to the server exactly as written.
     */
    public String LF_UPDATE_DY_MESSAGE_READED = PROTOCOL_HEAD + BASE + "/v1/fw/msg/up_read";

    public String LF_UPDATE_DY_MESSAGE_HISTORY = PROTOCOL_HEAD + BASE + "/v1/fw/msg/history";

    public String LF_DYNAMIC_FEED_DETAIL = PROTOCOL_HEAD + BASE + "/v1/fw/feed_detail";

    public String LF_DYNAMIC_LIKE_LIST = PROTOCOL_HEAD + BASE + "/v1/fw/scan_likes";

    public String LF_DYNAMIC_SPONSOR_LIST = PROTOCOL_HEAD + BASE + "/v1/fw/scan_sponsor";

    public String LF_DYNAMIC_SPONSOR_ACKNOWLEDGE = PROTOCOL_HEAD + BASE + "/v1/fw/sponsor_back";

    /**
     * v1 config path; LF_PATRONSAINT_PRICE_CONFIG_GET_NEW uses a different, unversioned path.
     */
    public String LF_PATRONSAINT_PRICE_CONFIG_GET = PROTOCOL_HEAD + BASE + "/v1/patronsaint/config/get";

    /**
     * Unversioned path under /room, built from the same host.
     */
    public String LF_PATRONSAINT_PRICE_CONFIG_GET_NEW = PROTOCOL_HEAD + BASE + "/room/ps/price";

    public String LF_ROOM_PATRONSAINT_BUY = PROTOCOL_HEAD + BASE + "/v2/room/patronsaint/buy";

    /**
     * Ends in /buy/v2 on top of the v2 prefix, so the version appears twice in the path.
     */
    public String LF_ROOM_PATRONSAINT_BUY_V2 = PROTOCOL_HEAD + BASE + "/v2/room/patronsaint/buy/v2";

    /**
     * "举报主播"
     */
    public String LF_ANCHORREPORT_GET = PROTOCOL_HEAD + BASE + "/v2/report/get";

    /**
     * Base for the six notify fields below, which are built by appending to this field's value. It
     * must stay declared above them: Java runs instance initializers in textual order, and
     * referring to it by simple name from an earlier declaration is a compile error.
     */
    public String LF_NOTIFY_MSG = PROTOCOL_HEAD + BASE + "/v1/notify/msg";

    /**
     * Derived from LF_NOTIFY_MSG instead of from BASE directly; with the notify base path this
     * gives /v1/notify/msg/cursor/get after the host.
     */
    public String LF_NOTIFY_INIT_CURSOR = LF_NOTIFY_MSG + "/cursor/get";

    /**
     * Appends /get to the notify base, giving /v1/notify/msg/get after the host; init copies this
     * value into user_block_servicetips.
     */
    public String LF_NOTIFY_GET_NEW_MESSAGE = LF_NOTIFY_MSG + "/get";

    public String LF_NOTIFY_UPDATE_READED = LF_NOTIFY_MSG + "/cursor/update";

    public String LF_NOTIFY_GET_HISTORY = LF_NOTIFY_MSG + "/history";

    public String LF_NOTIFY_DELETE_HISTORY = LF_NOTIFY_MSG + "/deleteHistory";

    /**
     * Last of the derived notify fields; /deleteBatch on the notify base gives
     * /v1/notify/msg/deleteBatch.
     */
    public String LF_NOTIFY_DELETE = LF_NOTIFY_MSG + "/deleteBatch";

    /**
     * Sits under /v1/fw/msg, not under the notify base, so it is built from BASE directly.
     */
    public String LF_DYNAMIC_DELETE = PROTOCOL_HEAD + BASE + "/v1/fw/msg/delete";

    public String LF_GET_GOLD_MASTER_MEDAL = PROTOCOL_HEAD + BASE + "/v1/gold/medal/conf";

    public String LF_GET_ACTIVE_MEDAL = PROTOCOL_HEAD + BASE + "/v1/active/medal/conf";

    public String LF_GET_GOLD_TOP = PROTOCOL_HEAD + BASE + "/v1/gold/top";

    public String LF_GET_ACTIVE_TOP = PROTOCOL_HEAD + BASE + "/v1/active/top";

    public String LF_CONTENT_LIVE_GET_ATTENTION = PROTOCOL_HEAD + BASE + "/v4/show/attention";

    public String LF_GET_SIGN_CALENDAR = PROTOCOL_HEAD + BASE + "/v1/fw/check_in/detail";

    public String LF_CONTENT_LIVE_GET_HOT = PROTOCOL_HEAD + BASE + "/v4/show/hot";
    public String LF_CONTENT_LIVE_CITY_WIDE = PROTOCOL_HEAD + BASE + "/v4/show/citywide";

    public String LF_CONTENT_LIVE_GET_HOT_RECOMMEND = PROTOCOL_HEAD + BASE + "/v4/show/hot/square";

    /**
     * v2 check-in path; /v1/fw/check_in/all two fields down is copied into user_block_servicetips,
     * this one is not.
     */
    public String LF_DYNAMIC_WALL_SIGN = PROTOCOL_HEAD + BASE + "/v2/fw/check_in";

    public String LF_DYNAMIC_AFTER_SIGN = PROTOCOL_HEAD + BASE + "/v1/fw/check_in/all";

    public String LF_HOME_LIVE_SHOW_INDEX = PROTOCOL_HEAD + BASE + "/v4/show/index";

    public String LF_CONTENT_LIVE_GET_CHANNEL = PROTOCOL_HEAD + BASE + "/v4/show/channel";

    /**
     * v4 of the category scan whose v1 form is LF_HOME_TAB1_CATEGORY.
     */
    public String LF_HOME_TAB_CATEGORY = PROTOCOL_HEAD + BASE + "/v4/catagory_anchors/scan";

    /**
     * The two card paths below share /v2/card and are rebuilt next to each other in notifyChange.
     */
    public String LF_USER_ROOM_INFO = PROTOCOL_HEAD + BASE + "/v2/card/get";

    public String LF_STAR_ROOM_INFO = PROTOCOL_HEAD + BASE + "/v2/card/multisend";

    public String LF_GET_ALL_MEDAL = PROTOCOL_HEAD + BASE + "/v3/medal/list";

    public String LF_SHOW_HOUSE_GET_CONSUME_TOTAL_RANK = PROTOCOL_HEAD + BASE + "/v1/room/rank/consume";

    public String LF_LIVE_HOUSE_GET_CONSUME_TOTAL_RANK = PROTOCOL_HEAD + BASE + "/v1/lh/multi/fansHistoryRank";

    public String LF_LIVE_HOUSE_GET_CONSUME_THIS_RANK = PROTOCOL_HEAD + BASE + "/v1/lh/multi/fansRank";

    public String LF_LIVE_HOUSE_GET_ANCHOR_THIS_RANK = PROTOCOL_HEAD + BASE + "/v1/lh/multi/anchorsRank";

    /**
     * Separate field for the up_mg2 path; the v1 up_mg field remains as
     * LF_CHANNEL_MANAGMENT_UP_MG.
     */
    public String LF_CHANNEL_MANAGMENT_UP_MG_V2 = PROTOCOL_HEAD + BASE + "/v1/room/up_mg2";

    public String LF_LIVE_ROOM_DYNAMIC_PICS = PROTOCOL_HEAD + BASE + "/v1/fw/fpics";

    public String LF_FOCUS_LIVING = PROTOCOL_HEAD + BASE + "/v1/anchors/getOnline";

    public String LF_ANCHOR_REPORT_GET_V3 = PROTOCOL_HEAD + BASE + "/v3/report/get";

    public String LF_LIVEHOUSE_ADS = PROTOCOL_HEAD + BASE + "/v1/lh/event/conf";
    public String LF_LIVEHOUSE_ADS_WEBVIEW = PROTOCOL_HEAD + BASE + "/v1/cross/redirect";

    public String LF_USER_DATA_GET = PROTOCOL_HEAD + BASE + "/v2/mine/get_u";

    /**
     * Copied into user_block_servicetips by init, as its thirteenth entry.
     */
    public String LF_MY_ATTENTION_GET = PROTOCOL_HEAD + BASE + "/v2/anchors/get";

    public String LF_MY_FANS_GET = PROTOCOL_HEAD + BASE + "/v1/fans/get";

    /**
     * Built from the same path as LF_ATTENTION_ATT_POST_V2, so the two fields hold equal strings
     * after construction and after each rebuild.
     */
    public String LF_ADD_ATTENTION_POST = PROTOCOL_HEAD + BASE + "/v2/attention/att";

    public String LF_CANCEL_ATTENTION_POST = PROTOCOL_HEAD + BASE + "/v2/attention/cancel";

    /**
     * Third visit history version; notifyChange reassigns it in the block after the attention
     * fields.
     */
    public String LF_GET_MY_VISIT_HISTORY_V3 = PROTOCOL_HEAD + BASE + "/v3/user/visit_history";

    /**
     * The path text is sent exactly as spelled; the total earnings path follows as a sibling under
     * /v1/earn.
     */
    public String LF_GET_EARN_YESTDAY = PROTOCOL_HEAD + BASE + "/v1/earn/yestoday";
    public String LF_GET_EARN_TOTAL = PROTOCOL_HEAD + BASE + "/v1/earn/total";

    public String LF_POST_SET_NEXT = PROTOCOL_HEAD + BASE + "/v2/room/foreshow/set_next";

    public String LF_POST_SET_SIGN = PROTOCOL_HEAD + BASE + "/v1/user/set_sign";

    // 约玩直播
    // 约玩主播房间
    public String LF_PEOPLE_ROOM_INFO = PROTOCOL_HEAD + BASE + "/v2/people/%1s/get_room_info";
    // 人人直播开直播
    public String LF_SOPCAST_PEOPLE_CHECK_PERMISSION = PROTOCOL_HEAD + BASE + "/v2/people/go_live";
    // 人人直播开播前预览
    public String LF_SOPCAST_PEOPLE_PREVIEW = PROTOCOL_HEAD + BASE + "/v2/people/preview";
    // 人人直播开始推流
    public String LF_SOPCAST_PEOPLE_START_LIVE = PROTOCOL_HEAD + BASE + "/v1/people/%1$s/start_live";
    // 人人直播结束推流
    public String LF_SOPCAST_PEOPLE_STOP_LIVE = PROTOCOL_HEAD + BASE + "/v1/people/%1$s/stop_live";
    // 人人直播获取直播数据
    public String LF_SOPCAST_PEOPLE_LIVE_INFO = PROTOCOL_HEAD + BASE + "/v1/people/%1$s/stat/info";
    // 主播开直播
    // 主播开播前权限检查
    public String LF_SOPCAST_ACTOR_CHECK_PERMISSION = PROTOCOL_HEAD + BASE + "/room/show/go_live/v3";
    // 主播开播前预览开直播
    public String LF_SOPCAST_ACTOR_PREVIEW = PROTOCOL_HEAD + BASE + "/v2/show/preview";
    // 主播开始推流
    public String LF_SOPCAST_ACTOR_START_LIVE = PROTOCOL_HEAD + BASE + "/v1/show/%1$s/start_live";
    // 主播结束推流
    public String LF_SOPCAST_ACTOR_STOP_LIVE = PROTOCOL_HEAD + BASE + "/v1/show/%1$s/stop_live";
    // 直播间数据统计
    public String LF_SOPCAST_LIVE_INFO = PROTOCOL_HEAD + BASE + "/room/%s/stat_info/v1";
    // 主播房间的观看者用户信息
    public String LF_ACTOR_ROOM_USER_INFO = PROTOCOL_HEAD + BASE + "/room/%s/get_user_info/v1";
    // 主播房间信息
    public String LF_ACTOR_ROOM_INFO = PROTOCOL_HEAD + BASE + "/room/%s/get_room_info/v2";
    // 主播热门房间排行榜
    public String LF_ACTOR_ROOM_HOT_LIST = PROTOCOL_HEAD + BASE + "/v3/show/get_hot_room";
    // 约玩热门房间排行榜
    public String LF_PEOPLE_ROOM_HOT_LIST = PROTOCOL_HEAD + BASE + "/v2/people/get_hot_room";
    // 主播人气榜
    public String LF_ACTOR_LIST_ACTIVE_ALL = PROTOCOL_HEAD + BASE + "/v2/show/%1s/top/active";
    // 主播壕气榜
    public String LF_ACTOR_LIST_GOLD_ALL = PROTOCOL_HEAD + BASE + "/v2/show/%1s/top/gold";
    // 主播周星榜
    public String LF_ACTOR_WEEK_ALL = PROTOCOL_HEAD + BASE + "/v2/show/%1s/top/week";
    // 主播点播榜
    public String LF_ACTOR_SCREEN_ALL = PROTOCOL_HEAD + BASE + "/v2/show/%1s/top/screen";

    /**
     * v2 of the picture-text publish; UGC_PUB_WORD_POST keeps the v1 path.
     */
    public String LF_UGC_PUB_WORD_POST_V2 = PROTOCOL_HEAD + BASE + "/v2/fw/send/pic_text";

    /**
     * v3 head photo upload; MODIFY_FACE_ICON_POST keeps the v1 path.
     */
    public String LF_UP_HEAD_PHOTO_V3 = PROTOCOL_HEAD + BASE + "/v3/user/up_head_photo";

    /**
     * A short path that other rec paths extend, such as /app/rec/get/v5; each is a separate field,
     * so none is built from this one.
     */
    public String LF_DISCOVERY_RECOMMAND = PROTOCOL_HEAD + BASE + "/app/rec";
    public String LF_DISCOVERY_NATIONAL_LIVE = PROTOCOL_HEAD + BASE + "/v4/find/peoplelive";
    public String LF_DISCOVERY_ANCHOR_LIVE = PROTOCOL_HEAD + BASE + "/v4/find/anchors";
    public String LF_DISCOVERY_VARIETY_SHOW = PROTOCOL_HEAD + BASE + "/v3/find/zy";

    public String LF_PEOPLELIVE_SHARE_SUCCESS = PROTOCOL_HEAD + BASE + "/v1/people/share";

    /**
     * Same string as LF_ADD_ATTENTION_POST after construction and after each rebuild, since both
     * use /v2/attention/att.
     */
    public String LF_ATTENTION_ATT_POST_V2 = PROTOCOL_HEAD + BASE + "/v2/attention/att";

    /**
     * Same path as LF_ROOM_ADS; only LF_ROOM_ADS is added to user_block_servicetips by name.
     */
    public String LF_SHOW_PEOPLE_ACTIVE_V1 = PROTOCOL_HEAD + BASE + "/v1/room/ads";

    /**
     * Fixed host with no line in notifyChange, so a host switch does not move it.
     */
    public String LF_SHAREBINDING_GET = PROTOCOL_HEAD + "cms.garbeto.com/cms/app/share_binding/get";

    public String LF_GOLBAL_GET = PROTOCOL_HEAD + BASE + "/v1/switch/biz/get";

    /**
     * Fixed host page left out of notifyChange; it ends with a slash, so text appended to it lands
     * as a further path segment.
     */
    public String LF_PEOPLE_LITTEL_COFFERS = PROTOCOL_HEAD + "www.garbeto.com/h5/app/peoplelive/pond_data/";

    public String LF_GET_USERID_BY_ROOMID = PROTOCOL_HEAD + BASE + "/v1/room/user";

    public String LF_POST_ROOM_REPORT = PROTOCOL_HEAD + BASE + "/v1/anchor/inform";

    public String LF_GET_SET_FANAUTH = PROTOCOL_HEAD + BASE + "/v1/user/set_fanauth";

    public String LF_RED_PACKAGE_SIGN = PROTOCOL_HEAD + BASE + "/v1/redpack/sign";

    public String LF_RED_PACKAGE_CONFIG = PROTOCOL_HEAD + BASE + "/v1/redpack/get";

    /**
     * Fixed host page, not reassigned by notifyChange; the popular-rank page below is the same.
     */
    public String LF_GET_WALLET_HOME_PAGE = PROTOCOL_HEAD + "m.garbeto.com/settlement/w-index";

    public String LF_GET_POPULAR_RANK_PAGE = PROTOCOL_HEAD + "m.garbeto.com/popular/rank/top";

    public String LF_POST_FAN_BLACK_ADD = PROTOCOL_HEAD + BASE + "/v1/fan/black/add";

    public String LF_POST_FAN_BLACK_DELETE = PROTOCOL_HEAD + BASE + "/v1/fan/black/delete";

    /**
     * The add, delete and list paths for the fan black list share /v1/fan/black and are rebuilt
     * together in notifyChange.
     */
    public String LF_POST_FAN_BLACK_LIST = PROTOCOL_HEAD + BASE + "/v1/fan/black/list";

    //降噪获取RSA
    public String LF_GET_MOBILE_NOICE_RSA = PROTOCOL_HEAD + BASE + "/v2/mobile/noice";

    //应用内活动列表接口
    public String LF_GET_APPLY_ACTIVITYS = PROTOCOL_HEAD + BASE + "/v1/activity/list";

    //多人直播房间信息接口
    public String LF_MULTI_BROADCAST_ROOM_INFO = PROTOCOL_HEAD + BASE + "/v2/livehouse/%1s/get_room_info";

    //多人直播数据统计
    public String LF_MULTI_BROADCAST_STAT_INFO = PROTOCOL_HEAD + BASE + "/v2/livehouse/%1s/get_stat_info";

    //多人直播排行榜
    public String LF_MULTI_BROADCAST_RANK = PROTOCOL_HEAD + "m.garbeto.com/livehouse/%1s/rank";
    //获取分享话题
    public String LF_GET_SHARE_TOPIC = PROTOCOL_HEAD + BASE + "/v2/share/topic/get";
    //获取上麦详情
    public String LF_GET_MULTI_ANCHORS = PROTOCOL_HEAD + BASE + "/v1/lh/multi/anchors";

    /**
     * 可申请多人直播主播列表
     */
    public String LF_GET_MULTI_ANCHOR_LIST = PROTOCOL_HEAD + BASE + "/v2/livehouse/anchors";

    /**
     * 获取回放可上麦主播列表
     */
    public String LF_GET_MULTI_ANCHOR_LIST_REPLAY = PROTOCOL_HEAD + BASE + "/replay/anchors/v1";


    //多人直播ADS

    public String LF_CONF = PROTOCOL_HEAD + BASE + "/v2/livehouse/event/conf";

    /**
     * %1s in Java's Formatter is a width of 1, not an argument index, so it takes the next
     * argument like %s but pads to one character. Formatting with 88 gives
     * /room/88/get_mic_info_v2; formatting with an empty string gives /room/ /get_mic_info_v2 with
     * a space.
     */
    public String LF_GET_MIC_INFO = PROTOCOL_HEAD + BASE + "/room/%1s/get_mic_info_v2";

    /**
     * Same %1s slot as LF_GET_MIC_INFO: one argument, padded to at least one character; with 42 it
     * gives /v1/replay/42/get_replay_info.
     */
    public String LF_GET_REPLAY_INFO = PROTOCOL_HEAD + BASE + "/v1/replay/%1s/get_replay_info";

    //回播列表的im接口
    public String LF_GET_REPLAY_IM_INFO = PROTOCOL_HEAD + BASE + "/replay/message/%1$s/%2$s";

    //回播列表删除接口
    public String LF_LIVE_END_DELETE = PROTOCOL_HEAD + BASE + "/v1/liveReplay/delete/%1s";
    //新版直播首页的接口
    public String LF_HOME_NEW = PROTOCOL_HEAD + BASE + "/v1/app/newbie/get";

    /**
     * v3 rec get; the v5, v6, v7 and v8 variants are each their own field with the version in a
     * different spot in the path.
     */
    public String LF_HOME_RECOMMEND = PROTOCOL_HEAD + BASE + "/v3/app/rec/get";

    /**
     * Puts the version at the end of the path, /app/rec/get/v5, unlike the v3 field above, where
     * it follows the first slash.
     */
    public String LF_HOME_RECOMMEND_V5 = PROTOCOL_HEAD + BASE + "/app/rec/get/v5";

    //回播删除
    public String LF_REPLAY_DELETE = PROTOCOL_HEAD + BASE + "/v1/replay/delete/%1s";


    //直播间评论点图片列表
    public String LF_LIVE_ROOM_DYNAMIC_PICS_NEW = PROTOCOL_HEAD + BASE + "/v2/fw/fpics";

    //个人信息关注粉丝
    public String FANS_WALL_INFOS_LIST_GET_NEW = PROTOCOL_HEAD + BASE + "/v5/fw/fds";

    //获取主播是否在代理下播
    public String LF_ANCHOR_PROXY_VALIDATE = PROTOCOL_HEAD + BASE + "/v1/anchor/proxy/validate";

    //无关注推荐
    public String LF_ATT_RECOMMEND = PROTOCOL_HEAD + BASE + "/v1/app/noatten/rec/get";
    //获取主播信息
    public String LF_ANCHOR_CARD_GET = PROTOCOL_HEAD + BASE + "/v1/app/anchor/card/get/%1s";

    //关注公众号列表接口
    public String LF_MY_ATTENTION_GET_PUBLICNUMBER = PROTOCOL_HEAD + BASE + "/v4/anchors/get";
    //关注公众号的信息-推荐等
    public String LF_MY_ATTENTION_GET_PUBLICNUMBER_INFO = PROTOCOL_HEAD + BASE + "/v1/anchorsP/get";

    // 节目单接口
    public String SHOWS_PUBLIC_INFO = PROTOCOL_HEAD + BASE + "/v1/mp/getProgram";
    // 节目单详情
    public String SHOWS_PUBLIC_MORE_INFO = PROTOCOL_HEAD + BASE + "/v1/mp/program/more";
    //关注-公众号-节目单列表
    public String LF_MY_ATTENTION_PUBLICNUMBER_LIST_GET = PROTOCOL_HEAD + BASE + "/v2/ac/fds";
    //关注-公众号-A站节目单列表
    public String LF_MY_ATTENTION_PUBLICNUMBER_ACTIVITY_LIST_SHOW = PROTOCOL_HEAD + BASE + "/v2/mp/getMPAttentionList";

    /**
     * 防刷接口开始
     */
    public String LF_CAPTCHA_VERIFY_FOR_ANIT_RUBBISH = PROTOCOL_HEAD + BASE + "/v1/m/captcha/verify";

    /**
     * Equal string to LOGIN_CAPTCHA_GET after construction and after each rebuild, since both use
     * /v1/captcha/get.
     */
    public String LF_CAPTCHA_GET_FOR_ANTI_RUBBISH = PROTOCOL_HEAD + BASE + "/v1/captcha/get";

    /**
     * IM相关
     */
    //获取融云token
    public String RONGCLOUDTOKEN = PROTOCOL_HEAD + BASE + "/v1/im/getRongCloudToken";
    //公屏发消息：发文本
    public String SEND_MESSAGE = PROTOCOL_HEAD + BASE + "/v1/im/sendTextMsg";
    //设置私信权限
    public String SET_IM_AUTH = PROTOCOL_HEAD + BASE + "/v1/im/setImAuth";
    // 获取私信设置
    public String GET_IM_AUTH = PROTOCOL_HEAD + BASE + "/v1/im/getImAuthConfig";

    //直播产品中心商品列表
    public final String BC_SHOPPING_GOODS_LIST = "http://userlive.youku.com/shopping/goods/list";
    //优酷的取视频信息
    public String LF_YOU_KU_GET_VIDEO_INFO = "http://a.play.api.3g.youku.com/common/v5/play";

    /**
     * Rebuilt in notifyChange right after the IM group.
     */
    public String LF_SPECCAHNNEL_ENTERROOM = PROTOCOL_HEAD + BASE + "/v1/conf/getRoomId";
    //关注发现列表拉取回播接口
    public String LF_REPLAY_LIST = PROTOCOL_HEAD + BASE + "/v1/pp/getAttReplayList";
    //获取当前开播直播的人数接口
    public String LF_ATT_ONLINE_NUM = PROTOCOL_HEAD + BASE + "/v1/show/getAttOnlineNum";
    //anchor_video/item_type转直播
    public String LF_ROOM_SWITCH = PROTOCOL_HEAD + BASE + "/room/switch/rec/v2";
    //一键删除访客
    public String LF_DELETE_ALL_VISIT = PROTOCOL_HEAD + BASE + "/user/delete_all_visit/v1";
    //聊天记录投诉
    public String LF_POST_IM_INFORM_V1 = PROTOCOL_HEAD + BASE + "/im/inform/v1";
    //获取直播页面角标
    public String LF_WIDGET_GET = PROTOCOL_HEAD + BASE + "/room/%1s/widget/get";
    //短视频列表tab接口
    public String LF_SHORT_VIDEO_TAB = PROTOCOL_HEAD + BASE + "/app/shortvideo/rec/get";

    //短视频v2接口
    public String LF_SHORT_VIDEO_TAB_V2 = PROTOCOL_HEAD + BASE + "/app/shortvideo/rec/get/v2";
    //短视频v3接口
    public String LF_SHORT_VIDEO_TAB_V3 = PROTOCOL_HEAD + BASE + "/app/shortvideo/rec/get/v3";
    //创建短视频
    public String LF_UPLOAD_VIDEO_CREATE_URL = PROTOCOL_HEAD + BASE + "/video/create/v4";
    //提交短视频服务端
    public String LF_UPLOAD_VIDEO_COMMIT_URL = PROTOCOL_HEAD + BASE + "/video/send/v4";
    //短视频人人秀关注列表
    public String LF_HOME_ATTENTION_NEW = PROTOCOL_HEAD + BASE + "/v8/show/getAttentionList";
    //关注列表v2(获取全部数据)
    public String LF_HOME_ATTENTION = PROTOCOL_HEAD + BASE + "/v7/show/getAttentionList";
    //关注列表v1(分页:短视频相关)
    public String LF_HOME_ATTENTION_V1 = PROTOCOL_HEAD + BASE + "/show/getAttentionList/v1";
    //获取直播视频的信息
    public String LF_SVROOM_VIDEO_INFO = PROTOCOL_HEAD + BASE + "/video/getVideoinfo/v1";
    //短视频打赏接口
    public String LF_SVROOM_SPONSOR_URL = PROTOCOL_HEAD + BASE + "/v2/sponsor";
    //短视频礼物柱接口
    public String LF_SVROOM_SPONSOR_LIST_URL = PROTOCOL_HEAD + BASE + "/sponsor/getSponsorList/v1";
    //短视频获取弹幕信息
    public String LF_SVROOM_DANMU = PROTOCOL_HEAD + BASE + "/video/getLastBarrage/v1";
    //短视频上下滑时，获取当前用户靠前的视频列表信息
    public String LF_SVROOM_VIDEO_INDEX = PROTOCOL_HEAD + BASE + "/video/getUserVideoIndex/v1";
    //点击分页列表中的封面获取视频的详情
    public String LF_SVROOM_VIDEO_INDEX_PAGE = PROTOCOL_HEAD + BASE + "/video/getVideoIndex/v1";
    //请求短视频播放地址
    public String LF_REQ_OOS_VIDURL = PROTOCOL_HEAD + BASE + "/video/play/v1";
    //粉丝主墙
    public String FANS_WALL_INFOS_LIST_GET = PROTOCOL_HEAD + BASE + "/v5/fw/fds";
    //短视频上下滑时，获取当前用户靠前的视频列表信息
    public String LF_SVROOM_VIDEO_INDEX_V2 = PROTOCOL_HEAD + BASE + "/video/getUserVideoIndex/v2";
    //点击分页列表中的封面获取视频的详情
    public String LF_SVROOM_VIDEO_INDEX_PAGE_V2 = PROTOCOL_HEAD + BASE + "/video/getVideoIndex/v2";
    //播放短视频结束后的推荐
    public String LF_SVROOM_VIDEO_REC = PROTOCOL_HEAD + BASE + "/app/shortvideo/rec/inplay/get/v2";
    //举报小视频
    public String LF_SVROOM_VIDEO_INFORM = PROTOCOL_HEAD + BASE + "/video/inform/v1";
    //音乐库
    public String LF_SHORT_VIDEO_MUSIC_LIB_QUERY_CATEGORY = PROTOCOL_HEAD + BASE + "/music/queryCategory/v1";
    //查询所有音乐
    public String LF_SHORT_VIDEO_MUSIC_LIB_QUERY_MUSIC_BY_CATEGORY = PROTOCOL_HEAD + BASE + "/music/queryMusicByCategory/v1";
    //查询推荐音乐
    public String LF_SHORT_VIDEO_MUSIC_LIB_QUERY_RECOMMEND_MUSIC = PROTOCOL_HEAD + BASE + "/music/queryRecommendMusic/v1";
    //分享短视频
    public String LF_SHARE_SHORT_VIDEO = PROTOCOL_HEAD + BASE + "/video/share/info/get/v1";

    /**
     * 区分人人直播，直播间主墙CDN预链接
     */
    public String LF_ROOM_SHOW_PREVIEW_RTP = PROTOCOL_HEAD + BASE + "/room/show/preview/v3";

    /**
     * 话题
     */
    //话题tab全部话题列表接口
    public String LF_TOPIC_ALL_LIST = PROTOCOL_HEAD + BASE + "/topic/list/v1";
    //话题tab精选列表接口
    public String LF_TOPIC_CHOICE_LIST = PROTOCOL_HEAD + BASE + "/topic/publishing/v1";
    //话题详情
    public String LF_TOPIC_DETIAL = PROTOCOL_HEAD + BASE + "/topic/detail/v1";
    //话题热门排序
    public String LF_TOPIC_HOTTEST = PROTOCOL_HEAD + BASE + "/topic/hottest/v1";
    //话题最新排序
    public String LF_TOPIC_NEWEST = PROTOCOL_HEAD + BASE + "/topic/newest/v1";
    //话题分享
    public String LF_TOPIC_SHARE = PROTOCOL_HEAD + BASE + "/topic/share/v1";
    //云控
    public String LF_GET_SDK_CONF = PROTOCOL_HEAD + BASE + "/sdk/conf/get?utdid=";
    //鉴黄
    public String LF_CONTENT_CHECK = PROTOCOL_HEAD + BASE + "/community/content/check";
    //  直播间话题详情页接口
    public String LF_LIVE_TOPIC_DETAIL = PROTOCOL_HEAD + BASE + "/topic/ldetail/v1";
    //  直播间话题详情列表接口
    public String LF_LIVE_TOPIC_DETAIL_LIST = PROTOCOL_HEAD + BASE + "/topic/livelist/v1";
    //  直播间话题列表接口
    public String LF_LIVE_TOPIC_CHOICE_LIST = PROTOCOL_HEAD + BASE + "/topic/living/v1";
    //  直播间话题分享
    public String LF_LIVE_TOPIC_SHARE = PROTOCOL_HEAD + BASE + "/topic/lshare/v1";

    //获取当前开播直播在关注接口
    public String LF_ATT_ONLINE_NUM_V1 = PROTOCOL_HEAD + BASE + "/community/getAttOnlineNum/v1";

    //通过keyword分页查询音乐信息
    public String LF_MUSIC_SEARCH = PROTOCOL_HEAD + BASE + "/music/search/v1";

    //按分类查询音乐信息
    public String LF_MUSIC_QUERYMUSICBYCATEGORY = PROTOCOL_HEAD + BASE + "/music/queryMusicByCategory/v1";

    //主播添加音乐
    public String LF_MUSIC_ADDUSERMUSICRELATION = PROTOCOL_HEAD + BASE + "/music/addUserMusicRelation/v1";

    //主播删除音乐
    public String LF_MUSIC_DELETEUSERMUSICRELATION = PROTOCOL_HEAD + BASE + "/music/deleteUserMusicRelation/v1";

    //通过主播ID查询当前关联的音乐信息
    public String LF_MUSIC_QUERYMUSICBYUSERID = PROTOCOL_HEAD + BASE + "/music/queryMusicByUserId/v1";
    //直播首页的接口
    public String LF_HOME_RECOMMEND_V6 = PROTOCOL_HEAD + BASE + "/app/rec/get/v6";
    /**
     * v7 and v8 of the rec path sit beside v6 and are reassigned next to it at the end of the
     * music block in notifyChange.
     */
    public String LF_HOME_RECOMMEND_V7 = PROTOCOL_HEAD + BASE + "/app/rec/get/v7";
    /**
     * Last of the rec/get versions; all of them share the host and scheme but are separate
     * strings.
     */
    public String LF_HOME_RECOMMEND_V8 = PROTOCOL_HEAD + BASE + "/app/rec/get/v8";

    //头部位置展示服务的接口
    public String LF_GET_TAB_AREA_NAME = PROTOCOL_HEAD + BASE + "/lbs/location";
    //获取城市信息服务接口的地址
    public String LF_GET_AREA_LIST = PROTOCOL_HEAD + BASE + "/lbs/area/conf";
    //Tab各区域列表展示：
    public String LF_GET_AREA_LIST_DETAIL_DATA = PROTOCOL_HEAD + BASE + "/app/area/list/v2";
    //VideoList-区域栏目列表
    public String LF_GET_VIDEO_AREA_LIST = PROTOCOL_HEAD + BASE + "/app/area/videoList/v1";
    //Tab同城Image列表内容，服务于直播
    public String LF_GET_LIVE_LIST = PROTOCOL_HEAD + BASE + "/app/area/liveList/v2";

    /**
     * Always plain http and a fixed host, and notifyChange has no line for it, so neither the
     * scheme setting nor setBASE changes it. It ends with a question mark, so query text can be
     * appended directly.
     */
    public String LF_ZHIMA_VERIFY = "http://m.garbeto.com/identity/zmxy/callback?";

    /**
     * Rebuilt in notifyChange ahead of the region rank line.
     */
    public String LF_GET_ENTRANCE = PROTOCOL_HEAD + BASE + "/v1/entrance";

    //地区榜的接口
    public String LF_RANK_REGION = PROTOCOL_HEAD + BASE + "/room/rank/region?groupId=%s";
    //其他城市的地区榜
    public String LF_WEEX_CITY_RANK = PROTOCOL_HEAD + BASE + "/weex/cityrank?groupId=%s&type=%s";
    //个人信息关注粉丝的接口
    public String LF_FANS_WALL_INFOS_LIST_GET_V6 = PROTOCOL_HEAD + BASE + "/fw/fds/v6";
    //回复列表有礼物点图片列表
    public String LF_LIVE_ROOM_DYNAMIC_PICS_V3 = PROTOCOL_HEAD + BASE + "/fw/fpics/v3";

    //PK规则
    public String LF_LIVE_ROOM_PK_NOTICE = PROTOCOL_HEAD + "m.garbeto.com/battle/announcement";

    // 聊天模块 chat拨号接口
    public String LF_FACETIME_CALL = PROTOCOL_HEAD + BASE + "/facetime/call";
    // 聊天模块 chat接听接口
    public String LF_FACETIME_ACCEPT = PROTOCOL_HEAD + BASE + "/facetime/accept";
    // 聊天模块 chat心跳接口
    public String LF_FACETIME_HEARTBEAT = PROTOCOL_HEAD + BASE + "/facetime/heartbeat";
    // 聊天模块 chat结束通话接口
    public String LF_FACETIME_HANGUP = PROTOCOL_HEAD + BASE + "/facetime/hangup";
    // 聊天模块 chat获取用户与主播服务端同步的剩余时间(用于显示时间, 聊天前调用)
    public String LF_FACETIME_END = PROTOCOL_HEAD + BASE + "/facetime/end/info";
    // 聊天模块 试聊获取时间扣费
    public String LF_FACETIME_BILLS = PROTOCOL_HEAD + BASE + "/facetime/getBills";

    //房间任务
    public String LF_LIVE_ROOM_MISSION = PROTOCOL_HEAD + BASE + "/sns/mcenter/missions/v1";

    //房间礼盒列表
    public String LF_LIVE_ROOM_LIST_USER_BOX = PROTOCOL_HEAD + BASE + "/sns/mcenter/listUserBox/v1";

    //app启动接口
    public String LF_BOOT = PROTOCOL_HEAD + BASE + "/v1/app/boot";

    //心聊接口
    public String LF_CHAT_LIST = PROTOCOL_HEAD + BASE + "/app/rec/chat/list/v1";

    //页面展现
    public String LF_ABILITY_DISPLAY = PROTOCOL_HEAD + BASE + "/facetime/ability/display/v1";

    //TOP10
    public String LF_FACETIME_TOP10 = PROTOCOL_HEAD + BASE + "/facetime/top10";

    /*技能申请模块接口*/
    // 获取价格
    public String LF_ABILITY_PRICE = PROTOCOL_HEAD + BASE + "/facetime/ability/price/v1";

    // 提交视音频
    public String LF_ABILITY_UPLOAD_MEDIA = PROTOCOL_HEAD + BASE + "/facetime/ability/apply/v1";

    // 提交文本技能描述和价格
    public String LF_ABILITY_SEND_SKILLS = PROTOCOL_HEAD + BASE + "/facetime/ability/send/v1";

    // 检测文本内容
    public String LF_ABILITY_TEXT_CHECK = PROTOCOL_HEAD + BASE + "/facetime/ability/descCheck/v1";

    // 修改技能认证视频或音频
    public String LF_ABILITY_CHANGE_MEDIA = PROTOCOL_HEAD + BASE + "/facetime/ability/update/va/v1";

    // 修改技能描述文本
    public String LF_ABILITY_CHANGE_TEXT = PROTOCOL_HEAD + BASE + "/facetime/ability/update/desc/v1";

    //免打扰模式
    public String LF_FACETIME_NODISTURB = PROTOCOL_HEAD + BASE + "/facetime/updateAnchorStatus";

    //主播技能认证信息
    public String LF_FACETIME_ANCHORINFO = PROTOCOL_HEAD + BASE + "/facetime/ability/anchorInfo/v1";

    //技能审核状态
    public String LF_FACETIME_APPLY_RECORD = PROTOCOL_HEAD + BASE + "/facetime/ability/applyingRecord/v1";

    //主播举报接口
    public String LF_FACETIME_REPORT = PROTOCOL_HEAD + BASE + "/v1/coolchat/inform";

    //通过主播uid获取主播技能认证信息
    public String LF_FACETIME_ONLINEANCHORINFO = PROTOCOL_HEAD + BASE + "/facetime/anchorInfo";

    //印象分获取白名单
    public String LF_IMPRESSION_GET = PROTOCOL_HEAD + BASE + "/anchor/tag/get";
    //印象分提交结果接口
    public String LF_IMPRESSION_GOMMIT = PROTOCOL_HEAD + BASE + "/anchor/tag/commit";

    //CPS跳转优酷没安装跳应用宝的接口
    public String LF_SDK_EXCHANGE_CPS = "http://cps.garbeto.com/redirect.html";
    //CPS传递UID及CPS字段使用的是此接口
    public String LF_SDK_ENTER_BY_UID = "http://api.garbeto.com/mychannel/enter";
    //娱乐直播首页
    public String LF_SDK_ENTERTAINMENT_LIVEHOUSE = "http://m.garbeto.com/sdk/ve?appid=YOUR_APP_ID&cps=";
    //SDK版本关注tab接口
    public String LF_SDK_HOME_ATTENTION = "http://cms.garbeto.com/cms/youku/sdk/center/h5/attention/v5?appid=YOUR_APP_ID&cps=";
    //关注tab小红点接口
    public String LF_SDK_ATTENTION_RED_FLAG = PROTOCOL_HEAD + BASE + "/attention/redflag";
    //SDK版本推荐tab接口
    public String LF_SDK_HOME_RECOMMEND = PROTOCOL_HEAD + BASE + "/v3/app/rec/get/sdk";
    //SDK版本发现接口
    public String LF_SDK_DISCOVERY_ANCHOR_LIVE = PROTOCOL_HEAD + BASE + "/v4/find/anchors/sdk";
    //SDK版本最新接口
    public String LF_SDK_HOME_NEW = PROTOCOL_HEAD + BASE + "/v1/app/newbie/get/sdk";

    //防刷接口
    public String LF_NO_CAPTCHA = PROTOCOL_HEAD + BASE + "/online/nc/check";

    /**
     * Last field declared; notifyChange reassigns it near the end of its body, just before the
     * impression fields.
     */
    public String LF_ROOM_TOP_RANK = PROTOCOL_HEAD + BASE + "/app/rec/top/rank/tab";

    /**
     * Rebuilds user_block_servicetips from the current values of selected fields on this object,
     * 16 strings in a fixed order. It clears first, so the second call made by setBASE replaces
     * the entries instead of adding a second copy; without the clear, one host switch would leave
     * both old-host and new-host strings in the list. It runs on the singleton after the fields
     * are built or rebuilt, never before.
     */
    private void init() {

        user_block_servicetips.clear();
        // 版本更新接口
        user_block_servicetips.add(CHECK_UPDATE_GET);
        //直播流接口
        user_block_servicetips.add(ROOM_STREAM_GET);
        // The list holds strings, not field references, so later reassignments of these fields do
        // not reach it until init runs again.
        user_block_servicetips.add(ROOM_STREAM_V2_GET);

        //背包的接口
        user_block_servicetips.add(PACKAGE_GET);
        //广告接口
        user_block_servicetips.add(ADVERTSPLASH);
        //关注动态接口
        user_block_servicetips.add(LF_MY_ATTENTATION_DYNAMIC_GET);
        //房间广告
        user_block_servicetips.add(LF_ROOM_ADS);

        // The one entry written as a literal: it uses neither PROTOCOL_HEAD nor BASE, is plain
        // http, has no path and keeps the same text across host switches.
        user_block_servicetips.add("http://pstat.xiu.youku.com");

        //动态详情接口
        user_block_servicetips.add(LF_DYNAMIC_FEED_DETAIL);

        //打赏接口
        user_block_servicetips.add(LF_DYNAMIC_SPONSOR);

        //签到后动态接口
        user_block_servicetips.add(LF_DYNAMIC_AFTER_SIGN);

        //获取新通知消息接口
        user_block_servicetips.add(LF_NOTIFY_GET_NEW_MESSAGE);
        //我的关注接口
        user_block_servicetips.add(LF_MY_ATTENTION_GET);
        //发送im消息
        user_block_servicetips.add(SEND_MESSAGE);
        //获取融云token接口
        user_block_servicetips.add(RONGCLOUDTOKEN);

        //获取点播视频信息接口
        user_block_servicetips.add(LF_SVROOM_VIDEO_INFO);
    }

    /**
     * 获取单例
     */
    public static RestAPI getInstance() {
        // Unlocked fast path: once the object exists, each call returns it without taking the
        // class lock.
        if (instance == null) {
            // Serializes first-time creation so that only one thread builds the object.
            synchronized (RestAPI.class) {
                // Re-checked under the lock because another thread may have created and published
                // the object between the first check and taking the lock; without it two objects
                // could be built and one discarded.
                if (instance == null) {
                    // Built into a local first, so the shared field is never seen holding an
                    // object whose list is not filled yet.
                    RestAPI api = new RestAPI();
                    // Fills the list before publication, so the first caller and all later ones
                    // see the block tips already present.
                    api.init();
                    // Logs the new object's identity under its own tag, once per process unless
                    // the instance field is reset.
                    Log.d("RestAPIC", "RestAPI new:" + api);
                    // The volatile write publishes the fully built object; threads reading it
                    // afterwards see the fields and list as written above.
                    instance = api;
                }
            }
        }
        // Returns the same object on every call after the first.
        return instance;
    }

    /**
     * Reassigns the endpoint fields of this object from the current PROTOCOL_HEAD and BASE, using
     * the same paths as the declarations. It leaves user_block_servicetips alone, which is why
     * setBASE calls init next. Fixed-host fields are either reassigned to their unchanged literal
     * or have no line here; either way they keep their value. A field follows a host change only
     * if it has an assignment here, so a new host-based field needs a line both above and here.
     */
    private void notifyChange() {
        // Order within the body does not matter for lines like this one, which read only the two
        // statics; only the notify group depends on an earlier line.
        LOGIN_POST = PROTOCOL_HEAD + BASE + "/v1/login";
        LOGIN_CAPTCHA_GET = PROTOCOL_HEAD + BASE + "/v1/captcha/get";
        TOKEN_EXCHANGE_YKTK_POST = PROTOCOL_HEAD + BASE + "/passport/tokenExchangeYktk";
        LOGIN_CUSTOM_TOKEN_GET = PROTOCOL_HEAD + BASE + "/v1/token/tr";
        LF_GET_USER_DATA_WITH_TAB = PROTOCOL_HEAD + BASE + "/v2/user/get";
        LF_GET_ABTEST_VERSION = PROTOCOL_HEAD + BASE + "/app/rec/utdid/abtest";
        ROOM_INFO_GET = PROTOCOL_HEAD + BASE + "/v1/room/get";
        // Reassigned before init runs in setBASE, so the block list picks up the new stream URL on
        // that same call.
        ROOM_STREAM_GET = PROTOCOL_HEAD + BASE + "/v1/stream/get";

        ROOM_STREAM_V2_GET = PROTOCOL_HEAD + BASE + "/v2/stream/get";

        CHAT_SEND_POST = PROTOCOL_HEAD + BASE + "/v1/chat/send";
        CHARGE_ALPAY_POST = PROTOCOL_HEAD + BASE + "/v1/alipay/recharge";
        CHARGE_WX_POST = PROTOCOL_HEAD + BASE + "/v1/wechat/recharge";
        CHARGE_XINGBI_INQUIRY = PROTOCOL_HEAD + BASE + "/v1/trade/inquiry";
        CHARGE_XINGBI_PRODUCTS_GET = PROTOCOL_HEAD + BASE + "/v1/android/products";
        CHAT_SEND_HORN_POST = PROTOCOL_HEAD + BASE + "/v1/horn/send";
        CHAT_EXPR_GET = PROTOCOL_HEAD + BASE + "/v1/expr/get";
        CHAT_GIFT_GET = PROTOCOL_HEAD + BASE + "/v2/gift/get";
        CHAT_GIFT_SIGN_GET = PROTOCOL_HEAD + BASE + "/v2/gift/sign";
        CHAT_GIFT_SEND_POST = PROTOCOL_HEAD + BASE + "/v1/gift/send";
        LOGIN_THIRD_QQ = PROTOCOL_HEAD + BASE + "/v1/login/qq";
        LOGIN_THIRD_SINAWEIBO = PROTOCOL_HEAD + BASE + "/v1/login/wb";
        REGISTER_CHECK_EMAIL = PROTOCOL_HEAD + BASE + "/v1/check/email";
        REGISTER_CHECK_NICKNAME = PROTOCOL_HEAD + BASE + "/v1/check/nickName";
        REGISTER_REGISTER = PROTOCOL_HEAD + BASE + "/v1/register";
        ATTENTION_ATT_POST = PROTOCOL_HEAD + BASE + "/v1/attention/att";
        ATTENTION_CANCEL_POST = PROTOCOL_HEAD + BASE + "/v1/attention/cancel";
        ANDROID_PUSH_POST = PROTOCOL_HEAD + BASE + "/v1/android-push/register";

        // Placed out of declaration order among the attention lines; harmless, as it reads only
        // the scheme and host.
        SHOWS_PUBLIC_MORE_INFO = PROTOCOL_HEAD + BASE + "/v1/mp/program/more";

        RECOMMEND_DATA_GET = PROTOCOL_HEAD + BASE + "/v1/showing";
        RECOMMEND_CHANGEDATA_GET = PROTOCOL_HEAD + BASE + "/v1/showing/rec-change";
        GET_MY_ANCHORS_LIST_GET = PROTOCOL_HEAD + BASE + "/v1/my/anchors";
        FOUND_DATA_GET = PROTOCOL_HEAD + BASE + "/v1/find/get";
        FOUND_CHANGEDATA_GET = PROTOCOL_HEAD + BASE + "/v1/find/rec-change";
        TIMELINE_DATA_GET = PROTOCOL_HEAD + BASE + "/v1/coming/get";
        FORESHOW_DATA_GET = PROTOCOL_HEAD + BASE + "/v2/coming/get";
        MODIFY_NICKNAME_POST = PROTOCOL_HEAD + BASE + "/v1/user/change_name";
        MODIFY_GENDER_POST = PROTOCOL_HEAD + BASE + "/v1/user/set_gender";
        MODIFY_BIRTHDAY_POST = PROTOCOL_HEAD + BASE + "/v1/user/set_birth";
        MODIFY_CITY_POST = PROTOCOL_HEAD + BASE + "/v1/user/set_city";
        MODIFY_FACE_ICON_POST = PROTOCOL_HEAD + BASE + "/v1/user/up_head_photo";
        USER_STAR_GET = PROTOCOL_HEAD + BASE + "/v1/star/get";
        USER_SEND_STAR_POST = PROTOCOL_HEAD + BASE + "/v1/star/send";
        // The %s slot is kept in the rebuilt string, so callers still format it after a host
        // change.
        ROOM_SHOW_STATUS = PROTOCOL_HEAD + BASE + "/room/%s/show_status/v1";
        CHECK_UPDATE_GET = PROTOCOL_HEAD + BASE + "/v1/android/check";
        // Reassigned to its own fixed host, so this line restores the same value on every rebuild.
        GET_NEW_VERSION_INFO = PROTOCOL_HEAD + "package.garbeto.com/api/android/update";
        PATRON_DATA_GET = PROTOCOL_HEAD + BASE + "/v2/room/%s/patron";
        SCREEN_RANKING_GET = PROTOCOL_HEAD + BASE + "/v1/room/%s/screen_ranking";
        SCREEN_ALL_RANKING_GET = PROTOCOL_HEAD + BASE + "/v1/room/%s/all_ranking";

        SHOWS_PUBLIC_INFO = PROTOCOL_HEAD + BASE + "/v1/mp/getProgram";

        FOUND_ANCHOR_GET = PROTOCOL_HEAD + BASE + "/v1/anchor/square";
        USER_WATCH_RECORD_GET = PROTOCOL_HEAD + BASE + "/v1/user/visit_history";
        USER_CONTRIBUTION_RANK_GET = PROTOCOL_HEAD + BASE + "/v1/user/contri";
        USER_VOTE_LIST_GET = PROTOCOL_HEAD + BASE + "/v1/vote/list_cons";
        USER_VOTE_OPTIONS_GET = PROTOCOL_HEAD + BASE + "/v1/vote/list_options";
        USER_VOTE_POST = PROTOCOL_HEAD + BASE + "/v1/vote/do";

        VISIT_RANK_FANS_GET = PROTOCOL_HEAD + BASE + "/v1/rank/fans";
        VISIT_RANK_STAR_GET = PROTOCOL_HEAD + BASE + "/v1/rank/star";
        VISIT_SEARCH_GET = PROTOCOL_HEAD + BASE + "/search/all/v6";
        VISIT_SEARCH_ANCHOR_GET = PROTOCOL_HEAD + BASE + "/search/anchor/v7";

        GIFT_SHOW_RESOURCES_GET = PROTOCOL_HEAD + BASE + "/v2/gift/webp_resources";

        // Rebuilt before init in setBASE, so the ads entry of the block list moves to the new
        // host.
        ADVERTSPLASH = PROTOCOL_HEAD + BASE + "/v1/start/ads";

        USER_LEVEL_GET = PROTOCOL_HEAD + BASE + "/v3/level/user";
        ANCHOR_LEVEL_GET = PROTOCOL_HEAD + BASE + "/v3/level/anchor";

        GARBETO_BIG_BOMB_GET = PROTOCOL_HEAD + BASE + "/v1/coming/bigbom_items";

        CHECK_IS_ATTENTION = PROTOCOL_HEAD + BASE + "/v1/attention/check";

        REPORT_ACTIVITY_RESUME = PROTOCOL_HEAD + BASE + "/v1/tj_a";

        BUY_GUARD = PROTOCOL_HEAD + BASE + "/v1/room/patronsaint/buy";

        BUY_GUARD_NOTIFICATION = PROTOCOL_HEAD + BASE + "/v1/room/patronsaint/prompt";

        ENTER_FANS_WALL = PROTOCOL_HEAD + BASE + "/v1/fw/enter";

        FANSWALL_SIGN = PROTOCOL_HEAD + BASE + "/v1/fw/check_in";

        UGC_PUB_WORD_POST = PROTOCOL_HEAD + BASE + "/v1/fw/send/pic_text";

        UGC_PUB_PICTURE_POST = PROTOCOL_HEAD + BASE + "/v1/fw/single_upload";

        UGC_PUB_WORDPICTURE_FINISHED_POST = PROTOCOL_HEAD + BASE + "/v1/fw/pic_text_finished";

        UGC_PUB_MOOD_POST = PROTOCOL_HEAD + BASE + "/v1/fw/send/mood";

        // Same /v5/fw/fds path as FANS_WALL_INFOS_LIST_GET_NEW, which is reassigned further down;
        // the two end up equal.
        FANS_WALL_INFOS_LIST_GET = PROTOCOL_HEAD + BASE + "/v5/fw/fds";

        FANS_WALL_PARISE_POST = PROTOCOL_HEAD + BASE + "/v1/fw/pub_like";

        FANS_WALL_COMMENT_POST = PROTOCOL_HEAD + BASE + "/v1/fw/pub_com";

        FANS_WALL_SCAN_COMMENTS = PROTOCOL_HEAD + BASE + "/v1/fw/scan_comments";

        FANS_WALL_GUIDE = PROTOCOL_HEAD + BASE + "/v1/fw/prompt_info";

        FANS_WALL_DEL_FEED = PROTOCOL_HEAD + BASE + "/v1/fw/del_f";

        FANS_WALL_DEL_FEED_COMMANT = PROTOCOL_HEAD + BASE + "/v1/fw/del_c";

        FANS_WALL_KICK_OUT = PROTOCOL_HEAD + BASE + "/v1/fw/kick_out";

        // Rebuilt in a different spot from its declaration, among the fans-wall lines; the result
        // does not depend on position.
        RECOMMEND_NEW_INSTALL_CUSTOMER = PROTOCOL_HEAD + BASE + "/v1/room/exchange";

        ANCHOR_EVALUATE_LIST_GET = PROTOCOL_HEAD + BASE + "/v1/impression/has_right";

        ADD_ANCHOR_EVALUATE_POST = PROTOCOL_HEAD + BASE + "/v1/impression/do";

        LIVE_RECOMMEND_ROOMS = PROTOCOL_HEAD + BASE + "/v1/room/recom";

        ANCHOR_ROOM_HANG_UP_POST = PROTOCOL_HEAD + BASE + "/v1/room/pending";

        LF_REGISTER_PHONE_GET_CAPTCHA = PROTOCOL_HEAD + BASE + "/v2/register/m_v";

        LF_GET_PWD_CAPTCHA = PROTOCOL_HEAD + BASE + "/v2/register/m_r_v";

        LF_REGISTER_PHONE = PROTOCOL_HEAD + BASE + "/v1/register/m";

        LF_RESET_USER_PASSWORD = PROTOCOL_HEAD + BASE + "/v1/pwd/reset";

        LF_HOME_TAB1_CATEGORY = PROTOCOL_HEAD + BASE + "/v1/catagory_anchors/scan";

        RECOMMEND_DATA_GET_V3 = PROTOCOL_HEAD + BASE + "/v3/showing";

        // Rebuilt here, ahead of init, so the package entry of the block list changes host along
        // with the field.
        PACKAGE_GET = PROTOCOL_HEAD + BASE + "/v1/pack/get";

        LF_CHANNEL_MANAGMENT_GET_USER_STATUS = PROTOCOL_HEAD + BASE + "/v1/room/user_status";

        LF_CHANNEL_MANAGMENT_UNKICK_OUT = PROTOCOL_HEAD + BASE + "/v1/room/unkick_out";

        LF_CHANNEL_MANAGMENT_KICK_OUT = PROTOCOL_HEAD + BASE + "/v1/room/kick_out";

        LF_CHANNEL_MANAGMENT_UNBAN_SPEAK = PROTOCOL_HEAD + BASE + "/v1/room/unban_speak";

        LF_CHANNEL_MANAGMENT_BAN_SPEAK = PROTOCOL_HEAD + BASE + "/v1/room/ban_speak";

        LF_CHANNEL_MANAGMENT_DEG_MG = PROTOCOL_HEAD + BASE + "/v1/room/deg_mg";

        LF_CHANNEL_MANAGMENT_UP_MG = PROTOCOL_HEAD + BASE + "/v1/room/up_mg";

        LF_CHANNEL_MANAGMENT_GLOBAL_KICK_OUT = PROTOCOL_HEAD + BASE + "/v1/room/global_kick_out";

        SEND_PACKAGE_POST = PROTOCOL_HEAD + BASE + "/v1/pack/use";

        LF_BIND_PHONE_GET_CAPTCHA = PROTOCOL_HEAD + BASE + "/v1/mobile/bind_captcha";

        LF_BIND_PHONE = PROTOCOL_HEAD + BASE + "/v1/mobile/bind";

        LF_GET_MY_ANCHORS_LIST = PROTOCOL_HEAD + BASE + "/v2/my/anchors";

        LF_GET_MY_VISIT_HISTORY = PROTOCOL_HEAD + BASE + "/v2/user/visit_history";

        LF_POD_CAST_GET_DATA = PROTOCOL_HEAD + BASE + "/v1/mine/get_a";

        LF_POD_CAST_SET_FORESHOW_TIME = PROTOCOL_HEAD + BASE + "/v1/room/foreshow/set_next";

        LF_CHANNEL_MANAGMENT_CURRENT_LOGIN_USER_ROLES_RIGHTS = PROTOCOL_HEAD + BASE + "/v1/room/roles_rights";

        LF_SOPCAST_START_POST = PROTOCOL_HEAD + BASE + "/v1/live/start";

        LF_SOPCAST_STOP_POST = PROTOCOL_HEAD + BASE + "/v1/live/stop";

        LF_SQUARE_DYNAMIC = PROTOCOL_HEAD + BASE + "/v1/square/feed";

        // One of the block-list sources; reassigning it here is what lets init store the new-host
        // value.
        LF_MY_ATTENTATION_DYNAMIC_GET = PROTOCOL_HEAD + BASE + "/v1/square/my_as_feed";

        // Another block-list source, rebuilt before init for the same reason.
        LF_DYNAMIC_SPONSOR = PROTOCOL_HEAD + BASE + "/v1/sponsor";

        LF_DYNAMIC_SPONSOR_PRICE = PROTOCOL_HEAD + BASE + "/v1/sponsor/pr";

        LF_MY_ROLES_AND_RIGHTS = PROTOCOL_HEAD + BASE + "/v1/fw/roles";

        LF_DYNAMIC_DETAIL_GET = PROTOCOL_HEAD + BASE + "/v1/fw/all_comments";

        LF_FOUND_WEEK_START_DETAIL = PROTOCOL_HEAD + BASE + "/v1/rank/gift-week-star";

        LF_FOUND_ALL_ACHIEVEMENT = PROTOCOL_HEAD + BASE + "/v1/mission/user";

        LF_FOUND_TAKE_REWARD = PROTOCOL_HEAD + BASE + "/v1/mission/take_reward";

        LF_MISSION_CONFIG = PROTOCOL_HEAD + BASE + "/v1/mission/conf";

        LF_DISCOVERY_GET = PROTOCOL_HEAD + BASE + "/v2/find";

        LF_NOTIFY_CLIENT = PROTOCOL_HEAD + BASE + "/v1/notify-client";

        LF_MY_ACHIEVEMENT_HISTORY = PROTOCOL_HEAD + BASE + "/v1/mission/history";

        // Rebuilt here; LF_SHOW_PEOPLE_ACTIVE_V1 gets the same path later in the body, so both
        // stay equal after the rebuild.
        LF_ROOM_ADS = PROTOCOL_HEAD + BASE + "/v1/room/ads";

        LF_MISSION_CHECK_SIGN_IN_INFO = PROTOCOL_HEAD + BASE + "/v1/mission/checkin_info";

        LF_MISSION_SIGN_IN = PROTOCOL_HEAD + BASE + "/v1/mission/checkin";

        LOGIN_THIRD_WX = PROTOCOL_HEAD + BASE + "/v1/login/wechat";


        // Block-list source rebuilt ahead of init.
        LF_DYNAMIC_FEED_DETAIL = PROTOCOL_HEAD + BASE + "/v1/fw/feed_detail";

        LF_INIT_MESSAGE_CUROSR = PROTOCOL_HEAD + BASE + "/v1/fw/msg/cursor";

        LF_NEW_DY_MESSAGE = PROTOCOL_HEAD + BASE + "/v1/fw/msg/news";

        LF_UPDATE_DY_MESSAGE_READED = PROTOCOL_HEAD + BASE + "/v1/fw/msg/up_read";

        LF_UPDATE_DY_MESSAGE_HISTORY = PROTOCOL_HEAD + BASE + "/v1/fw/msg/history";

        LF_DYNAMIC_LIKE_LIST = PROTOCOL_HEAD + BASE + "/v1/fw/scan_likes";

        LF_DYNAMIC_SPONSOR_LIST = PROTOCOL_HEAD + BASE + "/v1/fw/scan_sponsor";

        LF_DYNAMIC_SPONSOR_ACKNOWLEDGE = PROTOCOL_HEAD + BASE + "/v1/fw/sponsor_back";

        LF_PATRONSAINT_PRICE_CONFIG_GET = PROTOCOL_HEAD + BASE + "/v1/patronsaint/config/get";

        LF_PATRONSAINT_PRICE_CONFIG_GET_NEW = PROTOCOL_HEAD + BASE + "/room/ps/price";

        LF_ROOM_PATRONSAINT_BUY = PROTOCOL_HEAD + BASE + "/v2/room/patronsaint/buy";

        LF_ROOM_PATRONSAINT_BUY_V2 = PROTOCOL_HEAD + BASE + "/v2/room/patronsaint/buy/v2";

        LF_ANCHORREPORT_GET = PROTOCOL_HEAD + BASE + "/v2/report/get";

        // Must come before the six derived lines below: each appends to this field's current
        // value, so moving it after them would rebuild them from the old host.
        LF_NOTIFY_MSG = PROTOCOL_HEAD + BASE + "/v1/notify/msg";
        // Reads LF_NOTIFY_MSG as just reassigned, so with the new host it becomes the scheme, new
        // host and /v1/notify/msg/cursor/get.
        LF_NOTIFY_INIT_CURSOR = LF_NOTIFY_MSG + "/cursor/get";
        // The block-list source of the notify group; built from the fresh notify base before init
        // copies it.
        LF_NOTIFY_GET_NEW_MESSAGE = LF_NOTIFY_MSG + "/get";
        LF_NOTIFY_UPDATE_READED = LF_NOTIFY_MSG + "/cursor/update";
        LF_NOTIFY_GET_HISTORY = LF_NOTIFY_MSG + "/history";
        LF_NOTIFY_DELETE_HISTORY = LF_NOTIFY_MSG + "/deleteHistory";
        // Last derived notify line; all six depend only on the line that rebuilds the notify base.
        LF_NOTIFY_DELETE = LF_NOTIFY_MSG + "/deleteBatch";

        LF_DYNAMIC_DELETE = PROTOCOL_HEAD + BASE + "/v1/fw/msg/delete";

        LF_GET_GOLD_MASTER_MEDAL = PROTOCOL_HEAD + BASE + "/v1/gold/medal/conf";
        LF_GET_ACTIVE_MEDAL = PROTOCOL_HEAD + BASE + "/v1/active/medal/conf";
        LF_GET_GOLD_TOP = PROTOCOL_HEAD + BASE + "/v1/gold/top";
        LF_GET_ACTIVE_TOP = PROTOCOL_HEAD + BASE + "/v1/active/top";

        LF_CONTENT_LIVE_GET_ATTENTION = PROTOCOL_HEAD + BASE + "/v4/show/attention";

        LF_GET_SIGN_CALENDAR = PROTOCOL_HEAD + BASE + "/v1/fw/check_in/detail";

        LF_DYNAMIC_WALL_SIGN = PROTOCOL_HEAD + BASE + "/v2/fw/check_in";

        LF_DYNAMIC_AFTER_SIGN = PROTOCOL_HEAD + BASE + "/v1/fw/check_in/all";

        LF_CONTENT_LIVE_GET_HOT = PROTOCOL_HEAD + BASE + "/v4/show/hot";
        LF_HOME_LIVE_SHOW_INDEX = PROTOCOL_HEAD + BASE + "/v4/show/index";
        LF_CONTENT_LIVE_GET_CHANNEL = PROTOCOL_HEAD + BASE + "/v4/show/channel";
        LF_CONTENT_LIVE_CITY_WIDE = PROTOCOL_HEAD + BASE + "/v4/show/citywide";

        LF_CONTENT_LIVE_GET_HOT_RECOMMEND = PROTOCOL_HEAD + BASE + "/v4/show/hot/square";

        LF_HOME_TAB_CATEGORY = PROTOCOL_HEAD + BASE + "/v4/catagory_anchors/scan";

        LF_SHOW_HOUSE_GET_CONSUME_TOTAL_RANK = PROTOCOL_HEAD + BASE + "/v1/room/rank/consume";

        LF_USER_ROOM_INFO = PROTOCOL_HEAD + BASE + "/v2/card/get";
        LF_STAR_ROOM_INFO = PROTOCOL_HEAD + BASE + "/v2/card/multisend";

        LF_GET_ALL_MEDAL = PROTOCOL_HEAD + BASE + "/v3/medal/list";

        LF_LIVE_HOUSE_GET_CONSUME_TOTAL_RANK = PROTOCOL_HEAD + BASE + "/v1/lh/multi/fansHistoryRank";

        LF_LIVE_HOUSE_GET_CONSUME_THIS_RANK = PROTOCOL_HEAD + BASE + "/v1/lh/multi/fansRank";

        LF_LIVE_HOUSE_GET_ANCHOR_THIS_RANK = PROTOCOL_HEAD + BASE + "/v1/lh/multi/anchorsRank";

        LF_CHANNEL_MANAGMENT_UP_MG_V2 = PROTOCOL_HEAD + BASE + "/v1/room/up_mg2";

        LF_LIVE_ROOM_DYNAMIC_PICS = PROTOCOL_HEAD + BASE + "/v1/fw/fpics";

        LF_FOCUS_LIVING = PROTOCOL_HEAD + BASE + "/v1/anchors/getOnline";

        LF_ANCHOR_REPORT_GET_V3 = PROTOCOL_HEAD + BASE + "/v3/report/get";

        LF_LIVEHOUSE_ADS = PROTOCOL_HEAD + BASE + "/v1/lh/event/conf";

        LF_LIVEHOUSE_ADS_WEBVIEW = PROTOCOL_HEAD + BASE + "/v1/cross/redirect";

        LF_USER_DATA_GET = PROTOCOL_HEAD + BASE + "/v2/mine/get_u";


        LF_HOME_ATTENTION = PROTOCOL_HEAD + BASE + "/v7/show/getAttentionList";

        // 人人直播开直播
        LF_SOPCAST_PEOPLE_CHECK_PERMISSION = PROTOCOL_HEAD + BASE + "/v2/people/go_live";
        // 人人直播开播前预览
        LF_SOPCAST_PEOPLE_PREVIEW = PROTOCOL_HEAD + BASE + "/v2/people/preview";
        // 人人直播开始推流
        LF_SOPCAST_PEOPLE_START_LIVE = PROTOCOL_HEAD + BASE + "/v1/people/%1$s/start_live";
        // 人人直播结束推流
        LF_SOPCAST_PEOPLE_STOP_LIVE = PROTOCOL_HEAD + BASE + "/v1/people/%1$s/stop_live";
        // 主播开直播
        // 主播开播前权限检查
        LF_SOPCAST_ACTOR_CHECK_PERMISSION = PROTOCOL_HEAD + BASE + "/room/show/go_live/v3";
        // 主播开播前预览开直播
        LF_SOPCAST_ACTOR_PREVIEW = PROTOCOL_HEAD + BASE + "/v2/show/preview";
        // 主播开始推流
        LF_SOPCAST_ACTOR_START_LIVE = PROTOCOL_HEAD + BASE + "/v1/show/%1$s/start_live";
        // 主播结束推流
        LF_SOPCAST_ACTOR_STOP_LIVE = PROTOCOL_HEAD + BASE + "/v1/show/%1$s/stop_live";
        // 约玩主播房间
        LF_PEOPLE_ROOM_INFO = PROTOCOL_HEAD + BASE + "/v2/people/%1s/get_room_info";
        // 主播个人主墙直播间信息
        LF_ACTOR_ROOM_INFO = PROTOCOL_HEAD + BASE + "/room/%s/get_room_info/v2";
        // 主播的观众信息
        LF_ACTOR_ROOM_USER_INFO = PROTOCOL_HEAD + BASE + "/room/%s/get_user_info/v1";
        // 主播热门房间排行榜
        LF_ACTOR_ROOM_HOT_LIST = PROTOCOL_HEAD + BASE + "/v3/show/get_hot_room";
        //我的关注
        LF_MY_ATTENTION_GET = PROTOCOL_HEAD + BASE + "/v2/anchors/get";
        //关注接口
        LF_ADD_ATTENTION_POST = PROTOCOL_HEAD + BASE + "/v2/attention/att";
        //取消关注
        LF_CANCEL_ATTENTION_POST = PROTOCOL_HEAD + BASE + "/v2/attention/cancel";
        //我的粉丝
        LF_MY_FANS_GET = PROTOCOL_HEAD + BASE + "/v1/fans/get";

        //历史访客
        LF_GET_MY_VISIT_HISTORY_V3 = PROTOCOL_HEAD + BASE + "/v3/user/visit_history";

        //获取主播昨日收益
        LF_GET_EARN_YESTDAY = PROTOCOL_HEAD + BASE + "/v1/earn/yestoday";
        //获取主播总收益
        LF_GET_EARN_TOTAL = PROTOCOL_HEAD + BASE + "/v1/earn/total";

        //设置预告
        LF_POST_SET_NEXT = PROTOCOL_HEAD + BASE + "/v2/room/foreshow/set_next";

        //个性签名
        LF_POST_SET_SIGN = PROTOCOL_HEAD + BASE + "/v1/user/set_sign";

        // 主播人气榜
        LF_ACTOR_LIST_ACTIVE_ALL = PROTOCOL_HEAD + BASE + "/v2/show/%1s/top/active";

        // 主播壕气榜
        LF_ACTOR_LIST_GOLD_ALL = PROTOCOL_HEAD + BASE + "/v2/show/%1s/top/gold";

        // 主播周星榜
        LF_ACTOR_WEEK_ALL = PROTOCOL_HEAD + BASE + "/v2/show/%1s/top/week";

        // 主播点播榜
        LF_ACTOR_SCREEN_ALL = PROTOCOL_HEAD + BASE + "/v2/show/%1s/top/screen";

        // v2 picture-text path rebuilt separately from the v1 UGC_PUB_WORD_POST line.
        LF_UGC_PUB_WORD_POST_V2 = PROTOCOL_HEAD + BASE + "/v2/fw/send/pic_text";

        LF_UP_HEAD_PHOTO_V3 = PROTOCOL_HEAD + BASE + "/v3/user/up_head_photo";

        LF_PEOPLE_ROOM_HOT_LIST = PROTOCOL_HEAD + BASE + "/v2/people/get_hot_room";
        LF_DISCOVERY_RECOMMAND = PROTOCOL_HEAD + BASE + "/app/rec";
        // %1$s is an explicit first-argument index, so a single value fills the slot without the
        // width padding that %1s applies.
        LF_SOPCAST_PEOPLE_LIVE_INFO = PROTOCOL_HEAD + BASE + "/v1/people/%1$s/stat/info";
        LF_SOPCAST_LIVE_INFO = PROTOCOL_HEAD + BASE + "/room/%s/stat_info/v1";

        LF_DISCOVERY_NATIONAL_LIVE = PROTOCOL_HEAD + BASE + "/v4/find/peoplelive";
        LF_DISCOVERY_ANCHOR_LIVE = PROTOCOL_HEAD + BASE + "/v4/find/anchors";
        LF_DISCOVERY_VARIETY_SHOW = PROTOCOL_HEAD + BASE + "/v3/find/zy";
        //约玩分享成功接口
        LF_PEOPLELIVE_SHARE_SUCCESS = PROTOCOL_HEAD + BASE + "/v1/people/share";
        //支持圈子的关注功能
        LF_ATTENTION_ATT_POST_V2 = PROTOCOL_HEAD + BASE + "/v2/attention/att";
        // Gets the same /v1/room/ads path as LF_ROOM_ADS, keeping the two fields equal after the
        // rebuild.
        LF_SHOW_PEOPLE_ACTIVE_V1 = PROTOCOL_HEAD + BASE + "/v1/room/ads";

        LF_GOLBAL_GET = PROTOCOL_HEAD + BASE + "/v1/switch/biz/get";
        LF_GET_USERID_BY_ROOMID = PROTOCOL_HEAD + BASE + "/v1/room/user";
        LF_RED_PACKAGE_CONFIG = PROTOCOL_HEAD + BASE + "/v1/redpack/get";
        LF_POST_FAN_BLACK_ADD = PROTOCOL_HEAD + BASE + "/v1/fan/black/add";
        LF_POST_FAN_BLACK_DELETE = PROTOCOL_HEAD + BASE + "/v1/fan/black/delete";
        LF_POST_FAN_BLACK_LIST = PROTOCOL_HEAD + BASE + "/v1/fan/black/list";
        LF_POST_ROOM_REPORT = PROTOCOL_HEAD + BASE + "/v1/anchor/inform";

        LF_GET_SET_FANAUTH = PROTOCOL_HEAD + BASE + "/v1/user/set_fanauth";
        LF_RED_PACKAGE_SIGN = PROTOCOL_HEAD + BASE + "/v1/redpack/sign";

        //降噪获取RSA
        LF_GET_MOBILE_NOICE_RSA = PROTOCOL_HEAD + BASE + "/v2/mobile/noice";

        //应用内活动列表接口
        LF_GET_APPLY_ACTIVITYS = PROTOCOL_HEAD + BASE + "/v1/activity/list";
        //获取可用话题接口
        LF_GET_SHARE_TOPIC = PROTOCOL_HEAD + BASE + "/v2/share/topic/get";

        //多人直播房间信息接口
        LF_MULTI_BROADCAST_ROOM_INFO = PROTOCOL_HEAD + BASE + "/v2/livehouse/%1s/get_room_info";

        //多人直播数据统计
        LF_MULTI_BROADCAST_STAT_INFO = PROTOCOL_HEAD + BASE + "v2/livehouse/\uff051s/get_stat_info";

        // Rebuilt between the livehouse room info and rank lines.
        LF_GET_MULTI_ANCHORS = PROTOCOL_HEAD + BASE + "/v1/lh/multi/anchors";

        //多人直播排行榜
        LF_MULTI_BROADCAST_RANK = PROTOCOL_HEAD + "m.garbeto.com/livehouse/%1s/rank";

        //多人直播数据统计
        LF_MULTI_BROADCAST_STAT_INFO = PROTOCOL_HEAD + BASE + "/v2/livehouse/%1s/get_stat_info";

        //多人直播ADS
        LF_CONF = PROTOCOL_HEAD + BASE + "/v2/livehouse/event/conf";

        //获取上麦详情
        LF_GET_MIC_INFO = PROTOCOL_HEAD + BASE + "/room/%1s/get_mic_info_v2";

        //回播列表详情接口
        LF_GET_REPLAY_INFO = PROTOCOL_HEAD + BASE + "/v1/replay/%1s/get_replay_info";
        //回播列表的im接口
        LF_GET_REPLAY_IM_INFO = PROTOCOL_HEAD + BASE + "/replay/message/%1$s/%2$s";
        //回播删除
        LF_REPLAY_DELETE = PROTOCOL_HEAD + BASE + "/v1/replay/delete/%1s";
        //回播列表删除接口
        LF_LIVE_END_DELETE = PROTOCOL_HEAD + BASE + "/v1/liveReplay/delete/%1s";

        //新版直播首页的接口
        LF_HOME_NEW = PROTOCOL_HEAD + BASE + "/v1/app/newbie/get";
        //推荐接口
        LF_HOME_RECOMMEND = PROTOCOL_HEAD + BASE + "/v3/app/rec/get";
        //推荐接口
        LF_HOME_RECOMMEND_V5 = PROTOCOL_HEAD + BASE + "/app/rec/get/v5";


        //直播间评论点图片列表
        LF_LIVE_ROOM_DYNAMIC_PICS_NEW = PROTOCOL_HEAD + BASE + "/v2/fw/fpics";

        //个人信息关注粉丝
        FANS_WALL_INFOS_LIST_GET_NEW = PROTOCOL_HEAD + BASE + "/v5/fw/fds";

        //获取主播是否在代理下播
        LF_ANCHOR_PROXY_VALIDATE = PROTOCOL_HEAD + BASE + "/v1/anchor/proxy/validate";

        //无关注推荐
        LF_ATT_RECOMMEND = PROTOCOL_HEAD + BASE + "/v1/app/noatten/rec/get";
        //获取主播信息
        LF_ANCHOR_CARD_GET = PROTOCOL_HEAD + BASE + "/v1/app/anchor/card/get/%1s";

        //关注公众号列表接口
        LF_MY_ATTENTION_GET_PUBLICNUMBER = PROTOCOL_HEAD + BASE + "/v4/anchors/get";
        //关注公众号的信息-推荐等
        LF_MY_ATTENTION_GET_PUBLICNUMBER_INFO = PROTOCOL_HEAD + BASE + "/v1/anchorsP/get";
        //关注-公众号-节目单列表
        LF_MY_ATTENTION_PUBLICNUMBER_LIST_GET = PROTOCOL_HEAD + BASE + "/v2/ac/fds";
        //关注-公众号-A站节目单列表
        LF_MY_ATTENTION_PUBLICNUMBER_ACTIVITY_LIST_SHOW = PROTOCOL_HEAD + BASE + "/v2/mp/getMPAttentionList";

        //新版登陆接口
        LOGIN_POST_V2 = PROTOCOL_HEAD + BASE + "/v2/login";
        // Rebuilt next to LOGIN_POST_V2 rather than beside LF_REGISTER_PHONE.
        LF_REGISTER_PHONE_v2 = PROTOCOL_HEAD + BASE + "/v2/register/m";

        LF_CAPTCHA_VERIFY_FOR_ANIT_RUBBISH = PROTOCOL_HEAD + BASE + "/v1/m/captcha/verify";

        // Same path as LOGIN_CAPTCHA_GET near the top of the body, so the two match again after
        // the rebuild.
        LF_CAPTCHA_GET_FOR_ANTI_RUBBISH = PROTOCOL_HEAD + BASE + "/v1/captcha/get";

        //获取融云token
        RONGCLOUDTOKEN = PROTOCOL_HEAD + BASE + "/v1/im/getRongCloudToken";
        //公屏发消息：发文本
        SEND_MESSAGE = PROTOCOL_HEAD + BASE + "/v1/im/sendTextMsg";
        //设置私信权限
        SET_IM_AUTH = PROTOCOL_HEAD + BASE + "/v1/im/setImAuth";
        // 获取私信设置
        GET_IM_AUTH = PROTOCOL_HEAD + BASE + "/v1/im/getImAuthConfig";


        // Reassigned ahead of the attention-online and replay lines.
        LF_SPECCAHNNEL_ENTERROOM = PROTOCOL_HEAD + BASE + "/v1/conf/getRoomId";

        //获取当前开播直播人数接口
        LF_ATT_ONLINE_NUM = PROTOCOL_HEAD + BASE + "/v1/show/getAttOnlineNum";
        //拉取回播接口
        LF_REPLAY_LIST = PROTOCOL_HEAD + BASE + "/v1/pp/getAttReplayList";
        //anchor_video/item_type转直播
        LF_ROOM_SWITCH = PROTOCOL_HEAD + BASE + "/room/switch/rec/v2";
        //多人直播加载列表
        LF_GET_MULTI_ANCHOR_LIST = PROTOCOL_HEAD + BASE + "/v2/livehouse/anchors";
        //回播上麦列表
        LF_GET_MULTI_ANCHOR_LIST_REPLAY = PROTOCOL_HEAD + BASE + "/replay/anchors/v1";

        //一键删除访客
        LF_DELETE_ALL_VISIT = PROTOCOL_HEAD + BASE + "/user/delete_all_visit/v1";
        //聊天记录投诉
        LF_POST_IM_INFORM_V1 = PROTOCOL_HEAD + BASE + "/im/inform/v1";
        //获取直播页面角标
        LF_WIDGET_GET = PROTOCOL_HEAD + BASE + "/room/%1s/widget/get";
        //短视频列表tab接口
        LF_SHORT_VIDEO_TAB = PROTOCOL_HEAD + BASE + "/app/shortvideo/rec/get";
        //短视频V2接口
        LF_SHORT_VIDEO_TAB_V2 = PROTOCOL_HEAD + BASE + "/app/shortvideo/rec/get/v2";
        //短视频V3接口
        LF_SHORT_VIDEO_TAB_V3 = PROTOCOL_HEAD + BASE + "/app/shortvideo/rec/get/v3";
        //创建短视频
        LF_UPLOAD_VIDEO_CREATE_URL = PROTOCOL_HEAD + BASE + "/video/create/v4";
        //提交短视频服务端
        LF_UPLOAD_VIDEO_COMMIT_URL = PROTOCOL_HEAD + BASE + "/video/send/v4";
        //短视频人人秀关注列表
        LF_HOME_ATTENTION_NEW = PROTOCOL_HEAD + BASE + "/v8/show/getAttentionList";
        //关注列表v2(获取全部数据)
        LF_HOME_ATTENTION = PROTOCOL_HEAD + BASE + "/v7/show/getAttentionList";
        //关注列表v1(分页:短视频相关)
        LF_HOME_ATTENTION_V1 = PROTOCOL_HEAD + BASE + "/show/getAttentionList/v1";
        //获取直播视频的信息
        LF_SVROOM_VIDEO_INFO = PROTOCOL_HEAD + BASE + "/video/getVideoinfo/v1";
        //短视频打赏接口
        LF_SVROOM_SPONSOR_URL = PROTOCOL_HEAD + BASE + "/v2/sponsor";
        //短视频礼物柱接口
        LF_SVROOM_SPONSOR_LIST_URL = PROTOCOL_HEAD + BASE + "/sponsor/getSponsorList/v1";
        //短视频获取弹幕信息
        LF_SVROOM_DANMU = PROTOCOL_HEAD + BASE + "/video/getLastBarrage/v1";
        // 短视频上下滑时，获取当前用户靠前的视频列表信息
        LF_SVROOM_VIDEO_INDEX = PROTOCOL_HEAD + BASE + "/video/getUserVideoIndex/v1";
        //点击分页列表中的封面获取视频的详情
        LF_SVROOM_VIDEO_INDEX_PAGE = PROTOCOL_HEAD + BASE + "/video/getVideoIndex/v1";
        //请求短视频播放地址
        LF_REQ_OOS_VIDURL = PROTOCOL_HEAD + BASE + "/video/play/v1";
        //粉丝主墙
        FANS_WALL_INFOS_LIST_GET = PROTOCOL_HEAD + BASE + "/v5/fw/fds";

        //短视频上下滑时，获取当前用户靠前的视频列表信息
        LF_SVROOM_VIDEO_INDEX_V2 = PROTOCOL_HEAD + BASE + "/video/getUserVideoIndex/v2";
        //点击分页列表中的封面获取视频的详情
        LF_SVROOM_VIDEO_INDEX_PAGE_V2 = PROTOCOL_HEAD + BASE + "/video/getVideoIndex/v2";
        //播放短视频结束后的推荐
        LF_SVROOM_VIDEO_REC = PROTOCOL_HEAD + BASE + "/app/shortvideo/rec/inplay/get/v2";
        //举报小视频
        LF_SVROOM_VIDEO_INFORM = PROTOCOL_HEAD + BASE + "/video/inform/v1";
        //音乐库
        LF_SHORT_VIDEO_MUSIC_LIB_QUERY_CATEGORY = PROTOCOL_HEAD + BASE + "/music/queryCategory/v1";
        //查询所有音乐
        LF_SHORT_VIDEO_MUSIC_LIB_QUERY_MUSIC_BY_CATEGORY = PROTOCOL_HEAD + BASE + "/music/queryMusicByCategory/v1";
        //查询推荐音乐
        LF_SHORT_VIDEO_MUSIC_LIB_QUERY_RECOMMEND_MUSIC = PROTOCOL_HEAD + BASE + "/music/queryRecommendMusic/v1";
        //分享短视频
        LF_SHARE_SHORT_VIDEO = PROTOCOL_HEAD + BASE + "/video/share/info/get/v1";

        /**
         * 区分人人直播，直播间主墙CDN预链接
         */
        LF_ROOM_SHOW_PREVIEW_RTP = PROTOCOL_HEAD + BASE + "/room/show/preview/v3";


        /**
         * 直播间话题接口
         */
        //话题tab全部话题列表接口
        LF_TOPIC_ALL_LIST = PROTOCOL_HEAD + BASE + "/topic/list/v1";
        //话题tab精选列表接口
        LF_TOPIC_CHOICE_LIST = PROTOCOL_HEAD + BASE + "/topic/publishing/v1";
        //话题详情
        LF_TOPIC_DETIAL = PROTOCOL_HEAD + BASE + "/topic/detail/v1";
        //话题热门排序
        LF_TOPIC_HOTTEST = PROTOCOL_HEAD + BASE + "/topic/hottest/v1";
        //话题最新排序
        LF_TOPIC_NEWEST = PROTOCOL_HEAD + BASE + "/topic/newest/v1";
        //话题分享
        LF_TOPIC_SHARE = PROTOCOL_HEAD + BASE + "/topic/share/v1";
        //鉴黄
        LF_CONTENT_CHECK = PROTOCOL_HEAD + BASE + "/community/content/check";
        //  直播间话题详情页接口
        LF_LIVE_TOPIC_DETAIL = PROTOCOL_HEAD + BASE + "/topic/ldetail/v1";
        //  直播间话题详情列表接口
        LF_LIVE_TOPIC_DETAIL_LIST = PROTOCOL_HEAD + BASE + "/topic/livelist/v1";
        //  直播间话题列表接口
        LF_LIVE_TOPIC_CHOICE_LIST = PROTOCOL_HEAD + BASE + "/topic/living/v1";
        //  直播间话题分享
        LF_LIVE_TOPIC_SHARE = PROTOCOL_HEAD + BASE + "/topic/lshare/v1";

        //SDK版本云控接口
        LF_GET_SDK_CONF = PROTOCOL_HEAD + BASE + "/sdk/conf/get?utdid=";
        //CPS跳转优酷没安装跳应用宝的接口
        LF_SDK_EXCHANGE_CPS = "http://cps.garbeto.com/redirect.html";
        //CPS传递UID及CPS字段使用的是此接口
        LF_SDK_ENTER_BY_UID = "http://api.garbeto.com/mychannel/enter";
        //娱乐直播首页
        LF_SDK_ENTERTAINMENT_LIVEHOUSE = "http://m.garbeto.com/sdk/ve?appid=YOUR_APP_ID&cps=";
        //SDK版本关注tab接口
        LF_SDK_HOME_ATTENTION = "http://cms.garbeto.com/cms/youku/sdk/center/h5/attention/v5?appid=YOUR_APP_ID&cps=";
        //关注tab小红点接口
        LF_SDK_ATTENTION_RED_FLAG = PROTOCOL_HEAD + BASE + "/attention/redflag";
        //SDK版本推荐tab接口
        LF_SDK_HOME_RECOMMEND = PROTOCOL_HEAD + BASE + "/v3/app/rec/get/sdk";
        //SDK版本发现接口
        LF_SDK_DISCOVERY_ANCHOR_LIVE = PROTOCOL_HEAD + BASE + "/v4/find/anchors/sdk";
        //SDK版本最新接口
        LF_SDK_HOME_NEW = PROTOCOL_HEAD + BASE + "/v1/app/newbie/get/sdk";
        //获取当前开播直播在关注接口
        LF_ATT_ONLINE_NUM_V1 = PROTOCOL_HEAD + BASE + "/community/getAttOnlineNum/v1";

        //通过keyword分页查询音乐信息
        LF_MUSIC_SEARCH = PROTOCOL_HEAD + BASE + "/music/search/v1";

        //按分类查询音乐信息
        LF_MUSIC_QUERYMUSICBYCATEGORY = PROTOCOL_HEAD + BASE + "/music/queryMusicByCategory/v1";

        //主播添加音乐
        LF_MUSIC_ADDUSERMUSICRELATION = PROTOCOL_HEAD + BASE + "/music/addUserMusicRelation/v1";

        //主播删除音乐
        LF_MUSIC_DELETEUSERMUSICRELATION = PROTOCOL_HEAD + BASE + "/music/deleteUserMusicRelation/v1";

        //通过主播ID查询当前关联的音乐信息
        LF_MUSIC_QUERYMUSICBYUSERID = PROTOCOL_HEAD + BASE + "/music/queryMusicByUserId/v1";

        //直播首页接口
        LF_HOME_RECOMMEND_V6 = PROTOCOL_HEAD + BASE + "/app/rec/get/v6";
        // v7 and v8 follow v6 here, matching their declarations.
        LF_HOME_RECOMMEND_V7 = PROTOCOL_HEAD + BASE + "/app/rec/get/v7";
        LF_HOME_RECOMMEND_V8 = PROTOCOL_HEAD + BASE + "/app/rec/get/v8";

        //头部位置展示服务的接口
        LF_GET_TAB_AREA_NAME = PROTOCOL_HEAD + BASE + "/lbs/location";
        //获取城市信息服务接口的地址
        LF_GET_AREA_LIST = PROTOCOL_HEAD + BASE + "/lbs/area/conf";

        // The area list, video list and live list paths under /app/area are rebuilt one after
        // another.
        LF_GET_AREA_LIST_DETAIL_DATA = PROTOCOL_HEAD + BASE + "/app/area/list/v2";

        LF_GET_VIDEO_AREA_LIST = PROTOCOL_HEAD + BASE + "/app/area/videoList/v1";

        LF_GET_LIVE_LIST = PROTOCOL_HEAD + BASE + "/app/area/liveList/v2";

        // Rebuilt just before the region rank line.
        LF_GET_ENTRANCE = PROTOCOL_HEAD + BASE + "/v1/entrance";
        //地区榜的接口
        LF_RANK_REGION = PROTOCOL_HEAD + BASE + "/room/rank/region?groupId=%s";

        // Two %s slots consumed left to right, groupId first and type second; formatting with 7
        // and 2 gives /weex/cityrank?groupId=7&type=2 after the host.
        LF_WEEX_CITY_RANK = PROTOCOL_HEAD + BASE + "/weex/cityrank?groupId=%s&type=%s";
        //个人信息关注粉丝的接口
        LF_FANS_WALL_INFOS_LIST_GET_V6 = PROTOCOL_HEAD + BASE + "/fw/fds/v6";
        //回复列表有礼物点图片列表
        LF_LIVE_ROOM_DYNAMIC_PICS_V3 = PROTOCOL_HEAD + BASE + "/fw/fpics/v3";

        // 聊天模块 chat拨号接口
        LF_FACETIME_CALL = PROTOCOL_HEAD + BASE + "/facetime/call";
        // 聊天模块 chat接听接口
        LF_FACETIME_ACCEPT = PROTOCOL_HEAD + BASE + "/facetime/accept";
        // 聊天模块 chat心跳接口
        LF_FACETIME_HEARTBEAT = PROTOCOL_HEAD + BASE + "/facetime/heartbeat";
        // 聊天模块 chat结束通话接口
        LF_FACETIME_HANGUP = PROTOCOL_HEAD + BASE + "/facetime/hangup";
        // 聊天模块 chat获取用户与主播服务端同步的剩余时间(用于显示时间, 聊天前调用)
        LF_FACETIME_END = PROTOCOL_HEAD + BASE + "/facetime/end/info";
        // 聊天模块 试聊获取时间扣费
        LF_FACETIME_BILLS = PROTOCOL_HEAD + BASE + "/facetime/getBills";

        //房间任务
        LF_LIVE_ROOM_MISSION = PROTOCOL_HEAD + BASE + "/sns/mcenter/missions/v1";
        //房间礼盒列表
        LF_LIVE_ROOM_LIST_USER_BOX = PROTOCOL_HEAD + BASE + "/sns/mcenter/listUserBox/v1";
        //app启动接口
        LF_BOOT = PROTOCOL_HEAD + BASE + "/v1/app/boot";

        //心聊接口
        LF_CHAT_LIST = PROTOCOL_HEAD + BASE + "/app/rec/chat/list/v1";

        //页面展现
        LF_ABILITY_DISPLAY = PROTOCOL_HEAD + BASE + "/facetime/ability/display/v1";

        //免打扰模式
        LF_FACETIME_NODISTURB = PROTOCOL_HEAD + BASE + "/facetime/updateAnchorStatus";

        //主播技能接口
        LF_FACETIME_ANCHORINFO = PROTOCOL_HEAD + BASE + "/facetime/ability/anchorInfo/v1";

        //价格接口
        LF_ABILITY_PRICE = PROTOCOL_HEAD + BASE + "/facetime/ability/price/v1";

        //提交音视频
        LF_ABILITY_UPLOAD_MEDIA = PROTOCOL_HEAD + BASE + "/facetime/ability/apply/v1";

        //提交文本技能描述和价格
        LF_ABILITY_SEND_SKILLS = PROTOCOL_HEAD + BASE + "/facetime/ability/send/v1";

        //检测文本内容
        LF_ABILITY_TEXT_CHECK = PROTOCOL_HEAD + BASE + "/facetime/ability/descCheck/v1";

        //修改技能认证视频或音频
        LF_ABILITY_CHANGE_MEDIA = PROTOCOL_HEAD + BASE + "/facetime/ability/update/va/v1";

        //修改技能描述文本
        LF_ABILITY_CHANGE_TEXT = PROTOCOL_HEAD + BASE + "/facetime/ability/update/desc/v1";

        //技能审核状态
        LF_FACETIME_APPLY_RECORD = PROTOCOL_HEAD + BASE + "/facetime/ability/applyingRecord/v1";

        //TOP10
        LF_FACETIME_TOP10 = PROTOCOL_HEAD + BASE + "/facetime/top10";

        //防刷接口
        LF_NO_CAPTCHA = PROTOCOL_HEAD + BASE + "/online/nc/check";

        //主播举报接口
        LF_FACETIME_REPORT = PROTOCOL_HEAD + BASE + "/v1/coolchat/inform";

        //通过主播uid获取主播技能认证信息
        LF_FACETIME_ONLINEANCHORINFO = PROTOCOL_HEAD + BASE + "/facetime/anchorInfo";
        //排行榜tab
        LF_ROOM_TOP_RANK = PROTOCOL_HEAD + BASE + "/app/rec/top/rank/tab";

        //印象分获取白名单
        LF_IMPRESSION_GET = PROTOCOL_HEAD + BASE + "/anchor/tag/get";
        //印象分提交结果接口
        LF_IMPRESSION_GOMMIT = PROTOCOL_HEAD + BASE + "/anchor/tag/commit";
    }

}
