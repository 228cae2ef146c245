/*
 * Holds one room announcement (anchor ids, nickname, banner name, text, remark, background and two
 * text colors) and converts it between several forms. getInstance takes a raw JSON response
 * string, pulls out its "body" object through getBodyObject, and passes that object's text to
 * FastJsonTools to fill a new instance. It returns null when any of those steps fails or yields
 * nothing. The Parcel constructor and writeToParcel share one fixed field order, so an instance
 * can be passed through a Parcel. getContent builds the displayed line by joining getAnchor and
 * getText, and each part is colored from its own color field, with white as the fallback.
 */
package com.youku.laifeng.module.roomwidgets.common.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementModel implements Parcelable, Serializable {
    /**
     * Every method except the constructors first checks this hook. When
     * AndroidInstantRuntime.support reports a handler for the method's key, the call is forwarded
     * through ipc$dispatch with the receiver and arguments, and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Fallback color for both text parts, used when the matching color field is null or empty; it
     * goes through Color.parseColor like the configured values.
     */
    private static final String COLOR_WHITE = "#FFFFFF";
    /**
     * Rebuilds instances from a Parcel through the protected Parcel constructor. The interface
     * methods only forward to the two helpers below, which hold the hook check.
     */
    public static final Parcelable.Creator<AnnouncementModel> CREATOR = new Parcelable.Creator() {
        // The anonymous creator keeps its own hook field, separate from the class-level one.
        private static transient IpChange $ipChange;

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public AnnouncementModel parseFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21311")) {
                return (AnnouncementModel) ipChange.ipc$dispatch("21311", new Object[]{this, parcel});
            }
            return new AnnouncementModel(parcel);
        }

        public AnnouncementModel[] createArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21312")) {
                return (AnnouncementModel[]) ipChange.ipc$dispatch("21312", new Object[]{this, Integer.valueOf(size)});
            }
            return new AnnouncementModel[size];
        }
    };
    // 公告背景
    public String announcementBackground;

    // 主播id
    public long anchorUid;

    // 主播房间id
    public long anchorRoomId;

    // 主播昵称
    public String anchorNickName;

    // banner名称
    public String bannerName;

    // 文案
    public String copyWriting;

    // 说明
    public String remarkInfo;

    // 主播昵称字体颜色
    public String nickNameColor;

    // 文案字体颜色
    public String copyWritingColor;


    /**
     * Each accessor below reads or writes one field. The fields are also public, so direct field
     * access skips the hook check.
     */
    public long getAnchorUid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21174")) {
            return ((Long) ipChange.ipc$dispatch("21174", new Object[]{this})).longValue();
        }
        return this.anchorUid;
    }

    public void setAnchorUid(long anchorUid2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21178")) {
            ipChange.ipc$dispatch("21178", new Object[]{this, Long.valueOf(anchorUid2)});
            return;
        }
        this.anchorUid = anchorUid2;
    }

    public long getAnchorRoomId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21184")) {
            return ((Long) ipChange.ipc$dispatch("21184", new Object[]{this})).longValue();
        }
        return this.anchorRoomId;
    }

    public void setAnchorRoomId(long anchorRoomId2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21188")) {
            ipChange.ipc$dispatch("21188", new Object[]{this, Long.valueOf(anchorRoomId2)});
            return;
        }
        this.anchorRoomId = anchorRoomId2;
    }

    public String getAnchorNickName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21192")) {
            return (String) ipChange.ipc$dispatch("21192", new Object[]{this});
        }
        return this.anchorNickName;
    }

    public void setAnchorNickName(String anchorNickName2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21194")) {
            ipChange.ipc$dispatch("21194", new Object[]{this, anchorNickName2});
            return;
        }
        this.anchorNickName = anchorNickName2;
    }

    public String getBannerName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21203")) {
            return (String) ipChange.ipc$dispatch("21203", new Object[]{this});
        }
        return this.bannerName;
    }

    public void setBannerName(String bannerName2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21209")) {
            ipChange.ipc$dispatch("21209", new Object[]{this, bannerName2});
            return;
        }
        this.bannerName = bannerName2;
    }

    public String getCopyWriting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21211")) {
            return (String) ipChange.ipc$dispatch("21211", new Object[]{this});
        }
        return this.copyWriting;
    }

    public void setCopyWriting(String copyWriting2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21219")) {
            ipChange.ipc$dispatch("21219", new Object[]{this, copyWriting2});
            return;
        }
        this.copyWriting = copyWriting2;
    }

    public String getRemarkInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21222")) {
            return (String) ipChange.ipc$dispatch("21222", new Object[]{this});
        }
        return this.remarkInfo;
    }

    public void setRemarkInfo(String remarkInfo2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21226")) {
            ipChange.ipc$dispatch("21226", new Object[]{this, remarkInfo2});
            return;
        }
        this.remarkInfo = remarkInfo2;
    }

    public String getAnnouncementBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21234")) {
            return (String) ipChange.ipc$dispatch("21234", new Object[]{this});
        }
        return this.announcementBackground;
    }

    public void setAnnouncementBackground(String announcementBackground2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21241")) {
            ipChange.ipc$dispatch("21241", new Object[]{this, announcementBackground2});
            return;
        }
        this.announcementBackground = announcementBackground2;
    }

    public String getNickNameColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21244")) {
            return (String) ipChange.ipc$dispatch("21244", new Object[]{this});
        }
        return this.nickNameColor;
    }

    public void setNickNameColor(String nickNameColor2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21252")) {
            ipChange.ipc$dispatch("21252", new Object[]{this, nickNameColor2});
            return;
        }
        this.nickNameColor = nickNameColor2;
    }

    public String getCopyWritingColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21255")) {
            return (String) ipChange.ipc$dispatch("21255", new Object[]{this});
        }
        return this.copyWritingColor;
    }

    public void setCopyWritingColor(String copyWritingColor2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21263")) {
            ipChange.ipc$dispatch("21263", new Object[]{this, copyWritingColor2});
            return;
        }
        this.copyWritingColor = copyWritingColor2;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21267")) {
            return (String) ipChange.ipc$dispatch("21267", new Object[]{this});
        }
        // String values are wrapped in single quotes, so a null field prints as 'null' inside the
        // quotes.
        return "AnnouncementModel{anchorUid=" + this.anchorUid + ", anchorRoomId=" + this.anchorRoomId + ", anchorNickName='" + this.anchorNickName + '\'' + ", bannerName='" + this.bannerName + '\'' + ", copyWriting='" + this.copyWriting + '\'' + ", remarkInfo='" + this.remarkInfo + '\'' + ", announcementBackground='" + this.announcementBackground + '\'' + ", nickNameColor='" + this.nickNameColor + '\'' + ", copyWritingColor='" + this.copyWritingColor + '\'' + '}';
    }

    /**
     * Leaves both ids at 0 and every string null; getAnchor and getText turn the null strings into
     * empty parts with no span.
     */
    public AnnouncementModel() {
    }

    public AnnouncementModel(long anchorUid2, long anchorRoomId2, String anchorNickName2, String bannerName2, String copyWriting2, String remarkInfo2, String announcementBackground2, String nickNameColor2, String copyWritingColor2) {
        this.anchorUid = anchorUid2;
        this.anchorRoomId = anchorRoomId2;
        this.anchorNickName = anchorNickName2;
        this.bannerName = bannerName2;
        this.copyWriting = copyWriting2;
        this.remarkInfo = remarkInfo2;
        this.announcementBackground = announcementBackground2;
        this.nickNameColor = nickNameColor2;
        this.copyWritingColor = copyWritingColor2;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two longs, then seven strings. A Parcel
     * carries no field names, so reordering only one side shifts every later value.
     */
    protected AnnouncementModel(Parcel in) {
        this.anchorUid = in.readLong();
        this.anchorRoomId = in.readLong();
        this.anchorNickName = in.readString();
        this.bannerName = in.readString();
        this.copyWriting = in.readString();
        this.remarkInfo = in.readString();
        this.announcementBackground = in.readString();
        this.nickNameColor = in.readString();
        this.copyWritingColor = in.readString();
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21271")) {
            return ((Integer) ipChange.ipc$dispatch("21271", new Object[]{this})).intValue();
        }
        // Nothing written holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21275")) {
            ipChange.ipc$dispatch("21275", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // This sequence is the wire format the Parcel constructor reads back; a null string
        // written here is read back as null.
        dest.writeLong(this.anchorUid);
        dest.writeLong(this.anchorRoomId);
        dest.writeString(this.anchorNickName);
        dest.writeString(this.bannerName);
        dest.writeString(this.copyWriting);
        dest.writeString(this.remarkInfo);
        dest.writeString(this.announcementBackground);
        dest.writeString(this.nickNameColor);
        dest.writeString(this.copyWritingColor);
    }

    /**
     * 获取实体类信息
     */
    public static AnnouncementModel getInstance(String model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21279")) {
            return (AnnouncementModel) ipChange.ipc$dispatch("21279", new Object[]{model});
        }
        // The result stays null unless deserialization completes. Any exception from getBodyObject
        // or FastJsonTools.deserialize is printed and swallowed, so callers only ever see null on
        // failure.
        AnnouncementModel modelS = null;
        try {
            // When no body object is found, json keeps this initial value and the isEmpty check
            // below skips deserialization. For example, input {"code":0} has no body, so null is
            // returned.
            String json = "";
            JSONObject jsonObject = getBodyObject(model);
            if (jsonObject != null) {
                // Only the body object is re-serialized, so only keys inside "body" reach the
                // deserializer. For example, {"head":{},"body":{"copyWriting":"hi"}} passes on
                // just {"copyWriting":"hi"}.
                json = jsonObject.toString();
            }

            if (!TextUtils.isEmpty(json)) {
                modelS = FastJsonTools.deserialize(json, AnnouncementModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelS;
    }

    /**
     * 获取json文件中body内容
     */
    private static JSONObject getBodyObject(String result) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21285")) {
            return (JSONObject) ipChange.ipc$dispatch("21285", new Object[]{result});
        }
        // Returns null for null or empty input, for text that is not a JSON object, and when
        // "body" is missing or is not an object. getJSONObject throws JSONException in the last
        // cases, and that exception is caught below.
        JSONObject body = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                body = new JSONObject(result).getJSONObject("body");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
        return body;
    }




    /**
     * 公告文本：主播昵称加文案
     */
    public SpannableStringBuilder getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21289")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21289", new Object[]{this});
        }

        // The nickname comes first and the text follows with no separator between them, and each
        // part keeps its own ForegroundColorSpan. For example, nickname "Ann", text "hi", empty
        // nickNameColor and copyWritingColor "#FF0000" give "Annhi", with characters 0 to 3 white
        // and 3 to 5 red.
        SpannableStringBuilder anchor = new SpannableStringBuilder();

        anchor.append(getAnchor());

        anchor.append(getText());
        return anchor;
    }

    //主播昵称
    private SpannableString getAnchor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21292")) {
            return (SpannableString) ipChange.ipc$dispatch("21292", new Object[]{this});
        }
        // A null or empty nickname becomes an empty part. No span is set on it, so getContent then
        // shows only the text.
        String anchor = "";
        if (!TextUtils.isEmpty(anchorNickName)) {
            anchor = this.anchorNickName;
        }

        SpannableString anchorSpannableString = new SpannableString(anchor);
        if (anchorSpannableString.length() != 0) {
            String color = COLOR_WHITE;
            if (!TextUtils.isEmpty(this.nickNameColor)) {
                color = nickNameColor;
            }
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException for others. Nothing here catches that exception, so it
            // reaches the caller of getContent. SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended
            // after this part in the builder from picking up this color.
            anchorSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, anchorSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return anchorSpannableString;
    }

    // 文案
    private SpannableString getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21296")) {
            return (SpannableString) ipChange.ipc$dispatch("21296", new Object[]{this});
        }

        // Mirrors getAnchor, but uses copyWriting and copyWritingColor. Empty text yields an
        // empty, unstyled part.
        String copyWritingStr = "";
        if (!TextUtils.isEmpty(copyWriting))
            copyWritingStr = copyWriting;

        SpannableString copyWritingSpannableString = new SpannableString(copyWritingStr);
        if (copyWritingSpannableString.length() != 0) {
            String color = COLOR_WHITE;
            if (!TextUtils.isEmpty(copyWritingColor)) {
                color = copyWritingColor;
            }
            // An invalid copyWritingColor throws from Color.parseColor here, just as nickNameColor
            // does in getAnchor.
            copyWritingSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, copyWritingSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return copyWritingSpannableString;
    }
}
