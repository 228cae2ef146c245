/*
 * Plays a live video from the url stored in a PlayVideoInfo under the key "url". play tells the
 * stream listeners about the request, then either reports a failure or reports the stream and
 * opens it on the inner Player. Player wraps a VideoPlayer and turns its prepared, error and
 * completion callbacks into IAlixPlayer state changes through moveTo. moveTo alone changes the
 * shared state field and tells each state listener. While the state is VIDEO_STARTED, a
 * main-thread tick sends the play position to the position listeners once a second.
 */
package com.youku.alixplayer.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.OnCurrentPositionChangeListener;
import com.youku.alixplayer.OnInfoListener;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.opensdk.statistics.track.business.OnBusinessTrackListener;
import com.youku.laifeng.player.VideoPlayer;
import com.youku.laifeng.player.listener.PlayerCallback;
import com.youku.laifeng.player.listener.PlayerErrorListener;
import com.youku.laifeng.player.listener.PlayerListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Alix player core (its decoder and stream service are native parts that are not
 * here). A video is asked for by its url (the PlayVideoInfo string "url"); the stream is opened by
 * the live player stand-in, VideoPlayer, and the player goes through the core's states: preparing,
 * prepared, started, paused, completed, or error (info 1002). While it plays, its position is told
 * each second. No frame is drawn.
 */
public class AlixPlayerContainer implements IPlayerContainer {

    /**
     * Info id sent to the info listeners when the VideoPlayer reports an error; arg1 carries the
     * player's error code and obj its message.
     */
    public static final int MSG_OPEN_ERROR = 1002;

    /**
     * Copy-on-write lists, so a listener added during a notification does not break the loop that
     * is running.
     */
    private final List<OnVideoStreamListener> streamListeners = new CopyOnWriteArrayList<>();
    private final List<OnBusinessTrackListener> trackListeners = new CopyOnWriteArrayList<>();
    private final Player player;
    /**
     * Only collects listeners into trackListeners.
     */
    private final IBusinessTrack businessTrack = new IBusinessTrack() {
        @Override
        public void addBusinessTrackListener(OnBusinessTrackListener listener) {
            trackListeners.add(listener);
        }
    };

    private AlixPlayerContainer(Context context) {
        player = new Player(context);
    }

    /**
     * Each call builds a new container with its own Player and VideoPlayer.
     */
    public static IPlayerContainer create(Context context, PlayerConfig config) {
        return new AlixPlayerContainer(context);
    }

    @Override
    public IPlayer getPlayer() {
        return player;
    }

    /**
     * Order of calls: onNewRequest always comes first, then either onDataFail or onDataReady
     * followed by open. For example, with no "url" and live id "42", the listeners get onDataFail
     * with code -1 and message "no stream for 42", and the player state stays as it was.
     */
    @Override
    public void play(PlayVideoInfo playVideoInfo) {
        for (OnVideoStreamListener l : streamListeners) {
            l.onNewRequest(playVideoInfo);
        }
        String url = playVideoInfo.getString("url");
        if (TextUtils.isEmpty(url)) {
            for (OnVideoStreamListener l : streamListeners) {
                l.onDataFail(new VideoRequestError(-1, "no stream for " + playVideoInfo.getLiveId()));
            }
            return;
        }
        for (OnVideoStreamListener l : streamListeners) {
            l.onDataReady(new YoukuVideoInfo(url));
        }
        player.open(url);
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public IBusinessTrack getBusinessTrack() {
        return businessTrack;
    }

    @Override
    public void addVideoStreamListener(OnVideoStreamListener listener) {
        streamListeners.add(listener);
    }

    private static class Player implements IPlayer {
        private final VideoPlayer videoPlayer;
        /**
         * Handler on the main looper, so position ticks and their listeners run on the main
         * thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<OnStateChangeListener> stateListeners = new CopyOnWriteArrayList<>();
        private final List<OnInfoListener> infoListeners = new CopyOnWriteArrayList<>();
        private final List<OnCurrentPositionChangeListener> positionListeners = new CopyOnWriteArrayList<>();
        private State state = State.STATE_IDLE;
        private PlayerView resizer;
        private boolean mute;
        private float speed = 1f;
        /**
         * Posts itself again every 1000 ms only while the state is VIDEO_STARTED, so the chain
         * ends at the first run after playback leaves that state.
         */
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (state == State.STATE_VIDEO_STARTED) {
                    for (OnCurrentPositionChangeListener l : positionListeners) {
                        l.onCurrentPostionChange(videoPlayer.getCurrentPosition());
                    }
                    handler.postDelayed(this, 1000);
                }
            }
        };

        Player(Context context) {
            videoPlayer = new VideoPlayer(context);
            videoPlayer.setPlayerListener(new PlayerListener() {
                // Goes from PREPARED straight on to VIDEO_STARTED, so listeners see two changes in
                // a row: PREPARING→PREPARED, then PREPARED→VIDEO_STARTED.
                @Override
                public void onPrepared() {
                    moveTo(State.STATE_PREPARED);
                    moveTo(State.STATE_VIDEO_STARTED);
                }
            });
            videoPlayer.setErrorListener(new PlayerErrorListener() {
                // Info listeners run before the move to ERROR, so getCurrentState still returns
                // the earlier state while they handle the error.
                @Override
                public void onError(int code, String message) {
                    for (OnInfoListener l : infoListeners) {
                        l.onInfo(MSG_OPEN_ERROR, code, 0, message);
                    }
                    moveTo(State.STATE_ERROR);
                }
            });
            videoPlayer.addCompletionListener(new PlayerCallback() {
                @Override
                public void onCompletion() {
                    moveTo(State.STATE_VIDEO_COMPLETED);
                }
            });
        }

        /**
         * The state is set to PREPARING before play is called, so a later onPrepared moves on from
         * PREPARING.
         */
        void open(String url) {
            videoPlayer.setUrl(url);
            moveTo(State.STATE_PREPARING);
            videoPlayer.play();
        }

        /**
         * state is updated before the listeners run, so getCurrentState inside a listener already
         * returns the new state. Every call notifies the listeners, even when from equals to. Any
         * pending tick is removed first, and one is posted for VIDEO_STARTED, so entering that
         * state twice never starts two tick chains.
         */
        private void moveTo(State to) {
            State from = state;
            state = to;
            for (OnStateChangeListener l : stateListeners) {
                l.onStateChange(from, to);
            }
            handler.removeCallbacks(tick);
            if (to == State.STATE_VIDEO_STARTED) {
                handler.post(tick);
            }
        }

        /**
         * prepare and prepareAsync only call play and leave the state unchanged.
         */
        @Override
        public void prepare() {
            videoPlayer.play();
        }

        @Override
        public void prepareAsync() {
            videoPlayer.play();
        }

        /**
         * Acts only from VIDEO_PAUSED; in any other state, such as IDLE after stop, the call does
         * nothing and a new play is needed.
         */
        @Override
        public void start() {
            if (state == State.STATE_VIDEO_PAUSED) {
                videoPlayer.start();
                moveTo(State.STATE_VIDEO_STARTED);
            }
        }

        @Override
        public void pause() {
            // Acts only from VIDEO_STARTED; moving to PAUSED also stops the position ticks.
            if (state == State.STATE_VIDEO_STARTED) {
                videoPlayer.pause();
                moveTo(State.STATE_VIDEO_PAUSED);
            }
        }

        @Override
        public void stop() {
            // The VideoPlayer is stopped before the state change, whatever state the player was
            // in.
            videoPlayer.stop();
            moveTo(State.STATE_IDLE);
        }

        @Override
        public void release() {
            // Moves to RELEASED from any state.
            videoPlayer.release();
            moveTo(State.STATE_RELEASED);
        }

        @Override
        public void playIsolatePeriod() {
        }

        @Override
        public void addOnPlayerStateListener(OnStateChangeListener listener) {
            stateListeners.add(listener);
        }

        @Override
        public void setPlaySpeed(float speed) {
            this.speed = speed;
        }

        /**
         * Does nothing until a resizer has been set with setResizer.
         */
        @Override
        public void setVideoRendCutMode(int mode, Map<String, String> params) {
            if (resizer != null) {
                resizer.setVideoCutMode(mode);
            }
        }

        @Override
        public void setResizer(PlayerView resizer) {
            this.resizer = resizer;
        }

        @Override
        public PlayerView getResizer() {
            return resizer;
        }

        @Override
        public void setMute(boolean mute) {
            // The flag is kept here so isMuted can answer without asking the VideoPlayer.
            this.mute = mute;
            videoPlayer.setMute(mute);
        }

        @Override
        public boolean isMuted() {
            return mute;
        }

        @Override
        public void setIsLoopPlay(boolean loop) {
            videoPlayer.setLooping(loop);
        }

        @Override
        public void seekTo(int position, int mode) {
            videoPlayer.seekTo(position);
        }

        @Override
        public long getDuration() {
            return videoPlayer.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return videoPlayer.getCurrentPosition();
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        @Override
        public void addOnInfoListener(OnInfoListener listener) {
            infoListeners.add(listener);
        }

        @Override
        public void addOnCurrentPositionChangeListener(OnCurrentPositionChangeListener listener) {
            positionListeners.add(listener);
        }
    }
}
