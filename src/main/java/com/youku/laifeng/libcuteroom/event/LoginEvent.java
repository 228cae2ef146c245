/*
 * Holds login-related event payloads: a login change carrying the user id (empty string by
 * default), an empty logout signal, and WXLogin_Event, which stores a request type, code, url and
 * state exactly as passed.
 */
package com.youku.laifeng.libcuteroom.event;

/**
 * @Description:登录和注销
 */

public class LoginEvent {

    public static class Login_Change_Event {
        private String uid = "";

        public Login_Change_Event(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }

    public static class Logout_Change_Event {
    }

    public static class WXLogin_Event{
        public int reqtype;
        public String code;
        public String url;
        public String state;
        public WXLogin_Event(int reqtype,String code,String url,String state){
            this.reqtype=reqtype;
            this.code=code;
            this.url=url;
            this.state=state;
        }
    }
}
