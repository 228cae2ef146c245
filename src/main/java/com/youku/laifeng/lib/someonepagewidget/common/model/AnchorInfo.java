/*
 * Holds an anchor's profile and related flags as Parcelables so they can be written to and rebuilt
 * from an Android Parcel. AnchorInfo writes its scalar fields around a nested AnchorEntity, which
 * it writes with writeParcelable. Each class's Parcel constructor reads values back in exactly the
 * order its writeToParcel wrote them. The CREATOR fields let the platform rebuild single objects
 * and arrays, so any new field must be written and read at the same position in both methods.
 */
package com.youku.laifeng.lib.someonepagewidget.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AnchorInfo implements Parcelable {
    public int role;
    public int right;
    public AnchorEntity anchor;
    public boolean prompt;
    public int checkRank;
    public long timestamp;

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor must read the same types in
        // the same sequence, or every later field is misread.
        dest.writeInt(this.role);
        dest.writeInt(this.right);
        // A null anchor is written as a null marker and read back as null, so code using anchor
        // must still check for null.
        dest.writeParcelable(this.anchor, flags);
        // The flag is stored as one byte, 1 for true and 0 for false; the constructor maps any
        // non-zero byte back to true.
        dest.writeByte(this.prompt ? (byte) 1 : (byte) 0);
        dest.writeInt(this.checkRank);
        dest.writeLong(this.timestamp);
    }

    public AnchorInfo() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them. It is protected, so outside code gets
     * instances through CREATOR or the no-argument constructor.
     */
    protected AnchorInfo(Parcel in) {
        this.role = in.readInt();
        this.right = in.readInt();
        // The nested class's loader is passed so readParcelable can find AnchorEntity.CREATOR and
        // rebuild the anchor.
        this.anchor = in.readParcelable(AnchorEntity.class.getClassLoader());
        this.prompt = in.readByte() != 0;
        this.checkRank = in.readInt();
        this.timestamp = in.readLong();
    }

    /**
     * createFromParcel delegates to the Parcel constructor. newArray returns a typed array of the
     * requested size with every slot null.
     */
    public static final Parcelable.Creator<AnchorInfo> CREATOR = new Parcelable.Creator<AnchorInfo>() {
        public AnchorInfo createFromParcel(Parcel source) {
            return new AnchorInfo(source);
        }

        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };

    /**
     * Flat profile record for one anchor. Its Parcel constructor and writeToParcel each handle 40
     * values, and both must stay in the same order.
     */
    public static class AnchorEntity implements Parcelable {
        public int anchorId;
        public String nickName;
        public String faceUrl;
        public String faceUrl600;
        public int al;
        public int fansNum;
        public int attrNum;
        public int psNum;
        public long nextShow;
        public int checkNum;
        public String coverUrl;
        public String birthday;
        public int city;
        public int roomId;
        public String link;
        public String firstPlayTimeStr;
        public String signature;
        public int relation;
        public int age;
        public int show;
        public int gender;
        public String phone;
        public int type;
        public int fanBlack;
        public boolean genderSetFlag;
        public int userType;
        public boolean isMPAccount;
        public String circleBarUrl;
        public boolean isSuperManager;
        public int ul;
        /**
         * Both lists start empty rather than null because the Parcel constructor fills these
         * existing lists with readStringList instead of assigning new ones.
         */
        public List<String> fansFaceUrlList = new ArrayList<>();
        public List<String> tagList = new ArrayList<>();
        public String notice;
        public String broadTitle;
        public boolean isSign;
        public boolean videoAnchor;
        public String videoLabel;
        public int videoPrice;
        public String videoSkill;
        public int chatStatus;

        public AnchorEntity() {
        }

        protected AnchorEntity(Parcel in) {
            this.anchorId = in.readInt();
            this.nickName = in.readString();
            this.faceUrl = in.readString();
            this.faceUrl600 = in.readString();
            this.al = in.readInt();
            this.fansNum = in.readInt();
            this.attrNum = in.readInt();
            this.psNum = in.readInt();
            this.nextShow = in.readLong();
            this.checkNum = in.readInt();
            this.coverUrl = in.readString();
            this.birthday = in.readString();
            this.city = in.readInt();
            this.roomId = in.readInt();
            this.link = in.readString();
            this.firstPlayTimeStr = in.readString();
            this.signature = in.readString();
            this.relation = in.readInt();
            this.age = in.readInt();
            this.show = in.readInt();
            this.gender = in.readInt();
            this.phone = in.readString();
            this.type = in.readInt();
            this.fanBlack = in.readInt();
            // This boolean and the other four in this class use the same 1/0 byte encoding as
            // AnchorInfo.prompt.
            this.genderSetFlag = in.readByte() != 0;
            this.userType = in.readInt();
            this.isMPAccount = in.readByte() != 0;
            this.circleBarUrl = in.readString();
            this.isSuperManager = in.readByte() != 0;
            this.ul = in.readInt();
            // readStringList fills the list made by the field initializer so it holds exactly the
            // strings written. For example, a written list of two face URLs comes back as a list
            // of size two.
            in.readStringList(fansFaceUrlList);
            in.readStringList(tagList);
            this.notice = in.readString();
            this.broadTitle = in.readString();
            this.isSign = in.readByte() != 0;
            this.videoAnchor = in.readByte() != 0;
            this.videoLabel = in.readString();
            this.videoPrice = in.readInt();
            this.videoSkill = in.readString();
            this.chatStatus = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order defines the layout the Parcel constructor reads back. A long such as
            // nextShow takes eight bytes and must be read with readLong, not readInt.
            dest.writeInt(this.anchorId);
            dest.writeString(this.nickName);
            dest.writeString(this.faceUrl);
            dest.writeString(this.faceUrl600);
            dest.writeInt(this.al);
            dest.writeInt(this.fansNum);
            dest.writeInt(this.attrNum);
            dest.writeInt(this.psNum);
            dest.writeLong(this.nextShow);
            dest.writeInt(this.checkNum);
            dest.writeString(this.coverUrl);
            dest.writeString(this.birthday);
            dest.writeInt(this.city);
            dest.writeInt(this.roomId);
            dest.writeString(this.link);
            dest.writeString(this.firstPlayTimeStr);
            dest.writeString(this.signature);
            dest.writeInt(this.relation);
            dest.writeInt(this.age);
            dest.writeInt(this.show);
            dest.writeInt(this.gender);
            dest.writeString(this.phone);
            dest.writeInt(this.type);
            dest.writeInt(this.fanBlack);
            dest.writeByte(this.genderSetFlag ? (byte) 1 : (byte) 0);
            dest.writeInt(this.userType);
            dest.writeByte(this.isMPAccount ? (byte) 1 : (byte) 0);
            dest.writeString(this.circleBarUrl);
            dest.writeByte(this.isSuperManager ? (byte) 1 : (byte) 0);
            dest.writeInt(this.ul);
            dest.writeStringList(this.fansFaceUrlList);
            dest.writeStringList(this.tagList);
            dest.writeString(this.notice);
            dest.writeString(this.broadTitle);
            dest.writeByte(this.isSign ? (byte) 1 : (byte) 0);
            dest.writeByte(this.videoAnchor ? (byte) 1 : (byte) 0);
            dest.writeString(this.videoLabel);
            dest.writeInt(this.videoPrice);
            dest.writeString(this.videoSkill);
            dest.writeInt(this.chatStatus);
        }

        /**
         * Lets readParcelable in AnchorInfo, and other Parcel readers, recreate entities. newArray
         * returns an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<AnchorEntity> CREATOR = new Parcelable.Creator<AnchorEntity>() {
            public AnchorEntity createFromParcel(Parcel source) {
                return new AnchorEntity(source);
            }

            public AnchorEntity[] newArray(int size) {
                return new AnchorEntity[size];
            }
        };
    }
}
