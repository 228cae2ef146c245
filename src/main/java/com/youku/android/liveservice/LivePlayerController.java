package com.youku.android.liveservice;

import android.content.Context;

import com.youku.android.liveservice.bean.LivePlayControl;
import com.youku.android.liveservice.bean.VideoInfo;

/**
 * Stand-in for the live service client that asks the stream server for a live's play control
 * (its streams and qualities). The stream server is not here, so every request ends in
 * requestFailure.
 */
public class LivePlayerController {
    public static final int ERROR_NO_LIVE_SERVICE = -1;

    public interface IPlayControlListener {
        void requestSuccess(VideoInfo videoInfo);

        void requestFailure(LivePlayControl livePlayControl, int errorCode, String errorMessage);
    }

    private final String mLiveId;
    private IPlayControlListener mPlayControlListener;

    public LivePlayerController(String liveId, Context context, String ccode, String appKey) {
        this.mLiveId = liveId;
    }

    public void setPlayControlListener(IPlayControlListener listener) {
        this.mPlayControlListener = listener;
    }

    public void getPlayControl(String liveId, String sceneId, String quality, String extJson, String abilityJson,
                               String params, String arg6, String arg7, String arg8, boolean arg9, String psid) {
        if (mPlayControlListener != null) {
            mPlayControlListener.requestFailure(null, ERROR_NO_LIVE_SERVICE, "no live service for " + mLiveId);
        }
    }
}
