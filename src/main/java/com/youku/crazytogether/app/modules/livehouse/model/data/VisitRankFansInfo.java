/*
 * Parses a ranking response into day, week, month and history lists for display. parser reads the
 * timestamp first. Then, for each of the four keys whose array is non-empty, it appends a title
 * row to allList and calls buildList. buildList turns the array into ranked items, appends them to
 * allList right after that title, and returns them for listMap. allList is therefore one flat
 * sequence of title rows and item rows in day, week, month, history order, while listMap holds
 * only the item rows under each key.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitRankFansInfo extends AbsData {
	private long timestamp;

	public static final String DAY = "day";
	public static final String WEEK = "week";
	public static final String MONTH = "month";
	public static final String HISTORY = "history";

	// 整个数据从段，用于显示从开始到结尾的外部排行
    private List<VisitRankItem> allList = new ArrayList<VisitRankItem>();

    // day week month 3+1个内部排行
	private Map<String, List<VisitRankItem>> listMap = new HashMap<String, List<VisitRankItem>>();

	/**
	 * Does not clear earlier results: a second call appends to allList again, while listMap
	 * entries for the same keys are replaced.
	 */
	@Override
	public void parser(String source) {
		try {
			JSONObject src = new JSONObject(source);
			// Must be read before any buildList call, because buildList copies it into every item.
			timestamp = src.optLong("timestamp");
			// A missing or empty array adds neither a title row nor a listMap entry. For example,
			// day with 2 entries and week with 1 gives allList [day title, item 1, item 2, week
			// title, item 1] and listMap keys day and week only.
			if (src.optJSONArray(DAY) != null
					&& src.optJSONArray(DAY).length() > 0) {
				allList.add(new VisitRankItem("日榜：", "过去24小时粉丝数增长最快的播客",
						0, DAY));
				listMap.put(DAY, buildList(src.optJSONArray(DAY), DAY));
			}

			if (src.optJSONArray(WEEK) != null
					&& src.optJSONArray(WEEK).length() > 0) {
				allList.add(new VisitRankItem("周榜：", "过去一周粉丝数增长最快的播客",
						0, WEEK));
				listMap.put(WEEK, buildList(src.optJSONArray(WEEK), WEEK));
			}

			if (src.optJSONArray(MONTH) != null
					&& src.optJSONArray(MONTH).length() > 0) {
				allList.add(new VisitRankItem("月榜：", "过去一个月粉丝数增长最快的播客",
						0, MONTH));
				listMap.put(MONTH, buildList(src.optJSONArray(MONTH), MONTH));
			}

			if (src.optJSONArray(HISTORY) != null
					&& src.optJSONArray(HISTORY).length() > 0) {
				allList.add(new VisitRankItem("总榜：", "过去粉丝数增长最快的播客",
						0, HISTORY));
				listMap.put(HISTORY,
						buildList(src.optJSONArray(HISTORY), HISTORY));
			}

		} catch (JSONException e) {
			// Only the initial parse can throw a JSONException here, so this path leaves allList
			// and listMap as they were.
			e.printStackTrace();
		}

	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Positions are 1-based in array order, so the first entry gets position 1. Each item also
	 * receives the parsed timestamp, the list's tag and a num value read from the entry.
	 */
	private List<VisitRankItem> buildList(JSONArray src, String tag) {
	    List<VisitRankItem> list = new ArrayList<VisitRankFansInfo.VisitRankItem>();

		for (int i = 0; i < src.length(); i++) {
			JSONObject o = src.optJSONObject(i);

			VisitRankItem item = new VisitRankItem(i + 1);
			item.setTimestamp(timestamp);
            item.setTag(tag);
			item.setUserId(o.optInt("userId"));
			item.setNickName(o.optString("nickName"));
			item.setAnchorLevel(o.optInt("anchorLevel"));
			item.setCoverUrl(o.optString("coverUrl"));
			item.setShowingTime(o.optLong("showingTime"));
			item.setNextShow(o.optLong("nextShow"));
			item.setShowing(o.optBoolean("isShowing"));
			item.setTheme(o.optString("theme"));
			item.setNum(o.optInt("num"));
			item.setLink(o.optString("link"));
			list.add(item);
		}
		// Appending here, after parser has added the title row, is what places the items directly
		// below their title in allList.
		allList.addAll(list);

		return list;
	}

	public Map<String, List<VisitRankItem>> getListMap() {
		return listMap;
	}
	public List<VisitRankItem> getAllList(){
	    return allList;
	}

	/**
	 * Serves for both title rows and ranked rows, which isTitle tells apart. It is an inner class,
	 * so items are created through a VisitRankFansInfo instance.
	 */
	public class VisitRankItem {

		private int anchorLevel;
		private String coverUrl;

		private long nextShow;

		private long timestamp;

		private long showingTime;

		private boolean isShowing;
		private String link;
		private boolean isTitle = false;
		public int position;
		private int userId;
		private String nickName;
		private String theme;
		private String tag;
		public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        private int num;
		public VisitRankItem(int position) {
			this.position = position;
		}

        /**
         * Constructor for title rows: the heading goes into nickName and the description into
         * theme, with position 0 and userId 0. On these rows, nickName and theme therefore hold
         * header text rather than user data.
         */
        public VisitRankItem(String head, String detail, int pos,
                             String tag) {
            userId = 0;
            this.nickName = head;
			this.theme = detail;
            isTitle = true;
			this.position = pos;
            this.tag = tag;
        }

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public int getPosition() {
			return position;
		}

		public boolean isTitle() {
			return isTitle;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getAnchorLevel() {
			return anchorLevel;
		}

		public void setAnchorLevel(int anchorLevel) {
			this.anchorLevel = anchorLevel;
		}

		public String getCoverUrl() {
			return coverUrl;
		}

		public void setCoverUrl(String coverUrl) {
			this.coverUrl = coverUrl;
		}

		public long getShowingTime() {
			return showingTime;
		}

		public void setShowingTime(long showingTime) {
			this.showingTime = showingTime;
		}

		public long getNextShow() {
			return nextShow;
		}

		public void setNextShow(long nextShow) {
			this.nextShow = nextShow;
		}

		public boolean isShowing() {
			return isShowing;
		}

		public void setShowing(boolean isShowing) {
			this.isShowing = isShowing;
		}

		public String getTheme() {
			return theme;
		}

		public void setTheme(String theme) {
			this.theme = theme;
		}
		
		public int getNum() {
		    return num;
		}
		
		public void setNum(int num) {
		    this.num = num;
		}

	}
}
