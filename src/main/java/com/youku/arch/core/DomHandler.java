package com.youku.arch.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of a page's DOM thread, where the node tree is built and changed.
 */
public class DomHandler extends Handler {

    public DomHandler(Looper looper) {
        super(looper);
    }
}
