/*
 * Holds a mood attached to a fans-wall post: a numeric id and a description, read from a JSON
 * object, copied from another MoodInfo or restored from a Parcel. The Parcel form writes the
 * inherited detail_type first, then moodId and desc, and CREATOR reads them back in the same
 * order.
 */
package com.youku.laifeng.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.ugc.BaseFansWallDetailInfo;

import org.json.JSONObject;

public class MoodInfo extends BaseFansWallDetailInfo implements Parcelable {
    private static transient IpChange $ipChange;
    public long moodId;
    public String desc;

    /**
     * Public JSON key names used by the JSON constructor.
     */
    public final String ITEM_ID = "id";
    public final String ITEM_DESC = "desc";

    public MoodInfo() {

    }

    /**
     * Copies only moodId and desc, so the inherited detail_type keeps its default; info must be
     * non-null or the first field read throws NullPointerException.
     */
    public MoodInfo(MoodInfo info) {
        moodId = info.moodId;
        desc = info.desc;
    }

    /**
     * A null jsonObj leaves moodId at 0 and desc null; with an object, a missing "desc" gives ""
     * rather than null.
     */
    public MoodInfo(JSONObject jsonObj) {
        if(jsonObj == null)
            return;

        moodId = jsonObj.optLong(ITEM_ID);
        desc = jsonObj.optString(ITEM_DESC);
    }


    public static final Creator<MoodInfo> CREATOR = new Creator<MoodInfo>() {
        private static transient IpChange $ipChange;

        // Reads detail_type, moodId, desc in the order writeToParcel writes them; any change must
        // be made on both sides.
        public MoodInfo createMoodInfo(Parcel in) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29332")) {
                return (MoodInfo) change.ipc$dispatch("29332", new Object[]{this, in});
            }
            MoodInfo moodInfo = new MoodInfo();
            moodInfo.detail_type = in.readInt();
            moodInfo.moodId = in.readLong();
            moodInfo.desc = in.readString();
            return moodInfo;
        }

        @Override
        public MoodInfo createFromParcel(Parcel in) {
            return createMoodInfo(in);
        }

        public MoodInfo[] createMoodInfoArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29350")) {
                return (MoodInfo[]) change.ipc$dispatch("29350", new Object[]{this, size});
            }
            return new MoodInfo[size];
        }

        @Override
        public MoodInfo[] newArray(int size) {
            return createMoodInfoArray(size);
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29268")) {
            return (int) change.ipc$dispatch("29268", new Object[]{this});
        }
        return 0;
    }

    /**
     * The inherited detail_type goes first so the Creator can restore it before the mood's own
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29273")) {
            change.ipc$dispatch("29273", new Object[]{this, dest, flags});
            return;
        }
        dest.writeInt(detail_type);
        dest.writeLong(moodId);
        dest.writeString(desc);
    }
}
