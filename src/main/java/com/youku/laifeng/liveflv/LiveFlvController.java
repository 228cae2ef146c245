/*
 * Runs a live FLV push session on top of LiveController. startLive checks the devices and stream
 * credentials, then gets upload server info, either from a local receiver property or from an
 * asynchronous schedule POST. A worker thread connects and verifies a socket, and the handler
 * thread hands it to LfFlvSender. The LiveState field is rechecked at each asynchronous step, so a
 * stopLive that lands in between makes later steps drop their socket. When the sender reports a
 * closed socket, the controller retries every 3 seconds up to MAX_RECONNECT_TIMES, and handler
 * runnables post start and speed reports to a single-thread pool.
 */
package com.youku.laifeng.liveflv;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.livebase.controller.LiveController;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.OnLiveListener;
import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.listener.StopCase;
import com.youku.laifeng.liveflv.entity.UploadInfo;
import com.youku.laifeng.liveflv.entity.UploadResponse;
import com.youku.laifeng.liveflv.log.LiveFlvLog;
import com.youku.laifeng.liveflv.processor.LfFlvProcessor;
import com.youku.laifeng.liveflv.report.StreamErrorReporter;
import com.youku.laifeng.liveflv.report.StreamReporter;
import com.youku.laifeng.liveflv.sender.LfFlvSender;
import com.youku.laifeng.liveflv.sender.LfSenderListener;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.liveflv.utils.LfCommonUtils;
import com.youku.laifeng.liveflv.utils.LfConnectionUtils;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * live controller
 */
public class LiveFlvController extends LiveController implements LfSenderListener {
    /**
     * Caps consecutive failed reconnect attempts: reconnect ends the session with DISCONNECT once
     * mReconnectTimes reaches this value, and any successful handshake resets the counter to 0.
     */
    private static final int MAX_RECONNECT_TIMES = 10;
    /**
     * Schedule endpoint that getUploadUrlInfo posts its form to when no local receiver is
     * configured.
     */
    private static final String GET_UPLOAD_URL = "https://stream-api.example/Upload";

    /**
     * Bound to the thread that builds the controller; worker and OkHttp threads post results
     * through it, so state changes and listener calls happen on that thread, and all delayed
     * runnables are queued here.
     */
    private WeakHandler mHandler = new WeakHandler();

    private OnLiveListener mLiveListener;
    /**
     * Server address, TCP port, stream id and upload token. It survives stopLive, so a later
     * startLive skips the schedule request when it is already set; StreamId must end up as a
     * decimal int string because startSopCastThread parses it.
     */
    private UploadInfo mUploadInfo;
    private StreamInfo mStreamInfo;
    private LfFlvSender mLfSender;
    /**
     * Statistics snapshot from the previous speed tick; uploadSopCastSpeedRunnable subtracts it
     * from the current snapshot.
     */
    private LfFlvSender.StatisticsData mUploadData;

    /**
     * Single-thread pool for reports, created lazily and recreated whenever it is null or shut
     * down, so reports after releaseLive still run.
     */
    private ExecutorService mReportThreadPool;

    /**
     * Null until init sets PREPARED; PREPARED is the only state startLive accepts, and releaseLive
     * drops it to INIT.
     */
    private LiveState mState;
    /**
     * Cached application versionName sent as CallerVersion; an empty value means not yet resolved.
     */
    private String mVersionCode;
    private SocketChannel mStreamSocket;

    /**
     * Set on the first socket close of a session and sent with each speed report; startLive clears
     * it.
     */
    private boolean isReconnect;
    /**
     * Counts one-second speed ticks; a speed report goes out on every tenth.
     */
    private int mTenSec;
    /**
     * Failed reconnect attempts since the last successful handshake.
     */
    private int mReconnectTimes;
    /**
     * Time of the most recent socket close, sent with speed reports.
     */
    private Date mReconnectTime;

    /**
     * init gives PREPARED, startLive gives CONNECTING, a verified socket gives LIVING, a closed
     * socket gives RECONNECTING, and a new handshake gives LIVING again; stopLive and start
     * failures return to PREPARED.
     */
    private enum LiveState {
        INIT, PREPARED, CONNECTING, RECONNECTING, LIVING
    }

    /**
     * 获取上传流地址回调
     */
    private Callback mUploadCallBack = new Callback() {

        // Runs on an OkHttp thread. A failure that arrives after stopLive left CONNECTING is
        // ignored; otherwise the start failure is posted to the handler.
        @Override
        public void onFailure(Request request, IOException e) {
            if (mState != LiveState.CONNECTING) {
                LiveFlvLog.d("Fail to get upload url info, but not in connecting state.");
                return;
            } else {
                LiveFlvLog.d("Exception happened in getting upload url info.");
                mainProcessStartFailed(StartError.CONNECT_ERROR);
            }
        }

        // Acts only while CONNECTING, and closes the body when it does not read it. A "Success"
        // code stores Data and starts the socket connect. Any other code reports error 202 and
        // fails the start, and a non-2xx HTTP status also fails the start.
        @Override
        public void onResponse(Response response) throws IOException {
            if (mState != LiveState.CONNECTING) {
                LiveFlvLog.d("Upload url info back, but not in connecting state.");
                response.body().close();
            } else {
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    UploadResponse uploadResponse = FastJsonTools.deserialize(res, UploadResponse.class);
                    if ("Success".equals(uploadResponse.Code)) {
                        mUploadInfo = uploadResponse.Data;
                        // A 32-character stream id is read as hexadecimal and replaced by its
                        // decimal string, since the sender takes an int id.
                        if (mUploadInfo.StreamId.length() == 32) {
                            String streamId = mUploadInfo.StreamId;
                            mUploadInfo.StreamId = "" + Integer.parseInt(streamId, 16);
                        }
                        LiveFlvLog.d("success to get upload url info!");
                        // The connect and handshake block, so they run on their own thread rather
                        // than the OkHttp callback thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                connectStreamServer();
                            }
                        }).start();
                    } else {
                        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                            mReportThreadPool = Executors.newFixedThreadPool(1);
                        }
                        mReportThreadPool.execute(new Runnable() {

                            @Override
                            public void run() {
                                if (mStreamInfo != null) {
                                    StreamErrorReporter.reportError(mContext, mStreamInfo,
                                            "202", "\u83b7\u53d6\u6d41\u5a92\u4f53\u4fe1\u606f\u5931\u8d25");
                                }
                            }
                        });
                        LiveFlvLog.w("Fail to get upload url info!");
                        LiveFlvLog.w("Error code: " + uploadResponse.Code);
                        mainProcessStartFailed(StartError.CONNECT_ERROR);
                    }
                } else {
                    response.body().close();
                    LiveFlvLog.w("Exception happened in getting upload url info.");
                    mainProcessStartFailed(StartError.CONNECT_ERROR);
                }
            }
        }
    };

    @Override
    public void setLiveListener(OnLiveListener listener) {
        mLiveListener = listener;
    }

    @Override
    public void setStreamInfo(StreamInfo streamInfo) {
        mStreamInfo = streamInfo;
    }

    /**
     * Wires a new sender into a new processor, registers the processor with the base controller
     * and enables startLive by entering PREPARED.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        mLfSender = new LfFlvSender();
        LfFlvProcessor processor = new LfFlvProcessor(mLfSender);
        setProcessor(processor);
        mState = LiveState.PREPARED;
    }

    /**
     * Refuses to start unless PREPARED. check() codes 1 to 4 each map to one StartError; for
     * example, 2 reports AUDIO_ERROR. Only 0 goes on, and in all failure cases the state stays
     * PREPARED.
     */
    @Override
    public void startLive() {
        if (mState != LiveState.PREPARED) {
            LiveFlvLog.w("Can not start living, because it has not initialized");
            if (mLiveListener != null) {
                mLiveListener.onStartError(StartError.STATE_ERROR);
            }
            return;
        }

        int result = check();
        switch (result) {
            case 1:
                LiveFlvLog.w("Can not start living, because the camera have not open");
                if (mLiveListener != null) {
                    mLiveListener.onStartError(StartError.CAMERA_ERROR);
                }
                break;
            case 2:
                LiveFlvLog.w("Can not start living, because can not record the audio");
                if (mLiveListener != null) {
                    mLiveListener.onStartError(StartError.AUDIO_ERROR);
                }
                break;
            case 3:
                LiveFlvLog.w("Can not start living, because the audio aec setting doesn't support");
                if (mLiveListener != null) {
                    mLiveListener.onStartError(StartError.AUDIO_AEC_ERROR);
                }
                break;
            case 4:
                LiveFlvLog.w("Can not start living, because of sdk version error");
                if (mLiveListener != null) {
                    mLiveListener.onStartError(StartError.SDK_VERSION_ERROR);
                }
                break;
            default:
                break;
        }

        if (result == 0) {
            if (!checkStreamInfo()) {
                LiveFlvLog.w("Can not start living, because stream info error");
                if (mLiveListener != null) {
                    mLiveListener.onStartError(StartError.CONNECT_ERROR);
                }
                return;
            } else {
                LiveFlvLog.d("Start Living");
                // CONNECTING is set before any network work so the asynchronous steps can tell
                // whether stopLive ran meanwhile.
                mState = LiveState.CONNECTING;
                if (mLiveListener != null) {
                    mLiveListener.onConnecting();
                }
                isReconnect = false;
                // Upload info kept from an earlier session or given by setUploadInfo skips the
                // schedule request.
                if (mUploadInfo != null) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            connectStreamServer();
                        }
                    }).start();
                } else {
                    getUploadUrlInfo();
                }
            }
        }
    }

    /**
     * Needs an app id and a token plus either a stream id or an alias; for example, an alias with
     * no stream id passes.
     */
    private boolean checkStreamInfo() {
        return mStreamInfo != null
                && !TextUtils.isEmpty(mStreamInfo.getAppId())
                && !TextUtils.isEmpty(mStreamInfo.getToken())
                && (!TextUtils.isEmpty(mStreamInfo.getStreamId())
                || !TextUtils.isEmpty(mStreamInfo.getAlias()));
    }

    /**
     * Fills mUploadInfo either synchronously from the local receiver or asynchronously through
     * mUploadCallBack; both paths end in connectStreamServer on a worker thread.
     */
    private void getUploadUrlInfo() {
        // The stream servers are not here: a local receiver given by the setting "lf.push.receiver"
        // (a system property, host:port) stands for them. It is the upload server of the schedule
        // answer, and the stream goes to it under the room's id with the stream's token.
        String receiver = System.getProperty("lf.push.receiver");
        if (!TextUtils.isEmpty(receiver)) {
            UploadInfo local = new UploadInfo();
            // The host is everything before the last colon and the port everything after it, so
            // "recv:9000" gives host "recv" and port 9000.
            local.ServerIP = receiver.substring(0, receiver.lastIndexOf(':'));
            local.ServerTcpPort = Integer.parseInt(receiver.substring(receiver.lastIndexOf(':') + 1));
            local.StreamId = String.valueOf(mStreamInfo.getRoomId());
            local.UploadToken = mStreamInfo.getToken();
            mUploadInfo = local;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    connectStreamServer();
                }
            }).start();
            return;
        }
        // Timestamp is the UTC form from getUTCTime and CallerVersion is the app's versionName;
        // the stream is named by its alias.
        RequestBody formBody = new FormEncodingBuilder()
                .add("Action", "Schedule")
                .add("Version", "2.0")
                .add("Timestamp", getUTCTime())
                .add("CallerVersion", getVersionCode())
                .add("Caller", "AndroidApp")
                .add("AppId", mStreamInfo.getAppId())
                .add("Token", mStreamInfo.getToken())
                .add("StreamName", mStreamInfo.getAlias())
                .build();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(GET_UPLOAD_URL)
                .post(formBody)
                .build();

        // enqueue returns at once, and the result reaches mUploadCallBack on an OkHttp thread.
        mOkHttpClient.newCall(request).enqueue(mUploadCallBack);
    }

    /**
     * Returns the package versionName and caches it. If the lookup fails the result is empty, so
     * the cache stays empty and the next call tries again.
     */
    private String getVersionCode() {
        String versionInfo = "";
        if (TextUtils.isEmpty(mVersionCode)) {
            PackageManager pkgManager = mContext.getApplicationContext().getPackageManager();
            try {
                PackageInfo packInfo = pkgManager.getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
                versionInfo += packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mVersionCode = versionInfo;
        } else {
            versionInfo = mVersionCode;
        }
        return versionInfo;
    }

    /**
     * Callers run on worker or OkHttp threads; posting keeps the state reset and the listener call
     * on the handler thread.
     */
    private void mainProcessStartFailed(final StartError error) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                processStartFailed(error);
            }
        });
    }

    /**
     * Returning to PREPARED lets the caller try startLive again.
     */
    private void processStartFailed(StartError error) {
        mState = LiveState.PREPARED;
        if (mLiveListener != null) {
            mLiveListener.onStartError(error);
        }
    }

    /**
     * Runs on a worker thread in two blocking stages, connect and then verify, and rechecks
     * CONNECTING after each. A failed connect reports 203 and a failed verify reports 204, each
     * ending the start with CONNECT_ERROR; success posts startSopCastThread to the handler.
     */
    private void connectStreamServer() {
        LiveFlvLog.d("hand shake begin!");
        mStreamSocket = LfConnectionUtils.getConnectedSocket(mUploadInfo);
        // stopLive ran during the connect, so the fresh socket is closed instead of used.
        if (mState != LiveState.CONNECTING) {
            clearStreamSocket();
            return;
        }
        if (mStreamSocket == null) {
            if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                mReportThreadPool = Executors.newFixedThreadPool(1);
            }
            mReportThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    if (mStreamInfo != null) {
                        StreamErrorReporter.reportError(mContext, mStreamInfo,
                                "203", "\u8fde\u63a5socket\u5931\u8d25");
                    }
                }
            });
            LiveFlvLog.d("hand shake fail!");
            mainProcessStartFailed(StartError.CONNECT_ERROR);
            return;
        }
        // verifySocket returns the verified socket or null on a failed handshake.
        mStreamSocket = LfConnectionUtils.verifySocket(mStreamSocket, mStreamInfo, mUploadInfo);
        if (mState != LiveState.CONNECTING) {
            clearStreamSocket();
            return;
        }
        if (mStreamSocket != null) {
            mReconnectTimes = 0;
            LiveFlvLog.d("hand shake success!");
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    startSopCastThread();
                }
            });
        } else {
            LiveFlvLog.w("hand shake fail!");
            mainProcessStartFailed(StartError.CONNECT_ERROR);
            if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                mReportThreadPool = Executors.newFixedThreadPool(1);
            }
            mReportThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    if (mStreamInfo != null) {
                        StreamErrorReporter.reportError(mContext, mStreamInfo,
                                "204", "\u9a8c\u8bc1\u670d\u52a1\u5668\u5931\u8d25");
                    }
                }
            });
        }
    }

    /**
     * Closes only a connected socket; the field is nulled only after the close succeeds.
     */
    private void clearStreamSocket() {
        if (mStreamSocket != null && mStreamSocket.isConnected()) {
            try {
                mStreamSocket.close();
                mStreamSocket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the handler, rechecks CONNECTING because stopLive may have run while this was
     * queued, then gives the sender the socket and the numeric stream id. Registering as listener
     * routes socket closes back to onSocketClose. A start report follows 3 s later, and speed
     * sampling starts after 1 s from a baseline taken once pushing has started.
     */
    private void startSopCastThread() {
        if (mState != LiveState.CONNECTING) {
            clearStreamSocket();
            return;
        }
        if (mLiveListener != null) {
            mLiveListener.onLiving();
        }
        mState = LiveState.LIVING;
        mLfSender.setSocket(mStreamSocket);
        mLfSender.setStreamId(Integer.parseInt(mUploadInfo.StreamId));
        mLfSender.setSenderListener(this);

        LiveFlvLog.d("Upload data begin");
        mHandler.postDelayed(uploadSopCastStartRunnable, 3000);
        super.start(false);
        mUploadData = mLfSender.getStatisticsData();
        mHandler.postDelayed(uploadSopCastSpeedRunnable, 1000);
    }

    /**
     * Stops the base pipeline so nothing is sent on the dead socket, marks the session as
     * reconnected, and starts the retry loop.
     */
    private void onUiSocketClosed() {
        LiveFlvLog.d("Socket closed");
        super.stop();
        if (mLiveListener != null) {
            mLiveListener.onReconnecting();
        }
        isReconnect = true;
        mReconnectTime = new Date();
        reconnect();
    }

    /**
     * Continues only from LIVING or RECONNECTING, since any other state means stopLive already
     * ran. If the network is down after three failed attempts, it stops with NETWORK_OFF. When the
     * counter reaches 10 it stops with DISCONNECT and reports 205; otherwise it counts the attempt
     * and retries after 3 s. Each failure loops back here, so at most 10 attempts run.
     */
    private void reconnect() {
        if (mState == LiveState.LIVING || mState == LiveState.RECONNECTING) {
            mState = LiveState.RECONNECTING;
        } else {
            clearStreamSocket();
            LiveFlvLog.d("do not reconnect, because have stop before");
            return;
        }

        if (!LfCommonUtils.isNetworkConnected(mContext) && mReconnectTimes == 3) {
            LiveFlvLog.d("network off");
            stopLive();
            mReconnectTimes = 0;
            if (mLiveListener != null) {
                mLiveListener.onStop(StopCase.NETWORK_OFF);
            }
        } else {
            LiveFlvLog.d("reconnect " + mReconnectTimes + " time");
            if (mReconnectTimes >= MAX_RECONNECT_TIMES) {
                stopLive();
                mReconnectTimes = 0;
                if (mLiveListener != null) {
                    mLiveListener.onStop(StopCase.DISCONNECT);
                }
                if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                    mReportThreadPool = Executors.newFixedThreadPool(1);
                }
                mReportThreadPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        if (mStreamInfo != null) {
                            StreamErrorReporter.reportError(mContext, mStreamInfo,
                                    "205", "\u91cd\u65b0\u8fde\u63a5\u670d\u52a1\u5668\u8d85\u65f6");
                        }
                    }
                });
            } else {
                mReconnectTimes++;
                clearStreamSocket();
                mHandler.postDelayed(reconnectStreamServerRunable, 3000);
            }
        }
    }

    /**
     * Does nothing when already PREPARED. PREPARED is set first, so worker threads still in flight
     * discard their sockets. It then cancels queued runnables, resets counters and stops the base
     * pipeline; mUploadInfo is kept.
     */
    @Override
    public void stopLive() {
        if (mState == LiveState.PREPARED) {
            LiveFlvLog.d("have stop before, so needn't stop this time.");
        } else {
            LiveFlvLog.d("stop living");
            mState = LiveState.PREPARED;
            mHandler.removeCallbacks(reconnectStreamServerRunable);
            mHandler.removeCallbacks(backgroundStopSopCast);
            mHandler.removeCallbacks(uploadSopCastSpeedRunnable);
            mHandler.removeCallbacks(uploadSopCastStartRunnable);
            mHandler.removeCallbacks(null);
            mTenSec = 0;
            mReconnectTimes = 0;
            super.stop();
        }
    }

    /**
     * Acts only in an active state. Pausing schedules backgroundStopSopCast for 180000 ms (3
     * minutes), and resumeLive cancels it, so a longer pause ends the session.
     */
    @Override
    public void pauseLive() {
        if (mState != LiveState.CONNECTING && mState != LiveState.RECONNECTING
                && mState != LiveState.LIVING) {
            return;
        }
        LiveFlvLog.d("Pause Live");
        super.pause();
        mHandler.postDelayed(backgroundStopSopCast, 180000);
    }

    @Override
    public void resumeLive() {
        if (mState != LiveState.CONNECTING && mState != LiveState.RECONNECTING
                && mState != LiveState.LIVING) {
            return;
        }
        LiveFlvLog.d("Resume Live");
        super.resume();
        mHandler.removeCallbacks(backgroundStopSopCast);
    }

    /**
     * After the base switch, the preview is mirrored only when the new camera faces front; nothing
     * changes if no camera data is available.
     */
    @Override
    public void switchCamera() {
        super.switchCamera();
        CameraData cameraData = CameraHolder.instance().getCameraData();
        if (cameraData != null) {
            if (cameraData.cameraFacing == CameraData.FACING_FRONT) {
                mirror(true);
            } else {
                mirror(false);
            }
        }
    }

    /**
     * Runs on a worker thread, with connect and verify in one call, and acts only while
     * RECONNECTING. Success resets the counter and posts reLiving; failure posts reconnect, which
     * closes the retry loop.
     */
    private void reconnectStreamServer() {
        LiveFlvLog.d("hand shake begin!");
        mStreamSocket = LfConnectionUtils.getVerifiedSocket(mStreamInfo, mUploadInfo);
        if (mState != LiveState.RECONNECTING) {
            clearStreamSocket();
            return;
        }
        if (mStreamSocket != null) {
            mReconnectTimes = 0;
            LiveFlvLog.d("hand shake success!");
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    reLiving();
                }
            });
        } else {
            LiveFlvLog.w("hand shake fail!");
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    reconnect();
                }
            });
        }
    }

    /**
     * Restarts pushing on the new socket. The stream id set at first start is reused, and the
     * speed runnable kept running through RECONNECTING, so it is not posted again.
     */
    private void reLiving() {
        if (mState != LiveState.RECONNECTING) {
            clearStreamSocket();
        } else {
            LiveFlvLog.d("Live again!");
            if (mLiveListener != null) {
                mLiveListener.onReLiving();
            }
            mLfSender.setSocket(mStreamSocket);
            mLfSender.setSenderListener(this);
            super.start();
            mState = LiveState.LIVING;
        }
    }

    /**
     * Posted once, 3 s after going live, and skipped if the session has stopped by then.
     */
    private Runnable uploadSopCastStartRunnable = new Runnable() {

        @Override
        public void run() {
            if (mState == LiveState.LIVING || mState == LiveState.RECONNECTING) {
                if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                    mReportThreadPool = Executors.newFixedThreadPool(1);
                }
                mReportThreadPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        StreamReporter.FlvStartSopcast(mContext, mStreamInfo);
                    }
                });
            }
        }
    };

    /**
     * Runs 180 s after pauseLive unless resumeLive cancels it; it ends the session and reports
     * BACKGROUND_KILL.
     */
    private Runnable backgroundStopSopCast = new Runnable() {

        @Override
        public void run() {
            if (mState == LiveState.CONNECTING || mState == LiveState.RECONNECTING || mState == LiveState.LIVING) {
                LiveFlvLog.d("Background stop Live");
                stopLive();

                if (mLiveListener != null) {
                    mLiveListener.onStop(StopCase.BACKGROUND_KILL);
                }
            }
        }
    };

    /**
     * Queued on the handler for the 3 s delay, but spawns a thread because reconnectStreamServer
     * blocks on the network.
     */
    private Runnable reconnectStreamServerRunable = new Runnable() {

        @Override
        public void run() {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    reconnectStreamServer();
                }
            }).start();
        }
    };

    /**
     * Ticks every second while LIVING or RECONNECTING, and stops rescheduling once the state
     * changes or a snapshot is null. The baseline is replaced every tick, so on the tenth tick the
     * value is the last one-second difference; for example, 5600 minus 5000 gives 600.
     */
    private Runnable uploadSopCastSpeedRunnable = new Runnable() {

        @Override
        public void run() {
            if (mState == LiveState.LIVING || mState == LiveState.RECONNECTING) {
                LfFlvSender.StatisticsData statisticsData = mLfSender.getStatisticsData();
                if (statisticsData != null && mUploadData != null && mStreamInfo != null) {
                    mTenSec++;
                    if (mTenSec >= 10) {
                        mTenSec = 0;
                        final int kbps = statisticsData.upLoadFlowSize - mUploadData.upLoadFlowSize;
                        final int sendList = statisticsData.upLoadSendList;
                        LiveFlvLog.d("Upload kbps:" + kbps);
                        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                            mReportThreadPool = Executors.newFixedThreadPool(1);
                        }
                        mReportThreadPool.execute(new Runnable() {

                            @Override
                            public void run() {
                                StreamReporter.FlvSpeedSopcast(mContext, mStreamInfo, kbps, isReconnect, mReconnectTime, sendList);
                            }
                        });
                    }
                    mUploadData = statisticsData;
                    mHandler.postDelayed(uploadSopCastSpeedRunnable, 1000);
                }
            }
        }
    };

    /**
     * Called by the sender on its own thread; the handling is posted to the handler thread.
     */
    @Override
    public void onSocketClose() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                onUiSocketClosed();
            }
        });
    }

    /**
     * shutdown lets queued reports finish, and nulling the field makes the next report create a
     * new pool.
     */
    private void clearThreadPool() {
        if (mReportThreadPool != null) {
            if (!mReportThreadPool.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }
    }

    /**
     * Sets INIT, so startLive refuses until init runs again.
     */
    @Override
    public void releaseLive() {
        clearThreadPool();
        super.release();
        mState = LiveState.INIT;
    }

    /**
     * Shifts local time back by the zone and DST offsets, then formats it as ISO 8601 with a Z
     * suffix. For example, 20:30 local at UTC+8 without DST gives T12:30:00Z; the month gets +1
     * because Calendar months start at 0.
     */
    public static String getUTCTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));

        return String.format("%04d-%02d-%02dT%02d:%02d:%02dZ", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /**
     * 设置上传信息，32 位的十六进制流 ID 转为十进制
     */
    public void setUploadInfo(UploadInfo uploadInfo) {
        // Calling this before startLive skips the schedule request; the argument and its StreamId
        // must be non-null because the length check reads them.
        mUploadInfo = uploadInfo;
        if (mUploadInfo.StreamId.length() == 32) {
            String streamId = mUploadInfo.StreamId;
            mUploadInfo.StreamId = "" + Integer.parseInt(streamId, 16);
        }
    }

}
