/*
 * Resume and pause callbacks, each handed the calling Context.
 */
package com.youku.laifeng.lib.diff.service.livehouse;

import android.content.Context;

public interface IImageSelectorActivity {
    void onResume(Context context);
    void onPause(Context context);
}
