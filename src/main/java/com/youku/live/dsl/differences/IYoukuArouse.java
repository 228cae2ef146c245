/*
 * Signals a page's drawing stages for an activity: ready to draw, drawn, or page error.
 */
package com.youku.live.dsl.differences;

import android.app.Activity;

public interface IYoukuArouse {
    void sendReadyToDraw(Activity activity);
    void sendDrawFinish(Activity activity);
    void sendPageError(Activity activity);
}
