package com.youku.crazytogether.app.modules.livehouse_new.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The room data of the older room's pages (rank list, community), handed between them as an
 * intent extra: the anchor, the room and the signed-in user, with the members those pages read.
 * An older version of baselib's ActorRoomInfo (int ids and the user part, which that one lacks).
 */
public class ActorRoomInfo implements Parcelable {
    public AnchorEntity anchor = new AnchorEntity();
    public RoomEntity room = new RoomEntity();
    public UserEntity user = new UserEntity();

    public static class AnchorEntity {
        public int id;
        public String nickName;
        public String faceUrl;
        public int gender;
    }

    public static class RoomEntity {
        public int id;
        public int type;
    }

    public static class UserEntity {
        public int id;
    }

    public ActorRoomInfo() {
    }

    protected ActorRoomInfo(Parcel in) {
        anchor.id = in.readInt();
        anchor.nickName = in.readString();
        anchor.faceUrl = in.readString();
        anchor.gender = in.readInt();
        room.id = in.readInt();
        room.type = in.readInt();
        user.id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(anchor.id);
        dest.writeString(anchor.nickName);
        dest.writeString(anchor.faceUrl);
        dest.writeInt(anchor.gender);
        dest.writeInt(room.id);
        dest.writeInt(room.type);
        dest.writeInt(user.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActorRoomInfo> CREATOR = new Creator<ActorRoomInfo>() {
        @Override
        public ActorRoomInfo createFromParcel(Parcel in) {
            return new ActorRoomInfo(in);
        }

        @Override
        public ActorRoomInfo[] newArray(int size) {
            return new ActorRoomInfo[size];
        }
    };
}
