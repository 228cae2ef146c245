/*
 * Holds share data (title, text, cover, jump URLs, type and extras) and moves it between Android
 * components as a Parcelable. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them. Both describeContents and writeToParcel first consult the static
 * $ipChange. If AndroidInstantRuntime.support returns true for it and the method's key, the call
 * goes to ipc$dispatch and the method's own body is skipped.
 */
package com.youku.laifeng.lib.diff.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 *garbeto Share data info.
 */
public class LFShare implements Parcelable, Serializable {
    /**
     * Static, so one value is shared by all instances, and it is read by describeContents and
     * writeToParcel.
     */
    private static transient IpChange $ipChange;
    /**
     * share title.
     */
    public String title = "来疯直播";
    /**
     * share content.
     */
    public String content = "";
    /**
     * share cover url.
     */
    public String coverUrl = "";
    /**
     * the url jumping to after click share info.
     */
    public String jumpUrl = "";
    public int shareType = 0;
    public String weixin_url = "";
    public String weibo_url = "";
    public String other_url = "";
    /**
     * put extra params in it.
     */
    public Bundle extra;

    public LFShare() {
        super();
    }

    /**
     * shareType is read third after the strings title, content and coverUrl, and before jumpUrl,
     * matching writeToParcel; reordering either side shifts every later field.
     */
    protected LFShare(Parcel in) {
        title = in.readString();
        content = in.readString();
        coverUrl = in.readString();
        shareType = in.readInt();
        jumpUrl = in.readString();
        weixin_url = in.readString();
        weibo_url = in.readString();
        other_url = in.readString();
        extra = in.readBundle();
    }

    /**
     * Parcelable types need this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LFShare> CREATOR = new Creator<LFShare>() {
        @Override
        public LFShare createFromParcel(Parcel in) {
            return new LFShare(in);
        }

        @Override
        public LFShare[] newArray(int size) {
            return new LFShare[size];
        }
    };

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9379")) {
            return (Integer) change.ipc$dispatch("9379", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"9383")){
            change.ipc$dispatch("9383", new Object[]{this,dest,flags});
            return;
        }

        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(coverUrl);
        // The int goes between coverUrl and jumpUrl, the same slot the Parcel constructor reads it
        // from.
        dest.writeInt(shareType);
        dest.writeString(jumpUrl);
        dest.writeString(weixin_url);
        dest.writeString(weibo_url);
        dest.writeString(other_url);
        dest.writeBundle(extra);
    }
}
