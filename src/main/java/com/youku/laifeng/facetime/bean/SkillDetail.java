/*
 * Holds the details of one skill: its id, description, price text, apply and chat status codes,
 * owning user, optional video and audio, and a reason text. It is observable for data binding, but
 * only user is bindable, so only setUser notifies bound views. It travels between components as a
 * Parcelable, whose field order is fixed by writeToParcel and mirrored by the parcel constructor.
 */
package com.youku.laifeng.facetime.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.youku.laifeng.facetime.BR;

public class SkillDetail extends BaseObservable implements Parcelable {
    private int abilityId;
    private String desc;
    /**
     * Price is kept as a String here, unlike the int in SkillPrice.
     */
    private String price;
    private int applyAbilityStatus;
    private int chatStatus;
    private User user;
    private String falseReason;

    public String getFalseReason() {
        return falseReason;
    }

    public void setFalseReason(String falseReason) {
        this.falseReason = falseReason;
    }

    /**
     * Video and audio are plain fields with no change notification.
     */
    private Video video;
    private Audio audio;

    public int getAbilityId() {
        return abilityId;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public int getApplyAbilityStatus() {
        return applyAbilityStatus;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    @Bindable
    public User getUser() {
        return user;
    }

    public Video getVideo() {
        return video;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAbilityId(int abilityId) {
        this.abilityId = abilityId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setApplyAbilityStatus(int applyAbilityStatus) {
        this.applyAbilityStatus = applyAbilityStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    public void setUser(User user) {
        this.user = user;
        // This is the only setter here that notifies, so a layout bound to other fields sees them
        // only at bind time.
        notifyPropertyChanged(BR.user);
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets the parcel layout: abilityId, desc, price, applyAbilityStatus, chatStatus, then user,
     * video, audio, falseReason. The constructor below must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.abilityId);
        dest.writeString(this.desc);
        dest.writeString(this.price);
        dest.writeInt(this.applyAbilityStatus);
        dest.writeInt(this.chatStatus);
        // User, video and audio are nested Parcelables; writeParcelable also writes a marker for
        // null, so any of them may be absent.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.audio, flags);
        // falseReason is written last, after the nested objects, so the reader must also take it
        // last.
        dest.writeString(this.falseReason);
    }

    public SkillDetail() {
    }

    /**
     * Each readParcelable uses that class's own loader to rebuild the nested object, returning
     * null where null was written.
     */
    protected SkillDetail(Parcel in) {
        this.abilityId = in.readInt();
        this.desc = in.readString();
        this.price = in.readString();
        this.applyAbilityStatus = in.readInt();
        this.chatStatus = in.readInt();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.video = in.readParcelable(Video.class.getClassLoader());
        this.audio = in.readParcelable(Audio.class.getClassLoader());
        this.falseReason = in.readString();
    }

    public static final Parcelable.Creator<SkillDetail> CREATOR = new Parcelable.Creator<SkillDetail>() {
        @Override
        public SkillDetail createFromParcel(Parcel source) {
            return new SkillDetail(source);
        }

        @Override
        public SkillDetail[] newArray(int size) {
            return new SkillDetail[size];
        }
    };
}
