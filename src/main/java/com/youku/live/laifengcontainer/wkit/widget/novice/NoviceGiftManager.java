/*
 * Keeps one boolean flag on a shared instance that getInstance creates on first use. Callers set
 * it with addFromNoviceDialogFlag, read it with isFromNoviceDialog and clear it with
 * removeFromNoviceDialogFlag. The flag stays set across reads until it is cleared explicitly.
 */
package com.youku.live.laifengcontainer.wkit.widget.novice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NoviceGiftManager {

    private static transient IpChange $ipChange;
    private static NoviceGiftManager sInstance;
    /**
     * False on creation; within this class only the add and remove methods change it, so a read
     * returns whatever the last of those calls left.
     */
    private boolean mFromNoviceDialog;

    public static NoviceGiftManager getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, ipc$dispatch supplies the result and the
        // body below is skipped; each method here follows the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "43697")) {
            return (NoviceGiftManager) ipChange.ipc$dispatch("43697", new Object[0]);
        }
        // Lazily creates the instance on the first call, and later calls get that same object
        // back.
        if (sInstance == null) {
            sInstance = new NoviceGiftManager();
        }
        return sInstance;
    }

    public void addFromNoviceDialogFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43700")) {
            ipChange.ipc$dispatch("43700", new Object[]{this});
            return;
        }
        this.mFromNoviceDialog = true;
    }

    public boolean isFromNoviceDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43704")) {
            return (Boolean) ipChange.ipc$dispatch("43704", new Object[]{this});
        }
        return this.mFromNoviceDialog;
    }

    public void removeFromNoviceDialogFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43707")) {
            ipChange.ipc$dispatch("43707", new Object[]{this});
            return;
        }
        this.mFromNoviceDialog = false;
    }
}
