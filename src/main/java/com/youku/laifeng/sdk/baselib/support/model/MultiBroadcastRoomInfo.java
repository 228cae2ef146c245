/*
 * Carries one room's data as nine nested Parcelable beans, named owner, master, user, room,
 * screen, roomUser, gift, stream and livehouseConfView, each with plain getters and setters. The
 * outer writeToParcel writes the beans with writeParcelable in a fixed order, and the outer Parcel
 * constructor reads them back in that order. Each bean then writes and reads its own fields in its
 * own fixed order, so both sides of every pair must change together. Every getter, setter,
 * describeContents, writeToParcel and CREATOR method first reads its class's $ipChange and hands
 * the call to it when set. The constructors run without that check.
 */
package com.youku.laifeng.sdk.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * Any of the nine bean references may be null. writeParcelable and readParcelable carry null
 * through, so a round trip keeps nulls in place.
 */
public class MultiBroadcastRoomInfo implements Parcelable {

    // Hot-patch hook; when set, every method call is dispatched to it instead of the local body.
    public static transient volatile IpChange $ipChange;

    /**
     * Android reads this static field by name when rebuilding a MultiBroadcastRoomInfo from a
     * Parcel. The anonymous class has its own $ipChange, so setting the outer class's hook does
     * not redirect these two methods.
     */
    public static final Parcelable.Creator<MultiBroadcastRoomInfo> CREATOR = new Parcelable.Creator<MultiBroadcastRoomInfo>() {

        public static transient volatile IpChange $ipChange;

        @Override
        public MultiBroadcastRoomInfo createFromParcel(Parcel source) {
            // The volatile field is copied into a local first, so the instanceof test and the
            // dispatch use the same object even if another thread changes the field in between.
            // instanceof is false for null, so it also serves as the null check.
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                // The first argument is a JVM method descriptor naming the method and its
                // signature. The array carries the receiver first, then the parameters.
                return (MultiBroadcastRoomInfo) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo;", new Object[]{this, source});
            }
            // Defers to the Parcel constructor declared at the end of the class, which reads the
            // nine beans in order.
            return new MultiBroadcastRoomInfo(source);
        }

        @Override
        public MultiBroadcastRoomInfo[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                // size is boxed into an Integer because the dispatch takes an Object array.
                return (MultiBroadcastRoomInfo[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo;", new Object[]{this, new Integer(size)});
            }
            // Returns an array of the requested size with every slot null, for Parcel's typed
            // array reads to fill.
            return new MultiBroadcastRoomInfo[size];
        }
    };

    /**
     * master, owner, room and roomUser are four of the nine parcelled beans. The other five are
     * declared further down, and declaration order has no effect on the parcel; only the order in
     * writeToParcel and the Parcel constructor counts.
     */
    private MasterBean master;
    /**
     * owner is the first bean written to the outer parcel, ahead of master even though declared
     * after it.
     */
    private OwnerBean owner;
    /**
     * room is the fourth bean in the outer parcel.
     */
    private RoomBean room;
    /**
     * roomUser is the sixth bean in the outer parcel.
     */
    private RoomUserBean roomUser;

    /**
     * Leaves all nine beans null; callers fill them through the setters.
     */
    public MultiBroadcastRoomInfo() {
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this object and
     * in anything it is parcelled into later.
     */
    public OwnerBean getOwner() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The cast expects the hook to return an OwnerBean; any other type throws
            // ClassCastException here.
            return (OwnerBean) ipChange.ipc$dispatch("getOwner.()Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$OwnerBean;", new Object[]{this});
        }
        return this.owner;
    }

    /**
     * No null check: storing null makes writeParcelable write a null marker, and the reader then
     * restores null.
     */
    public void setOwner(OwnerBean owner) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Returning straight after the dispatch means the field is not also assigned locally.
            ipChange.ipc$dispatch("setOwner.(Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$OwnerBean;)V", new Object[]{this, owner});
            return;
        }
        this.owner = owner;
    }

    /**
     * master is the second bean in the outer parcel, read with MasterBean's class loader.
     */
    public MasterBean getMaster() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MasterBean) ipChange.ipc$dispatch("getMaster.()Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$MasterBean;", new Object[]{this});
        }
        return this.master;
    }

    /**
     * Replaces only this reference; the beans hold no links to each other, so owner and user are
     * untouched.
     */
    public void setMaster(MasterBean master) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMaster.(Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$MasterBean;)V", new Object[]{this, master});
            return;
        }
        this.master = master;
    }

    /**
     * user is the third bean in the outer parcel.
     */
    private UserBean user;

    /**
     * Returns null until setUser is called or a parcel carrying a UserBean is read.
     */
    public UserBean getUser() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (UserBean) ipChange.ipc$dispatch("getUser.()Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$UserBean;", new Object[]{this});
        }
        return this.user;
    }

    /**
     * The UserBean is stored by reference and not copied.
     */
    public void setUser(UserBean user) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUser.(Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$UserBean;)V", new Object[]{this, user});
            return;
        }
        this.user = user;
    }

    /**
     * Returns the RoomBean, whose roll messages list is reached through getRollMsg.
     */
    public RoomBean getRoom() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RoomBean) ipChange.ipc$dispatch("getRoom.()Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$RoomBean;", new Object[]{this});
        }
        return this.room;
    }

    /**
     * A null room is allowed and parcels as a null marker.
     */
    public void setRoom(RoomBean room) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRoom.(Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$RoomBean;)V", new Object[]{this, room});
            return;
        }
        this.room = room;
    }

    /**
     * Returns the ScreenBean, whose counters are plain ints plus one long.
     */
    public ScreenBean getScreen() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ScreenBean) ipChange.ipc$dispatch("getScreen.()Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$ScreenBean;", new Object[]{this});
        }
        return this.screen;
    }

    /**
     * Stored by reference; later changes to the passed bean show through getScreen.
     */
    public void setScreen(ScreenBean screen) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setScreen.(Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$ScreenBean;)V", new Object[]{this, screen});
            return;
        }
        this.screen = screen;
    }

    /**
     * screen is the fifth bean in the outer parcel. It is declared below its accessors, which has
     * no effect on the parcel order.
     */
    private ScreenBean screen;

    /**
     * The cast in the dispatch branch expects a RoomUserBean back from the hook.
     */
    public RoomUserBean getRoomUser() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RoomUserBean) ipChange.ipc$dispatch("getRoomUser.()Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$RoomUserBean;", new Object[]{this});
        }
        return this.roomUser;
    }

    /**
     * Accepts null, which the outer writeToParcel then writes as a null marker.
     */
    public void setRoomUser(RoomUserBean roomUser) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRoomUser.(Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$RoomUserBean;)V", new Object[]{this, roomUser});
            return;
        }
        this.roomUser = roomUser;
    }

    /**
     * gift is the seventh bean in the outer parcel.
     */
    private GiftBean gift;

    /**
     * Returns the GiftBean, which parcels a single int.
     */
    public GiftBean getGift() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (GiftBean) ipChange.ipc$dispatch("getGift.()Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$GiftBean;", new Object[]{this});
        }
        return this.gift;
    }

    /**
     * Like the other setters, skips local assignment when the hook handles the call.
     */
    public void setGift(GiftBean gift) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGift.(Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$GiftBean;)V", new Object[]{this, gift});
            return;
        }
        this.gift = gift;
    }

    /**
     * stream is the eighth bean in the outer parcel.
     */
    private StreamBean stream;

    /**
     * Returns the StreamBean, null until set or read from a parcel.
     */
    public StreamBean getStream() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (StreamBean) ipChange.ipc$dispatch("getStream.()Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$StreamBean;", new Object[]{this});
        }
        return this.stream;
    }

    /**
     * Stored by reference without validation.
     */
    public void setStream(StreamBean stream) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setStream.(Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$StreamBean;)V", new Object[]{this, stream});
            return;
        }
        this.stream = stream;
    }

    /**
     * livehouseConfView is the ninth and last bean in the outer parcel, so anything added after it
     * must be read after it too.
     */
    private LivehouseConfViewBean livehouseConfView;

    /**
     * The returned bean's modules list is the stored list itself.
     */
    public LivehouseConfViewBean getLivehouseConfView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LivehouseConfViewBean) ipChange.ipc$dispatch("getLivehouseConfView.()Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$LivehouseConfViewBean;", new Object[]{this});
        }
        return this.livehouseConfView;
    }

    /**
     * Null is allowed and survives a parcel round trip as null.
     */
    public void setLivehouseConfView(LivehouseConfViewBean livehouseConfView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLivehouseConfView.(Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$LivehouseConfViewBean;)V", new Object[]{this, livehouseConfView});
            return;
        }
        this.livehouseConfView = livehouseConfView;
    }

    /**
     * Flattens to 27 values: 8 strings, 9 ints, 4 longs and 6 booleans written as single bytes.
     * The Parcel constructor and writeToParcel list them in the same order, which differs from the
     * declaration order of the fields below.
     */
    public static class UserBean implements Parcelable {
        /**
         * readParcelable finds this field through the class name that writeParcelable stored ahead
         * of the bean's data.
         */
        public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public UserBean createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The descriptor names the nested class with a dollar sign, as the JVM does.
                    return (UserBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$UserBean;", new Object[]{this, source});
                }
                // Reads the 27 values through the Parcel constructor below.
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // size is boxed with new Integer before it goes into the Object array.
                    return (UserBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$UserBean;", new Object[]{this, new Integer(size)});
                }
                return new UserBean[size];
            }
        };

        /**
         * This hook is separate from the outer class's hook and from the CREATOR's, and governs
         * only UserBean's own methods.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Written 22nd, as an int, just before notice.
         */
        private int activeLevel;
        /**
         * Written 13th as a byte, right after birthday.
         */
        private boolean isAnchor;
        /**
         * Written 8th as an int, between needExp and gender.
         */
        private int anchorLevel;
        /**
         * Written 27th and last, as a byte.
         */
        private boolean attention;
        /**
         * Written 12th as a string; no format is applied or checked here.
         */
        private String birthday;
        /**
         * Written 19th as a byte, between pended and kickOut.
         */
        private boolean banSpeak;
        /**
         * Written 15th as an int, right after logined.
         */
        private int roles;
        /**
         * Written 16th as an int, just before coins.
         */
        private int rights;
        /**
         * An int here, written 9th.
         */
        private int gender;
        /**
         * Written 2nd as a string, directly after id.
         */
        private String nickName;
        /**
         * Written 11th as a string, after city.
         */
        private String posterUrl;
        /**
         * Written 4th as an int, the first int after the two leading strings.
         */
        private int newFeeds;
        /**
         * Written 7th as a long, right after hasExp.
         */
        private long needExp;
        /**
         * Written 10th as an int.
         */
        private int city;
        /**
         * Written 23rd as a string, the first of the four trailing strings.
         */
        private String notice;
        /**
         * Written 1st, as a long; the reader starts here.
         */
        private long id;
        /**
         * Written 14th as a byte.
         */
        private boolean logined;
        /**
         * Written 20th as a byte, the last of the three consecutive flag bytes.
         */
        private boolean kickOut;
        /**
         * Written 24th as a string, passed through unparsed.
         */
        private String firstPlayTimeStr;
        /**
         * Written 21st as an int.
         */
        private int goldLevel;
        /**
         * Written 6th as a long.
         */
        private long hasExp;
        /**
         * Written 3rd as a string.
         */
        private String faceUrl;
        /**
         * Written 17th as a long.
         */
        private long coins;
        /**
         * Written 5th as an int.
         */
        private int guizuLevel;
        /**
         * Written 18th as a byte.
         */
        private boolean pended;
        /**
         * Written 25th as a string.
         */
        private String phone;
        /**
         * Written 26th as a string, just before the final attention byte.
         */
        private String sign;

        /**
         * Leaves strings null, numbers 0 and flags false.
         */
        public UserBean() {
        }

        /**
         * Reads in the same sequence writeToParcel writes. A single extra or missing read shifts
         * every later value, and a string read where an int was written would not fail cleanly.
         * Flags read any nonzero byte as true.
         */
        public UserBean(Parcel in) {
            // on only supplies the true branch for attention at the end.
            boolean on = true;
            this.id = in.readLong();
            this.nickName = in.readString();
            this.faceUrl = in.readString();
            this.newFeeds = in.readInt();
            this.guizuLevel = in.readInt();
            this.hasExp = in.readLong();
            this.needExp = in.readLong();
            this.anchorLevel = in.readInt();
            this.gender = in.readInt();
            this.city = in.readInt();
            this.posterUrl = in.readString();
            this.birthday = in.readString();
            // These two bytes sit between birthday and roles; they must stay bytes on both sides
            // to keep the following ints aligned.
            this.isAnchor = in.readByte() != 0;
            this.logined = in.readByte() != 0;
            this.roles = in.readInt();
            this.rights = in.readInt();
            this.coins = in.readLong();
            this.pended = in.readByte() != 0;
            this.banSpeak = in.readByte() != 0;
            this.kickOut = in.readByte() != 0;
            this.goldLevel = in.readInt();
            this.activeLevel = in.readInt();
            this.notice = in.readString();
            this.firstPlayTimeStr = in.readString();
            this.phone = in.readString();
            this.sign = in.readString();
            // attention is read last, matching its final position in writeToParcel.
            this.attention = in.readByte() == 0 ? false : on;
        }

        /**
         * Unboxes the hook's result through Number.longValue, so the hook may return any Number; a
         * null result throws NullPointerException.
         */
        public long getId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getId.()J", new Object[]{this})).longValue();
            }
            return this.id;
        }

        /**
         * id is boxed as a Long for the dispatch array.
         */
        public void setId(long id) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setId.(J)V", new Object[]{this, new Long(id)});
                return;
            }
            this.id = id;
        }

        /**
         * Returns null if no name was set, or if null was parcelled.
         */
        public String getNickName() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getNickName.()Ljava/lang/String;", new Object[]{this});
            }
            return this.nickName;
        }

        /**
         * No trimming or length check; the string is parcelled as given.
         */
        public void setNickName(String nickName) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setNickName.(Ljava/lang/String;)V", new Object[]{this, nickName});
                return;
            }
            this.nickName = nickName;
        }

        /**
         * Returns the string as stored; null round-trips as null through writeString and
         * readString.
         */
        public String getFaceUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getFaceUrl.()Ljava/lang/String;", new Object[]{this});
            }
            return this.faceUrl;
        }

        /**
         * Stored as given, with no format check.
         */
        public void setFaceUrl(String faceUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setFaceUrl.(Ljava/lang/String;)V", new Object[]{this, faceUrl});
                return;
            }
            this.faceUrl = faceUrl;
        }

        /**
         * intValue lets the hook return any Number for this int getter.
         */
        public int getNewFeeds() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getNewFeeds.()I", new Object[]{this})).intValue();
            }
            return this.newFeeds;
        }

        /**
         * Stored as given, with no range check.
         */
        public void setNewFeeds(int newFeeds) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setNewFeeds.(I)V", new Object[]{this, new Integer(newFeeds)});
                return;
            }
            this.newFeeds = newFeeds;
        }

        /**
         * Defaults to 0 until set.
         */
        public int getGuizuLevel() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getGuizuLevel.()I", new Object[]{this})).intValue();
            }
            return this.guizuLevel;
        }

        /**
         * Stored unchanged; negative values pass through to the parcel as they are.
         */
        public void setGuizuLevel(int guizuLevel) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setGuizuLevel.(I)V", new Object[]{this, new Integer(guizuLevel)});
                return;
            }
            this.guizuLevel = guizuLevel;
        }

        /**
         * Unboxed with longValue, matching the long field.
         */
        public long getHasExp() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getHasExp.()J", new Object[]{this})).longValue();
            }
            return this.hasExp;
        }

        /**
         * Boxed as a Long before dispatch.
         */
        public void setHasExp(long hasExp) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setHasExp.(J)V", new Object[]{this, new Long(hasExp)});
                return;
            }
            this.hasExp = hasExp;
        }

        /**
         * Defaults to 0 until set.
         */
        public long getNeedExp() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getNeedExp.()J", new Object[]{this})).longValue();
            }
            return this.needExp;
        }

        /**
         * No relation to hasExp is enforced; each is stored independently.
         */
        public void setNeedExp(long needExp) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setNeedExp.(J)V", new Object[]{this, new Long(needExp)});
                return;
            }
            this.needExp = needExp;
        }

        /**
         * Read from the hook with intValue.
         */
        public int getAnchorLevel() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getAnchorLevel.()I", new Object[]{this})).intValue();
            }
            return this.anchorLevel;
        }

        /**
         * Boxed with new Integer for the dispatch array.
         */
        public void setAnchorLevel(int anchorLevel) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setAnchorLevel.(I)V", new Object[]{this, new Integer(anchorLevel)});
                return;
            }
            this.anchorLevel = anchorLevel;
        }

        /**
         * Returns the raw int with no mapping applied.
         */
        public int getGender() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getGender.()I", new Object[]{this})).intValue();
            }
            return this.gender;
        }

        /**
         * Any int is accepted.
         */
        public void setGender(int gender) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setGender.(I)V", new Object[]{this, new Integer(gender)});
                return;
            }
            this.gender = gender;
        }

        /**
         * Returns the raw int as stored.
         */
        public int getCity() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getCity.()I", new Object[]{this})).intValue();
            }
            return this.city;
        }

        /**
         * Stored without validation.
         */
        public void setCity(int city) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setCity.(I)V", new Object[]{this, new Integer(city)});
                return;
            }
            this.city = city;
        }

        /**
         * Null until set or parcelled in.
         */
        public String getPosterUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getPosterUrl.()Ljava/lang/String;", new Object[]{this});
            }
            return this.posterUrl;
        }

        /**
         * Stored as given.
         */
        public void setPosterUrl(String posterUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setPosterUrl.(Ljava/lang/String;)V", new Object[]{this, posterUrl});
                return;
            }
            this.posterUrl = posterUrl;
        }

        /**
         * Returned exactly as stored, with no parsing.
         */
        public String getBirthday() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getBirthday.()Ljava/lang/String;", new Object[]{this});
            }
            return this.birthday;
        }

        /**
         * No parsing or format check is applied.
         */
        public void setBirthday(String birthday) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setBirthday.(Ljava/lang/String;)V", new Object[]{this, birthday});
                return;
            }
            this.birthday = birthday;
        }

        /**
         * The hook must return a Boolean here; a Number would fail the cast.
         */
        public boolean isIsAnchor() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isIsAnchor.()Z", new Object[]{this})).booleanValue();
            }
            return this.isAnchor;
        }

        /**
         * Boxed with new Boolean before dispatch.
         */
        public void setIsAnchor(boolean isAnchor) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setIsAnchor.(Z)V", new Object[]{this, new Boolean(isAnchor)});
                return;
            }
            this.isAnchor = isAnchor;
        }

        /**
         * Defaults to false.
         */
        public boolean isLogined() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isLogined.()Z", new Object[]{this})).booleanValue();
            }
            return this.logined;
        }

        /**
         * Independent of the other flags; nothing keeps them consistent.
         */
        public void setLogined(boolean logined) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setLogined.(Z)V", new Object[]{this, new Boolean(logined)});
                return;
            }
            this.logined = logined;
        }

        /**
         * Returns the raw int with no bit handling done here.
         */
        public int getRoles() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getRoles.()I", new Object[]{this})).intValue();
            }
            return this.roles;
        }

        /**
         * Replaces the whole value; no bits are merged.
         */
        public void setRoles(int roles) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setRoles.(I)V", new Object[]{this, new Integer(roles)});
                return;
            }
            this.roles = roles;
        }

        /**
         * Returns the raw int unchanged.
         */
        public int getRights() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getRights.()I", new Object[]{this})).intValue();
            }
            return this.rights;
        }

        /**
         * Overwrites the whole value.
         */
        public void setRights(int rights) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setRights.(I)V", new Object[]{this, new Integer(rights)});
                return;
            }
            this.rights = rights;
        }

        /**
         * A long, so the hook's result is read with longValue.
         */
        public long getCoins() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getCoins.()J", new Object[]{this})).longValue();
            }
            return this.coins;
        }

        /**
         * Boxed as a Long for dispatch; negative values are not rejected.
         */
        public void setCoins(long coins) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setCoins.(J)V", new Object[]{this, new Long(coins)});
                return;
            }
            this.coins = coins;
        }

        /**
         * Defaults to false.
         */
        public boolean isPended() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isPended.()Z", new Object[]{this})).booleanValue();
            }
            return this.pended;
        }

        /**
         * Written as a byte, 1 or 0, by writeToParcel.
         */
        public void setPended(boolean pended) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setPended.(Z)V", new Object[]{this, new Boolean(pended)});
                return;
            }
            this.pended = pended;
        }

        /**
         * Defaults to false until set or parcelled in as a nonzero byte.
         */
        public boolean isBanSpeak() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isBanSpeak.()Z", new Object[]{this})).booleanValue();
            }
            return this.banSpeak;
        }

        /**
         * Stored as given; changing it has no effect on kickOut.
         */
        public void setBanSpeak(boolean banSpeak) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setBanSpeak.(Z)V", new Object[]{this, new Boolean(banSpeak)});
                return;
            }
            this.banSpeak = banSpeak;
        }

        /**
         * The hook's result is unboxed with booleanValue.
         */
        public boolean isKickOut() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isKickOut.()Z", new Object[]{this})).booleanValue();
            }
            return this.kickOut;
        }

        /**
         * Boxed with new Boolean for the dispatch array.
         */
        public void setKickOut(boolean kickOut) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setKickOut.(Z)V", new Object[]{this, new Boolean(kickOut)});
                return;
            }
            this.kickOut = kickOut;
        }

        /**
         * Defaults to 0.
         */
        public int getGoldLevel() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getGoldLevel.()I", new Object[]{this})).intValue();
            }
            return this.goldLevel;
        }

        /**
         * Stored without a range check.
         */
        public void setGoldLevel(int goldLevel) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setGoldLevel.(I)V", new Object[]{this, new Integer(goldLevel)});
                return;
            }
            this.goldLevel = goldLevel;
        }

        /**
         * Read from the hook with intValue.
         */
        public int getActiveLevel() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getActiveLevel.()I", new Object[]{this})).intValue();
            }
            return this.activeLevel;
        }

        /**
         * Any int is accepted.
         */
        public void setActiveLevel(int activeLevel) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setActiveLevel.(I)V", new Object[]{this, new Integer(activeLevel)});
                return;
            }
            this.activeLevel = activeLevel;
        }

        /**
         * Returns the string as stored, possibly null.
         */
        public String getNotice() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getNotice.()Ljava/lang/String;", new Object[]{this});
            }
            return this.notice;
        }

        /**
         * Stored as given.
         */
        public void setNotice(String notice) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setNotice.(Ljava/lang/String;)V", new Object[]{this, notice});
                return;
            }
            this.notice = notice;
        }

        /**
         * Returned as stored text; nothing here converts it to a time.
         */
        public String getFirstPlayTimeStr() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getFirstPlayTimeStr.()Ljava/lang/String;", new Object[]{this});
            }
            return this.firstPlayTimeStr;
        }

        /**
         * No parsing is done on the way in.
         */
        public void setFirstPlayTimeStr(String firstPlayTimeStr) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setFirstPlayTimeStr.(Ljava/lang/String;)V", new Object[]{this, firstPlayTimeStr});
                return;
            }
            this.firstPlayTimeStr = firstPlayTimeStr;
        }

        /**
         * Returned exactly as stored.
         */
        public String getPhone() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getPhone.()Ljava/lang/String;", new Object[]{this});
            }
            return this.phone;
        }

        /**
         * No format check is done here.
         */
        public void setPhone(String phone) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setPhone.(Ljava/lang/String;)V", new Object[]{this, phone});
                return;
            }
            this.phone = phone;
        }

        /**
         * Returned as stored.
         */
        public String getSign() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getSign.()Ljava/lang/String;", new Object[]{this});
            }
            return this.sign;
        }

        /**
         * Stored as given.
         */
        public void setSign(String sign) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setSign.(Ljava/lang/String;)V", new Object[]{this, sign});
                return;
            }
            this.sign = sign;
        }

        /**
         * The hook must return a Boolean.
         */
        public boolean isAttention() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isAttention.()Z", new Object[]{this})).booleanValue();
            }
            return this.attention;
        }

        /**
         * Boxed with new Boolean before dispatch.
         */
        public void setAttention(boolean attention) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setAttention.(Z)V", new Object[]{this, new Boolean(attention)});
                return;
            }
            this.attention = attention;
        }

        /**
         * 0 means the parcel holds no file descriptors, which holds since every field is a plain
         * value or string.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // i carries attention as 1 or 0 for the final byte.
            int i;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                return;
            }
            // The order here is the contract with the Parcel constructor: id, the two strings, and
            // so on through sign, then attention.
            dest.writeLong(this.id);
            dest.writeString(this.nickName);
            dest.writeString(this.faceUrl);
            dest.writeInt(this.newFeeds);
            dest.writeInt(this.guizuLevel);
            dest.writeLong(this.hasExp);
            dest.writeLong(this.needExp);
            dest.writeInt(this.anchorLevel);
            dest.writeInt(this.gender);
            dest.writeInt(this.city);
            dest.writeString(this.posterUrl);
            dest.writeString(this.birthday);
            // Flags are written as single bytes, 1 or 0, and read back as nonzero for true.
            dest.writeByte(this.isAnchor ? (byte) 1 : 0);
            dest.writeByte(this.logined ? (byte) 1 : 0);
            dest.writeInt(this.roles);
            dest.writeInt(this.rights);
            dest.writeLong(this.coins);
            dest.writeByte(this.pended ? (byte) 1 : 0);
            dest.writeByte(this.banSpeak ? (byte) 1 : 0);
            dest.writeByte(this.kickOut ? (byte) 1 : 0);
            dest.writeInt(this.goldLevel);
            dest.writeInt(this.activeLevel);
            dest.writeString(this.notice);
            dest.writeString(this.firstPlayTimeStr);
            dest.writeString(this.phone);
            dest.writeString(this.sign);
            // attention goes last; a new field appended after it must also be read after it.
            if (this.attention) {
                i = 1;
            } else {
                i = 0;
            }
            dest.writeByte((byte) i);
        }
    }

    /**
     * Flattens to seven values: the long id, three strings, the attention byte, then fs and dc as
     * ints. fs and dc are public, so callers can write them directly as well as through the
     * accessors.
     */
    public static class OwnerBean implements Parcelable {
        /**
         * readParcelable locates this through the class name written ahead of the bean's data.
         */
        public static final Parcelable.Creator<OwnerBean> CREATOR = new Parcelable.Creator<OwnerBean>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public OwnerBean createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The descriptor names the nested class with a dollar sign, as the JVM does.
                    return (OwnerBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$OwnerBean;", new Object[]{this, source});
                }
                // Builds through the Parcel constructor below.
                return new OwnerBean(source);
            }

            @Override
            public OwnerBean[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // size is boxed before it goes into the Object array.
                    return (OwnerBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$OwnerBean;", new Object[]{this, new Integer(size)});
                }
                return new OwnerBean[size];
            }
        };

        /**
         * OwnerBean's own hook, separate from every other class's.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Written 5th as a byte, after the three strings.
         */
        private boolean attention;
        /**
         * Written 7th and last, as an int.
         */
        public int dc;

        /**
         * Written 6th as an int.
         */
        public int fs;
        /**
         * Written first, as a long.
         */
        private long id;
        private String nickName;
        private String faceUrl;
        private String sign;

        /**
         * Leaves strings null, numbers 0 and attention false.
         */
        public OwnerBean() {
        }

        /**
         * Reads the seven values in writeToParcel's order; fs is read before dc, the reverse of
         * their declaration order.
         */
        public OwnerBean(Parcel in) {
            this.id = in.readLong();
            this.nickName = in.readString();
            this.faceUrl = in.readString();
            this.sign = in.readString();
            this.attention = in.readByte() != 0;
            this.fs = in.readInt();
            this.dc = in.readInt();
        }

        /**
         * Unboxes the hook's result with longValue.
         */
        public long getId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getId.()J", new Object[]{this})).longValue();
            }
            return this.id;
        }

        /**
         * Boxed as a Long for dispatch.
         */
        public void setId(long id) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setId.(J)V", new Object[]{this, new Long(id)});
                return;
            }
            this.id = id;
        }

        /**
         * Null until set or parcelled in.
         */
        public String getNickName() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getNickName.()Ljava/lang/String;", new Object[]{this});
            }
            return this.nickName;
        }

        /**
         * Stored as given.
         */
        public void setNickName(String nickName) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setNickName.(Ljava/lang/String;)V", new Object[]{this, nickName});
                return;
            }
            this.nickName = nickName;
        }

        /**
         * Returned as stored.
         */
        public String getFaceUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getFaceUrl.()Ljava/lang/String;", new Object[]{this});
            }
            return this.faceUrl;
        }

        /**
         * No format check is done.
         */
        public void setFaceUrl(String faceUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setFaceUrl.(Ljava/lang/String;)V", new Object[]{this, faceUrl});
                return;
            }
            this.faceUrl = faceUrl;
        }

        /**
         * Returned as stored, possibly null.
         */
        public String getSign() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getSign.()Ljava/lang/String;", new Object[]{this});
            }
            return this.sign;
        }

        /**
         * Stored as given.
         */
        public void setSign(String sign) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setSign.(Ljava/lang/String;)V", new Object[]{this, sign});
                return;
            }
            this.sign = sign;
        }

        /**
         * The hook must return a Boolean.
         */
        public boolean isAttention() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isAttention.()Z", new Object[]{this})).booleanValue();
            }
            return this.attention;
        }

        /**
         * Boxed with new Boolean for dispatch.
         */
        public void setAttention(boolean attention) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setAttention.(Z)V", new Object[]{this, new Boolean(attention)});
                return;
            }
            this.attention = attention;
        }

        /**
         * Returns the same public field a caller can also read directly.
         */
        public int getFs() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getFs.()I", new Object[]{this})).intValue();
            }
            return this.fs;
        }

        /**
         * Same effect as assigning the public field, except that this path consults the hook.
         */
        public void setFs(int fs) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setFs.(I)V", new Object[]{this, new Integer(fs)});
                return;
            }
            this.fs = fs;
        }

        /**
         * Returns the same public field a caller can also read directly.
         */
        public int getDc() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getDc.()I", new Object[]{this})).intValue();
            }
            return this.dc;
        }

        /**
         * Same effect as assigning the public field, except that this path consults the hook.
         */
        public void setDc(int dc) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setDc.(I)V", new Object[]{this, new Integer(dc)});
                return;
            }
            this.dc = dc;
        }

        /**
         * 0: nothing here holds a file descriptor.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // i carries attention as 1 or 0.
            int i;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                return;
            }
            // The order is id, nickName, faceUrl, sign, attention, fs, dc, which the Parcel
            // constructor must follow.
            dest.writeLong(this.id);
            dest.writeString(this.nickName);
            dest.writeString(this.faceUrl);
            dest.writeString(this.sign);
            if (this.attention) {
                i = 1;
            } else {
                i = 0;
            }
            // The flag goes in the middle, before the two ints, not at the end.
            dest.writeByte((byte) i);
            dest.writeInt(this.fs);
            dest.writeInt(this.dc);
        }
    }

    /**
     * The smallest person bean: a long id and two strings, parcelled in that order.
     */
    public static class MasterBean implements Parcelable {
        /**
         * Found by name when the outer constructor reads the second bean.
         */
        public static final Parcelable.Creator<MasterBean> CREATOR = new Parcelable.Creator<MasterBean>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public MasterBean createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The descriptor names the nested class with a dollar sign, as the JVM does.
                    return (MasterBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$MasterBean;", new Object[]{this, source});
                }
                // Builds through the Parcel constructor below.
                return new MasterBean(source);
            }

            @Override
            public MasterBean[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // size is boxed before dispatch.
                    return (MasterBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$MasterBean;", new Object[]{this, new Integer(size)});
                }
                return new MasterBean[size];
            }
        };

        /**
         * MasterBean's own hook.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Written first, as a long.
         */
        private long id;
        /**
         * Written second, as a string.
         */
        private String nickName;

        /**
         * The empty default only holds after the no-arg constructor; a parcel read replaces it
         * with whatever was written, null included.
         */
        private String faceUrl = "";

        /**
         * nickName starts null and faceUrl starts empty.
         */
        public MasterBean() {
        }

        /**
         * Reads id, nickName, faceUrl in the same order writeToParcel writes them.
         */
        public MasterBean(Parcel in) {
            this.id = in.readLong();
            this.nickName = in.readString();
            this.faceUrl = in.readString();
        }

        /**
         * Unboxes with longValue.
         */
        public long getId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getId.()J", new Object[]{this})).longValue();
            }
            return this.id;
        }

        /**
         * Boxed as a Long.
         */
        public void setId(long id) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setId.(J)V", new Object[]{this, new Long(id)});
                return;
            }
            this.id = id;
        }

        /**
         * Null until set or parcelled in.
         */
        public String getNickName() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getNickName.()Ljava/lang/String;", new Object[]{this});
            }
            return this.nickName;
        }

        /**
         * Stored as given.
         */
        public void setNickName(String nickName) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setNickName.(Ljava/lang/String;)V", new Object[]{this, nickName});
                return;
            }
            this.nickName = nickName;
        }

        /**
         * 0: there are no file descriptors to report.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                return;
            }
            // Three values, in the same order the Parcel constructor reads them.
            dest.writeLong(this.id);
            dest.writeString(this.nickName);
            dest.writeString(this.faceUrl);
        }

        /**
         * Returns an empty string only if nothing has replaced the default; it can be null after a
         * setter or a parcel read.
         */
        public String getFaceUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getFaceUrl.()Ljava/lang/String;", new Object[]{this});
            }
            return this.faceUrl;
        }

        /**
         * Accepts null, which replaces the empty default.
         */
        public void setFaceUrl(String faceUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setFaceUrl.(Ljava/lang/String;)V", new Object[]{this, faceUrl});
                return;
            }
            this.faceUrl = faceUrl;
        }
    }

    /**
     * The largest bean: 24 values, including eight flag bytes and a typed list of RollMsgBean. The
     * Parcel constructor and writeToParcel both run id, name, notice, type, lhType, four show
     * flags, theme, showId, im, gate, sendGift, token, five ints ending in lengthTime, status,
     * supportSwitchMic, rollMsg and shoppingCartSwitch in that order.
     */
    public static class RoomBean implements Parcelable {
        /**
         * Found by name when the outer constructor reads the fourth bean.
         */
        public static final Parcelable.Creator<RoomBean> CREATOR = new Parcelable.Creator<RoomBean>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public RoomBean createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The descriptor names the nested class with a dollar sign, as the JVM does.
                    return (RoomBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$RoomBean;", new Object[]{this, source});
                }
                // Builds through the Parcel constructor below.
                return new RoomBean(source);
            }

            @Override
            public RoomBean[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // size is boxed before dispatch.
                    return (RoomBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$RoomBean;", new Object[]{this, new Integer(size)});
                }
                return new RoomBean[size];
            }
        };
        /**
         * Parcelled 23rd as a typed list. It is null after a read if null was written, and an
         * ArrayList otherwise.
         */
        private List<RollMsgBean> rollMsg;

        /**
         * RoomBean's own hook, separate from its CREATOR's and from RollMsgBean's.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Written 9th, the last of the four consecutive show bytes.
         */
        private boolean anchorRankShow;
        /**
         * Written 8th as a byte.
         */
        private boolean fansRankShow;
        /**
         * Written 13th as a string, right after im.
         */
        private String gate;
        /**
         * Written 7th as a byte.
         */
        private boolean hotShow;
        /**
         * Written first, as a long.
         */
        private long id;
        /**
         * Written 12th as a string.
         */
        private String im;
        /**
         * Written 20th as an int.
         */
        private int lengthTime;
        /**
         * Written 5th as an int, right after type.
         */
        private int lhType;
        /**
         * Written 2nd as a string.
         */
        private String name;
        /**
         * Written 14th as a byte, between gate and token.
         */
        private boolean sendGift;
        /**
         * Written 16th as an int.
         */
        private int pendPrice;
        /**
         * Written 18th as an int.
         */
        private int popularityNum;
        /**
         * Written 15th as a string.
         */
        private String token;
        /**
         * Written 11th as an int.
         */
        private int showId;
        /**
         * Written 17th as an int.
         */
        private int showOrder;
        /**
         * Written 21st as an int.
         */
        private int status;
        /**
         * Written 22nd as a byte, just before the roll message list.
         */
        private boolean supportSwitchMic;

        /**
         * Written 10th as a string.
         */
        private String theme;
        /**
         * Written 4th as an int.
         */
        private int type;
        /**
         * Written 6th as a byte, the first of the four show flags.
         */
        private boolean ucShow;
        /**
         * Written 19th as an int.
         */
        private int uvTotal;
        /**
         * Written 24th and last, as a byte after the list.
         */
        private boolean shoppingCartSwitch;
        /**
         * Written 3rd as a string, though declared last.
         */
        private String notice;

        /**
         * The hook must return a Boolean.
         */
        public boolean isShoppingCartSwitch() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isShoppingCartSwitch.()Z", new Object[]{this})).booleanValue();
            }
            return this.shoppingCartSwitch;
        }

        /**
         * Boxed with new Boolean for dispatch.
         */
        public void setShoppingCartSwitch(boolean shoppingCartSwitch) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setShoppingCartSwitch.(Z)V", new Object[]{this, new Boolean(shoppingCartSwitch)});
                return;
            }
            this.shoppingCartSwitch = shoppingCartSwitch;
        }

        /**
         * Leaves rollMsg null, so callers of getRollMsg must handle null until a list is set.
         */
        public RoomBean() {
        }

        /**
         * Reads the 24 values in writeToParcel's order. The list read consumes its own count and
         * elements, so it must stay between supportSwitchMic and the final cart byte.
         */
        public RoomBean(Parcel in) {
            boolean cartSwitch;
            this.id = in.readLong();
            this.name = in.readString();
            this.notice = in.readString();
            this.type = in.readInt();
            this.lhType = in.readInt();
            this.ucShow = in.readByte() != 0;
            this.hotShow = in.readByte() != 0;
            this.fansRankShow = in.readByte() != 0;
            this.anchorRankShow = in.readByte() != 0;
            this.theme = in.readString();
            this.showId = in.readInt();
            this.im = in.readString();
            this.gate = in.readString();
            this.sendGift = in.readByte() != 0;
            this.token = in.readString();
            this.pendPrice = in.readInt();
            this.showOrder = in.readInt();
            this.popularityNum = in.readInt();
            this.uvTotal = in.readInt();
            this.lengthTime = in.readInt();
            this.status = in.readInt();
            this.supportSwitchMic = in.readByte() != 0;
            // Each element is rebuilt through RollMsgBean.CREATOR; a -1 count yields null.
            this.rollMsg = in.createTypedArrayList(RollMsgBean.CREATOR);
            // Any nonzero byte means true, matching the 1 written for true.
            if (in.readByte() != 0) {
                cartSwitch = true;
            } else {
                cartSwitch = false;
            }
            this.shoppingCartSwitch = cartSwitch;
        }

        /**
         * Unboxes with longValue.
         */
        public long getId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getId.()J", new Object[]{this})).longValue();
            }
            return this.id;
        }

        /**
         * Boxed as a Long.
         */
        public void setId(long id) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setId.(J)V", new Object[]{this, new Long(id)});
                return;
            }
            this.id = id;
        }

        /**
         * Null until set or parcelled in.
         */
        public String getName() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
            }
            return this.name;
        }

        /**
         * Stored as given.
         */
        public void setName(String name) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        /**
         * Returned as stored.
         */
        public String getNotice() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getNotice.()Ljava/lang/String;", new Object[]{this});
            }
            return this.notice;
        }

        /**
         * No length limit is applied.
         */
        public void setNotice(String notice) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setNotice.(Ljava/lang/String;)V", new Object[]{this, notice});
                return;
            }
            this.notice = notice;
        }

        /**
         * Returns the raw int with no mapping applied.
         */
        public int getType() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getType.()I", new Object[]{this})).intValue();
            }
            return this.type;
        }

        /**
         * Any int is accepted.
         */
        public void setType(int type) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setType.(I)V", new Object[]{this, new Integer(type)});
                return;
            }
            this.type = type;
        }

        /**
         * Returns the raw int.
         */
        public int getLhType() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getLhType.()I", new Object[]{this})).intValue();
            }
            return this.lhType;
        }

        /**
         * Stored unchanged.
         */
        public void setLhType(int lhType) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setLhType.(I)V", new Object[]{this, new Integer(lhType)});
                return;
            }
            this.lhType = lhType;
        }

        /**
         * Defaults to false.
         */
        public boolean isUcShow() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isUcShow.()Z", new Object[]{this})).booleanValue();
            }
            return this.ucShow;
        }

        /**
         * Boxed with new Boolean for dispatch.
         */
        public void setUcShow(boolean ucShow) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setUcShow.(Z)V", new Object[]{this, new Boolean(ucShow)});
                return;
            }
            this.ucShow = ucShow;
        }

        /**
         * The hook must return a Boolean.
         */
        public boolean isHotShow() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isHotShow.()Z", new Object[]{this})).booleanValue();
            }
            return this.hotShow;
        }

        /**
         * Independent of the other show flags.
         */
        public void setHotShow(boolean hotShow) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setHotShow.(Z)V", new Object[]{this, new Boolean(hotShow)});
                return;
            }
            this.hotShow = hotShow;
        }

        /**
         * Defaults to false.
         */
        public boolean isFansRankShow() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isFansRankShow.()Z", new Object[]{this})).booleanValue();
            }
            return this.fansRankShow;
        }

        /**
         * Stored as given.
         */
        public void setFansRankShow(boolean fansRankShow) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setFansRankShow.(Z)V", new Object[]{this, new Boolean(fansRankShow)});
                return;
            }
            this.fansRankShow = fansRankShow;
        }

        /**
         * The hook must return a Boolean.
         */
        public boolean isAnchorRankShow() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isAnchorRankShow.()Z", new Object[]{this})).booleanValue();
            }
            return this.anchorRankShow;
        }

        /**
         * Boxed with new Boolean.
         */
        public void setAnchorRankShow(boolean anchorRankShow) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setAnchorRankShow.(Z)V", new Object[]{this, new Boolean(anchorRankShow)});
                return;
            }
            this.anchorRankShow = anchorRankShow;
        }

        /**
         * Returned as stored.
         */
        public String getTheme() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getTheme.()Ljava/lang/String;", new Object[]{this});
            }
            return this.theme;
        }

        /**
         * Stored as given.
         */
        public void setTheme(String theme) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setTheme.(Ljava/lang/String;)V", new Object[]{this, theme});
                return;
            }
            this.theme = theme;
        }

        /**
         * Read from the hook with intValue.
         */
        public int getShowId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getShowId.()I", new Object[]{this})).intValue();
            }
            return this.showId;
        }

        /**
         * Boxed with new Integer.
         */
        public void setShowId(int showId) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setShowId.(I)V", new Object[]{this, new Integer(showId)});
                return;
            }
            this.showId = showId;
        }

        /**
         * Returned as stored, possibly null.
         */
        public String getIm() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getIm.()Ljava/lang/String;", new Object[]{this});
            }
            return this.im;
        }

        /**
         * No format check is done.
         */
        public void setIm(String im) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setIm.(Ljava/lang/String;)V", new Object[]{this, im});
                return;
            }
            this.im = im;
        }

        /**
         * Returned as stored.
         */
        public String getGate() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getGate.()Ljava/lang/String;", new Object[]{this});
            }
            return this.gate;
        }

        /**
         * Stored as given.
         */
        public void setGate(String gate) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setGate.(Ljava/lang/String;)V", new Object[]{this, gate});
                return;
            }
            this.gate = gate;
        }

        /**
         * Defaults to false.
         */
        public boolean isSendGift() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isSendGift.()Z", new Object[]{this})).booleanValue();
            }
            return this.sendGift;
        }

        /**
         * Boxed with new Boolean.
         */
        public void setSendGift(boolean sendGift) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setSendGift.(Z)V", new Object[]{this, new Boolean(sendGift)});
                return;
            }
            this.sendGift = sendGift;
        }

        /**
         * Returned as stored.
         */
        public String getToken() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getToken.()Ljava/lang/String;", new Object[]{this});
            }
            return this.token;
        }

        /**
         * Stored as given; nothing here validates it.
         */
        public void setToken(String token) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setToken.(Ljava/lang/String;)V", new Object[]{this, token});
                return;
            }
            this.token = token;
        }

        /**
         * Defaults to 0.
         */
        public int getPendPrice() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getPendPrice.()I", new Object[]{this})).intValue();
            }
            return this.pendPrice;
        }

        /**
         * Any int is accepted, including negatives.
         */
        public void setPendPrice(int pendPrice) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setPendPrice.(I)V", new Object[]{this, new Integer(pendPrice)});
                return;
            }
            this.pendPrice = pendPrice;
        }

        /**
         * Returned as stored.
         */
        public int getShowOrder() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getShowOrder.()I", new Object[]{this})).intValue();
            }
            return this.showOrder;
        }

        /**
         * Stored unchanged.
         */
        public void setShowOrder(int showOrder) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setShowOrder.(I)V", new Object[]{this, new Integer(showOrder)});
                return;
            }
            this.showOrder = showOrder;
        }

        /**
         * Returned as stored.
         */
        public int getPopularityNum() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getPopularityNum.()I", new Object[]{this})).intValue();
            }
            return this.popularityNum;
        }

        /**
         * No range check is done.
         */
        public void setPopularityNum(int popularityNum) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setPopularityNum.(I)V", new Object[]{this, new Integer(popularityNum)});
                return;
            }
            this.popularityNum = popularityNum;
        }

        /**
         * Returned as stored.
         */
        public int getUvTotal() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getUvTotal.()I", new Object[]{this})).intValue();
            }
            return this.uvTotal;
        }

        /**
         * Stored unchanged.
         */
        public void setUvTotal(int uvTotal) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setUvTotal.(I)V", new Object[]{this, new Integer(uvTotal)});
                return;
            }
            this.uvTotal = uvTotal;
        }

        /**
         * An int, so the hook's result is read with intValue.
         */
        public int getLengthTime() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getLengthTime.()I", new Object[]{this})).intValue();
            }
            return this.lengthTime;
        }

        /**
         * Any int is accepted.
         */
        public void setLengthTime(int lengthTime) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setLengthTime.(I)V", new Object[]{this, new Integer(lengthTime)});
                return;
            }
            this.lengthTime = lengthTime;
        }

        /**
         * Returns the raw int with no mapping applied.
         */
        public int getStatus() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getStatus.()I", new Object[]{this})).intValue();
            }
            return this.status;
        }

        /**
         * Stored unchanged.
         */
        public void setStatus(int status) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setStatus.(I)V", new Object[]{this, new Integer(status)});
                return;
            }
            this.status = status;
        }

        /**
         * Defaults to false.
         */
        public boolean isSupportSwitchMic() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isSupportSwitchMic.()Z", new Object[]{this})).booleanValue();
            }
            return this.supportSwitchMic;
        }

        /**
         * Boxed with new Boolean.
         */
        public void setSupportSwitchMic(boolean supportSwitchMic) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setSupportSwitchMic.(Z)V", new Object[]{this, new Boolean(supportSwitchMic)});
                return;
            }
            this.supportSwitchMic = supportSwitchMic;
        }

        /**
         * Returns the stored list itself; changes made through it show up here and in later
         * parcels.
         */
        public List<RollMsgBean> getRollMsg() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (List) ipChange.ipc$dispatch("getRollMsg.()Ljava/util/List;", new Object[]{this});
            }
            return this.rollMsg;
        }

        /**
         * Any List works for writeTypedList as long as its elements are RollMsgBean; null is
         * written as a -1 count.
         */
        public void setRollMsg(List<RollMsgBean> rollMsg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setRollMsg.(Ljava/util/List;)V", new Object[]{this, rollMsg});
                return;
            }
            this.rollMsg = rollMsg;
        }

        /**
         * 0: nothing here holds a file descriptor.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // i carries shoppingCartSwitch as 1 or 0 for the final byte.
            int i;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                return;
            }
            // The sequence below is the contract with the Parcel constructor; keep both in step.
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.notice);
            dest.writeInt(this.type);
            dest.writeInt(this.lhType);
            dest.writeByte(this.ucShow ? (byte) 1 : 0);
            dest.writeByte(this.hotShow ? (byte) 1 : 0);
            dest.writeByte(this.fansRankShow ? (byte) 1 : 0);
            dest.writeByte(this.anchorRankShow ? (byte) 1 : 0);
            dest.writeString(this.theme);
            dest.writeInt(this.showId);
            dest.writeString(this.im);
            dest.writeString(this.gate);
            dest.writeByte(this.sendGift ? (byte) 1 : 0);
            dest.writeString(this.token);
            dest.writeInt(this.pendPrice);
            dest.writeInt(this.showOrder);
            dest.writeInt(this.popularityNum);
            dest.writeInt(this.uvTotal);
            dest.writeInt(this.lengthTime);
            dest.writeInt(this.status);
            dest.writeByte(this.supportSwitchMic ? (byte) 1 : 0);
            // Writes the element count, then each RollMsgBean's own fields; null elements are
            // marked individually.
            dest.writeTypedList(this.rollMsg);
            // The cart flag goes after the list, so a reader that skips the list would misread it.
            if (this.shoppingCartSwitch) {
                i = 1;
            } else {
                i = 0;
            }
            dest.writeByte((byte) i);
        }

        /**
         * One roll message: id, title, content, status and pattern, parcelled in that order as
         * int, string, string, int, int.
         */
        public static class RollMsgBean implements Parcelable {
            /**
             * createTypedArrayList uses this field directly, so the class name is not written per
             * element.
             */
            public static final Parcelable.Creator<RollMsgBean> CREATOR = new Parcelable.Creator<RollMsgBean>() {

                public static transient volatile IpChange $ipChange;

                @Override
                public RollMsgBean createFromParcel(Parcel source) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        // The descriptor names the doubly nested class with two dollar signs, as
                        // the JVM does.
                        return (RollMsgBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$RoomBean$RollMsgBean;", new Object[]{this, source});
                    }
                    // Builds through the Parcel constructor below.
                    return new RollMsgBean(source);
                }

                @Override
                public RollMsgBean[] newArray(int size) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        // size is boxed before dispatch.
                        return (RollMsgBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$RoomBean$RollMsgBean;", new Object[]{this, new Integer(size)});
                    }
                    return new RollMsgBean[size];
                }
            };

            /**
             * RollMsgBean's own hook.
             */
            public static transient volatile IpChange $ipChange;
            /**
             * Written first, as an int.
             */
            private int id;
            /**
             * Written fifth and last, as an int.
             */
            private int pattern;
            /**
             * Written third, as a string.
             */
            private String content;
            /**
             * Written fourth, as an int.
             */
            private int status;
            /**
             * Written second, as a string.
             */
            private String title;

            /**
             * Leaves strings null and ints 0.
             */
            public RollMsgBean() {
            }

            /**
             * Reads the five values in writeToParcel's order.
             */
            public RollMsgBean(Parcel in) {
                this.id = in.readInt();
                this.title = in.readString();
                this.content = in.readString();
                this.status = in.readInt();
                this.pattern = in.readInt();
            }

            /**
             * Unboxes with intValue.
             */
            public int getId() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("getId.()I", new Object[]{this})).intValue();
                }
                return this.id;
            }

            /**
             * Boxed with new Integer.
             */
            public void setId(int id) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setId.(I)V", new Object[]{this, new Integer(id)});
                    return;
                }
                this.id = id;
            }

            /**
             * Returned as stored.
             */
            public String getTitle() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
                }
                return this.title;
            }

            /**
             * Stored as given.
             */
            public void setTitle(String title) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
                    return;
                }
                this.title = title;
            }

            /**
             * Returned as stored, possibly null.
             */
            public String getContent() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getContent.()Ljava/lang/String;", new Object[]{this});
                }
                return this.content;
            }

            /**
             * Stored as given.
             */
            public void setContent(String content) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setContent.(Ljava/lang/String;)V", new Object[]{this, content});
                    return;
                }
                this.content = content;
            }

            /**
             * Returns the raw int.
             */
            public int getStatus() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("getStatus.()I", new Object[]{this})).intValue();
                }
                return this.status;
            }

            /**
             * Any int is accepted.
             */
            public void setStatus(int status) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setStatus.(I)V", new Object[]{this, new Integer(status)});
                    return;
                }
                this.status = status;
            }

            /**
             * Returns the raw int.
             */
            public int getPattern() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("getPattern.()I", new Object[]{this})).intValue();
                }
                return this.pattern;
            }

            /**
             * Stored unchanged.
             */
            public void setPattern(int pattern) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setPattern.(I)V", new Object[]{this, new Integer(pattern)});
                    return;
                }
                this.pattern = pattern;
            }

            /**
             * 0: no file descriptors.
             */
            @Override
            public int describeContents() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
                }
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                    return;
                }
                // The order id, title, content, status, pattern must match the Parcel constructor.
                dest.writeInt(this.id);
                dest.writeString(this.title);
                dest.writeString(this.content);
                dest.writeInt(this.status);
                dest.writeInt(this.pattern);
            }
        }
    }

    /**
     * Four counters parcelled as int id, int onlineNum, int giftNum and long hot.
     */
    public static class ScreenBean implements Parcelable {
        /**
         * Found by name when the outer constructor reads the fifth bean.
         */
        public static final Parcelable.Creator<ScreenBean> CREATOR = new Parcelable.Creator<ScreenBean>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public ScreenBean createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The descriptor names the nested class with a dollar sign, as the JVM does.
                    return (ScreenBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$ScreenBean;", new Object[]{this, source});
                }
                // Builds through the Parcel constructor below.
                return new ScreenBean(source);
            }

            @Override
            public ScreenBean[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // size is boxed before dispatch.
                    return (ScreenBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$ScreenBean;", new Object[]{this, new Integer(size)});
                }
                return new ScreenBean[size];
            }
        };

        /**
         * ScreenBean's own hook.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Written third, as an int.
         */
        private int giftNum;
        /**
         * Written fourth and last, the bean's only long.
         */
        private long hot;
        /**
         * Written first, as an int, unlike the long ids of the person beans.
         */
        private int id;
        /**
         * Written second, as an int.
         */
        private int onlineNum;

        /**
         * All four counters start at 0.
         */
        public ScreenBean() {
        }

        /**
         * Reads id, onlineNum, giftNum, hot in writeToParcel's order; hot needs readLong, since
         * reading it as an int would leave half its bytes unread.
         */
        public ScreenBean(Parcel in) {
            this.id = in.readInt();
            this.onlineNum = in.readInt();
            this.giftNum = in.readInt();
            this.hot = in.readLong();
        }

        /**
         * Unboxes with intValue.
         */
        public int getId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getId.()I", new Object[]{this})).intValue();
            }
            return this.id;
        }

        /**
         * Boxed with new Integer.
         */
        public void setId(int id) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setId.(I)V", new Object[]{this, new Integer(id)});
                return;
            }
            this.id = id;
        }

        /**
         * Defaults to 0.
         */
        public int getOnlineNum() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getOnlineNum.()I", new Object[]{this})).intValue();
            }
            return this.onlineNum;
        }

        /**
         * Any int is accepted.
         */
        public void setOnlineNum(int onlineNum) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setOnlineNum.(I)V", new Object[]{this, new Integer(onlineNum)});
                return;
            }
            this.onlineNum = onlineNum;
        }

        /**
         * Defaults to 0.
         */
        public int getGiftNum() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getGiftNum.()I", new Object[]{this})).intValue();
            }
            return this.giftNum;
        }

        /**
         * Stored unchanged.
         */
        public void setGiftNum(int giftNum) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setGiftNum.(I)V", new Object[]{this, new Integer(giftNum)});
                return;
            }
            this.giftNum = giftNum;
        }

        /**
         * Unboxed with longValue.
         */
        public long getHot() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getHot.()J", new Object[]{this})).longValue();
            }
            return this.hot;
        }

        /**
         * Boxed as a Long.
         */
        public void setHot(long hot) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setHot.(J)V", new Object[]{this, new Long(hot)});
                return;
            }
            this.hot = hot;
        }

        /**
         * 0: no file descriptors.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                return;
            }
            // Three ints, then one long, in the same order as the Parcel constructor.
            dest.writeInt(this.id);
            dest.writeInt(this.onlineNum);
            dest.writeInt(this.giftNum);
            dest.writeLong(this.hot);
        }
    }

    /**
     * Room-level flags parcelled as isShow byte, type int, fwOpen byte, roomBanSpeak byte,
     * roomKickOut byte and roomKickOutMsg string.
     */
    public static class RoomUserBean implements Parcelable {
        /**
         * Found by name when the outer constructor reads the sixth bean.
         */
        public static final Parcelable.Creator<RoomUserBean> CREATOR = new Parcelable.Creator<RoomUserBean>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public RoomUserBean createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The descriptor names the nested class with a dollar sign, as the JVM does.
                    return (RoomUserBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$RoomUserBean;", new Object[]{this, source});
                }
                // Builds through the Parcel constructor below.
                return new RoomUserBean(source);
            }

            @Override
            public RoomUserBean[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // size is boxed before dispatch.
                    return (RoomUserBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$RoomUserBean;", new Object[]{this, new Integer(size)});
                }
                return new RoomUserBean[size];
            }
        };

        /**
         * RoomUserBean's own hook.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Written third, as a byte.
         */
        private boolean fwOpen;
        /**
         * Written fourth, as a byte.
         */
        private boolean roomBanSpeak;
        /**
         * Written fifth, as a byte, just before its message.
         */
        private boolean roomKickOut;
        /**
         * Written last, as a string; nothing ties it to roomKickOut.
         */
        private String roomKickOutMsg;
        /**
         * Written first, as a byte.
         */
        private boolean isShow;
        /**
         * Written second, as an int, between the first two flags.
         */
        private int type;

        /**
         * Flags start false, type 0 and the message null.
         */
        public RoomUserBean() {
        }

        /**
         * Reads in writeToParcel's order; each flag reads true for any nonzero byte, whether
         * through the if/else branches or the ternary for roomKickOut.
         */
        public RoomUserBean(Parcel in) {
            boolean show;
            boolean open;
            boolean banSpeak;
            // on only supplies the true branch for roomKickOut.
            boolean on = true;
            if (in.readByte() != 0) {
                show = true;
            } else {
                show = false;
            }
            this.isShow = show;
            this.type = in.readInt();
            if (in.readByte() != 0) {
                open = true;
            } else {
                open = false;
            }
            this.fwOpen = open;
            if (in.readByte() != 0) {
                banSpeak = true;
            } else {
                banSpeak = false;
            }
            this.roomBanSpeak = banSpeak;
            this.roomKickOut = in.readByte() == 0 ? false : on;
            this.roomKickOutMsg = in.readString();
        }

        /**
         * The hook must return a Boolean.
         */
        public boolean isIsShow() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isIsShow.()Z", new Object[]{this})).booleanValue();
            }
            return this.isShow;
        }

        /**
         * Boxed with new Boolean.
         */
        public void setIsShow(boolean show) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setIsShow.(Z)V", new Object[]{this, new Boolean(show)});
                return;
            }
            this.isShow = show;
        }

        /**
         * Returns the raw int.
         */
        public int getType() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getType.()I", new Object[]{this})).intValue();
            }
            return this.type;
        }

        /**
         * Any int is accepted.
         */
        public void setType(int type) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setType.(I)V", new Object[]{this, new Integer(type)});
                return;
            }
            this.type = type;
        }

        /**
         * Defaults to false.
         */
        public boolean isFwOpen() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isFwOpen.()Z", new Object[]{this})).booleanValue();
            }
            return this.fwOpen;
        }

        /**
         * Boxed with new Boolean.
         */
        public void setFwOpen(boolean fwOpen) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setFwOpen.(Z)V", new Object[]{this, new Boolean(fwOpen)});
                return;
            }
            this.fwOpen = fwOpen;
        }

        /**
         * Defaults to false.
         */
        public boolean isRoomBanSpeak() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isRoomBanSpeak.()Z", new Object[]{this})).booleanValue();
            }
            return this.roomBanSpeak;
        }

        /**
         * Stored as given; independent of roomKickOut.
         */
        public void setRoomBanSpeak(boolean roomBanSpeak) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setRoomBanSpeak.(Z)V", new Object[]{this, new Boolean(roomBanSpeak)});
                return;
            }
            this.roomBanSpeak = roomBanSpeak;
        }

        /**
         * The hook must return a Boolean.
         */
        public boolean isRoomKickOut() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isRoomKickOut.()Z", new Object[]{this})).booleanValue();
            }
            return this.roomKickOut;
        }

        /**
         * Does not touch roomKickOutMsg.
         */
        public void setRoomKickOut(boolean roomKickOut) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setRoomKickOut.(Z)V", new Object[]{this, new Boolean(roomKickOut)});
                return;
            }
            this.roomKickOut = roomKickOut;
        }

        /**
         * Returned as stored, possibly null.
         */
        public String getRoomKickOutMsg() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getRoomKickOutMsg.()Ljava/lang/String;", new Object[]{this});
            }
            return this.roomKickOutMsg;
        }

        /**
         * Stored as given.
         */
        public void setRoomKickOutMsg(String roomKickOutMsg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setRoomKickOutMsg.(Ljava/lang/String;)V", new Object[]{this, roomKickOutMsg});
                return;
            }
            this.roomKickOutMsg = roomKickOutMsg;
        }

        /**
         * 0: no file descriptors.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These three locals hold the first three flags as 1 or 0; the fourth flag is
            // converted inline.
            int showByte;
            int fwOpenByte;
            int banSpeakByte;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                return;
            }
            if (this.isShow) {
                showByte = 1;
            } else {
                showByte = 0;
            }
            // isShow goes first, before the type int.
            dest.writeByte((byte) showByte);
            dest.writeInt(this.type);
            if (this.fwOpen) {
                fwOpenByte = 1;
            } else {
                fwOpenByte = 0;
            }
            dest.writeByte((byte) fwOpenByte);
            if (this.roomBanSpeak) {
                banSpeakByte = 1;
            } else {
                banSpeakByte = 0;
            }
            dest.writeByte((byte) banSpeakByte);
            // The inline ternary produces the same 1 or 0 as the branches above.
            dest.writeByte((byte) (this.roomKickOut ? 1 : 0));
            dest.writeString(this.roomKickOutMsg);
        }
    }

    /**
     * A single int count, the only value this bean parcels.
     */
    public static class GiftBean implements Parcelable {
        /**
         * Found by name when the outer constructor reads the seventh bean.
         */
        public static final Parcelable.Creator<GiftBean> CREATOR = new Parcelable.Creator<GiftBean>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public GiftBean createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The descriptor names the nested class with a dollar sign, as the JVM does.
                    return (GiftBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$GiftBean;", new Object[]{this, source});
                }
                // Builds through the Parcel constructor below.
                return new GiftBean(source);
            }

            @Override
            public GiftBean[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // size is boxed before dispatch.
                    return (GiftBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$GiftBean;", new Object[]{this, new Integer(size)});
                }
                return new GiftBean[size];
            }
        };

        /**
         * GiftBean's own hook.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * num is the only field, so the parcel layout is one int.
         */
        private int num;

        /**
         * num starts at 0.
         */
        public GiftBean() {
        }

        /**
         * Reads the single int writeToParcel writes.
         */
        public GiftBean(Parcel in) {
            this.num = in.readInt();
        }

        /**
         * Unboxes with intValue.
         */
        public int getNum() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getNum.()I", new Object[]{this})).intValue();
            }
            return this.num;
        }

        /**
         * Boxed with new Integer; any int is accepted.
         */
        public void setNum(int num) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setNum.(I)V", new Object[]{this, new Integer(num)});
                return;
            }
            this.num = num;
        }

        /**
         * 0: no file descriptors.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                return;
            }
            // One int; the Parcel constructor reads exactly this.
            dest.writeInt(this.num);
        }
    }

    /**
     * Stream data parcelled as appId int, token string, definition int, alias string and plUrl
     * string, alternating types in that order.
     */
    public static class StreamBean implements Parcelable {
        /**
         * Found by name when the outer constructor reads the eighth bean.
         */
        public static final Parcelable.Creator<StreamBean> CREATOR = new Parcelable.Creator<StreamBean>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public StreamBean createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The descriptor names the nested class with a dollar sign, as the JVM does.
                    return (StreamBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$StreamBean;", new Object[]{this, source});
                }
                // Builds through the Parcel constructor below.
                return new StreamBean(source);
            }

            @Override
            public StreamBean[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // size is boxed before dispatch.
                    return (StreamBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$StreamBean;", new Object[]{this, new Integer(size)});
                }
                return new StreamBean[size];
            }
        };

        /**
         * StreamBean's own hook.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Written first, as an int.
         */
        private int appId;
        /**
         * Written fifth and last, as a string.
         */
        private String plUrl;
        /**
         * Written third, as an int.
         */
        private int definition;
        /**
         * Written fourth, as a string.
         */
        private String alias;
        /**
         * Written second, as a string.
         */
        private String token;

        /**
         * Strings start null and ints 0.
         */
        public StreamBean() {
        }

        /**
         * Reads the five values in writeToParcel's order; the int and string reads alternate, so a
         * swap would misread every later value.
         */
        public StreamBean(Parcel in) {
            this.appId = in.readInt();
            this.token = in.readString();
            this.definition = in.readInt();
            this.alias = in.readString();
            this.plUrl = in.readString();
        }

        /**
         * Unboxes with intValue.
         */
        public int getAppId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getAppId.()I", new Object[]{this})).intValue();
            }
            return this.appId;
        }

        /**
         * Boxed with new Integer.
         */
        public void setAppId(int appId) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setAppId.(I)V", new Object[]{this, new Integer(appId)});
                return;
            }
            this.appId = appId;
        }

        /**
         * Returned as stored.
         */
        public String getToken() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getToken.()Ljava/lang/String;", new Object[]{this});
            }
            return this.token;
        }

        /**
         * Stored as given; nothing here validates it.
         */
        public void setToken(String token) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setToken.(Ljava/lang/String;)V", new Object[]{this, token});
                return;
            }
            this.token = token;
        }

        /**
         * Returns the raw int.
         */
        public int getDefinition() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getDefinition.()I", new Object[]{this})).intValue();
            }
            return this.definition;
        }

        /**
         * Any int is accepted.
         */
        public void setDefinition(int definition) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setDefinition.(I)V", new Object[]{this, new Integer(definition)});
                return;
            }
            this.definition = definition;
        }

        /**
         * Returned as stored.
         */
        public String getAlias() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getAlias.()Ljava/lang/String;", new Object[]{this});
            }
            return this.alias;
        }

        /**
         * Stored as given.
         */
        public void setAlias(String alias) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setAlias.(Ljava/lang/String;)V", new Object[]{this, alias});
                return;
            }
            this.alias = alias;
        }

        /**
         * Returned as stored, possibly null.
         */
        public String getPlUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getPlUrl.()Ljava/lang/String;", new Object[]{this});
            }
            return this.plUrl;
        }

        /**
         * No format check is done.
         */
        public void setPlUrl(String plUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setPlUrl.(Ljava/lang/String;)V", new Object[]{this, plUrl});
                return;
            }
            this.plUrl = plUrl;
        }

        /**
         * 0: no file descriptors.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                return;
            }
            // The order appId, token, definition, alias, plUrl must match the Parcel constructor.
            dest.writeInt(this.appId);
            dest.writeString(this.token);
            dest.writeInt(this.definition);
            dest.writeString(this.alias);
            dest.writeString(this.plUrl);
        }
    }

    /**
     * View configuration: six int switches, a headPic string and a typed list of ModulesBean, each
     * of which nests a ModuleConfBean written with writeParcelable.
     */
    public static class LivehouseConfViewBean implements Parcelable {
        /**
         * Found by name when the outer constructor reads the ninth bean.
         */
        public static final Parcelable.Creator<LivehouseConfViewBean> CREATOR = new Parcelable.Creator<LivehouseConfViewBean>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public LivehouseConfViewBean createFromParcel(Parcel source) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The descriptor names the nested class with a dollar sign, as the JVM does.
                    return (LivehouseConfViewBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$LivehouseConfViewBean;", new Object[]{this, source});
                }
                // Builds through the Parcel constructor below.
                return new LivehouseConfViewBean(source);
            }

            @Override
            public LivehouseConfViewBean[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // size is boxed before dispatch.
                    return (LivehouseConfViewBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$LivehouseConfViewBean;", new Object[]{this, new Integer(size)});
                }
                return new LivehouseConfViewBean[size];
            }
        };

        /**
         * LivehouseConfViewBean's own hook.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Written sixth, as an int, the last of the switches.
         */
        private int anchorSwitch;
        /**
         * Written fifth, as an int.
         */
        private int chatSwitch;
        /**
         * Written first, as an int.
         */
        private int defaultConf;
        /**
         * Written seventh, as a string, after all six switches.
         */
        private String headPic;
        /**
         * Written last, as a typed list; null after a read if null was written.
         */
        private List<ModulesBean> modules;
        /**
         * Written fourth, as an int.
         */
        private int rankSwitch;
        /**
         * Written third, as an int.
         */
        private int roomGiftSwitch;
        /**
         * Written second, as an int.
         */
        private int userNumSwitch;

        /**
         * Switches start at 0, headPic and modules null.
         */
        public LivehouseConfViewBean() {
        }

        /**
         * Reads the six ints in writeToParcel's order, then headPic, then the module list.
         */
        public LivehouseConfViewBean(Parcel in) {
            this.defaultConf = in.readInt();
            this.userNumSwitch = in.readInt();
            this.roomGiftSwitch = in.readInt();
            this.rankSwitch = in.readInt();
            this.chatSwitch = in.readInt();
            this.anchorSwitch = in.readInt();
            this.headPic = in.readString();
            // Each module is rebuilt through ModulesBean.CREATOR, which reads its nested
            // ModuleConfBean in turn.
            this.modules = in.createTypedArrayList(ModulesBean.CREATOR);
        }

        /**
         * Unboxes with intValue.
         */
        public int getDefaultConf() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getDefaultConf.()I", new Object[]{this})).intValue();
            }
            return this.defaultConf;
        }

        /**
         * Boxed with new Integer.
         */
        public void setDefaultConf(int defaultConf) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setDefaultConf.(I)V", new Object[]{this, new Integer(defaultConf)});
                return;
            }
            this.defaultConf = defaultConf;
        }

        /**
         * Returns the raw int; nothing here reads it as a flag.
         */
        public int getUserNumSwitch() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getUserNumSwitch.()I", new Object[]{this})).intValue();
            }
            return this.userNumSwitch;
        }

        /**
         * Any int is accepted.
         */
        public void setUserNumSwitch(int userNumSwitch) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setUserNumSwitch.(I)V", new Object[]{this, new Integer(userNumSwitch)});
                return;
            }
            this.userNumSwitch = userNumSwitch;
        }

        /**
         * Returns the raw int.
         */
        public int getRoomGiftSwitch() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getRoomGiftSwitch.()I", new Object[]{this})).intValue();
            }
            return this.roomGiftSwitch;
        }

        /**
         * Stored unchanged.
         */
        public void setRoomGiftSwitch(int roomGiftSwitch) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setRoomGiftSwitch.(I)V", new Object[]{this, new Integer(roomGiftSwitch)});
                return;
            }
            this.roomGiftSwitch = roomGiftSwitch;
        }

        /**
         * Returns the raw int.
         */
        public int getRankSwitch() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getRankSwitch.()I", new Object[]{this})).intValue();
            }
            return this.rankSwitch;
        }

        /**
         * Stored unchanged.
         */
        public void setRankSwitch(int rankSwitch) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setRankSwitch.(I)V", new Object[]{this, new Integer(rankSwitch)});
                return;
            }
            this.rankSwitch = rankSwitch;
        }

        /**
         * Returns the raw int.
         */
        public int getChatSwitch() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getChatSwitch.()I", new Object[]{this})).intValue();
            }
            return this.chatSwitch;
        }

        /**
         * Stored unchanged.
         */
        public void setChatSwitch(int chatSwitch) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setChatSwitch.(I)V", new Object[]{this, new Integer(chatSwitch)});
                return;
            }
            this.chatSwitch = chatSwitch;
        }

        /**
         * This setter comes before its getter, which has no effect on behaviour.
         */
        public void setAnchorSwitch(int anchorSwitch) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setAnchorSwitch.(I)V", new Object[]{this, new Integer(anchorSwitch)});
                return;
            }
            this.anchorSwitch = anchorSwitch;
        }

        /**
         * Returns the raw int.
         */
        public int getAnchorSwitch() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getAnchorSwitch.()I", new Object[]{this})).intValue();
            }
            return this.anchorSwitch;
        }

        /**
         * Returned as stored.
         */
        public String getHeadPic() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getHeadPic.()Ljava/lang/String;", new Object[]{this});
            }
            return this.headPic;
        }

        /**
         * Stored as given.
         */
        public void setHeadPic(String headPic) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setHeadPic.(Ljava/lang/String;)V", new Object[]{this, headPic});
                return;
            }
            this.headPic = headPic;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<ModulesBean> getModules() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (List) ipChange.ipc$dispatch("getModules.()Ljava/util/List;", new Object[]{this});
            }
            return this.modules;
        }

        /**
         * Any List of ModulesBean works for writeTypedList; null is written as a -1 count.
         */
        public void setModules(List<ModulesBean> modules) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setModules.(Ljava/util/List;)V", new Object[]{this, modules});
                return;
            }
            this.modules = modules;
        }

        /**
         * 0: no file descriptors.
         */
        @Override
        public int describeContents() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                return;
            }
            // The six switches go first, in a fixed order the Parcel constructor repeats.
            dest.writeInt(this.defaultConf);
            dest.writeInt(this.userNumSwitch);
            dest.writeInt(this.roomGiftSwitch);
            dest.writeInt(this.rankSwitch);
            dest.writeInt(this.chatSwitch);
            dest.writeInt(this.anchorSwitch);
            dest.writeString(this.headPic);
            // Writes the count and then each module's own fields, nested ModuleConfBean included.
            dest.writeTypedList(this.modules);
        }

        /**
         * One module: id int, title string, type int, then a nested ModuleConfBean.
         */
        public static class ModulesBean implements Parcelable {
            /**
             * createTypedArrayList calls this field directly for each list element.
             */
            public static final Parcelable.Creator<ModulesBean> CREATOR = new Parcelable.Creator<ModulesBean>() {

                public static transient volatile IpChange $ipChange;

                @Override
                public ModulesBean createFromParcel(Parcel source) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        // The descriptor names the doubly nested class with two dollar signs, as
                        // the JVM does.
                        return (ModulesBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$LivehouseConfViewBean$ModulesBean;", new Object[]{this, source});
                    }
                    // Builds through the Parcel constructor below.
                    return new ModulesBean(source);
                }

                @Override
                public ModulesBean[] newArray(int size) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        // size is boxed before dispatch.
                        return (ModulesBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$LivehouseConfViewBean$ModulesBean;", new Object[]{this, new Integer(size)});
                    }
                    return new ModulesBean[size];
                }
            };

            /**
             * ModulesBean's own hook.
             */
            public static transient volatile IpChange $ipChange;
            /**
             * Written first, as an int.
             */
            private int id;
            /**
             * Written last, with writeParcelable, so the class name travels ahead of its fields.
             */
            private ModuleConfBean moduleConf;
            /**
             * Written second, as a string.
             */
            private String title;
            /**
             * Written third, as an int.
             */
            private int type;

            /**
             * moduleConf starts null, as do the other references.
             */
            public ModulesBean() {
            }

            /**
             * Reads in writeToParcel's order. readParcelable uses ModuleConfBean's class loader to
             * find the class named in the parcel and returns null if null was written.
             */
            public ModulesBean(Parcel in) {
                this.id = in.readInt();
                this.title = in.readString();
                this.type = in.readInt();
                this.moduleConf = (ModuleConfBean) in.readParcelable(ModuleConfBean.class.getClassLoader());
            }

            /**
             * Unboxes with intValue.
             */
            public int getId() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("getId.()I", new Object[]{this})).intValue();
                }
                return this.id;
            }

            /**
             * Boxed with new Integer.
             */
            public void setId(int id) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setId.(I)V", new Object[]{this, new Integer(id)});
                    return;
                }
                this.id = id;
            }

            /**
             * Returned as stored.
             */
            public String getTitle() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
                }
                return this.title;
            }

            /**
             * Stored as given.
             */
            public void setTitle(String title) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
                    return;
                }
                this.title = title;
            }

            /**
             * Returns the raw int.
             */
            public int getType() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("getType.()I", new Object[]{this})).intValue();
                }
                return this.type;
            }

            /**
             * Any int is accepted.
             */
            public void setType(int type) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setType.(I)V", new Object[]{this, new Integer(type)});
                    return;
                }
                this.type = type;
            }

            /**
             * Returns the stored reference, possibly null.
             */
            public ModuleConfBean getModuleConf() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    // The descriptor names the doubly nested class with two dollar signs, as the
                    // JVM does.
                    return (ModuleConfBean) ipChange.ipc$dispatch("getModuleConf.()Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$LivehouseConfViewBean$ModuleConfBean;", new Object[]{this});
                }
                return this.moduleConf;
            }

            /**
             * A null value is allowed and is written as a null marker.
             */
            public void setModuleConf(ModuleConfBean moduleConf) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setModuleConf.(Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$LivehouseConfViewBean$ModuleConfBean;)V", new Object[]{this, moduleConf});
                    return;
                }
                this.moduleConf = moduleConf;
            }

            /**
             * 0: no file descriptors.
             */
            @Override
            public int describeContents() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
                }
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                    return;
                }
                dest.writeInt(this.id);
                dest.writeString(this.title);
                dest.writeInt(this.type);
                // flags are passed on to ModuleConfBean's writeToParcel.
                dest.writeParcelable(this.moduleConf, flags);
            }
        }

        /**
         * Three strings parcelled as pic_url, h5_url, conf_url, the reverse of their declaration
         * order.
         */
        public static class ModuleConfBean implements Parcelable {
            /**
             * readParcelable in ModulesBean finds this field by name.
             */
            public static final Parcelable.Creator<ModuleConfBean> CREATOR = new Parcelable.Creator<ModuleConfBean>() {

                public static transient volatile IpChange $ipChange;

                @Override
                public ModuleConfBean createFromParcel(Parcel source) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        // The descriptor names the doubly nested class with two dollar signs, as
                        // the JVM does.
                        return (ModuleConfBean) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$LivehouseConfViewBean$ModuleConfBean;", new Object[]{this, source});
                    }
                    // Builds through the Parcel constructor below.
                    return new ModuleConfBean(source);
                }

                @Override
                public ModuleConfBean[] newArray(int size) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        // size is boxed before dispatch.
                        return (ModuleConfBean[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/youku/garbeto/sdk/baselib/support/model/MultiBroadcastRoomInfo$LivehouseConfViewBean$ModuleConfBean;", new Object[]{this, new Integer(size)});
                    }
                    return new ModuleConfBean[size];
                }
            };

            /**
             * ModuleConfBean's own hook.
             */
            public static transient volatile IpChange $ipChange;

            /**
             * Written third and last.
             */
            private String conf_url;
            /**
             * Written second.
             */
            private String h5_url;
            /**
             * Written first, though declared last.
             */
            private String pic_url;

            /**
             * All three strings start null.
             */
            public ModuleConfBean() {
            }

            /**
             * Reads pic_url, h5_url, conf_url, matching writeToParcel.
             */
            public ModuleConfBean(Parcel in) {
                this.pic_url = in.readString();
                this.h5_url = in.readString();
                this.conf_url = in.readString();
            }

            /**
             * Returned as stored, possibly null.
             */
            public String getPic_url() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getPic_url.()Ljava/lang/String;", new Object[]{this});
                }
                return this.pic_url;
            }

            /**
             * Stored as given.
             */
            public void setPic_url(String pic_url) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setPic_url.(Ljava/lang/String;)V", new Object[]{this, pic_url});
                    return;
                }
                this.pic_url = pic_url;
            }

            /**
             * Returned as stored.
             */
            public String getH5_url() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getH5_url.()Ljava/lang/String;", new Object[]{this});
                }
                return this.h5_url;
            }

            /**
             * No format check is done.
             */
            public void setH5_url(String h5_url) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setH5_url.(Ljava/lang/String;)V", new Object[]{this, h5_url});
                    return;
                }
                this.h5_url = h5_url;
            }

            /**
             * Returned as stored.
             */
            public String getConf_url() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getConf_url.()Ljava/lang/String;", new Object[]{this});
                }
                return this.conf_url;
            }

            /**
             * Stored as given.
             */
            public void setConf_url(String conf_url) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setConf_url.(Ljava/lang/String;)V", new Object[]{this, conf_url});
                    return;
                }
                this.conf_url = conf_url;
            }

            /**
             * 0: no file descriptors.
             */
            @Override
            public int describeContents() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
                }
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
                    return;
                }
                // The order pic_url, h5_url, conf_url must match the Parcel constructor.
                dest.writeString(this.pic_url);
                dest.writeString(this.h5_url);
                dest.writeString(this.conf_url);
            }
        }
    }

    /**
     * Reads the nine beans in writeToParcel's order. readParcelable first reads the class name,
     * then uses the given class loader to find that class's CREATOR, so each nested bean class
     * resolves. A bean written as null comes back null.
     */
    public MultiBroadcastRoomInfo(Parcel source) {
        this.owner = (OwnerBean) source.readParcelable(OwnerBean.class.getClassLoader());
        this.master = (MasterBean) source.readParcelable(MasterBean.class.getClassLoader());
        this.user = (UserBean) source.readParcelable(UserBean.class.getClassLoader());
        this.room = (RoomBean) source.readParcelable(RoomBean.class.getClassLoader());
        this.screen = (ScreenBean) source.readParcelable(ScreenBean.class.getClassLoader());
        this.roomUser = (RoomUserBean) source.readParcelable(RoomUserBean.class.getClassLoader());
        this.gift = (GiftBean) source.readParcelable(GiftBean.class.getClassLoader());
        this.stream = (StreamBean) source.readParcelable(StreamBean.class.getClassLoader());
        this.livehouseConfView = (LivehouseConfViewBean) source.readParcelable(LivehouseConfViewBean.class.getClassLoader());
    }

    /**
     * 0: the nested beans hold no file descriptors.
     */
    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
            return;
        }
        // Each writeParcelable writes the bean's class name followed by that bean's own
        // writeToParcel output, passing flags through. The order here must match the outer Parcel
        // constructor.
        dest.writeParcelable(this.owner, flags);
        dest.writeParcelable(this.master, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.room, flags);
        dest.writeParcelable(this.screen, flags);
        dest.writeParcelable(this.roomUser, flags);
        dest.writeParcelable(this.gift, flags);
        dest.writeParcelable(this.stream, flags);
        // livehouseConfView is written last, so its nested module list ends the parcel.
        dest.writeParcelable(this.livehouseConfView, flags);
    }
}
