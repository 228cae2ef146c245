/*
 * Keeps one shared table of server endpoint URLs, each built by joining a scheme, the host held in
 * BASE and a fixed path. Callers get the shared object from getInstance, which creates it once and
 * fills the user_block_servicetips list through init. Calling setBASE switches every endpoint to a
 * new host: it stores the host, rebuilds the URL fields in notifyChange, then refills the block
 * list. The fields are plain public strings, so a caller that copied a URL before a host change
 * keeps the old host.
 */
package com.youku.laifeng.libcuteroom.utils;

import android.util.Log;

import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;

/**
 * All endpoint fields are instance fields, so the URLs change per object, and notifyChange
 * rewrites them in place rather than making a new object.
 */
public class RestAPI {

	/**
	 * Log tag passed to MyLog in setBASE, so host changes can be found in the log under one name.
	 */
	private final String TAG = "RestAPI";
	
	/**
	 * volatile makes the write of a fully built object in getInstance visible to other threads,
	 * which the unlocked first null check depends on.
	 */
	private static volatile RestAPI instance;
	
	/**
	 * Double-checked lazy creation: the first caller builds and fills the object, and later
	 * callers get the same reference without taking the lock.
	 */
	public static RestAPI getInstance() {
		// The fast path skips the lock once the object exists, so repeated calls cost only a
		// volatile read.
		if(instance==null){
			// The second null check inside the lock stops two threads that both saw null from each
			// creating an object; only the first to enter the block builds one.
			synchronized(RestAPI.class){
				if(instance==null){
					// Building into a local first means instance is never set to an object whose
					// block list is still empty.
					RestAPI api=new RestAPI();
					// init must run here because the constructor does not call it; an object made
					// with new RestAPI() directly keeps an empty user_block_servicetips list.
					api.init();
					Log.d("RestAPIC","RestAPI new:"+api);
					// Published only after init, so any thread that sees a non-null instance also
					// sees the filled list.
					instance=api;
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the bare host with no scheme or path, for example api.liveroom.example when setBASE
	 * was never called.
	 */
	public String getBASE() {
		return BASE;
	}

	public void setBASE(String BASE,boolean isDebug) {
		this.BASE = BASE;
		// IS_DEBUG is only stored here; within this class nothing reads it.
		IS_DEBUG = isDebug;
		// Must come before init, because init copies the current string values of the URL fields
		// into the list; run the other way round, the list would still hold old-host URLs.
		notifyChange();
		// Refills the list of the shared instance, not of this, so the order above matters for the
		// object getInstance hands out.
		instance.init();
		MyLog.d(TAG, "setBASE:"+this.BASE);
	}
	
	//需要屏蔽服务提示的接口
	public ArrayList<String> user_block_servicetips=new ArrayList<String>();

	/**
	 * Does nothing beyond field initializers; getInstance follows it with init to fill the block
	 * list.
	 */
	public RestAPI() {
	}
	
	/**
	 * Builds the block list from whatever the URL fields hold at call time, adding ten entries in
	 * a fixed order. The strings are copied by value, so the list does not follow later changes to
	 * the fields unless init runs again.
	 */
	private void init(){
		// Clearing first keeps repeated calls, one from getInstance and one per setBASE, from
		// piling up duplicate entries.
		user_block_servicetips.clear();
		user_block_servicetips.add(CHECK_UPDATE_GET);
		user_block_servicetips.add(ROOM_STREAM_GET);
		user_block_servicetips.add(ROOM_STREAM_V2_GET);
		user_block_servicetips.add(PACKAGE_GET);
		user_block_servicetips.add(ADVERTSPLASH);
		user_block_servicetips.add(LF_MY_ATTENTATION_DYNAMIC_GET);
		user_block_servicetips.add(LF_ROOM_ADS);
		// This entry is a fixed literal on another host, so unlike the others it stays the same
		// after setBASE.
		user_block_servicetips.add("http://stat.videohub.example");
		user_block_servicetips.add(LF_DYNAMIC_FEED_DETAIL);
		user_block_servicetips.add(LF_DYNAMIC_SPONSOR);
	}
	
	
	/**
	 * Must stay declared above every URL field that uses it: Java runs instance field initializers
	 * in source order, and a URL field placed above this line would be built with the text null in
	 * place of the host.
	 */
	private String BASE = "api.liveroom.example";
	/**
	 * Public and writable by anyone, and only set through setBASE within this class.
	 */
	public boolean IS_DEBUG = false;

	/**
	 * Login, token, recharge, trade inquiry, password reset and third-party login URLs use https,
	 * the rest http; notifyChange rebuilds each one with the same scheme, and that scheme has to
	 * be kept in both places when one is edited.
	 */
	public String LOGIN_POST = "https://" + BASE + "/v1/login";
	public String LOGIN_CAPTCHA_GET = "http://" + BASE + "/v1/captcha/get";
	public String LOGIN_CUSTOM_TOKEN_GET = "https://" + BASE + "/v1/token/tr";
	public String LOGIN_CHECKTOKEN_GET = "https://" + BASE + "/v1/token/verify";

	public String ROOM_INFO_GET = "http://" + BASE + "/v1/room/get";
	public String ROOM_STREAM_GET = "http://" + BASE + "/v1/stream/get";
	public String ROOM_STREAM_V2_GET = "http://" + BASE + "/v2/stream/get";

	public String CHAT_SEND_POST = "http://" + BASE + "/v1/chat/send";

	/**
	 * Each URL is defined twice, here as an initializer for the default host and again in
	 * notifyChange; a new endpoint needs both, or it keeps the old host after setBASE.
	 */
	public String CHARGE_ALPAY_POST = "https://" + BASE + "/v1/alipay/recharge";
	public String CHARGE_WX_POST = "https://" + BASE + "/v1/wechat/recharge";
	
	public String CHARGE_XINGBI_INQUIRY ="https://" + BASE + "/v1/trade/inquiry";
	public String CHARGE_XINGBI_PRODUCTS_GET = "http://"+BASE+"/v1/android/products";
	
	public String CHAT_SEND_HORN_POST = "http://" + BASE + "/v1/horn/send";
	public String CHAT_EXPR_GET = "http://" + BASE + "/v1/expr/get";
	public String CHAT_GIFT_GET = "http://" + BASE + "/v2/gift/get";
	public String CHAT_GIFT_SIGN_GET =  "http://" + BASE + "/v2/gift/sign";
	public String CHAT_GIFT_SEND_POST = "http://" + BASE + "/v1/gift/send";

	public String LOGIN_THIRD_QQ = "https://" + BASE+"/v1/login/qq";
	public String LOGIN_THIRD_SINAWEIBO = "https://" + BASE+"/v1/login/wb";

	public String REGISTER_CHECK_EMAIL = "http://" + BASE
			+ "/v1/check/email";
	public String REGISTER_CHECK_NICKNAME = "http://" + BASE
			+ "/v1/check/nickName";
	public String REGISTER_REGISTER = "http://" + BASE + "/v1/register";
	
	public String ATTENTION_ATT_POST = "http://" + BASE + "/v1/attention/att";
	public String ATTENTION_CANCEL_POST = "http://" + BASE
			+ "/v1/attention/cancel";
	
	public String ANDROID_PUSH_POST = "http://" + BASE
			+"/v1/android-push/register";

	public String RECOMMEND_DATA_GET = "http://" + BASE + "/v1/showing";
	public String RECOMMEND_DATA_GET_V3 = "http://" + BASE + "/v3/showing";
	public String RECOMMEND_CHANGEDATA_GET = "http://" + BASE
			+ "/v1/showing/rec-change";

	public String GET_MY_ANCHORS_LIST_GET = "http://"+BASE+"/v1/my/anchors";

	public String FOUND_DATA_GET = "http://" + BASE + "/v1/find/get";
	public String FOUND_CHANGEDATA_GET = "http://" + BASE
			+ "/v1/find/rec-change";

	public String TIMELINE_DATA_GET = "http://" + BASE + "/v1/coming/get";
	public String FORESHOW_DATA_GET = "http://" + BASE + "/v2/coming/get";

	public String MODIFY_NICKNAME_POST = "http://" + BASE
			+ "/v1/user/change_name";
	public String MODIFY_GENDER_POST = "http://" + BASE
			+ "/v1/user/set_gender";
	public String MODIFY_BIRTHDAY_POST = "http://" + BASE
			+ "/v1/user/set_birth";
	public String MODIFY_CITY_POST = "http://" + BASE + "/v1/user/set_city";
	public String MODIFY_FACE_ICON_POST = "http://" + BASE
			+ "/v1/user/up_head_photo";

	public String USER_STAR_GET = "http://" + BASE + "/v1/star/get";
	public String USER_SEND_STAR_POST = "http://" + BASE+"/v1/star/send";
	
	public String ROOM_SHOW_STATUS = "http://" + BASE+"/v1/room/show_status"; //房间直播状态
	
	public String CHECK_UPDATE_GET = "http://"+BASE+"/v1/android/check";	//检查更新

	public String PATRON_DATA_GET = "http://"+BASE+"/v2/room/%s/patron";	//守护榜
	public String SCREEN_RANKING_GET = "http://"+BASE+"/v1/room/%s/screen_ranking";	//排行榜
	public String SCREEN_ALL_RANKING_GET = "http://"+BASE+"/v1/room/%s/all_ranking";	//总排行榜

	public String FOUND_ANCHOR_GET = "http://" + BASE + "/v1/anchor/square";
	
	public String USER_WATCH_RECORD_GET = "http://"+BASE+"/v1/user/visit_history";	//看过的
	public String USER_CONTRIBUTION_RANK_GET = "http://"+BASE+"/v1/user/contri";	//贡献榜
	public String USER_VOTE_LIST_GET = "http://"+BASE+"/v1/vote/list_cons";
	public String USER_VOTE_OPTIONS_GET = "http://"+BASE+"/v1/vote/list_options";
	public String USER_VOTE_POST = "http://"+BASE+"/v1/vote/do";
	
	public String VISIT_RANK_FANS_GET = "http://"+BASE+"/v1/rank/fans";	//粉丝榜
	public String VISIT_RANK_STAR_GET = "http://"+BASE+"/v1/rank/star";	//人气榜
	
	public String VISIT_SEARCH_GET = "http://"+BASE+"/v1/search";	//搜索
	
	public String GIFT_SHOW_RESOURCES_GET = "http://"+BASE+"/v2/gift/show_resources";	//获取礼物展示素材
	
	public String ADVERTSPLASH = "http://"+BASE+"/v1/start/ads";
	
	public String USER_LEVEL_GET = "http://"+BASE+"/v1/level/user";
	public String ANCHOR_LEVEL_GET = "http://"+BASE+"/v1/level/anchor";
	

	/**
	 * These two help URLs name their own full host instead of using BASE, so setBASE leaves them
	 * as they are and notifyChange does not touch them.
	 */
	public String HELP_PAGE_URL="http://www.liveroom.example/help/help-center/m";
	public String HELP_COMMUNITY_URL="http://www.liveroom.example/help/shequ-help/m";

	
	public String GARBETO_BIG_BOMB_GET = "http://"+BASE+"/v1/coming/bigbom_items";
	public String CHECK_IS_ATTENTION ="http://"+BASE+"/v1/attention/check";
	
	public String REPORT_ACTIVITY_RESUME ="http://"+BASE+"/v1/tj_a";	//重启 或是退出报数据
	
	public String BUY_GUARD = "http://"+BASE+"/v1/room/patronsaint/buy";
	
	public String BUY_GUARD_NOTIFICATION = "http://"+BASE+"/v1/room/patronsaint/prompt";	// 成为守护时公告内容文案
	
	public String ENTER_FANS_WALL = "http://"+BASE+"/v1/fw/enter";	//粉丝墙入口页数据
	
	public String FANSWALL_SIGN = "http://"+BASE+"/v1/fw/check_in";	//签到
	
	public String FANS_WALL_GUIDE = "http://"+BASE+"/v1/fw/prompt_info";	//引导UI

	public String FANS_WALL_INFOS_LIST_GET = "http://"+BASE+"/v1/fw/fds";	//粉丝墙列表信息
	public String FANS_WALL_PARISE_POST = "http://"+BASE+"/v1/fw/pub_like";	//点赞/取消点赞
	public String FANS_WALL_COMMENT_POST = "http://"+BASE+"/v1/fw/pub_com";//发表评论
	public String FANS_WALL_SCAN_COMMENTS = "http://"+BASE+"/v1/fw/scan_comments";//评论列表
	public String FANS_WALL_DEL_FEED = "http://"+BASE+"/v1/fw/del_f";//删除主播的动态
	public String FANS_WALL_DEL_FEED_COMMANT = "http://"+BASE+"/v1/fw/del_c";//删除评论
	public String FANS_WALL_KICK_OUT= "http://"+BASE+"/v1/fw/kick_out";//踢人
	
	public String ANCHOR_EVALUATE_LIST_GET = "http://"+BASE+"/v1/impression/has_right";	//主播评价列表获取
	public String ADD_ANCHOR_EVALUATE_POST = "http://"+BASE+"/v1/impression/do";	//评价主播

	public String LIVE_RECOMMEND_ROOMS = "http://"+BASE+"/v1/room/recom";	//直播中的推荐内容
	
	public String ANCHOR_ROOM_HANG_UP_POST = "http://"+BASE+"/v1/room/pending";	//主播挂起房间
	
	public String UGC_PUB_WORD_POST = "http://"+BASE+"/v1/fw/send/pic_text";	//只发文字
	public String UGC_PUB_PICTURE_POST = "http://"+BASE+"/v1/fw/single_upload";		//上传图片
	public String UGC_PUB_WORDPICTURE_FINISHED_POST = "http://"+BASE+"/v1/fw/pic_text_finished";		//图文动态结束
	public String UGC_PUB_MOOD_POST = "http://"+BASE+"/v1/fw/send/mood";	//发表心情
	
	public String RECOMMEND_NEW_INSTALL_CUSTOMER = "http://"+BASE+"/v1/room/exchange";	//新装用户推荐
	
	/**
	 * Also a fixed full URL not built from BASE, so it does not follow host changes.
	 */
	public String LF_PAGE_AGREEMENT = "http://www.liveroom.example/user/agreement";	//注册协议
	public String LF_REGISTER_PHONE_GET_CAPTCHA="http://" + BASE + "/v1/register/m_v";	//手机注册获取验证码
	public String LF_GET_PWD_CAPTCHA = "http://" + BASE + "/v1/register/m_r_v";		//找回密码获取验证码
	public String LF_REGISTER_PHONE="http://" + BASE + "/v1/register/m";	//手机注册
	/**
	 * Password reset uses https, as do the login and recharge endpoints above.
	 */
	public String LF_RESET_USER_PASSWORD="https://" + BASE + "/v1/pwd/reset";	//重置密码
	
	public String LF_HOME_TAB1_CATEGORY = "http://"+BASE+"/v1/catagory_anchors/scan";
	
	public String PACKAGE_GET = "http://"+BASE+"/v1/pack/get";	//获取背包
	public String SEND_PACKAGE_POST = "http://"+BASE+"/v1/pack/use";	//使用背包礼物
	
	public String LF_CHANNEL_MANAGMENT_GET_USER_STATUS = "http://"+BASE+"/v1/room/user_status";	//获取用户当前状态
	public String LF_CHANNEL_MANAGMENT_UNKICK_OUT = "http://"+BASE+"/v1/room/unkick_out";		//取消踢人
	public String LF_CHANNEL_MANAGMENT_KICK_OUT = "http://"+BASE+"/v1/room/kick_out"; 	//踢人
	public String LF_CHANNEL_MANAGMENT_UNBAN_SPEAK = "http://"+BASE+"/v1/room/unban_speak";		//取消禁言
	public String LF_CHANNEL_MANAGMENT_BAN_SPEAK = "http://"+BASE+"/v1/room/ban_speak";		//禁言
	public String LF_CHANNEL_MANAGMENT_DEG_MG = "http://"+BASE+"/v1/room/deg_mg";		//撤销场管
	public String LF_CHANNEL_MANAGMENT_UP_MG = "http://"+BASE+"/v1/room/up_mg";		//升为场管
	
	public String LF_CHANNEL_MANAGMENT_GLOBAL_KICK_OUT = "http://"+BASE+"/v1/room/global_kick_out";	//踢出全部直播
	public String LF_CHANNEL_MANAGMENT_CURRENT_LOGIN_USER_ROLES_RIGHTS = "http://"+BASE+"/v1/room/roles_rights";	//当前用户的角色和管理权限
	
	public String LF_GET_USER_DATA_WITH_TAB = "http://"+BASE+"/v1/mine/get_u";	//个人tab页面查询接口
	public String LF_GET_MY_ANCHORS_LIST = "http://"+BASE+"/v2/my/anchors";	//我的关注列表
	public String LF_GET_MY_VISIT_HISTORY = "http://"+BASE+"/v2/user/visit_history";	//我的足迹列表信息
	
	
	public String LF_POD_CAST_GET_DATA = "http://"+BASE+"/v1/mine/get_a";
	/**
	 * A fixed web page URL not built from BASE; notifyChange does not reassign it.
	 */
	public String LF_POD_CAST_LEVEL_WEB_PAGE = "http://www.liveroom.example/m/help/anchor-level";	//主播等级页面
	public String LF_POD_CAST_SET_FORESHOW_TIME = "http://"+BASE+"/v1/room/foreshow/set_next";	//推迟开播 
	
	public String LF_BIND_PHONE_GET_CAPTCHA = "http://"+BASE+"/v1/mobile/bind_captcha";	//绑定手机号获取验证码
	public String LF_BIND_PHONE = "http://"+BASE+"/v1/mobile/bind";
	
	public String LF_SOPCAST_START_POST = "http://"+BASE+"/v1/live/start";
	public String LF_SOPCAST_STOP_POST = "http://"+BASE+"/v1/live/stop";
	
	public String LF_SQUARE_DYNAMIC = "http://" + BASE + "/v1/square/feed";	//广场的动态列表获取 
	public String LF_DYNAMIC_SPONSOR = "http://" + BASE + "/v1/sponsor";  	//动态打赏
	public String LF_DYNAMIC_SPONSOR_PRICE = "http://" + BASE + "/v1/sponsor/pr";	//动态打赏价格 
	public String LF_MY_ATTENTATION_DYNAMIC_GET = "http://" + BASE + "/v1/square/my_as_feed"; //我的关注动态列表
	public String LF_MY_ROLES_AND_RIGHTS = "http://" + BASE + "/v1/fw/roles"; //获取角色和管理权限列表
	
	public String LF_ROOMENTER = "http://"+BASE+"/v1/room/enter";	//房间入口信息获取
	
	
	public String LF_DYNAMIC_DETAIL_GET = "http://"+BASE+"/v1/fw/all_comments";
	
	public String LF_FOUND_WEEK_START_DETAIL = "http://"+BASE+"/v1/rank/gift-week-star"; 	//礼物周星榜
	public String LF_FOUND_ALL_ACHIEVEMENT = "http://"+BASE+"/v1/mission/user"; 	//获取用户所有成就详细信息
	public String LF_FOUND_TAKE_REWARD = "http://"+BASE+"/v1/mission/take_reward"; 	//领取成就任务奖励
	public String LF_MISSION_CONFIG = "http://"+BASE+"/v1/mission/conf"; 	//成就任务配置接口
	public String LF_DISCOVERY_GET = "http://"+BASE+"/v2/find"; 	//发现页面数据拉取
	public String LF_NOTIFY_CLIENT = "http://"+BASE+"/v1/notify-client"; 	//客户端通信接口
	public String LF_MY_ACHIEVEMENT_HISTORY = "http://"+BASE+"/v1/mission/history"; 	//我的成就明细接口
	public String LF_ROOM_ADS = "http://"+BASE+"/v1/room/ads"; 	//房间内入口图信息
	
	public String LF_MISSION_CHECK_SIGN_IN_INFO = "http://"+BASE+"/v1/mission/checkin_info"; 	//查看是否可以签到
	public String LF_MISSION_SIGN_IN = "http://"+BASE+"/v1/mission/checkin"; 	//签到
	
	/**
	 * Third-party login through this endpoint uses https like the QQ and Weibo logins.
	 */
	public String LOGIN_THIRD_WX = "https://" + BASE+"/v1/login/wechat";
	
	public String LF_INIT_MESSAGE_CUROSR ="http://" + BASE+"/v1/fw/msg/cursor";
	public String LF_NEW_DY_MESSAGE="http://" + BASE+"/v1/fw/msg/news";
	public String LF_UPDATE_DY_MESSAGE_READED="http://" + BASE+"/v1/fw/msg/up_read";
	public String LF_UPDATE_DY_MESSAGE_HISTORY="http://" + BASE+"/v1/fw/msg/history";
	public String LF_DYNAMIC_FEED_DETAIL = "http://"+BASE+"/v1/fw/feed_detail"; //获取feed的详情
	public String LF_DYNAMIC_LIKE_LIST = "http://"+BASE+"/v1/fw/scan_likes";//赞列表
	public String LF_DYNAMIC_SPONSOR_LIST = "http://"+BASE+"/v1/fw/scan_sponsor";//打赏列表
	public String LF_DYNAMIC_SPONSOR_ACKNOWLEDGE = "http://"+BASE+"/v1/fw/sponsor_back";//感谢打赏
	
	public String LF_PATRONSAINT_PRICE_CONFIG_GET = "http://"+BASE+"/v1/patronsaint/config/get"; //守护价格配置
	
	public String LF_ROOM_PATRONSAINT_BUY = "http://"+BASE+"/v2/room/patronsaint/buy"; //购买守护
	
	public String LF_ANCHORREPORT_GET = "http://"+BASE+"/v2/report/get"; //举报项
	
	/**
	 * Base path for the notify group below; the next six fields are built by adding suffixes to it
	 * rather than to BASE.
	 */
	public String LF_NOTIFY_MSG = "http://"+BASE+"/v1/notify/msg";
	public String LF_NOTIFY_INIT_CURSOR = LF_NOTIFY_MSG+"/cursor/get";
	public String LF_NOTIFY_GET_NEW_MESSAGE = LF_NOTIFY_MSG+"/get";
	public String LF_NOTIFY_UPDATE_READED = LF_NOTIFY_MSG+"/cursor/update";
	public String LF_NOTIFY_GET_HISTORY = LF_NOTIFY_MSG+"/history";
	public String LF_NOTIFY_DELETE_HISTORY = LF_NOTIFY_MSG+"/deleteHistory";
	public String LF_NOTIFY_DELETE = LF_NOTIFY_MSG+"/deleteBatch";
	public String LF_DYNAMIC_DELETE="http://" + BASE+"/v1/fw/msg/delete";
	
	public String LF_GET_GOLD_MASTER_MEDAL = "http://"+BASE+"/v1/gold/medal/conf";	//获取土豪勋章列表
	public String LF_GET_ACTIVE_MEDAL = "http://"+BASE+"/v1/active/medal/conf";	//获取活跃达人勋章列表
	public String LF_GET_GOLD_TOP = "http://"+BASE+"/v1/gold/top";	//获取土豪排行榜
	public String LF_GET_ACTIVE_TOP = "http://"+BASE+"/v1/active/top";	//获取活跃主播排行榜
	

	//BASE变更后重新生成接口地址
	private void notifyChange(){
		// Reassigns each URL field built from BASE, using the same scheme and path as its
		// initializer, so all endpoints move to the new host together. Fixed web pages on their
		// own host are not reassigned. The order of lines does not matter except for the notify
		// group near the end.
		LOGIN_POST = "https://" + BASE + "/v1/login";
		LOGIN_CUSTOM_TOKEN_GET = "https://" + BASE + "/v1/token/tr";
		LOGIN_CAPTCHA_GET = "http://" + BASE + "/v1/captcha/get";
		LOGIN_CHECKTOKEN_GET = "https://" + BASE + "/v1/token/verify";

		ROOM_INFO_GET = "http://" + BASE + "/v1/room/get";
		// ROOM_STREAM_GET, CHECK_UPDATE_GET, PACKAGE_GET and the other fields copied into
		// user_block_servicetips must be rebuilt here before setBASE calls init, or the list would
		// keep old-host URLs.
		ROOM_STREAM_GET = "http://" + BASE + "/v1/stream/get";
		ROOM_STREAM_V2_GET = "http://" + BASE + "/v2/stream/get";

		CHAT_SEND_POST = "http://" + BASE + "/v1/chat/send";

		CHARGE_ALPAY_POST = "https://" + BASE + "/v1/alipay/recharge";
		CHARGE_WX_POST = "https://" + BASE + "/v1/wechat/recharge";
		
		CHARGE_XINGBI_INQUIRY ="https://" + BASE + "/v1/trade/inquiry";
		CHARGE_XINGBI_PRODUCTS_GET = "http://"+BASE+"/v1/android/products";
		
		CHAT_SEND_HORN_POST = "http://" + BASE + "/v1/horn/send";
		CHAT_EXPR_GET = "http://" + BASE + "/v1/expr/get";
		CHAT_GIFT_GET = "http://" + BASE + "/v2/gift/get";
		CHAT_GIFT_SIGN_GET =  "http://" + BASE + "/v2/gift/sign";
		CHAT_GIFT_SEND_POST = "http://" + BASE + "/v1/gift/send";

		LOGIN_THIRD_QQ = "https://" + BASE+"/v1/login/qq";
		LOGIN_THIRD_SINAWEIBO = "https://" + BASE+"/v1/login/wb";

		REGISTER_CHECK_EMAIL = "http://" + BASE + "/v1/check/email";
		REGISTER_CHECK_NICKNAME = "http://" + BASE + "/v1/check/nickName";
		REGISTER_REGISTER = "http://" + BASE + "/v1/register";
		
		ATTENTION_ATT_POST = "http://" + BASE + "/v1/attention/att";
		
		ATTENTION_CANCEL_POST = "http://" + BASE + "/v1/attention/cancel";
		ANDROID_PUSH_POST = "http://" + BASE
				+"/v1/android-push/register";

		RECOMMEND_DATA_GET = "http://" + BASE + "/v1/showing";
		
		RECOMMEND_CHANGEDATA_GET = "http://" + BASE + "/v1/showing/rec-change";

		GET_MY_ANCHORS_LIST_GET = "http://"+BASE+"/v1/my/anchors";
		
		FOUND_DATA_GET = "http://" + BASE + "/v1/find/get";
		FOUND_CHANGEDATA_GET = "http://" + BASE + "/v1/find/rec-change";

		TIMELINE_DATA_GET = "http://" + BASE + "/v1/coming/get";
		FORESHOW_DATA_GET = "http://" + BASE + "/v2/coming/get";
		
		MODIFY_NICKNAME_POST = "http://" + BASE
				+ "/v1/user/change_name";
		MODIFY_GENDER_POST = "http://" + BASE
				+ "/v1/user/set_gender";
		MODIFY_BIRTHDAY_POST = "http://" + BASE
				+ "/v1/user/set_birth";
		MODIFY_CITY_POST = "http://" + BASE + "/v1/user/set_city";
		MODIFY_FACE_ICON_POST = "http://" + BASE
				+ "/v1/user/up_head_photo";

		USER_STAR_GET = "http://" + BASE + "/v1/star/get";
		USER_SEND_STAR_POST = "http://" + BASE+"/v1/star/send";
		ROOM_SHOW_STATUS = "http://" + BASE+"/v1/room/show_status"; //房间直播状态

		CHECK_UPDATE_GET = "http://"+BASE+"/v1/android/check";	//检查更新
		
		// Rebuilt with the %s placeholder kept, so callers still format the room id in after a
		// host change.
		PATRON_DATA_GET = "http://"+BASE+"/v2/room/%s/patron";
		SCREEN_RANKING_GET = "http://"+BASE+"/v1/room/%s/screen_ranking";
		SCREEN_ALL_RANKING_GET = "http://"+BASE+"/v1/room/%s/all_ranking";

		FOUND_ANCHOR_GET = "http://" + BASE + "/v1/anchor/square";

		USER_WATCH_RECORD_GET = "http://"+BASE+"/v1/user/visit_history";	//看过的
		USER_CONTRIBUTION_RANK_GET = "http://"+BASE+"/v1/user/contri";	//贡献榜
		USER_VOTE_LIST_GET = "http://"+BASE+"/v1/vote/list_cons";
		USER_VOTE_OPTIONS_GET = "http://"+BASE+"/v1/vote/list_options";
		USER_VOTE_POST = "http://"+BASE+"/v1/vote/do";
		
		VISIT_RANK_FANS_GET = "http://"+BASE+"/v1/rank/fans";	//粉丝榜
		VISIT_RANK_STAR_GET = "http://"+BASE+"/v1/rank/star";	//人气榜
		
		VISIT_SEARCH_GET = "http://"+BASE+"/v1/search";	//搜索
		GIFT_SHOW_RESOURCES_GET = "http://"+BASE+"/v2/gift/show_resources";	//获取礼物展示素材
		ADVERTSPLASH = "http://"+BASE+"/v1/start/ads";
		
		USER_LEVEL_GET = "http://"+BASE+"/v1/level/user";
		ANCHOR_LEVEL_GET = "http://"+BASE+"/v1/level/anchor";
		
		
		GARBETO_BIG_BOMB_GET = "http://"+BASE+"/v1/coming/bigbom_items";
		CHECK_IS_ATTENTION ="http://"+BASE+"/v1/attention/check";
		
		REPORT_ACTIVITY_RESUME ="http://"+BASE+"/v1/tj_a";	//重启 或是退出报数据
		BUY_GUARD = "http://"+BASE+"/v1/room/patronsaint/buy";
		BUY_GUARD_NOTIFICATION = "http://"+BASE+"/v1/room/patronsaint/prompt";	// 成为守护时公告内容文案
		
		ENTER_FANS_WALL = "http://"+BASE+"/v1/fw/enter";	//粉丝墙入口页数据
		FANSWALL_SIGN = "http://"+BASE+"/v1/fw/check_in";	//签到
		UGC_PUB_WORD_POST = "http://"+BASE+"/v1/fw/send/pic_text";
		UGC_PUB_PICTURE_POST = "http://"+BASE+"/v1/fw/single_upload";
		UGC_PUB_WORDPICTURE_FINISHED_POST = "http://"+BASE+"/v1/fw/pic_text_finished";
		UGC_PUB_MOOD_POST = "http://"+BASE+"/v1/fw/send/mood";
		FANS_WALL_INFOS_LIST_GET = "http://"+BASE+"/v1/fw/fds";	//粉丝墙列表信息
		FANS_WALL_PARISE_POST = "http://"+BASE+"/v1/fw/pub_like";	//点赞/取消点赞
		FANS_WALL_COMMENT_POST = "http://"+BASE+"/v1/fw/pub_com";//发表评论
		FANS_WALL_SCAN_COMMENTS = "http://"+BASE+"/v1/fw/scan_comments";//评论列表
		FANS_WALL_GUIDE = "http://"+BASE+"/v1/fw/prompt_info";	//引导UI
		FANS_WALL_DEL_FEED = "http://"+BASE+"/v1/fw/del_f";//删除主播的动态
		FANS_WALL_DEL_FEED_COMMANT = "http://"+BASE+"/v1/fw/del_c";//删除评论
		FANS_WALL_KICK_OUT = "http://"+BASE+"/v1/fw/kick_out";
		
		
		RECOMMEND_NEW_INSTALL_CUSTOMER = "http://"+BASE+"/v1/room/exchange";	//新装用户推荐
		
		ANCHOR_EVALUATE_LIST_GET = "http://"+BASE+"/v1/impression/has_right";	//主播评价列表获取
		ADD_ANCHOR_EVALUATE_POST = "http://"+BASE+"/v1/impression/do";	//评价主播
		LIVE_RECOMMEND_ROOMS = "http://"+BASE+"/v1/room/recom";	//直播中的推荐内容
		ANCHOR_ROOM_HANG_UP_POST = "http://"+BASE+"/v1/room/pending";	//主播挂起房间
		
		LF_REGISTER_PHONE_GET_CAPTCHA="http://" + BASE + "/v1/register/m_v";	//手机注册获取验证码
		LF_GET_PWD_CAPTCHA = "http://" + BASE + "/v1/register/m_r_v";		//找回密码获取验证码
		LF_REGISTER_PHONE="http://" + BASE + "/v1/register/m";	//手机注册
		LF_RESET_USER_PASSWORD="https://" + BASE + "/v1/pwd/reset";	//重置密码
		LF_HOME_TAB1_CATEGORY = "http://"+BASE+"/v1/catagory_anchors/scan";
		
		
		// The v3 recommend URL is rebuilt here, apart from the v1 one above, and dropping either
		// line leaves that version on the old host.
		RECOMMEND_DATA_GET_V3 = "http://" + BASE + "/v3/showing";
		
		PACKAGE_GET = "http://"+BASE+"/v1/pack/get";	//获取背包
		LF_CHANNEL_MANAGMENT_GET_USER_STATUS = "http://"+BASE+"/v1/room/user_status";	//获取用户当前状态
		LF_CHANNEL_MANAGMENT_UNKICK_OUT = "http://"+BASE+"/v1/room/unkick_out";		//取消踢人
		LF_CHANNEL_MANAGMENT_KICK_OUT = "http://"+BASE+"/v1/room/kick_out"; 	//踢人
		LF_CHANNEL_MANAGMENT_UNBAN_SPEAK = "http://"+BASE+"/v1/room/unban_speak";		//取消禁言
		LF_CHANNEL_MANAGMENT_BAN_SPEAK = "http://"+BASE+"/v1/room/ban_speak";		//禁言
		LF_CHANNEL_MANAGMENT_DEG_MG = "http://"+BASE+"/v1/room/deg_mg";		//撤销场管
		LF_CHANNEL_MANAGMENT_UP_MG = "http://"+BASE+"/v1/room/up_mg";		//升为场管
		LF_CHANNEL_MANAGMENT_GLOBAL_KICK_OUT = "http://"+BASE+"/v1/room/global_kick_out";	//踢出全部直播
		
		
		// The use-package URL sits apart from PACKAGE_GET in this method, but both are rebuilt, so
		// send and fetch stay on the same host.
		SEND_PACKAGE_POST = "http://"+BASE+"/v1/pack/use";	//使用背包礼物
		
		LF_BIND_PHONE_GET_CAPTCHA = "http://"+BASE+"/v1/mobile/bind_captcha";	//绑定手机号获取验证码
		LF_BIND_PHONE = "http://"+BASE+"/v1/mobile/bind";
		
		LF_GET_USER_DATA_WITH_TAB = "http://"+BASE+"/v1/mine/get_u";	//个人tab页面查询接口
		
		LF_GET_MY_ANCHORS_LIST = "http://"+BASE+"/v2/my/anchors";	//我的关注列表
		LF_GET_MY_VISIT_HISTORY = "http://"+BASE+"/v2/user/visit_history";	//我的足迹列表信息
		
		
		LF_POD_CAST_GET_DATA = "http://"+BASE+"/v1/mine/get_a";
		LF_POD_CAST_SET_FORESHOW_TIME = "http://"+BASE+"/v1/room/foreshow/set_next";	//推迟开播 
		LF_CHANNEL_MANAGMENT_CURRENT_LOGIN_USER_ROLES_RIGHTS = "http://"+BASE+"/v1/room/roles_rights";	//当前用户的角色和管理权限
		
		LF_SOPCAST_START_POST = "http://"+BASE+"/v1/live/start";
		LF_SOPCAST_STOP_POST = "http://"+BASE+"/v1/live/stop";
		
		LF_SQUARE_DYNAMIC = "http://" + BASE + "/v1/square/feed";	//广场的动态列表获取 
		LF_MY_ATTENTATION_DYNAMIC_GET = "http://" + BASE + "/v1/square/my_as_feed"; //我的关注动态列表
		LF_DYNAMIC_SPONSOR = "http://" + BASE + "/v1/sponsor";  	//动态打赏
		LF_DYNAMIC_SPONSOR_PRICE = "http://" + BASE + "/v1/sponsor/pr";	//动态打赏价格 
		LF_MY_ROLES_AND_RIGHTS = "http://" + BASE + "/v1/fw/roles"; //获取角色和管理权限列表
		
		LF_ROOMENTER = "http://"+BASE+"/v1/room/enter";	//房间入口信息获取
		
		LF_DYNAMIC_DETAIL_GET = "http://"+BASE+"/v1/fw/all_comments";
		
		LF_FOUND_WEEK_START_DETAIL = "http://"+BASE+"/v1/rank/gift-week-star"; 	//礼物周星榜
		LF_FOUND_ALL_ACHIEVEMENT = "http://"+BASE+"/v1/mission/user"; 	//获取用户所有成就详细信息
		LF_FOUND_TAKE_REWARD = "http://"+BASE+"/v1/mission/take_reward"; 	//领取成就任务奖励
		LF_MISSION_CONFIG = "http://"+BASE+"/v1/mission/conf"; 	//成就任务配置接口
		LF_DISCOVERY_GET = "http://"+BASE+"/v2/find"; 	//发现页面数据拉取
		LF_NOTIFY_CLIENT = "http://"+BASE+"/v1/notify-client"; 	//客户端通信接口
		LF_MY_ACHIEVEMENT_HISTORY = "http://"+BASE+"/v1/mission/history"; 	//我的成就明细接口
		// LF_ROOM_ADS is one of the blocked-list entries, so it must be rebuilt before init copies
		// it.
		LF_ROOM_ADS = "http://"+BASE+"/v1/room/ads";
		LF_MISSION_CHECK_SIGN_IN_INFO = "http://"+BASE+"/v1/mission/checkin_info";
		LF_MISSION_SIGN_IN = "http://"+BASE+"/v1/mission/checkin";
		
		LOGIN_THIRD_WX="https://" + BASE+"/v1/login/wechat";
		
		// LF_DYNAMIC_FEED_DETAIL is also copied into the block list, so its rebuild here must
		// likewise come before init in setBASE.
		LF_DYNAMIC_FEED_DETAIL = "http://"+BASE+"/v1/fw/feed_detail";
		LF_INIT_MESSAGE_CUROSR ="http://" + BASE+"/v1/fw/msg/cursor";
		LF_NEW_DY_MESSAGE="http://" + BASE+"/v1/fw/msg/news";
		LF_UPDATE_DY_MESSAGE_READED="http://" + BASE+"/v1/fw/msg/up_read";
		LF_UPDATE_DY_MESSAGE_HISTORY="http://" + BASE+"/v1/fw/msg/history";
		
		LF_DYNAMIC_LIKE_LIST = "http://"+BASE+"/v1/fw/scan_likes";
		LF_DYNAMIC_SPONSOR_LIST = "http://"+BASE+"/v1/fw/scan_sponsor";//打赏列表
		LF_DYNAMIC_SPONSOR_ACKNOWLEDGE = "http://"+BASE+"/v1/fw/sponsor_back";//感谢打赏
		
		LF_PATRONSAINT_PRICE_CONFIG_GET = "http://"+BASE+"/v1/patronsaint/config/get"; //守护价格配置
		LF_ROOM_PATRONSAINT_BUY = "http://"+BASE+"/v2/room/patronsaint/buy"; //购买守护
		LF_ANCHORREPORT_GET = "http://"+BASE+"/v2/report/get"; //举报项
		
		
		// Must be assigned before the six lines below, which read it; moved after them, those URLs
		// would join the new suffixes onto the old host.
		LF_NOTIFY_MSG = "http://"+BASE+"/v1/notify/msg";
		LF_NOTIFY_INIT_CURSOR = LF_NOTIFY_MSG+"/cursor/get";
		LF_NOTIFY_GET_NEW_MESSAGE = LF_NOTIFY_MSG+"/get";
		LF_NOTIFY_UPDATE_READED = LF_NOTIFY_MSG+"/cursor/update";
		LF_NOTIFY_GET_HISTORY = LF_NOTIFY_MSG+"/history";
		LF_NOTIFY_DELETE_HISTORY = LF_NOTIFY_MSG+"/deleteHistory";
		LF_NOTIFY_DELETE = LF_NOTIFY_MSG+"/deleteBatch";
		// Built from BASE directly, not from LF_NOTIFY_MSG, so its path is under /v1/fw/msg rather
		// than the notify group.
		LF_DYNAMIC_DELETE="http://" + BASE+"/v1/fw/msg/delete";
		
		LF_GET_GOLD_MASTER_MEDAL = "http://"+BASE+"/v1/gold/medal/conf";	//获取土豪勋章列表
		LF_GET_ACTIVE_MEDAL = "http://"+BASE+"/v1/active/medal/conf";	//获取活跃达人勋章列表
		LF_GET_GOLD_TOP = "http://"+BASE+"/v1/gold/top";	//获取土豪排行榜
		// Last field rebuilt; when an endpoint is added to the field list it needs a matching line
		// here, or it alone keeps the old host after setBASE.
		LF_GET_ACTIVE_TOP = "http://"+BASE+"/v1/active/top";	//获取活跃主播排行榜
		
		
	}
		
}
