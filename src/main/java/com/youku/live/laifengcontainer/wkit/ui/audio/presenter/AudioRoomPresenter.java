/*
 * Sends an audio room's mic requests through the shared MTOP helper and reports the results to one
 * callback. Each public method builds its own listener, fills a string parameter map and calls
 * doRequest on the helper singleton. On a SUCCESS return code, the listener calls the matching
 * success method. Both failure paths log and pass the response message to onError. Applying and
 * cancelling use the same endpoint and differ only in the switcher value. A result reaches the
 * caller only if a callback is set by the time its response arrives.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.presenter;

import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioRoomPresenter implements IAudioRoomPresenter {

    /**
     * 上麦请求地址
     */
    private static final String MTOP_APPLY_MIC_URL = "mtop.youku.garbeto.live.center.audio.mic.apply";

    /**
     * 下麦请求地址
     */
    private static final String MTOP_HANGUP_URL = "mtop.youku.garbeto.live.center.audio.mic.off";

    /**
     * 静音请求地址
     */
    private static final String MTOP_MUTE_URL = "mtop.youku.garbeto.live.center.audio.mic.mute";

    /**
     * 排麦列表
     */
    private static final String MTOP_APPLY_QUEUE_URL = "mtop.youku.garbeto.live.center.audio.mic.apply.queue.get";


    private static final String TAG = "AudioRoomPresenter";

    /**
     * Read when each response arrives, not when the request is sent, so the callback in place at
     * response time gets the result; if it is null, the result is dropped without notice.
     */
    private IAudioRoomPresenterCallback mCallback;


    @Override
    public void applyUserList(final long roomId) {
        // A new listener is made for every call, so each queue request's response is handled on
        // its own, yet all of them report to the same mCallback.
        LFMtopRequestListner mtopFinishListener = new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
                List<AudioUser> applyUserList = new ArrayList<>();
                // A non-SUCCESS code, a missing data object or an empty or absent ul array all end
                // in an empty list, which is still delivered through onApplyUserListSuccess, not
                // onError.
                if ("SUCCESS".equals(response.getRetCode())) {
                    JSONObject data = response.getDataJsonObject();
                    if (data != null) {
                        JSONArray jsonArray = data.optJSONArray("ul");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.optJSONObject(i);
                                // Entries that are not JSON objects are skipped; for example, an
                                // ul array of two objects and one string yields two users.
                                if (item != null) {
                                    // Fields use short keys, n for the name and f for the avatar;
                                    // by org.json's opt rules a missing string becomes empty and a
                                    // missing number becomes 0.
                                    AudioUser applyUser = new AudioUser();
                                    applyUser.ytid = item.optString("ytid");
                                    applyUser.yid = item.optString("yid");
                                    applyUser.name = item.optString("n");
                                    applyUser.avatar = item.optString("f");
                                    applyUser.micNo = item.optInt("micNo", 0);
                                    applyUser.level = item.optInt("level", 0);
                                    applyUser.state = item.optInt("state", 0);
                                    applyUser.identify = item.optInt("identify");
                                    applyUser.mute = item.optInt("mute");
                                    applyUser.isAnchor = item.optInt("isAnchor");

                                    applyUserList.add(applyUser);
                                }
                            }


                        }
                    }
                }

                if (mCallback != null) {
                    mCallback.onApplyUserListSuccess(applyUserList);
                }

            }

            @Override
            public void onError(int requestType, MtopResponse response, Object objectExt) {
                // Errors from the queue request are logged and reported to the callback.
                LogUtil.i(TAG, "on error, msg : " + response.getRetMsg());
                if (mCallback != null) {
                    mCallback.onError(response.getRetMsg());
                }
            }

            // System failures reach the callback through the same onError as request errors, so
            // callers handle one error path carrying the response message.
            @Override
            public void onSystemError(int requestType, MtopResponse response, Object objectExt) {
                LogUtil.i(TAG, "on System error, msg : " + response.getRetMsg());
                if (mCallback != null) {
                    mCallback.onError(response.getRetMsg());
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId + "");
        // The queue request always sends micNo 0, whatever mic the caller has in mind; only the
        // room ID changes between calls.
        params.put("micNo", 0 + "");

        LFMtopHttpHelper.getInstance().doRequest(MTOP_APPLY_QUEUE_URL, params, true, mtopFinishListener);

    }

    /**
     * 申请上麦
     *
     * @param roomId
     * @param micNo
     */
    @Override
    public void applyMic(long roomId, long micNo) {
        LFMtopRequestListner mtopFinishListener = new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
                // On a response whose code is not SUCCESS, no callback fires at all: neither
                // onApplyMicSuccess nor onError.
                if ("SUCCESS".equals(response.getRetCode())) {
                    if (mCallback != null) {
                        mCallback.onApplyMicSuccess();
                    }
                }
            }

            // Request errors are logged without the message, but the message itself is still
            // forwarded to the callback.
            @Override
            public void onError(int requestType, MtopResponse response, Object objectExt) {
                LogUtil.i(TAG, "onError ....");
                if (mCallback != null) {
                    mCallback.onError(response.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object objectExt) {
                // System errors are logged and reported to the callback through onError.
                LogUtil.i(TAG, "on System Error ....");
                if (mCallback != null) {
                    mCallback.onError(response.getRetMsg());
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId + "");
        params.put("micNo", micNo + "");
        // Switcher 1 marks this call as an application; cancelApplyMic sends 0 to the same
        // endpoint with otherwise identical parameters.
        params.put("switcher", 1 + "");

        LFMtopHttpHelper.getInstance().doRequest(MTOP_APPLY_MIC_URL, params, true, mtopFinishListener);
    }

    /**
     * 取消申请上麦
     *
     * @param roomId
     * @param micNo
     */
    @Override
    public void cancelApplyMic(long roomId, long micNo) {
        // Success here reports through onCancelApplySuccess; as with applyMic, a non-SUCCESS code
        // fires no callback.
        LFMtopRequestListner mtopFinishListener = new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
                if ("SUCCESS".equals(response.getRetCode())) {
                    if (mCallback != null) {
                        mCallback.onCancelApplySuccess();
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object objectExt) {
                LogUtil.i(TAG, "on Error ....");
                if (mCallback != null) {
                    mCallback.onError(response.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object objectExt) {
                LogUtil.i(TAG, "on System Error ....");
                if (mCallback != null) {
                    mCallback.onError(response.getRetMsg());
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId + "");
        params.put("micNo", micNo + "");
        // Switcher 0 is the only difference from applyMic's request, so both share one endpoint
        // constant.
        params.put("switcher", 0 + "");

        LFMtopHttpHelper.getInstance().doRequest(MTOP_APPLY_MIC_URL, params, true, mtopFinishListener);

    }

    /**
     * 静音
     *
     * @param roomId
     * @param ytid
     * @param micNo
     * @param mute
     */
    @Override
    public void mute(long roomId, long ytid, long micNo, boolean mute) {
        // The listener captures the mute argument, so it picks onMuteSuccess or onUnMuteSuccess to
        // match the request that was sent, whatever is requested in between.
        LFMtopRequestListner mtopFinishListener = new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
                if ("SUCCESS".equals(response.getRetCode())) {
                    if (mCallback != null) {
                        if (mute) {
                            mCallback.onMuteSuccess();
                        } else {
                            mCallback.onUnMuteSuccess();
                        }
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object objectExt) {
                LogUtil.i(TAG, "on error, msg : " + response.getRetMsg());
                if (mCallback != null) {
                    mCallback.onError(response.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object objectExt) {
                LogUtil.i(TAG, "on System error, msg : " + response.getRetMsg());
                if (mCallback != null) {
                    mCallback.onError(response.getRetMsg());
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId + "");
        params.put("ytid", ytid + "");
        params.put("micNo", micNo + "");
        // The boolean is sent as 1 or 0; for example, mute(1001, 42, 3, true) sends roomId 1001,
        // ytid 42, micNo 3 and mute 1 to the mute endpoint.
        if (mute) {
            params.put("mute", 1 + "");
        } else {
            params.put("mute", 0 + "");
        }
        LFMtopHttpHelper.getInstance().doRequest(MTOP_MUTE_URL, params, true, mtopFinishListener);
    }

    /**
     * 下麦
     *
     * @param roomId
     * @param micNo
     */
    @Override
    public void hungup(long roomId, long micNo) {
        // A SUCCESS code calls onHungupSuccess; any other code in a successful response fires no
        // callback.
        LFMtopRequestListner mtopFinishListener = new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
                if ("SUCCESS".equals(response.getRetCode())) {
                    if (mCallback != null) {
                        mCallback.onHungupSuccess();
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object objectExt) {
                LogUtil.i(TAG, "on System error, msg : " + response.getRetMsg());
                if (mCallback != null) {
                    mCallback.onError(response.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object objectExt) {
                LogUtil.i(TAG, "on System error, msg : " + response.getRetMsg());
                if (mCallback != null) {
                    mCallback.onError(response.getRetMsg());
                }
            }
        };

        // Only the room and mic number are sent to the hang-up endpoint, with no user ID, unlike
        // the mute request.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId + "");
        params.put("micNo", micNo + "");
        LFMtopHttpHelper.getInstance().doRequest(MTOP_HANGUP_URL, params, true, mtopFinishListener);

    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    @Override
    public void setCallback(IAudioRoomPresenterCallback callback) {
        // Replaces any earlier callback, which then gets no more results, even for requests
        // already in flight; passing null stops all result delivery.
        this.mCallback = callback;
    }
}
