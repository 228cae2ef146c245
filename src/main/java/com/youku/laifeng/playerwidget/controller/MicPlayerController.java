/*
 * Plays the live video of one microphone slot, either the main slot or another one, inside a
 * player view. Mic info arrives through setMicInfo or broadcast replies, and changeStream turns a
 * ready stream into a stream-list request. getStreamListSuccess then builds a PlayData, and
 * playVideo installs the RTP or FLV core before startPlayer hands it the URL and surface. Player
 * callbacks move the shared state field through PLAYING, LOADING and REOPENING, and each failed
 * request or playback error is retried by a runnable posted on mHandler with a delay taken from
 * PlayerRetryHelper. Phone calls, backgrounding and network loss stop playback through innerStop
 * and later resume it through play, which only proceeds from PREPARED.
 */
package com.youku.laifeng.playerwidget.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.appmonitor.core.AppMonitor;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicStream;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.GlobalInfo.RtpParams;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.lib.diff.service.player.IPlayerListener;
import com.youku.laifeng.playerwidget.constant.PKMicType;
import com.youku.laifeng.playerwidget.helper.PlayerEventHelper;
import com.youku.laifeng.playerwidget.helper.PlayerRtpHelper;
import com.youku.laifeng.playerwidget.helper.PlayerRetryHelper;
import com.youku.laifeng.playerwidget.helper.PlayerStreamHelper;
import com.youku.laifeng.playerwidget.helper.PlayerRequestHelper;
import com.youku.laifeng.playerwidget.helper.PlayerReportHelper;
import com.youku.laifeng.playerwidget.model.PlayData;
import com.youku.laifeng.playerwidget.model.StreamList;
import com.youku.laifeng.playerwidget.utils.PlayerUtils;
import com.youku.laifeng.playerwidget.view.PlayerView;
import com.youku.laifeng.playerwidget.view.SurfaceListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Registered with MessageSender in the constructor and removed in release; in between, the message
 * handlers see replies for every slot and discard those whose "extra" int is not micSlot.
 */
public class MicPlayerController implements MessageReceiver, IPlayerListener, SurfaceListener {
    /**
     * Every method first asks AndroidInstantRuntime.support with its own key; when that returns
     * true, the call is forwarded with this and its arguments to $ipChange.ipc$dispatch and the
     * body below is skipped.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
    private PKMicType micType;
    /**
     * 1 for the MAIN type and 2 for every other type. It is compared with the "extra" int of each
     * received message and passed to every mic info and stream list request, so controllers for
     * different slots do not act on each other's replies.
     */
    private int micSlot;
    private OnStateListener callback;
    private PlayerView playerView;
    private MicInfo micInfo;
    private List<IPlayerCore> playerCores; // 支持所有Player内核
    private IPlayerCore playerCore; // 当前播放器内核

    /**
     * Holds separate retry counts and delays for mic info, stream list and playback; innerStop
     * resets all of them.
     */
    private PlayerRetryHelper playUrlHelper;
    /**
     * Gates play and changeStream on call, background and network conditions, and remembers which
     * of those stops owes a later replay.
     */
    private PlayerEventHelper lifecycleHelper;
    /**
     * Replaced as a whole by setFastStream and by each stream list reply; the handlers read
     * isValid and isRtp from it, and error code 103 marks it invalid.
     */
    private PlayData playData;
    private PlayerReportHelper reportHelper;
    /**
     * Target layout size in pixels, written only by setFrameSize and applied to the view by
     * transPlayer; both stay 0 until updateFrame or updateFrameSize first runs.
     */
    private int frameWidth, frameHeight;
    private String mRoomId;
    private boolean openLog;
    /**
     * Stamped only when changeStream issues a stream-list request. reopenRunnable replays the
     * cached URL only within four minutes of it; while it is still 0 the age check fails and a
     * full refresh happens instead.
     */
    private long streamRequestTime;
    /**
     * Set by play and changeStream and cleared by innerStop; the phone, background and network
     * handlers read it to decide whether to stop now and mark a replay for later.
     */
    private boolean mIsPlaying;
    private boolean mInteractive;
    /**
     * Carries every retry runnable and callback post; innerStop removes the four named runnables
     * from it.
     */
    private WeakHandler mHandler;

    private int mScreenWidth, mScreenHeight;
    /**
     * Kept so that setPlayerCore can reapply the mute setting to each newly installed core.
     */
    private boolean mIsMute = false;

    /**
     * INIT after release, PREPARED when built or stopped, CONNECTING while mic info or a stream
     * list is pending, PLAYING after the core starts, LOADING while it buffers, REOPENING while a
     * retry is scheduled, WAITING while the mic stream is not ready.
     */
    public enum State {
        INIT, PREPARED, // Init
        CONNECTING, PLAYING, LOADING, REOPENING, WAITING // play
    }

    private State state;
    /**
     * Layout mode chosen by updateFrameSize: 0 for a normal room, 1 for PK, 2 for a frame narrowed
     * by 24 dp of padding. transPlayer resizes only the surface view in mode 2.
     */
    private int roomState = 0;
    private Map<String, String> mArgs;

    /**
     * The screen sizes are read once here, and setContext does not refresh them; every frame size
     * in updateFrameSize is derived from these values. The instance starts PREPARED and is already
     * registered for messages.
     */
    public MicPlayerController(Context context, PKMicType type) {
        micType = type;
        if (micType == PKMicType.MAIN) {
            micSlot = 1;
        } else {
            micSlot = 2;
        }
        mContext = context;
        mScreenWidth = UIUtil.getScreenWidth(mContext);
        mScreenHeight = PlayerUtils.getFullActivityHeight(mContext);
        playData = new PlayData();
        playerCores = Collections.synchronizedList(new ArrayList<IPlayerCore>());
        mHandler = new WeakHandler();
        playUrlHelper = new PlayerRetryHelper();
        lifecycleHelper = new PlayerEventHelper();
        reportHelper = new PlayerReportHelper(mContext);
        reportHelper.setPlayData(playData);
        MessageSender.getInstance().addReceiver(this);
        state = State.PREPARED;
    }

    @Override
    public Context getContext(){
        if(AndroidInstantRuntime.support($ipChange, "26652")){
            return (Context) $ipChange.ipc$dispatch("26652", new Object[]{this});
        }
        return mContext;
    }

    /**
     * The flag is stored even when no core or view exists yet. setPlayerCore calls this again with
     * it, so a mute chosen before playback still applies to the core installed later.
     */
    public void mute(boolean mute) {
        if(AndroidInstantRuntime.support($ipChange, "26655")){
            $ipChange.ipc$dispatch("26655", new Object[]{this,mute});
            return;
        }
        mIsMute = mute;
        if (playerCore != null && playerView != null) {
            playerCore.mute(mute);
            playerView.mute(mute);
        }
    }

    public void setContext(Context context){
        if(AndroidInstantRuntime.support($ipChange, "26661")){
            $ipChange.ipc$dispatch("26661", new Object[]{this,context});
            return;
        }
        mContext = context;
    }

    public void showLoading() {
        if(AndroidInstantRuntime.support($ipChange, "26664")){
            $ipChange.ipc$dispatch("26664", new Object[]{this});
            return;
        }
        if (playerView != null) {
            playerView.showLoadingView();
        }
    }

    public void hideLoading() {
        if(AndroidInstantRuntime.support($ipChange, "26668")){
            $ipChange.ipc$dispatch("26668", new Object[]{this});
            return;
        }
        if (playerView != null) {
            playerView.hideLoadingView();
        }
    }

    /**
     * Replaces the whole list. It then installs the RTP core if any non-null entry reports RTP,
     * and otherwise the first FLV core. If no core matches, setPlayerCore receives null and the
     * current core stays in place.
     */
    public void setPlayerCores(IPlayerCore... cores) {
        if(AndroidInstantRuntime.support($ipChange, "26673")){
            $ipChange.ipc$dispatch("26673", new Object[]{this,cores});
            return;
        }
        playerCores.clear();
        Collections.addAll(playerCores, cores);
        setPlayerCore(hasRtpCore() ? findCore(IPlayerCore.PlayerType.RTP)
                : findCore(IPlayerCore.PlayerType.FLV));
    }

    /**
     * Scans the whole list and ignores null entries; the result is true when at least one entry
     * reports the RTP type.
     */
    private boolean hasRtpCore() {
        if(AndroidInstantRuntime.support($ipChange, "26685")){
            return (Boolean) $ipChange.ipc$dispatch("26685", new Object[]{this});
        }
        boolean hasRtp = false;
        for (IPlayerCore core : playerCores) {
            if (core != null && core.getType() == IPlayerCore.PlayerType.RTP) {
                hasRtp = true;
            }
        }
        return hasRtp;
    }

    /**
     * Synchronized on this controller. The previous core is reset and released before the new one
     * is initialised, even when the same core is passed again, as playVideo does on each replay,
     * so every start begins from a freshly initialised core. Hardware decoding follows the global
     * RTP parameters' FLV flag and defaults to false when those parameters are absent.
     */
    private synchronized void setPlayerCore(IPlayerCore core) {
        if(AndroidInstantRuntime.support($ipChange, "26689")){
            $ipChange.ipc$dispatch("26689", new Object[]{this,core});
            return;
        }
        // A missing core type leaves the previous core installed, so playVideo then starts
        // whichever core is current.
        if (core == null) {
            LogUtil.d("PlayerInfo", micType + " setPlayerCore is null");
            return;
        }
        if (playerCore != null) {
            LogUtil.d("PlayerInfo", micType + " Player release for reset");
            playerCore.reset();
            playerCore.release();
        }
        playerCore = core;
        RtpParams config = GlobalInfo.getInstance().rtpParams;
        boolean android_hwdecode = false;
        if(config != null)
            android_hwdecode = config.flv_android_hardware_decode;
        playerCore.init(false, android_hwdecode);
        // Reapplied after init so an earlier mute carries over. Registering the listener makes
        // this controller receive the start, loading, error and completion callbacks from the new
        // core.
        mute(mIsMute);
        playerCore.openLog(openLog);
        playerCore.setListener(this);
        reportHelper.setPlayerCore(playerCore);
    }

    public void setInteractive(boolean interactive) {
        if(AndroidInstantRuntime.support($ipChange, "26694")){
            $ipChange.ipc$dispatch("26694", new Object[]{this,interactive});
            return;
        }
        mInteractive = interactive;
    }

    /**
     * Returns the first core in list order whose type matches, or null when the list is empty or
     * nothing matches.
     */
    private IPlayerCore findCore(IPlayerCore.PlayerType type) {
        if(AndroidInstantRuntime.support($ipChange, "26699")){
            return (IPlayerCore) $ipChange.ipc$dispatch("26699", new Object[]{this,type});
        }
        if (playerCores.isEmpty()) {
            return null;
        }
        for (IPlayerCore core : playerCores) {
            if (core.getType() == type) {
                return core;
            }
        }
        return null;
    }

    /**
     * The view must not be null. If playback reached PLAYING before the view was attached, the
     * skipped onPlaying and layout are replayed now, except for the ACTOR slot.
     */
    public void setPlayerView(PlayerView playerView) {
        if(AndroidInstantRuntime.support($ipChange, "26704")){
            $ipChange.ipc$dispatch("26704", new Object[]{this,playerView});
            return;
        }
        this.playerView = playerView;
        this.playerView.setSurfaceListener(this);
        if (state == State.PLAYING && micType != PKMicType.ACTOR) {
            notifyPlaying();
        }
    }

    /**
     * Same as updateFrameSize with mFactHorOrSession false. A landscape normal room therefore gets
     * a 16:9 frame whose width is the screen's short side.
     */
    public void updateFrame(boolean isHorizontalScreen, int roomState) {
        if(AndroidInstantRuntime.support($ipChange, "26710")){
            $ipChange.ipc$dispatch("26710", new Object[]{this,isHorizontalScreen,roomState});
            return;
        }
        updateFrameSize(isHorizontalScreen, roomState, false);
    }

    /**
     * Stores roomState, computes the frame and applies it at once through transPlayer. For
     * example, on a 1080 by 2340 screen, mode 0 in landscape gives 1920x1080 when
     * mFactHorOrSession is true and 1080x607 when false (1080*9/16 truncates), and in portrait
     * gives 1080x2340. Any other roomState leaves the previous frame but still re-lays the view.
     */
    public void updateFrameSize(boolean isHorizontalScreen,int roomState,boolean mFactHorOrSession){
        if(AndroidInstantRuntime.support($ipChange, "26732")){
            $ipChange.ipc$dispatch("26732", new Object[]{this,isHorizontalScreen,roomState,mFactHorOrSession});
            return;
        }
        this.roomState = roomState;
        switch (this.roomState) {
            case 0:
                if (isHorizontalScreen) {
                    int tmpScreenHeight = Math.min(mScreenWidth, mScreenHeight);
                    if (mFactHorOrSession){
                        setFrameSize(tmpScreenHeight * 16 / 9, tmpScreenHeight);
                    }else{
                        setFrameSize(tmpScreenHeight, tmpScreenHeight * 9 / 16);
                    }
                } else {
                    setFrameSize(mScreenWidth, mScreenHeight);
                }
                break;
            // MAIN fills the width at 9:16 and other slots take half the width with a height of
            // width*8/9. With a 1080 px wide screen that gives 1080x1920 for MAIN and 540x960 for
            // the others.
            case 1: // PK
                if (micType == PKMicType.MAIN) {
                    int tmpScreenWidth = mScreenWidth;
                    setFrameSize(tmpScreenWidth, tmpScreenWidth * 16 / 9);
                    LogUtil.i("PlayerInfo", "frameWidth= "+ mScreenWidth + "frameHeight= "+ mScreenHeight);
                } else {
                    int tmpScreenWidth = mScreenWidth;
                    setFrameSize(tmpScreenWidth / 2, tmpScreenWidth * 8 / 9);
                    LogUtil.i("PlayerInfo", "frameWidth= "+ mScreenWidth + "frameHeight= "+ mScreenHeight);
                }
                LogUtil.i("lixue transPK");
                break;
            // With 72 px of padding on a 1080 px screen, the width is 1008 and the height 567.
            // Landscape then gets 1008x567 and portrait gets 318x567, a 9:16 box of the same
            // height (567*9/16 truncates to 318).
            case 2:
                int padding = UIUtil.dip2px(24);
                int width = (mScreenWidth - padding);
                int height = width * 9 / 16;
                if (isHorizontalScreen) {
                    setFrameSize(width, height);
                } else {
                    setFrameSize(height * 9 / 16, height);
                }
                break;
        }
        transPlayer();
        LogUtil.i("PlayerInfo","setPlayerViewFrameSize mType= "+micType + " mRoomState= "+ this.roomState
                + " isHorizontalScreen= "+isHorizontalScreen);
    }

    /**
     * Builds play data directly from a prepared stream list string, bypassing the mic info and
     * stream list requests; the long wall format is narrowed to int. Nothing starts here: play
     * uses this data if it is valid.
     */
    public void setFastStream(String lists, long wallFormat) {
        if(AndroidInstantRuntime.support($ipChange, "26743")){
            $ipChange.ipc$dispatch("26743", new Object[]{this,lists,wallFormat});
            return;
        }
        playData = PlayerStreamHelper.getFastPlayData(lists, (int) wallFormat);
        LogUtil.v("PlayerInfo", micType + "setFastStream hasRtp " + playData.isRtp);
        reportHelper.setPlayData(playData);
    }

    /**
     * Needed by play when no valid play data exists, and by micInfoRequestRunnable, which does
     * nothing while the id is empty.
     */
    public void setRoomId(String id) {
        if(AndroidInstantRuntime.support($ipChange, "26759")){
            $ipChange.ipc$dispatch("26759", new Object[]{this,id});
            return;
        }
        mRoomId = id;
        reportHelper.setRoomId(mRoomId);
    }

    public void setStateListener(OnStateListener cb) {
        if(AndroidInstantRuntime.support($ipChange, "26767")){
            $ipChange.ipc$dispatch("26767", new Object[]{this,cb});
            return;
        }
        callback = cb;
    }

    /**
     * Read only by setPlayerCore, so it must be set before a core is installed to affect that
     * core.
     */
    public void setOpenPlayerLog(boolean log) {
        if(AndroidInstantRuntime.support($ipChange, "26775")){
            $ipChange.ipc$dispatch("26775", new Object[]{this,log});
            return;
        }
        openLog = log;
    }

    public PlayData getPlayData() {
        if(AndroidInstantRuntime.support($ipChange, "26792")){
            return (PlayData) $ipChange.ipc$dispatch("26792", new Object[]{this});
        }
        return playData;
    }

    /**
     * Guards run in order: the lifecycle helper's check, the PREPARED state, then either valid
     * play data or a room id. With only a room id, the state becomes CONNECTING and nothing starts
     * here; playback waits for mic info through setMicInfo or a broadcast reply. A second call
     * returns at the state check.
     */
    public void play() {
        if(AndroidInstantRuntime.support($ipChange, "26832")){
            $ipChange.ipc$dispatch("26832", new Object[]{this});
            return;
        }
        if (!lifecycleHelper.playCheckEvent()) {
            return;
        }
        if (state != State.PREPARED) {
            LogUtil.d("PlayerInfo", micType + " Player isn't in prepared state, so do not play this time");
            return;
        }
        if (!playData.isValid && TextUtils.isEmpty(mRoomId)) {
            LogUtil.d("PlayerInfo", micType + " Can not play, because no stream url and the room id.");
            return;
        }
        if (callback != null) {
            callback.onConnecting();
        }
        mIsPlaying = true;
        state = State.CONNECTING;
        // Fast-start path: data from setFastStream, or a stream list kept across an innerStop,
        // goes straight to a core without any request.
        if (playData.isValid) {
            LogUtil.d("PlayerInfo", micType + " playVideo play");
            if (playData.isRtp) {
                playVideo(true);
            } else {
                playVideo(false);
            }
        }
    }

    /**
     * A null info only clears the stored one. Otherwise changeStream runs whatever the current
     * state is, so this can start a request even before play.
     */
    public void setMicInfo(MicInfo info) {
        if(AndroidInstantRuntime.support($ipChange, "26838")){
            $ipChange.ipc$dispatch("26838", new Object[]{this,info});
            return;
        }
        micInfo = info;
        LogUtil.d("PlayerInfo", micType + " setMicInfo= " + micInfo);
        if (micInfo != null) {
            changeStream(micInfo.ms);
        }
    }

    /**
     * Returns without changing state when the URL is empty. The RTP path first clears the last
     * frame from the view. Any throwable from starting the core is treated as a playback error
     * with code 0, which schedules a reopen.
     */
    private void playVideo(boolean isInteract) {
        if(AndroidInstantRuntime.support($ipChange, "26845")){
            $ipChange.ipc$dispatch("26845", new Object[]{this,isInteract});
            return;
        }
        if (TextUtils.isEmpty(playData.playUrl)) {
            LogUtil.d("PlayerInfo", micType + " Stream url is Empty");
            return;
        }
        if (isInteract) {
            clearScreen();
            setPlayerCore(findCore(IPlayerCore.PlayerType.RTP));
        } else {
            setPlayerCore(findCore(IPlayerCore.PlayerType.FLV));
        }
        LogUtil.d("PlayerInfo", "playVideo playUrl= " + playData.playUrl);
        try {
            startPlayer(playData.playUrl, isInteract);
        } catch (Throwable e) {
            LogUtil.e("PlayerInfo", micType + " startPlayer error " + e);
            handleError(0L);
        }
    }

    /**
     * Reply to a mic info request (message type 64). A success cancels any pending retry and
     * resets the retry count before the new stream info is processed.
     */
    @Receiver(type = 64)
    public void getMicInfoSuccess(DataSet message2) {
        if(AndroidInstantRuntime.support($ipChange, "26854")){
            $ipChange.ipc$dispatch("26854", new Object[]{this,message2});
            return;
        }
        int slot = message2.getInt("extra");
        if (slot != micSlot) {
            return;
        }
        LogUtil.d("PlayerInfo", micType + " Request MicInfo Success");
        playUrlHelper.clearMicInfoRetryCount();
        mHandler.removeCallbacks(micInfoRequestRunnable);
        micInfo = message2.get(MicInfo.class, "model");
        changeStream(micInfo.ms);
    }

    /**
     * Posted only by getMicInfoFail. It does nothing once stopped or released, or when no room id
     * is set. The context is passed as an activity only when it is one, and null otherwise.
     */
    private Runnable micInfoRequestRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if(AndroidInstantRuntime.support($ipChange, "26512")){
                $ipChange.ipc$dispatch("26512", new Object[]{this});
                return;
            }
            if (state == State.PREPARED || state == State.INIT || TextUtils.isEmpty(mRoomId)) {
                return;
            }
            Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
            PlayerRequestHelper.requestMicInfo(activity, mRoomId, micSlot);
        }
    };

    /**
     * Each failure raises the retry count and reschedules the request with the helper's delay for
     * that count. Removing the runnable first keeps at most one retry pending.
     */
    @Receiver(type = 65)
    public void getMicInfoFail(DataSet message2) {
        if(AndroidInstantRuntime.support($ipChange, "26880")){
            $ipChange.ipc$dispatch("26880", new Object[]{this,message2});
            return;
        }
        int slot = message2.getInt("extra");
        if (slot != micSlot) {
            return;
        }
        playUrlHelper.setMicInfoRetryIncrease();
        LogUtil.e("PlayerInfo", micType + " Fail to get mic info " + playUrlHelper.getMicInfoRetryCount() + " times");
        if (callback != null) {
            callback.onRequestError();
        }
        mHandler.removeCallbacks(micInfoRequestRunnable);
        mHandler.postDelayed(micInfoRequestRunnable, playUrlHelper.getMicInfoDelayTime());
    }

    /**
     * Posted only by getStreamListFail. It skips when stopped, released or without mic info;
     * otherwise it repeats changeStream's request without refreshing streamRequestTime.
     */
    private Runnable streamListRequestRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if(AndroidInstantRuntime.support($ipChange, "27095")){
                $ipChange.ipc$dispatch("27095", new Object[]{this});
                return;
            }
            if (state == State.PREPARED || state == State.INIT || micInfo == null) {
                return;
            }
            reportHelper.onPlayStateChanged(PlayerReportHelper.PlayState.STREAM_REQUEST_START);
            LogUtil.d("PlayerInfo","requestStreamList 4 streamChangeReload");
            Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
            PlayerRequestHelper.requestStreamList(activity,
                    micInfo,
                    micSlot,
                    micType == PKMicType.ACTOR);
        }
    };

    /**
     * Reply to a stream list request (message type 67). The old URL is kept only if the old data
     * was still valid, so after an invalidating error the reload check compares against null. A
     * list with no usable stream is handled like a failed request, which schedules another
     * attempt.
     */
    @Receiver(type = 67)
    public void getStreamListSuccess(DataSet message2) {
        if(AndroidInstantRuntime.support($ipChange, "26882")){
            $ipChange.ipc$dispatch("26882", new Object[]{this,message2});
            return;
        }
        int slot = message2.getInt("extra");
        if (slot != micSlot) {
            return;
        }
        LogUtil.d("PlayerInfo", micType + " Request Stream List Success");
        mHandler.removeCallbacks(streamListRequestRunnable);
        StreamList streamList = message2.get(StreamList.class, "model");
        LogUtil.v("PlayerInfo", micType + "getStreamListSuccess hasRtp " + PlayerStreamHelper.hasRtp(streamList));
        String oldUrl = playData.playUrl;
        if (!playData.isValid) {
            oldUrl = null;
        }
        // The mic info's me.d selects among the listed streams, so micInfo must be set when this
        // reply arrives.
        playData = PlayerStreamHelper.getPlayData(streamList, micInfo.me.d);
        reportHelper.setPlayData(playData);
        if (!playData.isValid) {
            LogUtil.d("PlayerInfo", micType + " Have no Suitable stream");
            getStreamListFail(message2);
            return;
        }
        playUrlHelper.clearStreamUrlRetryCount();
        reportHelper.onPlayStateChanged(PlayerReportHelper.PlayState.STREAM_REQUEST_STOP);
        // needReloadRtp or needReloadFlv, chosen by the new stream's protocol, compares the old
        // and new URL; only a reported difference restarts the core through playVideo.
        boolean difUrl;
        if (playData.isRtp) {
            // RTP success is announced, with apd as text and the stream's ln, before the reload
            // decision, so it fires even when the URL is unchanged.
            if (callback != null && micInfo != null) callback.onRtpPlaySuccess(micInfo.ms.apd + "", micInfo.ms.ln);
            difUrl = PlayerRetryHelper.needReloadRtp(oldUrl, playData.playUrl);
        } else {
            difUrl = PlayerRetryHelper.needReloadFlv(oldUrl, playData.playUrl);
        }
        if (difUrl) { // 有可播的最新拉流列表播放
            LogUtil.d("PlayerInfo", micType + " playVideo MSG_FOR_PLAYER_STREAM_LIST_OK");
            playVideo(playData.isRtp);
        } else {
            // The running core is left alone and the state is not touched; only the AUXILIARY slot
            // is told it is playing, and the report counters restart.
            LogUtil.d("PlayerInfo", micType + " same stream");
            if (micType == PKMicType.AUXILIARY) {
                if (callback != null) {
                    callback.onPlaying();
                }
            }
            reportHelper.resetCounters();
        }
    }

    /**
     * Reply to a failed stream list request (message type 68); getStreamListSuccess also calls it
     * when no stream fits. The callback gets the failure text only when mic info is present, and
     * the retry delay comes from the helper for the updated stream URL count.
     */
    @Receiver(type = 68)
    public void getStreamListFail(DataSet message2) {
        if(AndroidInstantRuntime.support($ipChange, "26883")){
            $ipChange.ipc$dispatch("26883", new Object[]{this,message2});
            return;
        }
        int slot = message2.getInt("extra");
        if (slot != micSlot) {
            return;
        }
        String failMessage = message2.getString("model");
        if (callback != null && micInfo != null)
            callback.onRtpPlayFail(micInfo.ms.apd + "", micInfo.ms.ln, failMessage);
        playUrlHelper.setStreamUrlRetryIncrease();
        LogUtil.e("PlayerInfo", micType + " Fail to get videos list");
        if (callback != null) {
            callback.onRequestError();
        }
        mHandler.removeCallbacks(streamListRequestRunnable);
        LogUtil.e("PlayerInfo", "postDelayed mGetStreamListRunnable 4 getStreamListFail");
        mHandler.postDelayed(streamListRequestRunnable, playUrlHelper.getStreamUrlDelayTime());
        reportHelper.onPlayStateChanged(PlayerReportHelper.PlayState.STREAM_REQUEST_ERROR);
    }

    /**
     * The view's surface is attached only if it is already valid; otherwise onSurfaceCreated
     * attaches it later. RTP cores get the global RTP settings and are started directly, while FLV
     * cores are only prepared here. The PLAY_PLAY report is sent even when no core is installed.
     */
    private void startPlayer(String playUrl, boolean isInteract) {
        if(AndroidInstantRuntime.support($ipChange, "26884")){
            $ipChange.ipc$dispatch("26884", new Object[]{this,playUrl,isInteract});
            return;
        }
        if (TextUtils.isEmpty(playUrl)){
            return;
        }
        if (playerCore != null) {
            if (playerView != null) {
                Surface surface = playerView.getSurface();
                if (surface != null && surface.isValid()) {
                    playerCore.setSurface(surface);
                }
            }
            if (isInteract) {
                PlayerRtpHelper.setRtpByGlobalInfo(playerCore, mInteractive);
                playerCore.setUrl(playUrl);
                LogUtil.d("PlayerInfo", micType + " Player start");
                playerCore.start();
                LogUtil.i("PlayerInfo",  micType + " 4 startPlayer " + playerCore.toString() + " start url= " + playUrl);
            } else {
                if (mArgs != null) {
                    if (!TextUtils.isEmpty(mRoomId) && !mArgs.containsKey("showid")) {
                        mArgs.put("showid", mRoomId);
                    }
                }
                playerCore.setUrl(playUrl);
                playerCore.prepare();
                LogUtil.i("PlayerInfo",  micType + " 4 startPlayer " + playerCore.toString() + " prepare url= " + playUrl);
            }
            // Only the MAIN slot records the monitor event.
            if (micType == PKMicType.MAIN) {
                AppMonitor.getInstance().setEvent("event_set_mic_info");
            }
        }
        reportHelper.onPlayStateChanged(PlayerReportHelper.PlayState.PLAY_PLAY);
    }

    /**
     * Called by the core when video begins. It clears the playback retry count and cancels a
     * pending reopen, so a scheduled retry does not restart a working stream. It then schedules
     * one stats sample 100 ms later and records the video size for reporting.
     */
    @Override
    public void onPlayerStart() {
        if(AndroidInstantRuntime.support($ipChange, "26889")){
            $ipChange.ipc$dispatch("26889", new Object[]{this});
            return;
        }
        playUrlHelper.clearPlayerRetryCount();
        mHandler.removeCallbacks(reopenRunnable);
        LogUtil.d("PlayerInfo", micType + " Video start at " + System.currentTimeMillis());
        setStatePlaying();
        if (playerCore != null) {
            int videoWith = playerCore.getVideoWidth();
            int videoHeight = playerCore.getVideoHeight();
            mHandler.postDelayed(reportRunnable, 100);
            reportHelper.setVideoSize(videoWith, videoHeight);
            reportHelper.onPlayStateChanged(PlayerReportHelper.PlayState.PLAY_START);
            reportHelper.reportAppTimeCost(micInfo);
        }
    }

    /**
     * The callback and layout are deferred while no view is attached; setPlayerView replays them
     * when the view arrives, except for ACTOR.
     */
    private void setStatePlaying() {
        if(AndroidInstantRuntime.support($ipChange, "26891")){
            $ipChange.ipc$dispatch("26891", new Object[]{this});
            return;
        }
        state = State.PLAYING;
        if (playerView != null) {
            notifyPlaying();
        }
    }

    /**
     * Runs directly when called on the main looper. From any other thread it is posted to the
     * front of mHandler's queue, ahead of pending retries and callbacks.
     */
    private void notifyPlaying() {
        if(AndroidInstantRuntime.support($ipChange, "26951")){
            $ipChange.ipc$dispatch("26951", new Object[]{this});
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onPlaying();
            }
            transPlayer();
        } else {
            mHandler.postAtFrontOfQueue(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if(AndroidInstantRuntime.support($ipChange, "26600")){
                        $ipChange.ipc$dispatch("26600", new Object[]{this});
                        return;
                    }
                    if (callback != null) {
                        callback.onPlaying();
                    }
                    transPlayer();
                }
            });
        }
    }

    /**
     * Applies frameWidth and frameHeight to the view, then fits the video: RTP cores get the
     * view's aspect ratio, and other cores a cut mode centred at 0.5, 0.5. For example, with a
     * 1080x1920 frame (ratio 0.5625), a 1280x720 video (ratio 1.78) is wider and gets mode 2,
     * while a 720x1280 video has an equal ratio and gets mode 1. A video size that is not above 0
     * skips the cut mode.
     */
    private void transPlayer() {
        if(AndroidInstantRuntime.support($ipChange, "26970")){
            $ipChange.ipc$dispatch("26970", new Object[]{this});
            return;
        }
        int width = -1, height = -1;
        if (playerCore != null) {
            width = playerCore.getVideoWidth();
            height = playerCore.getVideoHeight();
        }
        if (playerView == null) {
            LogUtil.e("PlayerInfo", "mPlayerView is null");
            return;
        }

        View view;
        // Mode 2 resizes only the inner surface view, and other modes resize the whole player
        // view. Nothing is applied while the chosen view has no layout params.
        if (roomState == 2){
            view = playerView.getSurfaceView();
        }else{
            view = (View) playerView;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null){
            LogUtil.e("PlayerInfo", "layoutParams is null");
            return;
        }
        layoutParams.width = frameWidth;
        layoutParams.height = frameHeight;
        LogUtil.i("PlayerInfo", "transPlayer width = "+layoutParams.width);
        LogUtil.i("PlayerInfo","transPlayer height = "+layoutParams.height);
        LogUtil.i("PlayerInfo","transPlayer end-------------------");
        view.setLayoutParams(layoutParams);
        float viewRatio = (float) frameWidth / (float) frameHeight;
        if (playerCore != null) {
            if (playerCore.getType() == IPlayerCore.PlayerType.RTP){
                playerCore.setLayoutAspectRatio(viewRatio);
                LogUtil.d("PlayerInfo", micType +
                        " transPlayer setLayoutAspectRatio videoSize: " + width + ", " + height + ", v= "+viewRatio + ", " + playerCore.getType());
                return;
            }else if (width > 0 && height > 0) {
                float videoRatio = (float) width / (float) height;
                int mode = 1;
                // video wider than the view
                if (videoRatio > viewRatio) {
                    mode = 2;
                }
                playerCore.setVideoCutMode(mode, 0.5f, 0.5f);
                LogUtil.d("PlayerInfo",  micType + " transPlayer setVideoCutMode mode= " + mode + ", v= "+viewRatio + ", " + playerCore.getType());
            }
        }
    }

    /**
     * Samples frame rate, bit rate and average key frame size once, 100 ms after start, and only
     * if the core reports that it is playing; it does not repost itself.
     */
    private final Runnable reportRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if(AndroidInstantRuntime.support($ipChange, "26629")){
                $ipChange.ipc$dispatch("26629", new Object[]{this});
                return;
            }
            if (!isPlaying()) { // 未在播放时不上报
                return;
            }
            mHandler.removeCallbacks(reportRunnable);
            if (playerCore != null) {
                float fps = playerCore.getFramesPerSecond();
                long bitRate = playerCore.getBitRate();
                long avgKeyFrameSize = playerCore.getAvgKeyFrameSize();
                reportHelper.setNetworkStats(fps, bitRate, avgKeyFrameSize);
            }
        }
    };

    private void setFrameSize(int width, int height) {
        if(AndroidInstantRuntime.support($ipChange, "26972")){
            $ipChange.ipc$dispatch("26972", new Object[]{this,width,height});
            return;
        }
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * Buffering is tracked only from PLAYING. The listener is told through mHandler, and a reopen
     * is armed for 15000 ms, so a stall longer than 15 seconds is treated as a failure;
     * onPlayerEndLoading cancels it.
     */
    @Override
    public void onPlayerLoading() {
        if(AndroidInstantRuntime.support($ipChange, "26980")){
            $ipChange.ipc$dispatch("26980", new Object[]{this});
            return;
        }
        if (state != State.PLAYING) {
            return;
        }
        LogUtil.d("PlayerInfo", micType + " Player start loading");
        state = State.LOADING;
        mHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if(AndroidInstantRuntime.support($ipChange, "26504")){
                    $ipChange.ipc$dispatch("26504", new Object[]{this});
                    return;
                }
                if (callback != null) {
                    callback.onReconnecting();
                }
            }
        });
        mHandler.removeCallbacks(reopenRunnable);
        mHandler.postDelayed(reopenRunnable, 15000);
        reportHelper.onPlayStateChanged(PlayerReportHelper.PlayState.LOADING_START);
    }

    /**
     * Acts only in LOADING. It cancels the 15 s reopen, returns to PLAYING and restarts the
     * playback retry count.
     */
    @Override
    public void onPlayerEndLoading() {
        if(AndroidInstantRuntime.support($ipChange, "26985")){
            $ipChange.ipc$dispatch("26985", new Object[]{this});
            return;
        }
        if (state != State.LOADING) {
            return;
        }
        LogUtil.d("PlayerInfo", micType + " Player end loading");
        mHandler.removeCallbacks(reopenRunnable);
        state = State.PLAYING;
        playUrlHelper.clearPlayerRetryCount();
        mHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if(AndroidInstantRuntime.support($ipChange, "26523")){
                    $ipChange.ipc$dispatch("26523", new Object[]{this});
                    return;
                }
                if (callback != null) {
                    callback.onPlaying();
                }
            }
        });
        reportHelper.onPlayStateChanged(PlayerReportHelper.PlayState.LOADING_STOP);
    }

    @Override
    public void onPlayerError(int what) {
        if(AndroidInstantRuntime.support($ipChange, "26987")){
            $ipChange.ipc$dispatch("26987", new Object[]{this,what});
            return;
        }
        handleError(what);
    }

    /**
     * A finished live stream is handled like an error with code 0, so it is reopened after the
     * retry delay.
     */
    @Override
    public void onPlayerComplete() {
        if(AndroidInstantRuntime.support($ipChange, "26988")){
            $ipChange.ipc$dispatch("26988", new Object[]{this});
            return;
        }
        handleError(0L);
    }

    /**
     * Shared by player errors, completion and start failures. onReconnecting fires only when the
     * error interrupts PLAYING, while onPlayError fires every time. Any pending reopen is replaced
     * by one that uses the helper's delay for the updated count.
     */
    private void handleError(long what) {
        if(AndroidInstantRuntime.support($ipChange, "26990")){
            $ipChange.ipc$dispatch("26990", new Object[]{this,what});
            return;
        }
        playUrlHelper.setPlayerRetryIncrease();
        if (state == State.PLAYING && callback != null) {
            callback.onReconnecting();
        }
        state = State.REOPENING;
        mHandler.removeCallbacks(reopenRunnable);
        reportHelper.onPlayStateChanged(PlayerReportHelper.PlayState.PLAY_ERROR);
        if (callback != null) callback.onPlayError();
        // Only code 103 invalidates the data, which sends the next reopen through a fresh mic info
        // request; with other codes the same URL can be replayed.
        if (playData != null && what == 103L) {
            playData.isValid = false;
        }
        mHandler.postDelayed(reopenRunnable, playUrlHelper.getPlayerDelayTime());
    }

    /**
     * Does nothing once stopped or released. Valid data requested less than four minutes (240000
     * ms) ago is replayed: requested at t and reopened at t plus 3 minutes, it replays; at t plus
     * 5 minutes, it refreshes. A refresh clears the data, resets and releases the core, and asks
     * for mic info again, which leads back through changeStream to a new stream list.
     */
    private Runnable reopenRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if(AndroidInstantRuntime.support($ipChange, "26621")){
                $ipChange.ipc$dispatch("26621", new Object[]{this});
                return;
            }
            if (state == State.PREPARED || state == State.INIT) {
                return;
            }
            state = State.REOPENING;
            long currentTime = System.currentTimeMillis();
            if (playData.isValid && currentTime - streamRequestTime < 4 * 60 * 1000) {
                LogUtil.d("PlayerInfo", micType + " playVideo reopenVideoRunnable");
                playVideo(playData.isRtp);
            } else {
                playData.clear();
                if (playerCore != null) {
                    playerCore.reset();
                    LogUtil.d("PlayerInfo", micType + " Player release for reopen");
                    playerCore.release();
                }
                Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
                PlayerRequestHelper.requestMicInfo(activity, mRoomId, micSlot);
            }
        }
    };

    /**
     * Hands a newly created surface to the current core; this covers playback that started before
     * the surface existed.
     */
    @Override
    public void onSurfaceCreated(Surface surface) {
        if(AndroidInstantRuntime.support($ipChange, "26992")){
            $ipChange.ipc$dispatch("26992", new Object[]{this,surface});
            return;
        }
        if (playerCore != null) {
            playerCore.setSurface(surface);
        }
    }

    @Override
    public void onFarAecProcess(byte[] farFrame, int sessionId) {
        if(AndroidInstantRuntime.support($ipChange, "27070")){
            $ipChange.ipc$dispatch("27070", new Object[]{this, farFrame,  sessionId});
            return;
        }
    }

    @Override
    public void onRotationChange(long degree) {
        if(AndroidInstantRuntime.support($ipChange, "26983")){
            $ipChange.ipc$dispatch("26983", new Object[]{this,degree});
            return;
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        if(AndroidInstantRuntime.support($ipChange, "26993")){
            $ipChange.ipc$dispatch("26993", new Object[]{this});
            return;
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if(AndroidInstantRuntime.support($ipChange, "26994")){
            $ipChange.ipc$dispatch("26994", new Object[]{this, width,  height});
            return;
        }
    }

    /**
     * Returns false when no core is installed, and otherwise the core's snapshot result.
     */
    public boolean screenShotPng(String path) {
        if(AndroidInstantRuntime.support($ipChange, "26996")){
            return (Boolean) $ipChange.ipc$dispatch("26996", new Object[]{this,path});
        }
        if (playerCore != null) {
            return playerCore.snapShot(path);
        }
        return false;
    }

    /**
     * 0 when no core is installed, for example after innerStop.
     */
    public int getVideoWidth() {
        if(AndroidInstantRuntime.support($ipChange, "26997")){
            return (Integer) $ipChange.ipc$dispatch("26997", new Object[]{this});
        }
        if (playerCore != null) {
            return playerCore.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if(AndroidInstantRuntime.support($ipChange, "26999")){
            return (Integer) $ipChange.ipc$dispatch("26999", new Object[]{this});
        }
        if (playerCore != null) {
            return playerCore.getVideoHeight();
        }
        return 0;
    }

    /**
     * mIsPlaying is cleared even on the early returns. A WAITING controller has already passed
     * through innerStop in changeStream, so only the state changes. A full stop cancels pending
     * requests and all four runnables, resets and releases every core in the list, and clears the
     * current one. The cores stay in the list and are re-initialised by setPlayerCore on the next
     * play.
     */
    private void innerStop() {
        if(AndroidInstantRuntime.support($ipChange, "27023")){
            $ipChange.ipc$dispatch("27023", new Object[]{this});
            return;
        }
        LogUtil.d("PlayerInfo", micType + " Player stop");
        mIsPlaying = false;
        if (state == State.INIT || state == State.PREPARED) {
            LogUtil.d("PlayerInfo", micType + " Player isn't in playing, so needn't stop");
            return;
        }
        if (state == State.WAITING) {
            state = State.PREPARED;
            LogUtil.d("PlayerInfo", micType + " Player in waiting, so just change the state");
            return;
        }
        reportHelper.onPlayStateChanged(PlayerReportHelper.PlayState.STOP);
        playUrlHelper.reset();
        state = State.PREPARED;
        PlayerRequestHelper.clearRequests();
        mHandler.removeCallbacks(micInfoRequestRunnable);
        mHandler.removeCallbacks(streamListRequestRunnable);
        mHandler.removeCallbacks(reopenRunnable);
        mHandler.removeCallbacks(reportRunnable);
        for (IPlayerCore core : playerCores) {
            if (core != null) {
                LogUtil.d("PlayerInfo", micType + " Player release for inner stop");
                core.reset();
                core.release();
                LogUtil.d("PlayerInfo","J_"+ micType + " innerStop " + core.toString() );
            }
        }
        playerCore = null;
        if (callback != null) callback.onStop();
    }

    /**
     * Full stop that also clears the screen.
     */
    public void stop() {
        if(AndroidInstantRuntime.support($ipChange, "27025")){
            $ipChange.ipc$dispatch("27025", new Object[]{this});
            return;
        }
        stop(true);
    }

    /**
     * Unlike innerStop, this also forgets the mic info and play data, so a later play needs a room
     * id and fresh mic info before anything can start.
     */
    public void stop(boolean shouldClearScreen) {
        if(AndroidInstantRuntime.support($ipChange, "27029")){
            $ipChange.ipc$dispatch("27029", new Object[]{this,shouldClearScreen});
            return;
        }
        innerStop();
        if (shouldClearScreen) {
            clearScreen();
        }
        micInfo = null;
        LogUtil.d("PlayerInfo", micType + " Player clear play data");
        playData.clear();
    }

    private void clearScreen() {
        if(AndroidInstantRuntime.support($ipChange, "27032")){
            $ipChange.ipc$dispatch("27032", new Object[]{this});
            return;
        }
        if (playerView != null) {
            playerView.clearScreen();
        }
    }

    /**
     * Releases the surface, the current core and the message registration, and moves to INIT.
     * Afterwards play returns at its state check, and the mic info, stream list and reopen
     * runnables return early. Listed cores other than the current one are not released here.
     */
    public void release() {
        if(AndroidInstantRuntime.support($ipChange, "27035")){
            $ipChange.ipc$dispatch("27035", new Object[]{this});
            return;
        }
        LogUtil.d("PlayerInfo", micType + " Player Release");
        if (playerView != null) {
            playerView.releaseSurface();
            playerView = null;
        }
        if (playerCore != null) {
            playerCore.reset();
            playerCore.release();
            LogUtil.i("PlayerInfo","J_"+ micType + " release " + playerCore.toString() );
        }
        MessageSender.getInstance().removeReceiver(this);
        state = State.INIT;
        lifecycleHelper.reset();
    }

    /**
     * Reflects the current core rather than the state field, and is false when no core is
     * installed.
     */
    public boolean isPlaying() {
        if(AndroidInstantRuntime.support($ipChange, "27038")){
            return (Boolean) $ipChange.ipc$dispatch("27038", new Object[]{this});
        }
        if (playerCore != null) {
            return playerCore.isPlaying();
        }
        return false;
    }

    /**
     * Ignored once stopped or when no mic info is held. The stream is reloaded only when ms.u or
     * ms.st differs; otherwise the new info just replaces the old one.
     */
    public void changeMic(MicInfo info) {
        if(AndroidInstantRuntime.support($ipChange, "27041")){
            $ipChange.ipc$dispatch("27041", new Object[]{this,info});
            return;
        }
        if (state == State.PREPARED || state == State.INIT) {
            LogUtil.d("PlayerInfo", micType + " Do not handle mic change event, because have stop before");
            return;
        }
        if (micInfo == null) {
            return;
        }
        if (micInfo.ms.u == info.ms.u && micInfo.ms.st == info.ms.st) {
            micInfo = info;
        } else {
            micInfo = info;
            LogUtil.d("PlayerInfo","streamChangeReload 4 changeMic");
            changeStream(micInfo.ms);
        }
    }

    /**
     * Gated by the lifecycle helper, like play. An st of 1 moves to CONNECTING, stamps
     * streamRequestTime for the reopen age check and requests a stream list. Any other value stops
     * the cores and parks the controller in WAITING. Because innerStop clears mIsPlaying, a later
     * call, background or network event will not mark a replay.
     */
    private void changeStream(MicStream newStream) {
        if(AndroidInstantRuntime.support($ipChange, "27044")){
            $ipChange.ipc$dispatch("27044", new Object[]{this,newStream});
            return;
        }
        if (!lifecycleHelper.playCheckEvent()) {
            return;
        }
        mIsPlaying = true;
        if (newStream.st == 1) {
            state = State.CONNECTING;
            if (callback != null) {
                callback.onConnecting();
            }
            streamRequestTime = System.currentTimeMillis();
            reportHelper.onPlayStateChanged(PlayerReportHelper.PlayState.STREAM_REQUEST_START);
            LogUtil.d("PlayerInfo","requestStreamList 4 streamChangeReload");
            Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
            PlayerRequestHelper.requestStreamList(activity,
                    micInfo,
                    micSlot,
                    micType == PKMicType.ACTOR);
        } else {
            LogUtil.d("PlayerInfo", micType + " The stream have not prepared, so waiting.");
            innerStop();
            state = State.WAITING;
            if (callback != null) {
                callback.onWaiting();
            }
        }
    }

    /**
     * Applies only while running, with mic info present and an unchanged ms.u. When uk is
     * non-empty and both uk and st match, the new stream only replaces the stored one; any other
     * difference reloads through changeStream.
     */
    public void onStreamChanged(MicStream mic) {
        if(AndroidInstantRuntime.support($ipChange, "27047")){
            $ipChange.ipc$dispatch("27047", new Object[]{this,mic});
            return;
        }
        if (state == State.PREPARED || state == State.INIT) {
            LogUtil.d("PlayerInfo", micType + " Do not handle Stream Change event, because have stop before");
            return;
        }
        if (micInfo == null) {
            return;
        }
        if (micInfo.ms.u != mic.u) {
            return;
        }
        if (!TextUtils.isEmpty(micInfo.ms.uk) &&
                micInfo.ms.uk.equals(mic.uk) &&
                micInfo.ms.st == mic.st) {
            LogUtil.d("PlayerInfo", micType + " Same stream, do nothing.");
            micInfo.ms = mic;
            return;
        }
        micInfo.ms = mic;
        LogUtil.d("PlayerInfo","streamChangeReload 4 changeStream");
        changeStream(micInfo.ms);
    }

    /**
     * A ring stops playback only if it was running, and records that it should resume. The idle
     * event resumes once and clears that flag.
     */
    public void changeCalling(boolean phoneRing) {
        if(AndroidInstantRuntime.support($ipChange, "27050")){
            $ipChange.ipc$dispatch("27050", new Object[]{this,phoneRing});
            return;
        }
        lifecycleHelper.setCalling(phoneRing);
        if (phoneRing) {
            LogUtil.d("PlayerInfo", micType + " Phone ring");
            if (mIsPlaying) {
                lifecycleHelper.setCallingNeedReplay(true);
                innerStop();
            }
        } else {
            LogUtil.d("PlayerInfo", micType + " phone idle");
            if (lifecycleHelper.isCallingNeedReplay()) {
                lifecycleHelper.setCallingNeedReplay(false);
                // play() still checks lifecycleHelper.playCheckEvent(), so other blocking conditions keep
                // it stopped.
                play();
            }
        }
    }

    /**
     * Mirrors the phone handling for background and foreground. On return, after play, an RTP core
     * with mic info also receives an app event carrying the stream's ln, the user id, apd and the
     * current time.
     */
    public void changeForeBack(boolean isBackground) {
        if(AndroidInstantRuntime.support($ipChange, "27055")){
            $ipChange.ipc$dispatch("27055", new Object[]{this,isBackground});
            return;
        }
        lifecycleHelper.setBackground(isBackground);
        if (isBackground) {
            LogUtil.d("PlayerInfo", micType + " App Background");
            if (mIsPlaying) {
                lifecycleHelper.setBackNeedReplay(true);
                innerStop();
            }
        } else {
            LogUtil.d("PlayerInfo", micType + " App Foreground");
            if (lifecycleHelper.isBackNeedReplay()) {
                lifecycleHelper.setBackNeedReplay(false);
                play();
                if(playerCore != null && micInfo != null && playerCore.getType() == IPlayerCore.PlayerType.RTP) {
                    playerCore.SendAppEvent(micInfo.ms.ln, UserInfo.getInstance().getUserID(),
                            NumberUtil.valueOf(micInfo.ms.apd), 2, NumberUtil.valueOf(System.currentTimeMillis()));
                }
            }
        }
    }

    /**
     * Network loss follows the same stop-and-flag pattern. The no-network flag is set on the
     * helper before play is called.
     */
    public void changeNetwork(boolean hasNetwork) {
        if(AndroidInstantRuntime.support($ipChange, "27058")){
            $ipChange.ipc$dispatch("27058", new Object[]{this,hasNetwork});
            return;
        }
        lifecycleHelper.setNoNetwork(!hasNetwork);
        if (hasNetwork) {
            if (lifecycleHelper.isNetworkNeedReplay()) {
                lifecycleHelper.setNetworkNeedReplay(false);
                play();
            }
        } else {
            if (mIsPlaying) {
                // The stop is flagged as caused by the lost network, so it is resumed only when
                // the network comes back.
                lifecycleHelper.setNetworkNeedReplay(true);
                innerStop();
            }
        }
    }

    /**
     * Going to the foreground only calls play. Going away does a full stop, which also clears the
     * screen, mic info and play data.
     */
    public void changeBroadcast(boolean isForeground) {
        if(AndroidInstantRuntime.support($ipChange, "27062")){
            $ipChange.ipc$dispatch("27062", new Object[]{this,isForeground});
            return;
        }
        if (isForeground) {
            play();
        } else {
            LogUtil.d("PlayerInfo", micType + " Broadcast Stop");
            stop();
        }
    }

    /**
     * Stores the URL on the current play data and hands that data to the reporter again; the next
     * stream list replaces the play data object, and this URL with it.
     */
    @Override
    public void onPlayListBack(String reportUrl) {
        if(AndroidInstantRuntime.support($ipChange, "27065")){
            $ipChange.ipc$dispatch("27065", new Object[]{this, reportUrl});
            return;
        }
        playData.reportUrl = reportUrl;
        reportHelper.setPlayData(playData);
    }

    /**
     * Only forwarded; the listener's default implementation ignores it.
     */
    @Override
    public void onPlayerStreamExpired(String traceId, String from) {
        if(AndroidInstantRuntime.support($ipChange, "27067")){
            $ipChange.ipc$dispatch("27067", new Object[]{this, traceId, from});
            return;
        }
        LogUtil.e("PlayerInfo", "chenwP onPlayerStreamExpired: " + traceId);
        if (callback != null) {
            callback.onPlayerStreamExpired(traceId, from);
        }
    }

    /**
     * Stutters count only while PLAYING and only when computeTime exceeds 300; shorter ones are
     * not reported.
     */
    @Override
    public void onStuttering(long computeTime) {
        if(AndroidInstantRuntime.support($ipChange, "27072")){
            $ipChange.ipc$dispatch("27072", new Object[]{this,computeTime});
            return;
        }
        if (state != State.PLAYING) {
            return;
        }
        if (computeTime > 300) {
            LogUtil.d("PlayerInfo",  micType + " Player onStuttering");
            reportHelper.onStuck(computeTime);
        }
    }

    /**
     * Receives status changes from the controller. Calls are made on the calling thread, except
     * the onPlaying and onReconnecting calls that notifyPlaying and the loading handlers post
     * through mHandler. A usual run is onConnecting, then onRtpPlaySuccess for RTP streams, then
     * onPlaying. Failures produce onRequestError or onPlayError, with onReconnecting, and a
     * completed stop ends with onStop.
     */
    public interface OnStateListener {
        /**
         * 获取拉流列表失败时调用
         */
        void onRtpPlayFail(String apdStr, String rtp, String from);

        /**
         * 接收拉流播放器准备完毕时调用
         */
        void onPlaying();


        /**
         * 接收拉流器过程中失败时调用
         */
        void onRequestError();


        /**
         * 接收拉流器播放失败时调用
         */
        void onPlayError();

        /**
         * 接收拉流过程中，播放的流不可用时
         *
         */
        void onWaiting();

        /**
         * 接收rtp流准备完毕时调用
         */
        void onRtpPlaySuccess(String apdStr, String rtp);

        /**
         * 开始拉流前调用
         */
        void onConnecting();

        /**
         * 流停止时调用
         */
        void onStop();

        /**
         * Optional hook; implementations that do not override it ignore expired-stream notices.
         */
        default void onPlayerStreamExpired(String traceId, String from) {
        }

        /**
         * 拉流失败，重试前调用
         */
        void onReconnecting();
    }
}
