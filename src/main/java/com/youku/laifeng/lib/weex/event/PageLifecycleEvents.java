package com.youku.laifeng.lib.weex.event;

/**
 * Posted on EventBus when a page hosting weex content comes into view or leaves it.
 */
public class PageLifecycleEvents {

    public static class PageAppearEvent {
    }

    public static class PageDisappearEvent {
    }
}
