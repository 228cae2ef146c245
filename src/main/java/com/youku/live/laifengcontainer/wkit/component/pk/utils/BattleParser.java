/*
 * Turns JSON battle messages into PkBattle objects, and when a chosen id matches anchor B, swaps
 * the A and B fields so that side is read from the A fields. The actor variants compare baid with
 * the logged-in user's id, and the viewer variants compare it with requestBaid. The punish
 * variants call invertPunish, which swaps the same fields as invert except the win counts wc and
 * bwc. parseSnowball decodes a SnowballModel and returns null when decoding throws.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.RankBean;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.SnowballModel;

import java.util.ArrayList;

public class BattleParser {
	private static transient /* synthetic */ IpChange $ipChange;

    public static PkBattle parseBattle4Actor(String msg, Class pkBattleClass) {
        IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40393")) {
			return (PkBattle) ipChange.ipc$dispatch("40393",new Object[]{msg, pkBattleClass});
		}
    	PkBattle pkBattle = FastJsonTools.deserialize(msg, PkBattle.class);
        // Example: aaid "a1" and baid equal to the user's id. After invert, aaid holds the user's
        // id and baid is "a1", so the user's own side is read from the A fields.
        if (UserInfo.getInstance().getUserInfo().getId().equals(pkBattle.baid)) {
            invert(pkBattle);
        }
        return pkBattle;
    }

    public static PkBattle parseBattle4Viewer(String msg, Class pkBattleClass, String requestBaid) {
        IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40396")) {
			return (PkBattle) ipChange.ipc$dispatch("40396",new Object[]{msg, pkBattleClass, requestBaid});
		}
    	PkBattle pkBattle = FastJsonTools.deserialize(msg, PkBattle.class);
        // requestBaid must not be null, since equals is called on it; a message whose baid differs
        // is returned unchanged.
        if (requestBaid.equals(pkBattle.baid)) {
            invert(pkBattle);
        }
        return pkBattle;
    }

    public static PkBattle parseBattle4ViewerPunish(String msg, Class pkBattleClass, String requestBaid) {
        IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40399")) {
			return (PkBattle) ipChange.ipc$dispatch("40399",new Object[]{msg, pkBattleClass, requestBaid});
		}
    	PkBattle pkBattle = FastJsonTools.deserialize(msg, PkBattle.class);
        if (requestBaid.equals(pkBattle.baid)) {
            invertPunish(pkBattle);
        }
        return pkBattle;
    }

    public static PkBattle parseBattle4ActorPunish(String msg, Class pkBattleClass) {
        IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40406")) {
			return (PkBattle) ipChange.ipc$dispatch("40406",new Object[]{msg, pkBattleClass});
		}
    	PkBattle wrapBattle = FastJsonTools.deserialize(msg, PkBattle.class);
        if (UserInfo.getInstance().getUserInfo().getId().equals(wrapBattle.baid)) {
            invertPunish(wrapBattle);
        }
        return wrapBattle;
    }

    private static void invert(PkBattle wrapBattle) {
        IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40412")) {
			ipChange.ipc$dispatch("40412",new Object[]{wrapBattle});
			return;
		}
		//B -> A
		String tmp_aaid = wrapBattle.aaid;
		String tmp_arid = wrapBattle.arid;
		String tmp_anchorAName = wrapBattle.atn;
		String tmp_anchorAAvatarUrl = wrapBattle.atu;
		// The win counts swap here along with everything else; invertPunish leaves them in place.
		int tmp_battleWinCount = wrapBattle.wc;
		int tmp_anchorAScore = wrapBattle.aq;
		boolean tmp_hideAq = wrapBattle.hideAq;
		ArrayList<RankBean> tmp_battleTopList = null;
		if (wrapBattle.battleTopRank != null && wrapBattle.battleTopRank.roomA != null) {
			tmp_battleTopList = wrapBattle.battleTopRank.roomA;
		}

		wrapBattle.aaid = wrapBattle.baid;
		wrapBattle.arid = wrapBattle.brid;
		wrapBattle.atn = wrapBattle.btn;
		wrapBattle.atu = wrapBattle.btu;
		wrapBattle.aq = wrapBattle.bq;
		wrapBattle.wc = wrapBattle.bwc;
		wrapBattle.hideAq = wrapBattle.hideBq;
		// roomA takes roomB, and roomB takes the saved roomA list below, even when either is null.
		if (wrapBattle.battleTopRank != null) {
			wrapBattle.battleTopRank.roomA = wrapBattle.battleTopRank.roomB;
		}

		//A -> B
		wrapBattle.bwc = tmp_battleWinCount;
		wrapBattle.baid = tmp_aaid;
		wrapBattle.brid = tmp_arid;
		wrapBattle.btn = tmp_anchorAName;
		wrapBattle.btu = tmp_anchorAAvatarUrl;
		wrapBattle.bq = tmp_anchorAScore;
		wrapBattle.hideBq = tmp_hideAq;
		if (wrapBattle.battleTopRank != null) {
			wrapBattle.battleTopRank.roomB = tmp_battleTopList;
		}
	}

	/**
	 * Swaps ids, room ids, names, avatars, scores, hide flags and rank lists exactly as invert
	 * does, but leaves wc and bwc untouched, so win counts stay with their original side.
	 */
	private static void invertPunish(PkBattle wrapBattle) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40421")) {
			ipChange.ipc$dispatch("40421",new Object[]{wrapBattle});
			return;
		}
		//B -> A
		String tmp_aaid = wrapBattle.aaid;
		String tmp_arid = wrapBattle.arid;
		String tmp_anchorAName = wrapBattle.atn;
		String tmp_anchorAAvatarUrl = wrapBattle.atu;
		int tmp_anchorAScore = wrapBattle.aq;
		boolean tmp_hideAq = wrapBattle.hideAq;
		ArrayList<RankBean> tmp_battleTopList = null;
		if (wrapBattle.battleTopRank != null && wrapBattle.battleTopRank.roomA != null) {
			tmp_battleTopList = wrapBattle.battleTopRank.roomA;
		}

		wrapBattle.aaid = wrapBattle.baid;
		wrapBattle.arid = wrapBattle.brid;
		wrapBattle.atn = wrapBattle.btn;
		wrapBattle.atu = wrapBattle.btu;
		wrapBattle.aq = wrapBattle.bq;
		wrapBattle.hideAq = wrapBattle.hideBq;
		if (wrapBattle.battleTopRank != null) {
			wrapBattle.battleTopRank.roomA = wrapBattle.battleTopRank.roomB;
		}

		//A -> B
		wrapBattle.baid = tmp_aaid;
		wrapBattle.brid = tmp_arid;
		wrapBattle.btn = tmp_anchorAName;
		wrapBattle.btu = tmp_anchorAAvatarUrl;
		wrapBattle.bq = tmp_anchorAScore;
		wrapBattle.hideBq = tmp_hideAq;
		if (wrapBattle.battleTopRank != null) {
			wrapBattle.battleTopRank.roomB = tmp_battleTopList;
		}
	}

    public static SnowballModel parseSnowball(String response) {
	    IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40427")) {
			return (SnowballModel) ipChange.ipc$dispatch("40427",new Object[]{response});
		}
	    // Stays null when deserialize throws, so callers get null instead of an exception, and the
	    // stack trace is printed.
	    SnowballModel model = null;
	    try {
			model = FastJsonTools.deserialize(response, SnowballModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
}
