/*
 * Serializable event holding an int follow state and a user ID; the constant EVENT_NAME gives the
 * fixed name string for this event.
 */
package com.youku.live.laifengcontainer.wkit.bean.globalevent;

import java.io.Serializable;

public class GuideFollowEvent implements Serializable {
    public static final String EVENT_NAME = "guideFollowEvent";
    public int isFollow;
    public String userId;

    public GuideFollowEvent(int isFollow, String userId) {
        this.isFollow = isFollow;
        this.userId = userId;
    }
}
