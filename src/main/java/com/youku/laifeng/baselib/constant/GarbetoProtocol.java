package com.youku.laifeng.baselib.constant;

/**
 * 来疯协议类，此目录下存放所有的跟URL相关的字符串
 *
 */
public class GarbetoProtocol {
	
	/**
	 * This is a bare token with no scheme separator, unlike the URIs below.
	 */
	public static final String GARBETO_PROTOCOL_REPORT_SDK = "garbeto_report_sdk";
	/**
	 * This field is public and non-final. Assigning a new prefix after initialization changes only
	 * this field: the concatenated fields keep the prefix they were built with.
	 */
	public static String GARBETO_PROTOCOL           = "garbeto://";

	public static final String GARBETO_PROTOCOL_HOME = "lf://homev3";
	public static final String GARBETO_PROTOCOL_HOME_PUBLISH_TYPE = "publish_type";
	public static final String GARBETO_PROTOCOL_HOME_TYPE = "type";
	public static final String GARBETO_PROTOCOL_HOME_URL = "url";
	public static final String GARBETO_PROTOCOL_HOME_EXTERNAL = "external";
	public static final String GARBETO_PROTOCOL_WEBVIEW = "lf://webview";
	public static final String GARBETO_PROTOCOL_WEEX = "lf://weex";
	public static final String GARBETO_PROTOCOL_LOGIN = "lf://login";
	public static final String GARBETO_PROTOCOL_LOGIN_FLAG = "flag";//来疯登录页url携带参数key
	public static final String GARBETO_PROTOCOL_MESSAGE_CENTER = "lf://messagecenter";
	public static final String GARBETO_PROTOCOL_VIDEO_RECORD = "lf://video_record";//录播
	public static final String GARBETO_PROTOCOL_UGC_PUBLISH = "lf://ugc_publish_entry";//UGC发布页
	public static final String GARBETO_PROTOCOL_ANCHOR_IMPRESSION = "lf://anchor_impression";//印象标签
	public static final String GARBETO_PROTOCOL_LIVE_TOPIC_CHOICE = "lf://liveTopicChoice";//添加直播话题标签

	/**
	 * 从个人页面跳转到直播间
	 */
	public static final String GARBETO_PROTOCOL_JUMPTOROOM_WEEX  = "weex://room/";
	public static final String GARBETO_PROTOCOL_SHORTVIDEO_WEEX = "weex://shortvideo/";
	public static String GARBETO_PROTOCOL_JUMPTOROOM_INNER = "lf://room/";
	public static final String GARBETO_PROTOCOL_REPLAY_WEEX = "weex://replay/";
	public static String GARBETO_PROTOCOL_JUMPTOROOM_INNER_SDK = "lfsdk://room/";
	public static String GARBETO_PROTOCOL_JUMPTOCATEGORY_INNER = "lf://recommend_category/";
	/**
	 * This must stay below GARBETO_PROTOCOL. Java rejects a static initializer that reads a field
	 * declared after it.
	 */
	public static String GARBETO_PROTOCOL_JUMPTOROOM_OUTER = GARBETO_PROTOCOL + "room/";
	/**
	 * 判断直播间逻辑用，来源于SDK
	 */
	public static String GARBETO_PROTOCOL_JUMPTOROOM_ROOM_ID_SDK = "room_id_sdk";
	/**
	 * These are key names marking a room jump that comes from the SDK. They are plain strings, not
	 * URIs.
	 */
	public static String GARBETO_PROTOCOL_JUMPTOROOM_CPS_SDK = "cps_sdk";
	public static String GARBETO_PROTOCOL_JUMPTOROOM_ROOM_TYPE_SDK = "room_type_sdk";
	/**
	 * 跳转到个人页面
	 */
	public static String GARBETO_PROTOCOL_JUMPTOHOME_KEY_PARAMS_OF_EXTRA = "params";

	public static String GARBETO_PROTOCOL_JUMPTOREPLAY_INNER = "lf://replay/";
	public static String GARBETO_PROTOCOL_JUMPTOREPLAY_OUTER       = GARBETO_PROTOCOL + "replay/";
	/**
	 * These hold names used with the room prefixes. None contains = or &, so callers must add
	 * those separators when building a query.
	 */
	public static String GARBETO_PROTOCOL_JUMPTOROOM_PARAMNAME_POS = "pos";
	public static String GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_PATRONSAINT = "patron_saint";
	public static String GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_ROOMTYPE  = "rt";
	/**
	 * Room and replay share the key rt, so changing one of these fields leaves the two keys
	 * different.
	 */
	public static String GARBETO_PROTOCOL_JUMPTOREPLAY_PARAMVALE_ROOMTYPE  = "rt";
	public static String GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST = "vl";
	public static String GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION = "definition";
	public static String GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_GATE      = "gate";
	public static String GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_TOKEN     = "token";
	public static String GARBETO_PROTOCOL_HOME_OUTER       = GARBETO_PROTOCOL + "home";
	/**
	 * 资料页
	 */
	public static final String GARBETO_PROTOCOL_SOMEONEPAGE_WEEX = "weex://someonepage";
	public static String GARBETO_PROTOCOL_SOMEONEPAGE_OUTER = GARBETO_PROTOCOL + "someonepage";

	//网站专页
	public static String GARBETO_PROTOVOL_PUBLICNUMBERPAGE_OUTER = GARBETO_PROTOCOL + "publicnumberpage";

	public static final String GARBETO_PROTOCOL_PUBLICNUMBERPAGE_WEEX  = "weex://publicnumberpage";
	//优酷视频
	public static String GARBETO_PROTOCOL_VIDEO = GARBETO_PROTOCOL + "youku/video/";
	//短视频
	public static String GARBETO_SHORTVIDEO = GARBETO_PROTOCOL + "shortvideo/";
	//视频详情页视频参数视频标题
	public static String GARBETO_PROTOCOL_VIDEO_PARAMNAME_TITLE = "title";
	//网站话题列表
	public static String GARBETO_PROTOCOL_TOPIC_ALL = GARBETO_PROTOCOL + "topiclist";
	/**
	 * topiclist and topic_choice end without a slash, while topic/ and ltopic/ end with one. Only
	 * the latter two take a segment appended directly.
	 */
	public static String GARBETO_PROTOCOL_TOPIC_CHOICE = GARBETO_PROTOCOL + "topic_choice";
	//网站话题详情页
	public static String GARBETO_PROTOCOL_TOPIC_DETIAL = GARBETO_PROTOCOL + "topic/";
	public static String GARBETO_PROTOCOL_LIVE_TOPIC_DETAIL = GARBETO_PROTOCOL + "ltopic/";
	//钱包页
	@Deprecated
	public static String GARBETO_PROTOCOL_RECHANGE = GARBETO_PROTOCOL + "rechange";
	//充值页
	public static String GARBETO_PROTOCOL_RECHARGE = GARBETO_PROTOCOL + "paypage";
	//优酷网页
	public static String GARBETO_PROTOCOL_WEBVIEW_OUTER = GARBETO_PROTOCOL + "webview";
	/** A web page link (http or https), which the older room API opens in its web page screen. */
	public static String GARBETO_HTTP = "http";

	//SDK
	public static String GARBETO_PROTOCOL_HOME_OUTER_SDK       = "lfsdk://home";

	public static String GARBETO_PROTOCOL_VIDEO_CHAT_DETAIL = GARBETO_PROTOCOL + "videochatdetail";
	public static String GARBETO_PROTOCOL_VIDEO_CHAT_LIST = GARBETO_PROTOCOL + "videochatlist";

	public static String GARBETO_PROTOCOL_QUIZ_ROOM = GARBETO_PROTOCOL + "live/quizgame/";
	public static String GARBETO_PROTOCOL_QUIZ_HOME = GARBETO_PROTOCOL + "quizhome/";

	/**
	 * 客户端内装活动页面协议
	 */
	public static String GARBETO_PROTOCOL_ACTIVITY_HOME = "lf://activity/home";
	public static String GARBETO_PROTOCOL_ACTIVITY_PLAZA = "lf://activity/plaza";
	public static String GARBETO_PROTOCOL_ACTIVITY_TRAILERS = "lf://activity/trailers";
	public static String GARBETO_PROTOCOL_ACTIVITY_ATTENTION = "lf://activity/attention";
	public static String GARBETO_PROTOCOL_ACTIVITY_PUBLISH = "lf://activity/publish";
	public static final String GARBETO_PROTOCOL_ACTIVITY_ActorLiveHouse = "lf://actLiveHouse";
	public static final String GARBETO_PROTOCOL_ACTIVITY_IMAGESELECTOR = "lf://imageselector";
	public static final String GARBETO_PROTOCOL_ACTIVITY_CAMERA = "lf://camera/";
	public static final String GARBETO_PROTOCOL_ACTIVITY_PHOTOVIEWER = "lf://photoviewer/";
	public static final String GARBETO_PROTOCOL_ACTIVITY_UGCPUB = "lf://ugcpub/";





	public static String GARBETO_PROTOCOL_FANSWALL = "lf://fanswall/";//粉丝墙



    /**
     * The key go is followed by the five values declared for it. show_camera is a separate key
     * whose only declared value is the string false, not a boolean.
     */
    public static final String GARBETO_PROTOCOL_UGC_PUBLISH_FINISH_GO_KEY = "go";
    public static final String GARBETO_PROTOCOL_UGC_PUBLISH_FINISH_GO_THIS = "this";
    public static final String GARBETO_PROTOCOL_UGC_PUBLISH_FINISH_GO_HOME = "home";
    public static final String GARBETO_PROTOCOL_UGC_PUBLISH_FINISH_GO_WEBVIEW = "webview";
    public static final String GARBETO_PROTOCOL_UGC_PUBLISH_FINISH_GO_ATT = "att";
    public static final String GARBETO_PROTOCOL_UGC_PUBLISH_FINISH_GO_MY_DYNAMIC = "my_dynamic";
    public static final String GARBETO_PROTOCOL_UGC_PUBLISH_SHOW_CAMERA_KEY = "show_camera";
    public static final String GARBETO_PROTOCOL_UGC_PUBLISH_SHOW_CAMERA_FALSE = "false";


}
