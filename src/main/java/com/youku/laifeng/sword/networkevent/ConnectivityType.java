/*
 * Network kinds, each tagged with an int code in mType, which is public and not final.
 */
package com.youku.laifeng.sword.networkevent;

public enum ConnectivityType {
    OFFLINE(1),
    MOBILE(2),
    WIFI(4),
    UNKNOWN(9);

    public int mType;

    ConnectivityType(int type) {
        this.mType = type;
    }

}
