/*
 * Each stream-list request adds its id to the view's requestIds when it starts and removes that id
 * when an answer or error comes back. The view's state is checked each time, and the callback
 * changes streamUrl and playlistResponseTime or calls back into the view to play or retry.
 */
package com.youku.crazytogether.app.modules.player;

import android.text.TextUtils;

import com.youku.laifeng.libcuteroom.http.LFHttpClientSpec;
import com.youku.laifeng.sword.utils.JsonParser;

/**
 * The mic's stream list ({@code error_code}, {@code url_list}): the stream of the mic's definition
 * is opened while connecting or reopening; a failed answer, or one with no such stream, is asked
 * again after the retry delay.
 */
final class StreamResponseCallback extends LFHttpClientSpec.Callback<String> {

    private final NormalVideoView view;

    StreamResponseCallback(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public void onRequestStart(long requestId) {
        view.requestIds.add(requestId);
        super.onRequestStart(requestId);
    }

    @Override
    public void onSuccess(LFHttpClientSpec.OkHttpResponse<String> response) {
        view.requestIds.remove(response.requestId);
        // An answer that comes in PREPARED or INIT, or while micInfo is still null, is ignored,
        // because choosing a stream needs the mic's definition.
        if (view.state == NormalVideoView.State.PREPARED || view.state == NormalVideoView.State.INIT || view.micInfo == null) {
            return;
        }
        // The arrival time is recorded before parsing, so it is set even when no usable URL comes
        // out.
        view.playlistResponseTime = System.currentTimeMillis();
        NormalVideoView.LAPIResponseInfo info = JsonParser.parse(response.responseData, NormalVideoView.LAPIResponseInfo.class);
        // A null mic definition (me) selects with definition 0, while a non-zero error_code or a
        // missing url_list gives null, which goes to the retry path below.
        String url = info == null || info.error_code != 0 || info.url_list == null ? null
                : view.selectStreamUrl(info.url_list, view.micInfo.me == null ? 0 : view.micInfo.me.d);
        if (TextUtils.isEmpty(url)) {
            view.getStreamUrlAgain();
            return;
        }
        // A usable URL that arrives in any other state, such as WAITING or LOADING, is neither
        // stored nor played.
        if (view.state == NormalVideoView.State.CONNECTING || view.state == NormalVideoView.State.REOPENING) {
            view.streamUrl = url;
            view.startPlayer(url);
        }
    }

    @Override
    public void onError(LFHttpClientSpec.OkHttpResponse<String> response) {
        view.requestIds.remove(response.requestId);
        // An error in PREPARED or INIT is not retried.
        if (view.state != NormalVideoView.State.PREPARED && view.state != NormalVideoView.State.INIT) {
            view.getStreamUrlAgain();
        }
    }
}
