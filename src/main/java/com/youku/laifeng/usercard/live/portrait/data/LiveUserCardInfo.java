/*
 * Plain serializable record of one user's card data, with many public int, long and string fields
 * and no methods, so callers read and write the fields directly. It also nests a record holding an
 * icon, a name, a size, a background url and colors.
 */
package com.youku.laifeng.usercard.live.portrait.data;

import java.io.Serializable;
import java.util.List;

public class LiveUserCardInfo implements Serializable {
    public long userYid;
    public long userYtid;
    public String nickName;
    public String faceURL;
    public int age;
    public int isLogin;
    /**
     * The explicit 0 matches the default value for int, so a new instance starts at 0 either way.
     */
    public int isHost=0;
    public int userLevel;
    public int isAnchor;
    public String userCity;
    public int anchorLevel;
    public int targetType;
    public int targetRole;
    public int targetRoomId;
    public int isSignAnchor;
    public int isManager1;
    public int isManager2;
    public int isSuperManager;
    public int isKickOut;
    public int isKickOutAll;
    public int isBanSpeak;
    public int isControl;
    public int operatorRole;
    public int operatorRights;
    public int realPerson;
    public long cherishFansNum;
    public String cherishFansNumContent;
    public String cherishName;
    public int attentionNum;
    public List<Integer> medalIdList;
    public int isVisitor;
    public int isBlackUser;
    public String signature;
    /**
     * Boxed Integer rather than int, so it can be null when unset and must be null-checked before
     * unboxing.
     */
    public Integer fansNum;
    public boolean nkickout;
    public boolean nbanspeak;
    public boolean isAllAdmin;
    /**
     * Also boxed, so it may be null.
     */
    public Integer gender;
    public boolean useInvisibleCard;
    public List<String> popularTags;
    public List<String> photoAlbum;
    public String onlineStatus;
    public int isAttentioned;
    public int isBlackSingle;
    public int feedCount;
    public String goodNum;
    public int nobleLevel;
    public LiveUserCardNobleInfo nobleStyleConf;

    /**
     * Non-static inner class: each instance holds a reference to an enclosing LiveUserCardInfo, is
     * created as outer.new LiveUserCardNobleInfo(), and serializing it also writes that enclosing
     * object.
     */
    public class LiveUserCardNobleInfo implements Serializable {
        public String icon;
        public String name;
        public int width;
        public int height;
        public String bgUrl;
        public String[] colors;
    }
}
