// Stand-in for the Solid native-library loader (com.youku.arch.solid, the host's SDK; only some of its model and
// utility files are in the tree). The libraries it would download come from the vendor's servers, which are not
// here: init keeps the configuration, start marks the loader started; nothing is downloaded.
package com.youku.arch.solid;

public class Solid {
    private static final Solid INSTANCE = new Solid();

    private SolidConfig config;
    private boolean started;

    public static Solid getInstance() {
        return INSTANCE;
    }

    public synchronized void init(SolidConfig config) {
        this.config = config;
    }

    public synchronized void start() {
        if (config != null) {
            started = true;
        }
    }
}
