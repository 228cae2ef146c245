/*
 * Holds the data for one replay as four serializable parts: the anchor, the viewing user, the
 * replay itself and its room. Each part is a nested class of public fields with no behaviour.
 * Because every nested class implements Serializable, a whole ReplayInfo graph can go through Java
 * serialization; the static $ipChange fields are never part of that state. Callers read and write
 * the fields directly, and any of the four parts is null until it is assigned.
 */
package com.youku.laifeng.baselib.support.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * 回放信息
 */
public class ReplayInfo implements Serializable {

    /**
     * Static and transient, so one value is shared by every instance and is never written into the
     * serialized form; nothing in this class reads it.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Each of the four parts is a separate object written along with ReplayInfo when it is
     * serialized, so each must stay Serializable.
     */
    public AnchorEntity anchor;

    public UserEntity user;

    public ReplayEntity replay;

    public RoomEntity room;

    public static class AnchorEntity implements Serializable {
        public static transient volatile IpChange $ipChange;
        public int id;

        public String nickName;

        public String faceUrl;

        public String posterUrl;

        public String birthday;

        public int gender;

        public int city;

        /**
         * Serializing an AnchorEntity works only if the List implementation held here is itself
         * serializable, as ArrayList is; a null list is simply written as null.
         */
        public List<Integer> medals;

        public String nextShow;

        public String wx;

        public String qq;

        public boolean showing;

        public int screenTime;

        public int age;

        //亲密度等级
        public int level;

        //需要达到下一个等级需要多少亲密度
        public int needBeans;

        //还差多少亲密度
        public int hadBeans;

        //星级
        public int star;

        public int time;

        public int fansNum;

        public int giftNum;

        public int guizuLevel;

        public boolean hasLive;
    }

    public static class UserEntity implements Serializable {
        public static transient volatile IpChange $ipChange;
        public int id;

        public String nickName;

        public String birthday;

        public String sign;

        public int city;

        public String faceUrl;

        public String posterUrl;

        public int gender;

        public boolean isAnchor;

        public boolean logined;

        public boolean pended;

        public boolean banSpeak;

        public boolean kickOut;

        public boolean attention;

        /**
         * Kept as a long, unlike the int counters around it, so values beyond the int range fit.
         */
        public long coins;

        public int rights;

        public int newFeeds;

        public int hasExp;

        public int needExp;

        public String notice;

        public int goldLevel;

        public int roles;

        public String phone;

        public String firstPlayTimeStr;

        public int guizuLevel;

        public int activeLevel;

        //主播等级
        public int anchorLevel;
    }

    public static class ReplayEntity implements Serializable {
        public static transient volatile IpChange $ipChange;
        public int type;

        public String content;

        public int fid;

        public int bid;

        public int screenId;

        public long startTime;

        public long stopTime;

        public int roomId;

        public String replayUrl;

        public String playUrl;

        public int roomType;

        public int aid;

        public int popularNum;

        public int uv;

        public int hotNum;

        public boolean liked;
    }

    public static class RoomEntity implements Serializable {
        public static transient volatile IpChange $ipChange;
        public int id;

        public long masterId;

        public int status;

        public String theme;

        public int type;

        /**
         * As with medals, the runtime list must be serializable for the room to serialize.
         */
        public List<RollMsgEntity> rollMsg;

        public int anchorSwitch;

        public int showId;

        public int lhType;

        /**
         * Static, so an instance needs no enclosing RoomEntity and can be created and serialized
         * on its own.
         */
        public static class RollMsgEntity implements Serializable {
            public static transient volatile IpChange $ipChange;
            public String content;

            public int id;

            public String title;

            public int pattern;

            public int status;
        }
    }
}
