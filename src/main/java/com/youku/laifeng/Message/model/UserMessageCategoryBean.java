/*
 * Parcelable summary of one message category: type, icon resource, title, latest content and time,
 * count and id. setType fills in the icon and title for the six known types, while the
 * constructors assign fields directly. The parcel constructor and CREATOR rebuild a bean from
 * exactly the fields that writeToParcel writes.
 */
package com.youku.laifeng.Message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.youku.laifeng.liblivehouse.DrawableIds;

public class UserMessageCategoryBean implements Parcelable {
    /**
     * Type codes 1 to 6; the notification beans store the same values in their type field.
     */
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_ACHIEVEMENT = 2;
    public static final int TYPE_SYSTEM = 3;
    public static final int TYPE_SERVICE = 4;
    public static final int TYPE_ANCHOR = 5;
    public static final int TYPE_DYNAMIC = 6;

    /**
     * These titles are what setType copies into title for each type code.
     */
    public static final String TYPE_GIFT_TITLE = "礼物通知";
    public static final String TYPE_ACHIEVEMENT_TITLE = "成就奖励";
    public static final String TYPE_SYSTEM_TITLE = "系统通知";
    public static final String TYPE_SERVICE_TITLE = "服务通知";
    public static final String TYPE_ANCHOR_TITLE = "播客消息";
    public static final String TYPE_DYNAMIC_TITLE = "动态消息";


    /**
     * One icon resource ID per type code, which setType copies into resId.
     */
    public static final int RESID_GIFT = DrawableIds.lf_user_msg_gift;
    public static final int RESID_ACHIEVEMENT = DrawableIds.lf_user_msg_achievement;
    public static final int RESID_SYSTEM = DrawableIds.lf_user_msg_system;
    public static final int RESID_ANCHOR = DrawableIds.lf_user_msg_anchor;
    public static final int RESID_SERVICE = DrawableIds.lf_user_msg_service;
    public static final int RESID_DYNAMIC = DrawableIds.lf_user_msg_dynamic;

    public int resId;
    public int type;
    public String title;
    public String content;
    public long time;
    public long count;
    public long id;

    /**
     * Stores every argument as given. Unlike setType, it does not derive resId or title from type.
     */
    public UserMessageCategoryBean(int type, int resId, String title, String content, long time, long count, long id) {
        this.type = type;
        this.resId = resId;
        this.title = title;
        this.content = content;
        this.time = time;
        this.count = count;
        this.id = id;
    }

    public UserMessageCategoryBean() {
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    /**
     * Besides storing type, this overwrites resId and title with the matching pair. For example,
     * setType(TYPE_GIFT) sets RESID_GIFT and TYPE_GIFT_TITLE and replaces any earlier setTitle. An
     * unknown code stores type but leaves both fields as they were, so call setTitle after setType
     * to keep a custom title.
     */
    public void setType(int type) {
        this.type = type;
        switch (this.type) {
            case TYPE_GIFT:
                resId = RESID_GIFT;
                title = TYPE_GIFT_TITLE;
                break;
            case TYPE_ACHIEVEMENT:
                resId = RESID_ACHIEVEMENT;
                title = TYPE_ACHIEVEMENT_TITLE;
                break;
            case TYPE_SYSTEM:
                resId = RESID_SYSTEM;
                title = TYPE_SYSTEM_TITLE;
                break;
            case TYPE_SERVICE:
                resId = RESID_SERVICE;
                title = TYPE_SERVICE_TITLE;
                break;
            case TYPE_ANCHOR:
                resId = RESID_ANCHOR;
                title = TYPE_ANCHOR_TITLE;
                break;
            case TYPE_DYNAMIC:
                resId = RESID_DYNAMIC;
                title = TYPE_DYNAMIC_TITLE;
                break;
            default:
                break;

        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // id is left out of the printed form.
        return "UserMessageCategoryBean{" +
                "type=" + type +
                ", resId=" + resId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", count=" + count +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order is type, resId, title, content, time, count, id. It must match the
        // parcel constructor's read order exactly, or values land in the wrong fields.
        dest.writeInt(this.type);
        dest.writeInt(this.resId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.time);
        dest.writeLong(this.count);
        dest.writeLong(this.id);
    }

    /**
     * This constructor is protected and is reached through CREATOR when the bean is read back from
     * a Parcel.
     */
    protected UserMessageCategoryBean(Parcel in) {
        this.type = in.readInt();
        this.resId = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.time = in.readLong();
        this.count = in.readLong();
        this.id = in.readLong();
    }

    /**
     * The Parcelable mechanism looks up this public static CREATOR field to rebuild single
     * instances and arrays.
     */
    public static final Creator<UserMessageCategoryBean> CREATOR = new Creator<UserMessageCategoryBean>() {
        @Override
        public UserMessageCategoryBean createFromParcel(Parcel source) {
            return new UserMessageCategoryBean(source);
        }

        @Override
        public UserMessageCategoryBean[] newArray(int size) {
            return new UserMessageCategoryBean[size];
        }
    };
}
