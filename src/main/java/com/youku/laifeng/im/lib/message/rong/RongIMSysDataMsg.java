/*
 * Represents a system data message, tagged LF_SYS_DataMsg, that adds an integer code and an
 * optional IntimacyDegree to the fields kept by RongIMBaseMsg. Incoming bytes are decoded as UTF-8
 * JSON, and each known key that is present is copied into the message. encode goes the other way:
 * the inherited encodeMessageCommonData writes the shared fields, then code and data are added.
 * writeToParcel and the Parcel constructor move the same fields in one fixed order, and CREATOR
 * hands each Parcel to that constructor.
 */
package com.youku.laifeng.im.lib.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.im.lib.bean.IntimacyDegree;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "LF_SYS_DataMsg", flag = 3)
public class RongIMSysDataMsg extends RongIMBaseMsg {
    private static final String TAG = "LFIMClient";
    protected RongIMSysDataMsg() {
    }
    /**
     * Defaults to 0; encode always writes it, so an unset code goes out as 0.
     */
    private int code;

    /**
     * Only content is set, so code stays 0 and data stays null, and encode then leaves out the
     * data key.
     */
    public static RongIMSysDataMsg obtain(String content) {
        RongIMSysDataMsg msg = new RongIMSysDataMsg();
        msg.setContent(content);
        return msg;
    }
    private IntimacyDegree data;
    /**
     * Null input or a failed decode leaves every field at its default. Keys are read one at a
     * time, each only when present. A value of the wrong type throws and is caught below; this
     * stops the remaining keys but keeps those already set.
     */
    public RongIMSysDataMsg(byte[] data) {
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
            if (jsonObj.has("user")) {
                LFIMUserInfo userInfo = parseJsonToLFUserInfo(jsonObj.getJSONObject("user"));
                setLfImUserInfo(userInfo);
            }
            if (jsonObj.has("mentionedInfo")) {
                MentionedInfo MentionedInfo = parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo"));
                setMentionedInfo(MentionedInfo);
            }
            if (jsonObj.has("msgST")) {
                setMsgST(jsonObj.getString("msgST"));
            }
            if (jsonObj.has("code"))
                setCode(jsonObj.optInt("code"));
            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));
            if (jsonObj.has("data"))
                setData(parseJsonToIntimacyDegree(jsonObj.getJSONObject("data")));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

        } catch (Exception e) {
            LogUtil.e(TAG, "JSONException " + e.getMessage());
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    /**
     * 亲密度对象
     */
    public IntimacyDegree getData() {
        return data;
    }

    public void setData(IntimacyDegree data) {
        this.data = data;
    }

    /**
     * JsonObject转亲密度对象
     */
    public IntimacyDegree parseJsonToIntimacyDegree(JSONObject jsonObj) {
        // Each field falls back when its key is missing: degrees to NaN, degreesDesc to an empty
        // string, and degreesMax and isHasCharge to 0. For {"degreesMax":100} the result has
        // degreesMax 100, degrees NaN, an empty degreesDesc and isHasCharge 0.
        double degrees = jsonObj.optDouble("degrees");// 亲密度
        String degreesDesc = jsonObj.optString("degreesDesc");// 亲密度描述
        int degreesMax = jsonObj.optInt("degreesMax");// 最大亲密度
        int isHasCharge = jsonObj.optInt("isHasCharge");// 是否收费

        IntimacyDegree intimacyDegree = new IntimacyDegree();
        intimacyDegree.degrees = degrees;
        intimacyDegree.degreesDesc = degreesDesc;
        intimacyDegree.degreesMax = degreesMax;
        intimacyDegree.isHasCharge = isHasCharge;
        return intimacyDegree;
    }


    /**
     * Returns null when no data is set. degreesDesc is written only when non-empty. A NaN degrees,
     * which parseJsonToIntimacyDegree gives for a missing key, is not written, so the key stays
     * absent.
     */
    public JSONObject getJSONIntimacyDegree() {
        if (getData() != null) {
            JSONObject userInfo = new JSONObject();
            try {
                // JSONObject.put throws for an infinite double; since degrees is written first,
                // the catch then returns an empty object.
                if (!Double.isNaN(getData().degrees))
                userInfo.put("degrees", getData().degrees);
                if(!TextUtils.isEmpty(getData().degreesDesc))
                userInfo.put("degreesDesc", getData().degreesDesc);
                // These two are written even when 0, so a key that was missing on input comes back
                // as an explicit 0.
                userInfo.put("degreesMax", getData().degreesMax);
                userInfo.put("isHasCharge", getData().isHasCharge);
            } catch (JSONException e) {
                RLog.e("MessageContent", "JSONException " + e.getMessage());
            }
            return userInfo;
        }
        return null;
    }

    /**
     * 将该消息类中要发送的数据，经过编码成byte数组
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // The base helper fills the shared fields first; code and data are added to the same
        // object after it.
        encodeMessageCommonData(jsonObj);

        try {
            jsonObj.put("code", getCode());
            if (getData() != null) {
                jsonObj.putOpt("data", getJSONIntimacyDegree());
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            LogUtil.e(TAG, " RongIMTxtMessage >>> encode :" + jsonObj.toString() + " extra : " + getExtra() + " msgST : " + getMsgST());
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
        // The Parcel constructor must read in this exact order: extra, code, content, memo, data,
        // msgST, user info, mentioned info, destruct flag, destruct time. Moving a field on one
        // side only shifts every later read.
        ParcelUtils.writeToParcel(dest, getExtra());

        ParcelUtils.writeToParcel(dest, getCode());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getMemo());
        ParcelUtils.writeToParcel(dest, getData());

        ParcelUtils.writeToParcel(dest, getMsgST());
        ParcelUtils.writeToParcel(dest, getLfImUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // The boolean travels as 1 or 0 and is read back by comparing with 1.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }

    public static final Parcelable.Creator<RongIMSysDataMsg> CREATOR = new Parcelable.Creator<RongIMSysDataMsg>() {
        public RongIMSysDataMsg createFromParcel(Parcel source) {
            return new RongIMSysDataMsg(source);
        }

        public RongIMSysDataMsg[] newArray(int size) {
            return new RongIMSysDataMsg[size];
        }
    };


    public RongIMSysDataMsg(Parcel in) {

        setExtra(ParcelUtils.readFromParcel(in));
        setCode(ParcelUtils.readIntFromParcel(in));

        setContent(ParcelUtils.readFromParcel(in));
        setMemo(ParcelUtils.readFromParcel(in));
        setData(ParcelUtils.readFromParcel(in, IntimacyDegree.class));

        setMsgST(ParcelUtils.readFromParcel(in));
        setLfImUserInfo(ParcelUtils.readFromParcel(in, LFIMUserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public String toString() {
        // Shows only content and extra; code and data are left out.
        return "RongIMSysDataMsg{" +
                "content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

}
