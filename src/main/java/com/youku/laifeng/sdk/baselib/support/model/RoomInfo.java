package com.youku.laifeng.sdk.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds six optional sections, each sent as a nested Parcelable. Any section may be null, and a
 * null section reads back as null.
 */
public class RoomInfo implements Parcelable {
    /**
     * When this field is non-null, each guarded method in RoomInfo passes the call to ipc$dispatch
     * and skips its own body. Each nested class and each CREATOR declares its own field of this
     * name, so setting one does not reroute the others.
     */
    public static transient volatile IpChange $ipChange;
    public ScreenEntity screen;
    public GiftEntity gift;
    public RoomUserEntity roomUser;
    public UserEntity user;
    public RoomEntity room;
    public AnchorEntity anchor;

    /**
     * The parcel layout is int, long, long, int, which is 4 + 8 + 8 + 4 = 24 bytes. Parcel data
     * carries no field names, so the reads here and the writes in writeToParcel must keep the same
     * order and types.
     */
    public static class ScreenEntity implements Parcelable {
        public static transient volatile IpChange $ipChange;

        public int giftNum;
        public long id;
        public long hot;
        public int onlineNum;

        /**
         * Reads are positional. Reading id as an int would leave 4 bytes unread and shift hot and
         * onlineNum.
         */
        public ScreenEntity(Parcel in) {
            giftNum = in.readInt();
            id = in.readLong();
            hot = in.readLong();
            onlineNum = in.readInt();
        }

        public static final Creator<ScreenEntity> CREATOR = new Creator<ScreenEntity>() {

            // This field is separate from ScreenEntity.$ipChange. Only this one decides whether
            // the creator methods dispatch.
            public static transient volatile IpChange $ipChange;
            @Override
            public ScreenEntity createFromParcel(Parcel source) {
                // The volatile field is copied to a local so the null check and the call see the
                // same value even if the field changes in between.
                IpChange ipChange = $ipChange;
                // The dispatch string is the method name plus its JVM descriptor. The argument
                // array holds the receiver, here the creator rather than an entity, followed by
                // the parameters.
                return (ipChange != null && ipChange instanceof IpChange)?(ScreenEntity) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$ScreenEntity;", new Object[]{this,source}):new ScreenEntity(source);
            }
            @Override
            public ScreenEntity[] newArray(int size) {
                IpChange ipChange = $ipChange;
                // Both paths return an array whose entries are all null. size is boxed because the
                // argument array holds objects only.
                return (ipChange != null && ipChange instanceof IpChange)?(ScreenEntity[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$ScreenEntity;", new Object[]{this,new Integer(size)}):new ScreenEntity[size];
            }

        };
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            // 0 means no file descriptors are marshalled, since every field is a plain value.
            return (ipChange != null && ipChange instanceof IpChange)?((Number)ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue():0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange){
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this,dest,new Integer(flags)});
            }else{
                // These writes must follow the constructor's reads one for one.
                dest.writeInt(giftNum);
                dest.writeLong(id);
                dest.writeLong(hot);
                dest.writeInt(onlineNum);
            }

        }

        /**
         * Every field stays 0 until set, and writeToParcel sends those zeros as they are.
         */
        public ScreenEntity() {
        }
    }

    /**
     * The parcel layout is a single int of 4 bytes.
     */
    public static class GiftEntity  implements Parcelable {
        public static transient volatile IpChange $ipChange;

        public int num;

        public GiftEntity(Parcel in) {
            // This must stay the only read while writeToParcel writes only num.
            num = in.readInt();
        }

        public static final Creator<GiftEntity>CREATOR=new Creator<GiftEntity>() {
            public static transient volatile IpChange $ipChange;
            /**
             * Creates a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
             *
             * @param source The Parcel to read the object's data from.
             *
             * @return Returns a new instance of the Parcelable class.
             */
            @Override
            public GiftEntity createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange)?((GiftEntity)ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$GiftEntity;",new Object[]{this,source})):new GiftEntity(source);
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             *
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            @Override
            public GiftEntity[] newArray(int size) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange)?(GiftEntity[])ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$GiftEntity;",new Object[]{this,size}):new GiftEntity[size];
            }
        };
        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation.
         *
         * @return a bitmask indicating the set of special object types marshalled
         * by the Parcelable.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            return (ipChange != null && ipChange instanceof IpChange)?((Number)ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue():0;
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange){
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V",new Object[]{this,dest,flags});
            }else{
                // flags is not used here, so PARCELABLE_WRITE_RETURN_VALUE changes nothing in the
                // output.
                dest.writeInt(this.num);
            }
        }

        public GiftEntity() {
        }
    }

    /**
     * Booleans go over the parcel as one byte each, 1 for true and 0 for false. The order is
     * string, byte, int, byte, byte, byte.
     */
    public static class RoomUserEntity  implements Parcelable {
        public static transient volatile IpChange $ipChange;

        public String roomKickOutMsg;
        public boolean roomKickOut;
        public int type;
        public boolean roomBanSpeak;
        public boolean fwOpen;
        public boolean isShow;

        public RoomUserEntity(Parcel in) {
            // A null roomKickOutMsg is written as a null string and reads back as null, not as an
            // empty string.
            roomKickOutMsg = in.readString();
            // Any nonzero byte decodes as true, so only 0 gives false.
            roomKickOut = in.readByte() != 0;
            type = in.readInt();
            roomBanSpeak = in.readByte() != 0;
            fwOpen = in.readByte() != 0;
            isShow = in.readByte() != 0;
        }

        public static final Creator<RoomUserEntity>CREATOR=new Creator<RoomUserEntity>() {
            public static transient volatile IpChange $ipChange;
            /**
             * Creates a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
             *
             * @param source The Parcel to read the object's data from.
             *
             * @return Returns a new instance of the Parcelable class.
             */
            @Override
            public RoomUserEntity createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange)?((RoomUserEntity)ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$RoomUserEntity;",new Object[]{this,source})):new RoomUserEntity(source);
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             *
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            @Override
            public RoomUserEntity[] newArray(int size) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange)?(RoomUserEntity[])ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$RoomUserEntity;",new Object[]{this,size}):new RoomUserEntity[size];
            }
        };
        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation.
         *
         * @return a bitmask indicating the set of special object types marshalled
         * by the Parcelable.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            return (ipChange != null && ipChange instanceof IpChange)?((Number)ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue():0;
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange){
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V",new Object[]{this,dest,flags});
            }else{
                // Each write pairs with the read at the same position in the Parcel constructor. A
                // new field must be added at the same position on both sides.
                dest.writeString(roomKickOutMsg);
                dest.writeByte((byte) (roomKickOut ? 1 : 0));
                dest.writeInt(type);
                dest.writeByte((byte) (roomBanSpeak ? 1 : 0));
                dest.writeByte((byte) (fwOpen ? 1 : 0));
                dest.writeByte((byte) (isShow ? 1 : 0));
            }
        }

        /**
         * roomKickOutMsg starts null and the booleans start false until assigned.
         */
        public RoomUserEntity() {
        }
    }

    /**
     * The sequence of 23 fields is fixed. Strings, bytes, ints and longs are interleaved, so a
     * type or order change on one side misreads every later field.
     */
    public static class UserEntity  implements Parcelable {
        public static transient volatile IpChange $ipChange;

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
        public int guizuLevel;
        public boolean kickOut;
        public int goldLevel;
        public int activeLevel;

        /**
         * Reading hasExp with readInt would consume only 4 of its 8 bytes. Every field from rights
         * on would then be misread.
         */
        public UserEntity(Parcel in) {
            // A null birthday, posterUrl, faceUrl or nickName round-trips as null.
            birthday = in.readString();
            banSpeak = in.readByte() != 0;
            hasExp = in.readLong();
            rights = in.readInt();
            posterUrl = in.readString();
            newFeeds = in.readInt();
            isAnchor = in.readByte() != 0;
            city = in.readInt();
            id = in.readLong();
            needExp = in.readLong();
            anchorLevel = in.readInt();
            faceUrl = in.readString();
            coins = in.readLong();
            nickName = in.readString();
            roles = in.readInt();
            pended = in.readByte() != 0;
            logined = in.readByte() != 0;
            gender = in.readInt();
            attention = in.readByte() != 0;
            guizuLevel = in.readInt();
            kickOut = in.readByte() != 0;
            goldLevel = in.readInt();
            activeLevel = in.readInt();
        }

        public static final Creator<UserEntity>CREATOR=new Creator<UserEntity>() {
            public static transient volatile IpChange $ipChange;
            /**
             * Creates a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
             *
             * @param source The Parcel to read the object's data from.
             *
             * @return Returns a new instance of the Parcelable class.
             */
            @Override
            public UserEntity createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange)?(UserEntity)ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$UserEntity;",new Object[]{this,source}):new UserEntity(source);
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             *
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            @Override
            public UserEntity[] newArray(int size) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange)?(UserEntity[])ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$UserEntity;",new Object[]{this,size}):new UserEntity[size];
            }
        };
        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation.
         *
         * @return a bitmask indicating the set of special object types marshalled
         * by the Parcelable.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            return (ipChange != null && ipChange instanceof IpChange)?((Number)ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue():0;
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The dispatch gets this, dest and flags in that order, the same as the parameter
            // list.
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange){
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V",new Object[]{this,dest,flags});
            }else{
                // Must mirror the Parcel constructor field by field, including long versus int for
                // hasExp, id, needExp and coins.
                dest.writeString(birthday);
                dest.writeByte((byte) (banSpeak ? 1 : 0));
                dest.writeLong(hasExp);
                dest.writeInt(rights);
                dest.writeString(posterUrl);
                dest.writeInt(newFeeds);
                dest.writeByte((byte) (isAnchor ? 1 : 0));
                dest.writeInt(city);
                dest.writeLong(id);
                dest.writeLong(needExp);
                dest.writeInt(anchorLevel);
                dest.writeString(faceUrl);
                dest.writeLong(coins);
                dest.writeString(nickName);
                dest.writeInt(roles);
                dest.writeByte((byte) (pended ? 1 : 0));
                dest.writeByte((byte) (logined ? 1 : 0));
                dest.writeInt(gender);
                dest.writeByte((byte) (attention ? 1 : 0));
                dest.writeInt(guizuLevel);
                dest.writeByte((byte) (kickOut ? 1 : 0));
                dest.writeInt(goldLevel);
                dest.writeInt(activeLevel);
            }
        }

        /**
         * The strings stay null and the numbers 0, and writeToParcel accepts that state.
         */
        public UserEntity() {
        }
    }

    /**
     * rollMsg is the only field of variable length. Everything after it depends on the list being
     * read back whole.
     */
    public static class RoomEntity  implements Parcelable {
        public static transient volatile IpChange $ipChange;

        public int id;
        public String token;
        public boolean sendGift;
        public String theme;
        public int showId;
        public int pendPrice;
        public String im;
        public int type;
        public String notice;
        public String gate;
        public List<Object> rollMsg;
        public int lhType;
        public boolean ucShow;
        public boolean hotShow;
        public boolean fansRankShow;
        public boolean anchorRankShow;
        public int showOrder;

        public RoomEntity(Parcel in) {
            id = in.readInt();
            token = in.readString();
            sendGift = in.readByte() != 0;
            theme = in.readString();
            showId = in.readInt();
            pendPrice = in.readInt();
            im = in.readString();
            type = in.readInt();
            notice = in.readString();
            gate = in.readString();
            // readList adds into an existing list rather than returning one, so a new list is
            // created first. A null rollMsg is written as length -1 and comes back as an empty
            // list, not null.
            rollMsg =  new ArrayList<>();
            // Each element is rebuilt from the type tag writeList recorded. The loader given is
            // used only for elements whose class must be looked up by name.
            in.readList(rollMsg, Object.class.getClassLoader());
            lhType = in.readInt();
            ucShow = in.readByte() != 0;
            hotShow = in.readByte() != 0;
            fansRankShow = in.readByte() != 0;
            anchorRankShow = in.readByte() != 0;
            showOrder = in.readInt();
        }

        public static final Creator<RoomEntity>CREATOR=new Creator<RoomEntity>() {
            public static transient volatile IpChange $ipChange;
            /**
             * Creates a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
             *
             * @param source The Parcel to read the object's data from.
             *
             * @return Returns a new instance of the Parcelable class.
             */
            @Override
            public RoomEntity createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange)?(RoomEntity)ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$RoomEntity;",new Object[]{this,source}):new RoomEntity(source);
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             *
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            @Override
            public RoomEntity[] newArray(int size) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange)?(RoomEntity[])ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$RoomEntity;",new Object[]{this,size}):new RoomEntity[size];
            }
        };
        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation.
         *
         * @return a bitmask indicating the set of special object types marshalled
         * by the Parcelable.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            return (ipChange != null && ipChange instanceof IpChange)?((Number)ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue():0;
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange){
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V",new Object[]{this,dest,flags});
            }else{
                dest.writeInt(id);
                dest.writeString(token);
                dest.writeByte((byte) (sendGift ? 1 : 0));
                dest.writeString(theme);
                dest.writeInt(showId);
                dest.writeInt(pendPrice);
                dest.writeString(im);
                dest.writeInt(type);
                dest.writeString(notice);
                dest.writeString(gate);
                // writeList throws at run time if an element is of a type Parcel cannot marshal,
                // so rollMsg may hold only such values.
                dest.writeList(rollMsg);
                dest.writeInt(lhType);
                dest.writeByte((byte) (ucShow ? 1 : 0));
                dest.writeByte((byte) (hotShow ? 1 : 0));
                dest.writeByte((byte) (fansRankShow ? 1 : 0));
                dest.writeByte((byte) (anchorRankShow ? 1 : 0));
                dest.writeInt(showOrder);
            }
        }

        /**
         * rollMsg starts null and is written as an empty-list marker.
         */
        public RoomEntity() {
        }
    }

    /**
     * medals is last in the layout. A null array is written as length -1.
     */
    public static class AnchorEntity  implements Parcelable {
        public static transient volatile IpChange $ipChange;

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
        public int[] medals;

        /**
         * Fields are read positionally, so the mix of long and int here must match writeToParcel
         * exactly, for example star, needBeans and hadBeans as longs and fansNum as an int.
         */
        public AnchorEntity(Parcel in) {
            nextShow = in.readString();
            birthday = in.readString();
            star = in.readLong();
            needBeans = in.readLong();
            hadBeans = in.readLong();
            fansNum = in.readInt();
            posterUrl = in.readString();
            screenTime = in.readLong();
            city = in.readInt();
            id = in.readLong();
            wx = in.readString();
            time = in.readLong();
            faceUrl = in.readString();
            level = in.readInt();
            nickName = in.readString();
            hasLive = in.readByte() != 0;
            age = in.readInt();
            showing = in.readByte() != 0;
            gender = in.readInt();
            giftNum = in.readInt();
            guizuLevel = in.readInt();
            qq = in.readString();
            // createIntArray returns null when a null array was written, so medals stays nullable
            // across a round trip. An empty array comes back empty.
            medals = in.createIntArray();
        }

        public static final Creator<AnchorEntity>CREATOR=new Creator<AnchorEntity>() {
            public static transient volatile IpChange $ipChange;
            /**
             * Creates a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
             *
             * @param source The Parcel to read the object's data from.
             *
             * @return Returns a new instance of the Parcelable class.
             */
            @Override
            public AnchorEntity createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange)?(AnchorEntity)ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$AnchorEntity;",new Object[]{this,source}):new AnchorEntity(source);
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             *
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            @Override
            public AnchorEntity[] newArray(int size) {
                IpChange ipChange = $ipChange;
                return (ipChange != null && ipChange instanceof IpChange)?(AnchorEntity[])ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo$AnchorEntity;",new Object[]{this,size}):new AnchorEntity[size];
            }
        };
        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation.
         *
         * @return a bitmask indicating the set of special object types marshalled
         * by the Parcelable.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            return (ipChange != null && ipChange instanceof IpChange)?((Number)ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue():0;
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if(ipChange != null && ipChange instanceof IpChange){
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V",new Object[]{this,dest,flags});
            }else{
                // Must mirror the Parcel constructor field by field. writeIntArray writes the
                // length before the elements, which createIntArray relies on.
                dest.writeString(nextShow);
                dest.writeString(birthday);
                dest.writeLong(star);
                dest.writeLong(needBeans);
                dest.writeLong(hadBeans);
                dest.writeInt(fansNum);
                dest.writeString(posterUrl);
                dest.writeLong(screenTime);
                dest.writeInt(city);
                dest.writeLong(id);
                dest.writeString(wx);
                dest.writeLong(time);
                dest.writeString(faceUrl);
                dest.writeInt(level);
                dest.writeString(nickName);
                dest.writeByte((byte) (hasLive ? 1 : 0));
                dest.writeInt(age);
                dest.writeByte((byte) (showing ? 1 : 0));
                dest.writeInt(gender);
                dest.writeInt(giftNum);
                dest.writeInt(guizuLevel);
                dest.writeString(qq);
                dest.writeIntArray(medals);
            }
        }

        /**
         * medals starts null and is written as a null array.
         */
        public AnchorEntity() {
        }
    }

    /**
     * Also 0 at the top level, because no section writes a file descriptor.
     */
    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        return (ipChange != null && ipChange instanceof IpChange)?((Number)ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue():0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The local copy keeps the check and the dispatch on the same value of the volatile field.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, flags});
        } else {
            // writeParcelable records each section's class name before its fields, and a null
            // section is written as a null marker. The flag is handed to each nested
            // writeToParcel, none of which read it.
            dest.writeParcelable(this.screen, PARCELABLE_WRITE_RETURN_VALUE);
            dest.writeParcelable(this.gift, PARCELABLE_WRITE_RETURN_VALUE);
            dest.writeParcelable(this.roomUser, PARCELABLE_WRITE_RETURN_VALUE);
            dest.writeParcelable(this.user, PARCELABLE_WRITE_RETURN_VALUE);
            dest.writeParcelable(this.room, PARCELABLE_WRITE_RETURN_VALUE);
            dest.writeParcelable(this.anchor, PARCELABLE_WRITE_RETURN_VALUE);
        }
    }

    /**
     * All six sections start null, and writeToParcel writes each as a null marker.
     */
    public RoomInfo() {
    }

    /**
     * Each read uses the loader of its section's class so that the recorded class name resolves.
     * The six reads must follow the order of the six writes, or the wrong section type would be
     * assigned to a field and fail with a ClassCastException.
     */
    public RoomInfo(Parcel in) {
        this.screen = in.readParcelable(ScreenEntity.class.getClassLoader());
        this.gift = in.readParcelable(GiftEntity.class.getClassLoader());
        this.roomUser = in.readParcelable(RoomUserEntity.class.getClassLoader());
        this.user = in.readParcelable(UserEntity.class.getClassLoader());
        this.room = in.readParcelable(RoomEntity.class.getClassLoader());
        this.anchor = in.readParcelable(AnchorEntity.class.getClassLoader());
    }

    /**
     * This top-level creator checks its own $ipChange, which is distinct from RoomInfo.$ipChange.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        public static transient volatile IpChange $ipChange;
        /**
         * Creates a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         *
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            IpChange ipChange = $ipChange;
            // Without dispatch, this defers to the Parcel constructor, which reads the sections in
            // write order.
            return (ipChange != null && ipChange instanceof IpChange)?(RoomInfo)ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo;",new Object[]{this,source}):new RoomInfo(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         *
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public RoomInfo[] newArray(int size) {
            IpChange ipChange = $ipChange;
            return (ipChange != null && ipChange instanceof IpChange)?(RoomInfo[])ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/RoomInfo;",new Object[]{this,size}):new RoomInfo[size];
        }
    };
}
