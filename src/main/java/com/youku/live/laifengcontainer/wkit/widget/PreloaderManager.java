/*
 * Singleton implementation of IPreloaderManager in which each interface method only forwards
 * itself, with its arguments, to $ipChange when that supports the method's id. Without such
 * support the three load triggers and clearSession do nothing, and loadData and genSessinId return
 * null.
 */
package com.youku.live.laifengcontainer.wkit.widget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PreloaderManager implements IPreloaderManager {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Null until the first getInstance call, which creates the one instance and keeps it in this
     * field.
     */
    private static PreloaderManager sInstance = null;

    public static PreloaderManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43722")) {
            return (PreloaderManager) ipChange.ipc$dispatch("43722", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new PreloaderManager();
        }
        return sInstance;
    }

    public void loadPlatForm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43723")) {
            // No return follows this dispatch, but nothing runs after it either, so the method
            // ends the same way.
            ipChange.ipc$dispatch("43723", new Object[]{this});
        }
    }

    public void loadRoomInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43724")) {
            ipChange.ipc$dispatch("43724", new Object[]{this});
        }
    }

    public void loadPlayControl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43725")) {
            ipChange.ipc$dispatch("43725", new Object[]{this});
        }
    }

    public Object loadData() {
        IpChange ipChange = $ipChange;
        // Yields the dispatcher's result when it supports the id, otherwise null.
        return AndroidInstantRuntime.support(ipChange, "43726") ? ipChange.ipc$dispatch("43726", new Object[]{this}) : null;
    }

    public String genSessinId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43727")) {
            return (String) ipChange.ipc$dispatch("43727", new Object[]{this});
        }
        return null;
    }

    public void clearSession(String session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43728")) {
            // The receiver is passed first, then the session string, in the same order as the
            // other dispatches.
            ipChange.ipc$dispatch("43728", new Object[]{this, session});
        }
    }
}
