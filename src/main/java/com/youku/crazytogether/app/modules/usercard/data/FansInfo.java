/*
 * Parcelable user summary (nickname, face URL, level, coins, index URL), built from a JSONObject
 * or rebuilt from a Parcel. writeToParcel and the CREATOR's readFansInfo must handle the five
 * fields in the same order and type: string, string, int, long, string. Changing one side without
 * the other shifts every later read.
 */
package com.youku.crazytogether.app.modules.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

public class FansInfo implements Parcelable {
    private static transient IpChange $ipChange;

    /**
     * These defaults apply only to the no-arg constructor; both other paths overwrite every field.
     */
    public String nickName = "";//昵称
    public String faceUrl = "";
    public int userLevel = 0;
    public long coins = 0;
    public String indexUrl = "";

    public FansInfo() {
    }

    /**
     * optString gives "" and optInt/optLong give 0 for missing keys, so absent JSON fields leave
     * zeros and empty strings; json must be non-null.
     */
    public FansInfo(JSONObject json) {
        nickName = json.optString("nickName");
        faceUrl = json.optString("faceUrl");
        userLevel = json.optInt("userLevel");
        coins = json.optLong("coins");
        indexUrl = json.optString("indexUrl");
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14912")) {
            return (Integer) change.ipc$dispatch("14912", new Object[]{this});
        }
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14915")) {
            change.ipc$dispatch("14915", new Object[]{this, dest, flags});
        } else {
            dest.writeString(nickName);
            dest.writeString(faceUrl);
            dest.writeInt(userLevel);
            dest.writeLong(coins);
            dest.writeString(indexUrl);
        }
    }

    /**
     * The framework calls createFromParcel and newArray, which delegate to the public helpers;
     * each helper first checks the creator's own hook.
     */
    public static final Parcelable.Creator<FansInfo> CREATOR = new Creator<FansInfo>() {
        // Instance hook for this anonymous creator, separate from the class's static one.
        private transient IpChange $ipChange;

        @Override
        public FansInfo createFromParcel(Parcel source) {
            return readFansInfo(source);
        }

        @Override
        public FansInfo[] newArray(int size) {
            return newFansArray(size);
        }

        public FansInfo[] newFansArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14946")) {
                return (FansInfo[]) change.ipc$dispatch("14946", new Object[]{this, size});
            }
            return new FansInfo[size];
        }

        public FansInfo readFansInfo(Parcel in) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14951")) {
                return (FansInfo) change.ipc$dispatch("14951", new Object[]{this, in});
            }
            // Reads in exactly the order writeToParcel wrote, starting from a fresh instance whose
            // defaults are all overwritten.
            FansInfo fansInfo = new FansInfo();
            fansInfo.nickName = in.readString();
            fansInfo.faceUrl = in.readString();
            fansInfo.userLevel = in.readInt();
            fansInfo.coins = in.readLong();
            fansInfo.indexUrl = in.readString();
            return fansInfo;
        }
    };
}
