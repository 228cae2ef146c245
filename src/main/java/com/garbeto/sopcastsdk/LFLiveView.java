/*
 * Streams the camera and audio shown in this view to an upload server and tracks the session in
 * liveState. prepare sets the view up, then startLiving checks its preconditions and chains two
 * HTTP lookups (upload URL, then upload server) into connectServer, which opens and handshakes a
 * socket and hands it to renderView in onUploadStarted. When the socket drops, onDisconnected and
 * reconnect retry up to ten times, 3 s apart. stopLiving cancels every posted task and returns to
 * PREPARED, and the network threads re-check liveState after each blocking step so that a stop in
 * between discards their socket.
 */
package com.garbeto.sopcastsdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.common.os.handler.TaskHandler;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garbeto.sopcastsdk.audio.AudioUtils;
import com.garbeto.sopcastsdk.camera.CameraHolder;
import com.garbeto.sopcastsdk.config.AudioSettings;
import com.garbeto.sopcastsdk.config.VideoSettings;
import com.garbeto.sopcastsdk.entity.StreamInfo;
import com.garbeto.sopcastsdk.entity.UploadServerInfo;
import com.garbeto.sopcastsdk.entity.UploadUrlInfo;
import com.garbeto.sopcastsdk.entity.VideoConfig;
import com.garbeto.sopcastsdk.net.NetUtils;
import com.garbeto.sopcastsdk.stream.OnDisconnectListener;
import com.garbeto.sopcastsdk.stream.sender.StatisticsData;
import com.garbeto.sopcastsdk.ui.LiveCameraView;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.util.Date;

import de.greenrobot.event.EventBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LFLiveView extends LiveCameraView implements OnDisconnectListener {

    Context context;
    private PowerManager.WakeLock wakeLock;
    /**
     * When true, backgroundTask is posted 1 s after streaming starts, or at once when this is
     * switched on while live.
     */
    private boolean backgroundMode = false;
    /**
     * When not empty, replaces the fixed host of the upload-URL request; release clears it.
     */
    private String lapiIp;
    /**
     * When not empty, replaces the fixed host inside the returned upload URL; release clears it.
     */
    private String lusIp;
    LiveListener liveListener;

    /**
     * Width divided by height, used by onMeasure; 0.5625 is 9/16, and the aspect_ratio XML
     * attribute overrides it.
     */
    private float aspectRatio = 0.5625f;

    public enum Orientation {
        LANDSCAPE,
        PORTRAIT
    }

    /**
     * INIT after construction or release, PREPARED after prepare or any stop or start error,
     * CONNECTING during startLiving's lookups, LIVING once upload runs, RECONNECTING while
     * reconnect retries.
     */
    public enum LiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }

    public enum StopCase {
        DISCONNECT,
        NETWORK_OFF,
        BACKGROUND_KILL
    }

    /**
     * Passed to LiveListener.onStartError; the first four come straight from startLiving's checks,
     * the rest from the network steps.
     */
    public enum StartError {
        CAMERA_ERROR,
        AUDIO_ERROR,
        STATE_ERROR,
        STREAM_INFO_ERROR,
        GET_UPLOAD_URL_FAIL,
        GET_UPLOAD_SERVER_FAIL, SOCKET_CONNECTION_ERROR, SOCKET_VERIFICATION_ERROR,
    }

    /**
     * Only the XML constructors read attributes, so a view made here keeps the 0.5625 aspect
     * ratio.
     */
    public LFLiveView(Context context) {
        super(context);
        this.context = context;
    }

    public LFLiveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        readAttributes(attributeSet);
    }

    public LFLiveView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        readAttributes(attributeSet);
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet,
                R.styleable.LFLiveView);
        aspectRatio = ta.getFloat(R.styleable.LFLiveView_aspect_ratio, 0.5625f);
        ta.recycle();
    }

    /**
     * Must be called before startLiving, which requires PREPARED and uses the wake lock created
     * here.
     */
    public void prepare() {
        liveState = LiveState.INIT;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Keeps the screen bright while held; startLiving acquires it and resetAfterError,
        // stopLiving and release let it go.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "SopCast");
        EventBus.getDefault().a(this);
        liveState = LiveState.PREPARED;
    }

    public void setLapiIp(String lapiIp) {
        this.lapiIp = lapiIp;
    }

    public void setLusIp(String lusIp) {
        this.lusIp = lusIp;
    }

    public void setLiveListener(LiveListener liveListener) {
        this.liveListener = liveListener;
    }

    public void setCameraFacing(boolean isPortrait) {
        CameraHolder.instance().setCameraFacing(isPortrait);
    }

    public void setStreamInfo(StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    /**
     * Writes static VideoSettings fields, so the values apply beyond this instance; maxBps is
     * given the same value as bps.
     */
    public void setVideoConfig(VideoConfig videoConfig) {
        VideoSettings.width = videoConfig.getWidth();
        VideoSettings.height = videoConfig.getHeight();
        VideoSettings.bps = videoConfig.getBps();
        VideoSettings.fps = videoConfig.getFps();
        VideoSettings.maxBps = videoConfig.getBps();
    }

    /**
     * Outside LIVING or RECONNECTING only the flag is stored, and onUploadStarted acts on it
     * later.
     */
    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
        if (liveState == LiveState.LIVING ||
                liveState == LiveState.RECONNECTING) {
            if (this.backgroundMode) {
                handler.postDelayed(backgroundTask, 1000);
            } else {
                handler.removeCallbacks(backgroundTask);
            }
        }
    }

    public void setAudioBps(int bps) {
        AudioSettings.bps = bps;
    }

    public boolean getRenderState() {
        return renderView.getRenderState();
    }

    public void startRender() {
        renderView.startRender();
    }

    public void stopPreview() {
        CameraHolder.instance().stopPreview();
        resetCamera();
    }

    public void stopRender() {
        renderView.stopRender();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported, synchronously to the
     * listener, before any network work begins.
     */
    public void startLiving() {
        if (liveState != LiveState.PREPARED) {
            Log2.error("SopCast", "Can not start living, because it has not initialized");
            if (liveListener != null) {
                liveListener.onStartError(StartError.STATE_ERROR);
            }
            return;
        } else if (!isCameraOpened()) {
            Log2.error("SopCast", "Can not start living, because the camera have not open");
            if (liveListener != null) {
                liveListener.onStartError(StartError.CAMERA_ERROR);
            }
            return;
        } else if (!AudioUtils.canRecordAudio()) {
            Log2.error("SopCast", "Can not start living, because can not record the audio");
            if (liveListener != null) {
                liveListener.onStartError(StartError.AUDIO_ERROR);
            }
            return;
        } else if (!isStreamInfoValid()) {
            Log2.error("SopCast", "Can not start living, because stream info error");
            if (liveListener != null) {
                liveListener.onStartError(StartError.STREAM_INFO_ERROR);
            }
            return;
        }


        Log2.info("SopCast", "Start Living");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        liveState = LiveState.CONNECTING;
        if (liveListener != null) {
            liveListener.onStartLiving();
        }
        // Cleared here; onDisconnected sets it again.
        disconnected = false;
        // From here on the start is asynchronous and later failures reach the listener through
        // notifyStartError.
        getUploadUrlInfo();
    }

    private boolean isCameraOpened() {
        return renderView != null ? renderView.isCameraOpened() : false;
    }

    /**
     * Builds the query string, using the stream id when present and otherwise the alias; e.g. app
     * id 7, stream id "s 1" and token "t" give app_id=7&stream_id=s%201&upload_token=t, because
     * Uri.encode escapes the space.
     */
    private void getUploadUrlInfo() {
        String first = String.format("app_id=%s", Uri.encode(streamInfo.getAppId()));
        String second;
        if (!TextUtils.isEmpty(streamInfo.getStreamId())) {
            second = String.format("stream_id=%s", Uri.encode(streamInfo.getStreamId()));
        } else {
            second = String.format("alias=%s", Uri.encode(streamInfo.getAlias()));
        }
        String third = String.format("upload_token=%s", Uri.encode(streamInfo.getUploadToken()));
        String api = String.format("%1s&%2s&%3s", first, second, third);
        String url = "https://lapi.xiu.youku.com/v1/get_upload_url?" + api;
        if (!TextUtils.isEmpty(lapiIp)) {
            url = url.replace("lapi.xiu.youku.com", lapiIp);
        }
        Log2.info("SopCast", "Get upload url: " + url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        // The callback runs on an OkHttp worker thread, so its retry and error steps are posted to
        // handler.
        okHttpClient.newCall(request).enqueue(uploadUrlCallback);
    }

    /**
     * Set by setStreamInfo and read by the validity check, the URL builder and both handshakes.
     */
    StreamInfo streamInfo;
    UploadUrlInfo uploadUrlInfo;
    UploadServerInfo uploadServerInfo;
    LiveState liveState;
    private SocketChannel socketChannel;
    boolean disconnected;
    Date lastDisconnectTime;
    /**
     * Number of reconnect attempts since the last successful handshake; reconnect gives up at 10.
     */
    private int reconnectCount;
    StatisticsData statisticsData;
    StatisticsData lastStatisticsData;
    long liveStartTime;
    /**
     * One counter shared by both lookups, reset on success, on final failure and by stopLiving.
     */
    int retryTimes;

    /**
     * Every delayed task is posted here, so stopLiving and resumeLiving can cancel them with
     * removeCallbacks.
     */
    TaskHandler handler = new TaskHandler();

    private Callback uploadUrlCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Log2.error("SopCast", "Get upload url fail");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Permits one retry: the first failure sees 0, retries and sets 1; a second
                    // failure reports GET_UPLOAD_URL_FAIL and resets to 0.
                    if (retryTimes < 1) {
                        getUploadUrlInfo();
                        retryTimes ++;
                        return;
                    }
                    notifyStartError(StartError.GET_UPLOAD_URL_FAIL);
                    retryTimes = 0;
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String result = response.body().string();
            Gson gson = new Gson();
            UploadUrlInfo parsed = null;
            try {
                parsed = gson.fromJson(result, UploadUrlInfo.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            final UploadUrlInfo uui = parsed;
            // A body that fails to parse, or one without upload_url, is reported at once without a
            // retry.
            if (uui == null || TextUtils.isEmpty(uui.upload_url)) {
                notifyStartError(StartError.GET_UPLOAD_URL_FAIL);
                Log2.error("SopCast", "Get upload url fail");
                return;
            } else {
                retryTimes = 0;
            }
            uploadUrlInfo = uui;
            getUploadServerInfo();
        }
    };
    /**
     * Second lookup, run after the first succeeds; it fetches the server details from the URL
     * returned by that first lookup.
     */
    final void getUploadServerInfo() {
        String url = uploadUrlInfo.upload_url;
        if (!TextUtils.isEmpty(lusIp)) {
            url = url.replace("lus.xiu.youku.com", lusIp);
        }
        Log2.info("SopCast", "Upload url: " +url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(uploadServerCallback);
    }

    /**
     * Needs a non-zero app id, an upload token, and a stream id or an alias.
     */
    private boolean isStreamInfoValid() {
        return streamInfo != null &&
                streamInfo.getAppId() != 0 &&
                !TextUtils.isEmpty(streamInfo.getUploadToken()) &&
                (!TextUtils.isEmpty(streamInfo.getStreamId()) ||
                        !TextUtils.isEmpty(streamInfo.getAlias()));
    }

    /**
     * Posts resetAfterError to handler instead of running it on the calling network thread.
     */
    private void notifyStartError(final StartError startError) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                resetAfterError(startError);
            }
        });
    }

    private Callback uploadServerCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Log2.error("SopCast", "Get upload server fail");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (retryTimes < 1) {
                        getUploadServerInfo();
                        retryTimes++;
                        return;
                    }
                    notifyStartError(StartError.GET_UPLOAD_SERVER_FAIL);
                    retryTimes = 0;
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String result = response.body().string();
            Gson gson = new Gson();
            // A null parse result counts as failure and is reported without a retry.
            final UploadServerInfo usi = gson.fromJson(result, UploadServerInfo.class);
            if (usi == null) {
                notifyStartError(StartError.GET_UPLOAD_SERVER_FAIL);
                Log2.error("SopCast", "Get upload server fail");
                return;
            } else {
                retryTimes = 0;
            }
            uploadServerInfo = usi;
            // Runs synchronously on the HTTP callback thread, so the blocking connect and
            // handshake stay off the caller of startLiving.
            connectServer();
        }
    };

    /**
     * Returning to PREPARED lets startLiving be called again after any start failure.
     */
    private void resetAfterError(StartError startError) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        liveState = LiveState.PREPARED;
        if (liveListener != null) {
            liveListener.onStartError(startError);
        }
    }

    /**
     * liveState is re-checked after both the connect and the handshake because stopLiving may run
     * meanwhile; if it has left CONNECTING, the new socket is closed and nothing is reported.
     */
    final void connectServer() {
        Log2.info("SopCast", "hand shake begin!");
        socketChannel = NetUtils.connect(uploadServerInfo);
        if (liveState != LiveState.CONNECTING) {
            closeSocket();
        } else if (socketChannel == null) {
            // ConnectFailedTask runs on its own thread, alongside the error report.
            new Thread(new ConnectFailedTask(this)).start();
            Log2.info("SopCast", "hand shake fail!");
            notifyStartError(StartError.SOCKET_CONNECTION_ERROR);
        } else {
            // The handshake result replaces the channel; a null result means verification failed.
            socketChannel = NetUtils.handshake(socketChannel, streamInfo, uploadServerInfo);
            if (liveState != LiveState.CONNECTING) {
                closeSocket();
            } else if (socketChannel != null) {
                reconnectCount = 0;
                Log2.info("SopCast", "hand shake success!");
                // Upload start is posted to handler so it leaves this network thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUploadStarted();
                    }
                });
            } else {
                Log2.error("SopCast", "hand shake fail!");
                notifyStartError(StartError.SOCKET_VERIFICATION_ERROR);
                new Thread(new VerifyFailedTask(this)).start();
            }
        }
    }

    private void closeSocket() {
        if (socketChannel != null && socketChannel.isConnected()) {
            try {
                socketChannel.close();
                socketChannel = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void onUploadStarted() {
        // stream_id must be a decimal integer string, otherwise parseInt throws
        // NumberFormatException.
        renderView.setStreamId(Integer.parseInt(uploadServerInfo.stream_id));
        renderView.setSocket(socketChannel);
        renderView.setDisconnectListener(this);
        renderView.startUpload();
        if (liveListener != null) {
            liveListener.onLiving();
        }
        liveState = LiveState.LIVING;
        Log2.info("SopCast", "Upload data begin");
        // Starts the socket watchdog at 3 s and the statistics sampler at 1 s.
        handler.postDelayed(uploadDataTask, 3000);
        statisticsData = renderView.getStatisticsData();
        handler.postDelayed(statisticsTask, 1000);
        liveStartTime = System.currentTimeMillis();

        if (backgroundMode) {
            handler.postDelayed(backgroundTask, 1000);
        }
    }

    /**
     * Every 3 s checks whether the channel has dropped; a null channel keeps polling, and a
     * dropped one starts a reconnect and ends the polling.
     */
    private Runnable uploadDataTask = new Runnable() {
        @Override
        public void run() {
            SocketChannel channel = socketChannel;
            if (channel != null && !channel.isConnected()) {
                onDisconnected();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeSocket();
                    }
                });
            } else {
                handler.postDelayed(uploadDataTask, 3000);
            }
        }
    };

    /**
     * Each failed attempt adds one and retries after 3 s, so with count 0 to 9 it retries and at
     * 10 stops with DISCONNECT; the network check applies only when the count is 1, e.g. the first
     * retry failed and the network is down, which stops with NETWORK_OFF.
     */
    final void reconnect() {
        if (liveState == LiveState.LIVING ||
                liveState == LiveState.RECONNECTING) {
            liveState = LiveState.RECONNECTING;
            if (!NetUtils.isNetworkAvailable(getContext()) && reconnectCount == 1) {
                stopLiving();
                reconnectCount = 0;
                if (liveListener != null) {
                    liveListener.onStop(StopCase.NETWORK_OFF);
                }
            } else {
                Log2.info("SopCast", "reconnect " + reconnectCount + " time");
                if (reconnectCount >= 10) {
                    stopLiving();
                    reconnectCount = 0;
                    if (liveListener != null) {
                        liveListener.onStop(StopCase.DISCONNECT);
                    }
                    new Thread(new ReconnectFailedTask(this)).start();
                } else {
                    reconnectCount++;
                    // The old socket is closed before the next attempt opens a new one.
                    closeSocket();
                    handler.postDelayed(reconnectTask, 3000);
                }
            }
        } else {
            closeSocket();
            Log2.info("SopCast", "do not reconnect, because have stop before");
        }
    }

    /**
     * Starts a new thread because connectAndHandshake blocks.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reconnectServer();
                }
            }).start();
        }
    };

    /**
     * On success the count resets and onReconnected is posted; on failure reconnect is posted,
     * which counts the attempt and schedules the next one.
     */
    final void reconnectServer() {
        Log2.info("SopCast", "hand shake begin!");
        socketChannel = NetUtils.connectAndHandshake(streamInfo, uploadServerInfo);
        // A stop during the handshake leaves RECONNECTING, so the fresh socket is thrown away.
        if (liveState != LiveState.RECONNECTING) {
            closeSocket();
        } else if (socketChannel != null) {
            reconnectCount = 0;
            Log2.info("SopCast", "hand shake success!");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onReconnected();
                }
            });
        } else {
            Log2.error("SopCast", "hand shake fail!");
            handler.post(new Runnable() {
                @Override
                public void run() {
                reconnect();
                }
            });
        }
    }

    /**
     * The state is checked again because stopLiving may run between the post and this call.
     */
    final void onReconnected() {
        if (liveState == LiveState.RECONNECTING) {
            Log2.info("SopCast", "Live again!");
            if (liveListener != null) {
                liveListener.onReconnected();
            }
            renderView.setSocket(socketChannel);
            renderView.restartUpload();
            liveState = LiveState.LIVING;
        } else {
            closeSocket();
        }
    }

    /**
     * Keeps the two latest snapshots one second apart and reschedules only while LIVING, so the
     * chain ends once the state leaves LIVING.
     */
    Runnable statisticsTask = new Runnable() {
        @Override
        public void run() {
            if (liveState == LiveState.LIVING) {
                lastStatisticsData = statisticsData;
                statisticsData = renderView.getStatisticsData();
                handler.postDelayed(statisticsTask, 1000);
            }
        }
    };

    Runnable backgroundTask = new BackgroundModeTask(this);

    /**
     * Returns at once if already PREPARED; otherwise it sets PREPARED first so connect threads
     * still running close their sockets, then cancels all five posted tasks.
     */
    public void stopLiving() {
        if (liveState == LiveState.PREPARED) {
            Log2.info("SopCast", "have stop before, so needn't stop this time.");
            return;
        }
        Log2.info("SopCast", "stop living");
        liveState = LiveState.PREPARED;
        handler.removeCallbacks(reconnectTask);
        handler.removeCallbacks(backgroundTask);
        handler.removeCallbacks(pauseTask);
        handler.removeCallbacks(statisticsTask);
        handler.removeCallbacks(uploadDataTask);
        retryTimes = 0;
        reconnectCount = 0;
        renderView.stopUpload();
        closeSocket();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Returns to INIT, so prepare must run again before startLiving; the wake lock is dropped and
     * the host overrides are cleared.
     */
    public void release() {
        Log2.info("SopCast", "release live view!");
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        lapiIp = null;
        lusIp = null;
        EventBus.getDefault().d(this);
        CameraHolder.instance().stopCamera();
        CameraHolder.instance().release();
        liveState = LiveState.INIT;
    }

    private Orientation orientation;

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        CameraHolder.instance().setOrientation(this.orientation);
    }

    private Runnable pauseTask = new Runnable() {
        @Override
        public void run() {
            stopLiving();
            if (liveListener != null) {
                liveListener.onStop(StopCase.BACKGROUND_KILL);
            }
        }
    };

    /**
     * If resumeLiving is not called within 180 s (three minutes), pauseTask stops the stream and
     * reports BACKGROUND_KILL.
     */
    public void pauseLiving() {
        if (liveState == LiveState.CONNECTING ||
                liveState == LiveState.RECONNECTING ||
                liveState == LiveState.LIVING) {
            Log2.info("SopCast", "Pause Live");
            renderView.pause();
            handler.postDelayed(pauseTask, 180 * 1000);
        }
    }

    public int getAudioSessionId() {
        return renderView != null ? renderView.getAudioSessionId() : -1;
    }

    /**
     * Cancelling pauseTask within the 180 s keeps the session alive.
     */
    public void resumeLiving() {
        if (liveState == LiveState.CONNECTING ||
                liveState == LiveState.RECONNECTING ||
                liveState == LiveState.LIVING) {
            Log2.info("SopCast", "Resume Live");
            renderView.resume();
            handler.removeCallbacks(pauseTask);
        }
    }

    /**
     * Called by renderView as its disconnect listener and by uploadDataTask; it records the time
     * and starts the reconnect cycle.
     */
    @Override
    public void onDisconnected() {
        if (liveListener != null) {
            liveListener.onReconnecting();
        }
        disconnected = true;
        lastDisconnectTime = new Date();
        reconnect();
    }

    /**
     * Passes the event's value to renderView.update.
     */
    public void onEventMainThread(SopCastEvents.UpdateEvent event) {
        renderView.update(event.value);
    }

    public void onEventMainThread(SopCastEvents.ResetCameraEvent event) {
        resetCamera();
    }

    // Keeps the configured aspect ratio when only one side is given exactly.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST) {
            // Width exact, height open: e.g. width 720 and ratio 0.5625 give a height of 720 /
            // 0.5625 = 1280.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / aspectRatio), MeasureSpec.EXACTLY);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
            // Height exact, width open: e.g. height 1280 gives a width of 1280 × 0.5625 = 720; in
            // every other mode combination the specs pass through unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * aspectRatio), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onStartError may fire synchronously from startLiving or later from a handler post; onStop
     * reports why streaming ended.
     */
    public interface LiveListener {
        void onStartLiving();
        void onLiving();
        void onStop(StopCase stopCase);
        void onStartError(StartError startError);
        void onReconnecting();
        void onReconnected();
    }
}
