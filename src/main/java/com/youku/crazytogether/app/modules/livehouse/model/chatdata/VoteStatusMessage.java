/*
 * Wraps a vote status chat message by keeping the raw JSON rather than copying values into fields.
 * The constructor parses the string once and keeps the body and the nested "v" object from it.
 * Each getter then reads its key from one of those on every call. Getters on v return 0, an empty
 * string or false when v is absent, and getVi and getSt do the same when there is no body, so a
 * message that failed to parse still answers every getter.
 */
package com.youku.crazytogether.app.modules.livehouse.model.chatdata;

import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;
import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票状态、控制
 */
/*
{

    "type": "voteStatus",
    "roomid": "\"1162539",
    "body": {
        "st":1,
        "vi":1,
        "v": {
            "template": 1,
            "id": 1,
            "totalNum": 2,
            "price": 2,
            "status": 2,
            "voted":false,
            "options":[{
                "oi":1,
                "t":"a",
                "desc":"sb"
             },
             {
                 "oi":2,
                 "t":"b",
                 "desc":"nb"
              }]
        }

    }
}

*/
public class VoteStatusMessage extends MessageInfo {

	public static final String VOTE_STATUS_MSG = "voteStatus";

	private static final String BODY_ST = "st";
	private static final String BODY_VI = "vi"; 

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

	private JSONObject v = null;

	private boolean show;
	private int template;
	private int id;
	private int totalNum;
	private String title;
	private int price;
	private int status;
	private int owner;
	private int isFree;
	private boolean voted;
	
	/**
	 * On invalid JSON the stack trace is printed and the constructor returns before setting
	 * mRoomId or mBody, which leaves v null.
	 */
	public VoteStatusMessage(String jsonStr) {
		type = 36;
		JSONObject msg = null;
		try {
			msg = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (msg == null) {
			return;
		}
		
		mRoomId = msg.optString("roomid");
		mBody = msg.optJSONObject("body");
		v = mBody == null ? null : mBody.optJSONObject(BODY_VOTE);
	}
	
	
	/**
	 * Builds a new VoteListItem from v on every call, so callers never share one instance; v is
	 * passed as it is, including when it is null.
	 */
	public VoteListInfo.VoteListItem getVoteListItem(){
		return new VoteListInfo.VoteListItem(v);
	}
	
	/**
	 * Returns "" when there is no v, "0" when v lacks the key, and otherwise the value as a
	 * string. For example, with v {"price":2} the key price gives "2" and the key title gives "0".
	 */
	@Deprecated
	@Override
	public String getBodyValueByKey(String key) {
		String result = "";
		if (v != null) {
			if (v.has(key)) {
				result = v.optString(key);
			} else {
				result = "0";
			}
		}
		return result;
	}
	public int getTemplate() {
		return v == null ? 0 : v.optInt(BODY_VOTE_TEMPLATE);
	}

	public int getId() {
		return v == null ? 0 : v.optInt(BODY_VOTE_ID);
	}

	public int getTotalNum() {
		return v == null ? 0 : v.optInt(BODY_VOTE_TOTAL_NUM);
	}

	public String getTitle() {
		return v == null ? "" : v.optString(BODY_VOTE_TITLE);
	}

	private int getPrice() {
		return v == null ? 0 : v.optInt(BODY_VOTE_PRICE);
	}

	public int getStatus() {
		return v == null ? 0 : v.optInt(BODY_VOTE_STATUS);
	}

	public int isFree() {
		return v == null ? 0 : v.optInt(BODY_VOTE_IS_FREE);
	}

	public int getOwner() {
		return v == null ? 0 : v.optInt(BODY_VOTE_OWNER);
	}

	public boolean getVoted() {
		return v == null ? false : v.optBoolean(BODY_VOTE_VOTED);
	}

	/**
	 * Read from the body rather than from v, because vi and st sit beside v in the message.
	 */
	public int getVi() {
		return mBody == null ? 0 : mBody.optInt(BODY_VI);
	}

	public int getSt() {
		return mBody == null ? 0 : mBody.optInt(BODY_ST);
	}

}
