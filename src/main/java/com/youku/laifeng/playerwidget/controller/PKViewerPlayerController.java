/*
 * Drives video playback for a live-room viewer across either one stream (normal) or two
 * side-by-side streams (PK) by coordinating a main and an auxiliary MicPlayerController. Mic lists
 * arrive from a request (MessageSender receivers 64/65), from IM events on the EventBus, or from
 * callers; setMicInfoList turns each list into a State, opens or closes the LFPKViewContainer and
 * hands each MicInfo to its controller. Phone, FaceTime, foreground/background, network and
 * broadcast events are fanned out to the main controller, and to the auxiliary one only while in
 * PK. A screen wake lock is held while playing and released on stop, background and release.
 */
package com.youku.laifeng.playerwidget.controller;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicStream;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.playerwidget.constant.PKMicType;
import com.youku.laifeng.playerwidget.controller.MicPlayerController.OnStateListener;
import com.youku.laifeng.playerwidget.helper.PlayerRequestHelper;
import com.youku.laifeng.playerwidget.helper.PlayerRetryHelper;
import com.youku.laifeng.playerwidget.report.PlayerReporter;
import com.youku.laifeng.playerwidget.view.LFPKPlayerView;
import com.youku.laifeng.playerwidget.view.LFPKViewContainer;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * PK player controller for viewer
 */
public class PKViewerPlayerController implements MessageReceiver {

    private static final String TAG = "PKViewerPlayerController";

    private Context mContext;

    /**
     * NORMAL plays only the main controller; PK plays both. It is set only by setMicInfoList and
     * gates which controllers receive play, stop and event calls.
     */
    private State mState;

    private MicPlayerController mMainMicPlayerController;

    private MicPlayerController mAuxiliaryMicPlayerController;

    private OnStateListener mStateListener;

    private String mRoomId;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Compared with the "extra" value of mic-info replies; replies carrying any other value are
     * ignored. It stays 0 in this class.
     */
    private int mMicInfoIndex;

    private PlayerRetryHelper mRetryHelper;

    /**
     * Runs the delayed mic-info retry; stop and release clear it so no retry fires afterwards.
     */
    private WeakHandler mHandler;

    private LFPKViewContainer mContainer;

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Re-requests mic info for the current room, posted after a failed reply; the Activity is
     * passed only when the context is one, otherwise null.
     */
    private Runnable mGetMicInfoRunnable = new Runnable() {
        @Override
        public void run() {
            PlayerRequestHelper.requestMicInfo(mContext instanceof Activity ? (Activity) mContext : null, mRoomId, 0);
        }
    };

    /**
     * Forwards every state change of the main stream unchanged to the outer listener, which
     * therefore reflects the main stream's lifecycle.
     */
    private OnStateListener mMainStateListener = new OnStateListener() {

        @Override
        public void onConnecting() {
            if (mStateListener != null) {
                mStateListener.onConnecting();
            }
        }

        @Override
        public void onReconnecting() {
            if (mStateListener != null) {
                mStateListener.onReconnecting();
            }
        }

        @Override
        public void onStop() {
            if (mStateListener != null) {
                mStateListener.onStop();
            }
        }

        @Override
        public void onPlaying() {
            if (mStateListener != null) {
                mStateListener.onPlaying();
            }
        }

        @Override
        public void onRequestError() {
            if (mStateListener != null) {
                mStateListener.onRequestError();
            }
        }

        @Override
        public void onPlayError() {
            if (mStateListener != null) {
                mStateListener.onPlayError();
            }
        }

        @Override
        public void onWaiting() {
            if (mStateListener != null) {
                mStateListener.onWaiting();
            }
        }

        @Override
        public void onRtpPlayFail(String appId, String alias, String error) {
            if (mStateListener != null) {
                mStateListener.onRtpPlayFail(appId, alias, error);
            }
        }

        @Override
        public void onRtpPlaySuccess(String appId, String alias) {
            if (mStateListener != null) {
                mStateListener.onRtpPlaySuccess(appId, alias);
            }
        }
    };

    /**
     * The auxiliary stream only manages its own loading indicator; apart from RTP results, none of
     * its states reach the outer listener, so an auxiliary error or stop does not show up there.
     */
    private OnStateListener mAuxiliaryStateListener = new OnStateListener() {

        @Override
        public void onConnecting() {
            // Loading is shown on connect and hidden once playing; reconnects and errors leave the
            // indicator as it is.
            mAuxiliaryMicPlayerController.showLoading();
        }

        @Override
        public void onReconnecting() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPlaying() {
            mAuxiliaryMicPlayerController.hideLoading();
        }

        @Override
        public void onRequestError() {

        }

        @Override
        public void onPlayError() {

        }

        @Override
        public void onWaiting() {

        }

        // RTP results from both streams go to the same outer callbacks; the appId and alias
        // identify which stream they belong to.
        @Override
        public void onRtpPlayFail(String appId, String alias, String error) {
            if (mStateListener != null) {
                mStateListener.onRtpPlayFail(appId, alias, error);
            }
        }

        @Override
        public void onRtpPlaySuccess(String appId, String alias) {
            if (mStateListener != null) {
                mStateListener.onRtpPlaySuccess(appId, alias);
            }
        }
    };

    /**
     * Registers itself with EventBus and MessageSender at once, so it starts receiving events
     * before any setter runs; release must be called to undo both registrations.
     */
    public PKViewerPlayerController(Context context) {
        mContext = context;
        mState = State.NORMAL;
        mMicInfoIndex = 0;

        EventBus.getDefault().register(this);
        MessageSender.getInstance().addReceiver(this);

        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright during playback; ON_AFTER_RELEASE
        // lets the screen stay on a little longer after the lock is released.
        mWakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE))
                .newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                | PowerManager.ON_AFTER_RELEASE), TAG);

        mHandler = new WeakHandler();
        mRetryHelper = new PlayerRetryHelper();
        // Starts the mic-info retry counter at zero; a successful reply clears it and each failure
        // increases it before the retry delay is read.
        mRetryHelper.setMicInfoRetryCount(0);

        // Both controllers share the context; the PKMicType tells each one which side of the PK it
        // plays.
        mMainMicPlayerController = new MicPlayerController(context, PKMicType.MAIN);
        mAuxiliaryMicPlayerController = new MicPlayerController(context, PKMicType.AUXILIARY);

        mMainMicPlayerController.setStateListener(mMainStateListener);
        mAuxiliaryMicPlayerController.setStateListener(mAuxiliaryStateListener);
    }

    public void setMainPlayerCores(IPlayerCore... listMainIPlayerCores) {
        mMainMicPlayerController.setPlayerCores(listMainIPlayerCores);
    }

    public void setAuxiliaryPlayerCores(IPlayerCore... listAuxiliaryIPlayerCores) {
        mAuxiliaryMicPlayerController.setPlayerCores(listAuxiliaryIPlayerCores);
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
        mMainMicPlayerController.setRoomId(mRoomId);
        mAuxiliaryMicPlayerController.setRoomId(mRoomId);
    }

    public void setOpenPlayerLog(boolean flag) {
        mMainMicPlayerController.setOpenPlayerLog(flag);
        mAuxiliaryMicPlayerController.setOpenPlayerLog(flag);
    }

    /**
     * The container must hold two LFPKPlayerView children: index 0 goes to the main player and
     * index 1 to the auxiliary one. setMicInfoList uses mContainer, so this must be called before
     * any mic list is applied.
     */
    public void setPKViewContainer(LFPKViewContainer pkViewContainer) {
        mContainer = pkViewContainer;
        mMainMicPlayerController.setPlayerView((LFPKPlayerView) pkViewContainer.getChildAt(0));
        mAuxiliaryMicPlayerController.setPlayerView((LFPKPlayerView) pkViewContainer.getChildAt(1));
    }

    /**
     * Only the main stream gets the fast-start stream list; the auxiliary stream always starts
     * from its MicInfo.
     */
    public void setFastStream(String streamList, int definition) {
        mMainMicPlayerController.setFastStream(streamList, definition);
    }

    public void setStateListener(OnStateListener onStateListener) {
        mStateListener = onStateListener;
    }

    /**
     * Callers that do not choose a transition get the instant one (fastOpen/fastClose).
     */
    public void setMicInfoList(List<MicInfo> listMicInfo) {
        setMicInfoList(listMicInfo, true);
    }

    /**
     * A null list means no data, so mic info is requested again instead. More than one entry
     * switches to PK; zero or one entry switches to NORMAL, closes the container and stops the
     * auxiliary stream. isFast picks an instant or animated container change.
     */
    public void setMicInfoList(List<MicInfo> listMicInfo, boolean isFast) {
        if (listMicInfo == null) {
            PlayerRequestHelper.requestMicInfo(mContext instanceof Activity ? (Activity) mContext : null, mRoomId, 0);
        } else if (listMicInfo.size() > 1) {
            mState = State.PK;
            // With a list whose entries have mn values 2 and 1, the main gets the second entry and
            // the auxiliary the first. If no entry matches a side, that controller gets null.
            MicInfo mainMicInfo = getMicInfo(listMicInfo, true);
            MicInfo auxiliaryMicInfo = getMicInfo(listMicInfo, false);
            if (isFast) {
                mContainer.fastOpen();
            } else {
                mContainer.smoothOpen();
            }
            mMainMicPlayerController.setMicInfo(mainMicInfo);
            mAuxiliaryMicPlayerController.setMicInfo(auxiliaryMicInfo);
        } else {
            mState = State.NORMAL;
            if (isFast) {
                mContainer.fastClose();
            } else {
                mContainer.smoothClose();
            }
            // Stopping here means a leftover auxiliary stream does not keep playing behind the
            // closed container when PK ends.
            mAuxiliaryMicPlayerController.stop();
            // An empty list still closes PK, but the main controller keeps its previous MicInfo.
            if (!listMicInfo.isEmpty()) {
                mMainMicPlayerController.setMicInfo(listMicInfo.get(0));
            }
        }
    }

    /**
     * Reply to a mic-info request. A matching reply resets the retry count and applies the list
     * with the instant transition; a null model makes setMicInfoList request again.
     */
    @Receiver(type = 64)
    public void getMicInfoSuccess(DataSet ds) {
        int index = ds.getInt("extra");
        if (index == mMicInfoIndex) {
            MyLog.d(TAG, "Request MicInfo Success");
            mRetryHelper.clearMicInfoRetryCount();
            @SuppressWarnings("unchecked")
            List<MicInfo> listMicInfo = ds.get(List.class, "model");
            setMicInfoList(listMicInfo, true);
        }
    }

    /**
     * A failed request schedules mGetMicInfoRunnable after the delay the retry helper gives for
     * the increased count, so failures keep retrying until a success or a stop or release clears
     * the handler.
     */
    @Receiver(type = 65)
    public void getMicInfoFail(DataSet ds) {
        int index = ds.getInt("extra");
        if (index == mMicInfoIndex) {
            MyLog.d(TAG, "Request MicInfo Fail");
            mRetryHelper.setMicInfoRetryIncrease();
            int time = mRetryHelper.getMicInfoDelayTime();
            mHandler.postDelayed(mGetMicInfoRunnable, time);
        }
    }

    /**
     * Returns the first entry whose stream mn is 1 for the main side, or the first whose mn is
     * anything else for the auxiliary side. If two entries both have mn 1, the auxiliary side gets
     * null.
     */
    private MicInfo getMicInfo(List<MicInfo> listMicInfo, boolean isMain) {
        for (MicInfo micInfo : listMicInfo) {
            if ((isMain ? micInfo.ms.mn == 1 : micInfo.ms.mn != 1)) {
                return micInfo;
            }
        }
        return null;
    }

    /**
     * Screenshots and video size always come from the main stream, even in PK.
     */
    public boolean screenShotPng(String path) {
        return mMainMicPlayerController.screenShotPng(path);
    }

    public int getVideoWidth() {
        return mMainMicPlayerController.getVideoWidth();
    }

    public int getVideoHeight() {
        return mMainMicPlayerController.getVideoHeight();
    }

    /**
     * Each play acquires the wake lock; screenOn does nothing if the lock is already held.
     */
    public void play() {
        if (mState == State.NORMAL) {
            mMainMicPlayerController.play();
        } else {
            mMainMicPlayerController.play();
            mAuxiliaryMicPlayerController.play();
        }
        screenOn();
    }

    public void stop() {
        stop(true);
    }

    /**
     * Clearing the handler first cancels a pending mic-info retry, which would otherwise restart
     * loading after the stop. isCleanScreen is passed through unchanged to each controller.
     */
    public void stop(boolean isCleanScreen) {
        mHandler.removeCallbacksAndMessages(null);
        if (mState == State.NORMAL) {
            mMainMicPlayerController.stop(isCleanScreen);
        } else {
            mMainMicPlayerController.stop(isCleanScreen);
            mAuxiliaryMicPlayerController.stop(isCleanScreen);
        }
        screenOff();
    }

    /**
     * EventBus calls the onEventMainThread methods on the main thread. The V2 event carries the
     * full mic list under body.mcs and is applied with the animated transition; a missing body
     * throws JSONException, which is caught and only printed.
     */
    public void onEventMainThread(ImDownEvents.MicChangeV2Event event) {
        MyLog.d(TAG, "Live Room Mic V2 Change " + event.responseArgs);
        try {
            JSONObject object = new JSONObject(event.responseArgs);
            JSONObject body = object.getJSONObject("body");
            String mcs = body.optString("mcs");
            List<MicInfo> listMicInfo = FastJsonTools.deserializeList(mcs, MicInfo.class);
            setMicInfoList(listMicInfo, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a single MicInfo to the main controller without touching State or the auxiliary
     * stream.
     */
    public void onEventMainThread(ImDownEvents.MicChangeEvent event) {
        MyLog.d(TAG, "Live Room Mic Change " + event.responseArgs);
        try {
            JSONObject object = new JSONObject(event.responseArgs);
            String body = object.optString("body");
            MicInfo micInfo = FastJsonTools.deserialize(body, MicInfo.class);
            mMainMicPlayerController.changeMic(micInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a stream change by its mn: 1 goes to the main controller, every other value goes to
     * the auxiliary one, even in NORMAL state.
     */
    public void onEventMainThread(ImDownEvents.StreamChangeEvent event) {
        MyLog.d(TAG, "Live Room Stream Change " + event.responseArgs);
        try {
            JSONObject object = new JSONObject(event.responseArgs);
            JSONObject body = object.optJSONObject("body");
            String s = body.optString("s");
            MicStream micStream = FastJsonTools.deserialize(s, MicStream.class);
            if (micStream.mn == 1) {
                mMainMicPlayerController.onStreamChanged(micStream);
            } else {
                mAuxiliaryMicPlayerController.onStreamChanged(micStream);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ringing and idle are passed as true and false; the auxiliary controller is told only while
     * PK is active.
     */
    public void onEventMainThread(LiveRoomEvents.PhoneCallEvent event) {
        if (event.isCallingComing) {
            MyLog.d(TAG, "Phone ring");
            mMainMicPlayerController.changeCalling(true);
            if (mState == State.PK) {
                mAuxiliaryMicPlayerController.changeCalling(true);
            }
        } else {
            MyLog.d(TAG, "phone idle");
            mMainMicPlayerController.changeCalling(false);
            if (mState == State.PK) {
                mAuxiliaryMicPlayerController.changeCalling(false);
            }
        }
    }

    public void onEventMainThread(AppEvents.FaceTimeCallEvent event) {
        if (event.isRing()) {
            MyLog.d(TAG, "Face time ring");
            mMainMicPlayerController.changeCalling(true);
            if (mState == State.PK) {
                mAuxiliaryMicPlayerController.changeCalling(true);
            }
        } else {
            MyLog.d(TAG, "Face time idle");
            mMainMicPlayerController.changeCalling(false);
            if (mState == State.PK) {
                mAuxiliaryMicPlayerController.changeCalling(false);
            }
        }
    }

    /**
     * Background releases the wake lock and foreground takes it again, so the screen is not held
     * on while the app is hidden. Any other state value does nothing.
     */
    public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
        AppEvents.AppForeBackStateChange.EnumForeBackState eState = event.getState();
        switch (eState) {
            case Back:
                MyLog.d(TAG, "App Background");
                mMainMicPlayerController.changeForeBack(true);
                if (mState == State.PK) {
                    mAuxiliaryMicPlayerController.changeForeBack(true);
                }
                screenOff();
                break;
            case Fore:
                mMainMicPlayerController.changeForeBack(false);
                if (mState == State.PK) {
                    mAuxiliaryMicPlayerController.changeForeBack(false);
                }
                screenOn();
                break;
        }
    }

    /**
     * Wi-Fi and mobile both count as connected (true); any other connectivity type counts as
     * disconnected.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        NetworkState.ConnectivityType connectivityType = event.getConnectivityType();
        if (connectivityType == NetworkState.ConnectivityType.WIFI) {
            MyLog.d(TAG, "Network WIFI");
            mMainMicPlayerController.changeNetwork(true);
            if (mState == State.PK) {
                mAuxiliaryMicPlayerController.changeNetwork(true);
            }
        } else if (connectivityType == NetworkState.ConnectivityType.MOBILE) {
            MyLog.d(TAG, "Network Mobile");
            mMainMicPlayerController.changeNetwork(true);
            if (mState == State.PK) {
                mAuxiliaryMicPlayerController.changeNetwork(true);
            }
        } else {
            MyLog.d(TAG, "Network None");
            mMainMicPlayerController.changeNetwork(false);
            if (mState == State.PK) {
                mAuxiliaryMicPlayerController.changeNetwork(false);
            }
        }
    }

    /**
     * Only st equal to 1 means broadcast started; any other value, including a missing st that
     * optInt reads as 0, is treated as stopped.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        MyLog.d(TAG, "Live House Broadcast");
        try {
            JSONObject object = new JSONObject(event.responseArgs);
            JSONObject body = object.optJSONObject("body");
            int status = body.optInt("st");
            if (status == 1) {
                MyLog.d(TAG, "Broadcast Start");
                mMainMicPlayerController.changeBroadcast(true);
                if (mState == State.PK) {
                    mAuxiliaryMicPlayerController.changeBroadcast(true);
                }
            } else {
                MyLog.d(TAG, "Broadcast Stop");
                mMainMicPlayerController.changeBroadcast(false);
                if (mState == State.PK) {
                    mAuxiliaryMicPlayerController.changeBroadcast(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The isHeld guard keeps the lock acquired at most once, so the single release in screenOff is
     * enough to free it.
     */
    private void screenOn() {
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    private void screenOff() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Cancels any pending retry first, then unregisters from both event sources so no further
     * callbacks reach released controllers. It also shuts down the shared PlayerReporter instance
     * before releasing both players and the wake lock.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        MessageSender.getInstance().removeReceiver(this);
        PlayerReporter.getInstance().shutdown();
        mMainMicPlayerController.release();
        mAuxiliaryMicPlayerController.release();
        screenOff();
    }

    private enum State {
        NORMAL,
        PK
    }
}
