/*
 * Carries one comment's fields (bid, type, content, toUserName, userId, key) and turns them into
 * and out of an Android Parcel. writeToParcel writes two ints and then four strings. The CREATOR's
 * bq reads them back in that same order. Any new field must be added at the same position on both
 * sides, or later fields are read from the wrong slots. Each method first hands its call to
 * ipc$dispatch with its own method descriptor when the static $ipChange is set, and returns that
 * result instead of running its own body.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

public class CommentEventBusObj implements Parcelable {
    public transient static volatile IpChange $ipChange;
    public int bid;
    public int type;
    public String content;
    public String toUserName;
    public String userId;
    public String key;

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            return ((Number)ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue();
        }
        // No special contents such as file descriptors are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V",new Object[]{this,dest,new Integer(flags)});
            return;
        }

        // Write order is fixed: bid, type, then the four strings. bq must read them in exactly
        // this order.
        dest.writeInt(bid);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(toUserName);
        dest.writeString(userId);
        dest.writeString(key);
    }

    public static final Creator<CommentEventBusObj> CREATOR = new Creator<CommentEventBusObj>() {
        @Override
        public CommentEventBusObj createFromParcel(Parcel source) {
            // createFromParcel and newArray only delegate to bq and qk, so the dispatch check on
            // those two applies to both entry points.
            return bq(source);
        }

        @Override
        public CommentEventBusObj[] newArray(int size) {
            return qk(size);
        }

        public CommentEventBusObj bq(Parcel source) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange){
                return (CommentEventBusObj) ipChange.ipc$dispatch("bq.(Landroid/os/Parcel;)Lcom/youku/crazytogether/app/modules/ugc/model/CommentEventBusObj;",new Object[]{this,source});
            }

            CommentEventBusObj mBean = new CommentEventBusObj();
            mBean.bid = source.readInt();
            mBean.type = source.readInt();
            mBean.content = source.readString();
            mBean.toUserName = source.readString();
            mBean.userId = source.readString();
            mBean.key = source.readString();
            return mBean;
        }

        public CommentEventBusObj[] qk(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange){
                return (CommentEventBusObj[]) ipChange.ipc$dispatch("qk.(I)[Lcom/youku/crazytogether/app/modules/ugc/model/CommentEventBusObj;",new Object[]{this,new Integer(size)});
            }

            // Returns an array of nulls of the requested length, as Parcelable array creation
            // expects.
            return new CommentEventBusObj[size];
        }
    };
}
