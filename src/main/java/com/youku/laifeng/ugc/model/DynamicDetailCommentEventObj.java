/*
 * Carries one comment event on a dynamic's detail page as a Parcelable with public fields: the
 * target bid and type, the commenter's nickname, text and user id, a key, an anchor id and a tag.
 * writeToParcel and CREATOR's createEvent must keep the same field order.
 */
package com.youku.laifeng.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDetailCommentEventObj implements Parcelable {
    public long bid;
    public int type;
    public String nickname;
    public String text;
    public String userId;
    public String key;
    public String anchorId;
    public int tag;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order createEvent reads them back. A Parcel has no field names, so
        // a mismatch shifts every later value.
        dest.writeLong(bid);
        dest.writeInt(type);
        dest.writeString(nickname);
        dest.writeString(text);
        dest.writeString(userId);
        dest.writeString(key);
        dest.writeString(anchorId);
        dest.writeInt(tag);
    }

    public static final Parcelable.Creator<DynamicDetailCommentEventObj> CREATOR = new Parcelable.Creator<DynamicDetailCommentEventObj>() {
        // Builds the event through the no-argument constructor and assigns each public field in
        // turn. A string field written as null reads back as null.
        public DynamicDetailCommentEventObj createEvent(Parcel in) {
            DynamicDetailCommentEventObj dynamicDetailCommentEventObj = new DynamicDetailCommentEventObj();
            dynamicDetailCommentEventObj.bid = in.readLong();
            dynamicDetailCommentEventObj.type = in.readInt();
            dynamicDetailCommentEventObj.nickname = in.readString();
            dynamicDetailCommentEventObj.text = in.readString();
            dynamicDetailCommentEventObj.userId = in.readString();
            dynamicDetailCommentEventObj.key = in.readString();
            dynamicDetailCommentEventObj.anchorId = in.readString();
            dynamicDetailCommentEventObj.tag = in.readInt();
            return dynamicDetailCommentEventObj;
        }

        public DynamicDetailCommentEventObj[] newEventArray(int size) {
            return new DynamicDetailCommentEventObj[size];
        }

        @Override
        public DynamicDetailCommentEventObj createFromParcel(Parcel source) {
            return createEvent(source);
        }

        @Override
        public DynamicDetailCommentEventObj[] newArray(int size) {
            return newEventArray(size);
        }
    };
}
