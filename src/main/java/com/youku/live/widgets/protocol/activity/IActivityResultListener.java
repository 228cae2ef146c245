/*
 * Receives the result of an activity that was started for a result.
 */
package com.youku.live.widgets.protocol.activity;

public interface IActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, android.content.Intent data);
}
