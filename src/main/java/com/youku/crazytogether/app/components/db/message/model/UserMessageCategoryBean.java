/*
 * Describes one row of a message category list: category type, icon drawable, title, latest
 * content, time and record count. setType keeps the type, icon and title consistent. For each of
 * the seven codes 1 to 7 it also fills in the matching drawable and title from the constant
 * tables, and any other code leaves resId and title as they were. Instances cross Android
 * component boundaries as Parcelables through CREATOR and the protected Parcel constructor, which
 * must read values in the same order that writeToParcel writes them.
 */
package com.youku.crazytogether.app.components.db.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.youku.crazytogether.R;

public class UserMessageCategoryBean implements Parcelable {
    /**
     * These codes equal the type values of the notification subclasses: GiftNotifyDataBean 1,
     * AchievementNotifyDataBean 2, SystemNotifyDataBean 3, ServiceNotifyDataBean 4,
     * AnchorNotifyDataBean 5 and DynamicReportDataBean 7.
     */
    public static final int TYPE_GIFT = 1;// 礼物通知
    public static final int TYPE_ACHIEVEMENT = 2;// 成就奖励
    public static final int TYPE_SYSTEM = 3;// 系统通知
    public static final int TYPE_SERVICE = 4;// 服务通知
    public static final int TYPE_ANCHOR = 5;// 播客消息
    public static final int TYPE_DYNAMIC = 6;// 动态消息
    public static final int TYPE_DYNAMIC_REPORT = 7;// 动态报告
    /**
     * setType copies the title that matches the code into the title field.
     */
    public static final String TYPE_GIFT_TITLE = "礼物通知";
    public static final String TYPE_ACHIEVEMENT_TITLE = "成就奖励";
    public static final String TYPE_SYSTEM_TITLE = "系统通知";
    public static final String TYPE_SERVICE_TITLE = "服务通知";
    public static final String TYPE_ANCHOR_TITLE = "播客消息";
    public static final String TYPE_DYNAMIC_TITLE = "动态消息";
    public static final String TYPE_DYNAMIC_REPORT_TITLE = "动态报告";
    /**
     * 消息类型
     */
    public int type;

    /**
     * 图标
     */
    public int resId;

    /**
     * 提示文本
     */
    public String title;

    /**
     * 消息内容
     */
    public String content;

    /**
     * 时间
     */
    public long time;

    /**
     * 消息记录条数
     */
    public long count;

    public long id;
    /**
     * These are generated R drawable ids, and setType copies the one that matches the code into
     * resId.
     */
    public static final int RESID_GIFT = R.drawable.lf_user_msg_gift;// 礼物通知
    public static final int RESID_ACHIEVEMENT = R.drawable.lf_user_msg_achievement;// 成就奖励
    public static final int RESID_SYSTEM = R.drawable.lf_user_msg_system;// 系统通知
    public static final int RESID_SERVICE = R.drawable.lf_user_msg_service;// 服务通知
    public static final int RESID_ANCHOR = R.drawable.lf_user_msg_anchor;// 播客消息
    public static final int RESID_DYNAMIC = R.drawable.lf_user_msg_dynamic;// 动态消息
    public static final int RESID_DYNAMIC_REPORT = R.drawable.lf_user_msg_report;// 动态报告

    /**
     * Stores each argument as given; unlike setType, it does not derive resId or title from type,
     * so callers must pass values that match.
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

    /**
     * Leaves every field at its Java default (0 or null); calling setType afterwards fills in
     * resId and title for a known code.
     */
    public UserMessageCategoryBean() {
        super();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overwrites any title set by setType, and a later setType call with a known code replaces it
     * again.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Example: setType(3) stores 3, RESID_SYSTEM and TYPE_SYSTEM_TITLE, while setType(9)
        // stores 9 and keeps the previous resId and title because no case matches.
        switch (type) {
            case TYPE_GIFT:
                this.resId = RESID_GIFT;
                this.title = TYPE_GIFT_TITLE;
                break;
            case TYPE_ACHIEVEMENT:
                this.resId = RESID_ACHIEVEMENT;
                this.title = TYPE_ACHIEVEMENT_TITLE;
                break;
            case TYPE_SYSTEM:
                this.resId = RESID_SYSTEM;
                this.title = TYPE_SYSTEM_TITLE;
                break;
            case TYPE_SERVICE:
                this.resId = RESID_SERVICE;
                this.title = TYPE_SERVICE_TITLE;
                break;
            case TYPE_ANCHOR:
                this.resId = RESID_ANCHOR;
                this.title = TYPE_ANCHOR_TITLE;
                break;
            case TYPE_DYNAMIC:
                this.resId = RESID_DYNAMIC;
                this.title = TYPE_DYNAMIC_TITLE;
                break;
            case TYPE_DYNAMIC_REPORT:
                this.resId = RESID_DYNAMIC_REPORT;
                this.title = TYPE_DYNAMIC_REPORT_TITLE;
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
        return "UserMessageCategoryBean{"
                + "type=" + type + ", resId=" + resId
                + ", title='" + title + '\'' + ", content='" + content + '\''
                + ", time=" + time + ", count=" + count + '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order type, resId, title, content, time, count; the Parcel constructor
        // below relies on exactly this sequence.
        dest.writeInt(this.type);
        dest.writeInt(this.resId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.time);
        dest.writeLong(this.count);
    }

    /**
     * Reads in the same order that writeToParcel writes; changing one side without the other
     * shifts every later value into the wrong field.
     */
    protected UserMessageCategoryBean(Parcel in) {
        this.type = in.readInt();
        this.resId = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.time = in.readLong();
        this.count = in.readLong();
    }

    /**
     * Android looks up this static field by its name to rebuild instances from a Parcel, and
     * newArray supplies typed arrays when a Parcel holds an array of these beans.
     */
    public static final Parcelable.Creator<UserMessageCategoryBean> CREATOR = new Parcelable.Creator<UserMessageCategoryBean>() {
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
