/*
 * Defines the picture message type registered with the Rong IM library under LF_PicMsg, naming
 * LFIMImageMessageHandler as its message handler. Alongside the base-class common fields, it
 * carries an image URI and a local image path. A message is built from outgoing PicMsg data, from
 * received UTF-8 JSON bytes, or from a Parcel. encode produces the JSON form and writeToParcel the
 * Parcel form, and each reader must match its writer's keys or order. Failures are logged rather
 * than thrown, and they leave the affected fields unset.
 */
package com.youku.laifeng.im.lib.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;
import com.youku.laifeng.im.lib.bean.PicMsg;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "LF_PicMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED, messageHandler = LFIMImageMessageHandler.class)
public class RongIMPicMsg extends RongIMBaseMsg {
    private static final String TAG = "LFIMClient";

    /**
     * Kept separately from the local path; it is written to JSON only when non-empty.
     */
    private String imageUri;
    // 存储图片的本地路径
    private String imageLocalPath;

    protected RongIMPicMsg() {

    }


    /**
     * Creates an outgoing message holding only content; both image fields stay null until set.
     */
    public static RongIMPicMsg obtain(String content) {
        RongIMPicMsg msg = new RongIMPicMsg();
        msg.setContent(content);
        return msg;
    }

    /**
     * Decodes a received message by reading the bytes as UTF-8 JSON, applying the common fields
     * first, and then imageUri and imageLocalPath when their keys exist. Null data returns early
     * with every field unset.
     */
    public RongIMPicMsg(byte[] data) {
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
            JSONObject jsonMsgObject = new JSONObject(jsonStr);
            addCommonDataToMessage(jsonMsgObject);
            // has() is checked first so that an absent key keeps the field null rather than taking
            // optString's default of "".
            if (jsonMsgObject.has("imageUri")) {
                setImageUri(jsonMsgObject.optString("imageUri"));
            }
            if (jsonMsgObject.has("imageLocalPath")) {
                setImageLocalPath(jsonMsgObject.optString("imageLocalPath"));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * 封装发送图片消息
     */
    public RongIMPicMsg(PicMsg msg) {
        // Copies the common fields from the PicMsg, then its imageUri and picLocalPath; a null msg
        // leaves everything unset.
        if (msg == null) {
            LogUtil.e(TAG, "RongIMTxtMessage(PicMsg) >>> data is null ");
            return;
        }

        try {
            addCommonDataToMessage(msg);
            setImageUri(msg.imageUri);
            setImageLocalPath(msg.picLocalPath);
        } catch (Exception e) {
            LogUtil.e(TAG, "JSONException " + e.getMessage());
        }
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        encodeMessageCommonData(jsonObj);
        try {
            // Null or empty values are left out, so a decoded copy ends with those fields null
            // because of the has() checks in the byte[] constructor.
            if (!TextUtils.isEmpty(getImageUri())) {
                jsonObj.put("imageUri", getImageUri());
            }
            if (!TextUtils.isEmpty(getImageLocalPath())) {
                jsonObj.put("imageLocalPath", getImageLocalPath());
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
        // The field order here differs from the gift message, where msgST is written later. Each
        // class only has to match its own Parcel constructor, and any change here needs the same
        // change there.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getMsgST());
        ParcelUtils.writeToParcel(dest, getMemo());
        ParcelUtils.writeToParcel(dest, getImageUri());
        ParcelUtils.writeToParcel(dest, getImageLocalPath());
        ParcelUtils.writeToParcel(dest, getPayDirection());
        ParcelUtils.writeToParcel(dest, getLfImUserInfo());
        // The boolean travels as an int, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it; the user info is read with its
     * class so the nested Parcelable can be recreated.
     */
    public RongIMPicMsg(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setMsgST(ParcelUtils.readFromParcel(in));
        setMemo(ParcelUtils.readFromParcel(in));
        setImageUri(ParcelUtils.readFromParcel(in));
        setImageLocalPath(ParcelUtils.readFromParcel(in));
        setPayDirection(ParcelUtils.readIntFromParcel(in));
        setLfImUserInfo(ParcelUtils.readFromParcel(in, LFIMUserInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public String toString() {
        // Shows only the base content and extra fields, not the image fields.
        StringBuilder builder = new StringBuilder();
        builder.append("RongIMPicMsg{");
        builder.append("content='").append(content).append('\'');
        builder.append(", extra='").append(extra).append('\'');
        builder.append('}');
        return builder.toString();
    }


    /**
     * Lets the Android Parcel framework recreate messages through the Parcel constructor and
     * allocate arrays of them.
     */
    public static final Parcelable.Creator<RongIMPicMsg> CREATOR = new Parcelable.Creator<RongIMPicMsg>() {
        @Override
        public RongIMPicMsg createFromParcel(Parcel source) {
            return new RongIMPicMsg(source);
        }

        @Override
        public RongIMPicMsg[] newArray(int size) {
            return new RongIMPicMsg[size];
        }
    };

}
