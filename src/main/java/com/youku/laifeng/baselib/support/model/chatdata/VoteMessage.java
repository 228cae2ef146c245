/*
 * Parses a vote event shaped like the sample in the comment below. It reads six integer counters
 * from the body, then copies each entry of "options" into both an array and a list with equal
 * values. When a step finds nothing, the constructor either returns early or substitutes an empty
 * JSON value, so the getters return zeros, an empty list, or a null or empty array.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteMessage extends MessageInfo {
    public static final String VOTE_MSG = "vote";

    private static final String BODY_VI = "vi";
    private static final String BODY_Q = "q";
    private static final String BODY_U = "u";
    private static final String BODY_PR = "pr";
    private static final String BODY_PI = "pi";
    private static final String BODY_OQ = "oq";

    private int vi;
    private int q;
    private int u;
    private int pr;
    private int pi;
    private int oq;
    private VoteOptions options[];

    private static final String BODY_OPTIONS = "options";
    private static final String BODY_OPTIONS_OI = "oi";

    private static final String BODY_OPTIONS_Q = "q";
    private static final String BODY_OPTIONS_PC = "pc";

    private List<VoteOptions> voteOptionsList = new ArrayList<>();

    /*
{
	"roomid": "522787",
	"event": "vote",
	"text": "投票",
	"body": {
		"vi":10, // vote id
		"q":40, // quantity 购票数
		"u": 20, // user count 参与用户数
		"pr": 0, // profit
		"pi":1, // price
		"oq": 屏蔽数
		"options": [{
			"oi": 1, // option id
			"q": 20, // quantity
			"pc": 50 // 投票是选项序列号
		}, {
			"oi": 2,
			"q": 20,
			"pc": 50
		}]
	},
	"time": 1470048244
}
*/

    public VoteMessage(String msg) {
        // 34 is 0x22, the same value as TYPE_VOTE.
        type = 34;
        JSONObject videoMsg = null;
        try {
            videoMsg = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (videoMsg == null) {
            return;
        }
        mRoomId = videoMsg.optString("roomid");
        mBody = videoMsg.optJSONObject("body");
        // Without a body all counters stay 0, options stays null, and voteOptionsList stays empty.
        if (mBody == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric key and converts numeric strings, so "40"
        // becomes 40.
        vi = mBody.optInt(BODY_VI);
        q = mBody.optInt(BODY_Q);
        u = mBody.optInt(BODY_U);
        pr = mBody.optInt(BODY_PR);
        pi = mBody.optInt(BODY_PI);
        oq = mBody.optInt(BODY_OQ);

        JSONArray optionsJArray = mBody.optJSONArray(BODY_OPTIONS);
        // A missing options array is replaced by an empty one, so options becomes a zero-length
        // array instead of null.
        if (optionsJArray == null) {
            optionsJArray = new JSONArray();
        }

        options = new VoteOptions[optionsJArray.length()];
        for (int i = 0; i < optionsJArray.length(); i++) {
            JSONObject oJObj = optionsJArray.optJSONObject(i);
            // An entry that is not an object becomes an option with oi, q and pc all 0. This keeps
            // each index lined up with the JSON array.
            if (oJObj == null) {
                oJObj = new JSONObject();
            }
            options[i] = new VoteOptions(oJObj.optInt(BODY_OPTIONS_OI),
                    oJObj.optInt(BODY_OPTIONS_Q),
                    oJObj.optInt(BODY_OPTIONS_PC));
            // Builds a second instance with the same values, so the list and the array hold
            // separate objects.
            voteOptionsList.add(new VoteOptions(oJObj.optInt(BODY_OPTIONS_OI),
                    oJObj.optInt(BODY_OPTIONS_Q),
                    oJObj.optInt(BODY_OPTIONS_PC)));
        }
    }

    public int getVi() {
        return vi;
    }

    public int getQ() {
        return q;
    }

    public int getU() {
        return u;
    }

    public int getPr() {
        return pr;
    }

    public int getPi() {
        return pi;
    }

    public int getOq() {
        return oq;
    }

    /**
     * Returns the internal array itself. It is null only when the message had no body.
     */
    public VoteOptions[] getOptions() {
        return options;
    }

    public List<VoteOptions> getVoteOptionsList() {
        return voteOptionsList;
    }

    /**
     * Holds one option's id, quantity and pc. Its values are set once in the constructor and
     * exposed only through getters.
     */
    public static class VoteOptions {
        private int oi;
        private int q;
        private int pc;

        public VoteOptions(int oi, int q, int pc) {
            this.oi = oi;
            this.q = q;
            this.pc = pc;
        }

        public int getOi() {
            return oi;
        }

        public int getQ() {
            return q;
        }

        public int getPc() {
            return pc;
        }
    }
}
