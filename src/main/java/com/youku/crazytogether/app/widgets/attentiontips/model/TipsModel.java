/*
 * Holds one followed streamer's user id, nickname, avatar URL and room id, and lets it travel in a
 * Parcel. writeToParcel writes the four strings in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two orders must change
 * together, or the fields will swap.
 */
package com.youku.crazytogether.app.widgets.attentiontips.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TipsModel implements Parcelable{


    public String userId;
    public String nickName;
    public String faceUrl;
    public String roomId;

    public TipsModel() {

    }

    public TipsModel(String userId, String nickName, String faceUrl, String roomId) {
        this.userId = userId;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.roomId = roomId;
    }

    public TipsModel(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        faceUrl = in.readString();
        roomId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed, because Parcel.writeString records null and readString returns
        // it.
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(faceUrl);
        dest.writeString(roomId);
    }

    public static final Creator<TipsModel> CREATOR = new Creator<TipsModel>() {
        @Override
        public TipsModel createFromParcel(Parcel in) {
            return new TipsModel(in);
        }

        @Override
        public TipsModel[] newArray(int size) {
            return new TipsModel[size];
        }
    };

}
