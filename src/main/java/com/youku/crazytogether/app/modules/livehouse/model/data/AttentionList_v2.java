/*
 * Lazily created singleton that turns a JSON response into one ordered list of display rows, a
 * separate list of followed anchors, and the user's own entry. parser clears all three, then reads
 * response.code, response.message and data.timestamp. It appends rows in a fixed order: the own
 * entry, then a spacer and title before the followed anchors (or a title and empty-state row),
 * then a recommended section. Both buildList overloads stamp each row with the shared timestamp
 * and a section marker. setLogin must run before parser, since the login flag decides which rows
 * appear. The getters hand out the live lists, which the next parse clears.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.app.modules.livehouse.model.data.bean.BeanAttention;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionList_v2 extends AbsData {
	/**
	 * When set and reporting support for a method's id, each method below forwards its call and
	 * arguments to this object and returns that result instead of running its own body.
	 */
	private static transient IpChange $ipChange;

	private static AttentionList_v2 mInstance = null;
	private static Object mMutex = new Object();

	/**
	 * Own entry from the last parse. When the response has none or the user is not logged in, this
	 * stays a cleared object: the constructor placeholder or an earlier row.
	 */
	private BeanAttention mMine;

	/**
	 * All display rows in order, including spacer, title and empty-state rows, not only anchors.
	 */
	private List<BeanAttention> allList;

	/**
	 * Holds only the followed anchors from the anchors array, without header rows.
	 */
	private List<BeanAttention> mListAttention;

	/**
	 * Keys read from the response: response holds code, message and data; data holds timestamp,
	 * mine, anchors and rec.
	 */
	public static final String ROOT = "response";
	public static final String ROOT_CODE = "code";
	public static final String ROOT_MESSAGE = "message";
	public static final String ROOT_DATA = "data";
	public static final String MINE = "mine";
	public static final String ANCHORS = "anchors";
	public static final String REC = "rec";

	public static final String FANS_WALL_NEWS = "news";

	public static final String ANCHORS_ID = "anchorId";
	public static final String DATA_FACE_URL = "faceUrl";
	public static final String ANCHORS_LEVEL = "level";
	public static final String ANCHORS_GENDER = "gender";
	public static final String ANCHORS_NICK_NAME = "nickName";
	public static final String ANCHORS_SHOWING = "showing";
	public static final String ANCHORS_ONLINE_NUM = "onlineNum";
	public static final String ANCHORS_THEME = "theme";
	public static final String ANCHORS_NEXT_SHOW = "nextShow";
	public static final String ANCHORS_LINK = "link";
	public static final String ANCHORS_BIRTHDAY = "birth";
	public static final String ANCHORS_PENDED = "pended";

	private String code;

	private String message;

	/**
	 * Read from data.timestamp and copied into every row built in the same parse, so it is set
	 * before either buildList runs.
	 */
	private long timestamp;

	/**
	 * Section markers passed to the BeanAttention constructor and setListType; TYPE_ITEM_SWAP rows
	 * are followed anchors, TYPE_ITEM_NO_SWAP rows are recommendations.
	 */
	public static final int TYPE_PACE = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_ITEM_SWAP = 2;
	public static final int TYPE_ITEM_NO_SWAP = 3;
	public static final int TYPE_NO_ATTENTION = 4;
	public static final int TYPE_ITEM_MINE = 5;

	private int attionSize;

	/**
	 * Decides whether the own entry, the empty-state rows and the spacer before recommendations
	 * are emitted, so it must be set before parser runs.
	 */
	private boolean isLogin;

	/**
	 * Fields start non-null, so getters called before any parse return empty lists and empty
	 * strings.
	 */
	private AttentionList_v2() {
		super();

		mMine = new BeanAttention();
		code = "";
		message = "";
		allList = new ArrayList<BeanAttention>();
		mListAttention = new ArrayList<BeanAttention>();
	}

	/**
	 * The outer null check skips locking once the instance exists; the inner one stops two threads
	 * that both saw null from each creating an instance.
	 */
	public static AttentionList_v2 getInstance() {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15196")) {
			return (AttentionList_v2) $ipChange.ipc$dispatch("15196", new Object[0]);
		}
		if (mInstance == null) {
			synchronized (mMutex) {
				if (mInstance == null) {
					mInstance = new AttentionList_v2();
				}
			}
		}
		return mInstance;
	}

	public boolean isLogin() {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15247")) {
			return ((Boolean) $ipChange.ipc$dispatch("15247", new Object[] { this })).booleanValue();
		}
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15250")) {
			$ipChange.ipc$dispatch("15250", new Object[] { this, Boolean.valueOf(isLogin) });
			return;
		}
		this.isLogin = isLogin;
	}

	public BeanAttention getMine() {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15255")) {
			return ((BeanAttention) $ipChange.ipc$dispatch("15255", new Object[] { this }));
		}
		return mMine;
	}

	public List<BeanAttention> getAnchorList() {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15259")) {
			return ((List<BeanAttention>) $ipChange.ipc$dispatch("15259", new Object[] { this }));
		}
		return mListAttention;
	}

	/**
	 * Synchronized so two parses cannot interleave their appends to the shared lists; clearing
	 * first makes each call replace the previous result.
	 */
	public synchronized void parser(String json) {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15262")) {
			$ipChange.ipc$dispatch("15262", new Object[] { this, json });
			return;
		}
		allList.clear();
		mListAttention.clear();
		mMine.clear();

		try {
			// Invalid JSON, or a missing response or data object (null here, so the next call
			// throws), ends the parse in the catch below with the lists still empty.
			JSONObject resRoot = new JSONObject(json).optJSONObject(ROOT);
			code = resRoot.optString(ROOT_CODE);
			message = resRoot.optString(ROOT_MESSAGE);

			JSONObject dataRoot = resRoot.optJSONObject(ROOT_DATA);

			timestamp = dataRoot.optLong("timestamp");

			JSONObject mineJson = dataRoot.optJSONObject(MINE);
			// 我
			if (mineJson != null && isLogin) {
				// The own entry is added first in allList, only when logged in, and is also kept
				// as mMine.
				buildList(mineJson, TYPE_ITEM_MINE);
			}

			JSONArray anchorArray = dataRoot.optJSONArray(ANCHORS);
			attionSize = null != anchorArray ? anchorArray.length() : 0;
			// 关注
			if (null != anchorArray && anchorArray.length() > 0) {
				// Example: 3 anchors give a spacer, the title 已经关注(3), then 3 TYPE_ITEM_SWAP rows
				// with only the third marked last.
				allList.add(new BeanAttention("空白区域", TYPE_PACE, 0, false));

				allList.add(new BeanAttention(String.format("已经关注(%1$s)", anchorArray.length()), TYPE_TITLE, TYPE_TITLE, false));

				buildList(anchorArray, TYPE_ITEM_SWAP);
			} else if (isLogin) {
				// Reached only when anchors is missing or empty, so the title always reads
				// 已经关注(0); logged-out users get no rows for this section.
				allList.add(new BeanAttention(String.format("已经关注(%1$s)", attionSize), TYPE_TITLE, TYPE_TITLE, false));

				allList.add(new BeanAttention("你还没有关注，先来看看下面的关注吧", TYPE_NO_ATTENTION, TYPE_NO_ATTENTION, false));
			}

			JSONArray secondArray = dataRoot.optJSONArray("rec");
			if (null != secondArray && secondArray.length() > 0) {
				// The spacer before recommendations appears only when logged in with at least one
				// anchor; a logged-out user with anchors gets the title right after the last
				// anchor.
				if (isLogin && attionSize > 0) {
					allList.add(new BeanAttention("空白区域", TYPE_PACE, 0, false));
				}

				allList.add(new BeanAttention("推荐关注", TYPE_ITEM_SWAP, TYPE_TITLE, false));
				buildList(secondArray, TYPE_ITEM_NO_SWAP);
			}

		} catch (Exception e) {
			// Any failure is logged and swallowed; rows appended before it stay in allList, so the
			// list can be partial.
			e.printStackTrace();
		}

	}

	/**
	 * Builds the single own entry: it is always marked as last item, does not read news, and
	 * replaces mMine when listType is TYPE_ITEM_MINE.
	 */
	private void buildList(JSONObject mineJson, int listType) {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15268")) {
			$ipChange.ipc$dispatch("15268", new Object[] { this, mineJson, Integer.valueOf(listType) });
			return;
		}
		BeanAttention data = new BeanAttention();
		data.setTimestamp(timestamp);
		data.setAnchorId(mineJson.optString(ANCHORS_ID));
		data.setLevel(mineJson.optString(ANCHORS_LEVEL));
		data.setFaceUrl(mineJson.optString(DATA_FACE_URL));
		data.setGender(mineJson.optString(ANCHORS_GENDER));
		data.setNickName(mineJson.optString(ANCHORS_NICK_NAME));
		data.setShowing(mineJson.optBoolean(ANCHORS_SHOWING, false));
		data.setOnlineNum(mineJson.optString(ANCHORS_ONLINE_NUM));
		data.setTheme(mineJson.optString(ANCHORS_THEME));
		data.setNextShow(mineJson.optString(ANCHORS_NEXT_SHOW));
		data.setLink(mineJson.optString(ANCHORS_LINK));
		data.setBirthday(mineJson.optLong(ANCHORS_BIRTHDAY, 0));
		data.setPended(mineJson.optBoolean(ANCHORS_PENDED, false));
		data.setType(mineJson.optInt("type"));
		data.setListType(listType);
		data.setLastItem(true);
		allList.add(data);
		if (listType == TYPE_ITEM_MINE) {
			mMine = data;
		}
	}

	/**
	 * Builds one row per array element; absent fields fall back to empty strings, 0 or false.
	 */
	private void buildList(JSONArray array, int listType) {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15269")) {
			$ipChange.ipc$dispatch("15269", new Object[] { this, array, Integer.valueOf(listType) });
			return;
		}
		List<BeanAttention> tempList = new ArrayList<BeanAttention>();
		JSONObject dataJson;
		BeanAttention data;
		for (int i = 0; i < array.length(); ++i) {
			// A non-object element yields null here, so the next call throws and parser catches
			// it.
			dataJson = array.optJSONObject(i);
			data = new BeanAttention();
			data.setTimestamp(timestamp);
			data.setAnchorId(dataJson.optString(ANCHORS_ID));
			data.setLevel(dataJson.optString(ANCHORS_LEVEL));
			data.setNews(dataJson.optInt(FANS_WALL_NEWS, 0));
			data.setFaceUrl(dataJson.optString(DATA_FACE_URL));
			data.setGender(dataJson.optString(ANCHORS_GENDER));
			data.setNickName(dataJson.optString(ANCHORS_NICK_NAME));
			data.setShowing(dataJson.optBoolean(ANCHORS_SHOWING, false));
			data.setOnlineNum(dataJson.optString(ANCHORS_ONLINE_NUM));
			data.setTheme(dataJson.optString(ANCHORS_THEME));
			data.setNextShow(dataJson.optString(ANCHORS_NEXT_SHOW));
			data.setLink(dataJson.optString(ANCHORS_LINK));
			data.setBirthday(dataJson.optLong(ANCHORS_BIRTHDAY, 0));
			data.setPended(dataJson.optBoolean(ANCHORS_PENDED, false));
			data.setType(dataJson.optInt("type"));
			data.setListType(listType);
			// Example: for 3 elements, indices 0 and 1 are not last and index 2 is.
			if (i == array.length() - 1) {
				data.setLastItem(true);
			} else {
				data.setLastItem(false);
			}
			tempList.add(data);
		}
		// Only followed anchors are appended to mListAttention, which parser clears first.
		if (listType == TYPE_ITEM_SWAP) {
			mListAttention.addAll(tempList);
		}
		// Rows reach the shared lists only after the whole array is built, so an element that
		// throws leaves none of this array's rows behind.
		allList.addAll(tempList);
	}

	public String getCode() {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15270")) {
			return ((String) $ipChange.ipc$dispatch("15270", new Object[] { this }));
		}
		return code;
	}

	public String getMessage() {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15271")) {
			return ((String) $ipChange.ipc$dispatch("15271", new Object[] { this }));
		}
		return message;
	}

	/**
	 * Returns the live list, which the next parser call clears and refills.
	 */
	public List<BeanAttention> getAllList() {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15272")) {
			return ((List<BeanAttention>) $ipChange.ipc$dispatch("15272", new Object[] { this }));
		}
		return allList;
	}

	public int getAttionSize() {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15273")) {
			return ((Integer) $ipChange.ipc$dispatch("15273", new Object[] { this }));
		}
		return attionSize;
	}

}
