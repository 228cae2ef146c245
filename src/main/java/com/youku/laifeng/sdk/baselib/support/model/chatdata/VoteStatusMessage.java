/*
 * Wraps a vote status chat message of type 36 and keeps the parsed body and its nested v object
 * instead of copying values into fields. Each getter reads its key from that stored JSON on every
 * call and falls back to 0, "" or false when the v object or the key is missing. getVi and getSt
 * read from the outer body and the other getters from the v object; each method forwards to
 * ipc$dispatch instead when $ipChange is set.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteStatusMessage extends MessageInfo {
    public static transient volatile IpChange $ipChange;
    private static final String BODY_ST = "st";
    private static final String BODY_VI = "vi";
    public static final String BODY_VOTE = "v";
    private static final String BODY_VOTE_ID = "id";
    private static final String BODY_VOTE_IS_FREE = "isFree";
    private static final String BODY_VOTE_OWNER = "owner";
    private static final String BODY_VOTE_PRICE = "price";
    private static final String BODY_VOTE_STATUS = "status";
    private static final String BODY_VOTE_TEMPLATE = "template";
    private static final String BODY_VOTE_TITLE = "title";
    private static final String BODY_VOTE_TOTAL_NUM = "totalNum";
    private static final String BODY_VOTE_VOTED = "voted";
    public static final String VOTE_STATUS_MSG = "voteStatus";
    private int id;
    private int isFree;
    private int owner;
    private int price;
    private boolean show;
    private int status;
    private int template;
    private String title;
    private int totalNum;
    private boolean voted;
    /**
     * The body's v object; null when the message, the body or the v key is missing, and each vote
     * getter checks this before reading.
     */
    private JSONObject voteBody;

    /**
     * Only stores the JSON and extracts no values, so a bad value in the payload shows up when a
     * getter runs, not during construction.
     */
    public VoteStatusMessage(String dataString) {
        this.type = 36;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(dataString);
        } catch (JSONException e) {
            a_2.p(e);
        }
        // A parse failure goes to a_2.p and leaves mRoomId, mBody and voteBody unassigned.
        if (jsonObj != null) {
            this.mRoomId = jsonObj.optString("roomid");
            this.mBody = jsonObj.optJSONObject("body");
            if (this.mBody != null) {
                this.voteBody = this.mBody.optJSONObject(BODY_VOTE);
            }
        }
    }

    /**
     * Returns one of three results: "" when there is no v object, "0" when v lacks the key, and
     * otherwise the value as a string. Example: with v = {"title":"A"}, key "title" gives "A" and
     * key "price" gives "0"; with no v at all, either key gives "".
     */
    @Override
    @Deprecated
    public String getBodyValueByKey(String bodyKey) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String value = "";
            if (this.voteBody != null) {
                if (this.voteBody.has(bodyKey)) {
                    value = this.voteBody.optString(bodyKey);
                } else {
                    value = "0";
                }
            }
            return value;
        }
        return (String) ipChange.ipc$dispatch("getBodyValueByKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, bodyKey});
    }

    /**
     * optInt returns 0 when the key is absent or not numeric, so a 0 here cannot be told apart
     * from missing data.
     */
    public int getTemplate() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int value = 0;
            if (this.voteBody != null) {
                value = this.voteBody.optInt(BODY_VOTE_TEMPLATE);
            }
            return value;
        }
        return ((Number) ipChange.ipc$dispatch("getTemplate.()I", new Object[]{this})).intValue();
    }

    public int getId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int value = 0;
            if (this.voteBody != null) {
                value = this.voteBody.optInt(BODY_VOTE_ID);
            }
            return value;
        }
        return ((Number) ipChange.ipc$dispatch("getId.()I", new Object[]{this})).intValue();
    }

    public int getTotalNum() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int value = 0;
            if (this.voteBody != null) {
                value = this.voteBody.optInt(BODY_VOTE_TOTAL_NUM);
            }
            return value;
        }
        return ((Number) ipChange.ipc$dispatch("getTotalNum.()I", new Object[]{this})).intValue();
    }

    /**
     * The fallback "" is set before the dispatch check, and optString also yields "" when v has no
     * title.
     */
    public String getTitle() {
        IpChange ipChange = $ipChange;
        String value = "";
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.voteBody != null) {
                value = this.voteBody.optString("title");
            }
            return value;
        }
        return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Private, unlike the other getters.
     */
    private int getPrice() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int value = 0;
            if (this.voteBody != null) {
                value = this.voteBody.optInt("price");
            }
            return value;
        }
        return ((Number) ipChange.ipc$dispatch("getPrice.()I", new Object[]{this})).intValue();
    }

    public int getStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int value = 0;
            if (this.voteBody != null) {
                value = this.voteBody.optInt("status");
            }
            return value;
        }
        return ((Number) ipChange.ipc$dispatch("getStatus.()I", new Object[]{this})).intValue();
    }

    /**
     * Returns the raw int stored under isFree rather than a boolean; missing data gives 0.
     */
    public int isFree() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int value = 0;
            if (this.voteBody != null) {
                value = this.voteBody.optInt("isFree");
            }
            return value;
        }
        return ((Number) ipChange.ipc$dispatch("isFree.()I", new Object[]{this})).intValue();
    }

    public int getOwner() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int value = 0;
            if (this.voteBody != null) {
                value = this.voteBody.optInt("owner");
            }
            return value;
        }
        return ((Number) ipChange.ipc$dispatch("getOwner.()I", new Object[]{this})).intValue();
    }

    /**
     * optBoolean defaults to false, so a missing voted key, or no v object, reads as not voted.
     */
    public boolean getVoted() {
        IpChange ipChange = $ipChange;
        boolean value = false;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.voteBody != null) {
                value = this.voteBody.optBoolean(BODY_VOTE_VOTED);
            }
            return value;
        }
        return ((Boolean) ipChange.ipc$dispatch("getVoted.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Reads vi from the outer body, not from the v object, so it returns a value when the body
     * exists but v does not.
     */
    public int getVi() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int value = 0;
            if (this.mBody != null) {
                value = this.mBody.optInt(BODY_VI);
            }
            return value;
        }
        return ((Number) ipChange.ipc$dispatch("getVi.()I", new Object[]{this})).intValue();
    }

    /**
     * Like getVi, reads st from the outer body and returns 0 when the body is missing.
     */
    public int getSt() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int value = 0;
            if (this.mBody != null) {
                value = this.mBody.optInt("st");
            }
            return value;
        }
        return ((Number) ipChange.ipc$dispatch("getSt.()I", new Object[]{this})).intValue();
    }
}
