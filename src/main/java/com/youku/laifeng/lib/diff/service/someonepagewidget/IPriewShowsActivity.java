/*
 * Declares onResume and onPause hooks, each given an Android Context.
 */
package com.youku.laifeng.lib.diff.service.someonepagewidget;

import android.content.Context;

public interface IPriewShowsActivity {
    void onResume(Context context);
    void onPause(Context context);
}
