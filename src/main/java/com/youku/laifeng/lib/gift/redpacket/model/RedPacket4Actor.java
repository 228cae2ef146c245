/*
 * BaseRedPacket plus a long and two flags, defaulting to zero and false.
 */
package com.youku.laifeng.lib.gift.redpacket.model;

import java.io.Serializable;

public class RedPacket4Actor extends BaseRedPacket implements Serializable {

    public long pc = 0;
    public boolean ap = false;
    public boolean ca = false;
}
