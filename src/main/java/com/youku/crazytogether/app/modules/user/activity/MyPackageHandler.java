package com.youku.crazytogether.app.modules.user.activity;

import android.os.Handler;
import android.os.Looper;

/** The package screen's handler on the main thread; the screen clears it when it closes. */
class MyPackageHandler extends Handler {

    MyPackageHandler(MyPackageActivity activity) {
        super(Looper.getMainLooper());
    }
}
