package com.youku.nobelsdk;

/**
 * Stand-in for the A/B experiment SDK, whose engine is not in the tree.
 */
public class NobelSdk {

    /**
     * Device facts the experiment rules match on; none without the engine.
     */
    public String getSystemInfo() {
        return "";
    }
}
