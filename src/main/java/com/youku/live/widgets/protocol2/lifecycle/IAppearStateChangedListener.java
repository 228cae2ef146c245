package com.youku.live.widgets.protocol2.lifecycle;

/**
 * Told when the page it sits on is about to show or hide, and when it has.
 */
public interface IAppearStateChangedListener {
    void willAppear();

    void didAppear();

    void willDisappear();

    void didDisappear();
}
