/*
 * Render filter whose creation, release and texture registration are all native. Each
 * addMixedTextureInfo call forwards one texture id with a rectangle given as x, y, width and
 * height floats.
 */
package com.youku.alixplayer.filter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.util.Destructable;
import com.youku.alixplayer.util.SystemSoLoader;

public class MixedTextureRenderFilter extends IRenderFilter implements Destructable {
    static {
        SystemSoLoader.load("alixplayer");
    }

    @Override
    public void destruct() {
        IpChange ipChange = MixedTextureRenderFilter.$ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "4145");
        // When a runtime replacement exists for this method id, it runs instead of deinit.
        if (isSupport) {
            ipChange.ipc$dispatch("4145", new Object[]{this});
            return;
        }

        this.deinit();
    }

    @Override
    protected native long init();

    private native void deinit();

    public native void addMixedTextureInfo(int textureId, float x, float y, float width, float height);

    private static transient IpChange $ipChange;
}
