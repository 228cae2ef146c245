/*
 * Parses a vote push message from a JSON string into public fields. roomid is read from the top
 * level and the other values from the nested body object. Its options array is turned back into a
 * string and passed to JsonParser.parseArray as VoteMessageOption items. toString prints each
 * field under its JSON key name.
 */
package com.youku.crazytogether.app.modules.vote.message;

import com.youku.laifeng.sword.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteMessage {
    public long roomId;
    public int voteId;
    public int totalNum;
    public int userId;
    public int paidIndex;
    public int optionQuantity;
    public int price;
    public List<VoteMessageOption> options = new ArrayList<>();

    public VoteMessage(String msg) {
        try {
            JSONObject msgObj = new JSONObject(msg);
            this.roomId = msgObj.optLong("roomid");
            JSONObject bodyObj = msgObj.optJSONObject("body");
            // Without a body, only roomId is set: the ints stay 0 and options stays the empty
            // list.
            if (bodyObj == null) {
                return;
            }
            this.voteId = bodyObj.optInt("vi");
            this.totalNum = bodyObj.optInt("q");
            this.userId = bodyObj.optInt("u");
            this.price = bodyObj.optInt("pr");
            this.paidIndex = bodyObj.optInt("pi");
            this.optionQuantity = bodyObj.optInt("oq");
            JSONArray optionsArray = bodyObj.optJSONArray("options");
            if (optionsArray != null) {
                this.options = JsonParser.parseArray(optionsArray.toString(), VoteMessageOption.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "VoteMessage{" +
                "roomid=" + roomId +
                ", vi=" + voteId +
                ", q=" + totalNum +
                ", u=" + userId +
                ", pr=" + price +
                ", pi=" + paidIndex +
                ", oq=" + optionQuantity +
                ", options=" + options +
                "}";
    }

    public static class VoteMessageOption implements Serializable {
        public int oi;
        public int pc;
        public int q;
    }
}
