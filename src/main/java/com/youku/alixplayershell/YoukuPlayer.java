/*
 * Wraps an Alix player container behind the IYoukuPlayer interface and forwards its events to
 * YoukuPlayerEventListener objects. Construction builds the container, takes its player and
 * business tracker, and makes a PlayerView the player's resizer. It then registers adapters on the
 * tracker, player and container that pass each callback on to every registered listener. Control
 * calls such as play, pause, seekTo and stop go to the player or the container, and a few
 * interface methods return fixed values. Each method first asks AndroidInstantRuntime whether its
 * key is supported and, if so, hands the call and its arguments to the $ipChange dispatcher
 * instead of running its own body.
 */
package com.youku.alixplayershell;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.OnCurrentPositionChangeListener;
import com.youku.alixplayer.OnInfoListener;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.opensdk.AlixPlayerContainer;
import com.youku.alixplayer.opensdk.IBusinessTrack;
import com.youku.alixplayer.opensdk.IPlayer;
import com.youku.alixplayer.opensdk.IPlayerContainer;
import com.youku.alixplayer.opensdk.OnVideoStreamListener;
import com.youku.alixplayer.opensdk.PlayVideoInfo;
import com.youku.alixplayer.opensdk.PlayerConfig;
import com.youku.alixplayer.opensdk.PlayerView;
import com.youku.alixplayer.opensdk.VideoRequestError;
import com.youku.alixplayer.opensdk.YoukuVideoInfo;
import com.youku.alixplayer.opensdk.statistics.track.business.BusinessReport;
import com.youku.alixplayer.opensdk.statistics.track.business.OnBusinessTrackListener;
import com.youku.alixplayer.opensdk.ups.data.Quality;
import com.youku.alixplayer.opensdk.utils.Callable;
import com.youku.alixplayer.opensdk.utils.MsgIdGroup;
import com.youku.alixplayershell.data.DataInfo;
import com.youku.alixplayershell.data.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class YoukuPlayer implements IYoukuPlayer {

    /**
     * Dispatcher checked at the top of every method; each anonymous listener below repeats the
     * same check through its own field of this name.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private final static String TAG = "YoukuPlayer";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed player, not one whose fields are still being set.
     */
    private static volatile YoukuPlayer instance;
    private IBusinessTrack mBusinessTrack;
    private IPlayerContainer mPlayerContainer;
    private IPlayer mPlayer;
    private PlayerView mPlayerView;
    /**
     * Copy-on-write, so every fan-out loop walks a snapshot: a listener may add or remove
     * listeners from inside a callback without a ConcurrentModificationException, and the change
     * applies from the next event on.
     */
    private List<YoukuPlayerEventListener> mYoukuPlayerEventListeners = new CopyOnWriteArrayList<>();
    private Context mContext;
    private PlayerConfig mPlayerConfig;

    /**
     * Builds a new, independent player on every call, unlike getInstance, which shares one.
     */
    public static IYoukuPlayer create(Context context, PlayerConfig playerConfig, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8596")) {
            return (IYoukuPlayer) change.ipc$dispatch("8596", new Object[]{context, playerConfig, view});
        }
        return new YoukuPlayer(context, playerConfig, view);
    }

    /**
     * Lazily builds one shared player. Only the first call's context and config are used; every
     * later call returns that same instance whatever it passes. The second null check inside the
     * lock stops two threads that both saw null from each building a player.
     */
    public static IYoukuPlayer getInstance(Context context, PlayerConfig playerConfig, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8606")) {
            return (IYoukuPlayer) change.ipc$dispatch("8606", new Object[]{context, playerConfig, view});
        }
        if (instance == null) {
            synchronized (YoukuPlayer.class) {
                if (instance == null) {
                    instance = new YoukuPlayer(context, playerConfig, view);
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: initListeners registers on mBusinessTrack, mPlayer and mPlayerContainer,
     * which stay null until initPlayer has set them, so swapping the two calls would throw a
     * NullPointerException.
     */
    private YoukuPlayer(Context context, PlayerConfig playerConfig, View view) {
        mContext = context;
        mPlayerConfig = playerConfig;

        initPlayer();
        initListeners();
    }

    private void initPlayer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8657")) {
            change.ipc$dispatch("8657", new Object[]{this});
            return;
        }
        // The container creates and owns the player and the business tracker; both are read from
        // it here rather than built separately.
        mPlayerContainer = AlixPlayerContainer.create(mContext, mPlayerConfig);
        mPlayer = mPlayerContainer.getPlayer();

        mPlayerView = new PlayerView(mContext, mPlayer, mPlayerConfig);
        // Making the view the resizer is what lets setViewCutMode reach this same PlayerView later
        // through getResizer().
        mPlayer.setResizer(mPlayerView);

        mBusinessTrack = mPlayerContainer.getBusinessTrack();

    }

    private void initListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8671")) {
            change.ipc$dispatch("8671", new Object[]{this});
            return;
        }
        mBusinessTrack.addBusinessTrackListener(new OnBusinessTrackListener() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onMonitorPoint(final BusinessReport businessTrackInfo, final String type,
                                       final Map<String, String> customizedInfo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9524")) {
                    change.ipc$dispatch("9524", new Object[]{this, businessTrackInfo, type, customizedInfo});
                    return;
                }
                // Monitor points are passed on unchanged, in registration order.
                for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                    eventListener.onMonitorPoint(businessTrackInfo, type, customizedInfo);
                }
            }
        });

        mPlayer.addOnInfoListener(new OnInfoListener() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onInfo(final int iMsgId, final int arg1, final int arg2, final Object arg3) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9358")) {
                    change.ipc$dispatch("9358", new Object[]{this, iMsgId, arg1, arg2, arg3});
                    return;
                }
                // Error ids are checked first: each listener gets onError with arg1 as the code
                // and a null message, then the player is stopped, and the loading switch is
                // skipped.
                if (MsgIdGroup.isErrorCode(iMsgId)) {
                    for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                        eventListener.onError(arg1, null);
                    }
                    // Stops the player directly; the container is not told, unlike the public
                    // stop().
                    mPlayer.stop();
                } else {
                    // Only the two loading ids get dedicated callbacks; any other id gets none
                    // here.
                    switch (iMsgId) {
                        // loading started
                        case 1003:
                            for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                                eventListener.onStartLoading();
                            }
                            break;

                        // loading ended
                        case 1004:
                            for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                                eventListener.onEndLoading();
                            }
                            break;
                    }
                }

                // Runs for every id, errors included, after the specific callbacks, so a listener
                // sees onError or onStartLoading before the raw onInfo. The listener receives
                // iMsgId in its parameter named what, arg1 as extra, arg2 in its parameter named
                // iMsgId, and arg3 as oMsg.
                for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                    eventListener.onInfo(iMsgId, arg1, arg2, arg3);
                }
            }
        });

        mPlayerContainer.addVideoStreamListener(new OnVideoStreamListener() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onNewRequest(PlayVideoInfo playVideoInfo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9439")) {
                    change.ipc$dispatch("9439", new Object[]{this, playVideoInfo});
                    return;
                }
                // The request object is handed on unchanged.
                for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                    eventListener.onNewRequest(playVideoInfo);
                }
            }

            @Override
            public void onDataReady(YoukuVideoInfo youkuVideoInfo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9446")) {
                    change.ipc$dispatch("9446", new Object[]{this, youkuVideoInfo});
                    return;
                }
                // A separate DataInfo is built for each listener inside the loop, so changes one
                // listener makes to it cannot reach another; youkuVideoInfo is not put into it.
                for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                    DataInfo dataInfo = new DataInfo();
                    eventListener.onDataReady(dataInfo);
                }
            }

            @Override
            public void onDataFail(VideoRequestError videoRequestError) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9458")) {
                    change.ipc$dispatch("9458", new Object[]{this, videoRequestError});
                    return;
                }
                // Each listener gets the request error's code and message plus its own empty map.
                for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                    eventListener.onDataFail(videoRequestError.getErrorCode(), videoRequestError.getErrorMsg(), new HashMap<String, String>());
                }
            }
        });

        mPlayer.addOnPlayerStateListener(new OnStateChangeListener() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onStateChange(final IAlixPlayer.State fromState, final IAlixPlayer.State toState) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "8418")) {
                    change.ipc$dispatch("8418", new Object[]{this, fromState, toState});
                    return;
                }
                // A move to STARTED from PAUSED is a resume and maps to onStart; a move to STARTED
                // from any other state, for example PREPARED, maps to onVideoStart.
                if (toState == IAlixPlayer.State.STATE_VIDEO_STARTED) {
                    if (fromState == IAlixPlayer.State.STATE_VIDEO_PAUSED) {
                        for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                            eventListener.onStart();
                        }
                    } else {
                        for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                            eventListener.onVideoStart();
                        }
                    }
                } else if (toState == IAlixPlayer.State.STATE_VIDEO_PAUSED) {
                    for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                        eventListener.onPause();
                    }

                } else if (toState == IAlixPlayer.State.STATE_VIDEO_COMPLETED) {
                    for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                        eventListener.onVideoComplete();
                    }
                } else if (toState == IAlixPlayer.State.STATE_PREPARED) {
                    for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                        eventListener.onPrepared();
                    }
                }
            }
        });

        mPlayer.addOnCurrentPositionChangeListener(new OnCurrentPositionChangeListener() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCurrentPostionChange(int currentPostion) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "8507")) {
                    change.ipc$dispatch("8507", new Object[]{this, currentPostion});
                    return;
                }
                for (YoukuPlayerEventListener eventListener : mYoukuPlayerEventListeners) {
                    // The buffer length argument is always 0.
                    eventListener.onCurrentPositionUpdate(currentPostion, 0);
                }
            }
        });


    }

    @Override
    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8677")) {
            return (View) change.ipc$dispatch("8677", new Object[]{this});
        }
        // Returns the PlayerView built in initPlayer, the same object on every call.
        return mPlayerView;
    }

    @Override
    public void setSurfaceView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8985")) {
            change.ipc$dispatch("8985", new Object[]{this, view});
        }
        // 无实现
    }

    @Override
    public IBusinessTrack getBusinessTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8701")) {
            return (IBusinessTrack) change.ipc$dispatch("8701", new Object[]{this});
        }
        // The tracker taken from the container in initPlayer; listeners added to it directly get
        // monitor points alongside the adapter registered in initListeners.
        return mBusinessTrack;
    }

    @Override
    public void setIsLoopPlay(boolean isLoop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8759")) {
            change.ipc$dispatch("8759", new Object[]{this, isLoop});
            return;
        }
        mPlayer.setIsLoopPlay(isLoop);
    }

    @Override
    public void play(PlayVideoInfo playVideoInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8801")) {
            change.ipc$dispatch("8801", new Object[]{this, playVideoInfo});
            return;
        }
        // Playback requests go through the container rather than the player itself.
        mPlayerContainer.play(playVideoInfo);
    }

    @Override
    public void changeQuality(Quality quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8998")) {
            change.ipc$dispatch("8998", new Object[]{this, quality});
        }
        // 无实现
    }

    @Override
    public void changeLanguage(String langCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9006")) {
            change.ipc$dispatch("9006", new Object[]{this, langCode});
        }
        // 无实现
    }

    @Override
    public void pause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8860")) {
            change.ipc$dispatch("8860", new Object[]{this});
            return;
        }
        // If the player then leaves PAUSED for STARTED on a later start(), listeners get onStart
        // rather than onVideoStart.
        mPlayer.pause();
    }

    @Override
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8864")) {
            change.ipc$dispatch("8864", new Object[]{this});
            return;
        }
        mPlayer.start();
    }

    @Override
    public void seekTo(int time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8895")) {
            change.ipc$dispatch("8895", new Object[]{this, time});
            return;
        }
        // The time is passed through unchanged, with the second argument fixed at 0.
        mPlayer.seekTo(time, 0);
    }


    @Override
    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8931")) {
            change.ipc$dispatch("8931", new Object[]{this});
            return;
        }
        // Stops through the container, whereas pause, start, release and the error path in onInfo
        // act on the player itself.
        mPlayerContainer.stop();
    }

    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8934")) {
            change.ipc$dispatch("8934", new Object[]{this});
            return;
        }
        // Only the player is released; the container, view and listener list are kept, and the
        // getInstance singleton is not cleared, so getInstance keeps returning this instance
        // afterwards.
        mPlayer.release();
    }

    /**
     * Returns 1.0 whatever speed was last passed to setPlaySpeed; the value is not read back from
     * the player.
     */
    @Override
    public float getPlaySpeed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9058")) {
            return (Float) change.ipc$dispatch("9058", new Object[]{this});
        }
        // 默认返回1.0f
        return 1.0f;
    }

    /**
     * Casts the player to IAlixPlayer to reach setPlaySpeed; a player that does not implement
     * IAlixPlayer would throw ClassCastException.
     */
    @Override
    public void setPlaySpeed(final float speed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9026")) {
            change.ipc$dispatch("9026", new Object[]{this, speed});
            return;
        }
        ((IAlixPlayer) mPlayer).setPlaySpeed(speed);
    }

    /**
     * Returns null for every key.
     */
    @Override
    public <T> T getProperty(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9080")) {
            return (T) change.ipc$dispatch("9080", new Object[]{this, key});
        }
        return null;
    }

    /**
     * Acts only on the key setVideoRendCutMode; every other key does nothing, and null is returned
     * in all cases.
     */
    @Override
    public Result onAction(String key, Map<String, String> param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9062")) {
            return (Result) change.ipc$dispatch("9062", new Object[]{this, key, param});
        }
        if ("setVideoRendCutMode".equals(key)) {
            // Integer.parseInt throws NumberFormatException when the mode entry is missing or not
            // a number, and a null param map throws NullPointerException.
            int mode = Integer.parseInt(param.get("mode"));
            // Removes mode from the caller's own map, which must therefore be mutable, so only the
            // remaining entries reach the player: {mode=2, a=b} becomes mode 2 with {a=b}.
            param.remove("mode");
            ((IAlixPlayer) mPlayer).setVideoRendCutMode(mode, param);
        }
        return null;
    }

    @Override
    public void setMuted(boolean muted) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9084")) {
            change.ipc$dispatch("9084", new Object[]{this, muted});
            return;
        }
        mPlayer.setMute(muted);
    }

    @Override
    public boolean isMuted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9104")) {
            return (Boolean) change.ipc$dispatch("9104", new Object[]{this});
        }
        // Reports not muted when there is no player, instead of throwing.
        if (mPlayer != null) {
            return mPlayer.isMuted();
        } else {
            return false;
        }
    }

    @Override
    public void addPlayerEventListener(YoukuPlayerEventListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9123")) {
            change.ipc$dispatch("9123", new Object[]{this, listener});
            return;
        }
        // Null is ignored; adding the same listener twice makes it receive every event twice.
        if (listener != null) {
            mYoukuPlayerEventListeners.add(listener);
        }
    }

    @Override
    public void removePlayerEventListener(YoukuPlayerEventListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9130")) {
            change.ipc$dispatch("9130", new Object[]{this, listener});
            return;
        }
        // Removes one occurrence per call, so a listener added twice needs two removals.
        if (listener != null) {
            mYoukuPlayerEventListeners.remove(listener);
        }
    }

    @Override
    public IAlixPlayer.State getCurrentState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9150")) {
            return (IAlixPlayer.State) change.ipc$dispatch("9150", new Object[]{this});
        }
        return mPlayer.getCurrentState();
    }

    @Override
    public int getCurrentPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9180")) {
            return (Integer) change.ipc$dispatch("9180", new Object[]{this});
        }
        // The player's position is cast to int to fit the interface's return type.
        return (int) mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9188")) {
            return (Integer) change.ipc$dispatch("9188", new Object[]{this});
        }
        return (int) mPlayer.getDuration();
    }

    @Override
    public void setViewCutMode(int mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9215")) {
            change.ipc$dispatch("9215", new Object[]{this, mode});
            return;
        }
        // Goes through the container's player to its resizer, which is the PlayerView set in
        // initPlayer.
        mPlayerContainer.getPlayer().getResizer().setVideoCutMode(mode);
    }

    /**
     * Not part of IYoukuPlayer, so a caller holding what create or getInstance returned must cast
     * to YoukuPlayer to use it. It writes into the same config object that was given to the
     * container and the view at construction.
     */
    public void setDynamicProperties(final Callable<String> dynamicProperties) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9254")) {
            change.ipc$dispatch("9254", new Object[]{this, dynamicProperties});
            return;
        }
        mPlayerConfig.setDynamicProperties(dynamicProperties);
    }
}
