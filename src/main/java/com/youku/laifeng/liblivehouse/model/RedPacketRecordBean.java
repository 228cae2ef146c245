/*
 * Serializable record of one red-packet entry with four public fields; toString prints them for
 * logging.
 */
package com.youku.laifeng.liblivehouse.model;

import java.io.Serializable;

public class RedPacketRecordBean implements Serializable {
    public int r;
    public int u;
    public String n;
    public long c;

    @Override
    public String toString() {
        return "RedPacketRecordBean{" +
                "r=" + r +
                ", u=" + u +
                ", n='" + n + '\'' +
                ", c=" + c +
                '}';
    }
}
