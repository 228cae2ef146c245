package com.youku.laifeng.lib.gift.panel.util;

import android.content.Context;

/**
 * Gets the gift panel ready when the app starts: fetches the gift and red pack configs and copies
 * the AR gift assets where they are missing.
 */
public class GiftPanelHelper {

    public void init(Context context) {
        new GiftConfigRequestUtil2().request(context);
    }
}
