/*
 * Serializable room snapshot that groups seven nested entities: user, anchor, room, screen, gift,
 * stream and roomUser. Each nested class implements Serializable, so Java serialization can write
 * the whole object graph. The nested fields are separate objects and stay null until assigned. Ids
 * differ in width: user and anchor ids are long, while room and screen ids are int.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseRoomInfo, so it can be passed wherever that empty base type is expected.
 */
public class PeopleRoomInfo extends BaseRoomInfo implements Serializable {

    public UserEntity user;
    public AnchorEntity anchor;
    public RoomEntity room;
    public ScreenEntity screen;
    public GiftEntity gift;
    public StreamEntity stream;
    public RoomUserEntity roomUser;

    /**
     * Levels, experience and flags for one user. Booleans default to false and numbers to 0 until
     * assigned, and hasExp and needExp are longs.
     */
    public static class UserEntity implements Serializable {

        public long id;
        public String nickName;
        public String birthday;
        public boolean logined;
        public int city;
        public String posterUrl;
        public long coins     ;
        public String faceUrl;
        public boolean isAnchor;
        public int roles    ;
        public int rights   ;
        public long hasExp;
        public int activeLevel;
        public int guizuLevel;
        public int goldLevel;
        public int anchorLevel;
        public boolean attention;
        public int gender;
        public boolean pended;
        public long needExp;
        public int newFeeds;
        public boolean kickOut;
        public boolean banSpeak;
    }

    /**
     * Anchor profile and progress counters. needBeans, hadBeans, screenTime and time are longs,
     * while the other counters are ints.
     */
    public static class AnchorEntity implements Serializable {

        public long id;
        public String birthday;
        public boolean showing;
        public String posterUrl;
        public String faceUrl;
        public String nickName;
        public int city;
        public long star;
        public String wx;
        public String qq;
        public int level;
        public int age;
        public int gender;
        public long needBeans;
        public long hadBeans;
        public long screenTime;
        public int giftNum;
        public int fansNum;
        public int guizuLevel;
        public boolean hasLive;
        public String nextShow;
        public long time;
        /**
         * Stays null until assigned, so readers must check it before indexing.
         */
        public int[] medals;
    }

    /**
     * Room settings and counters. id is an int here, while popularityNum and uvTotal are longs.
     */
    public static class RoomEntity implements Serializable {

        public int id;
        public String token;
        public String theme;
        public String gate;     //  房间gate api
        public String notice;
        public int status;
        public boolean fansRankShow;
        public boolean anchorRankShow;
        public String im;
        public int type;
        public long popularityNum;
        public long uvTotal;
        /**
         * The element type is the RollMsgEntity from the roomwidgets package, not the nested
         * RoomEntity.RollMsgEntity declared below. Serializing the room works only if the list
         * instance and its elements are serializable.
         */
        public List<com.youku.laifeng.module.roomwidgets.imareawidget.portrait.model.RollMsgEntity> rollMsg;
        public boolean sendGift;        // 送礼面板是否展示
        public boolean ucShow;
        public int pendPrice;
        public int showId;
        public int showOrder;
        public boolean hotShow;
        public int lhType;


        /**
         * Nested Serializable type with an int id and status, and a string title and content.
         */
        public static class RollMsgEntity implements Serializable {

            public int id;
            public int status;
            public String title;
            public String content;
        }
    }

    /**
     * Screen counters: hot is a long, while onlineNum and giftNum are ints.
     */
    public static class ScreenEntity implements Serializable {

        public int id;
        public long hot;
        public int onlineNum;
        public int giftNum;
    }

    public static class GiftEntity implements Serializable {

        public int num;
    }

    /**
     * Stream access data. appId and definition are ints, while alias, token and plUrl are strings.
     */
    public static class StreamEntity implements Serializable {

        public String alias;   //别名
        public int appId;
        public String token;
        public String plUrl;
        public int definition;
    }

    /**
     * Per-room flags for the user, with roomKickOutMsg as the only string field.
     */
    public static class RoomUserEntity implements Serializable {

        public boolean isShow;
        public boolean roomKickOut;
        public boolean roomBanSpeak;
        public int type;
        public boolean fwOpen;
        public String roomKickOutMsg;
    }
}
