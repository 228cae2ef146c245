package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import com.youku.laifeng.libcuteroom.http.HttpCallback;

/**
 * The answer of the stream list: the view picks its stream and asks that stream's address; a failed or empty list
 * is asked again.
 */
final class StreamListCallback extends HttpCallback<String> {

    private final UVideoView view;

    StreamListCallback(UVideoView view) {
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
        view.chooseVideoData(response);
        if (view.videoData == null) {
            RetryRunnable.retry(view);
        } else {
            view.getStreamUrl();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (view.isActive()) {
            RetryRunnable.retry(view);
        }
    }
}
