package com.youku.laifeng.livestudio.helper.redpacket;

import java.io.Serializable;

/**
 * BaseRedPacket's fields are serialized only if that class is Serializable too.
 */
public class RedPacket4Actor extends BaseRedPacket implements Serializable {
    public long pc = 0;
    public boolean ap = false;
    public boolean ca = false;
}
