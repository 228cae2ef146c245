/*
 * Carries one discovered anchor entry (id, nickname, two avatar URLs, location, audience count,
 * links, room description, definition and type) so it can be passed through an Android Parcel or
 * Java serialization. writeToParcel and the protected Parcel constructor are a pair that must stay
 * in step, and CREATOR is how Android reaches that constructor. As in the other models, each
 * method first checks $ipChange and defers to a patch when one claims its key.
 */
package com.youku.live.laifengcontainer.wkit.component.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class DiscoveryAnchorData implements Parcelable, Serializable {
    // 热修复补丁入口，存在补丁时各方法转发给它处理
    private static transient IpChange $ipChange;

    public static final int RECOMMEND_ANCHOR = 0;
    public static final int RECOMMEND_RECOMMEND = 1;
    public String faceUrlBig;
    public String faceUrlSmall;
    public long anchorId;
    public String location;
    public long onlineUsers;
    public String nickName;
    public String roomDesc;
    public String link;
    public int type;
    public int definition;
    public String url_list;
    public String recClickLogUrl;

    /**
     * createFromParcel hands the Parcel to the protected constructor; newArray returns an array of
     * the requested size holding only nulls.
     */
    public static final Creator<DiscoveryAnchorData> CREATOR = new Creator<DiscoveryAnchorData>() {
        private static transient IpChange $ipChange;

        @Override
        public DiscoveryAnchorData createFromParcel(Parcel in) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40558")) {
                return (DiscoveryAnchorData) change.ipc$dispatch("40558", new Object[]{this, in});
            }
            return new DiscoveryAnchorData(in);
        }

        @Override
        public DiscoveryAnchorData[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40560")) {
                return (DiscoveryAnchorData[]) change.ipc$dispatch("40560", new Object[]{this, Integer.valueOf(size)});
            }
            return new DiscoveryAnchorData[size];
        }
    };

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40600")) {
            return (Integer) change.ipc$dispatch("40600", new Object[]{this});
        }
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public DiscoveryAnchorData() {
    }

    /**
     * Reads anchorId, nickName, faceUrlBig, faceUrlSmall, onlineUsers, location, link,
     * recClickLogUrl, roomDesc, url_list, definition, type, which is not the declaration order; it
     * must match writeToParcel exactly, or, for example, definition and type swap values.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40618")) {
            change.ipc$dispatch("40618", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // Longs and ints sit among the strings, so a single misplaced read or write shifts every
        // value after it, not just one field.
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
}
