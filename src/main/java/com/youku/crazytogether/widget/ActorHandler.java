package com.youku.crazytogether.widget;

import android.os.Handler;
import android.os.Looper;

/** The timeline row's handler on the main thread. In no file of the tree; written from its call. */
class ActorHandler extends Handler {

    ActorHandler(TimeLineActor actor) {
        super(Looper.getMainLooper());
    }
}
