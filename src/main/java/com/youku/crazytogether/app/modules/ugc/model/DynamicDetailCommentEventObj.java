/*
 * Parcelable carrier for what happened after a comment action on a detail screen: the target
 * user's id and name, the commenter's id, the entry's bid and type, a key, an anchor id and a
 * result code. writeToParcel and CREATOR must list the fields in the same order, starting with bid
 * and type and ending with commentType.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDetailCommentEventObj implements Parcelable {

    public int commentType;//对动详界面操作后，返回码

    public String toUserId;//被评论的人
    public String toUserName;//被评论的人
    public int bid;
    public int type;
    public String key;
    public String userId;//评论人的id
    public String anchorId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bid);
        dest.writeInt(type);
        dest.writeString(toUserId);
        dest.writeString(toUserName);
        dest.writeString(userId);
        dest.writeString(key);
        dest.writeString(anchorId);
        // Written last so that CREATOR reads it last. Moving a write in one method but not in the
        // other shifts every value after it.
        dest.writeInt(commentType);
    }
    public static final Creator<DynamicDetailCommentEventObj> CREATOR = new Creator<DynamicDetailCommentEventObj>() {
        @Override
        public DynamicDetailCommentEventObj createFromParcel(Parcel in) {
            DynamicDetailCommentEventObj obj = new DynamicDetailCommentEventObj();
            obj.bid = in.readInt();
            obj.type = in.readInt();
            obj.toUserId = in.readString();
            obj.toUserName = in.readString();
            obj.userId = in.readString();
            obj.key = in.readString();
            obj.anchorId = in.readString();
            obj.commentType = in.readInt();
            return obj;
        }

        @Override
        public DynamicDetailCommentEventObj[] newArray(int size) {
            return new DynamicDetailCommentEventObj[size];
        }
    };
}
