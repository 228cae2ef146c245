package com.youku.live.livesdk.model.mtop.data.livefullinfo;

import java.io.Serializable;

/**
 * One page layout of a live: its orientation type ("landScape" or "vertical") and the layout.
 */
public class LiveBundleLayout implements Serializable {
    public String type;
    public String layout;
}
