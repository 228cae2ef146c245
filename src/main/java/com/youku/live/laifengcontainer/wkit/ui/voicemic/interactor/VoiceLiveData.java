/*
 * Wraps the voice-room server requests as static helpers. Each one sends a string parameter map
 * through the shared LFMtopHttpHelper singleton and turns the MtopResponse into calls on a small
 * listener interface. Success usually hands the response's return code to onCompleted, while
 * system errors and errors hand the return message to onException. If the callback receives a null
 * response, nothing is reported, so a caller may never hear back. No state is kept between calls:
 * each request builds its own anonymous callback that captures the caller's listener.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.interactor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class VoiceLiveData {
    /**
     * Sends the caller's map unchanged under API_USER_SHUT_OFF. The listener is dereferenced
     * whenever a response arrives, so it must be non-null.
     */
    public static void UserShutOff(final UserShutOffListener listener, Map<String, String> parameter) {
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_USER_SHUT_OFF, parameter, false, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                // With a null response this branch does nothing: no listener call and no log line.
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                    LogUtil.i("user off " + retCode + " " + msg);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                // onCompleted gets only the return code, not the response data, so callers can
                // check the code but learn nothing else from the reply.
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    listener.onCompleted(retCode);

                    LogUtil.i("user off " + retCode);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                    LogUtil.i("user off " + retCode + " " + msg);
                }
            }
        });
    }

    /**
     * Same shape as UserShutOff but under API_HOST_SHUT_OFF, reporting through a
     * ChiefShutOffListener: return code on success, return message on either error path.
     */
    public static void HostShutOff(final ChiefShutOffListener listener, Map<String, String> parameter) {
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_HOST_SHUT_OFF, parameter, false, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                    LogUtil.i("host off " + retCode + " " + msg);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                // As with the user request, a null response skips both the listener and the log.
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    listener.onCompleted(retCode);

                    LogUtil.i("host off " + retCode);

                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                    LogUtil.i("user off " + retCode + " " + msg);
                }
            }
        });
    }

    /**
     * Posts the caller's map under API_VOICE_PLACARD and reports the same way: return code on
     * success, return message on failure.
     */
    public static void VoicePlacard(final VoicePlacardListener listener, Map<String, String> parameter) {

        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_VOICE_PLACARD, parameter, false, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                    LogUtil.i("placard Modify " + retCode + " " + msg);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                // The listener sees only the return code here, so it cannot read any updated
                // content from the response.
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    listener.onCompleted(retCode);
                    LogUtil.i("placard Modify " + retCode);

                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                    LogUtil.i("placard Modify " + retCode + " " + msg);
                }
            }
        });
    }

    /**
     * Unlike the requests above, success here passes the response's data object, serialized to a
     * JSON string, to onCompleted, and the listener must parse it itself.
     */
    public static void VoiceChiefPanel(final VoiceChiefPanelListener listener, Map<String, String> parameter) {
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_VOICE_CHIEF_PANEL, parameter, false, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                    // Only the code is logged on this path, but the message still goes to the
                    // listener.
                    LogUtil.i("chief panel " + retCode);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    // The whole data object becomes the callback's string, and the log line below
                    // prints it as well.
                    String msg = mtopResponse.getDataJsonObject().toString();
                    listener.onCompleted(msg);
                    LogUtil.i("chief panel " + retCode + " " + msg);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                if (null != mtopResponse) {
                    String retCode = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                    LogUtil.i("chief panel " + retCode);

                }
            }
        });
    }

    /**
     * Builds its own map with one roomId entry. Through string concatenation a null liveId is sent
     * as the text "null". This call uses IRemoteBaseListener directly and does no logging.
     */
    public static void stopVoiceLive(String liveId, final StopVoiceLiveListener listener) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("roomId", "" + liveId);

        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.ilm.stopLive", parameter, false, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                // On a system error the listener gets the return message; on success, below, it
                // gets the return code.
                if (null != mtopResponse) {
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                if (null != mtopResponse) {
                    String msg = mtopResponse.getRetCode();
                    listener.onCompleted(msg);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                if (null != mtopResponse) {
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                }
            }
        });
    }


    /**
     * Ends a live session on a named endpoint. bizType and cid are each wrapped in their own JSON
     * object and sent as strings: bizType 3 becomes {"bizType":3} in dataExtra, and cid 7 becomes
     * {"cid":7} in bizExtra. liveId goes under the key liveId rather than roomId, and app is fixed
     * to Android.
     */
    public static void stopClubHouseVoiceLive(String liveId, int bizType, int cid, final StopVoiceLiveListener listener) {

        JSONObject dataObject = new JSONObject();
        dataObject.put("bizType", bizType);

        JSONObject bizJsonObject = new JSONObject();
        bizJsonObject.put("cid", cid);

        Map<String, String> parameter = new HashMap<>();
        parameter.put("liveId", "" + liveId);
        parameter.put("app", "Android");

        parameter.put("dataExtra", dataObject.toString());
        parameter.put("bizExtra", bizJsonObject.toString());
        // Unlike the other requests, this one calls the doRequest overload that takes two extra
        // trailing arguments, "2.0" and false, after the callback.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.live.com.end", parameter, false, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                if (null != mtopResponse) {
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                // Success reports the return code under the name msg, the same contract
                // StopVoiceLiveListener has for stopVoiceLive.
                if (null != mtopResponse) {
                    String msg = mtopResponse.getRetCode();
                    listener.onCompleted(msg);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                if (null != mtopResponse) {
                    String msg = mtopResponse.getRetMsg();
                    listener.onException(msg);
                }
            }
        }, "2.0", false);
    }


    /**
     * Sends roomId and targetYid, both turned to decimal strings, under the same API as
     * VoiceChiefPanel and reads a single field from the reply. Both error callbacks are empty, so
     * the listener is called only on success.
     */
    public static void getAttentionState(final getAttentionListener listener, long roomId, long targetYid) {

        Map<String, String> parameter = new HashMap<>();
        parameter.put("roomId", "" + roomId);
        parameter.put("targetYid", "" + targetYid);

        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_VOICE_CHIEF_PANEL, parameter, false, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                if (null != mtopResponse) {
                    // The response data is serialized and reparsed with fastjson so that
                    // getInteger can read the field.
                    JSONObject data = JSON.parseObject(mtopResponse.getDataJsonObject().toString());
                    // A value of 1 maps to true and any other integer to false. For example,
                    // {"isAttention":1} gives true and {"isAttention":0} gives false.
                    boolean isAttention = data.getInteger("isAttention") == 1 ? true : false;
                    listener.isAttention(isAttention);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            }
        });
    }

    /**
     * Has a single callback, with no error method, because getAttentionState never reports
     * failures.
     */
    public interface getAttentionListener {
        void isAttention(boolean isAttention);
    }


    /**
     * Shared by stopVoiceLive and stopClubHouseVoiceLive. onCompleted receives the return code and
     * onException the return message.
     */
    public interface StopVoiceLiveListener {
        void onCompleted(String msg);

        void onException(String msg);
    }


    /**
     * Listener for UserShutOff. Despite the parameter name, onCompleted's msg is the return code.
     */
    public interface UserShutOffListener {
        void onCompleted(String msg);

        void onException(String msg);
    }

    /**
     * Listener for HostShutOff, with the same code-versus-message contract as the user listener.
     */
    public interface ChiefShutOffListener {
        void onCompleted(String msg);

        void onException(String msg);
    }

    /**
     * Listener for VoicePlacard. Success carries only the return code.
     */
    public interface VoicePlacardListener {
        void onCompleted(String msg);

        void onException(String msg);
    }

    /**
     * Listener for VoiceChiefPanel. Here onCompleted receives the serialized response data rather
     * than a return code, while onException still gets the return message.
     */
    public interface VoiceChiefPanelListener {
        void onCompleted(String msg);

        void onException(String msg);
    }

}
