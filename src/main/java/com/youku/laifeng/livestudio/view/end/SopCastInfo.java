/*
 * Serializable data holder for a finished broadcast: the room id plus the anchor profile, the
 * statistics and the viewer flags. The constructor creates all three nested beans, so code that
 * fills in their fields can write to them without null checks.
 */
package com.youku.laifeng.livestudio.view.end;

import java.io.Serializable;

public class SopCastInfo implements Serializable {
    public String roomId;
    public AnchorBean anchor;
    public StatBean stat;
    public UserBean user;

    public SopCastInfo() {
        anchor = new AnchorBean();
        stat = new StatBean();
        user = new UserBean();
    }

    public static class AnchorBean implements Serializable {
        public String faceUrl;
        public long id;
        public String nickName;
    }

    public static class StatBean implements Serializable {
        public long coinNum;
        public long popularNum;
        public long time;
        public long uv;
    }

    public static class UserBean implements Serializable {
        public boolean isFan;
        public boolean isRoomAnchor;
        public long userId;
    }
}
