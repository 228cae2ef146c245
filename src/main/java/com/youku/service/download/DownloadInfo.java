/*
 * Holds the state of one video download and converts it three ways: to and from an Android Parcel,
 * into a JSON object, and into an ordering for sorting. The Parcel constructor and writeToParcel
 * must keep the same field order, because a Parcel is read by position. toJSONObject builds the
 * full record, hands the per-segment list to segInfosToJson, and toString returns that JSON as
 * text. Sorting goes through compareTo, whose order depends on the static sortMode shared by every
 * instance.
 */
package com.youku.service.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.draralor.utils.LogUtils;
import com.youku.service.util.DownloadArrayUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo implements Parcelable, Comparable {

    /**
     * Plain holder for one segment of a download; entries marked isAd are left out when segments
     * are written to JSON.
     */
    public static class SegmentInfo {
        public String fileId;
        public int id;
        public String md5;
        public long size;
        public String url;
        public long curPos;
        public int retryTime;
        public boolean isAd;
    }

    /**
     * streamTypes and streamExtensions are parallel, so the same index pairs a type name with its
     * file extension: index 4 gives "3gphd" and "3gp", and index 8 gives "hd3" and "flv".
     */
    public static final String[] streamTypes = new String[] { "", "mp4", "3gp", "flv", "3gphd", "flvhd", "m3u8", "hd2",
            "hd3" };
    public static final String[] streamExtensions = new String[] { "", "mp4", "3gp", "flv", "3gp", "flv", "m3u8", "hd2",
            "flv" };

    public String videoid;
    public String showId;
    public String title;
    public String showname;
    public String categories;
    public String language;
    public int format;
    public int videoSeq;
    public int episodeTotal;
    public JSONArray stream;
    public int seconds;
    /**
     * Starts at -1 until a state is assigned; it is parceled and written to JSON unchanged.
     */
    public int state = -1;
    public int is_panorama = 0;
    public long size;
    public String taskId;
    public long downloadedSize;
    public long segDownloadedSize;
    public int segStep = 1;
    public long createTime;
    public long startTime;
    public long urlTime;
    public long finishTime;
    public long lastUpdateTime;
    public double progress;
    public boolean canPlay;
    public JSONObject ad;
    public String token;
    public String secondaryToken;
    public String sid;
    public int segCount;
    public JSONArray points;
    public JSONObject preview;
    public boolean showWatermark = false;
    public String savePath;
    public boolean subtitlesDownloadFinished;
    public JSONArray subtitles;
    public boolean previewOk;
    public boolean videoThumbOk;
    public boolean encrypted = false;
    public boolean verticalVideo = false;
    /**
     * Private with no accessor, yet still carried through both writeToParcel and toJSONObject.
     */
    @SuppressWarnings("unused")
    private int exceptionId;
    public int playTime;
    public long lastPlayTime;
    public int versionCode = 0;
    public String imgUrl;
    public boolean exposure = false;
    public boolean pushDownload = false;
    public int[] segSeconds;
    public long[] segSizes;
    public String[] videoTypes;
    public int retry = 0;
    public boolean paused = false;
    public ArrayList<SegmentInfo> segInfos;
    public int priority = 0;
    public String downloadPassword;
    public byte[] header_buf = null;
    public String speedText = "0 B/S";

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * inserting or moving one read shifts every value after it. Fields not written there, such as
     * stream, ad, points, segInfos and the segment arrays, keep their declared defaults in the
     * copy.
     */
    protected DownloadInfo(Parcel in) {
        title = in.readString();
        videoid = in.readString();
        format = in.readInt();
        language = in.readString();
        showId = in.readString();
        showname = in.readString();
        videoSeq = in.readInt();
        episodeTotal = in.readInt();
        categories = in.readString();
        seconds = in.readInt();
        state = in.readInt();
        is_panorama = in.readInt();
        taskId = in.readString();
        size = in.readLong();
        downloadedSize = in.readLong();
        createTime = in.readLong();
        // Booleans travel as one byte each, and any nonzero byte reads as true.
        canPlay = in.readByte() != 0x00;
        segCount = in.readInt();
        token = in.readString();
        secondaryToken = in.readString();
        sid = in.readString();
        playTime = in.readInt();
        lastPlayTime = in.readLong();
        imgUrl = in.readString();
        startTime = in.readLong();
        urlTime = in.readLong();
        finishTime = in.readLong();
        lastUpdateTime = in.readLong();
        exceptionId = in.readInt();
        progress = in.readDouble();
        savePath = in.readString();
        retry = in.readInt();
        paused = in.readByte() != 0x00;
        verticalVideo = in.readByte() != 0x00;
        exposure = in.readByte() != 0x00;
        pushDownload = in.readByte() != 0x00;
        downloadPassword = in.readString();
        speedText = in.readString();
    }

    public DownloadInfo() {
    }

    /**
     * Required by Parcelable; both overrides only delegate to the helper methods above them.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        public DownloadInfo createInfo(Parcel in) {
            return new DownloadInfo(in);
        }

        public DownloadInfo[] newInfoArray(int size) {
            return new DownloadInfo[size];
        }

        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return createInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return newInfoArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(videoid);
        dest.writeInt(format);
        dest.writeString(language);
        dest.writeString(showId);
        dest.writeString(showname);
        dest.writeInt(videoSeq);
        dest.writeInt(episodeTotal);
        dest.writeString(categories);
        dest.writeInt(seconds);
        dest.writeInt(state);
        dest.writeInt(is_panorama);
        dest.writeString(taskId);

        dest.writeLong(size);
        dest.writeLong(downloadedSize);
        dest.writeLong(createTime);
        dest.writeByte((byte) (canPlay ? 0x01 : 0x00));
        dest.writeInt(segCount);
        dest.writeString(token);
        dest.writeString(secondaryToken);
        dest.writeString(sid);
        dest.writeInt(playTime);
        dest.writeLong(lastPlayTime);
        dest.writeString(imgUrl);
        dest.writeLong(startTime);
        dest.writeLong(urlTime);
        dest.writeLong(finishTime);
        dest.writeLong(lastUpdateTime);
        dest.writeInt(exceptionId);
        dest.writeDouble(progress);
        dest.writeString(savePath);
        dest.writeInt(retry);
        dest.writeByte((byte) (paused ? 0x01 : 0x00));
        dest.writeByte((byte) (verticalVideo ? 0x01 : 0x00));
        dest.writeByte((byte) (exposure ? 0x01 : 0x00));
        dest.writeByte((byte) (pushDownload ? 0x01 : 0x00));
        dest.writeString(downloadPassword);
        dest.writeString(speedText);
    }

    /**
     * Keys are storage names, not field names: videoid becomes "vid" and urlTime becomes
     * "getUrlTime". With org.json, putting a null value removes the key, so null strings, null
     * JSON payloads and a null segment list are simply absent.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("vid", videoid);
            json.put("showid", showId);
            json.put("showname", showname);
            json.put("format", format);
            json.put("show_videoseq", videoSeq);
            json.put("showepisode_total", episodeTotal);
            json.put("cats", categories);
            json.put("seconds", seconds);
            json.put("size", size);
            json.put("segcount", segCount);
            // The joined forms come from DownloadArrayUtils, which decides how null arrays are
            // handled.
            json.put("segsseconds", DownloadArrayUtils.joinInts(segSeconds));
            json.put("videotype", DownloadArrayUtils.joinStrings(videoTypes));
            json.put("segssize", DownloadArrayUtils.joinLongs(segSizes));
            json.put("taskid", taskId);
            json.put("downloadedsize", downloadedSize);
            json.put("segdownloadedsize", segDownloadedSize);
            json.put("segstep", segStep);
            json.put("createtime", createTime);
            json.put("starttime", startTime);
            json.put("getUrlTime", urlTime);
            json.put("finishtime", finishTime);
            json.put("state", state);
            json.put("isPanorama", is_panorama);
            json.put("exceptionid", exceptionId);
            // put with a double throws JSONException for NaN or infinity, so a progress of NaN
            // makes the whole method return null.
            json.put("progress", progress);

            json.put("points", points);
            json.put("preview", preview);
            json.put("isShowWatermark", showWatermark);
            json.put("subtitles", subtitles);
            json.put("isSubtitlesDownloadFinished", subtitlesDownloadFinished);
            json.put("isPreviewOK", previewOk);
            json.put("isVideoThumbOK", videoThumbOk);
            json.put("isEncryption", encrypted);
            json.put("versionCode", versionCode);
            json.put("isVerticalVideo", verticalVideo);
            json.put("isExposure", exposure);
            json.put("isPushDownload", pushDownload);
            json.put("language", language);
            json.put("playTime", playTime);
            json.put("lastPlayTime", lastPlayTime);

            json.put("imgUrl", imgUrl);
            json.put("savepath", savePath);
            json.put("segInfos", segInfosToJson());
            json.put("canPlay", canPlay);
            json.put("ad", ad);
            json.put("video_download_password", downloadPassword);
            json.put("stream", stream);
        } catch (JSONException e) {
            // Any failure discards the partial object rather than returning an incomplete record,
            // so callers must handle null.
            json = null;
        }

        return json;
    }

    @Override
    public String toString() {
        JSONObject json = toJSONObject();
        String infoJson = null;
        // Maps the failed-serialization case to an empty string, so toString never returns null.
        if (json == null) {
            infoJson = "";
        } else {
            infoJson = json.toString();
        }
        return infoJson;
    }

    /**
     * Returns null when segInfos is null or a put fails, and logs the failure. Otherwise it
     * returns an array of the non-ad segments in list order.
     */
    public JSONArray segInfosToJson() {
        if (segInfos == null)
            return null;
        JSONArray jsonSegInfos = new JSONArray();
        try {
            for (SegmentInfo segInfo : segInfos) {
                // Ad segments are skipped, so every emitted entry has isAd set to false.
                if (segInfo.isAd) {
                    continue;
                }
                JSONObject seg = new JSONObject();
                seg.put("id", segInfo.id);
                seg.put("fileid", segInfo.fileId);
                seg.put("url", segInfo.url);
                seg.put("size", segInfo.size);
                seg.put("curPos", segInfo.curPos);
                seg.put("md5", segInfo.md5);
                seg.put("retryTime", segInfo.retryTime);
                seg.put("isAd", segInfo.isAd);
                jsonSegInfos.put(seg);
            }
        } catch (JSONException e) {
            LogUtils.e("Download_DownloadInfo", e);
            return null;
        }
        return jsonSegInfos;
    }

    /**
     * Static, so setting it changes the order of every later sort of any DownloadInfo list.
     */
    public static int sortMode = 0;

    /**
     * Returns 1, 0 or -1 based on the field that sortMode selects. Modes 0 and 1 sort ascending by
     * videoSeq and createTime, and mode 2 sorts descending by finishTime. For example, in mode 2
     * an item finished at 100 compared with one finished at 200 returns 1, so the later finish
     * comes first. Any other mode returns 1.
     */
    public int compareByMode(DownloadInfo downloadInfo) {
        switch (sortMode) {
            case 0:
                // sort by episode index
                return this.videoSeq > downloadInfo.videoSeq ? 1 : this.videoSeq == downloadInfo.videoSeq ? 0 : -1;
            case 1:
                // sort by create time
                return this.createTime > downloadInfo.createTime ? 1 :
                        this.createTime == downloadInfo.createTime ? 0 : -1;
            case 2:
                // sort by finish time
                return this.finishTime < downloadInfo.finishTime ? 1 :
                        this.finishTime == downloadInfo.finishTime ? 0 : -1;
            default:
                return 1;
        }
    }

    @Override
    public int compareTo(Object obj) {
        return compareByMode((DownloadInfo) obj);
    }
}
