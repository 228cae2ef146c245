package com.youku.crazytogether.app.modules.sopcast.widget;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;

/**
 * Asks for the rank at the rank view's address, on the thread that runs it; the answer goes to
 * the view's response callback.
 */
class RankRequestRunnable implements Runnable {

    private final Rank rank;

    RankRequestRunnable(Rank rank) {
        this.rank = rank;
    }

    @Override
    public void run() {
        LFHttpClient.getInstance().getSync(null, rank.requestUrl, null, rank.responseCallback);
    }
}
