/*
 * Represents a system text message, tagged LF_SYS_TxtMsg, that carries only the fields kept by
 * RongIMBaseMsg. Incoming UTF-8 JSON bytes are parsed and passed to the inherited
 * addCommonDataToMessage, and encode relies on the inherited encodeMessageCommonData for the
 * outgoing JSON. writeToParcel and the Parcel constructor move extra, content, msgST, memo, user
 * info, mentioned info and the two destruct fields in one shared order. CREATOR hands each Parcel
 * to that constructor.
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

@MessageTag(value = "LF_SYS_TxtMsg", flag = 1)
public class RongIMSysTxtMsg extends RongIMBaseMsg {

    private static final String TAG = "LFIMClient";

    protected RongIMSysTxtMsg() {}

    public static RongIMTxtMessage obtain(String content) {
        RongIMTxtMessage msg = new RongIMTxtMessage();
        msg.setContent(content);
        return msg;
    }

    /**
     * Null input or a failed decode returns early with every field at its default.
     */
    public RongIMSysTxtMsg(byte[] data) {
        if (data == null) {
            LogUtil.e(TAG, "RongIMTxtMessage() >>> data is null ");
            return;
        }
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "UnsupportedEncodingException ", e);
        }
        if (jsonStr == null) {
            LogUtil.e(TAG, "RongIMTxtMessage() >>>  jsonStr is null ");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Any exception, whether from parsing or from the base helper, is caught below and
            // logged. Malformed JSON therefore yields a message holding whatever fields were set
            // before the failure.
            addCommonDataToMessage(jsonObj);

        } catch (Exception e) {
            LogUtil.e(TAG, "JSONException " + e.getMessage());
        }
    }
    /**
     * 将该消息类中要发送的数据，经过编码成byte数组
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // The output holds only what the base helper writes; this class adds no keys of its own.
        encodeMessageCommonData(jsonObj);
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "UnsupportedEncodingException ", e);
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

        // Field order here must match the Parcel constructor. Unlike RongIMSysDataMsg there is no
        // code or data slot, so the two classes' parcels are not interchangeable.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getMsgST());
        ParcelUtils.writeToParcel(dest, getMemo());
        ParcelUtils.writeToParcel(dest, getLfImUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }

    public static final Parcelable.Creator<RongIMSysTxtMsg> CREATOR = new Parcelable.Creator<RongIMSysTxtMsg>() {
        public RongIMSysTxtMsg createFromParcel(Parcel source) {
            return new RongIMSysTxtMsg(source);
        }

        public RongIMSysTxtMsg[] newArray(int size) {
            return new RongIMSysTxtMsg[size];
        }
    };

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public RongIMSysTxtMsg(Parcel in) {

        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setMsgST(ParcelUtils.readFromParcel(in));
        setMemo(ParcelUtils.readFromParcel(in));

        setLfImUserInfo(ParcelUtils.readFromParcel(in, LFIMUserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        // Destruct travels as an int and is true only when it reads back as 1.
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }


    @Override
    public String toString() {
        return "RongIMSysTxtMsg{" +
                "content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

}
