// Stand-in for the facade of the Ant A/B-experiment SDK (com.tmall.wireless.ant, not served): experiments
// come from the vendor's server, which is not here, so no module is in any bucket (null).
package com.tmall.wireless.ant;

public class AntManager {
    private static final AntManager INSTANCE = new AntManager();

    public static AntManager getInstance() {
        return INSTANCE;
    }

    public String getBucket(String component, String module) {
        return null;
    }
}
