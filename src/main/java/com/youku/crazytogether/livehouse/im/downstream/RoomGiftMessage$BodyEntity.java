/*
 * Serializable fields cd, _sid and m carried as a RoomGiftMessage body.
 */
package com.youku.crazytogether.livehouse.im.downstream;

import java.io.Serializable;

public class RoomGiftMessage$BodyEntity implements Serializable {
    public int cd;
    public String _sid;
    public String m;
}
