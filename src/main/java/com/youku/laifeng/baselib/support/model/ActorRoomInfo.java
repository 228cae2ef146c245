/*
 * Holds a room's details as five nested entities: anchor, room, im, mic and link mic. Every entity
 * can be written to an Android Parcel, Java-serialized, and printed as JSON-like text by toString,
 * each outer toString embedding its children's. Each writeToParcel is paired with a Parcel
 * constructor that must read the same fields in the same order; its CREATOR calls that
 * constructor. RoomEntity's status goes through fastjson-annotated accessors that accept a boolean
 * or an integer.
 */
package com.youku.laifeng.baselib.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The parcel holds the five entities in order anchor, room, im, mic, linkmic, each written with
 * its class name so readParcelable can find its CREATOR.
 */
public class ActorRoomInfo implements Parcelable, Serializable{

    public AnchorEntity anchor = new AnchorEntity();
    public RoomEntity room = new RoomEntity();
    public IMEntity im = new IMEntity();
    /**
     * Unlike the other four, mic starts null, so it stays null until set and prints as null.
     */
    public McsEntity mic;
    public LinkMicEntity linkmic = new LinkMicEntity();

    @Override
    public String toString() {
        // Each %s calls the nested entity's toString, so the result nests their JSON texts; a null
        // entity prints as the bare word null.
        return String.format("{\"anchor\":%s,\"room\":%s,\"im\":%s,\"mic\":%s,\"linkmic\":%s}"
        														 ,anchor
                                                                 ,room
                                                                 ,im
                                                                 ,mic
                                                                 ,linkmic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are passed as 0, not the given flags; the order here must match the reads in the
        // Parcel constructor.
        dest.writeParcelable(this.anchor, 0);
        dest.writeParcelable(this.room, 0);
        dest.writeParcelable(this.im, 0);
        // A null mic is written as a null marker and read back as null.
        dest.writeParcelable(this.mic, 0);
        dest.writeParcelable(this.linkmic, 0);
    }

    public ActorRoomInfo() {
    }

    /**
     * Each read uses its entity's class loader so the parcel can find that entity's CREATOR; the
     * order mirrors writeToParcel.
     */
    protected ActorRoomInfo(Parcel in) {
        this.anchor = in.readParcelable(AnchorEntity.class.getClassLoader());
        this.room = in.readParcelable(RoomEntity.class.getClassLoader());
        this.im = in.readParcelable(IMEntity.class.getClassLoader());
        this.mic = in.readParcelable(McsEntity.class.getClassLoader());
        this.linkmic = in.readParcelable(LinkMicEntity.class.getClassLoader());
    }

    /**
     * The Parcelable contract looks up this static field to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<ActorRoomInfo> CREATOR = new Parcelable.Creator<ActorRoomInfo>() {
        @Override
        public ActorRoomInfo createFromParcel(Parcel source) {
            return new ActorRoomInfo(source);
        }

        @Override
        public ActorRoomInfo[] newArray(int size) {
            return new ActorRoomInfo[size];
        }
    };

    /**
     * The anchor's details; the parcel order differs from the declaration order.
     */
    public static class AnchorEntity implements Parcelable,Serializable{

        public long id;
        public String nickName;
        public String faceUrl;
        public long ytid;
        public int fs;
        public String posterUrl;

        @Override
        public String toString() {
            // ytid and fs are printed inside quotes though they are numbers: id 5, ytid 7 and fs 2
            // give "id":5,"ytid":"7","fs":"2".
            return String.format("{\"id\":%d,\"nickName\":\"%s\",\"faceUrl\":\"%s\",\"ytid\":\"%d\",\"fs\":\"%d\",\"posterUrl\":\"%s\"}",
                                 id,
                                 nickName,
                                 faceUrl,
                                 ytid,
                                 fs,
                                 posterUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is id, faceUrl, nickName, posterUrl, ytid, fs, which is not the field order;
            // the constructor below must keep it.
            dest.writeLong(this.id);
            dest.writeString(this.faceUrl);
            dest.writeString(this.nickName);
            dest.writeString(this.posterUrl);
            dest.writeLong(this.ytid);
            dest.writeInt(this.fs);
        }

        public AnchorEntity() {
        }

        /**
         * Reads in the same order writeToParcel wrote; swapping faceUrl and nickName here would
         * swap their values silently, as both are strings.
         */
        protected AnchorEntity(Parcel in) {
            this.id = in.readLong();
            this.faceUrl = in.readString();
            this.nickName = in.readString();
            this.posterUrl = in.readString();
            this.ytid = in.readLong();
            this.fs = in.readInt();
        }

        public static final Parcelable.Creator<AnchorEntity> CREATOR = new Parcelable.Creator<AnchorEntity>() {
            @Override
            public AnchorEntity createFromParcel(Parcel source) {
                return new AnchorEntity(source);
            }

            @Override
            public AnchorEntity[] newArray(int size) {
                return new AnchorEntity[size];
            }
        };
    }

    /**
     * The room's settings and state, with a list of roll messages; status is an int fed through
     * custom accessors.
     */
    public static class RoomEntity implements Parcelable,Serializable{

        public long id;
        public long showId;
        public long screenId;
        public String notice;
        public int type;
        public String roomDescInfo;
        public String theme;
        public int status;
        public boolean useRtp;
        public boolean supportSwitchMic;

        /**
         * Starts as an empty list, but a parcel holding a null list rebuilds it as null.
         */
        public List<RollMsgEntity> rollMsg = new ArrayList<>();

        public boolean pk;
        public boolean joinMic;
        public boolean horizontalScreen;
        public boolean eduRoom;
        public int classType;
        public String classDesc;
        public int liveStatus;
        public long preStartTime;
        public int courseMode;
        public long startTime;

        /**
         * Returns the stored int widened to long, under the JSON name status.
         */
        @JSONField(name = "status")
        public long getStatus() {
            return status;
        }

        // The status arrives as either a boolean or an integer; anything else counts as 0.
        @JSONField(name = "status")
        public void setStatus(Object status) {
            // A missing status counts as 0.
            if (status == null) {
                this.status = 0;
                return ;
            }
            if (status instanceof Boolean) {
                // true becomes 1 and false 0.
                this.status = ((Boolean) status) == true ? 1 : 0;
                return ;
            }

            // Only an Integer is kept: a Long 3L or a String "3" falls through to 0.
            if (status instanceof Integer) {
                this.status = (Integer)status;
                return ;
            }

            this.status = 0;
        }

        @Override
        public String toString() {
            // %s on a number prints the same digits as %d, so type 3 and showId 10 print as
            // "type":3,"showId":10; rollMsg prints through the list's toString.
            return String.format("{\"id\":%d,\"notice\":\"%s\",\"type\":%s,\"showId\":%s,\"status\":%d,\"screenId\":%d,\"useRtp\":%s,\"supportSwitchMic\":%s,\"theme\":\"%s\",\"roomDescInfo\":\"%s\",\"rollMsg\":%s,\"pk\":%s,\"joinMic\":%s,\"horizontalScreen\":%s,\"eduRoom\":%s,\"classType\":%d,\"classDesc\":%s,\"liveStatus\":%d,\"preStartTime\":%d,\"courseMode\":%d,\"startTime\":%d}",
                                 id,
                                 notice,
                                 type,
                                 showId,
                                 status,
                                 screenId,
                                 useRtp,
                                 supportSwitchMic,
                                 theme,
                                 roomDescInfo,
                                 rollMsg,
                                 pk,
                                 joinMic,
                                 horizontalScreen,
                                 eduRoom,
                                 classType,
                                 classDesc,
                                 liveStatus,
                                 preStartTime,
                                 courseMode,
                                 startTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is id, notice, roomDescInfo, showId, type, status, rollMsg, screenId, six
            // boolean bytes, classType, classDesc, liveStatus, preStartTime, courseMode,
            // startTime, then theme last; the constructor must read the same sequence.
            dest.writeLong(this.id);
            dest.writeString(this.notice);
            dest.writeString(this.roomDescInfo);
            dest.writeLong(this.showId);
            dest.writeInt(this.type);
            dest.writeInt(this.status);
            // writeTypedList writes the size (or -1 for null) and then each element through its
            // own writeToParcel, with no class names.
            dest.writeTypedList(this.rollMsg);
            dest.writeLong(this.screenId);
            // Each boolean takes one byte, 1 or 0, read back as true for any non-zero byte.
            dest.writeByte(this.useRtp ? (byte) 1 : (byte) 0);
            dest.writeByte(this.supportSwitchMic ? (byte) 1 : (byte) 0);
            dest.writeByte(this.pk ? (byte) 1 : (byte) 0);
            dest.writeByte(this.joinMic ? (byte) 1 : (byte) 0);
            dest.writeByte(this.horizontalScreen ? (byte) 1 : (byte) 0);
            dest.writeByte(this.eduRoom ? (byte) 1 : (byte) 0);
            dest.writeInt(this.classType);
            dest.writeString(this.classDesc);
            dest.writeInt(this.liveStatus);
            dest.writeLong(this.preStartTime);
            dest.writeInt(this.courseMode);
            dest.writeLong(this.startTime);
            dest.writeString(this.theme);
        }

        public RoomEntity() {
        }

        /**
         * Reads mirror writeToParcel field for field.
         */
        protected RoomEntity(Parcel in) {
            this.id = in.readLong();
            this.notice = in.readString();
            this.roomDescInfo = in.readString();
            this.showId = in.readLong();
            this.type = in.readInt();
            this.status = in.readInt();
            // Reads the size and rebuilds each element with the given CREATOR; a size of -1 gives
            // null.
            this.rollMsg = in.createTypedArrayList(RollMsgEntity.CREATOR);
            this.screenId = in.readLong();
            this.useRtp = in.readByte() != 0;
            this.supportSwitchMic = in.readByte() != 0;
            this.pk = in.readByte() != 0;
            this.joinMic = in.readByte() != 0;
            this.horizontalScreen = in.readByte() != 0;
            this.eduRoom = in.readByte() != 0;
            this.classType = in.readInt();
            this.classDesc = in.readString();
            this.liveStatus = in.readInt();
            this.preStartTime = in.readLong();
            this.courseMode = in.readInt();
            this.startTime = in.readLong();
            // theme is read last because writeToParcel writes it last.
            this.theme = in.readString();
        }

        public static final Parcelable.Creator<RoomEntity> CREATOR = new Parcelable.Creator<RoomEntity>() {
            @Override
            public RoomEntity createFromParcel(Parcel source) {
                return new RoomEntity(source);
            }

            @Override
            public RoomEntity[] newArray(int size) {
                return new RoomEntity[size];
            }
        };

        /**
         * One entry of rollMsg; it has no toString of its own, so it prints with Object's default
         * form.
         */
        public static class RollMsgEntity implements Parcelable,Serializable{

            public String content;
            public long id;
            public int status;
            public String title;
            public int pattern;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order is content, id, status, title, pattern, mirrored by the constructor.
                dest.writeString(this.content);
                dest.writeLong(this.id);
                dest.writeInt(this.status);
                dest.writeString(this.title);
                dest.writeInt(this.pattern);
            }

            public RollMsgEntity() {
            }

            protected RollMsgEntity(Parcel in) {
                this.content = in.readString();
                this.id = in.readLong();
                this.status = in.readInt();
                this.title = in.readString();
                this.pattern = in.readInt();
            }

            public static final Parcelable.Creator<RollMsgEntity> CREATOR = new Parcelable.Creator<RollMsgEntity>() {
                @Override
                public RollMsgEntity createFromParcel(Parcel source) {
                    return new RollMsgEntity(source);
                }

                @Override
                public RollMsgEntity[] newArray(int size) {
                    return new RollMsgEntity[size];
                }
            };
        }
    }

    /**
     * The gate and token of the room socket, parcelled as two strings.
     */
    public static class IMEntity implements Parcelable,Serializable{

        public String gate;
        public String token;

        @Override
        public String toString() {
            // Both values are put in quotes; a null prints as "null".
            return String.format("{\"gate\":\"%s\",\"token\":\"%s\"}",gate,token);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // gate then token; the constructor reads them in this order.
            dest.writeString(this.gate);
            dest.writeString(this.token);
        }

        public IMEntity() {
        }

        protected IMEntity(Parcel in) {
            this.gate = in.readString();
            this.token = in.readString();
        }

        public static final Parcelable.Creator<IMEntity> CREATOR = new Parcelable.Creator<IMEntity>() {
            @Override
            public IMEntity createFromParcel(Parcel source) {
                return new IMEntity(source);
            }

            @Override
            public IMEntity[] newArray(int size) {
                return new IMEntity[size];
            }
        };
    }

    /**
     * Wraps the list of mic entries.
     */
    public static class McsEntity implements Parcelable,Serializable{

        public List<MicEntity> mcs;

        @Override
        public String toString() {
            // Uses the list's toString, giving [e1, e2] with each MicEntity's text; a null list
            // prints as null.
            return String.format("{\"mcs\":%s}",mcs);
        }

        protected McsEntity(Parcel in) {
            // writeList tags each element with its type, and for a Parcelable element its class
            // name; the class loader lets readArrayList find MicEntity's CREATOR, and a list
            // written as null is read back as null.
            this.mcs = in.readArrayList(MicEntity.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(this.mcs);
        }

        public McsEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<McsEntity> CREATOR = new Creator<McsEntity>() {
            @Override
            public McsEntity createFromParcel(Parcel source) {
                return new McsEntity(source);
            }

            @Override
            public McsEntity[] newArray(int size) {
                return new McsEntity[size];
            }
        };
    }

    /**
     * One mic entry: a code, a value and three optional sub-entities.
     */
    public static class MicEntity implements Parcelable,Serializable{

        /**
         * A new entry starts with code -1; reading from a parcel overwrites it.
         */
        public long code = -1;
        public long v;
        public MUEntity mu;
        public MSEntity ms;
        public MEEntity me;

        @Override
        public String toString() {
            // mu, ms and me may be null; a null one prints as null.
            // McsEntity.toString reaches this method for every element of mcs.
            return String.format("{\"code\":%d,\"v\":%d,\"mu\":%s,\"ms\":%s,\"me\":%s}",
                code,
                v,
                mu,
                ms,
                me);
        }

        protected MicEntity(Parcel in) {
            this.code = in.readLong();
            this.v = in.readLong();
            // Each sub-entity is read with its own class loader, and one written as null comes
            // back null.
            this.mu = in.readParcelable(MUEntity.class.getClassLoader());
            this.ms = in.readParcelable(MSEntity.class.getClassLoader());
            this.me = in.readParcelable(MEEntity.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.code);
            dest.writeLong(this.v);
            // Passes the given flags on, unlike the outer class, which passes 0.
            dest.writeParcelable(this.mu, flags);
            dest.writeParcelable(this.ms, flags);
            dest.writeParcelable(this.me, flags);
        }

        public MicEntity() {
        }

        public static final Creator<MicEntity> CREATOR = new Creator<MicEntity>() {
            @Override
            public MicEntity createFromParcel(Parcel source) {
                return new MicEntity(source);
            }

            @Override
            public MicEntity[] newArray(int size) {
                return new MicEntity[size];
            }
        };

        /**
         * Parcelled as u, n, f, ia, ls, ha in that order, mirrored by the constructor.
         */
        public static class MUEntity implements Parcelable,Serializable{

            public long u;
            public String n;
            public String f;
            public long ia;
            public long ls;
            public long ha;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.u);
                dest.writeString(this.n);
                dest.writeString(this.f);
                dest.writeLong(this.ia);
                dest.writeLong(this.ls);
                dest.writeLong(this.ha);
            }

            public MUEntity() {
            }

            protected MUEntity(Parcel in) {
                this.u = in.readLong();
                this.n = in.readString();
                this.f = in.readString();
                this.ia = in.readLong();
                this.ls = in.readLong();
                this.ha = in.readLong();
            }

            public static final Parcelable.Creator<MUEntity> CREATOR = new Parcelable.Creator<MUEntity>() {
                @Override
                public MUEntity createFromParcel(Parcel source) {
                    return new MUEntity(source);
                }

                @Override
                public MUEntity[] newArray(int size) {
                    return new MUEntity[size];
                }
            };

            @Override
            public String toString() {
                // Only n and f are quoted; u 3 and n "a" print as {"u":3,"n":"a",...}.
                return String.format("{\"u\":%d,\"n\":\"%s\",\"f\":\"%s\",\"ia\":%d,\"ls\":%d,\"ha\":%d}",
                    u,
                    n,
                    f,
                    ia,
                    ls,
                    ha);
            }
        }

        /**
         * Parcelled as u, tk, ln, st, psu, apd, uk, psun, mn, hv, mirrored by the constructor;
         * toString quotes only the five string fields.
         */
        public static class MSEntity implements Parcelable,Serializable{

            public long u;
            public String tk;
            public String ln;
            public long st;
            public String psu;
            public long apd;
            public String uk;
            public String psun;
            public long mn;
            public long hv;

            @Override
            public String toString() {
                return String.format("{\"u\":%d,\"tk\":\"%s\",\"ln\":\"%s\",\"st\":%d,\"psu\":\"%s\",\"apd\":%d,\"uk\":\"%s\",\"psun\":\"%s\",\"mn\":%d,\"hv\":%d}",
                    u,
                    tk,
                    ln,
                    st,
                    psu,
                    apd,
                    uk,
                    psun,
                    mn,
                    hv);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Five longs and five strings alternate; reading them out of order would mix up
                // values of the same type.
                dest.writeLong(this.u);
                dest.writeString(this.tk);
                dest.writeString(this.ln);
                dest.writeLong(this.st);
                dest.writeString(this.psu);
                dest.writeLong(this.apd);
                dest.writeString(this.uk);
                dest.writeString(this.psun);
                dest.writeLong(this.mn);
                dest.writeLong(this.hv);
            }

            public MSEntity() {
            }

            protected MSEntity(Parcel in) {
                this.u = in.readLong();
                this.tk = in.readString();
                this.ln = in.readString();
                this.st = in.readLong();
                this.psu = in.readString();
                this.apd = in.readLong();
                this.uk = in.readString();
                this.psun = in.readString();
                this.mn = in.readLong();
                this.hv = in.readLong();
            }

            public static final Parcelable.Creator<MSEntity> CREATOR = new Parcelable.Creator<MSEntity>() {
                @Override
                public MSEntity createFromParcel(Parcel source) {
                    return new MSEntity(source);
                }

                @Override
                public MSEntity[] newArray(int size) {
                    return new MSEntity[size];
                }
            };
        }

        /**
         * A string list and four longs; the list travels as a string list.
         */
        public static class MEEntity implements Parcelable,Serializable{

            public List<String> t;
            public long d;
            public long p;
            public long ml;
            public long sa;

            @Override
            public String toString() {
                return  String.format("{\"t\":%s,\"d\":%d,\"p\":%d,\"ml\":%d,\"sa\":%d}",
                    t,
                    d,
                    p,
                    ml,
                    sa);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A null list is written as a -1 size and createStringArrayList reads it back as
                // null.
                dest.writeStringList(this.t);
                dest.writeLong(this.d);
                dest.writeLong(this.p);
                dest.writeLong(this.ml);
                dest.writeLong(this.sa);
            }

            public MEEntity() {
            }

            protected MEEntity(Parcel in) {
                this.t = in.createStringArrayList();
                this.d = in.readLong();
                this.p = in.readLong();
                this.ml = in.readLong();
                this.sa = in.readLong();
            }

            public static final Parcelable.Creator<MEEntity> CREATOR = new Parcelable.Creator<MEEntity>() {
                @Override
                public MEEntity createFromParcel(Parcel source) {
                    return new MEEntity(source);
                }

                @Override
                public MEEntity[] newArray(int size) {
                    return new MEEntity[size];
                }
            };
        }
    }

    /**
     * Two ints, parcelled enable then size.
     */
    public static class LinkMicEntity implements Parcelable,Serializable{

        public int enable;
        public int size;

        @Override
        public String toString() {
            // size is printed in quotes: enable 1 and size 4 give {"enable":1,"size":"4"}.
            return String.format("{\"enable\":%d,\"size\":\"%d\"}",enable,size);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.enable);
            dest.writeInt(this.size);
        }

        public LinkMicEntity() {
        }

        protected LinkMicEntity(Parcel in) {
            this.enable = in.readInt();
            this.size = in.readInt();
        }

        public static final Parcelable.Creator<LinkMicEntity> CREATOR = new Parcelable.Creator<LinkMicEntity>() {
            @Override
            public LinkMicEntity createFromParcel(Parcel source) {
                return new LinkMicEntity(source);
            }

            @Override
            public LinkMicEntity[] newArray(int size) {
                return new LinkMicEntity[size];
            }
        };
    }
}
