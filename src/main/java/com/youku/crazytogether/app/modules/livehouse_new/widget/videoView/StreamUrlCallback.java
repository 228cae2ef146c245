package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import android.text.TextUtils;

import com.youku.laifeng.libcuteroom.http.HttpCallback;

/**
 * The answer of the live address of the chosen stream (its text): the player opens it, and has until the
 * {@link TimeoutRunnable} to start; no address is asked again.
 */
final class StreamUrlCallback extends HttpCallback<String> {

    static final int START_TIMEOUT = 15000;

    private final UVideoView view;

    StreamUrlCallback(UVideoView view) {
        this.view = view;
    }

    @Override
    public void onRequestId(long requestId) {
        view.requestIds.add(requestId);
        super.onRequestId(requestId);
    }

    @Override
    public void onSuccess(String response) {
        if (!view.isActive()) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            RetryRunnable.retry(view);
            return;
        }
        view.currentUrl = response.trim();
        view.initPlayer(view.currentUrl);
        view.scheduler.postDelayed(view.timeoutTask, START_TIMEOUT);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (view.isActive()) {
            RetryRunnable.retry(view);
        }
    }
}
