/*
 * Callback for keyboard height changes, given with the orientation.
 */
package com.youku.live.livesdk.wkit.view.keyboard;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
