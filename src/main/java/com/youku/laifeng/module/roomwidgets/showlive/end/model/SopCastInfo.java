/*
 * Serializable holder of a room id with anchor, stat and user sub-beans. All three sub-beans are
 * created along with the object, so they stay non-null unless a field is later replaced.
 */
package com.youku.laifeng.module.roomwidgets.showlive.end.model;

import java.io.Serializable;

public class SopCastInfo implements Serializable {

    public String roomId;

    public AnchorBean anchor = new AnchorBean();

    public StatBean stat = new StatBean();

    public UserBean user = new UserBean();

    public static class AnchorBean implements Serializable {
        public String nickName;
        public String faceUrl;
        public long id;
    }

    public static class StatBean implements Serializable {
        public long coinNum;
        public long popularNum;
        public long uv;
        public long time;
    }

    public static class UserBean implements Serializable {

        public boolean isFan;
        public boolean isRoomAnchor;
        public long userId;
    }


}
