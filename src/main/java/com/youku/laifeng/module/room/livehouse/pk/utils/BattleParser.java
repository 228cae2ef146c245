/*
 * Parses PK battle JSON into a PkBattle and, when the anchor seen from the current side is listed
 * as side B, swaps the two sides in place so that anchor ends up as side A. The actor variants
 * compare baid with the logged-in user's id, and the viewer variants compare it with the aaid
 * passed in. The punish variants swap through invertPunish, which leaves wc and bwc where they
 * are. parseSnowball deserializes a SnowballModel and turns any exception into a null result.
 */
package com.youku.laifeng.module.room.livehouse.pk.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.bean.RankBean;
import com.youku.laifeng.module.room.livehouse.pk.bean.SnowballModel;

import java.util.ArrayList;

public class BattleParser {
    /**
     * When this is set and supports a method's key, that method forwards its arguments to it,
     * returns its result and skips the body below.
     */
    private static transient IpChange $ipChange;

    public static PkBattle parseBattle4Actor(String data, Class tClass) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19552")) {
            return (PkBattle) ipChange.ipc$dispatch("19552", new Object[]{data, tClass});
        }
        PkBattle battle = FastJsonTools.deserialize(data, PkBattle.class);
        // Example: the logged-in id is "7", aaid is "3" and baid is "7". They match, so invert
        // runs and aaid becomes "7" and baid "3", and every A field now describes the user's own
        // side. If baid were "5", the object would come back unchanged.
        if (UserInfo.getInstance().getUserInfo().getId().equals(battle.baid)) {
            invert(battle);
        }
        return battle;
    }

    public static PkBattle parseBattle4Viewer(String data, Class tClass, String aaid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19553")) {
            return (PkBattle) ipChange.ipc$dispatch("19553", new Object[]{data, tClass, aaid});
        }
        PkBattle battle = FastJsonTools.deserialize(data, PkBattle.class);
        // Same swap rule as parseBattle4Actor, but the reference id is the caller's aaid rather
        // than the logged-in user, so aaid must not be null.
        if (aaid.equals(battle.baid)) {
            invert(battle);
        }
        return battle;
    }

    public static PkBattle parseBattle4ViewerPunish(String data, Class tClass, String aaid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19554")) {
            return (PkBattle) ipChange.ipc$dispatch("19554", new Object[]{data, tClass, aaid});
        }
        PkBattle battle = FastJsonTools.deserialize(data, PkBattle.class);
        // Uses invertPunish, so the sides swap while wc and bwc keep their parsed values.
        if (aaid.equals(battle.baid)) {
            invertPunish(battle);
        }
        return battle;
    }

    public static PkBattle parseBattle4ActorPunish(String data, Class tClass) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19555")) {
            return (PkBattle) ipChange.ipc$dispatch("19555", new Object[]{data, tClass});
        }
        PkBattle battle = FastJsonTools.deserialize(data, PkBattle.class);
        // Same rule as parseBattle4Actor, swapping through invertPunish.
        if (UserInfo.getInstance().getUserInfo().getId().equals(battle.baid)) {
            invertPunish(battle);
        }
        return battle;
    }

    // Swaps side A and side B, including the win counts and the top ranks.
    private static void invert(PkBattle m) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19556")) {
            ipChange.ipc$dispatch("19556", new Object[]{m});
            return;
        }
        // The A values are saved before side B is copied over them. Without this, the later writes
        // to the B fields would copy back the values that side A has just received from B.
        String aaid = m.aaid;
        String arid = m.arid;
        String atn = m.atn;
        String ata = m.atu;
        int wc = m.wc;
        int aq = m.aq;
        boolean hideAq = m.hideAq;
        // Yields roomA as it is, or null when battleTopRank itself is null, so the read cannot
        // dereference a missing rank object.
        ArrayList<RankBean> roomARank = (m.battleTopRank == null || m.battleTopRank.roomA == null) ? null : m.battleTopRank.roomA;
        m.aaid = m.baid;
        m.arid = m.brid;
        m.atn = m.btn;
        m.atu = m.btu;
        m.aq = m.bq;
        // The win counts swap too: wc takes bwc here, and bwc takes the saved wc below.
        m.wc = m.bwc;
        m.hideAq = m.hideBq;
        // roomA takes roomB, and roomB takes the saved roomA list below, even when either is null.
        if (m.battleTopRank != null) {
            m.battleTopRank.roomA = m.battleTopRank.roomB;
        }
        m.bwc = wc;
        m.baid = aaid;
        m.brid = arid;
        m.btn = atn;
        m.btu = ata;
        m.bq = aq;
        m.hideBq = hideAq;
        // roomB receives the saved roomA list, which may be null.
        if (m.battleTopRank != null) {
            m.battleTopRank.roomB = roomARank;
        }
    }

    // Swaps side A and side B like invert, but leaves the win counts as they are.
    private static void invertPunish(PkBattle m) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19557")) {
            ipChange.ipc$dispatch("19557", new Object[]{m});
            return;
        }
        // Saves the same A fields as invert, except wc, because the win counts are not swapped
        // here.
        String aaid = m.aaid;
        String arid = m.arid;
        String atn = m.atn;
        String ata = m.atu;
        int aq = m.aq;
        boolean hideAq = m.hideAq;
        ArrayList<RankBean> roomARank = (m.battleTopRank == null || m.battleTopRank.roomA == null) ? null : m.battleTopRank.roomA;
        m.aaid = m.baid;
        m.arid = m.brid;
        m.atn = m.btn;
        m.atu = m.btu;
        m.aq = m.bq;
        m.hideAq = m.hideBq;
        if (m.battleTopRank != null) {
            m.battleTopRank.roomA = m.battleTopRank.roomB;
        }
        m.baid = aaid;
        m.brid = arid;
        m.btn = atn;
        m.btu = ata;
        m.bq = aq;
        m.hideBq = hideAq;
        // As in invert, roomB receives the saved roomA list, which may be null.
        if (m.battleTopRank != null) {
            m.battleTopRank.roomB = roomARank;
        }
    }

    public static SnowballModel parseSnowball(String data) {
        SnowballModel model = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19558")) {
            return (SnowballModel) ipChange.ipc$dispatch("19558", new Object[]{data});
        }
        // On any deserialization exception the trace is printed and model is returned, and model
        // is always null at that point.
        try {
            return FastJsonTools.deserialize(data, SnowballModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return model;
        }
    }
}
