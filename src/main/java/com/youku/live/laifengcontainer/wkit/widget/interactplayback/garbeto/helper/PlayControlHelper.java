/*
 * Copies the mcs entries of a GarbetoPlayControl into MicInfo objects field by field, and treats a
 * list of more than one mic as a PK.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper;

import com.youku.laifeng.baselib.support.model.mic.MicExtra;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicStream;
import com.youku.laifeng.baselib.support.model.mic.MicUser;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.GarbetoPlayControl;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.Mcs;

import java.util.ArrayList;
import java.util.List;

public class PlayControlHelper {

    /**
     * Returns null rather than an empty list when mcs is missing or empty; playControl must be
     * non-null, and each Mcs needs non-null mu, ms, me and me.t or a NullPointerException escapes.
     */
    public static List<MicInfo> getMicInfoList(GarbetoPlayControl playControl) {
        if (playControl.mcs == null || playControl.mcs.size() == 0) {
            return null;
        }

        // Output keeps the order of playControl.mcs.
        List<MicInfo> mMicInfoList = new ArrayList<>();
        for (Mcs mcs : playControl.mcs) {
            MicInfo micInfo = new MicInfo();

            micInfo.mu = new MicUser();
            micInfo.mu.u = mcs.mu.u;
            micInfo.mu.n = mcs.mu.n;
            micInfo.mu.f = mcs.mu.f;
            micInfo.mu.ia = mcs.mu.ia;
            micInfo.mu.ls = mcs.mu.ls;
            micInfo.mu.ha = mcs.mu.ha;

            micInfo.ms = new MicStream();
            micInfo.ms.u = mcs.ms.u;
            micInfo.ms.tk = mcs.ms.tk;
            micInfo.ms.ln = mcs.ms.ln;
            micInfo.ms.st = mcs.ms.st;
            micInfo.ms.psu = mcs.ms.psu;
            micInfo.ms.psun = mcs.ms.psun;
            micInfo.ms.apd = mcs.ms.apd;
            micInfo.ms.uk = mcs.ms.uk;
            micInfo.ms.mn = mcs.ms.mn;
            micInfo.ms.hv = mcs.ms.hv;

            micInfo.me = new MicExtra();
            // me.t is stored in its toString() form.
            micInfo.me.t = mcs.me.t.toString();
            micInfo.me.d = mcs.me.d;
            micInfo.me.p = mcs.me.p;

            mMicInfoList.add(micInfo);
        }
        return mMicInfoList;
    }


    /**
     * size() > 1 decides alone: null or one entry gives false, two or more give true.
     */
    public static boolean isPk(List<MicInfo> mMicInfoList) {
        return (mMicInfoList != null && !mMicInfoList.isEmpty() && mMicInfoList.size() > 1);
    }
}
