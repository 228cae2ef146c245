/*
 * Groups login-related event types as static nested classes. Each one is a plain holder whose
 * fields are set only by its constructor. Several carry no data, so the posted class itself is the
 * whole message.
 */
package com.youku.laifeng.baselib.event.user;

import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;

public class LoginEvent {
    public static class MultiBroadcastLoginEvent {
        public MultiBroadcastRoomInfo mRoomInfo;

        public MultiBroadcastLoginEvent(MultiBroadcastRoomInfo roomInfo) {
            mRoomInfo = roomInfo;
        }
    }

    public static class WXLogin_Event {
        public int reqtype;
        public String code;
        public String url;
        public String state;

        public WXLogin_Event(int reqtype, String code, String url, String state) {
            this.reqtype = reqtype;
            this.code = code;
            this.url = url;
            this.state = state;
        }
    }

    public static class TokenInvalid {

    }

    /**
     * 在登录时反刷新
     */
    public static class Login_Refresh_Event {

    }

    public static class Logout_Change_Event {

    }

    public static class Login_Change_Event {
        /**
         * uid starts as an empty string, but the constructor overwrites it with whatever is
         * passed, including null.
         */
        private String uid = "";
        private int from;

        public Login_Change_Event(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }
}
