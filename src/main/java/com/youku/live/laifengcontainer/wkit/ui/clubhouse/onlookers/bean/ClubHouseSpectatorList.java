/*
 * Serializable group of spectators: a user count plus a list of spectator records.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean;

import java.io.Serializable;
import java.util.List;

public class ClubHouseSpectatorList implements Serializable {
    public int userCount;
    public List<ClubHouseSpectator> result;
}
