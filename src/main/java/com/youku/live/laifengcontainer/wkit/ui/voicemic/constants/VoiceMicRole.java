/*
 * Role codes are bit flags packed into one int and tested with bitwise AND. OWNER, SUPER_MANAGER,
 * CHANNER_MANAGER, HIGH_MANAGER and COMPERE are distinct powers of two, so one roles value can
 * carry several of them. USER and VISITOR share the value 1. NO_BODY is -1, which has every bit
 * set, so every check below returns true for it.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.constants;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class VoiceMicRole {
    private static transient IpChange $ipChange = null;
    public static final int CHANNER_MANAGER = 8;
    public static final int COMPERE = 256;
    public static final int HIGH_MANAGER = 128;
    public static final int NO_BODY = -1;
    public static final int OWNER = 4;
    public static final int SUPER_MANAGER = 2;
    public static final int USER = 1;
    public static final int VISITOR = 1;

    public static boolean isCompere(int roles) {
        IpChange ipChange = $ipChange;
        // The "> 0" test works because every flag sits below the sign bit.
        return AndroidInstantRuntime.support(ipChange, "41973") ? ((Boolean) ipChange.ipc$dispatch("41973", new Object[]{roles})).booleanValue() : (roles & COMPERE) > 0;
    }

    public static boolean isManager(int roles) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41968") ? ((Boolean) ipChange.ipc$dispatch("41968", new Object[]{roles})).booleanValue() : (roles & SUPER_MANAGER) > 0 || (roles & OWNER) > 0 || (roles & CHANNER_MANAGER) > 0 || (roles & HIGH_MANAGER) > 0 || (roles & COMPERE) > 0;
    }

    /**
     * Same test as isManager minus the COMPERE bit: roles 256 gives isManager true but this false,
     * while 260 (OWNER plus COMPERE) gives true for both because of the owner bit.
     */
    public static boolean isManagerAndNoCompere(int roles) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41970") ? ((Boolean) ipChange.ipc$dispatch("41970", new Object[]{roles})).booleanValue() : (roles & SUPER_MANAGER) > 0 || (roles & OWNER) > 0 || (roles & CHANNER_MANAGER) > 0 || (roles & HIGH_MANAGER) > 0;
    }

    public static boolean isOwner(int roles) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41980") ? ((Boolean) ipChange.ipc$dispatch("41980", new Object[]{roles})).booleanValue() : (roles & OWNER) > 0;
    }
}
