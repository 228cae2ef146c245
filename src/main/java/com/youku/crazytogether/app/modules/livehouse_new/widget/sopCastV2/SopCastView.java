/*
 * Live-push view that hosts a camera surface and a hidden hint text, and runs one push session as
 * a state machine held in the state field. prepare() must come first; start2() then fetches the
 * server address over HTTP, a blocking handshake opens a socket, and startSopCasting hands that
 * socket to the surface. A disconnect reported by the surface goes to reconnect(), which retries
 * with a 3 second delay, while stop() returns to PREPARED and cancels every scheduled runnable.
 * EventBus events pause, resume, stop or control the camera. After each asynchronous step the
 * state is checked again, so a result that arrives after stop closes its socket instead of being
 * used.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.os.handler.SafeHandler;
import com.youku.crazytogether.app.components.utils.LogUtils;
import com.youku.crazytogether.app.events.AppEvents;
import com.youku.crazytogether.app.events.FlashInfoEvent;
import com.youku.crazytogether.app.events.PhoneEvent;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera.CameraHolder;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data.SopCastData;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data.StatisticsData;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.handshake.SopCastHandShake;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface.DisconnectListener;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface.NormalSurfaceView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface.RenderSurfaceView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface.SopCastSurface;
import com.youku.crazytogether.app.modules.login.events.LoginKickout;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpRequestCallback;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.FlashInfoMessage;
import com.youku.laifeng.libcuteroom.utils.RestAPI;
import com.youku.laifeng.libcuteroom.utils.UrlResolver;
import com.youku.laifeng.sword.utils.DeviceUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.net.Socket;

/**
 * Implements DisconnectListener so the surface can report a dropped push connection back here,
 * which starts the retry path.
 */
public class SopCastView extends RelativeLayout implements DisconnectListener {

    /**
     * Errors reported through notifyError; within this view only the background timeout raises
     * one, REQUEST_PREVIEW_FAIL.
     */
    public enum Error {
        REQUEST_PREVIEW_FAIL,
        REQUEST_SERVER_IP_PORT_FAIL,
        REQUEST_HAND_SHAKE_FAIL
    }

    /**
     * INIT before prepare and after release; PREPARED when idle or stopped; CONNECTING during the
     * first address request and handshake; RECONNECTING during retries; SOPCASTING while pushing.
     */
    public enum SopCastState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        SOPCASTING
    }

    /**
     * Reasons passed to onStop; this view raises the network-off, disconnect, push kick-out and
     * login kick-out cases.
     */
    public enum StopCase {
        SOPCAST_DISCONNECT,
        SOPCAST_NETWORK_OFF,
        SOPCAST_BACKGROUND_KILL,
        SOPCAST_KICK_OUT,
        LOGIN_KICK_OUT,
    }

    /**
     * Brings handshake results back through posted runnables and runs every delayed task; stop
     * removes all of the delayed ones.
     */
    SafeHandler handler = new SafeHandler();

    private Context context;
    SopCastSurface surfaceView;
    private PowerManager.WakeLock wakeLock;
    private SensorManager sensorManager;

    SopCastState state;
    /**
     * Counts retries since the last successful handshake; set back to 0 on success and whenever
     * retrying gives up.
     */
    private int reconnectTimes = 0;
    SopCastListener sopCastListener;
    TextView previewHint;

    /**
     * Default endpoints; setIsShowRoom(true) swaps all three for the show-room variants.
     */
    private String pushUrl = RestAPI.getInstance().sopCastPushUrl;
    String playUrl = RestAPI.getInstance().sopCastPlayUrl;
    private String statUrl = RestAPI.getInstance().sopCastStatUrl;
    private boolean isShowRoom;

    private Socket socket;
    int elapsedSeconds;
    /**
     * Set only when a flash message carries a foreign session key, so that stop skips the server
     * DELETE.
     */
    private boolean kickedOut;

    SopCastData.StreamInfo streamInfo;
    SopCastData.DNSStreamInfo dnsStreamInfo;
    /**
     * Compared with the session key of each FlashInfoEvent; a mismatch is handled as a kick-out.
     */
    String sessionKey;
    String flashData;

    StatisticsData connectionData;
    StatisticsData statisticsData;

    String requestUrl;

    public SopCastView(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public SopCastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    public SopCastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initView();
    }

    /**
     * The surface type is chosen once, at construction, from RenderSupport; the hint is added
     * after the container so it is drawn above the surface.
     */
    private void initView() {
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout surfaceContainer = new LinearLayout(context);
        addView(surfaceContainer, rootParams);

        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (RenderSupport.getInstance().isRenderSupported()) {
            surfaceView = new RenderSurfaceView(context);
            surfaceContainer.addView((View) surfaceView, surfaceParams);
        } else {
            surfaceView = new NormalSurfaceView(context);
            surfaceContainer.addView((View) surfaceView, surfaceParams);
        }

        previewHint = new TextView(context);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewHint.setVisibility(View.INVISIBLE);
        addView(previewHint, hintParams);
    }

    public boolean isSurfaceReady() {
        return surfaceView.isSurfaceReady();
    }

    public boolean isSurfaceValid() {
        return surfaceView.isSurfaceValid();
    }

    public boolean getRenderState() {
        return surfaceView.getRenderState();
    }

    public void prepare() {
        this.state = SopCastState.INIT;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The sensor manager is only fetched on supported devices; it stays null otherwise, and
        // every later use checks for null.
        if (DeviceUtils.isSensorSupported()) sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The wake lock keeps the screen bright while pushing; start2 acquires it and stop or
        // notifyError releases it.
        this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SopCast");
        // Registering here means release() must be called to unregister the view from EventBus.
        EventBus.getDefault().register(this);

        this.state = SopCastState.PREPARED;
    }

    @Override
    public void onDisconnect() {
        if (sopCastListener != null)
            sopCastListener.onDisconnect();
        reconnect();
    }

    /**
     * Call before start2. Passing false later does not restore the default endpoints.
     */
    public void setIsShowRoom(boolean isShowRoom) {
        this.isShowRoom = isShowRoom;
        if (isShowRoom) {
            pushUrl = RestAPI.getInstance().showSopCastPushUrl;
            playUrl = RestAPI.getInstance().showSopCastPlayUrl;
            statUrl = RestAPI.getInstance().showSopCastStatUrl;
        }
    }

    public void setSopCastListener(SopCastListener sopCastListener) {
        this.sopCastListener = sopCastListener;
    }

    public void setSopCastInfo(SopCastData.StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    /**
     * Starts only from PREPARED with stream info set; otherwise it just logs, and no listener
     * callback fires.
     */
    public void start2() {
        if (this.state != SopCastState.PREPARED) {
            Log.d("SopCast", "Can not start sopcast, because it has not initialized");
        } else if (streamInfo == null) {
            LogUtils.d("SopCast", "Can not start sopcast, because no stream info");
        } else {
            LogUtils.d("SopCast", "Start SopCast");
            // Wake locks are reference-counted by default, so the isHeld check keeps a second
            // start from needing two releases.
            if (!wakeLock.isHeld())
                wakeLock.acquire();
            kickedOut = false;
            state = SopCastState.CONNECTING;
            if (sopCastListener != null) sopCastListener.onStartConnect();
            // Asynchronous; the response goes to requestCallback.
            requestServerIpPort();
        }
    }

    /**
     * 请求服务器IP和端口
     */
    private void requestServerIpPort() {
        LogUtils.d("SopCast", "Request server ip and port begin");
        requestUrl = UrlResolver.getInstance().resolve(streamInfo.upUrl);
        LFHttpClient.getInstance().get(null, requestUrl, null, requestCallback);
    }

    /**
     * 开始方舟子握手
     */
    final void connectToServer() {
        LogUtils.d("SopCast", "hand shake begin!");
        socket = SopCastHandShake.handShake(dnsStreamInfo, streamInfo);
        // If stop ran while the blocking handshake was in progress, the state is no longer
        // CONNECTING, so the new socket is closed and dropped.
        if (this.state != SopCastState.CONNECTING) {
            this.closeSocket();
            return;
        }
        if (socket != null) {
            reconnectTimes = 0;
            LogUtils.d("SopCast", "hand shake success!");
            // Follow-up steps are posted, so they run on the handler's thread rather than the
            // thread that did the handshake.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startSopCasting();
                }
            });
        } else {
            LogUtils.d("SopCast", "hand shake fail!");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reconnect();
                }
            });
        }
    }

    /**
     * 开始向方舟推流
     */
    final void startSopCasting() {
        // Checked again because the posted runnable can run after stop.
        if (this.state != SopCastState.CONNECTING) {
            this.closeSocket();
            return;
        }
        // Integer.parseInt throws NumberFormatException if stream_id is not a decimal integer.
        surfaceView.setStreamId(Integer.parseInt(dnsStreamInfo.stream_id));
        surfaceView.setSocket(socket);
        surfaceView.setDisconnectListener(this);
        surfaceView.startSopCast();

        // The first heartbeat runs 3 seconds after pushing starts.
        handler.postDelayed(heartbeatRunnable, 3000);
        if (sopCastListener != null)
            sopCastListener.onSopCastStarted(streamInfo.roomId);
        // The listener hears onSopCastStarted before the state becomes SOPCASTING.
        state = SopCastState.SOPCASTING;

        // 开始计时
        startTime = System.currentTimeMillis();
        if (null != sensorManager) {
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 方舟断线后, 重连
     */
    final void reconnect() {
        // Trace: on the first disconnect the counter is 0, so the network check is skipped, the
        // counter becomes 1 and a new address request runs after 3 seconds. If the next call finds
        // the counter at 1 and no network, it stops with SOPCAST_NETWORK_OFF. Otherwise the
        // counter values 0 to 9 each schedule a retry, so the call that finds 10 stops with
        // SOPCAST_DISCONNECT.
        if (state == SopCastState.SOPCASTING || this.state == SopCastState.RECONNECTING) {
            state = SopCastState.RECONNECTING;
            if (!NetWorkUtil.isNetworkConnected(getContext()) && reconnectTimes == 1) {
                this.stop();
                reconnectTimes = 0;
                if (sopCastListener != null)
                    sopCastListener.onStop(StopCase.SOPCAST_NETWORK_OFF);
            } else {
                LogUtils.d("SopCast", "reconnect " + reconnectTimes + " time");
                if (reconnectTimes >= 10) {
                    this.stop();
                    reconnectTimes = 0;
                    if (sopCastListener != null)
                        sopCastListener.onStop(StopCase.SOPCAST_DISCONNECT);
                } else {
                    reconnectTimes++;
                    this.closeSocket();
                    handler.postDelayed(reconnectRunnable, 3000);
                }
            }
        } else {
            // Reached from PREPARED, INIT or CONNECTING. A failed first handshake lands here too,
            // so it is closed without any retry.
            this.closeSocket();
            LogUtils.d("SopCast", "do not reconnect, because have stop before");
        }
    }

    /**
     * 结束推流
     */
    public void stop() {
        // Repeat calls are ignored once the state is PREPARED.
        if (state == SopCastState.PREPARED) {
            LogUtils.d("SopCast", "have stop before, so needn't stop this time.");
            return;
        }
        LogUtils.d("SopCast", "stop sopcast");
        state = SopCastState.PREPARED;
        // All delayed tasks are removed so that none of them fires against a stopped session.
        handler.removeCallbacks(heartbeatRunnable);
        handler.removeCallbacks(statisticsRunnable);
        handler.removeCallbacks(reconnectRunnable);
        handler.removeCallbacks(uploadDataRunnable);
        handler.removeCallbacks(timeoutRunnable);
        elapsedSeconds = 0;
        previewHint.setVisibility(View.INVISIBLE);
        if (null != sensorManager) {
            sensorManager.unregisterListener(sensorListener);
        }
        // After a kick-out the server has already ended the session, so no DELETE is sent.
        if (!kickedOut) {
            sendStopRequest();
        }
        // The surface stops pushing before its socket is closed.
        surfaceView.stopSopCast();
        closeSocket();
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    /**
     * 方舟断线后, 重连
     */
    final void reconnectHandShake() {
        // Same as connectToServer, but for the RECONNECTING state; on success it resumes the
        // existing push rather than starting a new one.
        LogUtils.d("SopCast", "hand shake begin!");
        socket = SopCastHandShake.handShake(dnsStreamInfo, streamInfo);
        if (this.state != SopCastState.RECONNECTING) {
            this.closeSocket();
            return;
        }
        if (socket != null) {
            reconnectTimes = 0;
            LogUtils.d("SopCast", "hand shake success!");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    continueSopCast();
                }
            });
        } else {
            LogUtils.d("SopCast", "hand shake fail!");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reconnect();
                }
            });
        }
    }

    /**
     * 重连之后, 继续向方舟推流
     */
    final void continueSopCast() {
        // A stop that happened between the handshake and this posted runnable leaves the state
        // PREPARED, and the new socket is closed.
        if (this.state != SopCastState.RECONNECTING) {
            this.closeSocket();
            return;
        }
        LogUtils.d("SopCast", "SopCast again!");
        if (sopCastListener != null)
            sopCastListener.onReconnected();
        // The surface gets the new socket before it restarts, and the state returns to SOPCASTING
        // only after that.
        surfaceView.setSocket(socket);
        surfaceView.restartSopCast();
        this.state = SopCastState.SOPCASTING;
    }

    private void sendStopRequest() {
        // The stat URL is a format string filled with the room id; this request shares the same
        // callback as the address request.
        String statUrl = String.format(this.statUrl, streamInfo.roomId);
        LFHttpClient.getInstance().delete(null, statUrl, null, requestCallback);
    }

    private void closeSocket() {
        // The output stream is closed before the socket, and only a connected socket is closed;
        // exceptions are only printed.
        if (socket != null && socket.isConnected()) {
            try {
                OutputStream os = socket.getOutputStream();
                if (os != null) os.close();
                socket.close();
                socket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns to PREPARED and releases the wake lock, but does not stop the surface or cancel
     * tasks; the timeout calls stop before it.
     */
    final void notifyError(Error error) {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        this.state = SopCastState.PREPARED;
        if (sopCastListener != null)
            sopCastListener.onError(error);
    }

    /**
     * Clearing wakeLock makes later stop or notifyError skip the release. The INIT state blocks
     * start2 until prepare runs again.
     */
    public void release() {
        LogUtils.d("SopCast", "release sopcast view!");
        this.wakeLock = null;
        EventBus.getDefault().unregister(this);
        this.state = SopCastState.INIT;
    }

    /****************************** 根据不同情况，处理推流 ******************************/
    private void pauseStreaming() {
        // Only an active session is paused; a 180 second (3 minute) timeout stops it and reports
        // an error if no resume comes first.
        if (this.state == SopCastState.CONNECTING ||
                this.state == SopCastState.RECONNECTING ||
                this.state == SopCastState.SOPCASTING) {
            surfaceView.pause();
            handler.postDelayed(timeoutRunnable, 180 * 1000);
        }
    }

    private void resumeStreaming() {
        if (this.state == SopCastState.CONNECTING ||
                this.state == SopCastState.RECONNECTING ||
                this.state == SopCastState.SOPCASTING) {
            surfaceView.resume();
            // Resuming in time cancels the pending timeout.
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Backgrounding the app pauses the push and foregrounding resumes it, under the same 3 minute
     * timeout.
     */
    public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
        AppEvents.AppForeBackStateChange.EnumForeBackState state = event.getState();
        switch (state) {
            case Fore:
                LogUtils.d("SopCast", "App Foreground");
                resumeStreaming();
                break;
            case Back:
                LogUtils.d("SopCast", "App Background");
                pauseStreaming();
                break;
        }
    }

    public void onEventMainThread(PhoneEvent event) {
        LogUtils.d("SopCast", "Phone Event isCallingComing = " + event.isCallingComing);
        // An incoming call pauses the push and any other phone event resumes it.
        if (event.isCallingComing) {
            pauseStreaming();
        } else {
            resumeStreaming();
        }
    }

    /**
     * Switches the camera and posts the result and current camera info for other subscribers.
     */
    public void onEventMainThread(SwitchCameraEvent event) {
        boolean switchCamera = CameraHolder.getInstance().switchCamera();
        SwitchCameraResultEvent outEvent = new SwitchCameraResultEvent();
        outEvent.cameraInfo = CameraHolder.getInstance().getCameraInfo();
        outEvent.switched = switchCamera;
        EventBus.getDefault().post(outEvent);
    }

    public void onEventMainThread(ToggleFlashEvent event) {
        CameraHolder.getInstance().toggleFlash();
    }

    /**
     * Posts whether the filter is now enabled, as reported by the surface.
     */
    public void onEventMainThread(ToggleFilterEvent event) {
        boolean b = surfaceView.toggleFilter();
        ToggleFilterResultEvent outEvent = new ToggleFilterResultEvent();
        outEvent.enabled = b;
        EventBus.getDefault().post(outEvent);
    }

    public void onEventMainThread(FlashInfoEvent event) {
        LogUtils.d("SopCast", "<<<<<<<<<FlashInfoEvent--event args = " + event.args);
        String jsonStr = event.args;
        FlashInfoMessage m = new FlashInfoMessage(jsonStr);
        // Invalid messages are ignored; a valid one either belongs to this session or means
        // another session has taken over.
        if (m.isValid()) {
            if (TextUtils.equals(m.getSessionKey(), sessionKey)) {
                flashData = m.getFlashData();
                if (dnsStreamInfo != null && streamInfo != null) {
                    LogUtils.d("SopCast", "Upload data begin");
                    // The upload runs on its own thread because EventBus calls this handler on the
                    // main thread.
                    new Thread(new UploadFlashDataTask(SopCastView.this)).start();

                    // A statistics snapshot is taken now, and the upload runnable follows 1 second
                    // later.
                    statisticsData = surfaceView.getStatisticsData();
                    handler.postDelayed(uploadDataRunnable, 1000);
                }
            } else {    // 被踢出
                LogUtils.d("SopCast", "SopCast kick out");
                // kickedOut is set before stop so that stop skips the DELETE request.
                this.kickedOut = true;
                this.stop();
                reconnectTimes = 0;
                if (sopCastListener != null)
                    sopCastListener.onStop(StopCase.SOPCAST_KICK_OUT);
            }
        }
    }

    public void onEventMainThread(LoginKickout loginKickout) {
        LogUtils.d("SopCast", "<<<<<<<<<KickoutEvents>>>>>>>>>>>>");
        LogUtils.d("SopCast", "Login kick out");
        // kickedOut is left unchanged, so unless a flash kick-out already set it, stop still sends
        // the DELETE request.
        stop();
        reconnectTimes = 0;
        if (sopCastListener != null)
            sopCastListener.onStop(StopCase.LOGIN_KICK_OUT);
    }

    /**
     * Set when pushing begins.
     */
    long startTime;
    private SensorEventListener sensorListener = new SopCastSensorListener(this);
    int counter = 0;
    long lastTime = 0;

    Runnable statisticsRunnable = new StatisticsRunnable(this);

    private Runnable heartbeatRunnable = new HeartbeatRunnable(this);

    /**
     * 断线重连时, 重新请求服务器IP和端口
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            requestServerIpPort();
        }
    };

    /**
     * Shared by the address request and the stop DELETE.
     */
    LFHttpRequestCallback<String> requestCallback = new SopCastRequestCallback(this);

    Runnable uploadDataRunnable = new UploadDataRunnable(this);

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // stop runs first so that pushing, tasks and the socket are shut down before the error
            // reaches the listener.
            stop();
            notifyError(Error.REQUEST_PREVIEW_FAIL);
        }
    };

}
