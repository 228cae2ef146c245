package com.youku.laifeng.livestudio.helper.redpacket;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every field type, including the elements of rdl, must be serializable too.
 */
public class PLURedpackData implements Serializable {
    public String _sid;
    public long cd;
    public String m;
    public ArrayList<RedPacket4Viewer> rdl;
}
