/*
 * Describes one entry in the user's message category list: a category code with its icon resource
 * and title, preview text, time and unread count. For private chats it also holds the target user,
 * send status and several flags. setType is the one place that turns a code into its icon and
 * title, so callers set the code through it rather than through the raw field. The codes share
 * values with the type fields of the notification beans, such as 1 for gift and 9 for fans. Only
 * type, resId, title, content, time, count, isSuperManager and callRecord cross a Parcel; every
 * other field is rebuilt at its default.
 */
package com.youku.laifeng.messagesupport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.youku.laifeng.messagesupport.R;

import io.rong.imlib.model.Message;

public class UserMessageCategoryBean implements Parcelable {

    /**
     * Each category code comes with a drawable id and a title string, which setType pairs up; code
     * 12 is the only one without such a pair.
     */
    public static final int TYPE_GIFT = 1;
    public static final int RESID_GIFT = R.drawable.lf_user_msg_gift;
    public static final String TYPE_GIFT_TITLE = "礼物通知";

    public static final int TYPE_ACHIEVEMENT = 2;
    public static final int RESID_ACHIEVEMENT = R.drawable.lf_user_msg_achievement;
    public static final String TYPE_ACHIEVEMENT_TITLE = "成就奖励";

    public static final int TYPE_SYSTEM = 3;
    public static final int RESID_SYSTEM = R.drawable.lf_user_msg_system;
    public static final String TYPE_SYSTEM_TITLE = "系统通知";

    public static final int TYPE_ANCHOR = 5;
    public static final int RESID_ANCHOR = R.drawable.lf_user_msg_anchor;
    public static final String TYPE_ANCHOR_TITLE = "播客消息";

    public static final int TYPE_DYNAMIC = 6;
    public static final int RESID_DYNAMIC = R.drawable.lf_user_msg_dynamic;
    public static final String TYPE_DYNAMIC_TITLE = "动态消息";

    public static final int TYPE_OFFICIAL = 8;
    public static final int RESTID_OFFICIAL = R.drawable.lf_user_msg_official;
    public static final String TYPE_OFFICAL_TITLE = "官方消息";

    public static final int TYPE_FANS = 9;
    public static final int RESTID_FANS = R.drawable.lf_user_msg_funs;
    public static final String TYPE_FANS_TITLE = "粉丝";

    public static final int TYPE_PRIVATE_CHAT_UN_ATTENTION = 11;
    public static final int RESID_PRICATE_CHAT_UN_ATTENTION = R.drawable.lf_user_msg_un_attention_conversation;
    public static final String TYPE_PRIVATE_CHAT_UNATTENTION_TITLE = "未关注人消息";

    /**
     * No drawable or title exists for 12, so setType(12) stores the code but leaves resId and
     * title at whatever they held before.
     */
    public static final int TYPE_PRIVATE_CHAT_ATTENTION = 12;

    /**
     * Assigning type directly or through the seven-argument constructor skips the switch in
     * setType, so resId and title are not derived from it.
     */
    public int type;
    public int resId;
    /**
     * Starts empty rather than null, and the Parcel constructor keeps this default because faceUrl
     * is not parceled.
     */
    public String faceUrl = "";
    public String title;
    public String content;
    public long time;
    /**
     * Unread count; the constructor fills it from its unReadCount argument.
     */
    public long count;
    public long id;
    public String targetUserId = "";
    /**
     * Null until set; it holds the send status type of the imported IM library's Message class.
     */
    public Message.SentStatus sendStatus = null;
    public boolean isSuperManager;//是否是超级管理员
    public boolean callRecord;//是否有通话记录

    public String onLine;
    public String isFriend;
    public boolean isTop;//是否置顶
    public String hongbao;
    public boolean isActor; //是否是演员

    public String getTitle() {
        return title;
    }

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

    /**
     * Stores the code, then picks the drawable and title for it: for instance, setType(8) sets
     * resId to RESTID_OFFICIAL and title to TYPE_OFFICAL_TITLE. With no default branch, codes
     * outside the eight listed cases, such as 0 or 12, change type only. Because it overwrites
     * resId and title, a custom title must be set after this call, not before.
     */
    public void setType(int type) {
        this.type = type;
        switch (this.type){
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
            case TYPE_ANCHOR:
                this.resId = RESID_ANCHOR;
                this.title = TYPE_ANCHOR_TITLE;
                break;
            case TYPE_DYNAMIC:
                this.resId = RESID_DYNAMIC;
                this.title = TYPE_DYNAMIC_TITLE;
                break;
            case TYPE_OFFICIAL:
                this.resId = RESTID_OFFICIAL;
                this.title = TYPE_OFFICAL_TITLE;
                break;
            case TYPE_FANS:
                this.resId = RESTID_FANS;
                this.title = TYPE_FANS_TITLE;
                break;
            case TYPE_PRIVATE_CHAT_UN_ATTENTION:
                this.resId = RESID_PRICATE_CHAT_UN_ATTENTION;
                this.title = TYPE_PRIVATE_CHAT_UNATTENTION_TITLE;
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

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public UserMessageCategoryBean() {
    }

    /**
     * Takes resId and title as given instead of deriving them from type, and stores unReadCount
     * into count; faceUrl and targetUserId keep their empty-string defaults.
     */
    public UserMessageCategoryBean(int type, int resId, String title, String content, long time, long unReadCount, long id) {
        this.type = type;
        this.resId = resId;
        this.title = title;
        this.content = content;
        this.time = time;
        this.count = unReadCount;
        this.id = id;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public Message.SentStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Message.SentStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSuperManager(boolean superManager) {
        isSuperManager = superManager;
    }

    public boolean isSuperManager() {
        return isSuperManager;
    }

    public boolean isCallRecord() {
        return callRecord;
    }

    public void setCallRecord(boolean callRecord) {
        this.callRecord = callRecord;
    }

    public String getOnLine() {
        return onLine;
    }

    public void setOnLine(String onLine) {
        this.onLine = onLine;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getHongbao() {
        return hongbao;
    }

    public void setHongbao(String hongbao) {
        this.hongbao = hongbao;
    }

    public boolean isActor() {
        return isActor;
    }

    public void setActor(boolean actor) {
        isActor = actor;
    }

    /**
     * Lists every field except isActor.
     */
    @Override
    public String toString() {
        return "UserMessageCategoryBean{" +
                "type=" + type +
                ", resId=" + resId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", count=" + count +
                ", id=" + id +
                ", faceUrl='" + faceUrl + '\'' +
                ", targetUserId='" + targetUserId + '\'' +
                ", sendStatus=" + sendStatus +
                ", isSuperManager=" + isSuperManager +
                ", callRecord=" + callRecord +
                ", onLine='" + onLine + '\'' +
                ", isFriend='" + isFriend + '\'' +
                ", isTop=" + isTop +
                ", hongbao='" + hongbao + '\'' +
                '}';
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so adding or reordering a field
     * needs the same change on both sides, or every later read picks up the wrong value. Fields
     * that are not parceled, such as id, targetUserId, isTop and isActor, come back at their
     * defaults, for example id 0.
     */
    protected UserMessageCategoryBean(Parcel in) {
        type = in.readInt();
        resId = in.readInt();
        // Title and content may be null; writeString and readString carry null through.
        title = in.readString();
        content = in.readString();
        time = in.readLong();
        count = in.readLong();
        // Each boolean travels as one byte; any nonzero byte reads as true, matching the 1 or 0
        // written for it.
        isSuperManager = in.readByte() != 0;
        callRecord = in.readByte() != 0;
    }

    /**
     * Android looks up this CREATOR to rebuild instances and arrays from a Parcel, so it must stay
     * a public static field with this name.
     */
    public static final Creator<UserMessageCategoryBean> CREATOR = new Creator<UserMessageCategoryBean>() {
        @Override
        public UserMessageCategoryBean createFromParcel(Parcel in) {
            return new UserMessageCategoryBean(in);
        }

        @Override
        public UserMessageCategoryBean[] newArray(int size) {
            return new UserMessageCategoryBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight parceled fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(resId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeLong(count);
        dest.writeByte((byte) (isSuperManager ? 1 : 0));
        dest.writeByte((byte) (callRecord ? 1 : 0));
    }
}
