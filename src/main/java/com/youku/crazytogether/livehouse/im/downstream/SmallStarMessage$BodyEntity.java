/*
 * Serializable SmallStarMessage body holding cd, _sid and m, plus an rs entity with leftStars.
 */
package com.youku.crazytogether.livehouse.im.downstream;

import java.io.Serializable;

public class SmallStarMessage$BodyEntity implements Serializable {
    public int cd;
    public String _sid;
    public String m;
    public SmallStarMessage$BodyEntity$RsEntity rs;
}
