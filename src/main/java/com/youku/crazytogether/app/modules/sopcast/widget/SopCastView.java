/*
 * A live-broadcast view that previews the camera on a surface, encodes preview frames and 44.1 kHz
 * 16-bit stereo microphone audio with an X264Encoder, and sends the result through a Streamer that
 * is given the encoder and a socket to an upload server. A start click prepares the encoder, asks
 * the begin-show URL for stream info, fetches the upload address from the URL in that answer,
 * handshakes on the socket and, after a count-down, starts live sending. A Streamer error, or a
 * failed or rejected reconnect, runs startStreaming, which stops, waits three seconds and
 * reconnects, up to 20 tries before the show is stopped. The start button's visibility doubles as
 * the state: visible means idle, hidden means a show is starting or running. Network answers and
 * background steps are posted as runnables on a DelayedTaskScheduler, and the owner hears of
 * state, size, camera and statistics changes through SopCastCallback.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.os.scheduler.DelayedTaskScheduler;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ClickUtils;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.sopcast.data.bean.CameraEntry;
import com.youku.crazytogether.app.modules.sopcast.data.bean.ServerInfo;
import com.youku.crazytogether.app.modules.sopcast.data.bean.StatsReport;
import com.youku.crazytogether.app.modules.sopcast.data.bean.StreamInfo;
import com.youku.crazytogether.app.modules.sopcast.util.Streamer;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.x264.X264Encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SopCastView extends RelativeLayout {
    private static final String TAG = SopCastView.class.getSimpleName();

    /**
     * Replaced by each successful prepareEncoder and released by releaseEncoder; null until the
     * first prepare succeeds.
     */
    X264Encoder encoder = null; //流的编码器
    SurfaceHolder surfaceHolder = null;
    Camera camera = null;
    /**
     * Keyed "back" and "front"; a width of 0 means selectPictureSize has not yet picked a size for
     * that facing.
     */
    HashMap<String, CameraEntry> cameraInfos = new HashMap<>();
    /**
     * Overwritten by initCameraInfos with the back camera it finds last, and by switchCamera.
     */
    int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private String cameraFacing = "back";
    boolean previewing = false;
    /**
     * Static, so every instance shares it; set in prepareEncoder and used as the read length of
     * each audio read.
     */
    private static int audioBufferSize;
    AudioRecord audioRecord = null;
    private byte[] audioBuffer;
    private boolean live = false;
    /**
     * These three flags are read on the audio thread and in the preview callback: sending releases
     * the audio thread's wait loop, stopped ends it, and paused holds back preview frames.
     */
    volatile boolean sending;
    volatile boolean stopped;
    volatile boolean paused;
    boolean muted = false;
    private boolean highPerformance = false; // encoding speed
    /**
     * Raises the bitrate from 400 to 600 and the width threshold in selectPictureSize from 351 to
     * 639.
     */
    boolean hdv = false; // video
    DelayedTaskScheduler handler = new DelayedTaskScheduler();
    StreamInfo streamInfo = new StreamInfo();
    int orientation = 90;
    /**
     * Defaults used until a camera opens; surfaceCreated and switchCamera then copy the size
     * selectPictureSize stored for the facing.
     */
    int videoWidth = 352;
    int videoHeight = 288;

    String roomId;
    /**
     * Counted up by reconnectServer and set back to 0 when startStreaming reaches maxRetryCount
     * and stops the show.
     */
    int retryCount = 0;
    final private int maxRetryCount = 20;
    Streamer streamer = new Streamer();
    private ServerInfo serverInfo = new ServerInfo();

    SopCastCallback callback;
    Timer statsTimer;
    StatsTask statsTask;
    /**
     * Sequence number of StatsTask reports; stopStreaming sets it back to 0.
     */
    int statsSeq = 0;

    ImageView backButton, startButton, flashlightButton, micButton;
    LinearLayout connectingLayout;
    ProgressBar progressBar;
    RoundCountDownView countDownView;
    private SopCastView.VIDEOMODE videoMode = SopCastView.VIDEOMODE.VIDEOMODE_4_3;

    /**
     * One callback serves the begin, upload-address and stop requests; it tells them apart by the
     * answer's URL.
     */
    LFHttpClient.ResponseCallback<String> responseCallback
            = new SopCastResponseCallback(this);
    /**
     * Opened by connectServer or reconnectServer and handed to the streamer; stopLive closes it.
     */
    private Socket socket;

    public void setHDV(boolean hdv) {
        this.hdv = hdv;
    }

    public void setMode(SopCastView.VIDEOMODE mode) { this.videoMode = mode; }

    public enum VIDEOMODE{
        VIDEOMODE_4_3,VIDEOMODE_16_9
    }

    public boolean isLive() {
        return live;
    }

    public void setOnSopCastCB(SopCastCallback cb) {
        this.callback = cb;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void confirmStop() {
        showStopDialog();
    }

    public void setControlH(int height){
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lf_rllt_sopcastcontroller);
        // Without the lookup succeeding the call does nothing, so it may be called before or after
        // inflation.
        if(layout!=null){
            // The width fills the parent and only the height is set.
            RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            layout.setLayoutParams(params);
        }
    }

    /**
     * Ends the show: tells the server the room's stream stops, stops local capture and sending,
     * and returns the controls to idle.
     */
    public void stopStreaming() {
        try {
            Map<String, String> param = new HashMap<>();
            param.put("rid", roomId);
            param.put("sid", streamInfo.csId);
            // Fire-and-forget; a failure of this stop request is ignored by
            // SopCastResponseCallback.onFailure, so it cannot post another stop.
            LFHttpClient.getInstance().postAsync(null, ApiUrls.getInstance().stopSopCastUrl, param, responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stats timer and count-down are cancelled only when no reconnect banner is showing.
        if (connectingLayout.getVisibility() != View.VISIBLE) {
            if (statsTask != null) statsTask.cancel();
            if (statsTimer != null) statsTimer.cancel();
            statsTimer = null;
            if(countDownView != null)
                countDownView.cancelCountDown();
        }
        stopLive();
        // Streamer and stats counters start from zero for the next show.
        streamer.sendCount = 0;
        statsSeq = 0;
        backButton.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        connectingLayout.setVisibility(GONE);
        // State 1 means stopped; CountDownShowCallback reports 0 when the show goes out.
        callback.onStateChanged(1);
    }

    /**
     * Retry step of the reconnect loop, reached from a streamer error or a failed reconnect; it
     * acts only while a show is active (start button hidden).
     */
    public void startStreaming() {
        if (startButton.getVisibility() != View.VISIBLE) {
            // After 20 counted reconnects the show is stopped and the counter cleared, so the next
            // show gets a fresh 20.
            if (retryCount >= maxRetryCount) {
                stopStreaming();
                retryCount = 0;
            } else {
                try {
                    Map<String, String> param = new HashMap<>();
                    param.put("rid",roomId);
                    param.put("sid",streamInfo.csId);
                    // The old stream session is told to stop before the local send is torn down
                    // and a new socket is tried.
                    LFHttpClient.getInstance().postAsync(null, ApiUrls.getInstance().stopSopCastUrl,param, responseCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // stopLive posts the microphone's release, so ReconnectSuccessRunnable must
                // prepare the encoder again.
                stopLive();
                backButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                if (startButton.getVisibility() != View.VISIBLE) {
                    connectingLayout.setVisibility(View.VISIBLE);
                }
                // The reconnect runs three seconds later on the scheduler; reconnectServer reuses
                // the serverInfo from the first connect.
                handler.postDelayed(new ReconnectRunnable(this), 3000L);
            }
        }
    }

    public void releaseEncoder() {
        if(encoder!=null){
            encoder.release();
            encoder = null;
        }
    }

    public SopCastView(Context context) {
        super(context);
        initView();
    }

    public SopCastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SopCastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come first because every later step looks up views; camera infos come before
     * initControls, which shows the switcher only when both facings were found.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lf_layout_sopcastview, this, true);
        initSurface();
        initCameraInfos();
        initStreamer();
        initControls();
    }

    /**
     * Opens the microphone and a new encoder; returns false, with no microphone kept, when the
     * test read fails or anything throws.
     */
    final boolean prepareEncoder() {
        boolean result = false;
        try {
            // CPU level 2 or more counts as high performance, which only matters together with hdv
            // below.
            if (LibAppApplication.getInstance().getCpuLevel() >= 2)
                highPerformance = true;
            else
                highPerformance = false;
            // Buffer size is the platform minimum for 44100 Hz stereo 16-bit capture; the same
            // size is read each time by AudioThread.
            audioBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioBuffer = new byte[audioBufferSize];
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, audioBufferSize);
            audioRecord.startRecording();
            // One test read checks that capture works; a negative count is an error code from
            // AudioRecord.
            int ret = audioRecord.read(audioBuffer, 0, audioBufferSize);

            if (ret >= 0) {
                int resolutionWidth = videoWidth;
                int resolutionHeight = videoHeight;
                int x = 4,y = 3;
                // Aspect passed to the encoder beside the pixel size; 4:3 unless 16:9 was asked
                // for and the size is exactly 640x480.
                switch(videoMode){
                    case VIDEOMODE_4_3:
                        x = 4; y = 3;
                        break;
                    case VIDEOMODE_16_9:
                        if(videoWidth == 640 && videoHeight == 480){
                            x = 16;y = 9;
                        }else{
                            x = 4; y = 3;
                        }
                        break;
                    default:
                        break;
                }

                // Any previous encoder is released so a reconnect's prepare does not keep two.
                releaseEncoder();
                encoder = new X264Encoder(false);
                encoder.setFps(15);
                encoder.setBitrate(hdv?600:400);
                // Zero-latency type 1 only when both the CPU is strong and hdv is on; otherwise 0.
                encoder.setZerolatencyType((highPerformance && hdv) ? 1 : 0);
                // For example hdv on, a 640x480 camera size and VIDEOMODE_16_9 give
                // setResolution(640, 480, 16, 9) with bitrate 600.
                encoder.setResolution(resolutionWidth, resolutionHeight,x,y);
                encoder.init();
                encoder.audioSet(audioRecord.getChannelCount(), 16, 44100);
                encoder.audioInit();
                stopped = false;
                sending = false;
                // paused stays true until startLive, so preview frames arriving after preparing
                // are not encoded yet.
                paused = true;
                streamer.setEncoder(encoder);
                result = true;
            } else {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            audioRecord = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Needs a prior successful prepareEncoder, since it calls the encoder directly.
     */
    final void startLive() {
        MobclickAgent.onEvent(getContext(), "");
        live = true;
        encoder.prepare();
        paused = false;
        stopped = false;
        // Setting sending lets a new AudioThread skip its one-second waits and read at once.
        sending = true;
        // Each start makes a fresh audio thread; the previous one ends once stopped is true.
        new AudioThread().start();
        streamer.start();
    }

    /**
     * Stops sending and capture; the microphone itself is given back later on the scheduler.
     */
    final void stopLive() {
        live = false;
        paused = true;
        // stopped ends AudioThread's outer loop after its current read.
        stopped = true;
        streamer.stop();
        // Posted, not done here, so the release takes the view's lock the audio thread reads
        // under.
        handler.post(new StopLiveRunnable(this));
        if (encoder != null) {
            encoder.stop();
            encoder.setmEncoderCallback(null);
        }
        try {
            if (camera!=null) {
                Camera.Parameters parameters = camera.getParameters();
                // Torch is switched off so the light does not stay on after a show.
                if (parameters!=null && !parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(parameters);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Closing the output stream and the socket also ends the streamer's writes on it.
        if (socket != null && socket.isConnected()) {
            try {
                OutputStream os = socket.getOutputStream();
                if (os != null) {
                    os.close();
                }
                socket.close();
                socket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void switchCamera(int id, String facing) {
        cameraId = id;
        cameraFacing = facing;
        if (camera == null)
            return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        previewing = false;
        camera.release();
        camera = null;
        camera = Camera.open(cameraId);
        // Picks and caches a size for the new facing before videoWidth and videoHeight are read
        // from the map.
        selectPictureSize(camera.getParameters().getSupportedPictureSizes(), facing);
        videoWidth = cameraInfos.get(facing).width;
        videoHeight = cameraInfos.get(facing).height;

        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        initCamera();
        if (callback != null) {
            // The owner learns the new size, which can differ between front and back cameras.
            callback.onSizeChanged(videoWidth, videoHeight);
        }
    }

    /**
     * Applies capture settings to the open camera and (re)starts its preview with the encoding
     * callback.
     */
    final void initCamera() {
        Log.i(TAG, "going into initCamera");
        if(previewing){
            camera.stopPreview();
        }
        if (null != camera) {
            Camera.Parameters parameters = camera.getParameters();
            // Each setting has its own try so one rejected value does not skip the ones after it.
            try {
                parameters.setPictureFormat(256);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parameters.setPreviewFormat(ImageFormat.NV21);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parameters.setPreviewFrameRate(15);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parameters.setPictureSize(cameraInfos.get(cameraFacing).width, cameraInfos.get(cameraFacing).height);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Preview size equals the size chosen for the current facing, which is also what
                // the encoder is given.
                parameters.setPreviewSize(cameraInfos.get(cameraFacing).width, cameraInfos.get(cameraFacing).height);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parameters.set("orientation", "landscape");
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                camera.setDisplayOrientation(90);
                camera.setParameters(parameters);
            }catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Continuous-picture focus is preferred; otherwise the first focus mode the camera
                // lists is used.
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                if (supportedFocusModes.size() > 0
                        && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(parameters);
                } else if (supportedFocusModes.size() > 0) {
                    parameters.setFocusMode(supportedFocusModes.get(0));
                    camera.setParameters(parameters);
                }
            } catch (Exception e) {
            }
            // The preview callback is attached before the preview starts so the first frames reach
            // CameraPreviewCallback.
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            previewing = true;
        }
    }

    private Camera.PreviewCallback previewCallback = new CameraPreviewCallback(this);

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initCameraInfos() {
        CameraInfo cameraInfo = new CameraInfo();
        int numberCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                cameraInfos.put("back", new CameraEntry(i, 0, 0));
                cameraId = i;
            } else if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                cameraInfos.put("front", new CameraEntry(i, 0, 0));
            }
        }
    }

    /**
     * sendCount at the previous stats report, for the per-report delta.
     */
    private int lastCount = 0;
    private void initStreamer() {
        streamer.setListener(new StreamerStateListener(this));
    }

    private void initControls() {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int nScreenWidth = dm.widthPixels;
        // Controller height is three quarters of the screen width, for example 1080 px wide gives
        // 1080 * 216 / 288 = 810 px.
        int controllerH = nScreenWidth * 216 / 288;
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lf_rllt_sopcastcontroller);
        RelativeLayout.LayoutParams params = new LayoutParams(nScreenWidth,controllerH);
        layout.setLayoutParams(params);

        countDownView = (RoundCountDownView) findViewById(R.id.countdownview);
        progressBar = (ProgressBar) findViewById(R.id.lf_pgb_restapi);
        backButton = (ImageView) findViewById(R.id.lf_imgv_back);
        startButton = (ImageView) findViewById(R.id.lf_imgv_startsopcast);
        flashlightButton = (ImageView) findViewById(R.id.lf_imgv_flashlight);
        micButton = (ImageView) findViewById(R.id.lf_imgv_mic);
        connectingLayout = (LinearLayout) findViewById(R.id.lf_tv_autoconnecting);

        backButton.setOnClickListener(new BackClickListener(this));
        ClickUtils.bindClick(startButton, new StartClickListener(this));
        flashlightButton.setOnClickListener(new FlashlightClickListener(this));
        flashlightButton.setVisibility(View.VISIBLE);
        ImageView cameraSwitcher = (ImageView) findViewById(R.id.lf_imgv_camrachange);
        // The switcher is shown only when both a back and a front camera were found.
        if (cameraInfos.size() > 1) {
            cameraSwitcher.setVisibility(View.VISIBLE);
        }
        cameraSwitcher.setOnClickListener(new CameraSwitchClickListener(this,cameraSwitcher));
        countDownView.setOnShowCallBack(new CountDownShowCallback(this));
        micButton.setOnClickListener(new MicClickListener(this));
    }



    /**
     * Chooses a capture size once per facing and stores it in cameraInfos; later opens reuse the
     * stored size.
     */
    private void selectPictureSize(List<Camera.Size> sizes, String facing) {
        // Sorted narrowest first, so the last entry is the widest size.
        Collections.sort(sizes, new CameraSizeComparator(this));
        // A stored width other than 0 means a size was already chosen, so nothing changes.
        if (cameraInfos.get(facing).width == 0) {
            int realwidth = sizes.get(sizes.size() - 1).width;
            int realHeight = sizes.get(sizes.size() - 1).height;
            int optwidth = 0;
            // Threshold is 639 with hdv and 351 without; if the widest size reaches it, the widest
            // is kept, for example 1280x720 from 320, 640 and 1280 wide sizes.
            if (hdv == true)
                optwidth = 639;
            else
                optwidth = 351;
            if (realwidth < optwidth)
            {
                for (int i = sizes.size() - 2; i >= 0 ; i--) {
                    realwidth = sizes.get(i).width;
                    realHeight = sizes.get(i).height;
                    if (sizes.get(i).width > optwidth)
                        break;
                }
            }
            cameraInfos.get(facing).width = realwidth;
            cameraInfos.get(facing).height = realHeight;
            Log.d(TAG, facing + " size:" + cameraInfos.get(facing).width + "*" + cameraInfos.get(facing).height);
        }
    }

    private void initSurface() {
        SurfaceView cameraSV = (SurfaceView) findViewById(R.id.lf_surfacev_camra);
        surfaceHolder = cameraSV.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        // Push-buffer type is what the camera preview needs on old platform versions; newer ones
        // set it themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private android.view.SurfaceHolder.Callback surfaceCallback = new CameraSurfaceCallback(this);


    /**
     * Reads microphone audio and feeds the encoder until stopped is set, idling in one-second
     * sleeps while sending is off.
     */
    private class AudioThread extends Thread {
        @Override
        public void run() {
            while (!stopped) {
                while (!sending) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (encoder != null) {
                    int cnt = 0;
                    // Reading under the view's lock keeps StopLiveRunnable from releasing the
                    // recorder mid-read.
                    synchronized (SopCastView.this) {
                        if (audioRecord != null) {
                            cnt = audioRecord.read(audioBuffer, 0, audioBufferSize);
                        }
                    }
                    // Muting keeps the stream flowing: the read still happens but the buffer is
                    // zeroed, so silence of the same length is encoded.
                    if (muted) {
                        Arrays.fill(audioBuffer, (byte)0);
                    }
                    // A count of 0 or an error code from AudioRecord is skipped.
                    if (cnt > 0) {
                        encoder.audioCompress(audioBuffer, cnt);
                    }
                }
            }
        }
    }



    /**
     * On SUCCESS the upload URL is requested with the same responseCallback. Any other code, or a
     * malformed body, posts an error to the scheduler.
     */
    final void parseStreamInfo(String json) {
        try {
            JSONObject jsonData = new JSONObject(json);
            JSONObject response = (JSONObject) jsonData.get("response");
            if (response == null)
                return;

            String code = response.getString("code");
            if (code.equals("SUCCESS")) {
                JSONObject data = (JSONObject) response.get("data");
                streamInfo.uid = data.optString("uid");
                streamInfo.upT = data.optString("upT");
                streamInfo.upUrl = data.optString("upUrl");
                streamInfo.csPar = data.optString("csPar");
                streamInfo.csId = data.optString("csId");
                streamInfo.st = data.optString("st");
                // The upload URL answer comes back to the same callback, which matches it against
                // streamInfo.upUrl and calls parseServerInfo.
                LFHttpClient.getInstance().getAsync(null, streamInfo.upUrl, null, responseCallback);
            } else {

                handler.post(new StreamInfoErrorRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new StreamInfoErrorRunnable(this));
        }
    }



    final void parseServerInfo(String json) {
        try {
            JSONObject jsonData = new JSONObject(json);
            String result = jsonData.getString("result");
            // Only a result of "0" fills serverInfo and goes on to connectServer.
            if (result.equals("0")) {
                JSONObject params = jsonData.getJSONObject("params");
                serverInfo.uploaderIp = params.optString("uploader_ip");
                serverInfo.token = params.optString("token");
                serverInfo.uploaderPort = params.optInt("uploader_port");
                serverInfo.streamId = params.optString("stream_id");
                Log.d(TAG, "dnsstreamInfo.stream_id:" + serverInfo.streamId);
                connectServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the socket, sends the encoder's handshake and checks the server's 14-byte reply;
     * acceptance starts the count-down, rejection or an exception stops the show.
     */
    private void connectServer() {
        try {
            socket = new Socket(serverInfo.uploaderIp, serverInfo.uploaderPort);
            // The streamer gets the socket before the handshake, so it writes on the same
            // connection.
            streamer.setSocket(socket);
            if (socket.isConnected()) {
                OutputStream os = socket.getOutputStream();
                // Integer.valueOf throws NumberFormatException for a non-numeric stream id or uid,
                // which lands in the catch below.
                byte[] data = encoder.handshake(Integer.valueOf(serverInfo.streamId), Integer.valueOf(streamInfo.uid), serverInfo.token);
                os.write(data);
                os.flush();

                // read the 14-byte handshake reply
                byte[] buffer = new byte[128];
                int pos = 0;
                InputStream is = socket.getInputStream();
                // Reads until at least 14 reply bytes have arrived, since a single read may return
                // fewer.
                while (pos < 14) {
                    pos += is.read(buffer, pos, 14);
                }
                byte[] header = new byte[pos];
                System.arraycopy(buffer, 0, header, 0, 14);
                // the reply's key: accepted, the show goes out; else it stops
                if (encoder.checkKey(header, 14, Integer.valueOf(serverInfo.streamId)) == 1) {
                    handler.post(new ConnectSuccessRunnable(this));
                } else {
                    MobclickAgent.onEvent(getContext(), "");
                    // Rejected handshake: the user is told the connection ended abnormally and the
                    // show stops.
                    ViewUtils.showToast("直播服务连接异常终止，请稍后重试");
                    stopStreaming();
                }
            }
        } catch (Exception e) {
            MobclickAgent.onEvent(getContext(), "");
            // Connect or handshake failure goes through ConnectErrorRunnable, which stops the
            // show.
            handler.post(new ConnectErrorRunnable(this));
            e.printStackTrace();
        }
    }

    /**
     * Same handshake as connectServer, but a rejection or failure leads back to startStreaming for
     * another try.
     */
    final void reconnectServer() {
        // Counted before the attempt, so startStreaming sees every try against maxRetryCount.
        retryCount++;
        try {
            socket = new Socket(serverInfo.uploaderIp, serverInfo.uploaderPort);
            streamer.setSocket(socket);
            if (socket.isConnected()) {
                OutputStream os = socket.getOutputStream();
                byte[] data = encoder.handshake(Integer.valueOf(serverInfo.streamId), Integer.valueOf(streamInfo.uid), serverInfo.token);
                os.write(data);
                os.flush();

                // read the 14-byte handshake reply
                byte[] buffer = new byte[128];
                int pos = 0;
                InputStream is = socket.getInputStream();
                while (pos < 14) {
                    pos += is.read(buffer, pos, 14);
                }
                byte[] header = new byte[pos];
                System.arraycopy(buffer, 0, header, 0, 14);
                // the reply's key: accepted, the show goes on; else the next reconnect
                if (encoder.checkKey(header, 14, Integer.valueOf(serverInfo.streamId)) == 1) {
                    // On acceptance, ReconnectSuccessRunnable prepares the microphone and encoder
                    // again and resumes sending.
                    handler.post(new ReconnectSuccessRunnable(this));
                } else {
                    MobclickAgent.onEvent(getContext(), "");
                    startStreaming();
                }
            }
        } catch (Exception e) {
            MobclickAgent.onEvent(getContext(), "");
            // Posted so startStreaming runs on the scheduler, which then waits three seconds
            // before the next try.
            handler.post(new ReconnectErrorRunnable(this));
            e.printStackTrace();
        }
    }

    /**
     * Asks before stopping; only the confirm button calls stopStreaming, and cancel or a touch
     * outside leaves the show running.
     */
    private void showStopDialog() {
        final AlertDialog mDialog = new AlertDialog.Builder(getContext()).create();
        mDialog.show();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Dialog width is the screen width less 72 dp, for example 1080 px less 216 px when 72 dp
        // comes to 216 px.
        params.width = screenWidth - DensityUtils.dip2px(72.0F);
        mDialog.getWindow().setAttributes(params);
        mDialog.setContentView(R.layout.channel_managment_dialog_layout);
        TextView title = (TextView) mDialog.findViewById(R.id.dialog_title);
        TextView message = (TextView) mDialog.findViewById(R.id.dialog_message);
        title.setText("结束直播");
        message.setText("你确认要停止直播么？");
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Button okBtn = (Button) mDialog.findViewById(R.id.btn_confirm);
        Button cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(new StopConfirmClickListener(this,mDialog));
        cancel.setOnClickListener(new StopCancelClickListener(this,mDialog));
    }


    /**
     * Timer task that builds one statistics report per run and hands it to the owner through the
     * scheduler.
     */
    class StatsTask extends TimerTask {
        @Override
        public void run() {
            statsSeq++;
            StatsReport r = new StatsReport();
            r.seq = statsSeq;
            // Delta since the last report, for example sendCount 450 after a previous 300 gives
            // 150.
            r.countDelta = streamer.sendCount - lastCount;
            r.serverAddress = serverInfo.uploaderIp + ":" + serverInfo.uploaderPort;
            r.streamId = serverInfo.streamId;
            r.periodCount = streamer.periodCount;
            r.queueSize = streamer.getQueueSize();
            r.droppedCount = streamer.getDroppedCount();
            r.totalCount = streamer.sendCount;
            r.width = videoWidth;
            r.height = videoHeight;
            r.highPerformance = highPerformance;
            // Posted so the owner's onStatsReport runs on the scheduler rather than the timer
            // thread.
            handler.post(new FooterRetryListener(this, r));
            // Counters are rolled over after the report is built, so the next report covers only
            // the next period.
            lastCount = streamer.sendCount;
            streamer.periodCount = 0;
            streamer.resetPeriod();
        }
    }

    public interface SopCastCallback {
        /**
         * 0 when the show goes out, 1 when it stops.
         */
        void onStateChanged(int state);
        void onSizeChanged(int width, int height);
        void onStatsReport(StatsReport s);
        void onCameraSwitched(int cameraIndex);
    }

    // The view's listeners and posted steps (in no file; written from their uses above).

    /** The answers of the show's start (the stream), of its upload address (the server) and of its stop. */
    static class SopCastResponseCallback extends LFHttpClient.ResponseCallback<String> {
        private final SopCastView view;

        SopCastResponseCallback(SopCastView view) {
            this.view = view;
        }

        @Override
        public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
            // The begin-show answer is told apart by its URL; the upload-address answer by
            // matching the URL parseStreamInfo stored.
            if (ApiUrls.getInstance().beginShowUrl.equals(response.url)) {
                view.parseStreamInfo(response.responseBody);
            } else if (response.url != null && response.url.equals(view.streamInfo.upUrl)) {
                view.parseServerInfo(response.responseBody);
            }
        }

        @Override
        public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
            // A failed stop request is ignored; otherwise stopStreaming would send another stop
            // request whose failure would stop again.
            if (!ApiUrls.getInstance().stopSopCastUrl.equals(response.url)) {
                view.handler.post(new StreamInfoErrorRunnable(view));
            }
        }
    }

    /** The show could not start: the view is back at its start button. */
    static class StreamInfoErrorRunnable implements Runnable {
        private final SopCastView view;

        StreamInfoErrorRunnable(SopCastView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Any start failure ends in stopStreaming, which also sends the stop request and
            // resets the controls.
            view.stopStreaming();
        }
    }

    /** The upload server took the stream: the count-down, then the show goes out. */
    static class ConnectSuccessRunnable implements Runnable {
        private final SopCastView view;

        ConnectSuccessRunnable(SopCastView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // The count-down's end calls CountDownShowCallback.onShow, which starts sending.
            view.countDownView.startCountDown();
        }
    }

    /** The upload server could not be reached: the show stops. */
    static class ConnectErrorRunnable extends StreamInfoErrorRunnable {
        ConnectErrorRunnable(SopCastView view) {
            super(view);
        }
    }

    /** A reconnect failed: the next one is tried (startStreaming counts them). */
    static class ReconnectErrorRunnable implements Runnable {
        private final SopCastView view;

        ReconnectErrorRunnable(SopCastView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Goes back through startStreaming so the retry limit and the three-second delay
            // apply.
            view.startStreaming();
        }
    }

    /**
     * The upload server took the stream again: the microphone and the encoder, given back by the
     * reconnect's stop, are taken again and the show goes on while it is still active; without a
     * microphone it stops.
     */
    static class ReconnectSuccessRunnable implements Runnable {
        private final SopCastView view;

        ReconnectSuccessRunnable(SopCastView view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (view.startButton.getVisibility() != View.VISIBLE) {
                // prepareEncoder runs again because the reconnect's stopLive released the
                // microphone and stopped the encoder.
                if (view.prepareEncoder()) {
                    view.progressBar.setVisibility(View.INVISIBLE);
                    view.connectingLayout.setVisibility(View.GONE);
                    view.startLive();
                } else {
                    view.stopStreaming();
                }
            }
        }
    }

    /**
     * Runs the socket reconnect once the delay posted by startStreaming has passed.
     */
    static class ReconnectRunnable implements Runnable {
        private final SopCastView view;

        ReconnectRunnable(SopCastView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.reconnectServer();
        }
    }

    /** After a stop: the microphone is given back. */
    static class StopLiveRunnable implements Runnable {
        private final SopCastView view;

        StopLiveRunnable(SopCastView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Same lock as AudioThread's read, so the recorder is never released during a read.
            synchronized (view) {
                // A newer prepareEncoder sets stopped back to false, so a late run does not
                // release the recorder that prepare just created.
                if (view.audioRecord != null && view.stopped) {
                    view.audioRecord.stop();
                    view.audioRecord.release();
                    view.audioRecord = null;
                }
            }
        }
    }

    /** Start: with the microphone and the encoder ready, the show's stream is asked for the room. */
    static class StartClickListener implements View.OnClickListener {
        private final SopCastView view;

        StartClickListener(SopCastView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // A microphone or encoder failure leaves the start button showing and sends nothing.
            if (!view.prepareEncoder()) {
                return;
            }
            view.startButton.setVisibility(View.INVISIBLE);
            view.backButton.setVisibility(View.VISIBLE);
            view.progressBar.setVisibility(View.VISIBLE);
            Map<String, String> param = new HashMap<>();
            param.put("rid", view.roomId);
            // Only the room id is sent; the stream id for later stop requests comes from this
            // answer's csId.
            LFHttpClient.getInstance().postAsync(null, ApiUrls.getInstance().beginShowUrl, param, view.responseCallback);
        }
    }

    /** Back during a show asks whether to stop it. */
    static class BackClickListener implements View.OnClickListener {
        private final SopCastView view;

        BackClickListener(SopCastView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            view.confirmStop();
        }
    }

    /**
     * Dismisses the dialog first, then ends the show.
     */
    static class StopConfirmClickListener implements View.OnClickListener {
        private final SopCastView view;
        private final AlertDialog dialog;

        StopConfirmClickListener(SopCastView view, AlertDialog dialog) {
            this.view = view;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            view.stopStreaming();
        }
    }

    static class StopCancelClickListener implements View.OnClickListener {
        private final AlertDialog dialog;

        StopCancelClickListener(SopCastView view, AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /** The torch of the open camera, on and off. */
    static class FlashlightClickListener implements View.OnClickListener {
        private final SopCastView view;

        FlashlightClickListener(SopCastView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            if (view.camera == null) {
                return;
            }
            try {
                Camera.Parameters parameters = view.camera.getParameters();
                // Any mode other than torch counts as off, so the first click turns the torch on.
                boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
                view.camera.setParameters(parameters);
                view.flashlightButton.setSelected(!on);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The microphone, muted and back (the show goes on with silence). */
    static class MicClickListener implements View.OnClickListener {
        private final SopCastView view;

        MicClickListener(SopCastView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // AudioThread reads this flag on each buffer, so muting takes effect within one read.
            view.muted = !view.muted;
            view.micButton.setSelected(view.muted);
        }
    }

    /** The other camera, front or back. */
    static class CameraSwitchClickListener implements View.OnClickListener {
        private final SopCastView view;
        private final ImageView switcher;

        CameraSwitchClickListener(SopCastView view, ImageView switcher) {
            this.view = view;
            this.switcher = switcher;
        }

        @Override
        public void onClick(View v) {
            // Toggles between the two facings; the click does nothing when the other facing was
            // not found.
            String facing = "back".equals(view.cameraFacing) ? "front" : "back";
            CameraEntry entry = view.cameraInfos.get(facing);
            if (entry == null) {
                return;
            }
            // switchCamera reopens the camera and preview; the selected state marks the front
            // camera.
            view.switchCamera(entry.id, facing);
            switcher.setSelected("front".equals(facing));
            if (view.callback != null) {
                view.callback.onCameraSwitched(entry.id);
            }
        }
    }

    /** The count-down before the show ended: the show goes out. */
    static class CountDownShowCallback implements RoundCountDownView.ShowCallback {
        private final SopCastView view;

        CountDownShowCallback(SopCastView view) {
            this.view = view;
        }

        @Override
        public void onShow() {
            // Sending starts only here, after the count-down, even though the socket was accepted
            // earlier.
            view.progressBar.setVisibility(View.INVISIBLE);
            view.startLive();
            if (view.callback != null) {
                view.callback.onStateChanged(0);
            }
        }
    }

    /** A period's statistics to the view's owner. */
    class FooterRetryListener implements Runnable {
        private final StatsReport report;

        FooterRetryListener(StatsTask task, StatsReport report) {
            this.report = report;
        }

        @Override
        public void run() {
            // Runs on the scheduler; a report made while no callback is set is dropped.
            if (callback != null) {
                callback.onStatsReport(report);
            }
        }
    }

    /** A failed send: the show reconnects. */
    static class StreamerStateListener implements Streamer.Listener {
        private final SopCastView view;

        StreamerStateListener(SopCastView view) {
            this.view = view;
        }

        @Override
        public void onError() {
            // A send failure goes straight into the retry path of startStreaming.
            view.handler.post(new ReconnectErrorRunnable(view));
        }
    }

    /** Capture sizes, the narrowest first. */
    static class CameraSizeComparator implements java.util.Comparator<Camera.Size> {
        CameraSizeComparator(SopCastView view) {
        }

        @Override
        public int compare(Camera.Size a, Camera.Size b) {
            // Width first, then height, both ascending: 640x360 sorts before 640x480, which sorts
            // before 1280x720.
            return a.width != b.width ? a.width - b.width : a.height - b.height;
        }
    }

    /** The preview's frames go to the encoder while the show is sent. */
    static class CameraPreviewCallback implements Camera.PreviewCallback {
        private final SopCastView view;

        CameraPreviewCallback(SopCastView view) {
            this.view = view;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Frames are encoded only between startLive and stopLive; before that paused is true
            // and afterwards it is set true again.
            if (view.sending && !view.paused && view.encoder != null && data != null) {
                view.encoder.videoCompress(data, data.length);
            }
        }
    }

    /** The surface's life: the camera opens on it and is given back with it. */
    static class CameraSurfaceCallback implements SurfaceHolder.Callback {
        private final SopCastView view;

        CameraSurfaceCallback(SopCastView view) {
            this.view = view;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Skips opening when a camera is already held or the current facing was not found on
            // the device.
            if (view.camera != null || !view.cameraInfos.containsKey(view.cameraFacing)) {
                return;
            }
            try {
                view.camera = Camera.open(view.cameraId);
                view.selectPictureSize(view.camera.getParameters().getSupportedPictureSizes(), view.cameraFacing);
                view.videoWidth = view.cameraInfos.get(view.cameraFacing).width;
                view.videoHeight = view.cameraInfos.get(view.cameraFacing).height;
                view.camera.setPreviewDisplay(holder);
                view.initCamera();
                if (view.callback != null) {
                    view.callback.onSizeChanged(view.videoWidth, view.videoHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The camera is released with the surface so the next surfaceCreated can open it
            // again.
            if (view.camera != null) {
                view.camera.setPreviewCallback(null);
                view.camera.stopPreview();
                view.previewing = false;
                view.camera.release();
                view.camera = null;
            }
        }
    }
}
