package com.youku.laifeng.ugc.event;

/**
 * Events of the live post page's tabs.
 */
public class DynamicAtlasEvents {

    /**
     * Posted by the post list when its first page has loaded and the page's sign and publish bar
     * shows; the picture tab makes room for the bar under its grid.
     */
    public static class showSignAndSendDynamicBottomLayoutEvent {
    }
}
