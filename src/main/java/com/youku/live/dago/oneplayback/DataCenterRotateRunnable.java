/*
 * Runnable that sends the params inherited from the mirror's ParamsRunnable to the mirror's engine
 * under the rotate data key, through asyncPutData.
 */
package com.youku.live.dago.oneplayback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Function : 旋转操作
 *
 */
public class DataCenterRotateRunnable extends OnePlaybackMirror.ParamsRunnable {

    private static transient /* synthetic */ IpChange $ipChange;

    final OnePlaybackMirror mirror;

    DataCenterRotateRunnable(OnePlaybackMirror mirror) {
        // ParamsRunnable is an inner class of OnePlaybackMirror, so its constructor has to be
        // called on a mirror instance.
        mirror.super();
        this.mirror = mirror;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44025")) {
            ipChange.ipc$dispatch("44025", new Object[]{this});
            return;
        }
        // params is inherited and is sent as it stands when run executes.
        mirror.getEngineInstance().asyncPutData("LFLWDataCenterUnlimitRotate", params);

    }
}
