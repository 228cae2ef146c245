/*
 * A RelativeLayout that previews a camera on a SurfaceView, encodes its frames and microphone
 * audio with an X264Encoder, and streams them over a TCP socket driven by SocketManager. A login
 * response fills loginInfo and triggers a GET to the upload URL. A DNS-style response fills
 * dnsInfo and calls connectServer, which sends the encoder handshake, reads a 14-byte key and
 * posts ConnectSuccessTask or stops. initEncoder must succeed before connecting, because the
 * handshake and key check use encoder, and startLive then prepares the encoder and starts
 * StartTask and the socket manager. closeResources and stopLive tear the session down, while
 * retryConnect and retryConnectServer rebuild it for up to MAX_RETRY attempts, using the
 * package-visible flags isRunning, isInitialized, isStopped and isEncoderReady.
 */
package com.youku.laifeng.liblivehouse.widget.sopcastwidiget;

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

import com.common.ui.handler.CountdownScheduler;
import com.fentazo.capricornus.supertoasts.SuperToast;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.R;
import com.youku.util.ViewUtils;
import com.youku.x264.X264Encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class SopCastView extends RelativeLayout {

    private static final String TAG = SopCastView.class.getSimpleName();

    /**
     * Rebuilt by each initEncoder call, which releases the old instance first, and then handed to
     * socketManager; release() sets it back to null.
     */
    X264Encoder encoder = null;
    SurfaceHolder surfaceHolder = null;
    Camera camera = null;
    /**
     * Keyed by "back" and "front" as filled by findCameras. Sizes start at zero, and
     * chooseBestPictureSize fills them in the first time that facing is opened.
     */
    HashMap<String, CameraSize> cameraInfos = new HashMap<String, CameraSize>();
    /**
     * findCameras leaves this at the index of the last back-facing camera; openCamera overwrites
     * it.
     */
    int cameraId = 0;
    private String cameraFacing = "back";

    private Socket socket;

    boolean isPreviewing = false;
    /**
     * Static, so every SopCastView instance shares it; initEncoder sets it from
     * AudioRecord.getMinBufferSize.
     */
    static int minBufferSize = 0;

    AudioRecord audioRecord = null;
    byte[] audioBuffer;
    private boolean isRunning = false;

    boolean isMicMuted = false;
    boolean isHighEnd = false;
    boolean isHdv = false;

    Timer reconnectTimer;

    CountdownScheduler uiHandler = new CountdownScheduler();

    /**
     * initEncoder sets isInitialized; startLive clears it and sets isEncoderReady; closeResources
     * sets isInitialized and isStopped.
     */
    boolean isStopped;
    boolean isInitialized;
    boolean isEncoderReady;

    /**
     * Filled by onLoginResponse. csId is sent as "sid" in stop requests, and uid is parsed as an
     * int for the handshake.
     */
    StreamInfo loginInfo = new StreamInfo();

    int previewWidth = 90;


    /**
     * Encode size used until openCamera copies the chosen camera size into these two fields.
     */
    int videoWidth = 352;
    int videoHeight = 288;

    /**
     * Counted by retryConnectServer; once it reaches MAX_RETRY (20), retryConnect calls stopLive
     * and zeroes it.
     */
    int retryCount = 0;
    private final int MAX_RETRY = 20;

    // view

    LinearLayout connectingView;
    ProgressBar progressBar;

    RoundCountDownView countDownView;

    ImageView backButton;
    ImageView startButton;
    ImageView flashButton;
    ImageView micButton;

    SocketManager socketManager = new SocketManager();
    ReconnectTask reconnectTask;
    DnsInfo dnsInfo = new DnsInfo();
    int connectState = 0;

    private SopCastView$VIDEOMODE videoMode = SopCastView$VIDEOMODE.VIDEOMODE_4_3;

    SopCastCallback sopCastCallback;

    /**
     * This one callback object serves the login request, the GET to upUrl and every stop-live
     * POST.
     */
    HttpCallback<String> loginCallback = new InitListener(this);

    String rid;

    private Camera.PreviewCallback previewCallback = new PreviewCallback(this);

    private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    int bitrateState = 0;

    public SopCastView(Context context) {
        super(context);

        init();
    }


    public SopCastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public SopCastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setHDV(boolean isHdv){
        this.isHdv = isHdv;
    }

    public void setMode(SopCastView$VIDEOMODE mode){
        this.videoMode = mode;
    }

    public boolean isRunning(){
        return isRunning;
    }

    public void setOnSopCastCB(SopCastCallback cb){
        sopCastCallback = cb;
    }

    public void setRid(String rid){
        this.rid=rid;
    }

    /**
     * Stops nothing by itself; it only opens the confirm dialog, and the confirm listener decides
     * what happens.
     */
    public void stop(){
        showStopDialog();
    }

    /**
     * Width becomes MATCH_PARENT, replacing the width initViews set. Does nothing if the
     * controller layout is not in the view tree.
     */
    public void setControlH(int h){
        RelativeLayout controllerL = (RelativeLayout) findViewById(R.id.lf_rllt_sopcastcontroller);
        if (controllerL != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, h);
            controllerL.setLayoutParams(layoutParams);
        }
    }

    /**
     * Tells the server the session ended, tears down the stream, returns the controls to idle and
     * reports state 1. The POST is asynchronous, so teardown does not wait for it, and any
     * exception while building it is only logged.
     */
    public void stopLive(){
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("rid", rid);
            params.put("sid", loginInfo.csId);
            LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().stopLiveUrl, params, loginCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reconnect timer and countdown are cancelled only when the reconnecting panel is not
        // visible.
        if (connectingView.getVisibility() != View.VISIBLE) {
            if (reconnectTask != null) {
                reconnectTask.cancel();
            }

            if (reconnectTimer != null) {
                reconnectTimer.cancel();
            }
            reconnectTimer = null;

            if (countDownView != null) {
                countDownView.stopCountdown();
            }
        }
        closeResources();
        // Zeroing connectCount and connectState makes the next start begin from a fresh connection
        // count.
        socketManager.connectCount = 0;
        connectState = 0;
        backButton.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        connectingView.setVisibility(View.GONE);
        // Not null-checked, so setOnSopCastCB must have been called before any path reaches
        // stopLive.
        sopCastCallback.onStateChanged(1);
    }

    /**
     * Acts only while a stream is up, which is when the start button is hidden. When retryCount
     * reaches 20 it gives up through stopLive. Otherwise it ends the old server session, closes
     * resources, shows the reconnecting panel and posts ShowDialogTask 3000 ms later.
     */
    public void retryConnect(){
        if (startButton.getVisibility() != View.VISIBLE) {
            if (retryCount >= MAX_RETRY) {
                stopLive();
                retryCount = 0;
                return;
            }

            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rid", rid);
                params.put("sid", loginInfo.csId);
                LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().stopLiveUrl, params, loginCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }

            closeResources();
            backButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if (startButton.getVisibility() != View.VISIBLE) {
                connectingView.setVisibility(View.VISIBLE);
            }

            uiHandler.postDelayed(new ShowDialogTask(this), 3000L);
        }
    }

    /**
     * A second call finds encoder null and does nothing.
     */
    public void release(){
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    /**
     * Order matters here. The layout must be inflated before the findViewById calls, and
     * findCameras must fill cameraInfos before initViews decides whether to show the camera-switch
     * button.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lf_layout_sopcastview, this, true);

        initSurface();
        findCameras();
        setupListener();
        initViews();
    }

    /**
     * Expects {"response":{"code":"SUCCESS","data":{...}}}. Any other code posts LoginErrorTask.
     * Missing data fields become empty strings, and a parse error posts LoginErrorTask too.
     */
    final void onLoginResponse(String response){
        try {
            JSONObject loginResponse = new JSONObject(response);
            // If "response" is absent, get throws, so the catch posts LoginErrorTask.
            JSONObject rspJo = (JSONObject) loginResponse.get("response");
            if (rspJo != null) {
                String code = rspJo.getString("code");
                if (code.equals("SUCCESS")) {
                    JSONObject dataObject = (JSONObject) rspJo.get("data");

                    loginInfo.uid = dataObject.optString("uid");
                    loginInfo.upT = dataObject.optString("upT");
                    loginInfo.upUrl = dataObject.optString("upUrl");
                    loginInfo.csPar = dataObject.optString("csPar");
                    loginInfo.csId = dataObject.optString("csId");
                    loginInfo.st = dataObject.optString("st");

                    // All loginInfo fields are stored before this GET, so they are complete by the
                    // time its response arrives.
                    LFHttpClient.getInstance().getAsync(null, loginInfo.upUrl, null, loginCallback);

                } else {
                	uiHandler.post(new LoginErrorTask(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.post(new LoginErrorTask(this));
        }
    }

    /**
     * Only result "0" goes on to connect. Other results and parse errors are only logged, and
     * nothing is posted to uiHandler.
     */
    final void onDnsResponse(String response){
        try {
            JSONObject resJo = new JSONObject(response);
            String result = resJo.getString("result");
            if (result.equals("0")) {
                JSONObject dataObject = resJo.getJSONObject("params");

                dnsInfo.ip = dataObject.optString("uploader_ip");
                dnsInfo.token = dataObject.optString("token");
                dnsInfo.port = dataObject.optInt("uploader_port");
                dnsInfo.streamId = dataObject.optString("stream_id");
                // A missing port becomes 0 through optInt, so the Socket in connectServer fails
                // and ends in ConnectErrorTask.
                Log.d(TAG, "dnsstreamInfo.stream_id:" + dnsInfo.streamId);

                // 拿到dns请求的socket 发送登陆请求
                connectServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the microphone at 44.1 kHz, stereo, 16-bit, does one test read, then builds a fresh
     * encoder at 15 fps. Returns false, with the AudioRecord released, if the test read returns a
     * negative code or if anything throws.
     */
    final boolean initEncoder(){
        // CPU level 2 or higher counts as high end; combined with HDV, it selects zerolatency type
        // 1.
        isHighEnd = LibAppApplication.getInstance().getCpuLevel() >= 2 ? true : false;
        int audioRecordBufferSize = 0;
        try {
            minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            audioBuffer = new byte[minBufferSize];
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            audioRecord.startRecording();
            audioRecordBufferSize = audioRecord.read(audioBuffer, 0, minBufferSize);
            // A negative read is an AudioRecord error code, so recording is abandoned before any
            // encoder is built.
            if (audioRecordBufferSize < 0) {
                audioRecord.release();
                audioRecord = null;
                return false;
            }
            int outVideoWidth = videoWidth;
            int outVideoHeight = videoHeight;
            int rateX = 4;
            int rateY = 3;
            // 4:3 keeps the camera size. 16:9 changes the ratio only for an exact 640x480 capture;
            // for example, 352x288 in 16:9 mode still encodes at 352x288 with ratio 4:3.
            switch (videoMode) {
                case VIDEOMODE_4_3:
                    outVideoWidth = videoWidth;
                    outVideoHeight = videoHeight;
                    rateX = 4;
                    rateY = 3;
                    break;
                case VIDEOMODE_16_9:
                    if (videoWidth == 640 && videoHeight == 480) {
                        outVideoWidth = videoWidth;
                        outVideoHeight = videoHeight;
                        rateX = 16;
                        rateY = 9;
                    }
                    break;
                default:
                    break;
            }
            // Releasing first means a repeated initEncoder call never keeps two encoders alive.
            release();
            encoder = new X264Encoder();
            encoder.setFps(15);
            // 600 with HDV, otherwise 400; the fps of 15 matches the preview frame rate set in
            // initCamera.
            encoder.setBitrate(isHdv ? 600 : 400);
            encoder.setZerolatencyType((isHighEnd && isHdv) ? 1 : 0);
            encoder.setResolution(outVideoWidth, outVideoHeight, rateX, rateY);
            encoder.init();
            encoder.audioSet(audioRecord.getChannelCount(), 16, 44100);
            encoder.audioInit();

            isStopped = false;
            isEncoderReady = false;
            isInitialized = true;

            // socketManager must be given the new instance, since the previous encoder was just
            // released.
            socketManager.setEncoder(encoder);
            return true;
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            audioRecord = null;
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requires a successful initEncoder, because encoder is used without a null check. The flags
     * switch to the running state before StartTask and socketManager start.
     */
    final void startLive(){
        MobclickAgent.onEvent(getContext(), "sopcast_sopcast_startsuccess");
        isRunning = true;
        encoder.prepare();
        isInitialized = false;
        isStopped = false;
        isEncoderReady = true;

        StartTask startTask = new StartTask(this);
        startTask.start();

        socketManager.start();
    }

    /**
     * Stops the socket manager first, then clears the UI through ClearTask, stops the encoder and
     * detaches its callback, turns the flash off, and closes the socket. The encoder is stopped
     * but not released; the next initEncoder releases it.
     */
    final void closeResources() {
        isRunning = false;
        isInitialized = true;
        isStopped = true;

        socketManager.stop();
        uiHandler.post(new ClearTask(this));

        if (encoder != null) {
            encoder.stop();
            encoder.setmEncoderCallback(null);
        }

        try {
            if (camera != null) {
                Camera.Parameters param = camera.getParameters();
                // Any exception while reading or writing parameters is only logged, so the socket
                // below is still closed.
                if ((param != null) && !param.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a connected socket is closed; socket becomes null only if both closes succeed.
        if (socket != null && socket.isConnected()) {
            try {
                OutputStream sos = socket.getOutputStream();
                if (sos != null) {
                    sos.close();
                }
                socket.close();
                socket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void openCamera(int id,String facing) {
        cameraId = id;
        cameraFacing = facing;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            isPreviewing = false;
            camera.release();
            camera = null;
            camera = Camera.open(cameraId);
            List<Camera.Size> previewSizes = camera.getParameters().getSupportedPictureSizes();

            // chooseBestPictureSize computes a size only the first time for each facing; later
            // switches reuse the stored one.
            chooseBestPictureSize(previewSizes, facing);
            videoWidth = cameraInfos.get(facing).width;
            videoHeight = cameraInfos.get(facing).height;

            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            initCamera();

            if(sopCastCallback != null){
                sopCastCallback.onVideoSizeChanged(videoWidth,videoHeight);
            }
        }
    }

    /**
     * Each setting gets its own setParameters call in its own try, so a value the device rejects
     * is logged while the calls after it still run.
     */
    final void initCamera() {
        Log.i(TAG, "going into initCamera");
        if (isPreviewing) {
            camera.stopPreview();
        }
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            try{
            	parameters.setPictureFormat(ImageFormat.JPEG); 
            	camera.setParameters(parameters);
            }catch(Exception e){
            	e.printStackTrace();
            }
            
            try {
                parameters.setPreviewFormat(ImageFormat.NV21);
                camera.setParameters(parameters);
            }catch(Exception e){
            	e.printStackTrace();	
            }
            try {
                parameters.setPreviewFrameRate(15);
                camera.setParameters(parameters);
            }catch(Exception e){
            	e.printStackTrace();	
            }
            try {
                // Both picture size and preview size come from the size chosen for the current
                // facing.
                parameters.setPictureSize(cameraInfos.get(cameraFacing).width, cameraInfos.get(cameraFacing).height);
                camera.setParameters(parameters);
            }catch(Exception e){
            	e.printStackTrace();	
            }
            try {
                parameters.setPreviewSize(cameraInfos.get(cameraFacing).width, cameraInfos.get(cameraFacing).height);
                camera.setParameters(parameters);
            }catch(Exception e){
            	e.printStackTrace();	
            }
            try {
                parameters.set("orientation", "landscape");
                camera.setParameters(parameters);
            }catch(Exception e){
            	e.printStackTrace();	
            }
            try {
                // Rotates only the on-screen preview by 90 degrees; frames delivered to
                // previewCallback are not rotated by this.
                camera.setDisplayOrientation(90);
                camera.setParameters(parameters);
            }catch(Exception e){
            	e.printStackTrace();	
            }
            
   	        try {  
  	        	 // Prefers continuous-picture focus and otherwise takes the first supported mode;
  	        	 // failures here are swallowed without logging.
  	        	 List<String> focusModes = parameters.getSupportedFocusModes();  
  	        	 if(focusModes.size()>0 && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){  
  	        		 parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE); 
  	        		 camera.setParameters(parameters);  
  	        	 }else if(focusModes.size()>0){  
  	        		 parameters.setFocusMode(focusModes.get(0));  
  	        		 camera.setParameters(parameters);  
  	        	 } 
 
  	         }catch(Exception e){  
   	            
  	         }  
   	        
            // The callback is attached before startPreview so that frames are delivered from the
            // first preview frame on.
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            isPreviewing = true;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void findCameras() {
        CameraInfo info = new CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                cameraInfos.put("back", new CameraSize(i, 0,0));
                cameraId = i;
            }
            else {
                if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    cameraInfos.put("front", new CameraSize(i, 0,0));

                }
            }
        }
    }

    private void setupListener() {
        socketManager.setListener(new CameraListener(this));
    }


    private void initViews() {
        int width = getResources().getDisplayMetrics().widthPixels;

        int videoX = 288;
        int videoY = 216;

        // Height follows a 288:216 (4:3) ratio of the screen width; a 1080-px-wide screen gives
        // 1080*216/288 = 810.
        int controlHeight = width * videoY / videoX;

        RelativeLayout controllerL = (RelativeLayout) findViewById(R.id.lf_rllt_sopcastcontroller);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, controlHeight);
        controllerL.setLayoutParams(layoutParams);

        
        countDownView = (RoundCountDownView) findViewById(R.id.countdownview);

        progressBar = (ProgressBar) findViewById(R.id.lf_pgb_restapi);
        
        backButton = (ImageView) findViewById(R.id.lf_imgv_back);
        startButton = (ImageView) findViewById(R.id.lf_imgv_startsopcast);
        flashButton = (ImageView) findViewById(R.id.lf_imgv_flashlight);
        micButton = (ImageView) findViewById(R.id.lf_imgv_mic);
        connectingView = (LinearLayout)this.findViewById(R.id.lf_tv_autoconnecting);
        
        backButton.setOnClickListener(new BackClickListener(this));

        ViewUtils.setOnClickListener(startButton, new StartClickListener(this));

        flashButton.setOnClickListener(new FlashClickListener(this));
        flashButton.setVisibility(View.VISIBLE);


        ImageView changeCamera = (ImageView) findViewById(R.id.lf_imgv_camrachange);
        // The switch button becomes visible only when both a back and a front camera were found;
        // otherwise it keeps its layout visibility.
        if (cameraInfos.size() > 1) {
            changeCamera.setVisibility(View.VISIBLE);
        }

        changeCamera.setOnClickListener(new SwitchCameraClickListener(this,changeCamera));

        countDownView.setOnShowCallBack(new ShowCallBackListener(this));

        micButton.setOnClickListener(new MicClickListener(this));
    }


    /**
     * Sorts with CameraSizeComparator and takes the last entry. If that entry's width is not above
     * the threshold (351, or 639 with HDV), it walks indexes size-3 down to 0 and stops at the
     * first entry wider than the threshold, or else ends on index 0. For sorted widths 800, 640,
     * 352, 320, 176: 176 is too small, index 2 gives 352 > 351, so the result is 352 wide. With
     * fewer than three sizes the loop does not run.
     */
    private void chooseBestPictureSize(List<Camera.Size> previewSizeList, String facing) {
        Collections.sort(previewSizeList, new CameraSizeComparator(this));

        if (cameraInfos.get(facing).width == 0) {
            int w = previewSizeList.get(previewSizeList.size() - 1).width;
            int h = previewSizeList.get(previewSizeList.size() - 1).height;
            int bestSize = 351;
            if(isHdv){
                bestSize = 639;
            }
            if (w < bestSize) {
                for (int i = previewSizeList.size() - 2; i >= 1; --i) {
                    w = previewSizeList.get(i - 1).width;
                    h = previewSizeList.get(i - 1).height;
                    if (previewSizeList.get(i - 1).width > bestSize)
                        break;
                }
            }
            cameraInfos.get(facing).width = w;
            cameraInfos.get(facing).height = h;
            Log.d(TAG, facing + " size:" + cameraInfos.get(facing).width + "*" + cameraInfos.get(facing).height);
        }
    }

    private void initSurface() {
        SurfaceView mSurfaceView = (SurfaceView) findViewById(R.id.lf_surfacev_camra);
        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        // Push-buffer type is required for camera preview surfaces on older Android versions.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Opens a blocking TCP socket to the uploader from dnsInfo, hands it to socketManager, sends
     * the handshake built from stream id, uid and token, and reads 14 key bytes for checkKey. A
     * result of 1 posts ConnectSuccessTask; any other result shows a toast and calls stopLive. A
     * non-numeric stream id or uid makes Integer.valueOf throw, which ends in ConnectErrorTask
     * just like a connection failure.
     */
    private void connectServer(){
        try {
            socket = new Socket(dnsInfo.ip, dnsInfo.port);

            socketManager.setSocket(socket);

            if (socket.isConnected()) {
                OutputStream sos = socket.getOutputStream();
                byte[] hand = encoder.handshake(Integer.valueOf(dnsInfo.streamId), Integer.valueOf(loginInfo.uid), dnsInfo.token);
                sos.write(hand);
                sos.flush();

                // read the 14-byte key reply of the server
                final int buffer_size = 128;
                int recv = 0;
                byte[] keybuf = new byte[buffer_size];
                InputStream ins = socket.getInputStream();
                int key_len = 14;
                // A single read may return fewer bytes than asked for, so it keeps reading until
                // recv reaches 14.
                while (recv < key_len) {
                    recv += ins.read(keybuf, recv, key_len);
                }

                byte[] key = new byte[recv];
                // Only the first 14 bytes are copied; checkKey is given that length explicitly.
                System.arraycopy(keybuf, 0, key, 0, key_len);

                int result = encoder.checkKey(key, key_len, Integer.valueOf(dnsInfo.streamId));
                if (result == 1) {
                    uiHandler.post(new ConnectSuccessTask(this));
                } else {
                    MobclickAgent.onEvent(getContext(), "sopcast_error_connectservice");
                    SuperToast.a(getContext(), "直播服务连接异常终止，请稍后重试", 3500).a();
                    stopLive();
                }
            }
        } catch (Exception e) {
            MobclickAgent.onEvent(getContext(), "sopcast_error_connectservice");
            uiHandler.post(new ConnectErrorTask(this));
            e.printStackTrace();
        }
    }

    /**
     * Uses the same handshake as connectServer, but routes each outcome to the retry path. Success
     * posts RetryConnectSuccessTask, a failed key check calls retryConnect, and an exception posts
     * RetryConnectErrorTask.
     */
    final void retryConnectServer(){
        // Counted before connecting, so both failed and thrown attempts count toward MAX_RETRY.
        retryCount++;
        try {
            socket = new Socket(dnsInfo.ip, dnsInfo.port);

            socketManager.setSocket(socket);

            if (socket.isConnected()) {
                OutputStream sos = socket.getOutputStream();
                byte[] hand = encoder.handshake(Integer.valueOf(dnsInfo.streamId), Integer.valueOf(loginInfo.uid), dnsInfo.token);
                sos.write(hand);
                sos.flush();

                // read the 14-byte key reply of the server
                final int buffer_size = 128;
                int recv = 0;
                byte[] keybuf = new byte[buffer_size];
                InputStream ins = socket.getInputStream();
                int key_len = 14;
                while (recv < key_len) {
                    recv += ins.read(keybuf, recv, key_len);
                }

                byte[] key = new byte[recv];
                System.arraycopy(keybuf, 0, key, 0, key_len);

                int result = encoder.checkKey(key, key_len, Integer.valueOf(dnsInfo.streamId));
                if (result == 1) {
                    uiHandler.post(new RetryConnectSuccessTask(this));
                } else {
                    MobclickAgent.onEvent(getContext(), "sopcast_error_connectservice");
                    retryConnect();
                }
            }
        } catch (Exception e) {
            MobclickAgent.onEvent(getContext(), "sopcast_error_connectservice");
            uiHandler.post(new RetryConnectErrorTask(this));
            e.printStackTrace();
        }
    }

    private void showStopDialog(){
            AlertDialog stopDialog = new AlertDialog.Builder(
                    getContext()).create();
            stopDialog.show();
            WindowManager.LayoutParams lp = stopDialog.getWindow().getAttributes();
            // Set after show() from the window's current attributes: screen width minus 72 dp,
            // converted by DensityUtil.dip2px.
            lp.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(72.0F);// 宽度
            stopDialog.getWindow().setAttributes(lp);
            stopDialog.setContentView(R.layout.channel_managment_dialog_layout);
            TextView title=(TextView) stopDialog.findViewById(R.id.dialog_title);
            TextView message=(TextView) stopDialog.findViewById(R.id.dialog_message);
            title.setText("结束直播");
            message.setText("你确认要停止直播么？");
            stopDialog.setCanceledOnTouchOutside(true); // 外部点击取消
            stopDialog.setCancelable(true);
            Button confirmButton = (Button) stopDialog.findViewById(R.id.btn_confirm);
            Button cancelButton = (Button) stopDialog.findViewById(R.id.btn_cancel);
            // Both listeners receive the dialog instance along with this view.
            confirmButton.setOnClickListener(new StopConfirmListener(this, stopDialog));
            cancelButton.setOnClickListener(new StopCancelListener(this, stopDialog));
        }
}
