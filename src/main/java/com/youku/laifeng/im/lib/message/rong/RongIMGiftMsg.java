/*
 * Defines the gift-card message type registered with the Rong IM library under the tag LF_GiftMsg.
 * A message travels as UTF-8 JSON. encode writes the base-class common fields, then the optional
 * bizData string and a cardInfo object built by getJSONGiftInfo. The byte[] constructor reverses
 * this through addCommonDataToMessage and parseJsonToLFGiftInfo. For in-process transfer the
 * object is flattened into a Parcel instead, where writeToParcel and the Parcel constructor must
 * use the same field order. Decode failures are logged rather than thrown, and they leave the
 * affected fields unset.
 */
package com.youku.laifeng.im.lib.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.im.lib.bean.LFIMGiftInfo;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value names the message type carried with each message; the ISPERSISTED and ISCOUNTED
 * flags ask the library to store the message and count it.
 */
@MessageTag(value = "LF_GiftMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RongIMGiftMsg extends RongIMBaseMsg {
    private static final String TAG = "LFIMClient";
    /**
     * Opaque string copied to and from the JSON key bizData; encode leaves the key out when the
     * string is null or empty.
     */
    public String bizData;
    /**
     * Gift details; stays null when the received JSON had no cardInfo key, and encode then omits
     * the key as well.
     */
    public LFIMGiftInfo cardInfo;

    protected RongIMGiftMsg() {

    }


    /**
     * Creates an outgoing message holding only content; bizData and cardInfo stay null, so encode
     * emits neither key until they are set.
     */
    public static RongIMGiftMsg obtain(String content) {
        RongIMGiftMsg msg = new RongIMGiftMsg();
        msg.setContent(content);
        return msg;
    }

    /**
     * Builds a received message from the UTF-8 JSON bytes that encode produced on the sending
     * side. Null data or an undecodable string returns early, leaving every field unset.
     */
    public RongIMGiftMsg(byte[] data) {
        if (data == null) {
            LogUtil.e(TAG, "RongIMGiftMsg() >>> data is null ");
            return;
        }
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "UnsupportedEncodingException ", e);
        }
        if (jsonStr == null) {
            LogUtil.e(TAG, "RongIMGiftMsg() >>>  jsonStr is null ");
            return;
        }
        LogUtil.e(TAG, "RongIMGiftMsg() >>>  jsonStr ：" + jsonStr);

        // Fields are applied in order, so if cardInfo is not a JSON object, getJSONObject throws
        // after the common fields and bizData are already set; the catch keeps that partial state
        // instead of failing the whole message.
        try {
            JSONObject jsonMsgObject = new JSONObject(jsonStr);
            addCommonDataToMessage(jsonMsgObject);
            // has() is checked first so that an absent key leaves bizData null rather than taking
            // optString's default of "".
            if (jsonMsgObject.has("bizData")) {
                setBizData(jsonMsgObject.optString("bizData"));
            }
            if (jsonMsgObject.has("cardInfo")) {
                setCardInfo(parseJsonToLFGiftInfo(jsonMsgObject.getJSONObject("cardInfo")));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "JSONException " + e.getMessage());
        }
    }

    public LFIMGiftInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(LFIMGiftInfo cardInfo) {
        this.cardInfo = cardInfo;
    }


    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }


    /**
     * Maps the card JSON onto a new LFIMGiftInfo with opt accessors, so missing keys take defaults
     * instead of throwing: for {"bizId":7} the result has bizId 7, count 0 and every string field
     * "".
     */
    private LFIMGiftInfo parseJsonToLFGiftInfo(JSONObject cardInfo) {
        LFIMGiftInfo giftInfo = new LFIMGiftInfo();
        giftInfo.content = cardInfo.optString("content");
        giftInfo.bizId = cardInfo.optInt("bizId");
        giftInfo.img = cardInfo.optString("img");
        giftInfo.bImg = cardInfo.optString("bImg");
        giftInfo.count = cardInfo.optInt("count");
        giftInfo.name = cardInfo.optString("name");
        giftInfo.desc = cardInfo.optString("desc");
        return giftInfo;
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The common base fields go in first; a JSONException here or below skips the
            // remaining puts, but the object built so far is still returned.
            encodeMessageCommonData(jsonObj);
            if (!TextUtils.isEmpty(getBizData())) {
                jsonObj.put("bizData", getBizData());
            }
            if (getCardInfo() != null) {
                jsonObj.put("cardInfo", getJSONGiftInfo());
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            // Returns null only if UTF-8 is unavailable, which the Java platform requires every
            // runtime to support.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "UnsupportedEncodingException ", e);
        }
        return null;
    }

    /**
     * String fields are written only when non-empty, while bizId and count are always written, so
     * a card with bizId 3 and nothing else yields {"bizId":3,"count":0}. Returns null when there
     * is no card, although encode checks for that before calling.
     */
    private JSONObject getJSONGiftInfo() {
        if (getCardInfo() != null) {
            JSONObject msgCardObj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(getCardInfo().content)) {
                    msgCardObj.put("content", getCardInfo().content);
                }
                msgCardObj.put("bizId", getCardInfo().bizId);
                if (!TextUtils.isEmpty(getCardInfo().img)) {
                    msgCardObj.put("img", getCardInfo().img);
                }
                if (!TextUtils.isEmpty(getCardInfo().bImg)) {
                    msgCardObj.put("bImg", getCardInfo().bImg);
                }
                msgCardObj.put("count", getCardInfo().count);
                if (!TextUtils.isEmpty(getCardInfo().name)) {
                    msgCardObj.put("name", getCardInfo().name);
                }
                if (!TextUtils.isEmpty(getCardInfo().desc)) {
                    msgCardObj.put("desc", getCardInfo().desc);
                }
            } catch (JSONException e) {
                RLog.e("MessageContent", "JSONException " + e.getMessage());
            }
            return msgCardObj;
        }
        return null;
    }

    /**
     * Lets the Android Parcel framework recreate messages through the Parcel constructor and
     * allocate arrays of them.
     */
    public static final Parcelable.Creator<RongIMGiftMsg> CREATOR = new Parcelable.Creator<RongIMGiftMsg>() {
        @Override
        public RongIMGiftMsg createFromParcel(Parcel source) {
            return new RongIMGiftMsg(source);
        }

        @Override
        public RongIMGiftMsg[] newArray(int size) {
            return new RongIMGiftMsg[size];
        }
    };

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back one for one;
        // adding, removing or reordering a field here needs the same change there.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getMemo());
        ParcelUtils.writeToParcel(dest, getBizData());
        ParcelUtils.writeToParcel(dest, getCardInfo());
        ParcelUtils.writeToParcel(dest, getMsgST());
        ParcelUtils.writeToParcel(dest, getPayDirection());
        ParcelUtils.writeToParcel(dest, getLfImUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // The boolean travels as an int, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }

    /**
     * Rebuilds a message from a Parcel written by writeToParcel, reading each value in exactly the
     * written order; the typed reads pass the class of each nested Parcelable object.
     */
    public RongIMGiftMsg(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setMemo(ParcelUtils.readFromParcel(in));
        setBizData(ParcelUtils.readFromParcel(in));
        setCardInfo(ParcelUtils.readFromParcel(in, LFIMGiftInfo.class));
        setMsgST(ParcelUtils.readFromParcel(in));
        setPayDirection(ParcelUtils.readIntFromParcel(in));
        setLfImUserInfo(ParcelUtils.readFromParcel(in, LFIMUserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public String toString() {
        // Shows only the base content and extra fields, not bizData or the card.
        StringBuilder builder = new StringBuilder();
        builder.append("RongIMGiftMsg{");
        builder.append("content='").append(content).append('\'');
        builder.append(", extra='").append(extra).append('\'');
        builder.append('}');
        return builder.toString();
    }

}
