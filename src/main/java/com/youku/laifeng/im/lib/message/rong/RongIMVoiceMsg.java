/*
 * Rong custom message registered under the tag "LF_VoiceMsg" that carries a voice clip's duration,
 * remote URL and local file path on top of the common fields handled by RongIMBaseMsg. An instance
 * can be built from UTF-8 JSON bytes, from an app-level VoiceMsg, or from a Parcel. encode
 * produces the JSON form, and writeToParcel pairs with the Parcel constructor through a fixed
 * field order. Errors while parsing are logged or printed rather than thrown, so a bad input
 * yields an object with some fields left at their defaults.
 */
package com.youku.laifeng.im.lib.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;
import com.youku.laifeng.im.lib.bean.VoiceMsg;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "LF_VoiceMsg", flag = 3)
public class RongIMVoiceMsg extends RongIMBaseMsg {

    private long duration;//语音时长
    private String remoteUrl;//远端服务器地址
    private String voiceFilePath;//语音文件路径

    protected RongIMVoiceMsg() {
        super();
    }

    /**
     * Decodes the JSON wire form. A null array or an undecodable payload is logged, and the object
     * is left with default fields instead of failing.
     */
    public RongIMVoiceMsg(final byte[] data) {
        if (null == data) {
            BaseCommentModel.logError("LFIMClient", "RongIMVoiceMsg() >>> data is null ");
            return;
        }

        String jsonStr = null;
        try {
            // Every Java platform must support UTF-8, so the catch below is not expected to run in
            // practice.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            BaseCommentModel.logException("LFIMClient", "UnsupportedEncodingException ", e);
        }

        if (null == jsonStr) {
            BaseCommentModel.logError("LFIMClient", "RongIMVoiceMsg() >>>  jsonStr is null ");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Common fields are read first. Each voice field below is set only if its key is
            // present, so a missing key leaves the field null or 0.
            addCommonDataToMessage(jsonObject);

            if (jsonObject.has("remoteUrl")) {
                setRemoteUrl(jsonObject.optString("remoteUrl"));
            }

            if (jsonObject.has("voiceFilePath")) {
                setVoiceFilePath(jsonObject.optString("voiceFilePath"));
            }

            if (jsonObject.has("duration")) {
                // Duration is read with optInt and widened to long, while encode writes the full
                // long.
                setDuration(jsonObject.optInt("duration"));
            }

        } catch (Exception e) {
            BaseCommentModel.logError("LFIMClient", "JSONException " + e.getMessage());
        }
    }

    /**
     * Builds the message from the app-level VoiceMsg. The voiceLocalPath field becomes
     * voiceFilePath.
     */
    public RongIMVoiceMsg(VoiceMsg msg) {
        if (null == msg) {
            BaseCommentModel.logError("LFIMClient", "RongIMTxtMessage(PicMsg) >>> data is null ");
            return;
        }

        try {

            // User info is set only when the source has one.
            if (msg.user != null) {
                setLfImUserInfo(msg.user);
            }

            addCommonDataToMessage(msg);
            setRemoteUrl(msg.remoteUrl);
            setDuration(msg.duration);
            setVoiceFilePath(msg.voiceLocalPath);

        } catch (Exception e) {
            BaseCommentModel.logError("LFIMClient", "JSONException " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        // An empty or null remote URL or file path is left out, so decoding leaves those fields
        // null. Duration is always written, even when it is 0.
        JSONObject jsonObject = new JSONObject();

        encodeMessageCommonData(jsonObject);

        try {

            if (!TextUtils.isEmpty(getRemoteUrl())) {
                jsonObject.put("remoteUrl", getRemoteUrl());
            }

            if (!TextUtils.isEmpty(getVoiceFilePath())) {
                jsonObject.put("voiceFilePath", getVoiceFilePath());
            }

            jsonObject.put("duration", getDuration());

        } catch (JSONException e) {
            BaseCommentModel.logError("LFIMClient", "RongIMVoiceMsg >>> encode : JSONException " + e.getMessage());

        }

        String jsonStr = jsonObject.toString();

        // The result is null only if UTF-8 encoding fails.
        byte[] data = null;
        try {
            data = jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            BaseCommentModel.logException("LFIMClient", "RongIMVoiceMsg >>> encode : UnsupportedEncodingException ", e);
        }

        return data;
    }

    /**
     * 描述：RemoteUrl
     */
    public String getRemoteUrl() {
        return remoteUrl;
    }


    /**
     * 描述：RemoteUrl
     */
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /**
     * 描述：Duration
     */
    public long getDuration() {
        return this.duration;
    }

    /**
     * 描述：Duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
    /**
     * 描述：VoiceFilePath
     */
    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /**
     * 描述：VoiceFilePath
     */
    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here must match the Parcel constructor exactly: extra, content, msgST,
        // duration, file path, memo, remote URL, pay direction, user info, destruct flag, destruct
        // time. Adding or moving a field in one place without the other misreads every later
        // value.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getMsgST());
        ParcelUtils.writeToParcel(dest, Long.valueOf(getDuration()));
        ParcelUtils.writeToParcel(dest, getVoiceFilePath());
        ParcelUtils.writeToParcel(dest, getMemo());
        ParcelUtils.writeToParcel(dest, getRemoteUrl());
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getPayDirection()));
        ParcelUtils.writeToParcel(dest, getLfImUserInfo());

        // The boolean is stored as an Integer, 1 or 0, because the reader uses readIntFromParcel.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(isDestruct() ? 1 : 0));
        ParcelUtils.writeToParcel(dest, Long.valueOf(getDestructTime()));
    }

    /**
     * Android finds this creator when un-parceling, and it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<RongIMVoiceMsg> CREATOR = new Parcelable.Creator<RongIMVoiceMsg>() {

        @Override
        public RongIMVoiceMsg createFromParcel(Parcel source) {
            return new RongIMVoiceMsg(source);
        }

        @Override
        public RongIMVoiceMsg[] newArray(int size) {
            return new RongIMVoiceMsg[size];
        }
    };

    /**
     * If a read throws, the trace is printed and the remaining fields stay unset, since the reads
     * run in order inside one try.
     */
    public RongIMVoiceMsg(Parcel in) {

        try {
            setExtra(ParcelUtils.readFromParcel(in));
            setContent(ParcelUtils.readFromParcel(in));
            setMsgST(ParcelUtils.readFromParcel(in));
            // duration is written as a Long
            setDuration(ParcelUtils.readLongFromParcel(in));
            setVoiceFilePath(ParcelUtils.readFromParcel(in));
            setMemo(ParcelUtils.readFromParcel(in));
            setRemoteUrl(ParcelUtils.readFromParcel(in));
            setPayDirection(ParcelUtils.readIntFromParcel(in));

            LFIMUserInfo lfImUserInfo = ParcelUtils.readFromParcel(in, LFIMUserInfo.class);
            // A null user read from the parcel is skipped rather than set.
            if (null != lfImUserInfo) {
                setLfImUserInfo(lfImUserInfo);
            }

            // Only the value 1 restores true. Any other integer gives false.
            setDestruct((ParcelUtils.readIntFromParcel(in).intValue() == 1 ? true : false));
            setDestructTime(ParcelUtils.readLongFromParcel(in));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String toString() {
        // The debug string lists content, extra, msgST, remote URL, duration and user info. It
        // leaves out file path, memo, pay direction and the destruct settings.
        return "RongIMVoiceMsg{" +
                "content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                ", msgST ='" + msgST + '\'' +
                ", remoteUrl ='" + remoteUrl + '\'' +
                ", duration ='" + duration + '\'' +
                ", usrInfo='" + ((getLfImUserInfo() != null) ? getLfImUserInfo().toString() : " user info null") + '\'' +
                '}';
    }
}
