package com.youku.crazytogether.app.modules.user.activity;

import android.os.Handler;
import android.os.Looper;

/** The podcast home page's handler on the main thread. */
class PodcastHomepageHandler extends Handler {

    PodcastHomepageHandler(PodcastHomepageActivity activity) {
        super(Looper.getMainLooper());
    }
}
