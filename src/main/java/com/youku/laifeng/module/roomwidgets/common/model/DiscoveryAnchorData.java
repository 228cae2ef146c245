/*
 * Carries one anchor entry as plain public fields and passes it through a Parcel. writeToParcel
 * and the protected Parcel constructor walk the same fixed field order. CREATOR builds instances
 * through that constructor via helpers guarded by the $ipChange hook.
 */
package com.youku.laifeng.module.roomwidgets.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DiscoveryAnchorData implements Parcelable {
    public static final Creator<DiscoveryAnchorData> CREATOR = new Creator<DiscoveryAnchorData>() {
        private static transient IpChange $ipChange;

        @Override
        public DiscoveryAnchorData createFromParcel(Parcel parcel) {
            return parseFromParcel(parcel);
        }

        @Override
        public DiscoveryAnchorData[] newArray(int size) {
            return createArray(size);
        }

        public DiscoveryAnchorData parseFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21175")) {
                return (DiscoveryAnchorData) ipChange.ipc$dispatch("21175", new Object[]{this, parcel});
            }
            return new DiscoveryAnchorData(parcel);
        }

        public DiscoveryAnchorData[] createArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21177")) {
                return (DiscoveryAnchorData[]) ipChange.ipc$dispatch("21177", new Object[]{this, Integer.valueOf(size)});
            }
            return new DiscoveryAnchorData[size];
        }
    };
    /**
     * When AndroidInstantRuntime.support reports a handler for a method key, ipc$dispatch runs in
     * place of that method's body.
     */
    private static transient IpChange $ipChange;
    public long anchorId;
    public int definition;
    public String faceUrlBig;
    public String faceUrlSmall;
    public String link;
    public String location;
    public String nickName;
    public long onlineUsers;
    public String recClickLogUrl;
    public String roomDesc;
    public int type;
    public String url_list;

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21199")) {
            return ((Integer) ipChange.ipc$dispatch("21199", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21206")) {
            ipChange.ipc$dispatch("21206", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // Wire order is anchorId, nickName, both face URLs, onlineUsers, the five remaining
        // strings, then definition and type as ints. The Parcel constructor must read in this
        // exact sequence.
        dest.writeLong(this.anchorId);
        dest.writeString(this.nickName);
        dest.writeString(this.faceUrlBig);
        dest.writeString(this.faceUrlSmall);
        dest.writeLong(this.onlineUsers);
        dest.writeString(this.location);
        dest.writeString(this.link);
        dest.writeString(this.recClickLogUrl);
        dest.writeString(this.roomDesc);
        dest.writeString(this.url_list);
        dest.writeInt(this.definition);
        dest.writeInt(this.type);
    }

    /**
     * Numbers stay 0 and strings null until the public fields are assigned directly.
     */
    public DiscoveryAnchorData() {
    }

    /**
     * Mirrors writeToParcel step by step. Swapping two reads, such as onlineUsers and location,
     * would read string data as a long and throw every later field out of place.
     */
    protected DiscoveryAnchorData(Parcel in) {
        this.anchorId = in.readLong();
        this.nickName = in.readString();
        this.faceUrlBig = in.readString();
        this.faceUrlSmall = in.readString();
        this.onlineUsers = in.readLong();
        this.location = in.readString();
        this.link = in.readString();
        this.recClickLogUrl = in.readString();
        this.roomDesc = in.readString();
        this.url_list = in.readString();
        this.definition = in.readInt();
        this.type = in.readInt();
    }
}
