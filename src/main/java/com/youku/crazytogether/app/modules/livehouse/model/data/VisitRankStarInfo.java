/*
 * Parses a ranking response into day, week, month and history lists for display. parser reads the
 * timestamp first. Then, for each of the four keys whose array is non-empty, it adds a title row
 * to allList and hands the array to buildList. buildList creates the ranked items, appends them to
 * allList right behind that title, and returns them to be stored in listMap under the same key.
 * allList ends up as one flat run of title rows and item rows in day, week, month, history order,
 * while listMap keeps only the item rows for each key.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitRankStarInfo extends AbsData {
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
	 * Earlier results are kept: calling this again adds more rows to allList, while listMap
	 * entries for the same keys are replaced.
	 */
	@Override
	public void parser(String source) {
		try {
			JSONObject src = new JSONObject(source);
			// Has to be set before buildList runs, since each item copies it.
			timestamp = src.optLong("timestamp");
			// Keys whose array is missing or empty are skipped entirely. For example, week with 3
			// entries and history with 1 gives allList [week title, item 1, item 2, item 3,
			// history title, item 1], 6 rows, and listMap keys week and history.
			if (src.optJSONArray(DAY) != null
					&& src.optJSONArray(DAY).length() > 0) {
				allList.add(new VisitRankItem("日榜：", "过去24小时最受用户欢迎的播客",
						0, DAY));
				listMap.put(DAY, buildList(src.optJSONArray(DAY), DAY));
			}

			if (src.optJSONArray(WEEK) != null
					&& src.optJSONArray(WEEK).length() > 0) {
				allList.add(new VisitRankItem("周榜：", "过去一周最受用户欢迎的播客",
						0, WEEK));
				listMap.put(WEEK, buildList(src.optJSONArray(WEEK), WEEK));
			}

			if (src.optJSONArray(MONTH) != null
					&& src.optJSONArray(MONTH).length() > 0) {
				allList.add(new VisitRankItem("月榜：", "过去一个月最受用户欢迎的播客",
						0, MONTH));
				listMap.put(MONTH, buildList(src.optJSONArray(MONTH), MONTH));
			}

			if (src.optJSONArray(HISTORY) != null
					&& src.optJSONArray(HISTORY).length() > 0) {
				allList.add(new VisitRankItem("总榜：", "过去最受用户欢迎的播客",
						0, HISTORY));
				listMap.put(HISTORY,
						buildList(src.optJSONArray(HISTORY), HISTORY));
			}

		} catch (JSONException e) {
			// Only the initial parse throws a JSONException, so on this path allList and listMap
			// stay as they were before the call.
			e.printStackTrace();
		}

	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Numbers items from 1 in array order and gives each the parsed timestamp and the list's tag;
	 * no count field is read from the entries.
	 */
	private List<VisitRankItem> buildList(JSONArray src, String tag) {
	    List<VisitRankItem> list = new ArrayList<VisitRankStarInfo.VisitRankItem>();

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
			item.setLink(o.optString("link"));
			list.add(item);
		}
		// Appending here, after parser has added the title row, places this list's items directly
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
	 * Used for both title rows and ranked rows, which isTitle separates. It is an inner class, so
	 * each item belongs to a VisitRankStarInfo instance.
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

        public VisitRankItem(int position) {
			this.position = position;
		}

        /**
         * Constructor for title rows: nickName carries the heading and theme the description, with
         * position and userId both 0, so those fields hold header text rather than a user on these
         * rows.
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

	}
}
