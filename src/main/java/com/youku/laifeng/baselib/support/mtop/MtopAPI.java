/*
 * Holds Mtop API names as static strings, each built from one base host, and a lookup table from
 * RestAPI addresses to those names. The first static block fills the name fields and the second
 * reads them to fill mtopAPIMaps. Java runs static initializers in source order, so the blocks
 * must stay in this order or every map value would be null. All state is static and mutable, and
 * it is built once when the class first loads.
 */
package com.youku.laifeng.baselib.support.mtop;

import com.youku.laifeng.baselib.support.data.RestAPI;

import java.util.HashMap;
import java.util.Map;

public class MtopAPI {

	/**
	 * Keys are RestAPI addresses and values are Mtop API names; a key with no entry yields null
	 * from get.
	 */
	public static Map<String, String> mtopAPIMaps = new HashMap<String, String>();
	
	/**
	 * Set to "1.0" in the static block rather than at its declaration.
	 */
	public static String API_VERSION_1_0;

	// 基础域名
	public static String BASE_HOST = null;
	// 我的粉丝列表get接口
	public static String MY_FANS_LIST = null;
	// 我的关注列表get接口 用户
	public static String MY_ATTENTION_LIST = null;
	// 我的关注列表get接口 公众号专用
	public static String MY_ATTENTION_PUBLIC_LIST = null;
	public static String DO_ATTENTION = null;
	public static String CANCEL_ATTENTION = null;
	public static String CHECK_ATTENTION = null;
	public static String ADD_BLACK = null;
	public static String CANCEL_BLACK = null;
	public static String BLACKLIST = null;
	public static String BATCH_DO_ATTENTION = null;

	/** 添加评论接口 */
	public static String COMMENT_PUBLISH = null;
	/** 移除评论接口 */
	public static String COMMENT_DELETE = null;
	/** 获取评论列表接口 */
	public static String COMMENT_LIST = null;
	public static String SEND_TEXT_MSG = null;
	// the home tab's navigation and the ranking card's list
	public static String HOME_NAVIGATION = null;
	public static String RANK_LIST = null;

	// 提交验证码的校验信息
	public static String NO_CPATCHA_CHECK = null;

	/** 拉取话题列表 */
	public static String LF_ROOM_TOPICS = null;
	/** 推荐主播列表接口 */
	public static String LF_REC_ANCHOR = null;

	static {

		// Each field is declared null and assigned only here, so its value depends on this block
		// having run.
		API_VERSION_1_0 = "1.0";

		// Changing this prefix renames every API below, because each one is concatenated from it
		// at load time.
		BASE_HOST = "mtop.youku.garbeto";

		// Each name is BASE_HOST joined with a dotted suffix, e.g.
		// "mtop.youku.garbeto.community.relationList.fans.get".
		MY_FANS_LIST = BASE_HOST + ".community.relationList.fans.get";

		MY_ATTENTION_LIST = BASE_HOST + ".community.relationList.attentionU.get";
		MY_ATTENTION_PUBLIC_LIST = BASE_HOST + ".community.relationList.attentionP2.get";

		DO_ATTENTION = BASE_HOST + ".community.attention.do";

		CANCEL_ATTENTION = BASE_HOST
				+ ".community.attention.cancel";

		CHECK_ATTENTION = BASE_HOST + ".community.attention.check";

		ADD_BLACK = BASE_HOST + ".community.attention.addBlack";

		CANCEL_BLACK = BASE_HOST
				+ ".community.attention.deleteBlack";

		BLACKLIST = BASE_HOST + ".community.attention.listBlack";

		BATCH_DO_ATTENTION = BASE_HOST + ".community.attention.batch";

		COMMENT_DELETE = BASE_HOST + ".community.comment.delete";

		COMMENT_PUBLISH = BASE_HOST + ".community.comment.publish";

		COMMENT_LIST = BASE_HOST + ".community.comments.list";

		SEND_TEXT_MSG = BASE_HOST + ".community.im.sendTextMsg";

		NO_CPATCHA_CHECK = BASE_HOST + ".foundation.nc.check";

		LF_ROOM_TOPICS = BASE_HOST + ".interaction.topics.get";

		LF_REC_ANCHOR = BASE_HOST + ".rec.tab.anchor.get";

		HOME_NAVIGATION = BASE_HOST + ".home.navigation.get";

		RANK_LIST = BASE_HOST + ".rank.list.get";
	}

	static {
		// RestAPI 地址到 Mtop 接口名的映射
		mtopAPIMaps.put(RestAPI.getInstance().LF_MY_FANS_GET, MY_FANS_LIST);
		// The LF_MY_ATTENTION_GET_PUBLICNUMBER key maps to the user list, and the _INFO key maps
		// to the public-account list.
		mtopAPIMaps.put(RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER, MY_ATTENTION_LIST);
		mtopAPIMaps.put(RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER_INFO, MY_ATTENTION_PUBLIC_LIST);
		mtopAPIMaps.put(RestAPI.getInstance().LF_ADD_ATTENTION_POST, DO_ATTENTION);
		mtopAPIMaps.put(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST, CANCEL_ATTENTION);
		mtopAPIMaps.put(RestAPI.getInstance().CHECK_IS_ATTENTION, CHECK_ATTENTION);
		mtopAPIMaps.put(RestAPI.getInstance().LF_POST_FAN_BLACK_ADD, ADD_BLACK);
		mtopAPIMaps.put(RestAPI.getInstance().LF_POST_FAN_BLACK_DELETE, CANCEL_BLACK);
		mtopAPIMaps.put(RestAPI.getInstance().LF_POST_FAN_BLACK_LIST, BLACKLIST);
		mtopAPIMaps.put(RestAPI.getInstance().FANS_WALL_DEL_FEED_COMMANT, COMMENT_DELETE);
		mtopAPIMaps.put(RestAPI.getInstance().FANS_WALL_COMMENT_POST, COMMENT_PUBLISH);
		mtopAPIMaps.put(RestAPI.getInstance().FANS_WALL_SCAN_COMMENTS, COMMENT_LIST);
		mtopAPIMaps.put(RestAPI.getInstance().SEND_MESSAGE, SEND_TEXT_MSG);
		// This name maps to itself, so a lookup by the Mtop name returns it unchanged. RANK_LIST,
		// HOME_NAVIGATION, LF_ROOM_TOPICS, LF_REC_ANCHOR, NO_CPATCHA_CHECK and BATCH_DO_ATTENTION
		// have no entry. If two RestAPI fields held the same address, the later put would replace
		// the earlier value.
		mtopAPIMaps.put("com.taobao.client.user.feedback2", "com.taobao.client.user.feedback2");
		
	}
	
	
}
