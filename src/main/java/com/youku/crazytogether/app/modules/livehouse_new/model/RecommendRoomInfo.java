/*
 * Room entry that crosses process and intent boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor must stay in the same field order, because a Parcel is read back strictly in
 * the order it was written. Booleans travel as single bytes. The prev and next links are not
 * written, so a copy rebuilt from a Parcel always has both set to null.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendRoomInfo implements Parcelable {

    public int roomId;
    public boolean isActor;
    public String url_list;
    public int definition;
    public int type;
    public String coverSourceUrl;
    public String coverW800H600;
    public String coverW400H300;
    public String coverW200H150;
    public String cover_w800_h450_16to9;
    public String cover_w400_h225_16to9;
    public String cover_w200_h112_16to9;
    public String faceUrl;
    public String faceUrlBig;
    /**
     * A plain new object starts at 1, while an unparceled object takes whatever value was written.
     */
    public int status = 1;
    public boolean isRepeat = false;
    /**
     * These links are skipped by writeToParcel, so they are lost in any parcel round trip.
     */
    public RecommendRoomInfo prev;
    public RecommendRoomInfo next;

    public RecommendRoomInfo() {
    }

    /**
     * Parcelable requires a public static CREATOR; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<RecommendRoomInfo> CREATOR = new Creator<RecommendRoomInfo>() {
        @Override
        public RecommendRoomInfo createFromParcel(Parcel in) {
            return new RecommendRoomInfo(in);
        }

        @Override
        public RecommendRoomInfo[] newArray(int size) {
            return new RecommendRoomInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Reads 16 values in exactly the order writeToParcel wrote them. Adding a field means adding
     * it at the same position in both methods, or every later value shifts.
     */
    protected RecommendRoomInfo(Parcel in) {
        roomId = in.readInt();
        // Any nonzero byte reads as true, matching the 0x01 or 0x00 written for isActor.
        isActor = in.readByte() != 0x00;
        url_list = in.readString();
        definition = in.readInt();
        type = in.readInt();
        coverSourceUrl = in.readString();
        coverW800H600 = in.readString();
        coverW400H300 = in.readString();
        coverW200H150 = in.readString();
        cover_w800_h450_16to9 = in.readString();
        cover_w400_h225_16to9 = in.readString();
        cover_w200_h112_16to9 = in.readString();
        faceUrl = in.readString();
        faceUrlBig = in.readString();
        status = in.readInt();
        isRepeat = in.readByte() != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomId);
        dest.writeByte((byte) (isActor ? 0x01 : 0x00));
        dest.writeString(url_list);
        dest.writeInt(definition);
        dest.writeInt(type);
        dest.writeString(coverSourceUrl);
        dest.writeString(coverW800H600);
        dest.writeString(coverW400H300);
        dest.writeString(coverW200H150);
        dest.writeString(cover_w800_h450_16to9);
        dest.writeString(cover_w400_h225_16to9);
        dest.writeString(cover_w200_h112_16to9);
        dest.writeString(faceUrl);
        dest.writeString(faceUrlBig);
        dest.writeInt(status);
        dest.writeByte((byte) (isRepeat ? 0x01 : 0x00));
    }
}
