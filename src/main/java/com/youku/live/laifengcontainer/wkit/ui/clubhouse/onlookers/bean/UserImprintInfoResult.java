/*
 * Serializable wrapper holding one imprint record and an integer imprint time interval.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean;

import java.io.Serializable;

public class UserImprintInfoResult implements Serializable {
    public UserImprintInfo imprint;
    public int imprintTimeInterval;
}
