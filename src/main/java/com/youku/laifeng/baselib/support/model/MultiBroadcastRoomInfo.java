/*
 * Models one multi-broadcast room as nine nested beans (owner, master, user, room, screen, room
 * user, gift, stream and livehouse view config), and RoomBean and LivehouseConfViewBean hold
 * nested lists of their own. Data comes in through the no-arg constructors and setters, or through
 * each CREATOR, which calls the protected Parcel constructor; writeToParcel is the reverse path.
 * Every class keeps one rule: its Parcel constructor reads values in the exact order and types its
 * writeToParcel writes them. Each accessor and Parcelable method first checks
 * AndroidInstantRuntime.support for its string key and, on true, returns the
 * $ipChange.ipc$dispatch result.
 */
package com.youku.laifeng.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level container with no primitive state of its own, only references to the nested beans; it
 * flattens each one with writeParcelable so that bean's own writeToParcel does the work.
 */
public class MultiBroadcastRoomInfo implements Parcelable, Serializable {
    /**
     * Static and transient, so all instances share it and it is not part of any instance's
     * serialized state; every method here reads it but none assigns it.
     */
    private static transient IpChange $ipChange;

    /**
     * All nine references are null after the no-arg constructor; a null one is written as a null
     * entry by writeParcelable and read back as null, so callers of the getters must expect null.
     */
    private OwnerBean owner;
    private MasterBean master;
    private UserBean user;
    private RoomBean room;
    private ScreenBean screen;
    private RoomUserBean roomUser;
    private GiftBean gift;
    private StreamBean stream;
    private LivehouseConfViewBean livehouseConfView;

    public MultiBroadcastRoomInfo() {
    }

    /**
     * Reads the nine beans in the order writeToParcel writes them: owner, master, user, room,
     * screen, roomUser, gift, stream, livehouseConfView. Each readParcelable gets the expected
     * bean's class loader, which resolves the class name stored ahead of the bean's data. Swapping
     * two of these reads would put the wrong bean type into a field and fail on the assignment's
     * cast.
     */
    protected MultiBroadcastRoomInfo(Parcel in) {
        this.owner = in.readParcelable(OwnerBean.class.getClassLoader());
        this.master = in.readParcelable(MasterBean.class.getClassLoader());
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.room = in.readParcelable(RoomBean.class.getClassLoader());
        this.screen = in.readParcelable(ScreenBean.class.getClassLoader());
        this.roomUser = in.readParcelable(RoomUserBean.class.getClassLoader());
        this.gift = in.readParcelable(GiftBean.class.getClassLoader());
        this.stream = in.readParcelable(StreamBean.class.getClassLoader());
        this.livehouseConfView = in.readParcelable(LivehouseConfViewBean.class.getClassLoader());
    }

    /**
     * The platform calls createFromParcel to rebuild one instance and newArray to allocate arrays
     * while reading Parcel arrays; each has its own dispatch key.
     */
    public static final Creator<MultiBroadcastRoomInfo> CREATOR = new Creator<MultiBroadcastRoomInfo>() {
        private static transient IpChange $ipChange;

        @Override
        public MultiBroadcastRoomInfo createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7421")) {
                return (MultiBroadcastRoomInfo) change.ipc$dispatch("7421", new Object[]{this, source});
            }
            return new MultiBroadcastRoomInfo(source);
        }

        @Override
        public MultiBroadcastRoomInfo[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7437")) {
                return (MultiBroadcastRoomInfo[]) change.ipc$dispatch("7437", new Object[]{this, size});
            }
            return new MultiBroadcastRoomInfo[size];
        }
    };

    /**
     * Returns the stored reference itself, not a copy, so edits made through the returned
     * OwnerBean show up in this object and in anything it writes to a Parcel later.
     */
    public OwnerBean getOwner() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6224")) {
            return (OwnerBean) change.ipc$dispatch("6224", new Object[]{this});
        }

        return owner;
    }

    /**
     * Accepts null without complaint; a null owner is written as a null entry and comes back null
     * after a Parcel round trip.
     */
    public void setOwner(OwnerBean owner) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6227")) {
            change.ipc$dispatch("6227", new Object[]{this, owner});
            return;
        }

        this.owner = owner;
    }

    /**
     * Null until setMaster or the Parcel constructor assigns it; the MasterBean it returns has
     * faceUrl set to an empty string only if it was built with the no-arg constructor.
     */
    public MasterBean getMaster() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6230")) {
            return (MasterBean) change.ipc$dispatch("6230", new Object[]{this});
        }

        return master;
    }

    /**
     * Replaces the reference only; the earlier MasterBean is no longer held by this container.
     */
    public void setMaster(MasterBean master) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6232")) {
            change.ipc$dispatch("6232", new Object[]{this, master});
            return;
        }

        this.master = master;
    }

    /**
     * When the key is dispatched, the result is cast to UserBean, so any other object type
     * returned there throws ClassCastException at this cast.
     */
    public UserBean getUser() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6235")) {
            return (UserBean) change.ipc$dispatch("6235", new Object[]{this});
        }

        return user;
    }

    /**
     * Stores the given UserBean as is, with no check on its 27 values; whatever it holds is what
     * writeToParcel later emits.
     */
    public void setUser(UserBean user) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6236")) {
            change.ipc$dispatch("6236", new Object[]{this, user});
            return;
        }

        this.user = user;
    }

    /**
     * The RoomBean returned carries its own rollMsg list, so a caller can reach and change that
     * list through this getter as well.
     */
    public RoomBean getRoom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6241")) {
            return (RoomBean) change.ipc$dispatch("6241", new Object[]{this});
        }

        return room;
    }

    /**
     * Replacing the room also replaces the nested rollMsg list that writeToParcel will emit,
     * because that list belongs to the RoomBean.
     */
    public void setRoom(RoomBean room) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6243")) {
            change.ipc$dispatch("6243", new Object[]{this, room});
            return;
        }

        this.room = room;
    }

    /**
     * Returns the ScreenBean whose id, onlineNum, giftNum and hot are flattened as long, long,
     * int, long.
     */
    public ScreenBean getScreen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6246")) {
            return (ScreenBean) change.ipc$dispatch("6246", new Object[]{this});
        }

        return screen;
    }

    /**
     * Stores the reference without copying; later changes to the same ScreenBean stay visible
     * through getScreen.
     */
    public void setScreen(ScreenBean screen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6249")) {
            change.ipc$dispatch("6249", new Object[]{this, screen});
            return;
        }

        this.screen = screen;
    }

    /**
     * Returns the bean holding the per-user room flags; it is null unless set or read from a
     * Parcel.
     */
    public RoomUserBean getRoomUser() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6253")) {
            return (RoomUserBean) change.ipc$dispatch("6253", new Object[]{this});
        }

        return roomUser;
    }

    /**
     * Stores the RoomUserBean as given; its flags and message are not checked or changed here.
     */
    public void setRoomUser(RoomUserBean roomUser) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6255")) {
            change.ipc$dispatch("6255", new Object[]{this, roomUser});
            return;
        }

        this.roomUser = roomUser;
    }

    /**
     * Returns the single-count GiftBean, or null when none was set or a null one was read from the
     * Parcel.
     */
    public GiftBean getGift() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6257")) {
            return (GiftBean) change.ipc$dispatch("6257", new Object[]{this});
        }

        return gift;
    }

    /**
     * Stores the reference without copying, so a null gift stays null and is written as a null
     * entry.
     */
    public void setGift(GiftBean gift) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6258")) {
            change.ipc$dispatch("6258", new Object[]{this, gift});
            return;
        }

        this.gift = gift;
    }

    /**
     * Returns the StreamBean with its two ints and three strings, in the state they were last set
     * or read.
     */
    public StreamBean getStream() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6262")) {
            return (StreamBean) change.ipc$dispatch("6262", new Object[]{this});
        }

        return stream;
    }

    /**
     * Replaces the stream reference; the earlier StreamBean is dropped from this container.
     */
    public void setStream(StreamBean stream) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6264")) {
            change.ipc$dispatch("6264", new Object[]{this, stream});
            return;
        }

        this.stream = stream;
    }

    /**
     * Returns the view configuration, which holds six int switches, headPic and the modules list.
     */
    public LivehouseConfViewBean getLivehouseConfView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6273")) {
            return (LivehouseConfViewBean) change.ipc$dispatch("6273", new Object[]{this});
        }

        return livehouseConfView;
    }

    /**
     * Storing a new configuration also swaps in its modules list, since the list belongs to the
     * LivehouseConfViewBean.
     */
    public void setLivehouseConfView(LivehouseConfViewBean livehouseConfView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6279")) {
            change.ipc$dispatch("6279", new Object[]{this, livehouseConfView});
            return;
        }

        this.livehouseConfView = livehouseConfView;
    }

    /**
     * Returns 0, meaning none of the flattened contents is a file descriptor. A dispatched result
     * is cast to int, which unboxes it, so it must be a non-null Integer.
     */
    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6281")) {
            return (int) change.ipc$dispatch("6281", new Object[]{this});
        }

        return 0;
    }

    /**
     * Writes the nine beans in declaration order and passes flags on unchanged, so each nested
     * writeToParcel sees the same flags; the Parcel constructor depends on this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6283")) {
            change.ipc$dispatch("6283", new Object[]{this, dest, flags});
            return;
        }

        // writeParcelable records each bean's class name before its data, which is what lets
        // readParcelable in the constructor find the matching CREATOR.
        dest.writeParcelable(this.owner, flags);
        dest.writeParcelable(this.master, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.room, flags);
        dest.writeParcelable(this.screen, flags);
        dest.writeParcelable(this.roomUser, flags);
        dest.writeParcelable(this.gift, flags);
        dest.writeParcelable(this.stream, flags);
        // Last entry; any bean added to this container has to go here and at the matching position
        // in the Parcel constructor.
        dest.writeParcelable(this.livehouseConfView, flags);

    }

    /**
     * Holds stream details as two ints (appId, definition) and three strings (token, alias,
     * plUrl), flattened as int, string, int, string, string.
     */
    public static class StreamBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;

        /**
         * Reached only through CREATOR. Each read must match the type written at the same
         * position; reading definition with readLong instead of readInt, for example, would push
         * alias and plUrl onto the wrong data.
         */
        protected StreamBean(Parcel in) {
            this.appId = in.readInt();
            this.token = in.readString();
            this.definition = in.readInt();
            this.alias = in.readString();
            this.plUrl = in.readString();
        }

        /**
         * createFromParcel and newArray each check their own dispatch key before falling back to
         * the constructor or to plain array creation.
         */
        public static final Creator<StreamBean> CREATOR = new Creator<StreamBean>() {
            private static transient IpChange $ipChange;

            @Override
            public StreamBean createFromParcel(Parcel in) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7403")) {
                    return (StreamBean) change.ipc$dispatch("7403", new Object[]{this, in});
                }
                return new StreamBean(in);
            }

            // Returns size null slots for the platform to fill while it reads a StreamBean array
            // out of a Parcel.
            @Override
            public StreamBean[] newArray(int size) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7404")) {
                    return (StreamBean[]) change.ipc$dispatch("7404", new Object[]{this, size});
                }
                return new StreamBean[size];
            }
        };
        /**
         * appId : 0
         * token :
         * definition : 0
         * alias :
         * plUrl :
         */

        private int appId;
        /**
         * The strings stay null until set or read; writeString and readString carry null through a
         * Parcel as null, so a null token stays null after a round trip.
         */
        private String token;
        private int definition;
        private String alias;
        private String plUrl;

        /**
         * Leaves appId and definition at 0 and the three strings null, which are the values
         * writeToParcel emits if nothing is set.
         */
        public StreamBean() {
        }

        /**
         * A dispatched result passes through an (int) cast that unboxes it, so the dispatch for
         * this key must return a non-null Integer.
         */
        public int getAppId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6372")) {
                return (int) change.ipc$dispatch("6372", new Object[]{this});
            }

            return appId;
        }

        /**
         * The int is boxed into the Object array given to ipc$dispatch, with this at index 0 and
         * the new value at index 1, the same layout every setter here uses.
         */
        public void setAppId(int appId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6375")) {
                change.ipc$dispatch("6375", new Object[]{this, appId});
                return;
            }

            this.appId = appId;
        }

        /**
         * Returns the stored reference; the token string itself cannot change, but it can be
         * swapped through setToken.
         */
        public String getToken() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6379")) {
                return (String) change.ipc$dispatch("6379", new Object[]{this});
            }

            return token;
        }

        /**
         * No check is made, so null and empty strings are stored exactly as given.
         */
        public void setToken(String token) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6383")) {
                change.ipc$dispatch("6383", new Object[]{this, token});
                return;
            }

            this.token = token;
        }

        /**
         * Plain int as last set or read; this class gives particular values no meaning.
         */
        public int getDefinition() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6387")) {
                return (int) change.ipc$dispatch("6387", new Object[]{this});
            }

            return definition;
        }

        /**
         * Takes any int, negatives included, with no range check.
         */
        public void setDefinition(int definition) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6395")) {
                change.ipc$dispatch("6395", new Object[]{this, definition});
                return;
            }

            this.definition = definition;
        }

        /**
         * Returns alias exactly as stored; it is null unless set or read from a Parcel.
         */
        public String getAlias() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6403")) {
                return (String) change.ipc$dispatch("6403", new Object[]{this});
            }

            return alias;
        }

        /**
         * Stored as given; alias is the fourth value in the Parcel layout.
         */
        public void setAlias(String alias) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6409")) {
                change.ipc$dispatch("6409", new Object[]{this, alias});
                return;
            }

            this.alias = alias;
        }

        /**
         * Returns plUrl without parsing or checking it as a URL.
         */
        public String getPlUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6411")) {
                return (String) change.ipc$dispatch("6411", new Object[]{this});
            }

            return plUrl;
        }

        /**
         * The value is not checked; it is written last in writeToParcel and read last in the
         * Parcel constructor.
         */
        public void setPlUrl(String plUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6415")) {
                change.ipc$dispatch("6415", new Object[]{this, plUrl});
                return;
            }

            this.plUrl = plUrl;
        }

        /**
         * Returns 0, so no file descriptors are reported for this bean.
         */
        @Override
        public int describeContents() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6417")) {
                return (int) change.ipc$dispatch("6417", new Object[]{this});
            }

            return 0;
        }

        /**
         * Writes appId, token, definition, alias, plUrl. Any field added to StreamBean needs a
         * write here and a read at the same position in the Parcel constructor, or every later
         * value is misread.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6419")) {
                change.ipc$dispatch("6419", new Object[]{this, dest, flags});
                return;
            }

            dest.writeInt(this.appId);
            dest.writeString(this.token);
            dest.writeInt(this.definition);
            dest.writeString(this.alias);
            dest.writeString(this.plUrl);
        }
    }

    /**
     * Wraps one int count; its whole Parcel form is a single writeInt, so an unset bean
     * round-trips with num 0.
     */
    public static class GiftBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;
        /**
         * num : 0
         */

        private int num;

        /**
         * num stays 0 until setNum or the Parcel constructor assigns it.
         */
        public GiftBean() {
        }

        /**
         * Reads the one int writeToParcel writes; because there is only one value, there is no
         * ordering to keep.
         */
        protected GiftBean(Parcel in) {
            this.num = in.readInt();
        }

        /**
         * Follows the same pattern as the other CREATORs: dispatch if its key is supported,
         * otherwise build from the Parcel or allocate an array.
         */
        public static final Creator<GiftBean> CREATOR = new Creator<GiftBean>() {
            private static transient IpChange $ipChange;

            @Override
            public GiftBean createFromParcel(Parcel source) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6350")) {
                    return (GiftBean) change.ipc$dispatch("6350", new Object[]{this, source});
                }
                return new GiftBean(source);
            }

            // Allocates size null slots; newArray(2), for example, returns two nulls.
            @Override
            public GiftBean[] newArray(int size) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6352")) {
                    return (GiftBean[]) change.ipc$dispatch("6352", new Object[]{this, size});
                }
                return new GiftBean[size];
            }
        };

        /**
         * A dispatched result is unboxed by the (int) cast and must be a non-null Integer.
         */
        public int getNum() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7096")) {
                return (int) change.ipc$dispatch("7096", new Object[]{this});
            }

            return num;
        }

        /**
         * Any int is accepted, negatives included; nothing here limits the count.
         */
        public void setNum(int num) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7101")) {
                change.ipc$dispatch("7101", new Object[]{this, num});
                return;
            }

            this.num = num;
        }

        /**
         * Returns 0 because the bean holds only an int.
         */
        @Override
        public int describeContents() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7113")) {
                return (int) change.ipc$dispatch("7113", new Object[]{this});
            }

            return 0;
        }

        /**
         * The single writeInt pairs with the single readInt in the Parcel constructor; adding a
         * field means changing both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7124")) {
                change.ipc$dispatch("7124", new Object[]{this, dest, flags});
                return;
            }

            dest.writeInt(this.num);
        }
    }

    /**
     * Holds five per-user room flags and a kick-out message; each boolean is flattened as one
     * byte, 1 for true and 0 for false.
     */
    public static class RoomUserBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;

        /**
         * isShow and type are written first and second, before the three status flags.
         */
        private boolean isShow;
        private int type;
        private boolean fwOpen;     //标记用户可以发表防污言
        private boolean roomBanSpeak;       //标记用户已被禁言
        private boolean roomKickOut;        //标记用户已被踢
        /**
         * May be null; it travels as a string and is the last value in the Parcel layout.
         */
        private String roomKickOutMsg;      //标记用户被踢的提示语

        /**
         * All four booleans start false, type 0 and roomKickOutMsg null.
         */
        public RoomUserBean() {
        }

        /**
         * Reads byte, int, byte, byte, byte, string for isShow, type, fwOpen, roomBanSpeak,
         * roomKickOut, roomKickOutMsg. Any nonzero byte becomes true, so a written 1 reads back
         * true and a written 0 reads back false.
         */
        protected RoomUserBean(Parcel in) {
            this.isShow = in.readByte() != 0;
            this.type = in.readInt();
            this.fwOpen = in.readByte() != 0;
            this.roomBanSpeak = in.readByte() != 0;
            this.roomKickOut = in.readByte() != 0;
            this.roomKickOutMsg = in.readString();
        }

        /**
         * Builds RoomUserBean instances from a Parcel, or null-filled arrays of them, unless the
         * dispatch key for the call is supported.
         */
        public static final Creator<RoomUserBean> CREATOR = new Creator<RoomUserBean>() {
            private static transient IpChange $ipChange;

            @Override
            public RoomUserBean createFromParcel(Parcel in) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7243")) {
                    return (RoomUserBean) change.ipc$dispatch("7243", new Object[]{this, in});
                }
                return new RoomUserBean(in);
            }

            @Override
            public RoomUserBean[] newArray(int size) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7245")) {
                    return (RoomUserBean[]) change.ipc$dispatch("7245", new Object[]{this, size});
                }
                return new RoomUserBean[size];
            }
        };

        /**
         * Returns the isShow flag as last set or read; a dispatched result is unboxed through the
         * (boolean) cast.
         */
        public boolean isIsShow() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7185")) {
                return (boolean) change.ipc$dispatch("7185", new Object[]{this});
            }

            return isShow;
        }

        /**
         * The boolean is boxed into the dispatch argument array when the key is supported;
         * otherwise it is stored directly.
         */
        public void setIsShow(boolean isShow) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7187")) {
                change.ipc$dispatch("7187", new Object[]{this, isShow});
                return;
            }

            this.isShow = isShow;
        }

        /**
         * Returns type as a plain int; this class gives particular values no meaning.
         */
        public int getType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7190")) {
                return (int) change.ipc$dispatch("7190", new Object[]{this});
            }

            return type;
        }

        /**
         * Takes any int without a range check.
         */
        public void setType(int type) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7193")) {
                change.ipc$dispatch("7193", new Object[]{this, type});
                return;
            }

            this.type = type;
        }

        /**
         * Returns fwOpen, the third value in the Parcel layout, stored as a byte.
         */
        public boolean isFwOpen() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7196")) {
                return (boolean) change.ipc$dispatch("7196", new Object[]{this});
            }

            return fwOpen;
        }

        /**
         * Stores fwOpen only; it does not change roomBanSpeak or roomKickOut.
         */
        public void setFwOpen(boolean fwOpen) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7198")) {
                change.ipc$dispatch("7198", new Object[]{this, fwOpen});
                return;
            }

            this.fwOpen = fwOpen;
        }

        /**
         * Returns roomBanSpeak exactly as stored; this class never derives it from the other
         * flags.
         */
        public boolean isRoomBanSpeak() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7200")) {
                return (boolean) change.ipc$dispatch("7200", new Object[]{this});
            }

            return roomBanSpeak;
        }

        /**
         * Sets roomBanSpeak by itself; the other flags keep their values.
         */
        public void setRoomBanSpeak(boolean roomBanSpeak) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7202")) {
                change.ipc$dispatch("7202", new Object[]{this, roomBanSpeak});
                return;
            }

            this.roomBanSpeak = roomBanSpeak;
        }

        /**
         * roomKickOut and roomKickOutMsg are separate fields: setting one never changes the other,
         * so the flag can be true while the message is null.
         */
        public boolean isRoomKickOut() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7205")) {
                return (boolean) change.ipc$dispatch("7205", new Object[]{this});
            }

            return roomKickOut;
        }

        /**
         * Updates the flag only; the message must be set on its own through setRoomKickOutMsg if
         * wanted.
         */
        public void setRoomKickOut(boolean roomKickOut) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7209")) {
                change.ipc$dispatch("7209", new Object[]{this, roomKickOut});
                return;
            }

            this.roomKickOut = roomKickOut;
        }

        /**
         * Returns the message string, which may be null even when roomKickOut is true.
         */
        public String getRoomKickOutMsg() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7213")) {
                return (String) change.ipc$dispatch("7213", new Object[]{this});
            }

            return roomKickOutMsg;
        }

        /**
         * Stored as given, null included; writeString keeps null as null in the Parcel.
         */
        public void setRoomKickOutMsg(String roomKickOutMsg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7216")) {
                change.ipc$dispatch("7216", new Object[]{this, roomKickOutMsg});
                return;
            }

            this.roomKickOutMsg = roomKickOutMsg;
        }

        /**
         * Returns 0; the bean holds only primitives and one string.
         */
        @Override
        public int describeContents() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7219")) {
                return (int) change.ipc$dispatch("7219", new Object[]{this});
            }

            return 0;
        }

        /**
         * Writes the same six values in the same order the Parcel constructor reads them, with
         * each boolean turned into byte 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7222")) {
                change.ipc$dispatch("7222", new Object[]{this, dest, flags});
                return;
            }

            // The ternary maps true to 1 and false to 0; the reader's != 0 test turns those back
            // into the same booleans.
            dest.writeByte((byte) (this.isShow ? 1 : 0));
            dest.writeInt(this.type);
            dest.writeByte((byte) (this.fwOpen ? 1 : 0));
            dest.writeByte((byte) (this.roomBanSpeak ? 1 : 0));
            dest.writeByte((byte) (this.roomKickOut ? 1 : 0));
            dest.writeString(this.roomKickOutMsg);
        }
    }

    /**
     * Carries id, onlineNum and hot as longs and giftNum as an int, flattened as long, long, int,
     * long.
     */
    public static class ScreenBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;
        /**
         * id : 0
         * onlineNum : 0
         * giftNum : 0
         */

        private long id;
        private long onlineNum;
        /**
         * giftNum is an int between two longs in the Parcel layout, so its read must stay readInt
         * to keep hot aligned.
         */
        private int giftNum;
        /**
         * hot comes last, after giftNum, in both writeToParcel and the Parcel constructor.
         */
        private long hot;

        /**
         * All four numbers start at 0, which is also what an unset bean writes.
         */
        public ScreenBean() {
        }

        /**
         * Reads long, long, int, long in the order writeToParcel writes; changing giftNum to a
         * long on only one side would shift hot onto the wrong bytes.
         */
        protected ScreenBean(Parcel in) {
            this.id = in.readLong();
            this.onlineNum = in.readLong();
            this.giftNum = in.readInt();
            this.hot = in.readLong();
        }

        /**
         * Rebuilds ScreenBean instances from a Parcel or allocates null-filled arrays for them,
         * each behind its own dispatch key.
         */
        public static final Creator<ScreenBean> CREATOR = new Creator<ScreenBean>() {
            private static transient IpChange $ipChange;

            @Override
            public ScreenBean createFromParcel(Parcel source) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6729")) {
                    return (ScreenBean) change.ipc$dispatch("6729", new Object[]{this, source});
                }
                return new ScreenBean(source);
            }

            @Override
            public ScreenBean[] newArray(int size) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6730")) {
                    return (ScreenBean[]) change.ipc$dispatch("6730", new Object[]{this, size});
                }
                return new ScreenBean[size];
            }
        };

        /**
         * A dispatched result goes through a (long) cast, which unboxes it, so it must be a
         * non-null Long.
         */
        public long getId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6741")) {
                return (long) change.ipc$dispatch("6741", new Object[]{this});
            }

            return id;
        }

        /**
         * Stores id as given; this class enforces no uniqueness or range.
         */
        public void setId(long id) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6742")) {
                change.ipc$dispatch("6742", new Object[]{this, id});
                return;
            }

            this.id = id;
        }

        /**
         * Returns onlineNum as a long, so counts above the int range are kept.
         */
        public long getOnlineNum() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6743")) {
                return (long) change.ipc$dispatch("6743", new Object[]{this});
            }

            return onlineNum;
        }

        /**
         * Any long is accepted, negatives included.
         */
        public void setOnlineNum(long onlineNum) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6744")) {
                change.ipc$dispatch("6744", new Object[]{this, onlineNum});
                return;
            }

            this.onlineNum = onlineNum;
        }

        /**
         * Returns giftNum as an int; values it is given are not clamped.
         */
        public int getGiftNum() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6745")) {
                return (int) change.ipc$dispatch("6745", new Object[]{this});
            }

            return giftNum;
        }

        /**
         * Stores the int directly; the field is narrower than the longs around it.
         */
        public void setGiftNum(int giftNum) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6746")) {
                change.ipc$dispatch("6746", new Object[]{this, giftNum});
                return;
            }

            this.giftNum = giftNum;
        }

        /**
         * Returns hot as last set or read.
         */
        public long getHot() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6756")) {
                return (long) change.ipc$dispatch("6756", new Object[]{this});
            }

            return hot;
        }

        /**
         * Stores hot as given; it is written last.
         */
        public void setHot(long hot) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6759")) {
                change.ipc$dispatch("6759", new Object[]{this, hot});
                return;
            }

            this.hot = hot;
        }

        /**
         * Returns 0; no file descriptors are present.
         */
        @Override
        public int describeContents() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6762")) {
                return (int) change.ipc$dispatch("6762", new Object[]{this});
            }

            return 0;
        }

        /**
         * Writes the four numbers in the order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6766")) {
                change.ipc$dispatch("6766", new Object[]{this, dest, flags});
                return;
            }

            // id is first in the layout; the Parcel constructor's first readLong takes it back.
            dest.writeLong(this.id);
            dest.writeLong(this.onlineNum);
            dest.writeInt(this.giftNum);
            dest.writeLong(this.hot);
        }
    }

    /**
     * Largest room record: 24 values flattened in one fixed sequence that ends with the rollMsg
     * typed list and the shoppingCartSwitch byte. Some fields are declared further down, between
     * the accessors; where they are declared has no effect, only the write and read sequence does.
     */
    public static class RoomBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;

        /**
         * Leaves numbers at 0, booleans false, strings null and rollMsg null; a null rollMsg
         * round-trips through the Parcel as null.
         */
        public RoomBean() {
        }

        /**
         * Reads the 24 values in writeToParcel's order: long, two strings, two ints, four bytes,
         * string, int, two strings, byte, string, six ints, byte, typed list, byte. A read of the
         * wrong type at any position shifts every value after it.
         */
        protected RoomBean(Parcel in) {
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
            // Rebuilds the list with RoomBean.RollMsgBean.CREATOR; a null list written with
            // writeTypedList comes back null and an empty one as an empty ArrayList.
            this.rollMsg = in.createTypedArrayList(RollMsgBean.CREATOR);
            this.shoppingCartSwitch = in.readByte() != 0;
        }

        /**
         * Builds RoomBean instances from a Parcel, or null-filled arrays of them, unless the
         * dispatch key is supported.
         */
        public static final Creator<RoomBean> CREATOR = new Creator<RoomBean>() {
            private static transient IpChange $ipChange;

            @Override
            public RoomBean createFromParcel(Parcel in) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6431")) {
                    return (RoomBean) change.ipc$dispatch("6431", new Object[]{this, in});
                }
                return new RoomBean(in);
            }

            @Override
            public RoomBean[] newArray(int size) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6432")) {
                    return (RoomBean[]) change.ipc$dispatch("6432", new Object[]{this, size});
                }
                return new RoomBean[size];
            }
        };
        /**
         * id is the only long in this record and is written first.
         */
        private long id;
        private String name;
        private String notice;
        private int type;
        /**
         * lhType is a separate int from type, written right after it; this class does not relate
         * the two.
         */
        private int lhType;
        /**
         * ucShow and the three flags after it are written as four consecutive bytes.
         */
        private boolean ucShow;
        private boolean hotShow;            //热度左移(热度靠左边 不在房间遮住房主名字)
        private boolean fansRankShow;      // 粉丝排行榜
        private boolean anchorRankShow;    //主播排行榜
        private String theme;
        private int showId;
        /**
         * Carried as a plain string, written between showId and gate; this class does nothing else
         * with it.
         */
        private String im;
        private String gate;
        private boolean sendGift;
        /**
         * Room-level token string, kept apart from StreamBean's own token; each is written only by
         * its own class.
         */
        private String token;
        private int pendPrice;
        private int showOrder;
        private int popularityNum;
        private int uvTotal;
        /**
         * lengthTime is the last of six consecutive ints written after token.
         */
        private int lengthTime;

        /**
         * Returns lengthTime as an int; this class attaches no unit to it.
         */
        public int getLengthTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7014")) {
                return (int) change.ipc$dispatch("7014", new Object[]{this});
            }

            return lengthTime;
        }

        /**
         * Takes any int with no range check.
         */
        public void setLengthTime(int lengthTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7017")) {
                change.ipc$dispatch("7017", new Object[]{this, lengthTime});
                return;
            }

            this.lengthTime = lengthTime;
        }

        /**
         * Returns status, which is written after lengthTime even though its field is declared
         * further down.
         */
        public int getStatus() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7022")) {
                return (int) change.ipc$dispatch("7022", new Object[]{this});
            }

            return status;
        }

        /**
         * Stores status as given; nothing here limits its values.
         */
        public void setStatus(int status) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7025")) {
                change.ipc$dispatch("7025", new Object[]{this, status});
                return;
            }

            this.status = status;
        }

        /**
         * Declared among the accessors, yet status is part of the Parcel layout, written between
         * lengthTime and supportSwitchMic.
         */
        private int status;
        private boolean supportSwitchMic;
        /**
         * Declared as List while the Parcel constructor stores an ArrayList; setRollMsg may store
         * any List, which writeTypedList walks in iteration order.
         */
        private List<RollMsgBean> rollMsg;

        /**
         * Returns shoppingCartSwitch, the last value in the Parcel layout.
         */
        public boolean isShoppingCartSwitch() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6848")) {
                return (boolean) change.ipc$dispatch("6848", new Object[]{this});
            }

            return shoppingCartSwitch;
        }

        /**
         * Stores the flag only; no other field depends on it here.
         */
        public void setShoppingCartSwitch(boolean shoppingCartSwitch) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6851")) {
                change.ipc$dispatch("6851", new Object[]{this, shoppingCartSwitch});
                return;
            }

            this.shoppingCartSwitch = shoppingCartSwitch;
        }

        /**
         * Written as the final byte, after the rollMsg list, and read last in the Parcel
         * constructor.
         */
        private boolean shoppingCartSwitch;

        /**
         * A dispatched result passes through a (long) cast that unboxes it, so it must be a
         * non-null Long.
         */
        public long getId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6855")) {
                return (long) change.ipc$dispatch("6855", new Object[]{this});
            }

            return id;
        }

        /**
         * Stores id as given; no uniqueness is enforced.
         */
        public void setId(long id) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6857")) {
                change.ipc$dispatch("6857", new Object[]{this, id});
                return;
            }

            this.id = id;
        }

        /**
         * Returns name, which may be null unless set or read from a Parcel.
         */
        public String getName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6861")) {
                return (String) change.ipc$dispatch("6861", new Object[]{this});
            }

            return name;
        }

        /**
         * Stored as given, with no trimming or length check.
         */
        public void setName(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6864")) {
                change.ipc$dispatch("6864", new Object[]{this, name});
                return;
            }

            this.name = name;
        }

        /**
         * Returns notice as stored; it is the third value written.
         */
        public String getNotice() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6865")) {
                return (String) change.ipc$dispatch("6865", new Object[]{this});
            }

            return notice;
        }

        /**
         * Any string, null included, is stored directly.
         */
        public void setNotice(String notice) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6868")) {
                change.ipc$dispatch("6868", new Object[]{this, notice});
                return;
            }

            this.notice = notice;
        }

        /**
         * Returns type as an int without interpreting it.
         */
        public int getType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6872")) {
                return (int) change.ipc$dispatch("6872", new Object[]{this});
            }

            return type;
        }

        /**
         * Any int is accepted; type has no relation to lhType enforced here.
         */
        public void setType(int type) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6890")) {
                change.ipc$dispatch("6890", new Object[]{this, type});
                return;
            }

            this.type = type;
        }

        /**
         * Returns lhType as last set or read.
         */
        public int getLhType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6894")) {
                return (int) change.ipc$dispatch("6894", new Object[]{this});
            }

            return lhType;
        }

        /**
         * Stores lhType directly; it is written right after type.
         */
        public void setLhType(int lhType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6896")) {
                change.ipc$dispatch("6896", new Object[]{this, lhType});
                return;
            }

            this.lhType = lhType;
        }

        /**
         * Returns ucShow, the first of the four consecutive flag bytes.
         */
        public boolean isUcShow() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6901")) {
                return (boolean) change.ipc$dispatch("6901", new Object[]{this});
            }

            return ucShow;
        }

        /**
         * Sets ucShow only; the other three flags keep their values.
         */
        public void setUcShow(boolean ucShow) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6907")) {
                change.ipc$dispatch("6907", new Object[]{this, ucShow});
                return;
            }

            this.ucShow = ucShow;
        }

        /**
         * Returns hotShow, the second flag byte in the layout.
         */
        public boolean isHotShow() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6912")) {
                return (boolean) change.ipc$dispatch("6912", new Object[]{this});
            }

            return hotShow;
        }

        /**
         * Stores hotShow as given.
         */
        public void setHotShow(boolean hotShow) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6917")) {
                change.ipc$dispatch("6917", new Object[]{this, hotShow});
                return;
            }

            this.hotShow = hotShow;
        }

        /**
         * Returns fansRankShow, the third flag byte in the layout.
         */
        public boolean isFansRankShow() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6922")) {
                return (boolean) change.ipc$dispatch("6922", new Object[]{this});
            }

            return fansRankShow;
        }

        /**
         * Stores fansRankShow without touching anchorRankShow.
         */
        public void setFansRankShow(boolean fansRankShow) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6927")) {
                change.ipc$dispatch("6927", new Object[]{this, fansRankShow});
                return;
            }

            this.fansRankShow = fansRankShow;
        }

        /**
         * Returns anchorRankShow, the fourth of the four flag bytes.
         */
        public boolean isAnchorRankShow() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6931")) {
                return (boolean) change.ipc$dispatch("6931", new Object[]{this});
            }

            return anchorRankShow;
        }

        /**
         * Stores anchorRankShow as given.
         */
        public void setAnchorRankShow(boolean anchorRankShow) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6934")) {
                change.ipc$dispatch("6934", new Object[]{this, anchorRankShow});
                return;
            }

            this.anchorRankShow = anchorRankShow;
        }

        /**
         * Returns theme as stored; it follows the four flag bytes in the layout.
         */
        public String getTheme() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6936")) {
                return (String) change.ipc$dispatch("6936", new Object[]{this});
            }

            return theme;
        }

        /**
         * Any string, null included, is stored directly.
         */
        public void setTheme(String theme) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6937")) {
                change.ipc$dispatch("6937", new Object[]{this, theme});
                return;
            }

            this.theme = theme;
        }

        /**
         * Returns showId as an int.
         */
        public int getShowId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6938")) {
                return (int) change.ipc$dispatch("6938", new Object[]{this});
            }

            return showId;
        }

        /**
         * Stores showId without a range check.
         */
        public void setShowId(int showId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6948")) {
                change.ipc$dispatch("6948", new Object[]{this, showId});
                return;
            }

            this.showId = showId;
        }

        /**
         * Returns the stored string; it is written between showId and gate.
         */
        public String getIm() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6952")) {
                return (String) change.ipc$dispatch("6952", new Object[]{this});
            }

            return im;
        }

        /**
         * Stored as given, null included.
         */
        public void setIm(String im) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6957")) {
                change.ipc$dispatch("6957", new Object[]{this, im});
                return;
            }

            this.im = im;
        }

        /**
         * Returns gate as stored, with no parsing.
         */
        public String getGate() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6962")) {
                return (String) change.ipc$dispatch("6962", new Object[]{this});
            }

            return gate;
        }

        /**
         * Stored as given, null included.
         */
        public void setGate(String gate) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6967")) {
                change.ipc$dispatch("6967", new Object[]{this, gate});
                return;
            }

            this.gate = gate;
        }

        /**
         * Returns sendGift, which travels as a single byte.
         */
        public boolean isSendGift() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6968")) {
                return (boolean) change.ipc$dispatch("6968", new Object[]{this});
            }

            return sendGift;
        }

        /**
         * Stores sendGift only.
         */
        public void setSendGift(boolean sendGift) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6972")) {
                change.ipc$dispatch("6972", new Object[]{this, sendGift});
                return;
            }

            this.sendGift = sendGift;
        }

        /**
         * Returns this room's token, not the one held in StreamBean.
         */
        public String getToken() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6976")) {
                return (String) change.ipc$dispatch("6976", new Object[]{this});
            }

            return token;
        }

        /**
         * Stored as given; it is written between the sendGift byte and pendPrice.
         */
        public void setToken(String token) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6978")) {
                change.ipc$dispatch("6978", new Object[]{this, token});
                return;
            }

            this.token = token;
        }

        /**
         * Returns pendPrice as an int, without any unit attached.
         */
        public int getPendPrice() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6986")) {
                return (int) change.ipc$dispatch("6986", new Object[]{this});
            }

            return pendPrice;
        }

        /**
         * Any int is accepted, negatives included.
         */
        public void setPendPrice(int pendPrice) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6989")) {
                change.ipc$dispatch("6989", new Object[]{this, pendPrice});
                return;
            }

            this.pendPrice = pendPrice;
        }

        /**
         * Returns showOrder as stored.
         */
        public int getShowOrder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6992")) {
                return (int) change.ipc$dispatch("6992", new Object[]{this});
            }

            return showOrder;
        }

        /**
         * Stores showOrder without checking it against other rooms.
         */
        public void setShowOrder(int showOrder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6994")) {
                change.ipc$dispatch("6994", new Object[]{this, showOrder});
                return;
            }

            this.showOrder = showOrder;
        }

        /**
         * Returns popularityNum as an int.
         */
        public int getPopularityNum() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6998")) {
                return (int) change.ipc$dispatch("6998", new Object[]{this});
            }

            return popularityNum;
        }

        /**
         * Stores the int as given; nothing caps it.
         */
        public void setPopularityNum(int popularityNum) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7002")) {
                change.ipc$dispatch("7002", new Object[]{this, popularityNum});
                return;
            }

            this.popularityNum = popularityNum;
        }

        /**
         * Returns uvTotal as last set or read.
         */
        public int getUvTotal() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7007")) {
                return (int) change.ipc$dispatch("7007", new Object[]{this});
            }

            return uvTotal;
        }

        /**
         * Stores uvTotal directly.
         */
        public void setUvTotal(int uvTotal) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7011")) {
                change.ipc$dispatch("7011", new Object[]{this, uvTotal});
                return;
            }

            this.uvTotal = uvTotal;
        }

        /**
         * Returns supportSwitchMic, written as a byte just before the rollMsg list.
         */
        public boolean isSupportSwitchMic() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7030")) {
                return (boolean) change.ipc$dispatch("7030", new Object[]{this});
            }

            return supportSwitchMic;
        }

        /**
         * Stores the flag as given.
         */
        public void setSupportSwitchMic(boolean supportSwitchMic) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7034")) {
                change.ipc$dispatch("7034", new Object[]{this, supportSwitchMic});
                return;
            }

            this.supportSwitchMic = supportSwitchMic;
        }

        /**
         * Returns the live list, not a copy, so adding or removing items through it changes what
         * writeToParcel emits.
         */
        public List<RollMsgBean> getRollMsg() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7036")) {
                return (List<RollMsgBean>) change.ipc$dispatch("7036", new Object[]{this});
            }

            return rollMsg;
        }

        /**
         * Items must be RollMsgBean instances, because writeTypedList flattens each one with its
         * own writeToParcel.
         */
        public void setRollMsg(List<RollMsgBean> rollMsg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7038")) {
                change.ipc$dispatch("7038", new Object[]{this, rollMsg});
                return;
            }

            this.rollMsg = rollMsg;
        }

        /**
         * Returns 0; the nested RollMsgBean entries hold no file descriptors either.
         */
        @Override
        public int describeContents() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7039")) {
                return (int) change.ipc$dispatch("7039", new Object[]{this});
            }

            return 0;
        }

        /**
         * Writes the 24 values in the exact order the Parcel constructor reads them; any new field
         * needs a matching read at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7040")) {
                change.ipc$dispatch("7040", new Object[]{this, dest, flags});
                return;
            }

            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.notice);
            dest.writeInt(this.type);
            dest.writeInt(this.lhType);
            dest.writeByte((byte) (this.ucShow ? 1 : 0));
            dest.writeByte((byte) (this.hotShow ? 1 : 0));
            dest.writeByte((byte) (this.fansRankShow ? 1 : 0));
            dest.writeByte((byte) (this.anchorRankShow ? 1 : 0));
            dest.writeString(this.theme);
            dest.writeInt(this.showId);
            dest.writeString(this.im);
            dest.writeString(this.gate);
            dest.writeByte((byte) (this.sendGift ? 1 : 0));
            dest.writeString(this.token);
            dest.writeInt(this.pendPrice);
            dest.writeInt(this.showOrder);
            dest.writeInt(this.popularityNum);
            dest.writeInt(this.uvTotal);
            dest.writeInt(this.lengthTime);
            dest.writeInt(this.status);
            dest.writeByte((byte) (this.supportSwitchMic ? 1 : 0));
            // Writes the list length followed by each item; the constructor's createTypedArrayList
            // reads them back with RollMsgBean.CREATOR.
            dest.writeTypedList(this.rollMsg);
            // Must stay after the list write, because the constructor reads this byte only after
            // the whole list has been read.
            dest.writeByte((byte) (this.shoppingCartSwitch ? 1 : 0));

        }

        /**
         * One rolling-message entry: id long, title and content strings, status and pattern ints,
         * flattened as long, string, string, int, int.
         */
        public static class RollMsgBean implements Parcelable, Serializable {
            private static transient IpChange $ipChange;

            /**
             * Starts at 0 after the no-arg constructor, like status and pattern.
             */
            private long id;
            private String title;
            private String content;
            private int status;
            private int pattern;

            /**
             * Leaves the two strings null and the numbers 0.
             */
            public RollMsgBean() {
            }

            /**
             * Reads the five values in writeToParcel's order; RoomBean's createTypedArrayList
             * calls this through CREATOR once per item in the list.
             */
            protected RollMsgBean(Parcel in) {
                this.id = in.readLong();
                this.title = in.readString();
                this.content = in.readString();
                this.status = in.readInt();
                this.pattern = in.readInt();
            }

            /**
             * Used by RoomBean's Parcel constructor to rebuild each rollMsg entry, and by the
             * platform to allocate RollMsgBean arrays.
             */
            public static final Creator<RollMsgBean> CREATOR = new Creator<RollMsgBean>() {
                private static transient IpChange $ipChange;

                @Override
                public RollMsgBean createFromParcel(Parcel in) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "7044")) {
                        return (RollMsgBean) change.ipc$dispatch("7044", new Object[]{this, in});
                    }
                    return new RollMsgBean(in);
                }

                @Override
                public RollMsgBean[] newArray(int size) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "7045")) {
                        return (RollMsgBean[]) change.ipc$dispatch("7045", new Object[]{this, size});
                    }
                    return new RollMsgBean[size];
                }
            };

            /**
             * A dispatched result is unboxed by the (long) cast, so it must be a non-null Long.
             */
            public long getId() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6788")) {
                    return (long) change.ipc$dispatch("6788", new Object[]{this});
                }

                return id;
            }

            /**
             * Stores id as given.
             */
            public void setId(long id) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6790")) {
                    change.ipc$dispatch("6790", new Object[]{this, id});
                    return;
                }

                this.id = id;
            }

            /**
             * Returns title, which may be null.
             */
            public String getTitle() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6792")) {
                    return (String) change.ipc$dispatch("6792", new Object[]{this});
                }

                return title;
            }

            /**
             * Stored as given, null included.
             */
            public void setTitle(String title) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6794")) {
                    change.ipc$dispatch("6794", new Object[]{this, title});
                    return;
                }

                this.title = title;
            }

            /**
             * Returns content as stored, without formatting.
             */
            public String getContent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6797")) {
                    return (String) change.ipc$dispatch("6797", new Object[]{this});
                }

                return content;
            }

            /**
             * Stored as given, null included.
             */
            public void setContent(String content) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6798")) {
                    change.ipc$dispatch("6798", new Object[]{this, content});
                    return;
                }

                this.content = content;
            }

            /**
             * Returns status as an int; this class gives values no meaning.
             */
            public int getStatus() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6799")) {
                    return (int) change.ipc$dispatch("6799", new Object[]{this});
                }

                return status;
            }

            /**
             * Takes any int without a range check.
             */
            public void setStatus(int status) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6812")) {
                    change.ipc$dispatch("6812", new Object[]{this, status});
                    return;
                }

                this.status = status;
            }

            /**
             * Returns pattern as an int.
             */
            public int getPattern() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6816")) {
                    return (int) change.ipc$dispatch("6816", new Object[]{this});
                }

                return pattern;
            }

            /**
             * Stores pattern directly.
             */
            public void setPattern(int pattern) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6818")) {
                    change.ipc$dispatch("6818", new Object[]{this, pattern});
                    return;
                }

                this.pattern = pattern;
            }

            /**
             * Returns 0; the entry holds only primitives and strings.
             */
            @Override
            public int describeContents() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6822")) {
                    return (int) change.ipc$dispatch("6822", new Object[]{this});
                }

                return 0;
            }

            /**
             * Writes the five values in the constructor's read order; RoomBean's writeTypedList
             * calls this once per item.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6823")) {
                    change.ipc$dispatch("6823", new Object[]{this, dest, flags});
                    return;
                }

                dest.writeLong(this.id);
                dest.writeString(this.title);
                dest.writeString(this.content);
                dest.writeInt(this.status);
                dest.writeInt(this.pattern);
            }
        }
    }

    /**
     * Flattens 27 user values; the sequence mixes long, string, int and byte writes, so every
     * position must match writeToParcel exactly.
     */
    public static class UserBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;

        /**
         * Leaves numbers at 0, booleans false and strings null.
         */
        public UserBean() {
        }

        /**
         * Reads long, two strings, two ints, two longs, three ints, two strings, two bytes, three
         * longs, three bytes, two ints, four strings, byte. For example hasExp and needExp are the
         * two readLong calls after guizuLevel; reading them as ints would misplace everything from
         * anchorLevel on.
         */
        protected UserBean(Parcel in) {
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
            this.isAnchor = in.readByte() != 0;
            this.logined = in.readByte() != 0;
            this.roles = in.readLong();
            this.rights = in.readLong();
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
            this.attention = in.readByte() != 0;
        }

        /**
         * Rebuilds UserBean instances from a Parcel, or allocates null-filled arrays, unless the
         * dispatch key is supported.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            private static transient IpChange $ipChange;

            @Override
            public UserBean createFromParcel(Parcel in) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7150")) {
                    return (UserBean) change.ipc$dispatch("7150", new Object[]{this, in});
                }
                return new UserBean(in);
            }

            @Override
            public UserBean[] newArray(int size) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7152")) {
                    return (UserBean[]) change.ipc$dispatch("7152", new Object[]{this, size});
                }
                return new UserBean[size];
            }
        };
        private long id;
        private String nickName;
        private String faceUrl;
        private int newFeeds;
        private int guizuLevel;
        /**
         * hasExp and needExp are separate longs; no relation between them is enforced here, so
         * hasExp may be larger than needExp.
         */
        private long hasExp;
        private long needExp;
        private int anchorLevel;
        private int gender;
        private int city;
        private String posterUrl;
        private String birthday;
        private boolean isAnchor;
        private boolean logined;
        /**
         * roles, rights and coins are three consecutive longs stored as given; this class does not
         * decode them.
         */
        private long roles;
        private long rights;
        private long coins;
        /**
         * pended, banSpeak and kickOut are written as three consecutive bytes after coins.
         */
        private boolean pended;
        private boolean banSpeak;
        private boolean kickOut;
        private int goldLevel;
        private int activeLevel;
        private String notice;
        /**
         * Kept as a String; nothing in this class parses it as a time.
         */
        private String firstPlayTimeStr;
        private String phone;
        private String sign;
        /**
         * attention is the final byte written and read.
         */
        private boolean attention;

        /**
         * A dispatched result passes through a (long) cast, which needs a non-null Long.
         */
        public long getId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6435")) {
                return (long) change.ipc$dispatch("6435", new Object[]{this});
            }

            return id;
        }

        /**
         * Stores id as given.
         */
        public void setId(long id) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6437")) {
                change.ipc$dispatch("6437", new Object[]{this, id});
                return;
            }

            this.id = id;
        }

        /**
         * Returns nickName, which may be null.
         */
        public String getNickName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6439")) {
                return (String) change.ipc$dispatch("6439", new Object[]{this});
            }

            return nickName;
        }

        /**
         * Stored as given, null included.
         */
        public void setNickName(String nickName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6441")) {
                change.ipc$dispatch("6441", new Object[]{this, nickName});
                return;
            }

            this.nickName = nickName;
        }

        /**
         * Returns faceUrl without checking it as a URL.
         */
        public String getFaceUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6442")) {
                return (String) change.ipc$dispatch("6442", new Object[]{this});
            }

            return faceUrl;
        }

        /**
         * Stored as given.
         */
        public void setFaceUrl(String faceUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6443")) {
                change.ipc$dispatch("6443", new Object[]{this, faceUrl});
                return;
            }

            this.faceUrl = faceUrl;
        }

        /**
         * Returns newFeeds as an int.
         */
        public int getNewFeeds() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6446")) {
                return (int) change.ipc$dispatch("6446", new Object[]{this});
            }

            return newFeeds;
        }

        /**
         * Any int is accepted.
         */
        public void setNewFeeds(int newFeeds) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6448")) {
                change.ipc$dispatch("6448", new Object[]{this, newFeeds});
                return;
            }

            this.newFeeds = newFeeds;
        }

        /**
         * Returns guizuLevel as stored.
         */
        public int getGuizuLevel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6450")) {
                return (int) change.ipc$dispatch("6450", new Object[]{this});
            }

            return guizuLevel;
        }

        /**
         * Stores the level with no range check.
         */
        public void setGuizuLevel(int guizuLevel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6452")) {
                change.ipc$dispatch("6452", new Object[]{this, guizuLevel});
                return;
            }

            this.guizuLevel = guizuLevel;
        }

        /**
         * Returns hasExp as a long.
         */
        public long getHasExp() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6454")) {
                return (long) change.ipc$dispatch("6454", new Object[]{this});
            }

            return hasExp;
        }

        /**
         * Stored without comparing it to needExp.
         */
        public void setHasExp(long hasExp) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6456")) {
                change.ipc$dispatch("6456", new Object[]{this, hasExp});
                return;
            }

            this.hasExp = hasExp;
        }

        /**
         * Returns needExp as a long.
         */
        public long getNeedExp() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6459")) {
                return (long) change.ipc$dispatch("6459", new Object[]{this});
            }

            return needExp;
        }

        /**
         * Stored as given.
         */
        public void setNeedExp(long needExp) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6462")) {
                change.ipc$dispatch("6462", new Object[]{this, needExp});
                return;
            }

            this.needExp = needExp;
        }

        /**
         * Returns anchorLevel as an int.
         */
        public int getAnchorLevel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6468")) {
                return (int) change.ipc$dispatch("6468", new Object[]{this});
            }

            return anchorLevel;
        }

        /**
         * No range check is applied.
         */
        public void setAnchorLevel(int anchorLevel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6472")) {
                change.ipc$dispatch("6472", new Object[]{this, anchorLevel});
                return;
            }

            this.anchorLevel = anchorLevel;
        }

        /**
         * Returns gender as an int; this class gives values no meaning.
         */
        public int getGender() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6476")) {
                return (int) change.ipc$dispatch("6476", new Object[]{this});
            }

            return gender;
        }

        /**
         * Any int is accepted.
         */
        public void setGender(int gender) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6480")) {
                change.ipc$dispatch("6480", new Object[]{this, gender});
                return;
            }

            this.gender = gender;
        }

        /**
         * Returns city as an int code.
         */
        public int getCity() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6485")) {
                return (int) change.ipc$dispatch("6485", new Object[]{this});
            }

            return city;
        }

        /**
         * Stored as given.
         */
        public void setCity(int city) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6490")) {
                change.ipc$dispatch("6490", new Object[]{this, city});
                return;
            }

            this.city = city;
        }

        /**
         * Returns posterUrl as stored.
         */
        public String getPosterUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6507")) {
                return (String) change.ipc$dispatch("6507", new Object[]{this});
            }

            return posterUrl;
        }

        /**
         * Stored as given, null included.
         */
        public void setPosterUrl(String posterUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6509")) {
                change.ipc$dispatch("6509", new Object[]{this, posterUrl});
                return;
            }

            this.posterUrl = posterUrl;
        }

        /**
         * Returns birthday as a string; it is not parsed here.
         */
        public String getBirthday() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6511")) {
                return (String) change.ipc$dispatch("6511", new Object[]{this});
            }

            return birthday;
        }

        /**
         * Stored as given, in whatever format the caller uses.
         */
        public void setBirthday(String birthday) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6513")) {
                change.ipc$dispatch("6513", new Object[]{this, birthday});
                return;
            }

            this.birthday = birthday;
        }

        /**
         * Returns the isAnchor flag, which travels as one byte.
         */
        public boolean isIsAnchor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6515")) {
                return (boolean) change.ipc$dispatch("6515", new Object[]{this});
            }

            return isAnchor;
        }

        /**
         * Stores isAnchor without changing anchorLevel.
         */
        public void setIsAnchor(boolean isAnchor) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6518")) {
                change.ipc$dispatch("6518", new Object[]{this, isAnchor});
                return;
            }

            this.isAnchor = isAnchor;
        }

        /**
         * Returns logined as last set or read.
         */
        public boolean isLogined() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6520")) {
                return (boolean) change.ipc$dispatch("6520", new Object[]{this});
            }

            return logined;
        }

        /**
         * Stores the flag only.
         */
        public void setLogined(boolean logined) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6522")) {
                change.ipc$dispatch("6522", new Object[]{this, logined});
                return;
            }

            this.logined = logined;
        }

        /**
         * Returns roles as a long, not decoded here.
         */
        public long getRoles() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6525")) {
                return (long) change.ipc$dispatch("6525", new Object[]{this});
            }

            return roles;
        }

        /**
         * Stored as given.
         */
        public void setRoles(long roles) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6529")) {
                change.ipc$dispatch("6529", new Object[]{this, roles});
                return;
            }

            this.roles = roles;
        }

        /**
         * Returns rights as a long, not decoded here.
         */
        public long getRights() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6534")) {
                return (long) change.ipc$dispatch("6534", new Object[]{this});
            }

            return rights;
        }

        /**
         * Stored as given.
         */
        public void setRights(long rights) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6537")) {
                change.ipc$dispatch("6537", new Object[]{this, rights});
                return;
            }

            this.rights = rights;
        }

        /**
         * Returns coins as a long, so large balances fit.
         */
        public long getCoins() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6542")) {
                return (long) change.ipc$dispatch("6542", new Object[]{this});
            }

            return coins;
        }

        /**
         * Any long is accepted, negatives included.
         */
        public void setCoins(long coins) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6554")) {
                change.ipc$dispatch("6554", new Object[]{this, coins});
                return;
            }

            this.coins = coins;
        }

        /**
         * Returns pended as stored.
         */
        public boolean isPended() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6556")) {
                return (boolean) change.ipc$dispatch("6556", new Object[]{this});
            }

            return pended;
        }

        /**
         * Stores pended only.
         */
        public void setPended(boolean pended) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6557")) {
                change.ipc$dispatch("6557", new Object[]{this, pended});
                return;
            }

            this.pended = pended;
        }

        /**
         * Returns banSpeak; it is separate from RoomUserBean.roomBanSpeak and neither updates the
         * other.
         */
        public boolean isBanSpeak() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6558")) {
                return (boolean) change.ipc$dispatch("6558", new Object[]{this});
            }

            return banSpeak;
        }

        /**
         * Stores banSpeak only.
         */
        public void setBanSpeak(boolean banSpeak) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6559")) {
                change.ipc$dispatch("6559", new Object[]{this, banSpeak});
                return;
            }

            this.banSpeak = banSpeak;
        }

        /**
         * Returns kickOut; it is separate from RoomUserBean.roomKickOut.
         */
        public boolean isKickOut() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6560")) {
                return (boolean) change.ipc$dispatch("6560", new Object[]{this});
            }

            return kickOut;
        }

        /**
         * Stores kickOut only.
         */
        public void setKickOut(boolean kickOut) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6561")) {
                change.ipc$dispatch("6561", new Object[]{this, kickOut});
                return;
            }

            this.kickOut = kickOut;
        }

        /**
         * Returns goldLevel as an int.
         */
        public int getGoldLevel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6562")) {
                return (int) change.ipc$dispatch("6562", new Object[]{this});
            }

            return goldLevel;
        }

        /**
         * No range check is applied.
         */
        public void setGoldLevel(int goldLevel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6563")) {
                change.ipc$dispatch("6563", new Object[]{this, goldLevel});
                return;
            }

            this.goldLevel = goldLevel;
        }

        /**
         * Returns activeLevel as an int.
         */
        public int getActiveLevel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6565")) {
                return (int) change.ipc$dispatch("6565", new Object[]{this});
            }

            return activeLevel;
        }

        /**
         * Stored as given.
         */
        public void setActiveLevel(int activeLevel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6567")) {
                change.ipc$dispatch("6567", new Object[]{this, activeLevel});
                return;
            }

            this.activeLevel = activeLevel;
        }

        /**
         * Returns notice, which may be null.
         */
        public String getNotice() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6568")) {
                return (String) change.ipc$dispatch("6568", new Object[]{this});
            }

            return notice;
        }

        /**
         * Stored as given.
         */
        public void setNotice(String notice) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6593")) {
                change.ipc$dispatch("6593", new Object[]{this, notice});
                return;
            }

            this.notice = notice;
        }

        /**
         * Returns the raw string without converting it to a time.
         */
        public String getFirstPlayTimeStr() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6595")) {
                return (String) change.ipc$dispatch("6595", new Object[]{this});
            }

            return firstPlayTimeStr;
        }

        /**
         * Stored as given, in whatever format the caller uses.
         */
        public void setFirstPlayTimeStr(String firstPlayTimeStr) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6598")) {
                change.ipc$dispatch("6598", new Object[]{this, firstPlayTimeStr});
                return;
            }

            this.firstPlayTimeStr = firstPlayTimeStr;
        }

        /**
         * Returns phone as stored.
         */
        public String getPhone() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6601")) {
                return (String) change.ipc$dispatch("6601", new Object[]{this});
            }

            return phone;
        }

        /**
         * Stored as given, without format checks.
         */
        public void setPhone(String phone) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6603")) {
                change.ipc$dispatch("6603", new Object[]{this, phone});
                return;
            }

            this.phone = phone;
        }

        /**
         * Returns sign, which may be null.
         */
        public String getSign() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6605")) {
                return (String) change.ipc$dispatch("6605", new Object[]{this});
            }

            return sign;
        }

        /**
         * Stored as given.
         */
        public void setSign(String sign) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6606")) {
                change.ipc$dispatch("6606", new Object[]{this, sign});
                return;
            }

            this.sign = sign;
        }

        /**
         * Returns attention, the last byte in the layout.
         */
        public boolean isAttention() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6612")) {
                return (boolean) change.ipc$dispatch("6612", new Object[]{this});
            }

            return attention;
        }

        /**
         * Stores attention only.
         */
        public void setAttention(boolean attention) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6614")) {
                change.ipc$dispatch("6614", new Object[]{this, attention});
                return;
            }

            this.attention = attention;
        }

        /**
         * Returns 0; the bean holds only primitives and strings.
         */
        @Override
        public int describeContents() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6616")) {
                return (int) change.ipc$dispatch("6616", new Object[]{this});
            }

            return 0;
        }

        /**
         * Writes the 27 values in the constructor's read order; a new field needs a write here and
         * a read at the same position there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6618")) {
                change.ipc$dispatch("6618", new Object[]{this, dest, flags});
                return;
            }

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
            dest.writeByte((byte) (this.isAnchor ? 1 : 0));
            dest.writeByte((byte) (this.logined ? 1 : 0));
            dest.writeLong(this.roles);
            dest.writeLong(this.rights);
            dest.writeLong(this.coins);
            dest.writeByte((byte) (this.pended ? 1 : 0));
            dest.writeByte((byte) (this.banSpeak ? 1 : 0));
            dest.writeByte((byte) (this.kickOut ? 1 : 0));
            dest.writeInt(this.goldLevel);
            dest.writeInt(this.activeLevel);
            dest.writeString(this.notice);
            dest.writeString(this.firstPlayTimeStr);
            dest.writeString(this.phone);
            dest.writeString(this.sign);
            // The ternary maps true to 1 and false to 0, and the constructor's != 0 test turns
            // them back.
            dest.writeByte((byte) (this.attention ? 1 : 0));
        }
    }

    /**
     * Owner summary: id, nickName, faceUrl, sign, attention and the public ints fs and dc,
     * flattened as long, three strings, byte, int, int.
     */
    public static class OwnerBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;

        private long id;
        private String nickName;
        private String faceUrl;
        private String sign;
        private boolean attention;
        /**
         * fs and dc are public and also have accessors; writing the fields directly skips the
         * dispatch check the setters perform.
         */
        public int fs;
        public int dc;

        /**
         * Leaves id, fs and dc at 0, attention false and the strings null.
         */
        public OwnerBean() {
        }

        /**
         * Reads in writeToParcel's order; fs and dc are the last two readInt calls, after the
         * attention byte.
         */
        protected OwnerBean(Parcel in) {
            this.id = in.readLong();
            this.nickName = in.readString();
            this.faceUrl = in.readString();
            this.sign = in.readString();
            this.attention = in.readByte() != 0;
            this.fs = in.readInt();
            this.dc = in.readInt();
        }

        /**
         * Builds OwnerBean instances from a Parcel, or null-filled arrays of them, each behind its
         * own dispatch key.
         */
        public static final Creator<OwnerBean> CREATOR = new Creator<OwnerBean>() {
            private static transient IpChange $ipChange;

            @Override
            public OwnerBean createFromParcel(Parcel in) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7260")) {
                    return (OwnerBean) change.ipc$dispatch("7260", new Object[]{this, in});
                }
                return new OwnerBean(in);
            }

            @Override
            public OwnerBean[] newArray(int size) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7262")) {
                    return (OwnerBean[]) change.ipc$dispatch("7262", new Object[]{this, size});
                }
                return new OwnerBean[size];
            }
        };

        /**
         * A dispatched result is unboxed through the (long) cast.
         */
        public long getId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7455")) {
                return (long) change.ipc$dispatch("7455", new Object[]{this});
            }

            return id;
        }

        /**
         * Stores id as given.
         */
        public void setId(long id) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7458")) {
                change.ipc$dispatch("7458", new Object[]{this, id});
                return;
            }

            this.id = id;
        }

        /**
         * Returns nickName, which may be null.
         */
        public String getNickName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7462")) {
                return (String) change.ipc$dispatch("7462", new Object[]{this});
            }

            return nickName;
        }

        /**
         * Stored as given.
         */
        public void setNickName(String nickName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7465")) {
                change.ipc$dispatch("7465", new Object[]{this, nickName});
                return;
            }

            this.nickName = nickName;
        }

        /**
         * Returns faceUrl as stored.
         */
        public String getFaceUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7469")) {
                return (String) change.ipc$dispatch("7469", new Object[]{this});
            }

            return faceUrl;
        }

        /**
         * Stored as given, null included.
         */
        public void setFaceUrl(String faceUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7472")) {
                change.ipc$dispatch("7472", new Object[]{this, faceUrl});
                return;
            }

            this.faceUrl = faceUrl;
        }

        /**
         * Returns sign as stored.
         */
        public String getSign() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7476")) {
                return (String) change.ipc$dispatch("7476", new Object[]{this});
            }

            return sign;
        }

        /**
         * Stored as given.
         */
        public void setSign(String sign) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7479")) {
                change.ipc$dispatch("7479", new Object[]{this, sign});
                return;
            }

            this.sign = sign;
        }

        /**
         * Returns attention, which travels as one byte.
         */
        public boolean isAttention() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7483")) {
                return (boolean) change.ipc$dispatch("7483", new Object[]{this});
            }

            return attention;
        }

        /**
         * Stores attention only.
         */
        public void setAttention(boolean attention) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7486")) {
                change.ipc$dispatch("7486", new Object[]{this, attention});
                return;
            }

            this.attention = attention;
        }

        /**
         * Returns the public fs field, so it matches any direct write to that field.
         */
        public int getFs() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7488")) {
                return (int) change.ipc$dispatch("7488", new Object[]{this});
            }

            return fs;
        }

        /**
         * Stores fs; writing the public field directly has the same effect when no dispatch
         * applies.
         */
        public void setFs(int fs) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7489")) {
                change.ipc$dispatch("7489", new Object[]{this, fs});
                return;
            }

            this.fs = fs;
        }

        /**
         * Returns the public dc field.
         */
        public int getDc() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7490")) {
                return (int) change.ipc$dispatch("7490", new Object[]{this});
            }

            return dc;
        }

        /**
         * Stores dc as given.
         */
        public void setDc(int dc) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7492")) {
                change.ipc$dispatch("7492", new Object[]{this, dc});
                return;
            }

            this.dc = dc;
        }

        /**
         * Returns 0; no file descriptors are present.
         */
        @Override
        public int describeContents() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7493")) {
                return (int) change.ipc$dispatch("7493", new Object[]{this});
            }

            return 0;
        }

        /**
         * Writes id, three strings, the attention byte, fs and dc, the same order the Parcel
         * constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7495")) {
                change.ipc$dispatch("7495", new Object[]{this, dest, flags});
                return;
            }

            dest.writeLong(this.id);
            dest.writeString(this.nickName);
            dest.writeString(this.faceUrl);
            dest.writeString(this.sign);
            dest.writeByte((byte) (this.attention ? 1 : 0));
            dest.writeInt(this.fs);
            dest.writeInt(this.dc);

        }
    }

    /**
     * Minimal record: id long, nickName and faceUrl strings, flattened in that order.
     */
    public static class MasterBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;

        private long id;
        private String nickName;
        /**
         * The empty-string default holds only for the no-arg constructor; the Parcel constructor
         * overwrites it with readString, which gives null if null was written.
         */
        private String faceUrl = "" ;

        /**
         * faceUrl starts as an empty string, while nickName starts null and id 0.
         */
        public MasterBean() {
        }

        /**
         * Reads long, string, string in the order writeToParcel writes.
         */
        protected MasterBean(Parcel in) {
            this.id = in.readLong();
            this.nickName = in.readString();
            this.faceUrl = in.readString();
        }

        /**
         * Rebuilds MasterBean instances from a Parcel, or allocates null-filled arrays, unless the
         * dispatch key is supported.
         */
        public static final Creator<MasterBean> CREATOR = new Creator<MasterBean>() {
            private static transient IpChange $ipChange;

            @Override
            public MasterBean createFromParcel(Parcel in) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7394")) {
                    return (MasterBean) change.ipc$dispatch("7394", new Object[]{this, in});
                }
                return new MasterBean(in);
            }

            @Override
            public MasterBean[] newArray(int size) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7397")) {
                    return (MasterBean[]) change.ipc$dispatch("7397", new Object[]{this, size});
                }
                return new MasterBean[size];
            }
        };

        /**
         * A dispatched result goes through a (long) cast, which unboxes it.
         */
        public long getId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7162")) {
                return (long) change.ipc$dispatch("7162", new Object[]{this});
            }

            return id;
        }

        /**
         * Stores id as given.
         */
        public void setId(long id) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7164")) {
                change.ipc$dispatch("7164", new Object[]{this, id});
                return;
            }

            this.id = id;
        }

        /**
         * Returns nickName, which may be null.
         */
        public String getNickName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7166")) {
                return (String) change.ipc$dispatch("7166", new Object[]{this});
            }

            return nickName;
        }

        /**
         * Stored as given.
         */
        public void setNickName(String nickName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7167")) {
                change.ipc$dispatch("7167", new Object[]{this, nickName});
                return;
            }

            this.nickName = nickName;
        }

        /**
         * Declared between the accessors, yet it writes id, nickName, faceUrl in the same order
         * the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7169")) {
                change.ipc$dispatch("7169", new Object[]{this, dest, flags});
                return;
            }

            dest.writeLong(this.id);
            dest.writeString(this.nickName);
            dest.writeString(this.faceUrl);
        }

        /**
         * Returns faceUrl: an empty string by default, or whatever was set or read, null included.
         */
        public String getFaceUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7170")) {
                return (String) change.ipc$dispatch("7170", new Object[]{this});
            }

            return faceUrl;
        }

        /**
         * A null argument replaces the empty-string default with null.
         */
        public void setFaceUrl(String faceUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7171")) {
                change.ipc$dispatch("7171", new Object[]{this, faceUrl});
                return;
            }

            this.faceUrl = faceUrl;
        }

        /**
         * Returns 0; the bean holds only a long and strings.
         */
        @Override
        public int describeContents() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7168")) {
                return (int) change.ipc$dispatch("7168", new Object[]{this});
            }

            return 0;

        }
    }

    /**
     * View configuration: six int switches, a headPic string and a typed list of ModulesBean, each
     * module holding its own ModuleConfBean.
     */
    public static class LivehouseConfViewBean implements Parcelable, Serializable {
        private static transient IpChange $ipChange;

        /**
         * The switches are ints, not booleans, and are stored as given; this class gives no
         * particular value a meaning.
         */
        private int defaultConf;
        private int userNumSwitch;
        private int roomGiftSwitch;
        private int rankSwitch;
        private int chatSwitch;
        private int anchorSwitch;

        /**
         * headPic follows the six switches in the Parcel layout.
         */
        private String headPic;
        /**
         * Null until set or read; a null list round-trips as null through writeTypedList and
         * createTypedArrayList.
         */
        private List<ModulesBean> modules;

        /**
         * Leaves the switches at 0, headPic null and modules null.
         */
        public LivehouseConfViewBean() {
        }

        /**
         * Reads six ints, a string and then the typed module list, matching writeToParcel.
         */
        protected LivehouseConfViewBean(Parcel in) {
            this.defaultConf = in.readInt();
            this.userNumSwitch = in.readInt();
            this.roomGiftSwitch = in.readInt();
            this.rankSwitch = in.readInt();
            this.chatSwitch = in.readInt();
            this.anchorSwitch = in.readInt();

            this.headPic = in.readString();
            // Each module is rebuilt through ModulesBean.CREATOR, which in turn reads its nested
            // ModuleConfBean.
            this.modules = in.createTypedArrayList(ModulesBean.CREATOR);
        }

        /**
         * Builds LivehouseConfViewBean instances from a Parcel, or null-filled arrays of them,
         * each behind its own dispatch key.
         */
        public static final Creator<LivehouseConfViewBean> CREATOR = new Creator<LivehouseConfViewBean>() {
            private static transient IpChange $ipChange;

            @Override
            public LivehouseConfViewBean createFromParcel(Parcel in) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6699")) {
                    return (LivehouseConfViewBean) change.ipc$dispatch("6699", new Object[]{this, in});
                }
                return new LivehouseConfViewBean(in);
            }

            @Override
            public LivehouseConfViewBean[] newArray(int size) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6720")) {
                    return (LivehouseConfViewBean[]) change.ipc$dispatch("6720", new Object[]{this, size});
                }
                return new LivehouseConfViewBean[size];
            }
        };

        /**
         * A dispatched result is unboxed through the (int) cast.
         */
        public int getDefaultConf() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6637")) {
                return (int) change.ipc$dispatch("6637", new Object[]{this});
            }

            return defaultConf;
        }

        /**
         * Stores defaultConf as given.
         */
        public void setDefaultConf(int defaultConf) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6638")) {
                change.ipc$dispatch("6638", new Object[]{this, defaultConf});
                return;
            }

            this.defaultConf = defaultConf;
        }

        /**
         * Returns userNumSwitch as an int.
         */
        public int getUserNumSwitch() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6647")) {
                return (int) change.ipc$dispatch("6647", new Object[]{this});
            }

            return userNumSwitch;
        }

        /**
         * Any int is accepted.
         */
        public void setUserNumSwitch(int userNumSwitch) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6648")) {
                change.ipc$dispatch("6648", new Object[]{this, userNumSwitch});
                return;
            }

            this.userNumSwitch = userNumSwitch;
        }

        /**
         * Returns roomGiftSwitch as an int.
         */
        public int getRoomGiftSwitch() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6649")) {
                return (int) change.ipc$dispatch("6649", new Object[]{this});
            }

            return roomGiftSwitch;
        }

        /**
         * Stored as given.
         */
        public void setRoomGiftSwitch(int roomGiftSwitch) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6650")) {
                change.ipc$dispatch("6650", new Object[]{this, roomGiftSwitch});
                return;
            }

            this.roomGiftSwitch = roomGiftSwitch;
        }

        /**
         * Returns rankSwitch as an int.
         */
        public int getRankSwitch() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6651")) {
                return (int) change.ipc$dispatch("6651", new Object[]{this});
            }

            return rankSwitch;
        }

        /**
         * Stored as given.
         */
        public void setRankSwitch(int rankSwitch) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6653")) {
                change.ipc$dispatch("6653", new Object[]{this, rankSwitch});
                return;
            }

            this.rankSwitch = rankSwitch;
        }

        /**
         * Returns chatSwitch as an int.
         */
        public int getChatSwitch() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6655")) {
                return (int) change.ipc$dispatch("6655", new Object[]{this});
            }

            return chatSwitch;
        }

        /**
         * Stored as given.
         */
        public void setChatSwitch(int chatSwitch) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6657")) {
                change.ipc$dispatch("6657", new Object[]{this, chatSwitch});
                return;
            }

            this.chatSwitch = chatSwitch;
        }

        /**
         * Appears before its getter; anchorSwitch is the sixth int in the Parcel layout.
         */
        public void setAnchorSwitch(int anchorSwitch) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6659")) {
                change.ipc$dispatch("6659", new Object[]{this, anchorSwitch});
                return;
            }

            this.anchorSwitch = anchorSwitch;
        }

        /**
         * Returns anchorSwitch as last set or read.
         */
        public int getAnchorSwitch() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6661")) {
                return (int) change.ipc$dispatch("6661", new Object[]{this});
            }

            return anchorSwitch;
        }

        /**
         * Returns headPic, which may be null.
         */
        public String getHeadPic() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6664")) {
                return (String) change.ipc$dispatch("6664", new Object[]{this});
            }

            return headPic;
        }

        /**
         * Stored as given.
         */
        public void setHeadPic(String headPic) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6681")) {
                change.ipc$dispatch("6681", new Object[]{this, headPic});
                return;
            }

            this.headPic = headPic;
        }

        /**
         * Returns the live list, so changes made through it reach writeToParcel.
         */
        public List<ModulesBean> getModules() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6684")) {
                return (List<ModulesBean>) change.ipc$dispatch("6684", new Object[]{this});
            }

            return modules;
        }

        /**
         * Items must be ModulesBean instances, because writeTypedList flattens each one with its
         * own writeToParcel.
         */
        public void setModules(List<ModulesBean> modules) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6686")) {
                change.ipc$dispatch("6686", new Object[]{this, modules});
                return;
            }

            this.modules = modules;
        }

        /**
         * Returns 0; nested modules hold no file descriptors.
         */
        @Override
        public int describeContents() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6689")) {
                return (int) change.ipc$dispatch("6689", new Object[]{this});
            }

            return 0;
        }

        /**
         * Writes the six switches, headPic and the module list, matching the constructor's read
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6692")) {
                change.ipc$dispatch("6692", new Object[]{this, dest, flags});
                return;
            }

            dest.writeInt(this.defaultConf);
            dest.writeInt(this.userNumSwitch);
            dest.writeInt(this.roomGiftSwitch);
            dest.writeInt(this.rankSwitch);
            dest.writeInt(this.chatSwitch);
            dest.writeInt(this.anchorSwitch);
            dest.writeString(this.headPic);
            // Writes the list length, then each module; every module in turn writes its
            // ModuleConfBean through writeParcelable.
            dest.writeTypedList(this.modules);

        }

        /**
         * One configured module: id long, title string, type int and a nested ModuleConfBean.
         */
        public static class ModulesBean implements Parcelable, Serializable {
            private static transient IpChange $ipChange;

            private long id;
            private String title;
            private int type;
            /**
             * May be null; it is written with writeParcelable, which stores null as a null entry.
             */
            private ModuleConfBean moduleConf;

            /**
             * Leaves id and type at 0, title null and moduleConf null.
             */
            public ModulesBean() {
            }

            /**
             * Reads long, string, int and then the nested bean, matching writeToParcel.
             */
            protected ModulesBean(Parcel in) {
                this.id = in.readLong();
                this.title = in.readString();
                this.type = in.readInt();
                // The class loader resolves the class name stored ahead of the nested bean's data;
                // a null moduleConf comes back null.
                this.moduleConf = in.readParcelable(ModuleConfBean.class.getClassLoader());
            }

            /**
             * Used by LivehouseConfViewBean's createTypedArrayList to rebuild each module, and by
             * the platform to allocate arrays.
             */
            public static final Creator<ModulesBean> CREATOR = new Creator<ModulesBean>() {
                private static transient IpChange $ipChange;

                @Override
                public ModulesBean createFromParcel(Parcel in) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "7373")) {
                        return (ModulesBean) change.ipc$dispatch("7373", new Object[]{this, in});
                    }
                    return new ModulesBean(in);
                }

                @Override
                public ModulesBean[] newArray(int size) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "7375")) {
                        return (ModulesBean[]) change.ipc$dispatch("7375", new Object[]{this, size});
                    }
                    return new ModulesBean[size];
                }
            };

            /**
             * A dispatched result is unboxed through the (long) cast.
             */
            public long getId() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7314")) {
                    return (long) change.ipc$dispatch("7314", new Object[]{this});
                }

                return id;
            }

            /**
             * Stores id as given.
             */
            public void setId(long id) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7322")) {
                    change.ipc$dispatch("7322", new Object[]{this, id});
                    return;
                }

                this.id = id;
            }

            /**
             * Returns title, which may be null.
             */
            public String getTitle() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7327")) {
                    return (String) change.ipc$dispatch("7327", new Object[]{this});
                }

                return title;
            }

            /**
             * Stored as given.
             */
            public void setTitle(String title) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7330")) {
                    change.ipc$dispatch("7330", new Object[]{this, title});
                    return;
                }

                this.title = title;
            }

            /**
             * Returns type as an int; this class gives values no meaning.
             */
            public int getType() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7334")) {
                    return (int) change.ipc$dispatch("7334", new Object[]{this});
                }

                return type;
            }

            /**
             * Any int is accepted.
             */
            public void setType(int type) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7338")) {
                    change.ipc$dispatch("7338", new Object[]{this, type});
                    return;
                }

                this.type = type;
            }

            /**
             * Returns the nested bean itself, not a copy.
             */
            public ModuleConfBean getModuleConf() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7342")) {
                    return (ModuleConfBean) change.ipc$dispatch("7342", new Object[]{this});
                }

                return moduleConf;
            }

            /**
             * Replacing it changes what writeParcelable emits for this module.
             */
            public void setModuleConf(ModuleConfBean moduleConf) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7346")) {
                    change.ipc$dispatch("7346", new Object[]{this, moduleConf});
                    return;
                }

                this.moduleConf = moduleConf;
            }

            /**
             * Returns 0; the nested bean holds only strings.
             */
            @Override
            public int describeContents() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7349")) {
                    return (int) change.ipc$dispatch("7349", new Object[]{this});
                }

                return 0;
            }

            /**
             * Writes the three plain values, then the nested bean, with the same flags passed on.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7355")) {
                    change.ipc$dispatch("7355", new Object[]{this, dest, flags});
                    return;
                }

                dest.writeLong(this.id);
                dest.writeString(this.title);
                dest.writeInt(this.type);
                // writeParcelable stores the class name before the data, which readParcelable in
                // the constructor uses to find ModuleConfBean.CREATOR.
                dest.writeParcelable(this.moduleConf, flags);

            }
        }

        /**
         * Three URL strings for one module, flattened in the order pic_url, h5_url, conf_url.
         */
        public static class ModuleConfBean implements Parcelable, Serializable {
            private static transient IpChange $ipChange;

            /**
             * All three stay null until set or read; none is checked to be a valid URL.
             */
            private String pic_url;
            private String h5_url;
            private String conf_url;

            /**
             * Leaves all three strings null.
             */
            public ModuleConfBean() {
            }

            /**
             * Reads three strings in writeToParcel's order; swapping two reads would swap those
             * two URLs with no error raised.
             */
            protected ModuleConfBean(Parcel in) {
                this.pic_url = in.readString();
                this.h5_url = in.readString();
                this.conf_url = in.readString();
            }

            /**
             * Used by ModulesBean's readParcelable to rebuild the nested bean, and by the platform
             * to allocate arrays.
             */
            public static final Creator<ModuleConfBean> CREATOR = new Creator<ModuleConfBean>() {
                private static transient IpChange $ipChange;

                @Override
                public ModuleConfBean createFromParcel(Parcel in) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6321")) {
                        return (ModuleConfBean) change.ipc$dispatch("6321", new Object[]{this, in});
                    }
                    return new ModuleConfBean(in);
                }

                @Override
                public ModuleConfBean[] newArray(int size) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6322")) {
                        return (ModuleConfBean[]) change.ipc$dispatch("6322", new Object[]{this, size});
                    }
                    return new ModuleConfBean[size];
                }
            };

            /**
             * Returns pic_url as stored.
             */
            public String getPic_url() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7282")) {
                    return (String) change.ipc$dispatch("7282", new Object[]{this});
                }

                return pic_url;
            }

            /**
             * Stored as given, null included.
             */
            public void setPic_url(String pic_url) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7285")) {
                    change.ipc$dispatch("7285", new Object[]{this, pic_url});
                    return;
                }

                this.pic_url = pic_url;
            }

            /**
             * Returns h5_url as stored.
             */
            public String getH5_url() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7288")) {
                    return (String) change.ipc$dispatch("7288", new Object[]{this});
                }

                return h5_url;
            }

            /**
             * Stored as given.
             */
            public void setH5_url(String h5_url) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7292")) {
                    change.ipc$dispatch("7292", new Object[]{this, h5_url});
                    return;
                }

                this.h5_url = h5_url;
            }

            /**
             * Returns conf_url as stored.
             */
            public String getConf_url() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7294")) {
                    return (String) change.ipc$dispatch("7294", new Object[]{this});
                }

                return conf_url;
            }

            /**
             * Stored as given.
             */
            public void setConf_url(String conf_url) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7296")) {
                    change.ipc$dispatch("7296", new Object[]{this, conf_url});
                    return;
                }

                this.conf_url = conf_url;
            }

            /**
             * Returns 0; the bean holds only strings.
             */
            @Override
            public int describeContents() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7298")) {
                    return (int) change.ipc$dispatch("7298", new Object[]{this});
                }

                return 0;
            }

            /**
             * Writes the three strings in the order the Parcel constructor reads them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7300")) {
                    change.ipc$dispatch("7300", new Object[]{this, dest, flags});
                    return;
                }

                // Because all three values are strings, a swap of two writes would not fail; it
                // would just give each URL the other's value.
                dest.writeString(this.pic_url);
                dest.writeString(this.h5_url);
                dest.writeString(this.conf_url);
            }
        }
    }
}
