package com.youku.laifeng.baselib.constant;

/**
 * Link and parameter names of the app's own protocol (see {@link GarbetoProtocol}), under the
 * names that the web pages' bridge, the web view and the weex modules use.
 */
public class LinkConstants {

    /*
     * Links that the start's screens compare with; those that no file gives are left unset (null).
     */
    /**
     * Links of the router (AppProtocolManager): switching rooms (given nowhere: formed on the outer
     * links' pattern, the room index as its path, e.g. "garbeto://switchroom/2"), a private chat.
     */
    public static String SWITCH_ROOM_PROTOCOL = GarbetoProtocol.GARBETO_PROTOCOL + "switchroom/";
    /** room screens: the recharge page, the link the rooms open it by. */
    public static String RECHARGE_PROTOCOL = "lf://dorecharge";
    /** room screens: the recharge page's address: nothing in the tree names it, left unset (null). */
    public static String RECHARGE_URL;
    /** A private chat with the user of the link's "targetYtid", the link the dynamics' chat buttons open. */
    public static String IM_PERSONAL_PROTOCOL = GarbetoProtocol.GARBETO_PROTOCOL + "conversation";
    /** Links of the advert splash: live lists and room links. */
    public static String GAME_LIVE_LIST_LINK;
    public static String VIDEO_LIVE_LIST_LINK;
    public static String LIVE_ROOM_LINK_1;
    public static String LIVE_ROOM_LINK_2;
    public static String LIVE_ROOM_LINK_3;
    public static String LIVE_ROOM_LINK_4;
    /**
     * Links of the external link entry (JumpINActivity), in the forms of the splash's links that
     * the home opens alike: a room (the home's action 0, by the router; the bare prefix opens the
     * home), a user page by its id (7; the router's other user page form), a web page (6), a video
     * (12), a web page by its address and title; its tab links are below. The others are given
     * nowhere and stay unset (null).
     */
    public static String LINK_ACTION_PREFIX = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER;
    public static String LINK_WITH_ID = GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_OUTER;
    public static String LINK_WITH_ID_ALT = GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_WEEX;
    public static String LINK_ACTION_0;
    public static String LINK_ACTION_5;
    public static String LINK_ACTION_6 = GarbetoProtocol.GARBETO_PROTOCOL_WEBVIEW;
    public static String LINK_ACTION_10;
    public static String LINK_ACTION_11;
    public static String LINK_ACTION_12 = GarbetoProtocol.GARBETO_PROTOCOL_VIDEO;
    public static String LINK_ACTION_13;
    public static String LINK_ACTION_14;
    public static String LINK_ACTION_15;
    public static String LINK_WEB_VIEW = GarbetoProtocol.GARBETO_PROTOCOL_WEBVIEW_OUTER;
    public static String LINK_ACTION_17;
    public static String LINK_ACTION_18;
    public static String LINK_ACTION_19;
    public static String LINK_ACTION_20;
    public static String LINK_WEEX_REFRESH;
    /**
     * Links of the splash: a room, the lobby and the lobby's tab link (each in its inner lf:// and
     * outer garbeto:// form), a web page, the message centre, a user page (the prefix the visit
     * history builds user links on), a video. The tab link's inner form is given nowhere: formed
     * on the outer one's pattern.
     */
    public static String ENTER_ROOM_LINK = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER;
    public static String ENTER_ROOM_SHORT_LINK = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER;
    public static String WEB_PAGE_LINK = GarbetoProtocol.GARBETO_PROTOCOL_WEBVIEW;
    public static String LOBBY_LINK = GarbetoProtocol.GARBETO_PROTOCOL_HOME;
    public static String LOBBY_SHORT_LINK = GarbetoProtocol.GARBETO_PROTOCOL_HOME_OUTER;
    public static String LOBBY_TAB_LINK = "lf://tabbarnew/";
    public static String LOBBY_TAB_SHORT_LINK = GarbetoProtocol.GARBETO_PROTOCOL + "tabbarnew/";
    public static String MESSAGE_LINK = GarbetoProtocol.GARBETO_PROTOCOL_MESSAGE_CENTER;
    public static String USER_PAGE_LINK = GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_OUTER;
    public static String VIDEO_LINK = GarbetoProtocol.GARBETO_PROTOCOL_VIDEO;
    /**
     * Links of the home screen: its tabs (the lobby tab link with the tab's index in the tab bar,
     * as the publish page hands it back), the extra parameter, the default inner protocol.
     */
    public static String tabHomeLink = LOBBY_TAB_SHORT_LINK + "0";
    public static String tabDynamicLink = LOBBY_TAB_SHORT_LINK + "1";
    public static String tabCircleLink = LOBBY_TAB_SHORT_LINK + "2";
    public static String tabMessageLink = LOBBY_TAB_SHORT_LINK + "3";
    public static String tabMineLink = LOBBY_TAB_SHORT_LINK + "4";
    /** The external link entry's tab links: the tabs' links that the home compares with. */
    public static String LINK_TAB_FIRST = tabHomeLink;
    public static String LINK_TAB_SECOND = tabDynamicLink;
    public static String LINK_TAB_THIRD = tabCircleLink;
    public static String LINK_TAB_FOURTH = tabMessageLink;
    public static String LINK_TAB_FIFTH = tabMineLink;
    public static String LINK_TAB_SWITCH = LOBBY_TAB_SHORT_LINK;
    public static String queryParamExtra = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOHOME_KEY_PARAMS_OF_EXTRA;
    public static String protocolDefault;

    /** Links of the app's protocol that a web page may open. */
    public static final String APP_PROTOCOL_SCHEME = GarbetoProtocol.GARBETO_PROTOCOL;
    public static final String SCHEME = APP_PROTOCOL_SCHEME;
    public static final String APP_PROTOCOL_HOST = "lf://";
    public static final String APP_PROTOCOL_PATH = "lfsdk://";
    public static final String APP_PROTOCOL_HOME_URL = GarbetoProtocol.GARBETO_PROTOCOL_HOME_OUTER;
    public static final String APP_PROTOCOL_LIVE_URL = GarbetoProtocol.GARBETO_PROTOCOL_HOME_OUTER_SDK;
    public static final String APP_PROTOCOL_ROOM_URL = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER;
    public static final String APP_PROTOCOL_PROGRAM_URL = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOREPLAY_OUTER;

    /** A room opened from the SDK: the protocol and its parameter names. */
    public static final String ROOM_PROTOCOL = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER_SDK;
    public static final String ROOM_ID = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_ROOM_ID_SDK;
    public static final String CPS = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_CPS_SDK;
    public static final String ROOM_TYPE = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_ROOM_TYPE_SDK;

    /** Room links: the outer and inner forms, and the SDK form that replaces the inner one. */
    public static final String ROOM_LINK = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER;
    public static final String ROOM_LINK_PATTERN = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER;
    public static final String ROOM_LINK_PATTERN_ALT = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER;
    public static final String roomProtocolPrefix = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER;
    public static final String ROOM_LINK_PREFIX = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER;
    public static final String ALTERNATE_ROOM_LINK_PREFIX = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER_SDK;
    /** Parameters of a room link. */
    public static final String PARAM_POSITION = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMNAME_POS;
    public static final String PARAM_ROOM_TYPE = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_ROOMTYPE;
    public static final String PARAM_STREAM = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST;
    public static final String KEY_URL_LIST = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST;
    public static final String URL_LIST = KEY_URL_LIST;
    public static final String PARAM_DEFINITION = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION;
    public static final String KEY_DEFINITION = PARAM_DEFINITION;
    public static final String DEFINITION = PARAM_DEFINITION;

    /** Replay links and their room type parameter. */
    public static final String REPLAY_LINK = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOREPLAY_OUTER;
    public static final String REPLAY_PROTOCOL = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOREPLAY_INNER;
    public static final String PARAM_REPLAY_TYPE = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOREPLAY_PARAMVALE_ROOMTYPE;

    public static final String PERSONAL_PAGE_PROTOCOL = GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_OUTER;
    public static final String PUBLIC_NUMBER_PROTOCOL = GarbetoProtocol.GARBETO_PROTOVOL_PUBLICNUMBERPAGE_OUTER;
    public static final String CATEGORY_PROTOCOL = GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOCATEGORY_INNER;
    public static final String VIDEO_PROTOCOL = GarbetoProtocol.GARBETO_PROTOCOL_VIDEO;
    public static final String PARAM_TITLE = GarbetoProtocol.GARBETO_PROTOCOL_VIDEO_PARAMNAME_TITLE;
    public static final String TOPIC_PROTOCOL = GarbetoProtocol.GARBETO_PROTOCOL_TOPIC_DETIAL;
    /** The topic id handed to the topic page, under the key of its query parameter. */
    public static final String TOPIC_ID = "topicId";
    public static final String TOPIC_NAME = "topicName";
    /** Links that open a WindVane page (the same test the external link entry makes). */
    public static final String WINDVANE_PROTOCOL = "windvane";

    /** The query parameter that says where a link was opened from. */
    public static final String SOURCE_KEY = "source";
    public static final String KEY_SOURCE = SOURCE_KEY;

    public static final String SHORT_VIDEO_PROTOCOL = GarbetoProtocol.GARBETO_SHORTVIDEO;
    public static final String TOPIC_DETAIL_PROTOCOL = GarbetoProtocol.GARBETO_PROTOCOL_TOPIC_DETIAL;
    public static final String TOPIC_LIST_PROTOCOL = GarbetoProtocol.GARBETO_PROTOCOL_TOPIC_ALL;

    /** The home screen's "external" link that opens the feed publish page. */
    public static final String FEED_SOURCE = GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_PUBLISH;
    /** The home screen's "external" link that opens the publish entry page. */
    public static final String EXTERNAL = GarbetoProtocol.GARBETO_PROTOCOL_UGC_PUBLISH;

    /** Request code under which the topic list returns the chosen topic to a publish screen. */
    public static final int REQUEST_CODE_TOPIC = 1101;
}
