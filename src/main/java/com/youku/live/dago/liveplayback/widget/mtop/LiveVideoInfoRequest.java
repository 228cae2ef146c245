/*
 * Fetches play-control data for a live room and turns it into one playable URL. request() reads
 * the ids, quality and extra params from the PlayVideoInfo, builds a LivePlayerController and asks
 * it for play control, sending the map as JSON along with a fixed decoder-ability JSON. The
 * controller answers through a listener, which passes success on to requestSuccess and passes
 * failure straight to the callback. requestSuccess picks a URL, either from the default quality or
 * from the first mic stream, and hands a PlayerInfo to the callback unless the request is
 * cancelled. The callback is read only when the answer arrives, so it must be set by then for a
 * result to reach anyone.
 */
package com.youku.live.dago.liveplayback.widget.mtop;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.android.liveservice.LivePlayerController;
import com.youku.android.liveservice.bean.LivePlayControl;
import com.youku.android.liveservice.bean.Quality;
import com.youku.android.liveservice.bean.VideoInfo;
import com.youku.alixplayer.opensdk.PlayVideoInfo;
import com.youku.live.dago.liveplayback.widget.model.PlayerInfo;
import com.youku.live.dago.liveplayback.widget.utils.Utils;

import java.util.Map;

import org.json.JSONException;

public class LiveVideoInfoRequest {
    /**
     * Most methods check this hook first; when it supports the method's id, the call goes through
     * ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "LiveVideoRequest";
    protected Callback mCallback;
    protected Context mContext;
    /**
     * Only the success path checks this flag; failures are delivered whatever its value. It is
     * volatile, so a cancel set on another thread is seen by the thread that delivers the answer.
     */
    protected volatile boolean mIsCancel;

    /**
     * Receives the outcome of request(); if no callback is set, both outcomes are dropped
     * silently.
     */
    public interface Callback {
        void onFailure(int errorCode, String errorMessage);

        void onSuccess(PlayerInfo playerInfo);
    }

    public LiveVideoInfoRequest(Context context) {
        this.mContext = context;
    }

    public void setVideoRequestListener(Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31996")) {
            ipChange.ipc$dispatch("31996", new Object[]{this, callback});
            return;
        }
        this.mCallback = callback;
    }

    public void request(PlayVideoInfo playVideoInfo, Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31998")) {
            ipChange.ipc$dispatch("31998", new Object[]{this, playVideoInfo, map});
            return;
        }
        String liveId = playVideoInfo.getLiveId();
        String sceneId = playVideoInfo.getString("sceneId");
        String psid = playVideoInfo.getString("psid");
        // The requested quality level is turned into text, e.g. 3 becomes "3".
        String quality = String.valueOf(playVideoInfo.getRequestLiveQuality());
        String params = playVideoInfo.getString("params");
        // A new controller is built on each call, bound to this request's context and to the ccode
        // and appkey from Utils.
        LivePlayerController livePlayerController = new LivePlayerController(liveId, this.mContext, Utils.getLiveCCode(), Utils.getAppkey());
        livePlayerController.setPlayControlListener(new LivePlayerController.IPlayControlListener() {
            private static transient IpChange $ipChange;

            @Override
            public void requestSuccess(VideoInfo videoInfo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31940")) {
                    ipChange.ipc$dispatch("31940", new Object[]{this, videoInfo});
                    return;
                }
                LiveVideoInfoRequest.this.requestSuccess(videoInfo);
            }

            @Override
            public void requestFailure(LivePlayControl livePlayControl, int errorCode, String errorMessage) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31950")) {
                    ipChange.ipc$dispatch("31950", new Object[]{this, livePlayControl, errorCode, errorMessage});
                    return;
                }
                // Failures skip the cancel check that requestSuccess applies.
                if (LiveVideoInfoRequest.this.mCallback != null) {
                    LiveVideoInfoRequest.this.mCallback.onFailure(errorCode, errorMessage);
                }
            }
        });
        // A null map is sent as null rather than as an empty object; otherwise fastjson serialises
        // it, e.g. {a=1} becomes {"a":1}.
        String mapJson = map != null ? new JSONObject(map).toString() : null;
        // The arguments are positional: liveId, sceneId, quality, map JSON, ability JSON and
        // params, then three nulls and false, with psid last.
        livePlayerController.getPlayControl(liveId, sceneId, quality, mapJson, getAbilityJsonInJsonObject().toString(), params, null, null, null, false, psid);
    }

    /**
     * Builds a fresh object on each call, declaring hardware H265 decoding at 1080p_50 along with
     * play-mode flags; note that ahbrPlay is the number 1, while the other flags are strings.
     */
    public static org.json.JSONObject getAbilityJsonInJsonObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32000")) {
            return (org.json.JSONObject) ipChange.ipc$dispatch("32000", new Object[0]);
        }
        org.json.JSONObject abilityJson = new org.json.JSONObject();
        try {
            abilityJson.put("hbrPlay", "0");
            abilityJson.put("ahbrPlay", 1);
            abilityJson.put("abrPlay", "1");
            abilityJson.put("decode_resolution_FPS", "1080p_50");
            abilityJson.put("decode", "H265");
            abilityJson.put("decodeMode", "HW");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return abilityJson;
    }

    protected void requestSuccess(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32004")) {
            ipChange.ipc$dispatch("32004", new Object[]{this, videoInfo});
            return;
        }
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.videoInfo = videoInfo;
        // bypassPlayInfo takes priority: when it is present, the URL comes from the default
        // quality and the mic streams are ignored.
        if (videoInfo.bypassPlayInfo != null) {
            Quality defaultQuality = videoInfo.livePlayControl.getDefaultQuality();
            boolean preferH265 = false;
            // When h265 is 1 or 2, the H265 URL is preferred, falling back to H264 if it is empty;
            // any other value goes straight to H264.
            if (defaultQuality.h265 == 1 || defaultQuality.h265 == 2) {
                preferH265 = true;
            }
            if (preferH265) {
                if (!TextUtils.isEmpty(defaultQuality.h265PlayUrl)) {
                    playerInfo.url = defaultQuality.h265PlayUrl;
                } else {
                    playerInfo.url = defaultQuality.h264PlayUrl;
                }
            } else {
                playerInfo.url = defaultQuality.h264PlayUrl;
            }
        } else if (videoInfo.micPlayInfos != null && videoInfo.micPlayInfos.size() > 0) {
            // The first entry of poList names which protocol to take from the first mic stream. An
            // unrecognised protocol leaves url unset, as does having neither bypass nor mic info.
            String protocol = videoInfo.poList.get(0);
            if (videoInfo.micPlayInfos.size() > 0) {
                if ("rtp".equals(protocol)) {
                    Logger.d("LiveVideoRequest", "choose rtp");
                    playerInfo.url = videoInfo.micPlayInfos.get(0).rtp.Url;
                } else if ("httpFlv".equals(protocol)) {
                    playerInfo.url = videoInfo.micPlayInfos.get(0).flv.Url;
                    Logger.d("LiveVideoRequest", "choose flv");
                } else if ("artp".equals(protocol)) {
                    playerInfo.url = videoInfo.micPlayInfos.get(0).artp.Url;
                } else if ("grtn".equals(protocol)) {
                    Logger.d("LiveVideoRequest", "choose grtn");
                    playerInfo.url = videoInfo.micPlayInfos.get(0).grtn.Url;
                }
            }
        }
        // The PlayerInfo is delivered even when url stayed null, so callers must handle that case.
        if (this.mCallback != null && !this.mIsCancel) {
            this.mCallback.onSuccess(playerInfo);
        }
    }
}
