/*
 * Extends YoukuVideo with watch-history data: playback position, duration, device class, paid and
 * panorama flags, show details and the last update time. writeToParcel appends these fields after
 * the superclass's own output, and the Parcel constructor reads them back. getPointStr,
 * getPlaytype and getIsPlaytEnd all derive display state from playend, point and duration.
 * getPointStr and getHwclassStr cache their text in fields that are also parcelled.
 */
package com.youku.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youku.service.util.DownloadArrayUtils;

/**
 * 历史记录{@link YoukuVideo}
 */
public class HistoryVideoInfo extends YoukuVideo {

    public static final Parcelable.Creator<HistoryVideoInfo> CREATOR = new Parcelable.Creator<HistoryVideoInfo>() {
        public HistoryVideoInfo readFromParcel(Parcel in) {

            return new HistoryVideoInfo(in);
        }

        public HistoryVideoInfo[] newHistoryVideoInfoArray(int size) {

            return new HistoryVideoInfo[size];
        }

        @Override
        public HistoryVideoInfo createFromParcel(Parcel source) {

            return readFromParcel(source);
        }

        @Override
        public HistoryVideoInfo[] newArray(int size) {

            return newHistoryVideoInfoArray(size);
        }
    };
    public String cg;
    public int tp;
    public int album_video_count = 0;
    public int point = 0;
    public int duration = 0;
    public String pointStr = "";

    public int playend = 0;
    public int isstage = 0;
    public int stage = 0;//历史记录详情，第几集
    /**
     * getPlaytype overwrites this on every call, so the parcelled value is whatever the last call
     * computed.
     */
    private int playtype = 0;

    public int hwclass = 0;
    private String hwclassStr = "";
    public String img_hd = "";

    public String showName;
    public String showThumbUrl;
    public String showVThumbUrl;
    public String shid;
    public long lastupdate = 0; // 历史记录最后一次更新时间
    public boolean isCached = false; // 是否已下载
    public int paid = 0; //是否收费，1为收费
    public int is_panorama = 0; //是否为全景视频
    public int lang = 1;
    public String showKind;

    public HistoryVideoInfo() {

    }

    /**
     * The first four reads fill fields declared outside this class. From album_video_count on, the
     * reads must follow writeToParcel's writes after its super call, field for field and type for
     * type.
     */
    protected HistoryVideoInfo(Parcel in) {
        this.videoId = in.readString();
        this.title = in.readString();
        this.showId = in.readString();
        this.playlistId = in.readString();
        this.album_video_count = in.readInt();
        this.point = in.readInt();
        this.duration = in.readInt();
        this.pointStr = in.readString();
        this.playend = in.readInt();

        this.isstage = in.readInt();
        this.stage = in.readInt();
        this.playtype = in.readInt();

        this.hwclass = in.readInt();
        this.hwclassStr = in.readString();
        this.img_hd = in.readString();

        this.lastupdate = in.readLong();
        // One byte, 1 for true and 0 for false, matching the writeByte in writeToParcel.
        this.isCached = (in.readByte() != 0);
        this.paid = in.readInt();
        this.is_panorama = in.readInt();
        this.lang = in.readInt();

        this.showKind = in.readString();
        this.showName = in.readString();
        this.showThumbUrl = in.readString();
        this.showVThumbUrl = in.readString();
        this.shid = in.readString();
    }

    public int describeContents() {

        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its part first, so anything it writes sits ahead of
        // album_video_count in the parcel.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.album_video_count);
        dest.writeInt(this.point);
        dest.writeInt(this.duration);
        dest.writeString(this.pointStr);
        dest.writeInt(this.playend);

        dest.writeInt(this.isstage);
        dest.writeInt(this.stage);
        dest.writeInt(this.playtype);

        dest.writeInt(this.hwclass);
        dest.writeString(this.hwclassStr);
        dest.writeString(this.img_hd);

        dest.writeLong(this.lastupdate);
        dest.writeByte((byte) (this.isCached ? 1 : 0));
        dest.writeInt(this.paid);
        dest.writeInt(this.is_panorama);
        dest.writeInt(this.lang);
        dest.writeString(this.showKind);
        dest.writeString(this.showName);
        dest.writeString(this.showThumbUrl);
        dest.writeString(this.showVThumbUrl);
        dest.writeString(this.shid);
    }

    /**
     * Returns the cached text when it is non-empty; otherwise it builds the text and stores it, so
     * later changes to point or duration show only after pointStr is cleared. An ended item gets
     * "/" plus the formatted duration; any other item gets position/duration, both formatted by
     * DownloadArrayUtils.formatTime.
     */
    public String getPointStr() {
        if (!TextUtils.isEmpty(this.pointStr)) {
            return this.pointStr;
        } else {
            boolean isPlayEnd = (getIsPlaytEnd());
            if (isPlayEnd) {
                pointStr = "/" + DownloadArrayUtils.formatTime(this.duration);
            } else {
                pointStr = DownloadArrayUtils.formatTime(this.point)
                        + "/"
                        + DownloadArrayUtils.formatTime(this.duration);
            }
            return pointStr;
        }
    }

    /**
     * Maps hwclass 1 to 4 onto device labels and caches the result. Class 9 and unknown values
     * give an empty string, which isEmpty treats as not cached, so those are recomputed on every
     * call.
     */
    public String getHwclassStr() {

        if (!TextUtils.isEmpty(this.hwclassStr)) {
            return this.hwclassStr;
        }

        switch (this.hwclass) {
            case 1:// 电脑
                hwclassStr = "电脑";
                break;
            case 2:// 电视
                hwclassStr = "电视";
                break;
            case 3:// pad
                hwclassStr = "平板";
                break;
            case 4:// phone
                hwclassStr = "手机";
                break;
            case 9:// 未知
            default:
                hwclassStr = "";
                break;
        }

        return hwclassStr;
    }

    /**
     * Recomputes on each call. With playend 0: duration 0 gives 0; otherwise 60 or less left gives
     * 1 (duration 1800, point 1750 leaves 50, so 1) and point 1000 gives 0. With any other
     * playend, isstage 0 gives 1 and any non-zero isstage gives 2.
     */
    public int getPlaytype() {
        if (this.playend == 0) {
            if (this.duration == 0) {
                this.playtype = 0;
            } else {

                boolean isPlayEndVideo = (this.duration - this.point <= 60);
                if (isPlayEndVideo) {
                    this.playtype = 1;
                } else {
                    this.playtype = 0;
                }
            }

        } else {
            if (this.isstage == 0) {
                this.playtype = 1;
            } else {
                this.playtype = 2;
            }
        }
        return this.playtype;
    }


    /**
     * Only isstage exactly 1 counts here, while getPlaytype treats every non-zero isstage alike.
     */
    public boolean hasNextVideo() {
        if (this.isstage == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when playend is 100 or no more than 60 remains. With duration and point both 0 the
     * difference is 0, so an item with no length counts as ended. A point past the duration gives
     * a negative difference, which also counts.
     */
    public boolean getIsPlaytEnd() {
        if (this.playend == 100 || (this.duration - this.point) <= 60) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCached() {

        return this.isCached;
    }

    public void setCached(boolean iscached) {

        this.isCached = iscached;
    }

    /**
     * 是否收费
     */
    public boolean isPay() {
        if (1 == this.paid) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPanorama() {
        if (1 == this.is_panorama) {
            return true;
        } else {
            return false;
        }
    }

}
