package com.youku.live.laifengcontainer.wkit.plugin;

import com.youku.live.widgets.impl.BasePlugin;

/**
 * The room page's "GarbetoNewerGift" plugin.
 */
public class GarbetoNewerGiftPlugin extends BasePlugin {
}
