/*
 * Declares onResume and onPause hooks, each given an Android Context.
 */
package com.youku.laifeng.lib.diff.service.recharge;

import android.content.Context;

public interface IReChargeCatalogueConfirmActivity {
    void onResume(Context context);
    void onPause(Context context);
}
