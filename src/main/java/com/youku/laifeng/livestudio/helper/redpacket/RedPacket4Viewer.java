package com.youku.laifeng.livestudio.helper.redpacket;

import java.io.Serializable;

/**
 * Deserializing needs BaseRedPacket to be Serializable or to have a no-argument constructor.
 */
public class RedPacket4Viewer extends BaseRedPacket implements Serializable {
    public int st;
    public long aut;

}
