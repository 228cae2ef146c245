/*
 * Serializable holder of leftStars, nested as the rs field of SmallStarMessage$BodyEntity.
 */
package com.youku.crazytogether.livehouse.im.downstream;

import java.io.Serializable;

public class SmallStarMessage$BodyEntity$RsEntity implements Serializable {
    public int leftStars;
}
