/*
 * Bundles six optional parts as nested classes: screen, gift, roomUser, user, room and anchor.
 * Each part is Parcelable and also Serializable. RoomInfo.writeToParcel writes the six parts in a
 * fixed order through writeParcelable, and the Parcel constructor reads them back in that order,
 * using each class's loader. Each describeContents, writeToParcel, createFromParcel and newArray
 * first asks AndroidInstantRuntime.support whether $ipChange handles its key. If it does, the call
 * is forwarded through ipc$dispatch with the receiver and the arguments, and that result is
 * returned. Otherwise the local body runs. Within each nested class, the write and read sequences
 * must list the same fields with the same types in the same order.
 */
package com.youku.laifeng.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomInfo implements Parcelable, Serializable {
    /**
     * Static and transient, so every RoomInfo shares this one reference and Java serialization
     * leaves it out. The dispatch checks below read it on each call.
     */
    private static transient IpChange $ipChange;

    public ScreenEntity screen;

    public GiftEntity gift;

    public RoomUserEntity roomUser;

    public UserEntity user;

    public RoomEntity room;

    public AnchorEntity anchor;
    /**
     * Parcels its four counters as int, long, long, int, in declaration order.
     */
    public static class ScreenEntity implements Parcelable, Serializable{
        private static transient IpChange $ipChange;

        public int giftNum;
        public long id;
        public long hot;
        public int onlineNum;

        public ScreenEntity(){

        }
        @Override
        public int describeContents() {
            // Returns 0 unless the dispatch hook handles the call, in which case the hook's
            // Integer result is unboxed and returned.
            return AndroidInstantRuntime.support($ipChange, "6169") ? ((Integer) $ipChange.ipc$dispatch("6169", new Object[]{this})).intValue() : 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // When the hook handles this key, it receives this, dest and the boxed flags. The
            // early return then skips every local write below.
            if (AndroidInstantRuntime.support($ipChange, "6170")) {
                $ipChange.ipc$dispatch("6170", new Object[]{this, dest, Integer.valueOf(flags)});
                return;
            }
            // The Parcel constructor must read giftNum, id, hot and onlineNum in exactly this
            // order and width.
            dest.writeInt(this.giftNum);
            dest.writeLong(this.id);
            dest.writeLong(this.hot);
            dest.writeInt(this.onlineNum);
        }

        /**
         * Mirrors writeToParcel. All six parts share one Parcel inside RoomInfo, so reading a long
         * where an int was written would misalign this part and every part after it.
         */
        protected ScreenEntity(Parcel in) {
            this.giftNum = in.readInt();
            this.id = in.readLong();
            this.hot = in.readLong();
            this.onlineNum = in.readInt();
        }

        /**
         * RoomInfo's readParcelable reaches this static CREATOR through the class name that
         * writeParcelable recorded.
         */
        public static final Creator<ScreenEntity> CREATOR = new Creator<ScreenEntity>() {
            // This anonymous class has its own $ipChange instance field, separate from the static
            // one in ScreenEntity, and its two methods check this field.
            private transient IpChange $ipChange;

            public ScreenEntity createFromParcel(Parcel source) {
                if (AndroidInstantRuntime.support($ipChange, "6783")) {
                    return (ScreenEntity) $ipChange.ipc$dispatch("6783", new Object[]{this, source});
                }
                // Without a hook the local path runs, and the protected Parcel constructor reads
                // the four counters.
                return new ScreenEntity(source);
            }

            public ScreenEntity[] newArray(int size) {
                // The fallback returns a plain array of the requested size, with every slot null.
                return AndroidInstantRuntime.support($ipChange, "6785") ? (ScreenEntity[]) $ipChange.ipc$dispatch("6785", new Object[]{this, Integer.valueOf(size)}) : new ScreenEntity[size];
            }
        };
    }

    /**
     * Holds a single int, num. It is written and read alone, so its parcel form is four bytes of
     * payload.
     */
    public static class GiftEntity implements Parcelable, Serializable{
        private static transient IpChange $ipChange;

        public int num;

        public GiftEntity(){

        }
        @Override
        public int describeContents() {
            // Same dispatch pattern as the other parts. Without a hook it returns 0, meaning no
            // special contents such as file descriptors.
            return AndroidInstantRuntime.support($ipChange, "6714") ? ((Integer) $ipChange.ipc$dispatch("6714", new Object[]{this})).intValue() : 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (AndroidInstantRuntime.support($ipChange, "6716")) {
                $ipChange.ipc$dispatch("6716", new Object[]{this, dest, Integer.valueOf(flags)});
                return;
            }
            // num is the only field, so writing and reading stay aligned as long as both sides
            // keep it an int.
            dest.writeInt(this.num);
        }

        /**
         * Reads the single int that writeToParcel wrote.
         */
        protected GiftEntity(Parcel in) {
            this.num = in.readInt();
        }

        public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
            private transient IpChange $ipChange;

            public GiftEntity createFromParcel(Parcel source) {
                if (AndroidInstantRuntime.support($ipChange, "6610")) {
                    return (GiftEntity) $ipChange.ipc$dispatch("6610", new Object[]{this, source});
                }
                // Builds the part from the parcel when no hook handles the key.
                return new GiftEntity(source);
            }

            public GiftEntity[] newArray(int size) {
                // Without a hook this returns a plain array of nulls of the given size.
                return AndroidInstantRuntime.support($ipChange, "6620") ? (GiftEntity[]) $ipChange.ipc$dispatch("6620", new Object[]{this, Integer.valueOf(size)}) : new GiftEntity[size];
            }
        };
    }

    /**
     * Each boolean goes out as one byte, 1 for true and 0 for false. Any nonzero byte reads back
     * as true.
     */
    public static class RoomUserEntity implements Parcelable, Serializable{
        private static transient IpChange $ipChange;

        public String roomKickOutMsg;
        public boolean roomKickOut;
        public int type;
        public boolean roomBanSpeak;
        public boolean fwOpen;
        public boolean isShow;

        public RoomUserEntity(){

        }
        @Override
        public int describeContents() {
            return AndroidInstantRuntime.support($ipChange, "6757") ? ((Integer) $ipChange.ipc$dispatch("6757", new Object[]{this})).intValue() : 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (AndroidInstantRuntime.support($ipChange, "6760")) {
                $ipChange.ipc$dispatch("6760", new Object[]{this, dest, Integer.valueOf(flags)});
                return;
            }
            // The order is the kick-out message, the kick-out flag, type, then three flag bytes.
            // The constructor below follows it field for field.
            dest.writeString(this.roomKickOutMsg);
            dest.writeByte(this.roomKickOut ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
            dest.writeByte(this.roomBanSpeak ? (byte) 1 : (byte) 0);
            dest.writeByte(this.fwOpen ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        }

        /**
         * A null roomKickOutMsg survives the round trip, because readString returns null for a
         * string written as null.
         */
        protected RoomUserEntity(Parcel in) {
            this.roomKickOutMsg = in.readString();
            this.roomKickOut = in.readByte() != 0;
            this.type = in.readInt();
            this.roomBanSpeak = in.readByte() != 0;
            this.fwOpen = in.readByte() != 0;
            this.isShow = in.readByte() != 0;
        }

        public static final Creator<RoomUserEntity> CREATOR = new Creator<RoomUserEntity>() {
            private transient IpChange $ipChange;

            public RoomUserEntity createFromParcel(Parcel source) {
                if (AndroidInstantRuntime.support($ipChange, "6421")) {
                    return (RoomUserEntity) $ipChange.ipc$dispatch("6421", new Object[]{this, source});
                }
                // The local path runs only when the hook does not claim the key.
                return new RoomUserEntity(source);
            }

            public RoomUserEntity[] newArray(int size) {
                return AndroidInstantRuntime.support($ipChange, "6423") ? (RoomUserEntity[]) $ipChange.ipc$dispatch("6423", new Object[]{this, Integer.valueOf(size)}) : new RoomUserEntity[size];
            }
        };
    }

    /**
     * Carries the user fields. Strings, ints, longs and booleans are interleaved in a fixed wire
     * order that does not follow the declaration order in one place, shown below.
     */
    public static class UserEntity implements Parcelable, Serializable{
        private static transient IpChange $ipChange;

        public String birthday;
        public boolean banSpeak;
        public long hasExp;
        public int rights;
        public String posterUrl;
        public int newFeeds;
        public boolean isAnchor;
        public int city;
        public long id;
        public long needExp;
        public int anchorLevel;
        public String faceUrl;
        public long coins;
        public String nickName;
        public int roles;
        public boolean pended;
        public boolean logined;
        public int gender;
        public boolean attention;
        public boolean kickOut;
        public int goldLevel;
        public int activeLevel;

        // 贵族等级
        public int guizuLevel;

        public UserEntity(){
        }
        @Override
        public int describeContents() {
            return AndroidInstantRuntime.support($ipChange, "6173") ? ((Integer) $ipChange.ipc$dispatch("6173", new Object[]{this})).intValue() : 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (AndroidInstantRuntime.support($ipChange, "6174")) {
                $ipChange.ipc$dispatch("6174", new Object[]{this, dest, Integer.valueOf(flags)});
                return;
            }
            // The read side must consume birthday, banSpeak, hasExp and so on with the same
            // widths: a long for hasExp, needExp and coins, and an int for rights, city and the
            // levels.
            dest.writeString(this.birthday);
            dest.writeByte(this.banSpeak ? (byte) 1 : (byte) 0);
            dest.writeLong(this.hasExp);
            dest.writeInt(this.rights);
            dest.writeString(this.posterUrl);
            dest.writeInt(this.newFeeds);
            dest.writeByte(this.isAnchor ? (byte) 1 : (byte) 0);
            dest.writeInt(this.city);
            dest.writeLong(this.id);
            dest.writeLong(this.needExp);
            dest.writeInt(this.anchorLevel);
            dest.writeString(this.faceUrl);
            dest.writeLong(this.coins);
            dest.writeString(this.nickName);
            dest.writeInt(this.roles);
            dest.writeByte(this.pended ? (byte) 1 : (byte) 0);
            dest.writeByte(this.logined ? (byte) 1 : (byte) 0);
            dest.writeInt(this.gender);
            dest.writeByte(this.attention ? (byte) 1 : (byte) 0);
            // guizuLevel is written between attention and kickOut, not after activeLevel where it
            // is declared. The constructor reads it at the same spot, so moving it on only one
            // side would swap values.
            dest.writeInt(this.guizuLevel);
            dest.writeByte(this.kickOut ? (byte) 1 : (byte) 0);
            dest.writeInt(this.goldLevel);
            dest.writeInt(this.activeLevel);
        }

        /**
         * Mirrors writeToParcel exactly, including guizuLevel between attention and kickOut.
         */
        protected UserEntity(Parcel in) {
            this.birthday = in.readString();
            this.banSpeak = in.readByte() != 0;
            this.hasExp = in.readLong();
            this.rights = in.readInt();
            this.posterUrl = in.readString();
            this.newFeeds = in.readInt();
            this.isAnchor = in.readByte() != 0;
            this.city = in.readInt();
            this.id = in.readLong();
            this.needExp = in.readLong();
            this.anchorLevel = in.readInt();
            this.faceUrl = in.readString();
            this.coins = in.readLong();
            this.nickName = in.readString();
            this.roles = in.readInt();
            this.pended = in.readByte() != 0;
            this.logined = in.readByte() != 0;
            this.gender = in.readInt();
            this.attention = in.readByte() != 0;
            this.guizuLevel = in.readInt();
            this.kickOut = in.readByte() != 0;
            this.goldLevel = in.readInt();
            this.activeLevel = in.readInt();
        }

        public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
            private transient IpChange $ipChange;

            public UserEntity createFromParcel(Parcel source) {
                if (AndroidInstantRuntime.support($ipChange, "6668")) {
                    return (UserEntity) $ipChange.ipc$dispatch("6668", new Object[]{this, source});
                }
                // Without a hook the Parcel constructor runs.
                return new UserEntity(source);
            }

            public UserEntity[] newArray(int size) {
                return AndroidInstantRuntime.support($ipChange, "6680") ? (UserEntity[]) $ipChange.ipc$dispatch("6680", new Object[]{this, Integer.valueOf(size)}) : new UserEntity[size];
            }
        };
    }

    /**
     * Carries the room fields, including a list of arbitrary objects that goes through Parcel's
     * generic list handling.
     */
    public static class RoomEntity implements Parcelable, Serializable{
        private static transient IpChange $ipChange;

        public long id;
        public String token;
        public boolean sendGift;
        public String theme;
        public long showId;
        public long pendPrice;
        public String im;
        public int type;
        public String notice;
        public String gate;
        /**
         * Typed as List<Object>, so the compiler does not restrict what is put in it. Parceling
         * still needs each element to be a type Parcel can write.
         */
        public List<Object> rollMsg;
        public int lhType;
        public boolean ucShow;
        public boolean hotShow;
        public boolean fansRankShow;
        public boolean anchorRankShow;
        public int showOrder;

        public RoomEntity(){

        }

        @Override
        public int describeContents() {
            return AndroidInstantRuntime.support($ipChange, "6270") ? ((Integer) $ipChange.ipc$dispatch("6270", new Object[]{this})).intValue() : 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (AndroidInstantRuntime.support($ipChange, "6274")) {
                $ipChange.ipc$dispatch("6274", new Object[]{this, dest, Integer.valueOf(flags)});
                return;
            }
            dest.writeLong(this.id);
            dest.writeString(this.token);
            dest.writeByte(this.sendGift ? (byte) 1 : (byte) 0);
            dest.writeString(this.theme);
            dest.writeLong(this.showId);
            dest.writeLong(this.pendPrice);
            dest.writeString(this.im);
            dest.writeInt(this.type);
            dest.writeString(this.notice);
            dest.writeString(this.gate);
            // writeList sends each element through Parcel's generic value writer and writes a
            // negative length for a null list.
            dest.writeList(this.rollMsg);
            dest.writeInt(this.lhType);
            dest.writeByte(this.ucShow ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hotShow ? (byte) 1 : (byte) 0);
            dest.writeByte(this.fansRankShow ? (byte) 1 : (byte) 0);
            dest.writeByte(this.anchorRankShow ? (byte) 1 : (byte) 0);
            dest.writeInt(this.showOrder);
        }

        protected RoomEntity(Parcel in) {
            this.id = in.readLong();
            this.token = in.readString();
            this.sendGift = in.readByte() != 0;
            this.theme = in.readString();
            this.showId = in.readLong();
            this.pendPrice = in.readLong();
            this.im = in.readString();
            this.type = in.readInt();
            this.notice = in.readString();
            this.gate = in.readString();
            // readList fills this freshly made list, so a rollMsg that was null when written
            // arrives as an empty list. Elements are resolved with the loader of Object.
            this.rollMsg = new ArrayList<Object>();
            in.readList(this.rollMsg, Object.class.getClassLoader());
            // The reads after the list must keep the order lhType, then four flag bytes, then
            // showOrder.
            this.lhType = in.readInt();
            this.ucShow = in.readByte() != 0;
            this.hotShow = in.readByte() != 0;
            this.fansRankShow = in.readByte() != 0;
            this.anchorRankShow = in.readByte() != 0;
            this.showOrder = in.readInt();
        }

        public static final Creator<RoomEntity> CREATOR = new Creator<RoomEntity>() {
            private transient IpChange $ipChange;

            public RoomEntity createFromParcel(Parcel source) {
                if (AndroidInstantRuntime.support($ipChange, "6701")) {
                    return (RoomEntity) $ipChange.ipc$dispatch("6701", new Object[]{this, source});
                }
                // The local fallback constructs the part from the parcel.
                return new RoomEntity(source);
            }

            public RoomEntity[] newArray(int size) {
                return AndroidInstantRuntime.support($ipChange, "6703") ? (RoomEntity[]) $ipChange.ipc$dispatch("6703", new Object[]{this, Integer.valueOf(size)}) : new RoomEntity[size];
            }
        };
    }

    /**
     * Carries the anchor fields, ending with an int array, the only array-typed field among the
     * parts.
     */
    public static class AnchorEntity implements Parcelable, Serializable{
        private static transient IpChange $ipChange;

        public String nextShow;
        public String birthday;
        public long star;
        public long needBeans;
        public long hadBeans;
        public int fansNum;
        public String posterUrl;
        public long screenTime;
        public int city;
        public long id;
        public String wx;
        public long time;
        public String faceUrl;
        public int level;
        public String nickName;
        public boolean hasLive;
        public int age;
        public boolean showing;
        public int gender;
        public int giftNum;
        public int guizuLevel;
        public String qq;
        /**
         * Parceled with writeIntArray and createIntArray, which keep both the length and a null
         * value.
         */
        public int[] medals;

        public AnchorEntity(){

        }


        @Override
        public int describeContents() {
            return AndroidInstantRuntime.support($ipChange, "6231") ? ((Integer) $ipChange.ipc$dispatch("6231", new Object[]{this})).intValue() : 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (AndroidInstantRuntime.support($ipChange, "6234")) {
                $ipChange.ipc$dispatch("6234", new Object[]{this, dest, Integer.valueOf(flags)});
                return;
            }
            // The order must match the constructor: strings and longs first, then the flags and
            // levels, with qq and medals last.
            dest.writeString(this.nextShow);
            dest.writeString(this.birthday);
            dest.writeLong(this.star);
            dest.writeLong(this.needBeans);
            dest.writeLong(this.hadBeans);
            dest.writeInt(this.fansNum);
            dest.writeString(this.posterUrl);
            dest.writeLong(this.screenTime);
            dest.writeInt(this.city);
            dest.writeLong(this.id);
            dest.writeString(this.wx);
            dest.writeLong(this.time);
            dest.writeString(this.faceUrl);
            dest.writeInt(this.level);
            dest.writeString(this.nickName);
            dest.writeByte(this.hasLive ? (byte) 1 : (byte) 0);
            dest.writeInt(this.age);
            dest.writeByte(this.showing ? (byte) 1 : (byte) 0);
            dest.writeInt(this.gender);
            dest.writeInt(this.giftNum);
            dest.writeInt(this.guizuLevel);
            dest.writeString(this.qq);
            // writeIntArray writes the length and then each value, or a negative length when
            // medals is null.
            dest.writeIntArray(this.medals);
        }

        protected AnchorEntity(Parcel in) {
            this.nextShow = in.readString();
            this.birthday = in.readString();
            this.star = in.readLong();
            this.needBeans = in.readLong();
            this.hadBeans = in.readLong();
            this.fansNum = in.readInt();
            this.posterUrl = in.readString();
            this.screenTime = in.readLong();
            this.city = in.readInt();
            this.id = in.readLong();
            this.wx = in.readString();
            this.time = in.readLong();
            this.faceUrl = in.readString();
            this.level = in.readInt();
            this.nickName = in.readString();
            this.hasLive = in.readByte() != 0;
            this.age = in.readInt();
            this.showing = in.readByte() != 0;
            this.gender = in.readInt();
            this.giftNum = in.readInt();
            this.guizuLevel = in.readInt();
            this.qq = in.readString();
            // createIntArray allocates a new array of the written length and returns null when
            // null was written. For example, {3, 7} comes back as a new two-element array.
            this.medals = in.createIntArray();
        }

        public static final Creator<AnchorEntity> CREATOR = new Creator<AnchorEntity>() {
            private transient IpChange $ipChange;

            public AnchorEntity createFromParcel(Parcel source) {
                if (AndroidInstantRuntime.support($ipChange, "6308")) {
                    return (AnchorEntity) $ipChange.ipc$dispatch("6308", new Object[]{this, source});
                }
                // Without a hook the Parcel constructor runs.
                return new AnchorEntity(source);
            }

            public AnchorEntity[] newArray(int size) {
                return AndroidInstantRuntime.support($ipChange, "6311") ? (AnchorEntity[]) $ipChange.ipc$dispatch("6311", new Object[]{this, Integer.valueOf(size)}) : new AnchorEntity[size];
            }
        };
    }

    /**
     * Leaves all six parts null until the caller sets them.
     */
    public RoomInfo(){
    }
    @Override
    public int describeContents() {
        // Without a hook it returns 0, the same as the nested parts.
        return AndroidInstantRuntime.support($ipChange, "6429") ? ((Integer) $ipChange.ipc$dispatch("6429", new Object[]{this})).intValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the hook handles this key, none of the six parts is written.
        if (AndroidInstantRuntime.support($ipChange, "6430")) {
            $ipChange.ipc$dispatch("6430", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // The flag is passed to each nested
        // writeToParcel, which ignores flags. A null entity is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.screen, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.gift, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.roomUser, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.user, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.room, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // anchor is written last. A new part must be appended here and read at the same position
        // in the Parcel constructor.
        dest.writeParcelable(this.anchor, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    protected RoomInfo(Parcel in) {
        // The order matches writeToParcel: screen, gift, roomUser, user, room, anchor. Each read
        // passes the expected class's loader so that Parcel can resolve the class name that was
        // written and find its CREATOR.
        this.screen = in.readParcelable(ScreenEntity.class.getClassLoader());
        this.gift = in.readParcelable(GiftEntity.class.getClassLoader());
        this.roomUser = in.readParcelable(RoomUserEntity.class.getClassLoader());
        this.user = in.readParcelable(UserEntity.class.getClassLoader());
        this.room = in.readParcelable(RoomEntity.class.getClassLoader());
        this.anchor = in.readParcelable(AnchorEntity.class.getClassLoader());
    }

    /**
     * The entry point Android uses to rebuild a RoomInfo, for example when it is passed in an
     * Intent or a Bundle.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        private transient IpChange $ipChange;

        public RoomInfo createFromParcel(Parcel source) {
            if (AndroidInstantRuntime.support($ipChange, "6334")) {
                return (RoomInfo) $ipChange.ipc$dispatch("6334", new Object[]{this, source});
            }
            // The local path delegates to the Parcel constructor, which reads the six parts in
            // order.
            return new RoomInfo(source);
        }

        public RoomInfo[] newArray(int size) {
            // The fallback returns a plain array of nulls of the requested size.
            return AndroidInstantRuntime.support($ipChange, "6335") ? (RoomInfo[]) $ipChange.ipc$dispatch("6335", new Object[]{this, Integer.valueOf(size)}) : new RoomInfo[size];
        }
    };



}
