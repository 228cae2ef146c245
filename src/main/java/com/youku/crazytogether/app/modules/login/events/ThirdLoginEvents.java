package com.youku.crazytogether.app.modules.login.events;

import android.content.Intent;

/**
 * Events of the third-party logins.
 */
public class ThirdLoginEvents {

    /**
     * The result that a login screen received, posted for the QQ login, whose sign-in page answers there.
     */
    public static class ThirdQQLoginResultEvent {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public ThirdQQLoginResultEvent(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
