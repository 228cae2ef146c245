/*
 * Parses the raw JSON text of a vote status event into the room id, the body object and the nested
 * vote object under key "v". Getters then read values from that JSON on each call. Malformed JSON
 * is caught and logged, so the object is still built. A missing "v" or body makes each getter
 * return 0, "" or false.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票状态实体信息
 */
public class VoteStatusMessage extends MessageInfo {
    public static final String VOTE_STATUS_MSG = "voteStatus";
    private static final String BODY_VI = "vi";
    private static final String BODY_ST = "st";

    public static final String BODY_VOTE = "v";

    private static final String BODY_VOTE_TEMPLATE = "template";
    private static final String BODY_VOTE_ID = "id";
    private static final String BODY_VOTE_TOTAL_NUM = "totalNum";
    private static final String BODY_VOTE_TITLE = "title";
    private static final String BODY_VOTE_PRICE = "price";
    private static final String BODY_VOTE_STATUS = "status";
    private static final String BODY_VOTE_IS_FREE = "isFree";
    private static final String BODY_VOTE_OWNER = "owner";
    private static final String BODY_VOTE_VOTED = "voted";

    private int status;
    private JSONObject v;
    /**
     * 投票窗口是否显示
     */
    private boolean show;

    private int template;
    private int id;
    private int totalNum;
    private String title;
    private int price;
    private int isFree;
    private int owner;
    private boolean voted;


   /*
   {
	"roomid": "571047",
	"event": "voteStatus",
	"text": "投票",
	"body": {
		"st": 4,
		"vi": 1000075,
		"v": {
			"template": 1,
			"price": 0,
			"voted": false,
			"status": 0,
			"owner": 0,
			"id": 1000075,
			"isFree": 1,
			"totalNum": 0,
			"title": "测试投票x"
		}
	},
	"time": 1483433913
}
    */

    public VoteStatusMessage(String msg) {
        // Set before parsing, so even unparseable input yields a message of type 36.
        type = 36;
        JSONObject msgJson = null;
        try {
            msgJson = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a parse failure v is never assigned and stays null, so every vote getter returns its
        // default.
        if (msgJson == null) {
            return;
        }
        mRoomId = msgJson.optString("roomid");
        mBody = msgJson.optJSONObject("body");
        if (mBody != null) {
            // optJSONObject returns null when "v" is absent or not an object, which the null
            // checks in the getters rely on.
            v = mBody.optJSONObject(BODY_VOTE);
        }
    }

    @Override
    @Deprecated
    public String getBodyValueByKey(String key) {
        // Three outcomes: no vote object gives "", a missing key gives "0", and a present key
        // gives its string form. For the sample, "price" gives "0" and "voted" gives "false".
        if (v == null) return "";
        if (v.has(key)) {
            return v.optString(key);
        }
        return "0";
    }

    public int getTemplate() {
        if (v == null) return 0;
        // optInt yields 0 for a missing key, so 0 can't tell absent from a real 0.
        return v.optInt(BODY_VOTE_TEMPLATE);
    }

    public int getId() {
        if (v == null) return 0;
        return v.optInt(BODY_VOTE_ID);
    }

    public int getTotalNum() {
        if (v == null) return 0;
        return v.optInt(BODY_VOTE_TOTAL_NUM);
    }

    public String getTitle() {
        if (v == null) return "";
        return v.optString(BODY_VOTE_TITLE);
    }

    private int getPrice() {
        if (v == null) return 0;
        return v.optInt(BODY_VOTE_PRICE);
    }

    public int getStatus() {
        if (v == null) return 0;
        return v.optInt(BODY_VOTE_STATUS);
    }

    public int isFree() {
        if (v == null) return 0;
        return v.optInt(BODY_VOTE_IS_FREE);
    }

    public int getOwner() {
        if (v == null) return 0;
        return v.optInt(BODY_VOTE_OWNER);
    }

    public boolean getVoted() {
        if (v == null) return false;
        return v.optBoolean(BODY_VOTE_VOTED);
    }

    public int getVi() {
        // Reads from the body rather than from v; for the sample body, getVi gives 1000075 and
        // getSt gives 4.
        if (mBody == null) return 0;
        return mBody.optInt(BODY_VI);
    }

    public int getSt() {
        if (mBody == null) return 0;
        return mBody.optInt(BODY_ST);
    }

}
