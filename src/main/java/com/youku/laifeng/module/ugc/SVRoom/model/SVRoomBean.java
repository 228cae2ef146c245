/*
 * Holds one item with text content, an owner type, a commenter and a nickname, and moves it across
 * a Parcel. writeToParcel writes the four fields in a fixed order that the protected Parcel
 * constructor reads back, and CREATOR calls that constructor; SVRoomList relies on this CREATOR to
 * rebuild its items. toString, describeContents, writeToParcel and the creator helpers each route
 * to $ipChange when AndroidInstantRuntime reports their key as supported.
 */
package com.youku.laifeng.module.ugc.SVRoom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SVRoomBean implements Parcelable {
    private static transient IpChange $ipChange;
    public String content;
    public int ownerType;
    public String commenter;
    public String nickName;

    public SVRoomBean() {
    }

    @Override
    public String toString() {
        // The strings are wrapped in single quotes and ownerType is not; for example content "hi",
        // ownerType 2 and null names give SVRoomBean{content='hi', ownerType=2, commenter='null',
        // nickName='null'}.
        return !AndroidInstantRuntime.support($ipChange, "27221") ? "SVRoomBean{" +
                "content='" + content + '\'' +
                ", ownerType=" + ownerType +
                ", commenter='" + commenter + '\'' +
                ", nickName='" + nickName + '\'' +
                '}' : (String) $ipChange.ipc$dispatch("27221", new Object[]{this});
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "27218")) {
            return (Integer) $ipChange.ipc$dispatch("27218", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is content, ownerType, commenter, nickName; changing it here without changing
        // the Parcel constructor makes every later field read from the wrong slot.
        if (!AndroidInstantRuntime.support($ipChange, "27224")) {
            dest.writeString(content);
            dest.writeInt(ownerType);
            dest.writeString(commenter);
            dest.writeString(nickName);
        } else {
            $ipChange.ipc$dispatch("27224", new Object[]{this, dest, Integer.valueOf(flags)});
        }
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, and null strings come back as
     * null.
     */
    protected SVRoomBean(Parcel in) {
        content = in.readString();
        ownerType = in.readInt();
        commenter = in.readString();
        nickName = in.readString();
    }

    /**
     * Both overrides go through helpers that call the Parcel constructor or allocate the array,
     * unless $ipChange takes their key.
     */
    public static final Creator<SVRoomBean> CREATOR = new Creator<SVRoomBean>() {
        private static transient IpChange $ipChange;

        public SVRoomBean createSVRoomBean(Parcel in) {
            return !AndroidInstantRuntime.support($ipChange, "27210") ? new SVRoomBean(in) : (SVRoomBean) $ipChange.ipc$dispatch("27210", new Object[]{this, in});
        }

        public SVRoomBean[] newSVRoomBeanArray(int size) {
            return !AndroidInstantRuntime.support($ipChange, "27214") ? new SVRoomBean[size] : (SVRoomBean[]) $ipChange.ipc$dispatch("27214", new Object[]{this, Integer.valueOf(size)});
        }

        @Override
        public SVRoomBean createFromParcel(Parcel in) {
            return createSVRoomBean(in);
        }

        @Override
        public SVRoomBean[] newArray(int size) {
            return newSVRoomBeanArray(size);
        }
    };
}
