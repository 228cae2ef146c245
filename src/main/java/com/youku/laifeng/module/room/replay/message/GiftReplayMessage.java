package com.youku.laifeng.module.room.replay.message;

import org.json.JSONObject;

/**
 * A gift of the replayed show, read from its sendGift message (the gift's id is "g" of the body),
 * handed on with the gift's name once the page has looked it up.
 */
public class GiftReplayMessage {
    private String giftId = "";
    private String giftName;

    public GiftReplayMessage(String args) {
        try {
            JSONObject body = new JSONObject(args).optJSONObject("body");
            if (body != null) {
                giftId = body.optString("g");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
