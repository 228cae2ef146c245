package com.youku.laifeng.baselib.constant;

/**
 * Link and parameter names of the app's own protocol (see {@link GarbetoProtocol}), under the
 * names that the web pages' bridge, the web view and the weex modules use.
 */
public class LinkConstants {

    /** Links of the app's protocol that a web page may open. */
    public static final String APP_PROTOCOL_SCHEME = GarbetoProtocol.GARBETO_PROTOCOL;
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
}
