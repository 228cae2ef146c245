/*
 * Singleton that turns one follow-list JSON response into a flat list of display rows, each tagged
 * with a TYPE_ constant. The order is: the user's own entry, then a spacer, a title and the
 * followed anchors, then an optional spacer, a heading and the recommended anchors. parser is
 * synchronized; it clears all state and rebuilds it. It also keeps the followed anchors alone, the
 * response code and message, the timestamp and the followed count. setLogin must be set before
 * parsing, because it decides whether the own row and the empty-state rows appear. The getters
 * return the live lists, which the next parse clears and refills.
 */
package com.youku.laifeng.libcuteroom.model.data;

import java.util.ArrayList;
import java.util.List;

import com.youku.laifeng.libcuteroom.model.data.bean.AttentionAnchor;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionList_v2 extends AbsData {

	/**
	 * The parser expects the layout
	 * {"response":{"code","message","data":{"timestamp","mine","anchors","rec"}}}.
	 */
	public static final String ROOT = "response";
	public static final String ROOT_CODE = "code";
	public static final String ROOT_MESSAGE = "message";
	public static final String ROOT_DATA = "data";

	public static final String MINE = "mine";
	public static final String REC = "rec";
	public static final String ANCHORS = "anchors";

	/*
	 * 已关注用户新消息的数量
	 */
	public static final String FANS_WALL_NEWS = "news";	
	
	public static final String ANCHORS_ID = "anchorId";
	public static final String ANCHORS_GENDER = "gender";
	public static final String ANCHORS_NICK_NAME = "nickName";
	public static final String ANCHORS_PENDED = "pended";
	public static final String ANCHORS_SHOWING = "showing";
	public static final String ANCHORS_LEVEL = "level";
	public static final String ANCHORS_ONLINE_NUM = "onlineNum";
	public static final String ANCHORS_THEME = "theme";
	public static final String ANCHORS_NEXT_SHOW = "nextShow";
	public static final String ANCHORS_LINK = "link";
	public static final String ANCHORS_BIRTHDAY = "birth";

	public static final String DATA_FACE_URL = "faceUrl";

	public static final int TYPE_PACE = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_ITEM_SWAP = 2;
	public static final int TYPE_ITEM_NO_SWAP = 3;
	public static final int TYPE_NO_ATTENTION = 4;
	public static final int TYPE_ITEM_MINE = 5;
	
	private static AttentionList_v2 sInstance = null;
	private static Object sLock = new Object();

	/**
	 * Lazy creation: the instance is made on the first call, inside sLock.
	 */
	public static AttentionList_v2 getInstance() {
		if (sInstance == null) {
			synchronized (sLock) {
				if (sInstance == null) {
					sInstance = new AttentionList_v2();
				}
			}
		}
		return sInstance;
	}
	/*
	 * 是否已经登录
	 */
	private boolean login;
	/*
	 * 自己的数据结构
	 */
	private AttentionAnchor mine = null;
	/*
	 * 错误类型
	 */
	private String code = "";
	/*
	 * 错误信息
	 */
	private String message = "";
	/*
	 * 以关注和推荐的主播数据信息
	 */
	private List<AttentionAnchor> allList = new ArrayList<AttentionAnchor>();
	/*
	 * 已关注的主播数据信息
	 */
	private List<AttentionAnchor> anchorList = new ArrayList<AttentionAnchor>();
	/*
	 * 关注返回的时间戳
	 */
	private long timestamp;
	
	/*
	 * 已关注的数量
	 */
	private int attionSize;

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public AttentionAnchor getMine() {
		return mine;
	}

	public List<AttentionAnchor> getAnchorList() {
		return anchorList;
	}

	/**
	 * mine starts as an empty anchor, so the reset at the start of each parse always has an object
	 * to work on.
	 */
	private AttentionList_v2() {
		mine = new AttentionAnchor();
	}

	@Override
	public synchronized void parser(String jsonSrc) {
		// State is cleared before parsing. A missing "response" or "data" object throws inside the
		// try, which leaves the lists empty; rows added before a later failure stay in the list.
		allList.clear();
		anchorList.clear();
		mine.reset();

		try {
			JSONObject root = new JSONObject(jsonSrc)
					.optJSONObject(ROOT);

			code = root.optString(ROOT_CODE);
			message = root.optString(ROOT_MESSAGE);

			JSONObject data = root.optJSONObject(ROOT_DATA);

			// The timestamp is read before any row is built, because every row copies it.
			timestamp = data.optLong("timestamp");

			JSONObject mineObj = data.optJSONObject(MINE);
			
			// The own row comes first, and only for a logged-in user.
			if (mineObj != null && login) {
				addMineItem(mineObj, TYPE_ITEM_MINE);
			}

			JSONArray anchorAry = data.optJSONArray(ANCHORS);
			attionSize = anchorAry != null ? anchorAry.length() : 0;
			// Example: three followed anchors give a spacer, the title "已经关注(3)" and three
			// TYPE_ITEM_SWAP rows, of which only the third is marked last.
			if (anchorAry != null && anchorAry.length() > 0) {
				allList.add(new AttentionAnchor("空白区域", TYPE_PACE, 0, false));
				allList.add(new AttentionAnchor(String.format("已经关注(%1$s)", anchorAry.length()), TYPE_TITLE, 1, false));
				addItems(anchorAry, TYPE_ITEM_SWAP);
			} else {
				// A logged-in user who follows no one gets a title with a count of 0 and an
				// empty-state row. A user who is not logged in gets no rows here.
				if(login){
					allList.add(new AttentionAnchor(String.format("已经关注(%1$s)", attionSize), TYPE_TITLE, 1, false));
					allList.add(new AttentionAnchor("你还没有关注，先来看看下面的关注吧", TYPE_NO_ATTENTION, TYPE_NO_ATTENTION, false));
				}
			}

			JSONArray recAry = data.optJSONArray(REC);

			if (recAry != null && recAry.length() > 0) {
				// The spacer before the recommendations appears only when the user is logged in
				// and follows at least one anchor.
				if(login && attionSize > 0){
					allList.add(new AttentionAnchor("空白区域", TYPE_PACE, 0, false));
				}
				allList.add(new AttentionAnchor("推荐关注", TYPE_ITEM_SWAP, 1, false));	
				addItems(recAry, TYPE_ITEM_NO_SWAP);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a row the same way addItems does, but without a news count, and always marks it as
	 * last. A TYPE_ITEM_MINE row also replaces mine, so getMine returns the row that was just
	 * parsed.
	 */
	private void addMineItem(JSONObject obj, int type) {
		AttentionAnchor item = new AttentionAnchor();
		item.setTimestamp(timestamp);
		item.setAnchorId(obj.optString(ANCHORS_ID));
		item.setLevel(obj.optString(ANCHORS_LEVEL));

		item.setFaceUrl(obj.optString(DATA_FACE_URL));
		item.setGender(obj.optString(ANCHORS_GENDER));
		item.setNickName(obj.optString(ANCHORS_NICK_NAME));

		item.setShowing(obj.optBoolean(ANCHORS_SHOWING, false));
		item.setOnlineNum(obj.optString(ANCHORS_ONLINE_NUM));
		item.setTheme(obj.optString(ANCHORS_THEME));
		item.setNextShow(obj.optString(ANCHORS_NEXT_SHOW));
		item.setLink(obj.optString(ANCHORS_LINK));
		item.setBirthday(obj.optLong(ANCHORS_BIRTHDAY, 0));
		item.setPended(obj.optBoolean(ANCHORS_PENDED, false));
		item.setType(obj.optInt("type"));
		item.setItemType(type);
		item.setLastItem(true);

		allList.add(item);
		if(type == TYPE_ITEM_MINE){
			mine = item;
		}

	}

	private void addItems(JSONArray source, int type) {
		List<AttentionAnchor> list = new ArrayList<AttentionAnchor>();
		JSONObject obj = null;
		AttentionAnchor item = null;
		for (int i = 0; i < source.length(); ++i) {
			// An entry that is not an object comes back null, and the next call throws. parser
			// then catches it, and this array's rows are lost, because they are still in the local
			// list.
			obj = source.optJSONObject(i);
			item = new AttentionAnchor();
			item.setTimestamp(timestamp);
			item.setAnchorId(obj.optString(ANCHORS_ID));
			item.setLevel(obj.optString(ANCHORS_LEVEL));

			item.setNewsCount(obj.optInt(FANS_WALL_NEWS, 0));
			
			item.setFaceUrl(obj.optString(DATA_FACE_URL));
			item.setGender(obj.optString(ANCHORS_GENDER));
			item.setNickName(obj.optString(ANCHORS_NICK_NAME));

			item.setShowing(obj.optBoolean(ANCHORS_SHOWING, false));
			item.setOnlineNum(obj.optString(ANCHORS_ONLINE_NUM));
			item.setTheme(obj.optString(ANCHORS_THEME));
			item.setNextShow(obj.optString(ANCHORS_NEXT_SHOW));
			item.setLink(obj.optString(ANCHORS_LINK));
			item.setBirthday(obj.optLong(ANCHORS_BIRTHDAY, 0));
			item.setPended(obj.optBoolean(ANCHORS_PENDED, false));
			item.setType(obj.optInt("type"));
			item.setItemType(type);
			// Only the array's final entry is marked last.
			if(i==source.length()-1){
				item.setLastItem(true);
			} else {
				item.setLastItem(false);
			}

			list.add(item);
		}
		
		// Only followed anchors go into anchorList, while allList gets every row.
		if(type == TYPE_ITEM_SWAP){
			anchorList.addAll(list);
		}
		allList.addAll(list);

	}
	
	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<AttentionAnchor> getAllList() {
		return allList;
	}
	
	
	public int getAttionSize(){
		return attionSize;
	}

}
