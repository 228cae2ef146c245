package com.youku.live.dago.widgetlib.protocol;

/**
 * What a gift animation view is handed: the queued animation items.
 */
public interface YKLAnimationViewProtocol {

    /** One queued gift animation. */
    class AnimationItem {
    }
}
