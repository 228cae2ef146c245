/*
 * Offered the activity's back press, and returns whether it handled the press.
 */
package com.youku.live.widgets.protocol.activity;

public interface IActivityBackPressedListener {
    boolean onActivityBackPressed();
}
