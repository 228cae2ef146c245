/*
 * Represents the ordinary text message, tagged LF_TxtMsg, which carries the fields kept by
 * RongIMBaseMsg plus a pay direction in its parcel form. Bytes are decoded as UTF-8 JSON and
 * handed to the inherited addCommonDataToMessage, and encode builds its JSON only through
 * encodeMessageCommonData. writeToParcel and the Parcel constructor share one field order, with
 * payDirection placed after memo. CREATOR routes each Parcel to that constructor.
 */
package com.youku.laifeng.im.lib.message.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * String Message
 */
@MessageTag(value = "LF_TxtMsg", flag = 3)
public class RongIMTxtMessage extends RongIMBaseMsg {

    protected RongIMTxtMessage() {}

    /**
     * Builds an outgoing message with only content set; other fields keep their defaults until the
     * caller sets them.
     */
    public static RongIMTxtMessage obtain(String content) {
        RongIMTxtMessage msg = new RongIMTxtMessage();
        msg.setContent(content);
        return msg;
    }

    /**
     * Null input or a failed decode returns early, leaving all fields at their defaults.
     */
    public RongIMTxtMessage(byte[] data) {
        if (data == null) {
            LogUtil.e("LFIMClient", "RongIMTxtMessage() >>> data is null ");
            return;
        }

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("LFIMClient", "UnsupportedEncodingException ", e);
        }

        if (jsonStr == null) {
            LogUtil.e("LFIMClient", "RongIMTxtMessage() >>>  jsonStr is null ");
            return;
        }

        JSONObject jsonObj = null;
        try {
            // A parse failure is logged and leaves jsonObj null, which the check below turns into
            // a no-op.
            jsonObj = new JSONObject(jsonStr);
        } catch (Exception e) {
            LogUtil.e("LFIMClient", "JSONException " + e.getMessage());
        }

        if (jsonObj != null) {
            // This call is outside the try, so an exception thrown by the base helper reaches the
            // caller instead of being logged.
            addCommonDataToMessage(jsonObj);
        }
    }

    /**
     * 将该消息类中要发送的数据，经过编码成byte数组
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        encodeMessageCommonData(jsonObj);
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("LFIMClient", "UnsupportedEncodingException ", e);
            // Null means the UTF-8 encoding failed; UTF-8 is a charset every Java platform must
            // support.
            return null;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * 给Parcel中写入数据
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getMsgST());
        ParcelUtils.writeToParcel(dest, getMemo());
        // payDirection sits fifth and is read back with readIntFromParcel. Moving it, or any other
        // field, on one side only shifts every later read.
        ParcelUtils.writeToParcel(dest, getPayDirection());

        ParcelUtils.writeToParcel(dest, getLfImUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }

    public static final Parcelable.Creator<RongIMTxtMessage> CREATOR = new Parcelable.Creator<RongIMTxtMessage>() {
        public RongIMTxtMessage createFromParcel(Parcel source) {
            return new RongIMTxtMessage(source);
        }

        public RongIMTxtMessage[] newArray(int size) {
            return new RongIMTxtMessage[size];
        }
    };

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public RongIMTxtMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setMsgST(ParcelUtils.readFromParcel(in));
        setMemo(ParcelUtils.readFromParcel(in));
        setPayDirection(ParcelUtils.readIntFromParcel(in));

        setLfImUserInfo(ParcelUtils.readFromParcel(in, LFIMUserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public String toString() {
        // Also shows msgST and user info, printing " null" when user info is absent.
        return "RongIMTxtMessage{" +
                "content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                ", msgST='" + msgST + '\'' +
                ", usrInfo='" + (getLfImUserInfo() == null ? " null" : getLfImUserInfo().toString()) + '\'' +
                '}';
    }
}
