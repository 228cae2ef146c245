// Stand-in for the hot-patch runtime (not served): no patch is ever downloaded, so none is applied.
package com.android.alibaba.ip.server;

import android.content.Context;

public class InstantPatcher {
    public static InstantPatcher create(Context context) {
        return new InstantPatcher();
    }

    public void applyPatch() {
    }
}
