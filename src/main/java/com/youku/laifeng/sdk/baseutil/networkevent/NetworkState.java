/*
 * Holds one shared, publicly writable connectivity state that starts as UNKNOWN, plus the
 * ConnectivityType values, each carrying an integer code in mType.
 */
package com.youku.laifeng.sdk.baseutil.networkevent;

import com.android.alibaba.ip.runtime.IpChange;

public class NetworkState {

    public static transient volatile IpChange $ipChange;

    public static ConnectivityType state = ConnectivityType.UNKNOWN;

    public enum ConnectivityType {

        /** offline. */
        OFFLINE(1),

        /** mobile. */
        MOBILE(2),

        /** wifi. */
        WIFI(4),

        /** unknown. */
        UNKNOWN(9);

        public static transient volatile IpChange $ipChange;

        public int mType;

        ConnectivityType(int type) {
            this.mType = type;
        }
    }
}
