package com.youku.arch.beast.threading;

import android.os.HandlerThread;

import com.youku.arch.beast.BeastZygote;

/**
 * The background thread of the beast module, bound to the zygote it works for.
 */
public class WorkerThread extends HandlerThread {

    private BeastZygote mZygote;

    public WorkerThread() {
        super("beast-worker");
    }

    public void setCorrespondingZygote(BeastZygote zygote) {
        mZygote = zygote;
    }

    public BeastZygote getCorrespondingZygote() {
        return mZygote;
    }
}
