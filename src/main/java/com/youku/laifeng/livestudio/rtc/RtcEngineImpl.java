/*
 * Implements the studio engine on a LiveFlvController. init creates the controller and registers
 * this object as its live listener. setLocalView and startPreview attach a capture render view,
 * and startLive configures an RTMP stream and starts pushing on a pool thread. Push-state
 * callbacks from the controller fan out to the registered NetworkStateListeners. init must run
 * before the other calls, since most of them use the controller field it sets.
 */
package com.youku.laifeng.livestudio.rtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.youku.laifeng.capture.view.CaptureRenderView;
import com.youku.laifeng.livebase.controller.LiveController;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.OnLiveListener;
import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.listener.StopCase;
import com.youku.laifeng.liveflv.LiveFlvController;
import com.youku.laifeng.livestudio.listener.NetworkStateListener;
import com.youku.laifeng.livestudio.model.GiftInfo;
import com.youku.laifeng.livestudio.model.LFRtcAuthInfo;
import com.youku.laifeng.livestudio.model.LfLiveData;
import com.youku.ykmediafilterengine.Typedefs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The studio's engine on the push that the actor room uses: the camera preview and the show's
 * stream go through a LiveFlvController, whose states reach the listeners. The mic link's RTC
 * channel, the sticker, gift and punish overlays and the screen recorder's settings are a native
 * engine that is not here: their calls only keep the state they set, and no channel event comes.
 */
public class RtcEngineImpl implements LaifengRtcEngine, OnLiveListener {

    private static final String TAG = "RtcEngineImpl";

    /**
     * Copy-on-write lets the callbacks iterate while listeners are added or removed on another
     * thread; addListener keeps the entries unique.
     */
    private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * getPushInfo returns this one object, so callers see the streamType set by the latest
     * startLive.
     */
    private final PushInfo pushInfo = new PushInfo();
    private Context context;
    private LiveController liveController;
    private CaptureRenderView renderView;
    private View popupView;
    private RtcEngineListener channelListener;
    private LFRtcAuthInfo channel;
    private String[] alias;
    private boolean mirror;
    private boolean mute;
    private boolean audioEnabled;
    private boolean confluenceEnabled;
    private boolean interactive;
    private boolean background;
    private float speakerFactor = 1f;
    private int displayRotation;
    private Typedefs.YKMFE_VIEW_FILL_MODE fillMode;
    private Bitmap stickerBitmap;
    private final int[] stickerRect = new int[4];
    private String punishId = "";
    private long punishDuration;

    @Override
    public void init(Context context) {
        // Only the application context is kept, and the render view and the popup panel are later
        // built with it.
        this.context = context.getApplicationContext();
        liveController = new LiveFlvController();
        liveController.init(this.context);
        // From here on, the controller reports its states to the OnLiveListener methods at the end
        // of this class.
        liveController.setLiveListener(this);
    }

    @Override
    public void setLocalView(ViewGroup container) {
        // Each call builds a new render view that fills the container, and startPreview uses the
        // latest one.
        renderView = new CaptureRenderView(context);
        container.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        // The flag is stored as well, so isMirror answers without asking the controller.
        liveController.mirror(mirror);
    }

    /** The camera's picture starts once the render view's surface is there. */
    @Override
    public void startPreview() {
        // Without an earlier setLocalView this does nothing, so the preview needs setLocalView
        // called first.
        if (renderView != null) {
            liveController.setRenderView(renderView);
        }
    }

    @Override
    public void startLive(LfLiveData stream) {
        // The type is always RTMP here, so getPushInfo reports STREAM_RTMP after any start.
        StreamInfo.STREAM_TYPE type = StreamInfo.STREAM_TYPE.STREAM_RTMP;
        pushInfo.streamType = type.name();
        // The stream's RTP app id, token and stream name fill the StreamInfo, and the uid and
        // liveId strings become longs through parse2Long.
        liveController.setStreamInfo(new StreamInfo(String.valueOf(stream.rtpAppId), stream.rtpToken,
                stream.rtpStreamName, "", NumberUtil.parse2Long(stream.uid), NumberUtil.parse2Long(stream.liveId), type));
        // The video size is set to 360x640 with bps arguments 400 and 1300, and this happens
        // before the push starts so it takes effect.
        liveController.setVideoConfiguration(new VideoConfiguration.Builder().setSize(360, 640).setBps(400, 1300).build());
        // The controller's startLive runs on the live-room pool with priority 3, so this method
        // returns before the push connects. Progress comes back through onConnecting, onLiving or
        // onStartError.
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable(3) {
            @Override
            public void run() {
                liveController.startLive();
            }
        });
    }

    @Override
    public void pauseLive() {
        liveController.pauseLive();
    }

    @Override
    public void resumeLive() {
        liveController.resumeLive();
    }

    @Override
    public void stopLive() {
        liveController.stopLive();
    }

    @Override
    public void release() {
        // The push stops before the controller is released. Both listener sets are then dropped,
        // so later callbacks reach no one.
        liveController.stopLive();
        liveController.releaseLive();
        listeners.clear();
        channelListener = null;
    }

    @Override
    public void addListener(NetworkStateListener listener) {
        // Duplicate adds are ignored, so each listener hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    /** Two sliders, whiten and soften, on the capture's beauty levels. */
    @Override
    public View getPopupView() {
        // The panel is built once and cached, and later calls return the same panel with its
        // listeners.
        if (popupView == null) {
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < 2; i++) {
                // The first bar sets the whitening level and the second the softening level.
                final boolean whiten = i == 0;
                SeekBar bar = new SeekBar(context);
                bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (whiten) {
                            // SeekBar progress runs from 0 to 100 by default, so progress 50 gives
                            // level 0.5.
                            liveController.setWhitenLevel(progress / 100f);
                        } else {
                            liveController.setSoftenLevel(progress / 100f);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                panel.addView(bar);
            }
            popupView = panel;
        }
        return popupView;
    }

    @Override
    public PushInfo getPushInfo() {
        return pushInfo;
    }

    @Override
    public void switchCamera() {
        liveController.switchCamera();
    }

    @Override
    public boolean isBackCamera() {
        // This asks the shared CameraHolder rather than the controller; with no camera data yet,
        // the answer is false.
        CameraData cameraData = CameraHolder.instance().getCameraData();
        return cameraData != null && cameraData.cameraFacing == CameraData.FACING_BACK;
    }

    @Override
    public boolean isMirror() {
        return mirror;
    }

    /** The push always sends the camera: no call switches it to a picture. */
    @Override
    public boolean isPublishImage() {
        return false;
    }

    @Override
    public void switchTorch() {
        liveController.switchTorch();
    }

    @Override
    public void setMute(boolean mute) {
        // The flag is kept alongside the controller call, in the same way as mirror.
        this.mute = mute;
        liveController.mute(mute);
    }

    @Override
    public void setAudioAec(boolean aec) {
        liveController.setAudioAec(aec);
    }

    @Override
    public void setInteractiveMode(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public void notifyInteractiveMode(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public void notifyBackground(boolean background) {
        this.background = background;
    }

    @Override
    public void setStickerBitmap(Bitmap bitmap) {
        stickerBitmap = bitmap;
    }

    @Override
    public void setStickerRect(int left, int top, int width, int height) {
        stickerRect[0] = left;
        stickerRect[1] = top;
        stickerRect[2] = width;
        stickerRect[3] = height;
    }

    @Override
    public void setSpeakerAmplifyFactor(float factor) {
        speakerFactor = factor;
    }

    @Override
    public void setScreenRecorderFillMode(Typedefs.YKMFE_VIEW_FILL_MODE mode) {
        fillMode = mode;
    }

    @Override
    public void setScreenRecorderDisplayRotation(int rotation) {
        displayRotation = rotation;
    }

    @Override
    public void setPunishInfo(String punishId, long durationMillis) {
        this.punishId = punishId;
        this.punishDuration = durationMillis;
    }

    @Override
    public void playGiftAnimation(GiftInfo giftInfo, int count) {
        // Only logs the gift id and count; giftInfo must be non-null because its id is read.
        LogUtil.i(TAG, "playGiftAnimation " + giftInfo.giftId + " x" + count);
    }

    @Override
    public void joinChannel(LFRtcAuthInfo authInfo, RtcEngineListener listener) {
        // Stores the auth info and the listener; leaveChannel clears both.
        channel = authInfo;
        channelListener = listener;
    }

    @Override
    public void leaveChannel() {
        channel = null;
        channelListener = null;
    }

    @Override
    public void enableAudio(boolean enable) {
        audioEnabled = enable;
    }

    @Override
    public void setAlias(String[] alias) {
        this.alias = alias;
    }

    @Override
    public void setConfluenceEnable(boolean enable) {
        confluenceEnabled = enable;
    }

    @Override
    public void onConnecting() {
        // Each push-state callback forwards the same event to every registered listener, in the
        // order they were added.
        for (NetworkStateListener l : listeners) {
            l.onConnecting();
        }
    }

    @Override
    public void onReconnecting() {
        for (NetworkStateListener l : listeners) {
            l.onReconnecting();
        }
    }

    @Override
    public void onReLiving() {
        for (NetworkStateListener l : listeners) {
            l.onReLiving();
        }
    }

    @Override
    public void onLiving() {
        for (NetworkStateListener l : listeners) {
            l.onLiving();
        }
    }

    @Override
    public void onStartError(StartError error) {
        for (NetworkStateListener l : listeners) {
            // The StartError's ordinal is passed as the error code, so reordering that enum
            // changes the codes listeners see.
            l.onError(error.ordinal());
        }
    }

    @Override
    public void onStop(StopCase stopStatus) {
        // Stop cases are only logged, and listeners get no stop event.
        LogUtil.i(TAG, "onStop " + stopStatus);
    }
}
