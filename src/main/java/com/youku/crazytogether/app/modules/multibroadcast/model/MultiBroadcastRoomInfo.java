/*
 * Holds a tree of plain data beans and flattens it into an Android Parcel and back, so the whole
 * group can be passed between components as one Parcelable value. The outer object owns nine
 * nested beans, each its own Parcelable, and writes each one in a fixed sequence through
 * writeParcelable; its protected Parcel constructor reads them back in that same sequence through
 * readParcelable. Every bean follows the same contract: a public no-arg constructor plus setters
 * for building by hand, a writeToParcel that emits fields in a fixed order, and a protected Parcel
 * constructor, reached through its static CREATOR, that consumes exactly that order. RoomBean and
 * LivehouseConfViewBean also carry typed lists, and each ModulesBean nests one more Parcelable, so
 * a write walks the tree depth-first and a read rebuilds it in the same walk.
 */
package com.youku.crazytogether.app.modules.multibroadcast.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Any of the nine bean fields may be null. A null bean survives a round trip as null, because
 * writeParcelable records a null marker and readParcelable returns null for it.
 */
public class MultiBroadcastRoomInfo implements Parcelable {

    /**
     * The order of these declarations has no effect on the parcel layout. Only the statement order
     * in writeToParcel and in the Parcel constructor defines it, so fields can be reordered here
     * but those statements cannot.
     */
    private StreamBean stream;
    private UserBean user;
    private RoomBean room;
    private OwnerBean owner;
    private MasterBean master;
    private ScreenBean screen;
    private RoomUserBean roomUser;
    private GiftBean gift;
    private LivehouseConfViewBean livehouseConfView;


    /**
     * Leaves all nine beans null. Code that reads them after building an instance this way must
     * check for null or fill them with the setters first.
     */
    public MultiBroadcastRoomInfo() {
    }

    /**
     * Reads the beans in exactly the order writeToParcel wrote them: owner, master, user, room,
     * screen, roomUser, gift, stream, livehouseConfView. Each readParcelable first reads the class
     * name the writer stored, then finds that class's CREATOR through the given class loader. If
     * the order here drifted from the writer's, one bean's bytes would be handed to another bean's
     * constructor, and every later value would be misread.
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
     * Android looks up this static CREATOR field by reflection when it rebuilds the object from a
     * Parcel, for example from an Intent extra or a Bundle. createFromParcel only delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<MultiBroadcastRoomInfo> CREATOR = new Parcelable.Creator<MultiBroadcastRoomInfo>() {
        public MultiBroadcastRoomInfo createFromParcel(Parcel source) {
            return new MultiBroadcastRoomInfo(source);
        }

        // Only allocates the array; every slot starts out null.
        public MultiBroadcastRoomInfo[] newArray(int size) {
            return new MultiBroadcastRoomInfo[size];
        }
    };


    public OwnerBean getOwner() {
        return owner;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public MasterBean getMaster() {
        return master;
    }

    public void setMaster(MasterBean master) {
        this.master = master;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public ScreenBean getScreen() {
        return screen;
    }

    public void setScreen(ScreenBean screen) {
        this.screen = screen;
    }

    public RoomUserBean getRoomUser() {
        return roomUser;
    }

    public void setRoomUser(RoomUserBean roomUser) {
        this.roomUser = roomUser;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public StreamBean getStream() {
        return stream;
    }

    public void setStream(StreamBean stream) {
        this.stream = stream;
    }

    public LivehouseConfViewBean getLivehouseConfView() {
        return livehouseConfView;
    }

    public void setLivehouseConfView(LivehouseConfViewBean livehouseConfView) {
        this.livehouseConfView = livehouseConfView;
    }

    /**
     * No field here or in any nested bean holds a file descriptor, so every describeContents in
     * this tree returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeParcelable call stores the bean's concrete class name before the bean's own
     * fields, which lets the reader choose the right CREATOR. flags are passed on unchanged to
     * every nested writer. The sequence must stay in lockstep with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.owner, flags);
        dest.writeParcelable(this.master, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.room, flags);
        dest.writeParcelable(this.screen, flags);
        dest.writeParcelable(this.roomUser, flags);
        dest.writeParcelable(this.gift, flags);
        dest.writeParcelable(this.stream, flags);
        dest.writeParcelable(this.livehouseConfView, flags);
    }

    /**
     * Parceled as a long id, three strings and one boolean, in that order.
     */
    public static class OwnerBean implements Parcelable {

        private long id;
        private String nickName;
        private String faceUrl;
        private String sign;
        /**
         * Carried in the parcel as a single byte rather than as a boolean.
         */
        private boolean attention;

        public OwnerBean() {
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, nickName, faceUrl, sign, then attention. Any of the strings may be null:
         * writeString records null and readString returns null, so a null value comes back as
         * null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.nickName);
            dest.writeString(this.faceUrl);
            dest.writeString(this.sign);
            // Encodes true as byte 1 and false as byte 0. The reader treats any nonzero byte as
            // true.
            dest.writeByte(attention ? (byte) 1 : (byte) 0);
        }

        /**
         * Each read consumes the next value the writer emitted, so the statements must match the
         * writer in order and in width. For example, reading id with readInt instead of readLong
         * would take only four of its eight bytes and misalign nickName and everything after it.
         */
        protected OwnerBean(Parcel in) {
            this.id = in.readLong();
            this.nickName = in.readString();
            this.faceUrl = in.readString();
            this.sign = in.readString();
            this.attention = in.readByte() != 0;
        }

        /**
         * This is the CREATOR that readParcelable in the outer constructor finds for this class
         * from the stored class name.
         */
        public static final Parcelable.Creator<OwnerBean> CREATOR = new Parcelable.Creator<OwnerBean>() {
            public OwnerBean createFromParcel(Parcel source) {
                return new OwnerBean(source);
            }

            public OwnerBean[] newArray(int size) {
                return new OwnerBean[size];
            }
        };
    }

    /**
     * Parceled as a long id followed by two strings.
     */
    public static class MasterBean implements Parcelable {

        private long id;
        private String nickName;
        /**
         * The "" initializer runs in both constructors. The Parcel constructor then overwrites
         * faceUrl with whatever was written, so after a round trip it can be null if a caller had
         * set it to null.
         */
        private String faceUrl = "";

        public MasterBean() {
        }


        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, nickName, then faceUrl. The faceUrl accessors sit after CREATOR, but that
         * placement does not change the parcel order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.nickName);
            dest.writeString(this.faceUrl);
        }

        /**
         * By the time this body runs, the field initializer has already set faceUrl to ""; the
         * readString below replaces that value.
         */
        protected MasterBean(Parcel in) {
            this.id = in.readLong();
            this.nickName = in.readString();
            this.faceUrl = in.readString();
        }

        /**
         * Found by the outer constructor's readParcelable call through MasterBean's class loader.
         */
        public static final Parcelable.Creator<MasterBean> CREATOR = new Parcelable.Creator<MasterBean>() {
            public MasterBean createFromParcel(Parcel source) {
                return new MasterBean(source);
            }

            public MasterBean[] newArray(int size) {
                return new MasterBean[size];
            }
        };

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }
    }

    /**
     * The widest bean, with 27 parceled fields: 4 longs, 9 ints, 8 strings and 6 booleans,
     * interleaved in declaration order.
     */
    public static class UserBean implements Parcelable {

        private long id;
        private String nickName;
        private String faceUrl;
        private int newFeeds;
        private int guizuLevel;
        private long hasExp;
        /**
         * hasExp and needExp are longs, so they must be written with writeLong and read with
         * readLong on both sides.
         */
        private long needExp;
        private int anchorLevel;
        private int gender;
        private int city;
        private String posterUrl;
        private String birthday;
        /**
         * This field is exposed through isIsAnchor and setIsAnchor rather than through accessors
         * named after the field.
         */
        private boolean anchor;
        private boolean logined;
        private int roles;
        private int rights;
        /**
         * coins is a long and is parceled with writeLong, unlike the int level fields around it.
         */
        private long coins;
        private boolean pended;
        private boolean banSpeak;
        private boolean kickOut;
        private int goldLevel;
        private int activeLevel;
        private String notice;
        private String firstPlayTimeStr;
        private String phone;
        private String sign;
        private boolean attention;

        public UserBean() {
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public int getNewFeeds() {
            return newFeeds;
        }

        public void setNewFeeds(int newFeeds) {
            this.newFeeds = newFeeds;
        }

        public int getGuizuLevel() {
            return guizuLevel;
        }

        public void setGuizuLevel(int guizuLevel) {
            this.guizuLevel = guizuLevel;
        }

        public long getHasExp() {
            return hasExp;
        }

        public void setHasExp(long hasExp) {
            this.hasExp = hasExp;
        }

        public long getNeedExp() {
            return needExp;
        }

        public void setNeedExp(long needExp) {
            this.needExp = needExp;
        }

        public int getAnchorLevel() {
            return anchorLevel;
        }

        public void setAnchorLevel(int anchorLevel) {
            this.anchorLevel = anchorLevel;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        /**
         * Returns the anchor field; it is the only accessor pair in this bean whose name differs
         * from its field's name.
         */
        public boolean isIsAnchor() {
            return anchor;
        }

        public void setIsAnchor(boolean anchor) {
            this.anchor = anchor;
        }

        public boolean isLogined() {
            return logined;
        }

        public void setLogined(boolean logined) {
            this.logined = logined;
        }

        public int getRoles() {
            return roles;
        }

        public void setRoles(int roles) {
            this.roles = roles;
        }

        public int getRights() {
            return rights;
        }

        public void setRights(int rights) {
            this.rights = rights;
        }

        public long getCoins() {
            return coins;
        }

        public void setCoins(long coins) {
            this.coins = coins;
        }

        public boolean isPended() {
            return pended;
        }

        public void setPended(boolean pended) {
            this.pended = pended;
        }

        public boolean isBanSpeak() {
            return banSpeak;
        }

        public void setBanSpeak(boolean banSpeak) {
            this.banSpeak = banSpeak;
        }

        public boolean isKickOut() {
            return kickOut;
        }

        public void setKickOut(boolean kickOut) {
            this.kickOut = kickOut;
        }

        public int getGoldLevel() {
            return goldLevel;
        }

        public void setGoldLevel(int goldLevel) {
            this.goldLevel = goldLevel;
        }

        public int getActiveLevel() {
            return activeLevel;
        }

        public void setActiveLevel(int activeLevel) {
            this.activeLevel = activeLevel;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getFirstPlayTimeStr() {
            return firstPlayTimeStr;
        }

        public void setFirstPlayTimeStr(String firstPlayTimeStr) {
            this.firstPlayTimeStr = firstPlayTimeStr;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 27 values in declaration order. To add a field, insert it at the same
         * position here and in the Parcel constructor, with matching write and read methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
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
            // Each boolean from here down is written as byte 1 or 0 and read back as "nonzero
            // means true".
            dest.writeByte(anchor ? (byte) 1 : (byte) 0);
            dest.writeByte(logined ? (byte) 1 : (byte) 0);
            dest.writeInt(this.roles);
            dest.writeInt(this.rights);
            dest.writeLong(this.coins);
            dest.writeByte(pended ? (byte) 1 : (byte) 0);
            dest.writeByte(banSpeak ? (byte) 1 : (byte) 0);
            dest.writeByte(kickOut ? (byte) 1 : (byte) 0);
            dest.writeInt(this.goldLevel);
            dest.writeInt(this.activeLevel);
            dest.writeString(this.notice);
            dest.writeString(this.firstPlayTimeStr);
            dest.writeString(this.phone);
            dest.writeString(this.sign);
            dest.writeByte(attention ? (byte) 1 : (byte) 0);
        }

        /**
         * Mirrors writeToParcel value for value. Each of the 27 reads depends on all the earlier
         * reads having consumed exactly what was written.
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
            this.anchor = in.readByte() != 0;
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
            this.attention = in.readByte() != 0;
        }

        public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    /**
     * Parceled as 22 scalar values followed by the rollMsg list.
     */
    public static class RoomBean implements Parcelable {

        private long id;
        private String name;
        private String notice;
        private int type;
        private int lhType;
        private boolean ucShow;
        private boolean hotShow;
        private boolean fansRankShow;
        private boolean anchorRankShow;
        private String theme;
        private int showId;
        private String im;
        private String gate;
        private boolean sendGift;
        private String token;
        private int pendPrice;
        private int showOrder;
        private int popularityNum;
        private int uvTotal;
        private int lengthTime;
        private int status;
        private boolean supportSwitchMic;
        /**
         * May be null, empty or populated. It is written last as a typed list, and the three cases
         * come back differently; see the Parcel constructor.
         */
        private List<RollMsgBean> rollMsg;

        public RoomBean() {
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLhType() {
            return lhType;
        }

        public void setLhType(int lhType) {
            this.lhType = lhType;
        }

        public boolean isUcShow() {
            return ucShow;
        }

        public void setUcShow(boolean ucShow) {
            this.ucShow = ucShow;
        }

        public boolean isHotShow() {
            return hotShow;
        }

        public void setHotShow(boolean hotShow) {
            this.hotShow = hotShow;
        }

        public boolean isFansRankShow() {
            return fansRankShow;
        }

        public void setFansRankShow(boolean fansRankShow) {
            this.fansRankShow = fansRankShow;
        }

        public boolean isAnchorRankShow() {
            return anchorRankShow;
        }

        public void setAnchorRankShow(boolean anchorRankShow) {
            this.anchorRankShow = anchorRankShow;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public int getShowId() {
            return showId;
        }

        public void setShowId(int showId) {
            this.showId = showId;
        }

        public String getIm() {
            return im;
        }

        public void setIm(String im) {
            this.im = im;
        }

        public String getGate() {
            return gate;
        }

        public void setGate(String gate) {
            this.gate = gate;
        }

        public boolean isSendGift() {
            return sendGift;
        }

        public void setSendGift(boolean sendGift) {
            this.sendGift = sendGift;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getPendPrice() {
            return pendPrice;
        }

        public void setPendPrice(int pendPrice) {
            this.pendPrice = pendPrice;
        }

        public int getShowOrder() {
            return showOrder;
        }

        public void setShowOrder(int showOrder) {
            this.showOrder = showOrder;
        }

        public int getPopularityNum() {
            return popularityNum;
        }

        public void setPopularityNum(int popularityNum) {
            this.popularityNum = popularityNum;
        }

        public int getUvTotal() {
            return uvTotal;
        }

        public void setUvTotal(int uvTotal) {
            this.uvTotal = uvTotal;
        }

        public int getLengthTime() {
            return lengthTime;
        }

        public void setLengthTime(int lengthTime) {
            this.lengthTime = lengthTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isSupportSwitchMic() {
            return supportSwitchMic;
        }

        public void setSupportSwitchMic(boolean supportSwitchMic) {
            this.supportSwitchMic = supportSwitchMic;
        }

        public List<RollMsgBean> getRollMsg() {
            return rollMsg;
        }

        public void setRollMsg(List<RollMsgBean> rollMsg) {
            this.rollMsg = rollMsg;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the scalars in declaration order, with six booleans encoded as bytes, and then
         * the list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.notice);
            dest.writeInt(this.type);
            dest.writeInt(this.lhType);
            dest.writeByte(ucShow ? (byte) 1 : (byte) 0);
            dest.writeByte(hotShow ? (byte) 1 : (byte) 0);
            dest.writeByte(fansRankShow ? (byte) 1 : (byte) 0);
            dest.writeByte(anchorRankShow ? (byte) 1 : (byte) 0);
            dest.writeString(this.theme);
            dest.writeInt(this.showId);
            dest.writeString(this.im);
            dest.writeString(this.gate);
            dest.writeByte(sendGift ? (byte) 1 : (byte) 0);
            dest.writeString(this.token);
            dest.writeInt(this.pendPrice);
            dest.writeInt(this.showOrder);
            dest.writeInt(this.popularityNum);
            dest.writeInt(this.uvTotal);
            dest.writeInt(this.lengthTime);
            dest.writeInt(this.status);
            dest.writeByte(supportSwitchMic ? (byte) 1 : (byte) 0);
            // writeTypedList writes the element count, or -1 for a null list, then each element
            // through its own writeToParcel, with no class name. No class name is needed because
            // the reader is given RollMsgBean.CREATOR directly. For a list of two, the count 2 is
            // followed by two runs of id, title, content, status and pattern.
            dest.writeTypedList(rollMsg);
        }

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
            // createTypedArrayList reads the count back. A count of -1 gives null, 0 gives a new
            // empty ArrayList, and 2 gives a new ArrayList of two RollMsgBeans built by
            // RollMsgBean.CREATOR. The list placed in rollMsg is a fresh list, not the instance
            // the writer held.
            this.rollMsg = in.createTypedArrayList(RollMsgBean.CREATOR);
        }

        public static final Parcelable.Creator<RoomBean> CREATOR = new Parcelable.Creator<RoomBean>() {
            public RoomBean createFromParcel(Parcel source) {
                return new RoomBean(source);
            }

            public RoomBean[] newArray(int size) {
                return new RoomBean[size];
            }
        };

        /**
         * Parceled only as an element of RoomBean.rollMsg. Its fields are written with no
         * class-name prefix.
         */
        public static class RollMsgBean implements Parcelable {
            private int id;
            private String title;
            private String content;
            private int status;
            private int pattern;

            public RollMsgBean() {
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getPattern() {
                return pattern;
            }

            public void setPattern(int pattern) {
                this.pattern = pattern;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id, title, content, status, then pattern. The Parcel constructor below reads
             * them in the same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.title);
                dest.writeString(this.content);
                dest.writeInt(this.status);
                dest.writeInt(this.pattern);
            }

            /**
             * Reads the five values in the order the writer emitted them.
             */
            protected RollMsgBean(Parcel in) {
                this.id = in.readInt();
                this.title = in.readString();
                this.content = in.readString();
                this.status = in.readInt();
                this.pattern = in.readInt();
            }

            /**
             * RoomBean's constructor passes this CREATOR directly to createTypedArrayList, so the
             * rollMsg reader depends on it by name.
             */
            public static final Parcelable.Creator<RollMsgBean> CREATOR = new Parcelable.Creator<RollMsgBean>() {
                public RollMsgBean createFromParcel(Parcel source) {
                    return new RollMsgBean(source);
                }

                public RollMsgBean[] newArray(int size) {
                    return new RollMsgBean[size];
                }
            };
        }
    }

    /**
     * Four ints, so every instance takes the same fixed amount of parcel space.
     */
    public static class ScreenBean implements Parcelable {

        private int id;
        private int onlineNum;
        private int giftNum;
        private int hot;

        public ScreenBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, onlineNum, giftNum, then hot.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.onlineNum);
            dest.writeInt(this.giftNum);
            dest.writeInt(this.hot);
        }

        /**
         * Reads the four ints in the writer's order.
         */
        protected ScreenBean(Parcel in) {
            this.id = in.readInt();
            this.onlineNum = in.readInt();
            this.giftNum = in.readInt();
            this.hot = in.readInt();
        }

        public static final Parcelable.Creator<ScreenBean> CREATOR = new Parcelable.Creator<ScreenBean>() {
            public ScreenBean createFromParcel(Parcel source) {
                return new ScreenBean(source);
            }

            public ScreenBean[] newArray(int size) {
                return new ScreenBean[size];
            }
        };
    }

    /**
     * Parceled as four booleans, one int and one trailing string.
     */
    public static class RoomUserBean implements Parcelable {

        private boolean show;
        private int type;
        private boolean fwOpen;
        private boolean roomBanSpeak;
        private boolean roomKickOut;
        private String roomKickOutMsg;

        public RoomUserBean() {
        }

        /**
         * The show field is exposed through isIsShow and setIsShow.
         */
        public boolean isIsShow() {
            return show;
        }

        public void setIsShow(boolean show) {
            this.show = show;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isFwOpen() {
            return fwOpen;
        }

        public void setFwOpen(boolean fwOpen) {
            this.fwOpen = fwOpen;
        }

        public boolean isRoomBanSpeak() {
            return roomBanSpeak;
        }

        public void setRoomBanSpeak(boolean roomBanSpeak) {
            this.roomBanSpeak = roomBanSpeak;
        }

        public boolean isRoomKickOut() {
            return roomKickOut;
        }

        public void setRoomKickOut(boolean roomKickOut) {
            this.roomKickOut = roomKickOut;
        }

        public String getRoomKickOutMsg() {
            return roomKickOutMsg;
        }

        public void setRoomKickOutMsg(String roomKickOutMsg) {
            this.roomKickOutMsg = roomKickOutMsg;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes show, type, fwOpen, roomBanSpeak, roomKickOut, then roomKickOutMsg. The four
         * booleans each take one byte value of 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(show ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
            dest.writeByte(fwOpen ? (byte) 1 : (byte) 0);
            dest.writeByte(roomBanSpeak ? (byte) 1 : (byte) 0);
            dest.writeByte(roomKickOut ? (byte) 1 : (byte) 0);
            dest.writeString(this.roomKickOutMsg);
        }

        /**
         * Reads the six values back in the writer's order. Any nonzero byte becomes true.
         */
        protected RoomUserBean(Parcel in) {
            this.show = in.readByte() != 0;
            this.type = in.readInt();
            this.fwOpen = in.readByte() != 0;
            this.roomBanSpeak = in.readByte() != 0;
            this.roomKickOut = in.readByte() != 0;
            this.roomKickOutMsg = in.readString();
        }

        public static final Parcelable.Creator<RoomUserBean> CREATOR = new Parcelable.Creator<RoomUserBean>() {
            public RoomUserBean createFromParcel(Parcel source) {
                return new RoomUserBean(source);
            }

            public RoomUserBean[] newArray(int size) {
                return new RoomUserBean[size];
            }
        };
    }

    /**
     * Holds a single int, which is also its whole parcel form.
     */
    public static class GiftBean implements Parcelable {

        private int num;

        public GiftBean() {
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay paired with the single readInt in the Parcel constructor below.
            dest.writeInt(this.num);
        }

        protected GiftBean(Parcel in) {
            this.num = in.readInt();
        }

        public static final Parcelable.Creator<GiftBean> CREATOR = new Parcelable.Creator<GiftBean>() {
            public GiftBean createFromParcel(Parcel source) {
                return new GiftBean(source);
            }

            public GiftBean[] newArray(int size) {
                return new GiftBean[size];
            }
        };
    }

    /**
     * The declaration puts alias first, but the parcel order starts with appId. The order is
     * defined by writeToParcel, not by these declarations.
     */
    public static class StreamBean implements Parcelable {
        private String alias;
        private int appId;
        private String token;
        private int definition;
        private String plUrl;

        public StreamBean() {
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPlUrl() {
            return plUrl;
        }

        public void setPlUrl(String plUrl) {
            this.plUrl = plUrl;
        }


        public int getDefinition() {
            return definition;
        }

        public void setDefinition(int definition) {
            this.definition = definition;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        /**
         * Writes appId, token, definition, alias, then plUrl. Alias comes fourth here even though
         * it is declared first.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.appId);
            dest.writeString(this.token);
            dest.writeInt(this.definition);
            dest.writeString(this.alias);
            dest.writeString(this.plUrl);
        }

        /**
         * Follows the writer's order, not the declaration order: appId, token, definition, alias,
         * plUrl.
         */
        protected StreamBean(Parcel in) {
            this.appId = in.readInt();
            this.token = in.readString();
            this.definition = in.readInt();
            this.alias = in.readString();
            this.plUrl = in.readString();
        }

        /**
         * Found by readParcelable in the outer constructor through StreamBean's class loader.
         */
        public static final Parcelable.Creator<StreamBean> CREATOR = new Parcelable.Creator<StreamBean>() {
            public StreamBean createFromParcel(Parcel source) {
                return new StreamBean(source);
            }

            public StreamBean[] newArray(int size) {
                return new StreamBean[size];
            }
        };
    }

    /**
     * Parceled as five ints, one string and the modules list.
     */
    public static class LivehouseConfViewBean implements Parcelable {

        private int defaultConf;
        private int userNumSwitch;
        private int roomGiftSwitch;
        private int rankSwitch;
        private int chatSwitch;
        private String headPic;
        /**
         * May be null, empty or populated. It goes through the same typed-list path as
         * RoomBean.rollMsg.
         */
        private List<ModulesBean> modules;

        public LivehouseConfViewBean() {
        }

        public int getDefaultConf() {
            return defaultConf;
        }

        public void setDefaultConf(int defaultConf) {
            this.defaultConf = defaultConf;
        }

        public int getUserNumSwitch() {
            return userNumSwitch;
        }

        public void setUserNumSwitch(int userNumSwitch) {
            this.userNumSwitch = userNumSwitch;
        }

        public int getRoomGiftSwitch() {
            return roomGiftSwitch;
        }

        public void setRoomGiftSwitch(int roomGiftSwitch) {
            this.roomGiftSwitch = roomGiftSwitch;
        }

        public int getRankSwitch() {
            return rankSwitch;
        }

        public void setRankSwitch(int rankSwitch) {
            this.rankSwitch = rankSwitch;
        }

        public int getChatSwitch() {
            return chatSwitch;
        }

        public void setChatSwitch(int chatSwitch) {
            this.chatSwitch = chatSwitch;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public List<ModulesBean> getModules() {
            return modules;
        }

        public void setModules(List<ModulesBean> modules) {
            this.modules = modules;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the five ints, headPic, and finally the modules list. Each ModulesBean in turn
         * writes its own nested moduleConf.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.defaultConf);
            dest.writeInt(this.userNumSwitch);
            dest.writeInt(this.roomGiftSwitch);
            dest.writeInt(this.rankSwitch);
            dest.writeInt(this.chatSwitch);
            dest.writeString(this.headPic);
            // Writes a count, or -1 for a null list, followed by each ModulesBean's fields, with
            // no class names.
            dest.writeTypedList(modules);
        }

        protected LivehouseConfViewBean(Parcel in) {
            this.defaultConf = in.readInt();
            this.userNumSwitch = in.readInt();
            this.roomGiftSwitch = in.readInt();
            this.rankSwitch = in.readInt();
            this.chatSwitch = in.readInt();
            this.headPic = in.readString();
            // A count of -1 gives null and 0 gives a new empty ArrayList. Otherwise each element
            // is rebuilt through ModulesBean.CREATOR, which also reads that element's nested
            // moduleConf before moving on to the next element.
            this.modules = in.createTypedArrayList(ModulesBean.CREATOR);
        }

        public static final Parcelable.Creator<LivehouseConfViewBean> CREATOR = new Parcelable.Creator<LivehouseConfViewBean>() {
            public LivehouseConfViewBean createFromParcel(Parcel source) {
                return new LivehouseConfViewBean(source);
            }

            public LivehouseConfViewBean[] newArray(int size) {
                return new LivehouseConfViewBean[size];
            }
        };


        /**
         * The element type of modules. Its moduleConf travels through writeParcelable, so the tree
         * here runs four levels deep: outer object, LivehouseConfViewBean, ModulesBean,
         * ModuleConfBean.
         */
        public static class ModulesBean implements Parcelable {

            private int id;
            private String title;
            private int type;
            private ModuleConfBean moduleConf;

            public ModulesBean() {
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public ModuleConfBean getModuleConf() {
                return moduleConf;
            }

            public void setModuleConf(ModuleConfBean moduleConf) {
                this.moduleConf = moduleConf;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id, title and type, then moduleConf. moduleConf is prefixed with its class
             * name and may be null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.title);
                dest.writeInt(this.type);
                dest.writeParcelable(this.moduleConf, flags);
            }

            /**
             * Reads the three scalars, then the nested bean. A null moduleConf written by
             * writeParcelable comes back as null.
             */
            protected ModulesBean(Parcel in) {
                this.id = in.readInt();
                this.title = in.readString();
                this.type = in.readInt();
                this.moduleConf = in.readParcelable(ModuleConfBean.class.getClassLoader());
            }

            /**
             * Passed directly to createTypedArrayList in LivehouseConfViewBean's constructor.
             */
            public static final Parcelable.Creator<ModulesBean> CREATOR = new Parcelable.Creator<ModulesBean>() {
                public ModulesBean createFromParcel(Parcel source) {
                    return new ModulesBean(source);
                }

                public ModulesBean[] newArray(int size) {
                    return new ModulesBean[size];
                }
            };
        }

        /**
         * Holds three strings. The accessor names use underscores while the fields they read and
         * write are camel-case.
         */
        public static class ModuleConfBean implements Parcelable {
            private String picUrl;
            private String h5Url;
            private String confUrl;

            public ModuleConfBean() {
            }

            /**
             * Returns picUrl. getH5_url and getConf_url below map to h5Url and confUrl in the same
             * way.
             */
            public String getPic_url() {
                return picUrl;
            }

            public void setPic_url(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getH5_url() {
                return h5Url;
            }

            public void setH5_url(String h5Url) {
                this.h5Url = h5Url;
            }

            public String getConf_url() {
                return confUrl;
            }

            public void setConf_url(String confUrl) {
                this.confUrl = confUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes picUrl, h5Url, then confUrl. Any of them may be null and still round-trips as
             * null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.picUrl);
                dest.writeString(this.h5Url);
                dest.writeString(this.confUrl);
            }

            /**
             * Reads the three strings back in the writer's order.
             */
            protected ModuleConfBean(Parcel in) {
                this.picUrl = in.readString();
                this.h5Url = in.readString();
                this.confUrl = in.readString();
            }

            /**
             * The bare Creator name refers to Parcelable.Creator, because this class implements
             * Parcelable and so inherits the member interface's simple name. ModulesBean's
             * readParcelable call reaches this field through the stored class name.
             */
            public static final Creator<ModuleConfBean> CREATOR = new Creator<ModuleConfBean>() {
                public ModuleConfBean createFromParcel(Parcel source) {
                    return new ModuleConfBean(source);
                }

                public ModuleConfBean[] newArray(int size) {
                    return new ModuleConfBean[size];
                }
            };
        }
    }


}
