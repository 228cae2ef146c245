/*
 * Serializable record of one spectator, with three string fields and a coin count.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean;

import java.io.Serializable;

public class ClubHouseSpectator implements Serializable {
    public String u;
    public String a;
    public String t;
    public long coins;
}
