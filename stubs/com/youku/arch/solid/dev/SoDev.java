// Stand-in for the Solid loader's developer tool (com.youku.arch.solid.dev, the host's SDK; SoDevConfig and its
// helpers are in the tree): init keeps the application it is started with.
package com.youku.arch.solid.dev;

import android.app.Application;

public class SoDev {
    private static final SoDev INSTANCE = new SoDev();

    private Application application;

    public static SoDev getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
