/*
 * Alpha-mask render filter whose creation and release are both implemented in the alixplayer
 * native library; the static block loads that library before either native method can be called,
 * and destruct releases the native side through deinit.
 */
package com.youku.alixplayer.filter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.util.Destructable;
import com.youku.alixplayer.util.SystemSoLoader;

public class AlphaMaskRenderFilter extends IRenderFilter implements Destructable {
    static {
        SystemSoLoader.load("alixplayer");
    }

    @Override
    public void destruct() {
        IpChange ipChange = AlphaMaskRenderFilter.$ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "4147");
        // When the runtime reports a replacement for this method id, the call is handed to it and
        // deinit is skipped.
        if (isSupport) {
            ipChange.ipc$dispatch("4147", new Object[]{this});
            return;
        }

        this.deinit();
    }

    @Override
    protected native long init();

    private native void deinit();

    private static transient IpChange $ipChange;
}
