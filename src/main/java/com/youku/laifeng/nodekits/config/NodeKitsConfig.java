package com.youku.laifeng.nodekits.config;

/**
 * Switches of the node kits. Video preview in the feed needs a player, which this build has not:
 * it stays off.
 */
public class NodeKitsConfig {

    private static final NodeKitsConfig INSTANCE = new NodeKitsConfig();

    private boolean previewEnabled = false;

    public static NodeKitsConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }
}
