/*
 * Holds an RTC authorization reply: a result code, a server value and a nested data block. The
 * data block carries the app and channel ids, the user id, a nonce, a timestamp, a token, a key, a
 * gslb address list and a TURN username and password pair. Each level builds a readable toString
 * that includes the level below it.
 */
package com.youku.laifeng.game.linkmic.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Arrays;

public class RTCAuthInfo implements Serializable {
    private static transient /* synthetic */ IpChange $ipChange;
    public int code;
    /**
     * Printed through its own toString, or as "null" when absent.
     */
    public RTCAuthInfoData data;
    public int server;

    public static class RTCAuthInfoData implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        public String appid;
        public String channelId;
        /**
         * Printed with Arrays.toString, so its entries show rather than the array reference, and a
         * null array prints as "null".
         */
        public String[] gslb;
        public String key;
        public String nonce;
        public String screenId;
        public long timestamp;
        public String token;
        /**
         * Nested credential pair, printed inside the data's toString.
         */
        public RTCAuthInfoDataTurn turn;
        public String userid;

        /**
         * Username and password pair, both printed in clear text by its toString.
         */
        public static class RTCAuthInfoDataTurn implements Serializable {
            private static transient /* synthetic */ IpChange $ipChange;
            public String password;
            public String username;

            @Override
            public String toString() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12271")) {
                    return (String) ipChange.ipc$dispatch("12271", new Object[]{this});
                }
                return "RTCAuthInfoDataTurn{username='" + this.username + '\'' + ", password='" + this.password + '\'' + '}';
            }
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12233")) {
                return (String) ipChange.ipc$dispatch("12233", new Object[]{this});
            }
            return "RTCAuthInfoData{appid='" + this.appid + '\'' + ", userid='" + this.userid + '\'' + ", nonce='" + this.nonce + '\'' + ", channelId='" + this.channelId + '\'' + ", timestamp=" + this.timestamp + ", token='" + this.token + '\'' + ", turn=" + this.turn + ", gslb=" + Arrays.toString(this.gslb) + ", key='" + this.key + '\'' + '}';
        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12230")) {
            return (String) ipChange.ipc$dispatch("12230", new Object[]{this});
        }
        // The code and server values are printed as plain ints.
        return "RTCAuthInfo{code=" + this.code + ", data=" + this.data + ", server=" + this.server + '}';
    }
}
