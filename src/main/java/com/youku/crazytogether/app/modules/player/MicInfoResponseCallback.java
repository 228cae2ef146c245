package com.youku.crazytogether.app.modules.player;

import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.sword.utils.JsonParser;

import org.json.JSONObject;

import java.util.List;

/**
 * The room's mic order (its first mic, {@code mcs}): kept to compare later changes; with no stream
 * chosen yet, a live mic asks its stream list and one that is not live waits. A failed or empty answer
 * is asked again after the retry delay.
 */
final class MicInfoResponseCallback extends LFHttpClient.ResponseCallback<String> {

    private final NormalVideoView view;

    MicInfoResponseCallback(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public void onRequestId(long requestId) {
        view.requestIds.add(requestId);
        super.onRequestId(requestId);
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        view.requestIds.remove(response.requestId);
        if (view.state == NormalVideoView.State.PREPARED || view.state == NormalVideoView.State.INIT) {
            return;
        }
        MicInfo info = null;
        try {
            List<MicInfo> mics = JsonParser.parseList(new JSONObject(response.responseData).optString("mcs"), MicInfo.class);
            info = mics == null || mics.isEmpty() ? null : mics.get(0);
        } catch (Exception e) {
            Logger.debug("NormalVideoView", "Bad mic info " + e);
        }
        if (info == null || info.ms == null) {
            view.getMicInfoAgain();
            return;
        }
        view.micInfo = info;
        if (view.streamUrl != null && !view.streamUrl.isEmpty()) {
            return;
        }
        if (info.ms.st == 1) {
            view.getStreamUrl();
        } else {
            view.state = NormalVideoView.State.WAITING;
            if (view.stateListener != null) {
                view.stateListener.onWaiting();
            }
        }
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        view.requestIds.remove(response.requestId);
        if (view.state != NormalVideoView.State.PREPARED && view.state != NormalVideoView.State.INIT) {
            view.getMicInfoAgain();
        }
    }
}
