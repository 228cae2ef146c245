/*
 * Carries the room details that a live-room lookup returns, grouped into seven nested entities for
 * the anchor, gift, room, room user, screen, user and stream. Every class here implements both
 * Parcelable, so it can travel in an Intent or Bundle, and Serializable. Each Parcelable pairs a
 * Parcel constructor with writeToParcel, and the two must read and write the same fields in the
 * same order and with the same types, because a Parcel holds only raw values with no field names.
 * ActorRoomInfo writes its entities one after another, and each entity then writes its own fields
 * in turn.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Descrip:SDK查询到直播间信息的实体类
 */
public class ActorRoomInfo implements Parcelable, Serializable {

    /**
     * Any of the seven entity references may be null. writeParcelable writes a null marker for it
     * and readParcelable gives back null, so code that uses a restored object must check each
     * entity before using it.
     */
    public AnchorEntity anchor;

    public GiftEntity gift;

    public RoomEntity room;

    public RoomUserEntity roomUser;

    public ScreenEntity screen;

    public UserEntity user;

    public StreamEntity stream;

    /**
     * Leaves every entity null; callers fill the public fields directly.
     */
    public ActorRoomInfo() {
    }


    /**
     * Reads the entities in the order writeToParcel writes them: anchor, gift, room, roomUser,
     * screen, user, stream. Each read passes that entity's class loader so the nested class can be
     * found. Swapping two lines here without swapping them in writeToParcel would hand one
     * entity's bytes to another entity's constructor.
     */
    public ActorRoomInfo(Parcel in) {
        anchor=in.readParcelable(AnchorEntity.class.getClassLoader());

        gift=in.readParcelable(GiftEntity.class.getClassLoader());

        room=in.readParcelable(RoomEntity.class.getClassLoader());

        roomUser=in.readParcelable(RoomUserEntity.class.getClassLoader());

        screen=in.readParcelable(ScreenEntity.class.getClassLoader());

        user=in.readParcelable(UserEntity.class.getClassLoader());

        stream=in.readParcelable(StreamEntity.class.getClassLoader());
    }

    /**
     * The platform looks up this public static final field by the name CREATOR to rebuild objects
     * from a Parcel, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ActorRoomInfo> CREATOR = new Parcelable.Creator<ActorRoomInfo>() {
        @Override
        public ActorRoomInfo createFromParcel(Parcel source) {
            return new ActorRoomInfo(source);
        }

        @Override
        public ActorRoomInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null; the platform fills it.
            return new ActorRoomInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because nothing in this object or its entities holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested entity is written with flags 0 rather than the flags passed to this call;
        // this order is the one the Parcel constructor reads back.
        dest.writeParcelable(this.anchor,0);
        dest.writeParcelable(this.gift,0);
        dest.writeParcelable(this.room,0);
        dest.writeParcelable(this.roomUser,0);
        dest.writeParcelable(this.screen,0);
        dest.writeParcelable(this.user,0);
        dest.writeParcelable(this.stream,0);
    }

    /**
     * Stream settings as five values in a fixed order: int appId, String token, int definition,
     * String alias, String plUrl.
     */
    public static class StreamEntity implements Parcelable, Serializable {

        public static final Creator<StreamEntity> CREATOR = new Creator<StreamEntity>() {
            @Override
            public StreamEntity createFromParcel(Parcel source) {
                return new StreamEntity(source);
            }

            @Override
            public StreamEntity[] newArray(int size) {
                return new StreamEntity[size];
            }
        };
        public int appId;

        public String token;

        public int definition;

        public String alias;

        public String plUrl;

        public StreamEntity() {
        }


        /**
         * Reads in exactly the order that writeToParcel writes. A new field must go in at the same
         * position in both methods, or every later field is read from the wrong bytes.
         */
        public StreamEntity(Parcel in) {
            appId =in.readInt();

            token =in.readString();

            definition =in.readInt();

            alias =in.readString();

            plUrl =in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of ints and strings here must match the Parcel constructor; for example,
            // writing token before appId would make the reader take the string's data as appId.
            dest.writeInt(this.appId );
            dest.writeString(this.token );
            dest.writeInt(this.definition );
            dest.writeString(this.alias );
            dest.writeString(this.plUrl );
        }
    }

    /**
     * The user's profile and flags, 23 fields parcelled in the order they are declared, with
     * booleans as single bytes and coins, hasExp and needExp as longs.
     */
    public static class UserEntity implements Parcelable, Serializable {
        public int activeLevel;
        public int anchorLevel;
        public boolean attention;
        public boolean banSpeak;
        public String birthday;
        public int city;
        public long coins;
        public String faceUrl;
        public int gender;
        public int goldLevel;
        public int guizuLevel;
        public long hasExp;
        public int id;
        public boolean isAnchor;
        public boolean kickOut;
        public boolean logined;
        public long needExp;
        public int newFeeds;
        public String nickName;
        public boolean pended;
        public String posterUrl;
        public int rights;
        public int roles;

        public UserEntity() {
        }

        public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
            @Override
            public UserEntity createFromParcel(Parcel source) {
                return new UserEntity(source);
            }

            @Override
            public UserEntity[] newArray(int size) {
                return new UserEntity[size];
            }
        };

        public UserEntity(Parcel in) {
            activeLevel = in.readInt();

            anchorLevel = in.readInt();

            // Parcel has no boolean read used here, so each boolean travels as one byte:
            // writeToParcel writes 1 for true and 0 for false, and this check turns any nonzero
            // byte into true.
            attention = in.readByte() != 0;

            banSpeak = in.readByte() != 0;

            birthday = in.readString();

            city = in.readInt();

            // coins is a long, so it must be read with readLong. readLong takes 8 bytes where
            // readInt takes 4, so reading it with readInt would leave the next read, of faceUrl,
            // starting in the middle of the value.
            coins = in.readLong();

            faceUrl = in.readString();

            gender = in.readInt();

            goldLevel = in.readInt();

            guizuLevel = in.readInt();

            hasExp = in.readLong();

            id = in.readInt();

            isAnchor = in.readByte() != 0;

            kickOut = in.readByte() != 0;

            logined = in.readByte() != 0;

            needExp = in.readLong();

            newFeeds = in.readInt();

            nickName = in.readString();

            pended = in.readByte() != 0;

            posterUrl = in.readString();

            rights = in.readInt();

            roles = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.activeLevel);

            dest.writeInt(this.anchorLevel);

            // Writes 1 or 0, the byte form that the Parcel constructor checks against zero.
            dest.writeByte((byte) (this.attention ? 1 : 0));

            dest.writeByte((byte) (this.banSpeak ? 1 : 0));

            dest.writeString(this.birthday);

            dest.writeInt(this.city);

            dest.writeLong(this.coins);

            dest.writeString(this.faceUrl);

            dest.writeInt(this.gender);

            dest.writeInt(this.goldLevel);

            dest.writeInt(this.guizuLevel);

            dest.writeLong(this.hasExp);

            dest.writeInt(this.id);

            dest.writeByte((byte) (this.isAnchor ? 1 : 0));

            dest.writeByte((byte) (this.kickOut ? 1 : 0));

            dest.writeByte((byte) (this.logined ? 1 : 0));

            dest.writeLong(this.needExp);

            dest.writeInt(this.newFeeds);

            dest.writeString(this.nickName);

            dest.writeByte((byte) (this.pended ? 1 : 0));

            dest.writeString(this.posterUrl);

            dest.writeInt(this.rights);

            dest.writeInt(this.roles);
        }
    }

    /**
     * Screen counters: three ints around one long, hot, which must stay a long on both sides.
     */
    public static class ScreenEntity implements Parcelable, Serializable {
        public int giftNum;
        public long hot;
        public int id;
        public int onlineNum;

        public ScreenEntity() {
        }

        public static final Creator<ScreenEntity> CREATOR = new Creator<ScreenEntity>() {
            @Override
            public ScreenEntity createFromParcel(Parcel source) {
                return new ScreenEntity(source);
            }

            @Override
            public ScreenEntity[] newArray(int size) {
                return new ScreenEntity[size];
            }
        };

        /**
         * Reads giftNum, hot, id and onlineNum in the order writeToParcel writes them.
         */
        public ScreenEntity(Parcel in) {
            giftNum = in.readInt();

            hot = in.readLong();

            id = in.readInt();

            onlineNum = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.giftNum);

            dest.writeLong(this.hot);

            dest.writeInt(this.id);

            dest.writeInt(this.onlineNum);
        }
    }

    /**
     * The user's state within this room: five booleans as bytes and the String kick-out message,
     * followed by an int type.
     */
    public static class RoomUserEntity implements Parcelable, Serializable {
        public boolean fwOpen;
        public boolean isShow;
        public boolean roomBanSpeak;
        public boolean roomKickOut;
        public String roomKickOutMsg;
        public int type;

        public RoomUserEntity() {
        }

        public static final Creator<RoomUserEntity> CREATOR = new Creator<RoomUserEntity>() {
            @Override
            public RoomUserEntity createFromParcel(Parcel source) {
                return new RoomUserEntity(source);
            }

            @Override
            public RoomUserEntity[] newArray(int size) {
                return new RoomUserEntity[size];
            }
        };

        /**
         * The four booleans come first, then the String, then the int. This must stay the same
         * order as in writeToParcel.
         */
        public RoomUserEntity(Parcel in) {
            fwOpen = in.readByte() != 0;

            isShow = in.readByte() != 0;

            roomBanSpeak = in.readByte() != 0;

            roomKickOut = in.readByte() != 0;

            roomKickOutMsg = in.readString();

            type = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.fwOpen ? 1 : 0));

            dest.writeByte((byte) (this.isShow ? 1 : 0));

            dest.writeByte((byte) (this.roomBanSpeak ? 1 : 0));

            dest.writeByte((byte) (this.roomKickOut ? 1 : 0));

            dest.writeString(this.roomKickOutMsg);

            dest.writeInt(this.type);
        }
    }

    /**
     * Room settings, including its list of rolling messages. Like the other entities, it parcels
     * fields in the order they are declared.
     */
    public static class RoomEntity implements Parcelable, Serializable {

        public boolean anchorRankShow;
        public boolean fansRankShow;
        public String gate;
        public boolean hotShow;
        public int id;
        public String im;
        public int lhType;
        public String notice;
        public int pendPrice;
        public boolean sendGift;
        public int showId;
        public int showOrder;
        public String theme;
        public String token;
        public int type;
        public boolean ucShow;
        public int status;
        public List<RollMsgEntity> rollMsg;
        public long popularityNum;
        public long uvTotal;
        public boolean shoppingCartSwitch;//购物车开关（true 显示，false 不显示）
        public boolean horizontalScreen;//是否为横屏直播 true 横屏，false 竖屏

        public static final Creator<RoomEntity> CREATOR = new Creator<RoomEntity>() {
            @Override
            public RoomEntity createFromParcel(Parcel source) {
                return new RoomEntity(source);
            }

            @Override
            public RoomEntity[] newArray(int size) {
                return new RoomEntity[size];
            }
        };

        public RoomEntity() {
        }

        /**
         * Reads 21 values in the order writeToParcel writes them. The rolling message list sits
         * between status and popularityNum, so any change to how the list is written shifts every
         * field after it.
         */
        public RoomEntity(Parcel in) {
            anchorRankShow = in.readByte() != 0;

            fansRankShow = in.readByte() != 0;

            gate = in.readString();

            hotShow = in.readByte() != 0;

            id = in.readInt();

            im = in.readString();

            lhType = in.readInt();

            notice = in.readString();

            pendPrice = in.readInt();

            sendGift = in.readByte() != 0;

            showId = in.readInt();

            showOrder = in.readInt();

            theme = in.readString();

            token = in.readString();

            type = in.readInt();

            ucShow = in.readByte() != 0;

            status = in.readInt();

            // Pairs with writeTypedList below. A list written as null reads back as null, and an
            // empty list reads back as an empty ArrayList, so callers must handle both before
            // iterating.
            rollMsg = in.createTypedArrayList(RollMsgEntity.CREATOR);

            popularityNum = in.readLong();

            uvTotal = in.readLong();

            shoppingCartSwitch = in.readByte() != 0;

            horizontalScreen = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.anchorRankShow ? 1 : 0));

            dest.writeByte((byte) (this.fansRankShow ? 1 : 0));

            dest.writeString(this.gate);

            dest.writeByte((byte) (this.hotShow ? 1 : 0));

            dest.writeInt(this.id);

            dest.writeString(this.im);

            dest.writeInt(this.lhType);

            dest.writeString(this.notice);

            dest.writeInt(this.pendPrice);

            dest.writeByte((byte) (this.sendGift ? 1 : 0));

            dest.writeInt(this.showId);

            dest.writeInt(this.showOrder);

            dest.writeString(this.theme);

            dest.writeString(this.token);

            dest.writeInt(this.type);

            dest.writeByte((byte) (this.ucShow ? 1 : 0));

            dest.writeInt(this.status);

            // writeTypedList writes the list's size and then each RollMsgEntity through its own
            // writeToParcel, so createTypedArrayList can rebuild them with RollMsgEntity.CREATOR
            // and needs no class loader.
            dest.writeTypedList(rollMsg);

            dest.writeLong(this.popularityNum);

            dest.writeLong(this.uvTotal);

            dest.writeByte((byte) (this.shoppingCartSwitch ? 1 : 0));

            dest.writeByte((byte) (this.horizontalScreen ? 1 : 0));
        }

        /**
         * One rolling message entry: content, id, status and title, parcelled in that order.
         */
        public static class RollMsgEntity implements Parcelable, Serializable {
            public String content;
            public int id;
            public int status;
            public String title;

            public RollMsgEntity() {
            }

            public static final Creator<RollMsgEntity> CREATOR = new Creator<RollMsgEntity>() {
                @Override
                public RollMsgEntity createFromParcel(Parcel source) {
                    return new RollMsgEntity(source);
                }

                @Override
                public RollMsgEntity[] newArray(int size) {
                    return new RollMsgEntity[size];
                }
            };

            /**
             * Reads the same order as writeToParcel: String, int, int, String.
             */
            public RollMsgEntity(Parcel in) {
                content = in.readString();

                id = in.readInt();

                status = in.readInt();

                title = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.content);

                dest.writeInt(this.id);

                dest.writeInt(this.status);

                dest.writeString(this.title);
            }
        }
    }

    /**
     * Holds a single gift count, written and read as one int.
     */
    public static class GiftEntity implements Parcelable, Serializable {
        public int num;
        public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
            @Override
            public GiftEntity createFromParcel(Parcel source) {
                return new GiftEntity(source);
            }

            @Override
            public GiftEntity[] newArray(int size) {
                return new GiftEntity[size];
            }
        };

        public GiftEntity() {
        }

        public GiftEntity(Parcel in) {
            num = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.num);
        }
    }

    /**
     * The anchor's profile. medals is declared between level and needBeans but is parcelled last,
     * after wx, in both methods.
     */
    public static class AnchorEntity implements Parcelable, Serializable {
        public int age;
        public String birthday;
        public int city;
        public String faceUrl;
        public int fansNum;
        public int gender;
        public int giftNum;
        public int guizuLevel;
        public int hadBeans;
        public boolean hasLive;
        public int id;
        public int level;
        public List<Integer> medals;
        public int needBeans;
        public String nextShow;
        public String nickName;
        public String posterUrl;
        public String qq;
        public long screenTime;
        public boolean showing;
        public int star;
        public int time;
        public String wx;

        public AnchorEntity() {
        }

        /**
         * Reads every scalar field first, in the same order as writeToParcel, and then the medals
         * list last.
         */
        public AnchorEntity(Parcel in) {

            age = in.readInt();

            birthday = in.readString();

            city = in.readInt();

            faceUrl = in.readString();

            fansNum = in.readInt();

            gender = in.readInt();

            giftNum = in.readInt();

            guizuLevel = in.readInt();

            hadBeans = in.readInt();

            hasLive = in.readByte() != 0;

            id = in.readInt();

            level = in.readInt();

            needBeans = in.readInt();

            nextShow = in.readString();

            nickName = in.readString();

            posterUrl = in.readString();

            qq = in.readString();

            screenTime = in.readLong();

            showing = in.readByte() != 0;

            star = in.readInt();

            time = in.readInt();

            wx = in.readString();

            // A new list is made before reading, because readList adds into an existing list. A
            // medals list written as null has no entries to read, so it comes back as an empty
            // list.
            medals = new ArrayList<>();
            in.readList(medals, List.class.getClassLoader());

        }

        public static final Creator<AnchorEntity> CREATOR = new Creator<AnchorEntity>() {
            @Override
            public AnchorEntity createFromParcel(Parcel source) {
                return new AnchorEntity(source);
            }

            @Override
            public AnchorEntity[] newArray(int size) {
                return new AnchorEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Writes the 22 scalar fields in the order the Parcel constructor reads them; medals
            // follows at the end.
            dest.writeInt(age);

            dest.writeString(birthday);

            dest.writeInt(city);

            dest.writeString(faceUrl);

            dest.writeInt(fansNum);

            dest.writeInt(gender);

            dest.writeInt(giftNum);

            dest.writeInt(guizuLevel);

            dest.writeInt(hadBeans);

            dest.writeByte((byte) (hasLive ? 1 : 0));

            dest.writeInt(id);

            dest.writeInt(level);

            dest.writeInt(needBeans);

            dest.writeString(nextShow);

            dest.writeString(nickName);

            dest.writeString(posterUrl);

            dest.writeString(qq);

            dest.writeLong(screenTime);

            dest.writeByte((byte) (this.showing ? 1 : 0));

            dest.writeInt(star);

            dest.writeInt(time);

            dest.writeString(wx);

            // writeList tags each Integer with its value type. That is why readList can rebuild
            // them with any class loader, including List.class's.
            dest.writeList(medals);
        }
    }
}
