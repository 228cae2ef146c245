/*
 * Serializable record with the four fields r, u, n and c, and a toString that prints each of them
 * by name.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.model;

import java.io.Serializable;

public class RedPacketRecordBeanV2 implements Serializable {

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
