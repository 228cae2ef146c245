/*
 * Holds the artist shown on a skill page and can be passed between components as a Parcel. Only
 * the follow flag, attention, is observable: its getter is marked bindable and its setter notifies
 * that property, so bound views refresh when it changes, while changes to the other fields reach
 * no view until it rebinds.
 */
package com.youku.laifeng.facetime.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.youku.laifeng.facetime.BR;

/**
 * The artist of a skill page. attention is 1 when the viewer follows the artist.
 */
public class User extends BaseObservable implements Parcelable {
    private String uid;
    private String nickName;
    private String furl;
    private int age;
    private int gender;
    private int attention;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Bindable
    public int getAttention() {
        return attention;
    }

    /**
     * Notifies even when the value is unchanged; the property id comes from this module's
     * generated BR class.
     */
    public void setAttention(int attention) {
        this.attention = attention;
        notifyPropertyChanged(BR.attention);
    }

    public User() {
    }

    /**
     * Reads three strings (uid, nickName, furl) then three ints (age, gender, attention),
     * mirroring writeToParcel; both sides must change together or the fields shift.
     */
    protected User(Parcel in) {
        uid = in.readString();
        nickName = in.readString();
        furl = in.readString();
        age = in.readInt();
        gender = in.readInt();
        attention = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeString(furl);
        dest.writeInt(age);
        dest.writeInt(gender);
        dest.writeInt(attention);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
