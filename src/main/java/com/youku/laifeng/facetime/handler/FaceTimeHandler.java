/*
 * Runs the client side of a video call. It posts call, accept, hangup and heartbeat requests
 * through LFHttpClient and passes their results, plus the call events received over EventBus, to
 * one FaceTimeEventListener. The call, accept and heartbeat requests share one request listener
 * that tells them apart by URL. Every started request id goes into a static set, so clearRequests
 * can abort whatever is still pending. Each request carries mCallName, so setCallName should run
 * before sending. The constructor registers with EventBus, and release unregisters, stops the
 * heartbeat chain and clears the call name.
 */
package com.youku.laifeng.facetime.handler;

import android.os.Handler;
import android.os.Looper;

import com.youku.laifeng.baselib.event.facetime.FaceTime_RongCloudEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.facetime.log.FaceTimeLog;
import com.youku.laifeng.facetime.utils.OrangeServerUtil;
import com.youku.laifeng.usercard.live.portrait.event.UserCardEvents;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/***
 *
 * FaceTimePlayer Handler 处理类，接收RongCould 消息，
 * 处理网络请求（邀请接受）
 * */
public class FaceTimeHandler {
    private String mCallName;
    private FaceTimeEventListener mFaceTimeEventListener;
    private Handler mHandler;
    /**
     * Counts heartbeat requests that ended in onException since the last completed heartbeat
     * response; it is compared against the configured failure threshold.
     */
    private int mHeartBeatFailCount;
    /**
     * Static, so every FaceTimeHandler adds to and clears the same set; a release on any instance
     * aborts the tracked requests of all instances. The synchronized wrapper guards each
     * individual add and remove call.
     */
    private static Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Shared by the call, accept and heartbeat posts. It picks the branch by comparing the
     * response URL case-insensitively with each RestAPI endpoint; a response for any other URL
     * only drops its id.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {


        @Override
        public void onStart(long requestId) {
            super.onStart(requestId);
            // Recording the id here is what lets clearRequests abort the request later.
            mRequestIds.add(requestId);
        }

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // The id is removed before any branch, so a finished request is never aborted again
            // whatever its URL.
            mRequestIds.remove(response.requestId);
            if (response.url.equalsIgnoreCase(RestAPI.getInstance().LF_FACETIME_CALL)) {//邀请
                // Only the code "SUCCESS", in any letter case, counts as success; any other code,
                // including null, takes the fail branch.
                if ("SUCCESS".equalsIgnoreCase(response.responseCode)) {
                    FaceTimeLog.d("Send call event success");
                    if (mFaceTimeEventListener != null) {
                        mFaceTimeEventListener.onSendCallSuccess();
                    }
                } else {
                    FaceTimeLog.d("Send call event fail");
                    if (mFaceTimeEventListener != null) {
                        mFaceTimeEventListener.onSendCallFail();
                    }
                }
            } else if (response.url.equalsIgnoreCase(RestAPI.getInstance().LF_FACETIME_ACCEPT)) { //接受

                if ("SUCCESS".equalsIgnoreCase(response.responseCode)) {
                    FaceTimeLog.d("Send accept event success");
                    if (mFaceTimeEventListener != null) {
                        mFaceTimeEventListener.onSendAcceptSuccess();
                    }
                } else {
                    FaceTimeLog.d("Send accept event fail");
                    if (mFaceTimeEventListener != null) {
                        mFaceTimeEventListener.onSendAcceptFail();
                    }
                }
            } else if (response.url.equalsIgnoreCase(RestAPI.getInstance().LF_FACETIME_HEARTBEAT)) {

                // Any completed heartbeat resets the counter, whatever its code. A non-SUCCESS
                // code reports onHeartBeatFail at once without using the counter, while exceptions
                // are counted first.
                mHeartBeatFailCount = 0;
                if ("SUCCESS".equalsIgnoreCase(response.responseCode)) {
                    FaceTimeLog.d("Send heart beat event success");
                } else {
                    FaceTimeLog.d("Send heart beat event fail");
                    if (mFaceTimeEventListener != null) {
                        mFaceTimeEventListener.onHeartBeatFail();
                    }
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> httpResponse) {
            mRequestIds.remove(httpResponse.requestId);
            if (httpResponse.url.equalsIgnoreCase(RestAPI.getInstance().LF_FACETIME_CALL)) {
                FaceTimeLog.d("Send call event fail");
                if (mFaceTimeEventListener != null) {
                    mFaceTimeEventListener.onSendCallFail();
                }
            } else if (httpResponse.url.equalsIgnoreCase(RestAPI.getInstance().LF_FACETIME_ACCEPT)) {
                FaceTimeLog.d("Send accept event fail");
                if (mFaceTimeEventListener != null) {
                    mFaceTimeEventListener.onSendAcceptFail();
                }
            } else if (httpResponse.url.equalsIgnoreCase(RestAPI.getInstance().LF_FACETIME_HEARTBEAT)) {
                FaceTimeLog.d("Send heart beat event fail");
                mHeartBeatFailCount++;
                // The threshold is a string from OrangeServerUtil parsed on each failure. With
                // "3", the third consecutive exception reaches 3 >= 3 and fires onHeartBeatFail.
                // Each later exception fires it again until a completed heartbeat resets the
                // count. A non-numeric value makes parseInt throw NumberFormatException.
                if (mHeartBeatFailCount >= Integer.parseInt(OrangeServerUtil.getInstance().getFtHbFailTime())) {
                    if (mFaceTimeEventListener != null) {
                        mFaceTimeEventListener.onHeartBeatFail();
                    }
                }
            }
        }
    };

    public FaceTimeHandler() {
        // Registration makes EventBus deliver the onEventMainThread methods below on the main
        // thread; release must undo it.
        EventBus.getDefault().register(this);
        // Bound to the main looper, so the heartbeat runnables run on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setEventListener(FaceTimeEventListener listener) {
        mFaceTimeEventListener = listener;
    }

    /**
     * Invites uid to a call under the current mCallName; the result arrives as onSendCallSuccess
     * or onSendCallFail.
     */
    public void sendCallEvent(int uid) {
        FaceTimeLog.d("Start send call event");
        LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
        requestParams.add("toUid", uid);
        requestParams.add("callName", mCallName);
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_FACETIME_CALL, requestParams.build()
                , mRequestListener);
    }

    /***
     * 接受视频邀请
     * @param channelName  频道名
     */
    public void sendAcceptEvent(String channelName) {
        FaceTimeLog.d("Start send accept event");
        LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
        requestParams.add("channelName", channelName);
        requestParams.add("callName", mCallName);
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_FACETIME_ACCEPT, requestParams.build()
                , mRequestListener);
    }

    /***
     * 发送挂断
     *
     * @param channelName  频道名
     * @param extra        挂断类型
     * */
    public void sendHangupEvent(String channelName, String extra) {
        FaceTimeLog.d("Start send hangup event");
        LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
        requestParams.add("channelName", channelName);
        requestParams.add("callName", mCallName);
        requestParams.add("trigger", extra);
        // With a null listener, the hangup's result is never reported and its id is never tracked,
        // so clearRequests cannot abort it.
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_FACETIME_HANGUP, requestParams.build()
                , null);
    }

    private void sendHeartBeatEvent(String channelName) {
        FaceTimeLog.d("Start send heart beat event");
        LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
        requestParams.add("channelName", channelName);
        requestParams.add("callName", mCallName);
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_FACETIME_HEARTBEAT, requestParams.build()
                , mRequestListener);
    }

    /***
     * 延迟后开始按配置的间隔发送心跳事件给服务器
     */
    public void startSendHeartBeat(final String channelName, int times) {
        // times is the delay in milliseconds before the first heartbeat. Each run clears every
        // pending callback on mHandler, sends one heartbeat and schedules the next run after the
        // configured interval in seconds; "10" gives 10 * 1000 = 10000 ms. Because each run clears
        // the queue, a second call to this method still leaves a single chain, and only release
        // stops it.
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                FaceTimeHandler.this.mHandler.removeCallbacksAndMessages(null);
                FaceTimeHandler.this.sendHeartBeatEvent(channelName);
                FaceTimeHandler.this.startSendHeartBeat(channelName, Integer.parseInt(OrangeServerUtil.getInstance().getFtHbInterval()) * 1000);
            }
        }, (long) times);
    }

    /***
     * 收到对方接受通话
     */
    public void onEventMainThread(FaceTime_RongCloudEvents.FaceTimeAcceptEvent event) {
        FaceTimeLog.d("Receive accept event");
        if (mFaceTimeEventListener != null) {
            mFaceTimeEventListener.onReceiveAccept(event.getChannelName(), event.getChannelKey(), event.isFan());
        }
    }

    /***
     * 收到对方挂断
     */
    public void onEventMainThread(FaceTime_RongCloudEvents.FaceTimeHangUpEvent event) {
        FaceTimeLog.d("Receive hangup event");
        if (mFaceTimeEventListener != null) {
            mFaceTimeEventListener.onReceiveHangup(event.getChannelName(), event.getChannelKey(), event.getMessage());
        }
    }

    /***
     * 收到通知消息
     * */
    public void onEventMainThread(FaceTime_RongCloudEvents.FaceTimeNoticeEvent event) {
        FaceTimeLog.d("Receive notice event");
        if (mFaceTimeEventListener != null) {
            mFaceTimeEventListener.onReceiveNotice(event.getTitle(), event.getMessage(), event.getType());
            // This log line is written only when a listener is set.
            MyLog.i("RongCloudProxyleiyu", "messagetype======notice+++type" + event.getType() + "message" + event.getMessage());
        }
    }

    /***
     * 收到余额变化消息
     */
    public void onEventMainThread(FaceTime_RongCloudEvents.FaceTimeCallerCoinChangeEvent event) {
        FaceTimeLog.d("Receive coin change event");
        if (mFaceTimeEventListener != null) {
            // The amount arrives as a string; a non-integer value makes parseInt throw
            // NumberFormatException on the main thread.
            mFaceTimeEventListener.onCoinChange(Integer.parseInt(event.getAmount()));
        }
    }

    /***
     * 登出广播事件
     */
    public void onEventMainThread(LoginEvent.Logout_Change_Event event) {
        // A logout event is passed on to the listener as a kick-out.
        if (mFaceTimeEventListener != null) {
            mFaceTimeEventListener.onKickOut();
        }
    }

    /**
     * 收到上报事件
     */
    public void onEventMainThread(UserCardEvents.FacetimeReportEvent event) {
        if (mFaceTimeEventListener != null) {
            mFaceTimeEventListener.onReportEvent();
        }
    }

    public void setCallName(String callName) {
        mCallName = callName;
    }

    /**
     * Builds a call name as the MD5 of the current millis, a random six-digit number and a GUID
     * joined as text. For example, "1700000000000" + "482913" + the GUID is hashed into a single
     * string.
     */
    public static String createCallName() {
        String times = String.valueOf(System.currentTimeMillis());
        // Math.random() lies in [0, 1), so (r * 9 + 1) * 100000 lies in [100000, 1000000), and the
        // cast truncates it to 100000..999999.
        long numCode = (long) ((Math.random() * 9.0D + 1.0D) * 100000.0D);
        String guid = Utils.getGUID();
        String callName = SecurityMD5.ToMD5(times + numCode + guid);
        FaceTimeLog.d("Call name times= " + times);
        FaceTimeLog.d("Call name numCode= " + numCode);
        FaceTimeLog.d("Call name guid= " + guid);
        FaceTimeLog.d("Call name callName= " + callName);
        return callName;
    }

    /**
     * Static, so it aborts ids started by every instance. Ids are cleared after the abort calls so
     * none is aborted twice.
     */
    private static void clearRequests() {
        FaceTimeLog.d("Clear all send events");
        if ((mRequestIds != null) && (mRequestIds.size() > 0)) {
            Iterator<Long> iterator = mRequestIds.iterator();
            while (iterator.hasNext()) {
                LFHttpClient.getInstance().abort(iterator.next());
            }
            mRequestIds.clear();
        }
    }

    public void release() {
        // Pending requests are aborted first, then the heartbeat chain is cleared from the
        // handler. The isRegistered check makes a repeated release harmless for EventBus.
        clearRequests();
        mCallName = null;
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Callbacks for request results and received call events. Result callbacks run on the thread
     * LFHttpClient uses for responses, while event callbacks run on the main thread.
     */
    public static abstract interface FaceTimeEventListener {
        public abstract void onSendCallSuccess();

        public abstract void onSendCallFail();

        public abstract void onSendAcceptSuccess();

        public abstract void onSendAcceptFail();

        public abstract void onHeartBeatFail();

        public abstract void onReceiveAccept(String channelName, String channelKey, boolean isFan);

        public abstract void onReceiveHangup(String channelName, String channelKey, String message);

        public abstract void onReceiveNotice(String title, String message, String type);

        public abstract void onCoinChange(int coins);

        public abstract void onKickOut();

        public abstract void onReportEvent();
    }
}
