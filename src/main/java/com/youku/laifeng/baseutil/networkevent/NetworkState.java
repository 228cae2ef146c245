/*
 * Lists the connectivity categories that NetworkHelper.getConnectedType returns, each with an int
 * code, plus a shared default.
 */
package com.youku.laifeng.baseutil.networkevent;

public class NetworkState {

    /**
     * OFFLINE, MOBILE and WIFI use separate single bits (1, 2, 4), while UNKNOWN uses 9.
     */
    public enum ConnectivityType {
        /** 已断开，无法上网 */
        OFFLINE(1),
        /** 使用移动网络，如2G/3G */
        MOBILE(1 << 1),
        /** 使用WIFI */
        WIFI(1 << 2),
        /** 未知网络类型 */
        UNKNOWN(9);

        ConnectivityType(int type) {
            this.mType = type;
        }

        public int mType;
    }

    public static ConnectivityType defaultType = ConnectivityType.UNKNOWN;
}
