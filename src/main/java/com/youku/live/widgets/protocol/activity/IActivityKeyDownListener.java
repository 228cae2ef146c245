/*
 * Offered an activity key-down event, and returns whether it consumed it.
 */
package com.youku.live.widgets.protocol.activity;

public interface IActivityKeyDownListener {
    boolean onActivityKeyDown(int keyCode, android.view.KeyEvent keyEvent);
}
