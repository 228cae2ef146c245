/*
 * Serializable data holder for a room's play-control state: room and screen ids, showing and
 * horizontal-screen flags, a CurrentUserRtc, and an array of Tls plus a list of Mcs entries, with
 * no behavior.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;
import java.util.List;

public class GarbetoPlayControl implements Serializable {

    public Tls[] tls;
    public CurrentUserRtc currentUserRtc;
    public boolean showing;
    public boolean horizontalScreen;
    public long screenId;
    public long roomId;
    public long dfi;
    public List<Mcs> mcs;
}
