/*
 * Builds the mixed row list for a follow screen from a JSON response: header rows, placeholder
 * rows and FollowItem rows, in display order. parser clears mFollows, reads the data object under
 * response and records its timestamp. When isLoggedIn holds, parser adds the followed anchors
 * section; it then always adds the recommended section. getFollows exposes the list, and getOnLine
 * and getOffline filter its FollowItem rows by the showing flag.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.user.account.AccountManager;
import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;
import com.youku.laifeng.libcuteroom.model.data.SelfData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Follow extends AbsData {
    public static final String ROOT = "response";
    public static final String ROOT_CODE = "code";
    public static final String ROOT_MESSAGE = "message";
	public static final String ROOT_DATA = "data";
	public static final String ROOT_DATA_TIME_STAMP = "timestamp";
	public static final String MINE = "mine";

    public static final String ANCHORS = "anchors";
    public static final String ANCHORS_ID = "anchorId";
    public static final String ANCHORS_FACE_URL = "faceUrl";
    public static final String ANCHORS_LEVEL = "level";
    public static final String ANCHORS_NICK_NAME = "nickName";
    public static final String ANCHORS_SHOWING = "showing";
    public static final String ANCHORS_ONLINE_NUM = "onlineNum";
    public static final String ANCHORS_THEME = "theme";
    public static final String ANCHORS_NEXT_SHOW = "nextShow";
    public static final String ANCHORS_BIRTHDAY = "birth";
    public static final String IS_SIGNED = "check";
    public static final String ANCHORS_GENDER = "gender";

    public static final String ANCHORS_HOT = "hot";
    public static final String ANCHORS_PENDED = "pended";

    public static final String REC = "rec";
	public static final String ANCHORS_LINK = "link";
	public static final String ANCHORS_TYPE = "type";
	public static final String ANCHORS_SHOW_TIME = "showTime";
	public static final String ANCHORS_FANS_WALL_NEWS = "news";
    /**
     * Set from data.timestamp on each parse that finds a data object; a parse that stops earlier
     * leaves the previous value.
     */
    private long timestamp = 0;
    /**
     * Holds SelfData rows and FollowItem rows together, hence Object as the element type; readers
     * must check each element's type.
     */
    public List<Object> mFollows = new ArrayList<>();

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * One anchor row. The self flag is false for entries from the anchors array and true for
	 * entries from the rec array.
	 */
	public static class FollowItem {
        public FollowItem() {
        }
        
		/**
		 * Every field is read with an opt method, so absent keys give "", 0, 0L or false instead
		 * of throwing; the check flag is given false explicitly as its fallback.
		 */
		public FollowItem(final JSONObject itemJson, boolean self) {
            anchorId = itemJson.optString(ANCHORS_ID);
            faceUrl = itemJson.optString(ANCHORS_FACE_URL);
            level = itemJson.optString(ANCHORS_LEVEL);
            nickName = itemJson.optString(ANCHORS_NICK_NAME);
            showing = itemJson.optBoolean(ANCHORS_SHOWING);
            onlineNum = itemJson.optString(ANCHORS_ONLINE_NUM);
            theme = itemJson.optString(ANCHORS_THEME);
            gender = itemJson.optString(ANCHORS_GENDER);
			type =  itemJson.optInt(ANCHORS_TYPE);
            nextShow = itemJson.optString(ANCHORS_NEXT_SHOW);
			birthday = itemJson.optLong(ANCHORS_BIRTHDAY);
			link = itemJson.optString(ANCHORS_LINK);
			news = itemJson.optInt(ANCHORS_FANS_WALL_NEWS);
			pended = itemJson.optBoolean(ANCHORS_PENDED);
			showTime = itemJson.optLong(ANCHORS_SHOW_TIME);
			checked = itemJson.optBoolean(IS_SIGNED, false);

            this.self = self;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public boolean isChecked() {
			return checked;
		}

		public boolean isPended() {
			return pended;
		}

		public int getType() {
            return type;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public String getLevel() {
            return level;
        }

        public String getNickName() {
            return nickName;
        }

        public boolean isShowing() {
            return showing;
        }

        public String getOnlineNum() {
            return onlineNum;
        }

        public String getTheme() {
            return theme;
        }

		public String getNextShow() {
			return nextShow;
		}

		public String getLink() {
			return link;
		}


		public boolean isSelf() {
			return self;
		}

		public long getBirthday() {
            return birthday;
        }

		public long getShowTime() { return showTime; }

		/**
		 * Initialised to empty strings, so an item built with the no-argument constructor returns
		 * "" rather than null from these getters.
		 */
		private String anchorId = "";
        private String level = "";
        private String nickName = "";
        private String onlineNum = "";
        private String theme = "";
        private String nextShow = "";
        private String faceUrl = "";
        private String link = "";
        private String gender = "";
        private int type = 0;
		private int news = 0;
        private long birthday = 0;
        private boolean showing;
        private boolean pended;
        private boolean checked;
        private boolean self= false;
        private int reserved = 0;
        private long showTime = 0;
    }

    @Override
    public void parser(String jsonStr) {
        // Cleared first, so a parse that returns early or cannot read the root leaves no rows.
        mFollows.clear();
        JSONObject jsonObj = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            jsonObj = json.optJSONObject(ROOT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            JSONObject data = jsonObj.optJSONObject(ROOT_DATA);
            // Without a data object nothing is added and the timestamp keeps its old value.
            if (data == null) {
                return;
            }
            timestamp = data.optLong(ROOT_DATA_TIME_STAMP);
            JSONArray MinesArray = data.optJSONArray(ANCHORS);
            // Substituting an empty array lets the code below treat a missing anchors field as
            // zero followed anchors.
            if (MinesArray == null) {
                MinesArray = new JSONArray();
            }
            if (isLoggedIn()) {
                // An empty followed list still gets a header with count 0 plus an empty
                // placeholder row. Example: 3 anchors give one header with count 3 followed by 3
                // rows; none gives the header and the placeholder.
                if (MinesArray.length() == 0) {
                    mFollows.add(new SelfData.NameCount("\u5df2\u7ecf\u5173\u6ce8", 0));
                    mFollows.add(new SelfData.EmptyPlaceholder());
                } else {
                    // The count is the array length taken before parsing, so non-object elements
                    // skipped below are still counted.
                    mFollows.add(new SelfData.NameCount("\u5df2\u7ecf\u5173\u6ce8", MinesArray.length()));
                }
                for (int i = 0; i < MinesArray.length(); i++) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = MinesArray.getJSONObject(i);
                        FollowItem followItem = new FollowItem(jsonObject, false);
                        mFollows.add(followItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the followed section; it is added after the rows in both the empty and
                // non-empty cases.
                mFollows.add(new SelfData.EndPlaceholder());
            }
			// The recommended header is added even when the followed section is skipped or rec is
			// absent. Example for a type-2 account with 2 followed anchors and 1 recommendation:
			// header, 2 rows, end placeholder, header, 1 row, six entries in all.
			mFollows.add(new SelfData.NameCount("\u63a8\u8350\u5173\u6ce8"));
			JSONArray recArray = data.optJSONArray(REC);
			if (recArray == null) {
				recArray = new JSONArray();
			}
            for (int i = 0; i < recArray.length(); i++) {
                JSONObject jsonObject;
                try {
                    jsonObject = recArray.getJSONObject(i);
                    FollowItem followItem = new FollowItem(jsonObject, true);
                    mFollows.add(followItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	// Only accounts of type 2 see their own followed list.
	private boolean isLoggedIn() {
		// Yields false when no account info is available, so the followed section is left out in
		// that case too.
		AccountManager.AccountInfo accountInfo = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
		if (accountInfo != null && accountInfo.type == 2) {
			return true;
		}
		return false;
	}

    public List<Object> getFollows() {
        return mFollows;
    }

    /** The listed anchors who are live now. */
    public List<FollowItem> getOnLine() {
        return itemsShowing(true);
    }

    /** The listed anchors who are not live. */
    public List<FollowItem> getOffline() {
        return itemsShowing(false);
    }

    /**
     * Builds a new list on each call. Header and placeholder rows fail the instanceof check, and
     * followed and recommended rows are both kept, in their list order.
     */
    private List<FollowItem> itemsShowing(boolean showing) {
        List<FollowItem> items = new ArrayList<>();
        for (Object item : mFollows) {
            if (item instanceof FollowItem && ((FollowItem) item).isShowing() == showing) {
                items.add((FollowItem) item);
            }
        }
        return items;
    }

}
