/*
 * Holds one anchor announcement (ids, nickname, banner name, copy text, remark, background and two
 * colour strings) and moves it between forms. getInstance turns a server JSON string into a model
 * through getBodyObject and FastJsonTools. writeToParcel and the Parcel constructor carry it
 * through an Android Parcel. getContent joins the nickname and copy text into one coloured
 * SpannableStringBuilder for display. Every method first reads $ipChange; when the runtime reports
 * support for that method's key, it returns whatever the patch yields and skips its own body.
 */
package com.youku.live.laifengcontainer.wkit.component.common.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Can travel through Android Parcels and through Java serialization; $ipChange is static, and
 * static fields are never written by Java serialization.
 */
public class AnnouncementModel implements Parcelable, Serializable {
    // 热修复补丁入口，存在补丁时各方法转发给它处理
    private static transient IpChange $ipChange;

    /**
     * Fallback colour for getAnchor and getText when nickNameColor or copyWritingColor is null or
     * empty; Color.parseColor reads it as opaque white.
     */
    private static final String COLOR_WHITE = "#FFFFFF";
    public String bannerName;
    public String remarkInfo;
    public String anchorNickName;
    public long anchorUid;
    public long anchorRoomId;
    public String copyWriting;//展示介绍输入
    public String announcementBackground;//主播输入文字背景
    public String nickNameColor;//昵称颜色
    public String copyWritingColor;//文字颜色

    public AnnouncementModel() {
    }

    /**
     * Arguments come in a different order from the field declarations: the two ids, then nickname,
     * banner name, copy text, remark and the three style strings, which is also the order
     * writeToParcel uses.
     */
    public AnnouncementModel(long anchorUid, long anchorRoomId, String anchorNickName,
        String bannerName, String copyWriting, String remarkInfo, String announcementBackground,
        String nickNameColor, String copyWritingColor) {
        this.anchorUid = anchorUid;
        this.anchorRoomId = anchorRoomId;
        this.anchorNickName = anchorNickName;
        this.bannerName = bannerName;
        this.copyWriting = copyWriting;
        this.remarkInfo = remarkInfo;
        this.announcementBackground = announcementBackground;
        this.nickNameColor = nickNameColor;
        this.copyWritingColor = copyWritingColor;
    }

    public long getAnchorUid() {
        // Every accessor uses this pattern: it reads the patch field once into a local, asks the
        // runtime whether the patch handles this key, and if so casts or unboxes the patch's
        // result and returns it without touching the field.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40563")) {
            return (Long) change.ipc$dispatch("40563", new Object[]{this});
        }
        return anchorUid;
    }

    public void setAnchorUid(long anchorUid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40568")) {
            change.ipc$dispatch("40568", new Object[]{this, Long.valueOf(anchorUid)});
            return;
        }
        this.anchorUid = anchorUid;
    }

    public long getAnchorRoomId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40587")) {
            return (Long) change.ipc$dispatch("40587", new Object[]{this});
        }
        return anchorRoomId;
    }

    public void setAnchorRoomId(long anchorRoomId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40592")) {
            change.ipc$dispatch("40592", new Object[]{this, Long.valueOf(anchorRoomId)});
            return;
        }
        this.anchorRoomId = anchorRoomId;
    }

    public String getAnchorNickName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40593")) {
            return (String) change.ipc$dispatch("40593", new Object[]{this});
        }
        return anchorNickName;
    }

    public void setAnchorNickName(String anchorNickName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40597")) {
            change.ipc$dispatch("40597", new Object[]{this, anchorNickName});
            return;
        }
        this.anchorNickName = anchorNickName;
    }

    public String getBannerName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40616")) {
            return (String) change.ipc$dispatch("40616", new Object[]{this});
        }
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40624")) {
            change.ipc$dispatch("40624", new Object[]{this, bannerName});
            return;
        }
        this.bannerName = bannerName;
    }

    public String getCopyWriting() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40637")) {
            return (String) change.ipc$dispatch("40637", new Object[]{this});
        }
        return copyWriting;
    }

    public void setCopyWriting(String copyWriting) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40643")) {
            change.ipc$dispatch("40643", new Object[]{this, copyWriting});
            return;
        }
        this.copyWriting = copyWriting;
    }

    public String getRemarkInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40647")) {
            return (String) change.ipc$dispatch("40647", new Object[]{this});
        }
        return remarkInfo;
    }

    public void setRemarkInfo(String remarkInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40652")) {
            change.ipc$dispatch("40652", new Object[]{this, remarkInfo});
            return;
        }
        this.remarkInfo = remarkInfo;
    }

    public String getAnnouncementBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40656")) {
            return (String) change.ipc$dispatch("40656", new Object[]{this});
        }
        return announcementBackground;
    }

    public void setAnnouncementBackground(String announcementBackground) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40659")) {
            change.ipc$dispatch("40659", new Object[]{this, announcementBackground});
            return;
        }
        this.announcementBackground = announcementBackground;
    }

    public String getNickNameColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40663")) {
            return (String) change.ipc$dispatch("40663", new Object[]{this});
        }
        return nickNameColor;
    }

    public void setNickNameColor(String nickNameColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40668")) {
            change.ipc$dispatch("40668", new Object[]{this, nickNameColor});
            return;
        }
        this.nickNameColor = nickNameColor;
    }

    public String getCopyWritingColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40674")) {
            return (String) change.ipc$dispatch("40674", new Object[]{this});
        }
        return copyWritingColor;
    }

    public void setCopyWritingColor(String copyWritingColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40676")) {
            change.ipc$dispatch("40676", new Object[]{this, copyWritingColor});
            return;
        }
        this.copyWritingColor = copyWritingColor;
    }

    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40681")) {
            return (String) change.ipc$dispatch("40681", new Object[]{this});
        }
        // Covers all nine fields, with the strings in single quotes; a null string field prints as
        // null inside the quotes because string concatenation turns null into that text.
        return "AnnouncementModel{anchorUid=" + this.anchorUid + ", anchorRoomId=" + this.anchorRoomId + ", anchorNickName='" + this.anchorNickName + '\'' + ", bannerName='" + this.bannerName + '\'' + ", copyWriting='" + this.copyWriting + '\'' + ", remarkInfo='" + this.remarkInfo + '\'' + ", announcementBackground='" + this.announcementBackground + '\'' + ", nickNameColor='" + this.nickNameColor + '\'' + ", copyWritingColor='" + this.copyWritingColor + '\'' + '}';
    }

    /**
     * Android uses this to rebuild instances from a Parcel: createFromParcel hands the Parcel to
     * the protected constructor, and newArray returns an array of the requested size holding only
     * nulls.
     */
    public static final Parcelable.Creator<AnnouncementModel> CREATOR = new Parcelable.Creator<AnnouncementModel>() {
        // This field belongs to the anonymous creator class and is separate from the outer class's
        // field; only the two methods below read it.
        private static transient IpChange $ipChange;

        @Override
        public AnnouncementModel createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40753")) {
                return (AnnouncementModel) change.ipc$dispatch("40753", new Object[]{this, parcel});
            }
            return new AnnouncementModel(parcel);
        }

        @Override
        public AnnouncementModel[] newArray(int i) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40754")) {
                return (AnnouncementModel[]) change.ipc$dispatch("40754", new Object[]{this, Integer.valueOf(i)});
            }
            return new AnnouncementModel[i];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them, two longs followed by seven
     * strings; if a field is added, removed or moved on one side only, every later value is read
     * into the wrong field.
     */
    protected AnnouncementModel(Parcel parcel) {
        this.anchorUid = parcel.readLong();
        this.anchorRoomId = parcel.readLong();
        this.anchorNickName = parcel.readString();
        this.bannerName = parcel.readString();
        this.copyWriting = parcel.readString();
        this.remarkInfo = parcel.readString();
        this.announcementBackground = parcel.readString();
        this.nickNameColor = parcel.readString();
        this.copyWritingColor = parcel.readString();
    }

    /**
     * Returns 0 because the parcel holds only longs and strings, with no file descriptors.
     */
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40683")) {
            return (Integer) change.ipc$dispatch("40683", new Object[]{this});
        }
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40687")) {
            change.ipc$dispatch("40687", new Object[]{this, parcel, Integer.valueOf(i)});
            return;
        }
        // This order must match the Parcel constructor; a null string written by writeString comes
        // back as null from readString, so null fields round-trip unchanged.
        parcel.writeLong(this.anchorUid);
        parcel.writeLong(this.anchorRoomId);
        parcel.writeString(this.anchorNickName);
        parcel.writeString(this.bannerName);
        parcel.writeString(this.copyWriting);
        parcel.writeString(this.remarkInfo);
        parcel.writeString(this.announcementBackground);
        parcel.writeString(this.nickNameColor);
        parcel.writeString(this.copyWritingColor);
    }

    /**
     * Returns null for empty input, for a missing or non-object "body", and for any exception
     * during deserialization; the exception is printed and then swallowed. For
     * '{"body":{"anchorUid":7}}', only '{"anchorUid":7}' reaches the deserializer, so keys outside
     * "body" are ignored.
     */
    public static AnnouncementModel getInstance(String json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40695")) {
            return (AnnouncementModel) change.ipc$dispatch("40695", new Object[]{json});
        }
        try {
            JSONObject bodyObject = getBodyObject(json);
            if (bodyObject != null) {
                // The inner object is turned back into text because FastJsonTools.deserialize is
                // given a string, not a JSONObject.
                return FastJsonTools.deserialize(bodyObject.toString(), AnnouncementModel.class);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects an outer object such as {"body":{...}} and returns only the inner object. Returns
     * null without parsing when json is null or empty. Also returns null when "body" is missing or
     * is not an object, because getJSONObject throws and the exception is caught here.
     */
    private static JSONObject getBodyObject(String json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40699")) {
            return (JSONObject) change.ipc$dispatch("40699", new Object[]{json});
        }
        JSONObject bodyObject = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                bodyObject = new JSONObject(json).getJSONObject("body");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bodyObject;
    }

    /**
     * 主播昵称与文案拼接，各自使用对应颜色，颜色为空时采用白色
     */
    public SpannableStringBuilder getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40705")) {
            return (SpannableStringBuilder) change.ipc$dispatch("40705", new Object[]{this});
        }
        // The nickname comes first and the copy text follows with no separator. For nickname "Ann"
        // with an empty nickNameColor and copy text "hi" with "#FF0000", the result is "Annhi",
        // with characters 0–2 white and 3–4 red. An empty part adds nothing. A colour string that
        // Color.parseColor cannot read throws IllegalArgumentException, and nothing here catches
        // it.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString anchor = getAnchor();
        SpannableString text = getText();
        spannableStringBuilder.append((CharSequence) anchor);
        spannableStringBuilder.append((CharSequence) text);
        return spannableStringBuilder;
    }

    private SpannableString getAnchor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40712")) {
            return (SpannableString) change.ipc$dispatch("40712", new Object[]{this});
        }
        // A null or empty nickname becomes "", so the length check below handles both cases the
        // same way.
        SpannableString spannableString = new SpannableString(!TextUtils.isEmpty(this.anchorNickName) ? this.anchorNickName : "");
        // The early return skips Color.parseColor, so nickNameColor is only parsed when there is a
        // nickname, and no span is attached to empty text.
        if (spannableString.length() == 0) {
            return spannableString;
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(!TextUtils.isEmpty(this.nickNameColor) ? this.nickNameColor : COLOR_WHITE));
        // Text inserted at either edge of the nickname does not take its colour.
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Works the same way as getAnchor but uses copyWriting and copyWritingColor; empty copy text
     * returns at once without parsing its colour.
     */
    private SpannableString getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40720")) {
            return (SpannableString) change.ipc$dispatch("40720", new Object[]{this});
        }
        SpannableString spannableString = new SpannableString(!TextUtils.isEmpty(this.copyWriting) ? this.copyWriting : "");
        if (spannableString.length() == 0) {
            return spannableString;
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(!TextUtils.isEmpty(this.copyWritingColor) ? this.copyWritingColor : COLOR_WHITE));
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
