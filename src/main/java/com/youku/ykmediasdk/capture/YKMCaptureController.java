/*
 * Builds and drives a capture pipeline that sends camera, still-image or screen-recording frames
 * through a graph of native plugins into on-screen rendering, a video encoder and optional
 * raw-data output, while a stream controller handles audio and the encoded stream. setupPipeline
 * creates the engine, attaches it to the calling thread's GL context, links the plugins for the
 * chosen type and detaches again; releasePipeline attaches once more to free them. A typical
 * caller sets configurations and listeners, calls setupPipeline, setRenderView and startPreview,
 * then start or startWithThirdPartyPushStream, and finishes with stop and release. Audio routing
 * between speaker, wired headset and bluetooth is chosen at start and then followed by two
 * broadcast receivers that start registers and stop or release unregisters. The camera preview
 * callback and release share a lock and a released flag, so frame-drop bookkeeping ends once the
 * controller is released.
 */
package com.youku.ykmediasdk.capture;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.youku.ykmediafilterengine.Typedefs;
import com.youku.ykmediafilterengine.YKMediaFilterEngineJNI;
import com.youku.ykmediafilterengine.audio.YKMFEAudioUtils;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFECameraConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import com.youku.ykmediafilterengine.listener.YKMFEAECListener;
import com.youku.ykmediafilterengine.listener.YKMFEHandGestureListener;
import com.youku.ykmediafilterengine.listener.YKMFEResourcePathListener;
import com.youku.ykmediafilterengine.listener.YKMFEStickerListener;
import com.youku.ykmediafilterengine.utils.YKMFECameraInfo;
import com.youku.ykmediasdk.algoGradedStrategy.YKMAlgoGradedStrategy;
import com.youku.ykmediasdk.algoGradedStrategy.YKMAlgoGradedStrategyType;
import com.youku.ykmediasdk.beautyconfig.LFBeautyConfigCenter;
import com.youku.ykmediasdk.beautyconfig.LFBeautyLocalConfigManager;
import com.youku.ykmediasdk.beautyconfig.YKMLocalConfigManager;
import com.youku.ykmediasdk.beautyview.MediaSDKBaseBeautyView;
import com.youku.ykmediasdk.beautyview.MediaSDKBeautyMainView;
import com.youku.ykmediasdk.bytedeffect.EffectResourceHelper;
import com.youku.ykmediasdk.bytedeffect.model.LFSticker2DItem;
import com.youku.ykmediasdk.bytedeffect.view.LFBeautyMainToolsView;
import com.youku.ykmediasdk.controller.YKMAudioController;
import com.youku.ykmediasdk.controller.YKMStreamController;
import com.youku.ykmediasdk.controller.YKMVideoController;
import com.youku.ykmediasdk.end.YKMVideoBaseEnd;
import com.youku.ykmediasdk.end.YKMVideoMCAliXEnd;
import com.youku.ykmediasdk.end.YKMVideoMediaCodecEnd;
import com.youku.ykmediasdk.engine.YKMEngine;
import com.youku.ykmediasdk.listener.YKMCameraListener;
import com.youku.ykmediasdk.listener.YKMCameraPreviewListener;
import com.youku.ykmediasdk.listener.YKMCameraSetupListener;
import com.youku.ykmediasdk.listener.YKMCaptureListener;
import com.youku.ykmediasdk.listener.YKMFaceStickerListener;
import com.youku.ykmediasdk.listener.YKMPluginCommonListener;
import com.youku.ykmediasdk.listener.YKMTextureViewListener;
import com.youku.ykmediasdk.orange.YKMOrange;
import com.youku.ykmediasdk.plugin.YKMPlugin;
import com.youku.ykmediasdk.resourcemanager.YKMResourceManager;
import com.youku.ykmediasdk.source.YKMCameraSource;
import com.youku.ykmediasdk.source.YKMImageSource;
import com.youku.ykmediasdk.source.YKMScreenRecorderSource;
import com.youku.ykmediasdk.utils.YKMContextHolder;
import com.youku.ykmediasdk.utils.YKMDeviceRanking;
import com.youku.ykmediasdk.utils.YKMTypeDefs;
import com.youku.ykmediasdk.video.YKMFrameDrop;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements the plugin resource-path callback, the camera preview callback and the camera setup
 * callback, so the engine and the camera source report straight back into this controller once a
 * pipeline registers it.
 */
public class YKMCaptureController implements YKMFEResourcePathListener, YKMCameraPreviewListener, YKMCameraSetupListener
{
    /**
     * Result codes of check(), also handed to YKMCaptureListener.onError; check returns the first
     * failing test in the order SDK level, AEC sample rate, camera, microphone, so at most one
     * code is reported per start.
     */
    public static final int NO_ERROR = 0;
    public static final int CAMERA_ERROR = 1;
    public static final int AUDIO_ERROR = 2;
    public static final int AUDIO_AEC_ERROR = 3;
    public static final int SDK_VERSION_ERROR = 4;

    /**
     * Set to true at the end of release() while mReleaseLock is held; once set, onFrameAvailable
     * skips fps counting and frame-drop decisions.
     */
    private boolean mIsRelease;
    /**
     * Guards mIsRelease between onFrameAvailable and release(), so a frame either finishes its
     * bookkeeping before teardown or sees the released flag.
     */
    private ReentrantLock mReleaseLock;
    /**
     * Decides for each preview frame whether the encoder should drop it; its target rate comes
     * from setVideoEncodeFps and it is cleared on release.
     */
    private YKMFrameDrop mFrameDrop;
    /**
     * Whether video input is ready: the camera setup callback, startPreview and stopPreview update
     * it, while image and screen-recorder pipelines set it at setup since they have no camera.
     * check() reports CAMERA_ERROR when video is captured and this is false.
     */
    private boolean isCameraOpen;
    /**
     * Local torch state toggled by switchTorch and reset by switchCamera; isFlashOn asks the
     * camera source instead of reading this.
     */
    private boolean mFlashOn;

    private YKMEngine mEngine;
    private YKMDeviceRanking mDeviceRanking;
    /**
     * Computed once by deviceRanking and kept afterwards; the efficiency strategy turns off
     * high-level makeup for beauty views built later, and its ordinal is passed to the
     * hand-gesture plugin.
     */
    public YKMAlgoGradedStrategyType mAlgoGradedStrategy = null;

    // Camera Source和Plugin
    private YKMCameraSource mCameraSource;
    /**
     * Receives raw preview data, open, change, close and error events; set through
     * setCameraListener and may stay null.
     */
    private YKMCameraListener mCameraListener;
    private YKMPlugin mCameraPlugin;

    // Image Source和Plugin
    private YKMImageSource mImageSource;
    private YKMPlugin mImagePlugin;

    // Screen Recorder Source和Plugin
    private MediaProjection mProject;
    private YKMScreenRecorderSource mScreenRecorderSource;
    private YKMPlugin mScreenRecorderPlugin;

    // Raw Data Plugin
    private YKMPlugin mRawDataPlugin;

    // Render and static sticker
    private Bitmap mStickerBitmap;
    private YKMPlugin mRenderPlugin;
    private YKMPlugin m2DStickerPlugin;
    private TextureView mTextureView;
    private Surface mDisplaySurface;
    /**
     * Bridges the TextureView surface lifecycle to the render plugin: a Surface wraps the texture
     * when it appears, size changes are forwarded, and on destruction the display is detached and
     * the Surface released. setRenderView also calls it directly when handing over between views.
     */
    private TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener()
    {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
        {
            // With no render plugin yet only the size is stored, and setupPipeline does not push a
            // display afterwards, so setupPipeline must come before setRenderView for this surface
            // to reach the render plugin. The screen-recorder pipeline has no render plugin at
            // all.
            if (mRenderPlugin != null)
            {
                // Kept in a field so the destroy callback can release the same Surface it created.
                mDisplaySurface = new Surface(surface);
                mRenderPlugin.callMethod("setDisplay", mDisplaySurface);
                mRenderPlugin.callMethod("onSizeChanged", width, height);
            }

            // These sizes are what touch focus and setTapFocusPosition use to map view coordinates
            // onto the camera.
            mTextureViewWidth = width;
            mTextureViewHeight = height;

            if (mSurfaceListener != null)
            {
                mSurfaceListener.onSurfaceAvailable();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
        {
            if (mRenderPlugin != null)
            {
                mRenderPlugin.callMethod("onSizeChanged", width, height);
            }

            mTextureViewWidth = width;
            mTextureViewHeight = height;
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
        {
            if (mRenderPlugin != null)
            {
                // Wrapping null in an Object array passes one null argument to the varargs call
                // instead of a null argument array.
                mRenderPlugin.callMethod("setDisplay", new Object[]{null});
            }

            if (mDisplaySurface != null)
            {
                mDisplaySurface.release();
                mDisplaySurface = null;
            }

            // Returning true lets the TextureView release its SurfaceTexture itself, since the
            // display Surface above is already released.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface)
        {
        }
    };

    /**
     * Stay 0 until a surface has been reported, so focus requests made earlier are mapped against
     * a zero-sized view.
     */
    private int mTextureViewWidth = 0;
    private int mTextureViewHeight = 0;
    /**
     * Off by default; setTextureViewTouch enables tap-to-focus from the view.
     */
    private boolean mTouchEnabled = false;
    private View.OnTouchListener mTextureTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Only the initial press triggers focus, using raw view pixel coordinates together
            // with the stored view size.
            if (event.getAction() == MotionEvent.ACTION_DOWN && mTouchEnabled)
            {
                if (mCameraSource != null)
                {
                    mCameraSource.setTouchFocusArea(event.getX(), event.getY(), mTextureViewWidth, mTextureViewHeight, null);
                }
            }

            // The event is left unconsumed, so the view's own touch handling still runs.
            return false;
        }
    };

    // Beauty Plugin
    private YKMPlugin mBeautyPlugin;
    private YKMPlugin mByteEffectsPlugin;
    private YKMPlugin mLUTPlugin;

    // 多人连麦插件
    private YKMPlugin mConfluencePlugin;

    private YKMPlugin mGiftPlugin;

    private YKMPlugin mPixelAIPlugin;
    private YKMPlugin mHandGestureStickerPlugin;

    // Flip Filter
    private boolean mMirror = false;
    private YKMPlugin mFlipPlugin;

    // Whiten Filter
    private YKMPlugin mWhitenPlugin;

    // Scale Plugin
    private YKMPlugin mScalePlugin;

    // Encoder End Plugin
    private YKMVideoBaseEnd mEncodeEnd;
    private YKMPlugin mEncodePlugin;

    // Stream Controller
    private YKMStreamController mStreamController;

    // For Debug
    private int mVideoEncodeInputFps = 0;
    /**
     * Debug counters for one-second windows; the -1 start times make the very first call open a
     * new window at once.
     */
    private int mVideoEncodeInputCount = 0;
    private long mLastCalcSysTimeOfEncode = -1;
    private int mCameraPreviewOutputFps = 0;
    private int mCameraPreviewOutputCount = 0;
    private long mLastCalcSysTimeOfCamera = -1;

    /**
     * Defaults until the setters replace them; the same objects are shared with the stream
     * controller, encoder end and camera source, which the setters re-push.
     */
    protected YKMFEVideoConfiguration mVideoConfiguration = YKMFEVideoConfiguration.createDefault();
    protected YKMFEAudioConfiguration mAudioConfiguration = YKMFEAudioConfiguration.createDefault();
    protected YKMFECameraConfiguration mCameraConfiguration = YKMFECameraConfiguration.createDefault();

    protected Context mContext;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Both default to true and release() restores that; they decide which parts of check() apply.
     */
    private boolean mCaptureVideo = true;
    private boolean mCaptureAudio = true;
    private boolean mAudioAec = false;
    /**
     * Set by switchCamera so a later successful camera setup reports onCameraChange rather than
     * onCameraOpen; only release() clears it.
     */
    private boolean mCameraSwitched = false;
    private boolean mIsMute = false;

    private YKMCaptureListener mListener;
    private InnerHeadSetBroadcast mHeadSetBroadcast;
    private IntentFilter mHeadSetFilter;
    private boolean isRegisterHeadSet;
    private BluetoothConnectionReceiver mBluetoothReceiver;
    private IntentFilter mBluetoothFilter;
    private boolean isRegisterBluetooth;
    /**
     * Last value from getHeadsetState, stored by setAudioState: 1 wired, 2 bluetooth, -1 or -2
     * speaker.
     */
    private int mAudioState = 0;

    /**
     * Stays -1 until setupPipeline stores the code of the chosen pipeline.
     */
    private int mPipelineType = -1;
    /**
     * Semicolon-separated trail of public calls; after the constructor,
     * setupPipeline(PIPELINE_CAMERA) and startPreview it reads
     * "initController2;setupPipeline1;startPreview;".
     */
    private String mAPIStack = "";

    /**
     * Set by the screen-recorder pipeline to record which encoder end it created.
     */
    protected boolean mRtmpUseAlixEncoder = false;
    /**
     * Passed to the beauty view's init; deviceRanking clears it for the efficiency strategy.
     */
    private boolean mEnableHighLevelMakeup = true;
    private MediaSDKBaseBeautyView mBeautyView;
    private YKMFaceStickerListener mFaceStickerListener;

    /**
     * Loads the native engine library and returns whatever the JNI loader reports.
     */
    public static boolean initMediaSDKNativeLib()
    {
        return YKMediaFilterEngineJNI.loadEngineLibrary();
    }

    /**
     * Adds postfix plus a separator, so "foo" becomes "...;foo;"; the string keeps growing until
     * resetAPIStack.
     */
    public void appendAPIStack(String postfix)
    {
        mAPIStack += postfix + ";";
    }

    public void resetAPIStack()
    {
        mAPIStack = "";
    }

    public String getAPIStack()
    {
        return mAPIStack;
    }

    /**
     * initData runs first so the lock and frame dropper exist, and the context is stored before
     * the wake lock, which reads mContext. Receivers are only created here; start registers them.
     */
    public YKMCaptureController(Context context)
    {
        initData();

        initContext(context);
        initWakeLock();
        initControllers();
        initHeadSetBroadcast();
        initBluetoothBroadcast();

        // The download path is cached once and later combined with entry directories in
        // onGetResourcePath.
        mResManager = new YKMResourceManager(context);
        mResPath = mResManager.getResourceDownloadPath();

        mAPIStack += "initController2;";

    }

    private void initData()
    {
        mFrameDrop = new YKMFrameDrop();
        mReleaseLock = new ReentrantLock();
    }

    private void initContext(Context context)
    {
        mContext = context;
        // Publishes the context process-wide; release() clears it again.
        YKMContextHolder.instance().setContext(context);
    }

    private void initWakeLock()
    {
        // SCREEN_BRIGHT keeps the screen on at full brightness while held, and ON_AFTER_RELEASE
        // keeps it lit briefly after release; screenOn and screenOff acquire and release it.
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SopCast:Capture");
    }

    private void initControllers()
    {
        // The stream controller owns the audio and video controllers and is handed the current
        // configuration objects; later setters push new ones.
        YKMVideoController videoController = new YKMVideoController();
        YKMAudioController audioController = new YKMAudioController();
        mStreamController = new YKMStreamController(videoController, audioController);
        mStreamController.setAudioConfiguration(mAudioConfiguration);
        mStreamController.setVideoConfiguration(mVideoConfiguration);
    }

    private void initHeadSetBroadcast()
    {
        mHeadSetBroadcast = new InnerHeadSetBroadcast();
        // Only headset plug events reach InnerHeadSetBroadcast.
        mHeadSetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    }

    private void initBluetoothBroadcast()
    {
        mBluetoothReceiver = new BluetoothConnectionReceiver();
        mBluetoothFilter = new IntentFilter();
        // Link-level connection changes and adapter on/off changes both go to
        // BluetoothConnectionReceiver.
        mBluetoothFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        mBluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    /**
     * AEC is only accepted at a 48000 Hz sample rate: AEC on with 44100 fails, while AEC off
     * always passes.
     */
    private boolean checkAec()
    {
        if (mAudioAec)
        {
            return mAudioConfiguration.frequency == 48000;
        }
        else
        {
            return true;
        }
    }

    /**
     * The flag prevents a second registration when start is called again without stop.
     */
    private void registerHeadSetReceiver()
    {
        if (!isRegisterHeadSet)
        {
            mContext.registerReceiver(mHeadSetBroadcast, mHeadSetFilter);
            isRegisterHeadSet = true;
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered; it
     * is caught and the flag cleared either way.
     */
    private void unregisterHeadSetReceiver()
    {
        if (isRegisterHeadSet)
        {
            try
            {
                mContext.unregisterReceiver(mHeadSetBroadcast);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            isRegisterHeadSet = false;
        }
    }

    private void registerBluetoothReceiver()
    {
        if (!isRegisterBluetooth)
        {
            mContext.registerReceiver(mBluetoothReceiver, mBluetoothFilter);
            isRegisterBluetooth = true;
        }
    }

    private void unregisterBluetoothReceiver()
    {
        if (isRegisterBluetooth)
        {
            try
            {
                mContext.unregisterReceiver(mBluetoothReceiver);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            isRegisterBluetooth = false;
        }
    }

    public int getAudioState()
    {
        return mAudioState;
    }

    /**
     * Routes audio by the current headset state and then sets the audio mode from the AEC flag;
     * start and setAudioAec call it.
     */
    private void setAudioState()
    {
        int audioState = getHeadsetState();

        mAudioState = audioState;

        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // 1: wired headset, 2: bluetooth, otherwise speaker
        if (audioState == 1)
        {
            // A wired headset takes output, so the speakerphone is turned off.
            am.setSpeakerphoneOn(false);
        }
        else if (audioState == 2)
        {
            changeToBluetooth();
        }
        else
        {
            am.setSpeakerphoneOn(true);
        }

        // AEC runs with the communication mode; without AEC the normal mode is used.
        if (mAudioAec)
        {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        else
        {
            am.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Used by stop; only the mode is restored, while speakerphone and SCO stay as they are.
     */
    private void setAudioNormal()
    {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        am.setMode(AudioManager.MODE_NORMAL);
    }

    private void changeToBluetooth()
    {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        am.setMode(AudioManager.MODE_IN_COMMUNICATION);

        // SCO is started only when not already on, so repeated connect events do not restart it.
        if (!am.isBluetoothScoOn())
        {
            am.startBluetoothSco();
            am.setBluetoothScoOn(true);
        }

        am.setSpeakerphoneOn(false);
    }

    private void changeToSpeakerFromBluetooth()
    {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        am.setMode(AudioManager.MODE_NORMAL);

        // Mirror of changeToBluetooth: SCO is stopped only if it is on, then output returns to the
        // speaker.
        if (am.isBluetoothScoOn())
        {
            am.stopBluetoothSco();
            am.setBluetoothScoOn(false);
        }

        am.setSpeakerphoneOn(true);
    }

    // Returns 1 for a wired headset, 2 for a connected bluetooth device, -1 without a bluetooth adapter, -2 otherwise
    private int getHeadsetState()
    {
        // A wired headset wins over any bluetooth device; the adapter is only inspected when no
        // wired headset is on.
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        if (am.isWiredHeadsetOn())
        {
            return 1;
        }
        else
        {
            BluetoothAdapter bluetoothAdapter;
            int bluetoothState = BluetoothAdapter.STATE_DISCONNECTED;
            
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null == bluetoothAdapter)
            {
                return -1;
            }
            
            // A disabled adapter returns -2 at once, without querying profiles.
            if (bluetoothAdapter.isEnabled())
            {
                // Bluetooth is enabled; look for a connected profile
                int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
                // Profiles are checked in the order A2DP, headset, health, and the first connected
                // one decides.
                int headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                int health = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
                if (a2dp == BluetoothProfile.STATE_CONNECTED)
                {
                    bluetoothState = a2dp;
                }
                else if (headset == BluetoothProfile.STATE_CONNECTED)
                {
                    bluetoothState = headset;
                }
                else if (health == BluetoothProfile.STATE_CONNECTED)
                {
                    bluetoothState = health;
                }
                else
                {
                    // No connected profile leaves -1, which the switch below maps to -2.
                    bluetoothState = -1;
                }
            }
            else
            {
                return -2;
            }

            // Only STATE_CONNECTED becomes 2; every other value ends as -2.
            switch (bluetoothState)
            {
                case BluetoothProfile.STATE_CONNECTED:
                    return 2;
                default:
                    return -2;
            }
        }

    }

    private void screenOn()
    {
        // Checking isHeld keeps repeated calls from stacking acquisitions on the reference-counted
        // wake lock.
        if (mWakeLock != null && !mWakeLock.isHeld())
        {
            mWakeLock.acquire();
        }
    }

    private void screenOff()
    {
        if (mWakeLock != null && mWakeLock.isHeld())
        {
            mWakeLock.release();
        }
    }

    /**
     * Counts preview frames and publishes the previous window's count each time at least 1000 ms
     * have passed: 30 frames in a window set the fps to 30, and the frame that opens the new
     * window is counted in that new window.
     */
    private void calculateCameraPreviewFps()
    {
        if ((System.currentTimeMillis() - mLastCalcSysTimeOfCamera) >= 1000)
        {
            mCameraPreviewOutputFps = mCameraPreviewOutputCount;
            mLastCalcSysTimeOfCamera = System.currentTimeMillis();
            mCameraPreviewOutputCount = 0;
        }

        mCameraPreviewOutputCount++;
    }

    /**
     * Same windowing for encoder input, but only frames that onFrameAvailable lets through are
     * counted.
     */
    private void calculateEncodeInputFps()
    {
        if ((System.currentTimeMillis() - mLastCalcSysTimeOfEncode) >= 1000)
        {
            mVideoEncodeInputFps = mVideoEncodeInputCount;
            mLastCalcSysTimeOfEncode = System.currentTimeMillis();
            mVideoEncodeInputCount = 0;
        }

        mVideoEncodeInputCount++;
    }

    /**
     * Runs once per controller: the strategy is derived from the upper and lower boundaries
     * YKMOrange supplies and reused afterwards.
     */
    private void deviceRanking() {
        if (mAlgoGradedStrategy != null) {
            return;
        }
        mAlgoGradedStrategy = new YKMAlgoGradedStrategy().determineStrategy(YKMOrange.getAlgoDecadedStrategyUpperBoundary(),YKMOrange.getAlgoDecadedStrategyLowerBoundary());
        if (mAlgoGradedStrategy == YKMAlgoGradedStrategyType.YKMALGO_GRADED_STRATEGY_EFFICIENCY) {
            mEnableHighLevelMakeup = false;
        }
    }
    /**
     * Checked in order and returns on the first failure, so an old SDK hides every later problem.
     */
    protected int check()
    {
        // JELLY_BEAN_MR2 is API level 18; anything below is rejected.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            return SDK_VERSION_ERROR;
        }

        if (mCaptureAudio && !checkAec())
        {
            return AUDIO_AEC_ERROR;
        }

        // Image and screen-recorder pipelines pass here because setupPipeline marks the camera
        // open for them.
        if (mCaptureVideo && !isCameraOpen)
        {
            return CAMERA_ERROR;
        }

        // Microphone support is tested with the current audio configuration and the AEC flag.
        if (mCaptureAudio && !YKMFEAudioUtils.checkMicSupport(mAudioConfiguration, mAudioAec))
        {
            return AUDIO_ERROR;
        }

        return NO_ERROR;
    }

    private YKMResourceManager mResManager;
    private String mResPath;

    /**
     * Starts a resource download only when the manager reports it has not completed.
     */
    public void prepareMediaSDKResource()
    {
        if (!mResManager.checkResourceDownloadState()) {
            mResManager.startDownloadResource("");
        }
    }

    /**
     * Each call creates a fresh engine, stores the pipeline code, links plugins while attached to
     * GL, detaches, then creates or wires the beauty view for pipelines that need it.
     */
    public void setupPipeline(YKMTypeDefs.PipelineType type)
    {
        mEngine = new YKMEngine();
        // Plugin creation and linking below happen while the engine is attached to the calling
        // thread's GL context.
        mEngine.nativeInitEGL(0);
        mEngine.nativeAttachToCurrentGLThread();
        // True for the camera, preview-only, 2D sticker, remote sticker and confluence pipelines,
        // which carry beauty or effect plugins.
        boolean needBeautyView = false;

        switch (type)
        {
            case PIPELINE_CAMERA:
                mPipelineType = 0x01;
                buildCameraPipeline();
                needBeautyView = true;
                break;
            case PIPELINE_CAMERA_ONLY_PREVIEW:
                mPipelineType = 0x02;
                buildCameraOnlyPreviewPipeline();
                needBeautyView = true;
                break;
            case PIPELINE_CAMERA_RAW:
                mPipelineType = 0x03;
                buildCameraRawPipeline();
                break;
            case PIPELINE_CAMERA_WHITEN:
                mPipelineType = 0x04;
                buildCameraWhitenPipeline();
                break;
            case PIPELINE_WATERMARK:
                mPipelineType = 0x05;
                buildWatermarkPipeline();
                break;
            case PIPELINE_IMAGE:
                mPipelineType = 0x06;
                buildImagePipeline();
                // No camera here, so the camera is marked open for check() and
                // startWithThirdPartyPushStream.
                isCameraOpen = true;
                break;
            case PIPELINE_2DSTICKER:
                mPipelineType = 0x07;
                build2DStickerPipeline(false);
                needBeautyView = true;
                break;
            // Both this type and PIPELINE_CONFLUENCE build the confluence graph when
            // YKMOrange.useBytedEffect() is true, and the remote 2D sticker graph otherwise; only
            // the stored code differs.
            case PIPELINE_2DSTICKER_ONLY_REMOTE:
                mPipelineType = 0x08;
                if (YKMOrange.useBytedEffect()) {
                    buildConfluencePipeline();
                } else {
                    build2DStickerPipeline(true);
                }
                needBeautyView = true;
                break;
            case PIPELINE_CONFLUENCE:
                mPipelineType = 0x0a;
                if (YKMOrange.useBytedEffect()) {
                    buildConfluencePipeline();
                } else {
                    build2DStickerPipeline(true);
                }
                needBeautyView = true;
                break;
            case PIPELINE_SCREENRECORDER:
                mPipelineType = 0x09;
                buildScreenRecorderPipeline();
                isCameraOpen = true;
                break;
            default:
                // An unknown type only logs: the engine stays created and mPipelineType keeps its
                // previous value.
                Log.e("xxx", "invalid pipeline type!!!");
                break;
        }

        mEngine.nativeDetachFromCurrentGLThread();

        // The beauty view is built only once per controller, here or earlier in getBeautyView, and
        // the flag is read again rather than reused from the switch.
        boolean useByteEffect = YKMOrange.useBytedEffect();
        if (needBeautyView && mBeautyView ==null) {
            YKMLocalConfigManager.getInstance().setContext(mContext);
            LFBeautyLocalConfigManager.getInstance().setContext(mContext);
            if (useByteEffect) {
                mBeautyView = new LFBeautyMainToolsView(mContext);
            } else {
                mBeautyView = new MediaSDKBeautyMainView(mContext);
            }
            mBeautyView.init(mEnableHighLevelMakeup);
            mBeautyView.setFaceStickerListener(mFaceStickerListener);
        }
        // The effects plugin exists only in the confluence graph, and beauty plus LUT only in the
        // camera, preview-only and 2D sticker graphs, so other combinations leave the view without
        // plugins.
        if (useByteEffect) {
            if (mBeautyView != null && mByteEffectsPlugin != null) {
                mBeautyView.setPlugin(mByteEffectsPlugin, "byteseffect");
            }
        } else {
            if (mBeautyView != null && mBeautyPlugin != null && mLUTPlugin != null) {
                mBeautyView.setPlugin(mBeautyPlugin, "beauty");
                mBeautyView.setPlugin(mLUTPlugin, "lut");
            }
        }

        // The code is appended in decimal, so 0x0a yields "setupPipeline10;".
        mAPIStack += "setupPipeline" + mPipelineType + ";";
    }

    /**
     * Graph: camera → beauty → LUT, then LUT → render and LUT → flip → encoder and raw data, so
     * mirroring changes encoded and raw output but not the preview.
     */
    private void buildCameraPipeline()
    {
        mCameraSource = new YKMCameraSource(mContext, mEngine);
        mCameraSource.setCameraConfiguration(mCameraConfiguration);
        mCameraSource.setPreviewListener(this);
        mCameraSource.setCameraSetupListener(this);
        mCameraPlugin = mCameraSource.getCameraPlugin();

        mEncodeEnd = new YKMVideoMediaCodecEnd();
        mEncodeEnd.setEncoderConfiguration(mVideoConfiguration);
        mEncodePlugin = mEncodeEnd.getNativeMediaCodecPlugin();
        // Encode and format-change callbacks are enabled; start() routes the engine's encode
        // events to the stream controller.
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_ENCODE);
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_FORMAT_CHANGE);
        // The stream controller is told which encoder end feeds it.
        mStreamController.setEncodeEnd(mEncodeEnd);

        mRenderPlugin = YKMEngine.createPlugin("YKMPluginViewEnd");
        mBeautyPlugin = YKMEngine.createPlugin("YKMPluginFaceBeauty");
        mLUTPlugin = YKMEngine.createPlugin("YKMPluginLUT");
        mFlipPlugin = YKMEngine.createPlugin("YKMPluginFlipFilter");
        mRawDataPlugin = YKMEngine.createPlugin("YKMPluginRawDataYUVEnd");

        mEngine.link(mCameraPlugin, mBeautyPlugin);
        mEngine.link(mBeautyPlugin, mLUTPlugin);
        mEngine.link(mLUTPlugin, mRenderPlugin);
        mEngine.link(mLUTPlugin, mFlipPlugin);
        mEngine.link(mFlipPlugin, mEncodePlugin);
        mEngine.link(mFlipPlugin, mRawDataPlugin);
    }

    /**
     * Preview only: camera → scale → beauty → LUT → render, with no encoder. This controller is
     * not registered as preview listener, so onFrameAvailable makes no drop decisions here.
     */
    private void buildCameraOnlyPreviewPipeline()
    {
        mCameraSource = new YKMCameraSource(mContext, mEngine);
        mCameraSource.setCameraConfiguration(mCameraConfiguration);
        mCameraSource.setCameraSetupListener(this);
        mCameraPlugin = mCameraSource.getCameraPlugin();

        mScalePlugin = YKMEngine.createPlugin("YKMPluginScale");
        mRenderPlugin = YKMEngine.createPlugin("YKMPluginViewEnd");
        mBeautyPlugin = YKMEngine.createPlugin("YKMPluginFaceBeauty");
        mLUTPlugin = YKMEngine.createPlugin("YKMPluginLUT");

        mEngine.link(mCameraPlugin, mScalePlugin);
        mEngine.link(mScalePlugin, mBeautyPlugin);
        mEngine.link(mBeautyPlugin, mLUTPlugin);
        mEngine.link(mLUTPlugin, mRenderPlugin);
    }

    /**
     * Camera frames go straight to render and encoder with no effects; mirror falls back to the
     * encoder's setMirror since there is no flip plugin.
     */
    private void buildCameraRawPipeline()
    {
        mCameraSource = new YKMCameraSource(mContext, mEngine);
        mCameraSource.setCameraConfiguration(mCameraConfiguration);
        mCameraSource.setPreviewListener(this);
        mCameraSource.setCameraSetupListener(this);
        mCameraPlugin = mCameraSource.getCameraPlugin();

        mEncodeEnd = new YKMVideoMediaCodecEnd();
        mEncodeEnd.setEncoderConfiguration(mVideoConfiguration);
        mEncodePlugin = mEncodeEnd.getNativeMediaCodecPlugin();
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_ENCODE);
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_FORMAT_CHANGE);
        mStreamController.setEncodeEnd(mEncodeEnd);

        mRenderPlugin = YKMEngine.createPlugin("YKMPluginViewEnd");

        mEngine.link(mCameraPlugin, mRenderPlugin);
        mEngine.link(mCameraPlugin, mEncodePlugin);
    }

    /**
     * Camera → whiten → render, and whiten → flip → encoder and raw data, so the whiten filter
     * shows in both preview and output.
     */
    private void buildCameraWhitenPipeline()
    {
        mCameraSource = new YKMCameraSource(mContext, mEngine);
        mCameraSource.setCameraConfiguration(mCameraConfiguration);
        mCameraSource.setPreviewListener(this);
        mCameraSource.setCameraSetupListener(this);
        mCameraPlugin = mCameraSource.getCameraPlugin();

        mEncodeEnd = new YKMVideoMediaCodecEnd();
        mEncodeEnd.setEncoderConfiguration(mVideoConfiguration);
        mEncodePlugin = mEncodeEnd.getNativeMediaCodecPlugin();
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_ENCODE);
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_FORMAT_CHANGE);
        mStreamController.setEncodeEnd(mEncodeEnd);

        mRawDataPlugin = YKMEngine.createPlugin("YKMPluginRawDataYUVEnd");
        mWhitenPlugin = YKMEngine.createPlugin("YKMPluginWhitenFilter");
        mFlipPlugin = YKMEngine.createPlugin("YKMPluginFlipFilter");
        mRenderPlugin = YKMEngine.createPlugin("YKMPluginViewEnd");

        mEngine.link(mCameraPlugin, mWhitenPlugin);
        mEngine.link(mWhitenPlugin, mRenderPlugin);
        mEngine.link(mWhitenPlugin, mFlipPlugin);
        mEngine.link(mFlipPlugin, mEncodePlugin);
        mEngine.link(mFlipPlugin, mRawDataPlugin);
    }

    /**
     * The 2D sticker plugin sits between camera and both outputs, so a static sticker appears in
     * preview and encoded video alike.
     */
    private void buildWatermarkPipeline()
    {
        mCameraSource = new YKMCameraSource(mContext, mEngine);
        mCameraSource.setCameraConfiguration(mCameraConfiguration);
        mCameraSource.setPreviewListener(this);
        mCameraSource.setCameraSetupListener(this);
        mCameraPlugin = mCameraSource.getCameraPlugin();

        mEncodeEnd = new YKMVideoMediaCodecEnd();
        mEncodeEnd.setEncoderConfiguration(mVideoConfiguration);
        mEncodePlugin = mEncodeEnd.getNativeMediaCodecPlugin();
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_ENCODE);
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_FORMAT_CHANGE);
        mStreamController.setEncodeEnd(mEncodeEnd);

        mRenderPlugin = YKMEngine.createPlugin("YKMPluginViewEnd");
        m2DStickerPlugin = YKMEngine.createPlugin("YKMPlugin2DSticker");

        mEngine.link(mCameraPlugin, m2DStickerPlugin);
        mEngine.link(m2DStickerPlugin, mRenderPlugin);
        mEngine.link(m2DStickerPlugin, mEncodePlugin);
    }

    /**
     * The image goes straight to render, but only the encoder branch passes through the sticker
     * plugin, so a static sticker shows only in the encoded output.
     */
    private void buildImagePipeline()
    {
        mImageSource = new YKMImageSource(mContext, mEngine);
        mImagePlugin = mImageSource.getImageSourcePlugin();

        mEncodeEnd = new YKMVideoMediaCodecEnd();
        mEncodeEnd.setEncoderConfiguration(mVideoConfiguration);
        mEncodePlugin = mEncodeEnd.getNativeMediaCodecPlugin();
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_ENCODE);
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_FORMAT_CHANGE);
        mStreamController.setEncodeEnd(mEncodeEnd);

        mRenderPlugin = YKMEngine.createPlugin("YKMPluginViewEnd");
        m2DStickerPlugin = YKMEngine.createPlugin("YKMPlugin2DSticker");

        mEngine.link(mImagePlugin, mRenderPlugin);
        mEngine.link(mImagePlugin, m2DStickerPlugin);
        mEngine.link(m2DStickerPlugin, mEncodePlugin);
    }

    private void buildConfluencePipeline(){
        // Ranking runs first so the strategy exists for the effect plugins built below.
        deviceRanking();
        this.mCameraSource = new YKMCameraSource(this.mContext, this.mEngine);
        this.mCameraSource.setCameraConfiguration(this.mCameraConfiguration);
        this.mCameraSource.setPreviewListener(this);
        this.mCameraSource.setCameraSetupListener(this);
        this.mCameraPlugin = this.mCameraSource.getCameraPlugin();
        this.mEncodeEnd = new YKMVideoMediaCodecEnd();
        this.mEncodeEnd.setEncoderConfiguration(this.mVideoConfiguration);
        this.mEncodePlugin = this.mEncodeEnd.getNativeMediaCodecPlugin();
        this.mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_ENCODE);
        this.mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_FORMAT_CHANGE);
        this.mStreamController.setEncodeEnd(this.mEncodeEnd);
        this.mRenderPlugin = YKMEngine.createPlugin("YKMPluginViewEnd");
        this.m2DStickerPlugin = YKMEngine.createPlugin("YKMPlugin2DSticker");
        mRawDataPlugin = YKMEngine.createPlugin("YKMPluginRawDataYUVEnd");
        mByteEffectsPlugin = YKMEngine.createPlugin("YKMBytedEffectFilter");
        this.mConfluencePlugin = YKMEngine.createPlugin("YKMConfluenceFilter");

        // Raw output is unpaused with its callback on at build time, whereas other pipelines wait
        // for startWithThirdPartyPushStream.
        mRawDataPlugin.callMethod("pauseRender", false);
        mRawDataPlugin.enableCallback(YKMPlugin.callbackType.RAWDATA_PROCESS);

        this.mEngine.link(this.mCameraPlugin, this.mByteEffectsPlugin);
        this.mEngine.link(this.mByteEffectsPlugin, this.mRenderPlugin);
        this.mEngine.link(this.mByteEffectsPlugin, this.m2DStickerPlugin);
        this.mEngine.link(this.m2DStickerPlugin, this.mRawDataPlugin);

        // Graph: camera → effects → render and sticker; sticker → raw data and confluence →
        // encoder, so peer data merged by the confluence filter only reaches the encoded stream.
        this.mEngine.link(this.m2DStickerPlugin, this.mConfluencePlugin);
        this.mEngine.link(this.mConfluencePlugin, mEncodePlugin);
        this.mEngine.setGetResourcePathListener(this);
    }

    public void setPeerRawData(ArrayList rawDataList, int width, int height, byte[] data)
    {
        if (mConfluencePlugin == null){
            return;
        }
        // Forwards the peer frame's size and bytes to the confluence plugin; outside the
        // confluence pipeline this returns without effect.
        mConfluencePlugin.callMethod("setPeerRawData",width,height,data);
    }

    public void setConfluenceEnable(boolean enable){
        if (mConfluencePlugin == null){
            return;
        }

        // The plugin takes an int property, so true becomes 1 and false 0.
        int flag = enable ? 1:0;

        mConfluencePlugin.setIntProperty("enableConfluence",flag);


    }

    private void build2DStickerPipeline(boolean onlyRemote)
    {
        // Ranking comes first because the hand-gesture plugin reads the strategy's ordinal.
        deviceRanking();
        mCameraSource = new YKMCameraSource(mContext, mEngine);
        mCameraSource.setCameraConfiguration(mCameraConfiguration);
        mCameraSource.setPreviewListener(this);
        mCameraSource.setCameraSetupListener(this);
        mCameraPlugin = mCameraSource.getCameraPlugin();

        mEncodeEnd = new YKMVideoMediaCodecEnd();
        mEncodeEnd.setEncoderConfiguration(mVideoConfiguration);
        mEncodePlugin = mEncodeEnd.getNativeMediaCodecPlugin();
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_ENCODE);
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_FORMAT_CHANGE);
        mStreamController.setEncodeEnd(mEncodeEnd);


        mRenderPlugin = YKMEngine.createPlugin("YKMPluginViewEnd");
        mBeautyPlugin = YKMEngine.createPlugin("YKMPluginFaceBeauty");
        mBeautyPlugin.enableCallback(YKMPlugin.callbackType.GET_RESOURCE_PATH);
        mLUTPlugin = YKMEngine.createPlugin("YKMPluginLUT");
        mLUTPlugin.enableCallback(YKMPlugin.callbackType.GET_RESOURCE_PATH);
        m2DStickerPlugin = YKMEngine.createPlugin("YKMPlugin2DSticker");
        // The gift and hand-gesture stickers are separate 2D sticker plugins tagged with
        // pluginType 1 and 2; play2DSticker chooses between them by sticker type.
        mGiftPlugin = YKMEngine.createPlugin("YKMPlugin2DSticker");
        mGiftPlugin.setIntProperty("pluginType", 1);
        mGiftPlugin.enableCallback(YKMPlugin.callbackType.STICKER_WILL_PLAY);
        mGiftPlugin.enableCallback(YKMPlugin.callbackType.STICKER_DID_PLAY);
        mGiftPlugin.enableCallback(YKMPlugin.callbackType.STICKER_PLAY_ERROR);

        // The hand-gesture flag is read here when creating plugins and again when linking, and
        // both reads must agree for the graph to use the plugins created.
        if (YKMOrange.isHandGestureEnabled())
        {
            mPixelAIPlugin = YKMEngine.createPlugin("YKMPixelAIFilter");
            mPixelAIPlugin.enableCallback(YKMPlugin.callbackType.HAND_GESTURE);
            // Fails with a null strategy; deviceRanking above sets it before this point.
            mPixelAIPlugin.callMethod("setGradedStrategyConfig",mAlgoGradedStrategy.ordinal());
            mHandGestureStickerPlugin = YKMEngine.createPlugin("YKMPlugin2DSticker");
            mHandGestureStickerPlugin.setIntProperty("pluginType", 2);
            mHandGestureStickerPlugin.enableCallback(YKMPlugin.callbackType.STICKER_WILL_PLAY);
            mHandGestureStickerPlugin.enableCallback(YKMPlugin.callbackType.STICKER_DID_PLAY);
            mHandGestureStickerPlugin.enableCallback(YKMPlugin.callbackType.STICKER_PLAY_ERROR);
        }

        mFlipPlugin = YKMEngine.createPlugin("YKMPluginFlipFilter");
        mScalePlugin = YKMEngine.createPlugin("YKMPluginScale");

        mRawDataPlugin = YKMEngine.createPlugin("YKMPluginRawDataYUVEnd");

        // Remote-only graph: camera → scale → beauty → LUT → gift → optional pixel AI →
        // hand-gesture sticker → render and flip, then flip → static sticker → encoder and raw
        // data; static sticker and flip appear only in output, not in preview.
        if (onlyRemote)
        {
            mEngine.link(mCameraPlugin, mScalePlugin);
            mEngine.link(mScalePlugin, mBeautyPlugin);
            mEngine.link(mBeautyPlugin, mLUTPlugin);
            mEngine.link(mLUTPlugin, mGiftPlugin);

            if (YKMOrange.isHandGestureEnabled())
            {
                mEngine.link(mGiftPlugin, mPixelAIPlugin);
                mEngine.link(mPixelAIPlugin, mHandGestureStickerPlugin);
                mEngine.link(mHandGestureStickerPlugin, mRenderPlugin);
                mEngine.link(mHandGestureStickerPlugin, mFlipPlugin);
            }
            else
            {
                mEngine.link(mGiftPlugin, mRenderPlugin);
                mEngine.link(mGiftPlugin, mFlipPlugin);
            }

            mEngine.link(mFlipPlugin, m2DStickerPlugin);
            mEngine.link(m2DStickerPlugin, mEncodePlugin);
            mEngine.link(m2DStickerPlugin, mRawDataPlugin);
        }
        else
        {
            // Local graph: camera → beauty → LUT → static sticker → render and encoder. The gift,
            // scale, flip and raw-data plugins are created but not linked.
            mEngine.link(mCameraPlugin, mBeautyPlugin);
            mEngine.link(mBeautyPlugin, mLUTPlugin);
            mEngine.link(mLUTPlugin, m2DStickerPlugin);
            mEngine.link(m2DStickerPlugin, mRenderPlugin);
            mEngine.link(m2DStickerPlugin, mEncodePlugin);
        }

        // Beauty and LUT ask for resource files through GET_RESOURCE_PATH; this listener answers
        // with onGetResourcePath.
        mEngine.setGetResourcePathListener(this);
    }

    private void buildScreenRecorderPipeline()
    {

        // The source reads mProject, so setMediaProjection must run before this pipeline is built.
        mScreenRecorderSource = new YKMScreenRecorderSource(mContext, mEngine, mProject);
        mScreenRecorderPlugin = mScreenRecorderSource.getScreenRecorderSourcePlugin();
        // The encoder end depends on YKMOrange.isAlixEncoderEnabled(); there is no render plugin,
        // so a render view stays empty here.
        if (YKMOrange.isAlixEncoderEnabled()) {
            mRtmpUseAlixEncoder = true;
            mEncodeEnd = new YKMVideoMCAliXEnd();
        }
        else {
            mRtmpUseAlixEncoder = false;
            mEncodeEnd = new YKMVideoMediaCodecEnd();
        }
        mEncodeEnd.setEncoderConfiguration(mVideoConfiguration);
        mEncodePlugin = mEncodeEnd.getNativeMediaCodecPlugin();
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_ENCODE);
        mEncodePlugin.enableCallback(YKMPlugin.callbackType.VIDEO_FORMAT_CHANGE);
        mStreamController.setEncodeEnd(mEncodeEnd);

        mEngine.link(mScreenRecorderPlugin, mEncodePlugin);
    }

    @Override
    public String onGetResourcePath(String filename, Typedefs.ResourceType type)
    {
        // Joins download path, entry directory and file name: path P, directory D and name N give
        // "P/D/N".
        String dirname = mResManager.getResourceEntryDirectory(type);
        String resourcePath = mResPath + "/" + dirname + "/" + filename;
        boolean isExist = mResManager.checkResourceExists(resourcePath);
        if (!isExist) {
            // When the file is missing, shows a short centred toast asking the user to retry later
            // while resources download.
            Toast toast = Toast.makeText(mContext, "素材下载中，请稍后再试", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // An empty string tells the plugin the resource is unavailable.
        return isExist ? resourcePath : "";
    }

    @TargetApi(21)
    public void releasePipeline()
    {
        // The call is recorded even when there is nothing to release.
        mAPIStack += "releasePipeline;";

        if (mEngine == null)
        {
            return;
        }

        // Sources stop producing frames before the plugins they feed are released.
        if (mCameraSource != null)
        {
            mCameraSource.release();
            mCameraSource = null;
        }


        // Cleared for every pipeline type, including image and screen recorder.
        isCameraOpen = false;

        if (mImageSource != null)
        {
            mImageSource.stopProcessInLoop();
            mImageSource = null;
        }

        if (mScreenRecorderSource != null)
        {
            mScreenRecorderSource.stopScreenRecord();
            mScreenRecorderSource = null;
        }

        // Plugin release runs while attached to the engine's GL context, matching how
        // setupPipeline created them.
        mEngine.nativeAttachToCurrentGLThread();

        if (mCameraPlugin != null)
        {
            mCameraPlugin.release();
            mCameraPlugin = null;
        }

        if (mImagePlugin != null)
        {
            mImagePlugin.release();
            mImagePlugin = null;
        }

        if (mScreenRecorderPlugin != null)
        {
            mScreenRecorderPlugin.release();
            mScreenRecorderPlugin = null;
        }

        if (mBeautyPlugin != null)
        {
            mBeautyPlugin.release();
            mBeautyPlugin = null;
        }

        if (mByteEffectsPlugin != null)
        {
            mByteEffectsPlugin.release();
            mByteEffectsPlugin = null;
        }

        if (mLUTPlugin != null)
        {
            mLUTPlugin.release();
            mLUTPlugin = null;
        }

        if (m2DStickerPlugin != null)
        {
            m2DStickerPlugin.release();
            m2DStickerPlugin = null;
        }

        if (mGiftPlugin != null)
        {
            mGiftPlugin.release();
            mGiftPlugin = null;
        }

        if (mHandGestureStickerPlugin != null)
        {
            mHandGestureStickerPlugin.release();
            mHandGestureStickerPlugin = null;
        }

        if (mPixelAIPlugin != null)
        {
            mPixelAIPlugin.release();
            mPixelAIPlugin = null;
        }

        if (mFlipPlugin != null)
        {
            mFlipPlugin.release();
            mFlipPlugin = null;
        }

        if (mWhitenPlugin != null)
        {
            mWhitenPlugin.release();
            mWhitenPlugin = null;
        }

        if (mScalePlugin != null)
        {
            mScalePlugin.release();
            mScalePlugin = null;
        }

        if (mRenderPlugin != null)
        {
            mRenderPlugin.release();
            mRenderPlugin = null;
        }

        // The encoder end stops before its native plugin is released.
        if (mEncodeEnd != null)
        {
            mEncodeEnd.stopEncode();
            mEncodeEnd = null;
        }

        if (mEncodePlugin != null)
        {
            mEncodePlugin.release();
            mEncodePlugin = null;
        }

        if (mRawDataPlugin != null)
        {
            mRawDataPlugin.release();
            mRawDataPlugin = null;
        }

        if (mConfluencePlugin != null)
        {
            mConfluencePlugin.release();
            mConfluencePlugin = null;
        }

        // Any resource download still running is cancelled along with the pipeline.
        mResManager.cancelDownloadResource();

        mEngine.nativeDetachFromCurrentGLThread();
        // Listeners are detached before the engine itself is released.
        mEngine.resetListeners();
        mEngine.release();
        mEngine = null;

        // Dropping the bitmap makes updatePositionOfStatic2DSticker a no-op until a new sticker is
        // set.
        mStickerBitmap = null;
        if (mDeviceRanking != null) {
            mDeviceRanking = null;
        }
    }

    public void setTapFocusPosition(int x, int y, int criticalRadius, int effectiveRadius, Camera.AutoFocusCallback callback)
    {
        if (mCameraSource != null)
        {
            // Focus uses the stored view size; the radius and callback parameters beyond the
            // position are not used apart from the callback.
            mCameraSource.setTouchFocusArea(x, y, mTextureViewWidth, mTextureViewHeight, callback);
        }
    }

    public void setCameraDisplayRotation(int degrees)
    {
        if (mCameraSource != null)
        {
            mCameraSource.setDisplayRotation(degrees);
        }
    }

    public void setScreenLockStateForCamera(boolean isLocked)
    {
        if (mCameraSource != null)
        {
            mCameraSource.setScreenLockState(isLocked);
        }
    }

    public void setFramebufferScale(float widthScale, float heightScale)
    {
        // The scale plugin exists only in the preview-only and 2D sticker pipelines; elsewhere
        // this does nothing.
        if (mScalePlugin != null)
        {
            mScalePlugin.setFloatProperty("fboWidthScale", widthScale);
            mScalePlugin.setFloatProperty("fboHeightScale", heightScale);
        }
    }

    public void setImageInputStream(InputStream inputStream)
    {
        if (mImageSource != null)
        {
            mImageSource.setImageInputStream(inputStream);
        }
    }

    public void setImageBitmap(Bitmap bitmap)
    {
        if (mImageSource != null)
        {
            mImageSource.setImageBitmap(bitmap);
        }
    }

    public void startImageProcess(boolean inLoop)
    {
        if (mImageSource != null)
        {
            // Loop mode keeps feeding the image until stopImageProcess; once mode pushes it a
            // single time.
            if (inLoop)
            {
                mImageSource.startProcessInLoop();
            }
            else
            {
                mImageSource.startProcessOnce();
            }
        }
    }

    public void stopImageProcess()
    {
        if (mImageSource != null)
        {
            mImageSource.stopProcessInLoop();
        }
    }

    public void setStatic2DStickerInputStream(InputStream inputStream, int x, int y)
    {
        if (inputStream != null)
        {
            // A stream BitmapFactory cannot decode yields null, which clears the sticker just like
            // a null stream.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

            internalSetStatic2DStickerInputBitmap(bitmap, x, y);
        }
        else
        {
            internalSetStatic2DStickerInputBitmap(null, x, y);
        }
    }

    public void setStatic2DStickerInputBitmap(Bitmap bitmap, int x, int y)
    {
        internalSetStatic2DStickerInputBitmap(bitmap, x, y);
    }

    /**
     * Copies the bitmap's pixels into a byte array sized by getByteCount and hands it with size
     * and position to the sticker plugin; a 100x50 ARGB_8888 bitmap gives 20000 bytes.
     */
    private void internalSetStatic2DStickerInputBitmap(Bitmap bitmap, int x, int y)
    {
        if (bitmap != null)
        {
            mStickerBitmap = bitmap;
            ByteBuffer buffer = ByteBuffer.allocate(mStickerBitmap.getByteCount());
            mStickerBitmap.copyPixelsToBuffer(buffer);
            if (m2DStickerPlugin != null)
            {
                m2DStickerPlugin.callMethod("setImageData", buffer.array(), mStickerBitmap.getWidth(), mStickerBitmap.getHeight(), x, y);
            }
        }
        else
        {
            mStickerBitmap = null;

            if (m2DStickerPlugin != null)
            {
                // Zero size and position with null data clear the static sticker.
                m2DStickerPlugin.callMethod("setImageData", null, 0, 0, 0, 0);
            }
        }
    }

    public void updatePositionOfStatic2DSticker(int x, int y, int width, int height)
    {
        // Repositioning requires a sticker set through the static sticker methods.
        if (m2DStickerPlugin != null && mStickerBitmap != null)
        {
            m2DStickerPlugin.callMethod("updateImagePosition", x, y, width, height);
        }
    }

    public void setStickerListener(final YKMFEStickerListener listener)
    {
        // Applied only to an existing engine and not re-applied by setupPipeline, so call after
        // setting up the pipeline.
        if (mEngine != null)
        {
            mEngine.setStickerListener(listener);
        }
    }

    public void setFaceStickerListener(YKMFaceStickerListener l) {
        mFaceStickerListener = l;
        // Stored so a beauty view created later also receives it.
        if (mBeautyView != null)
        {
            mBeautyView.setFaceStickerListener(l);
        }
    }

    public void setHandGestureListener(final YKMFEHandGestureListener listener)
    {
        if (mEngine != null)
        {
            mEngine.setHandGestureListener(listener);
        }
    }

    public void play2DSticker(Typedefs.StickerType type, String frameDetectStickerName, String backgroundStickerName)
    {
        // With the effects plugin, type and background name are ignored; an empty or null name
        // sets an empty effect, which clears the sticker.
        if (mByteEffectsPlugin != null) {
            if (!TextUtils.isEmpty(frameDetectStickerName)) {
                Log.d("ykm-sticker","play2DSticker = "+frameDetectStickerName );
                mByteEffectsPlugin.callMethod("setStickerEffect", frameDetectStickerName);
            } else {
                mByteEffectsPlugin.callMethod("setStickerEffect", "");
            }
            return;
        }
        // Otherwise the type picks the gift or the hand-gesture sticker plugin; an empty name
        // clears that plugin's image, and each plugin is skipped when absent.
        switch (type)
        {
            case STICKER_TYPE_FACE_AND_GIFT:
                if (mGiftPlugin != null)
                {
                    if (frameDetectStickerName.isEmpty())
                    {
                        mGiftPlugin.callMethod("clearImage", new Object[]{null});
                    }
                    else
                    {
                        mGiftPlugin.callMethod("playWithPath", frameDetectStickerName, backgroundStickerName);
                    }
                }
                break;
            case STICKER_TYPE_HAND_GESTURE:
                if (mHandGestureStickerPlugin != null)
                {
                    if (frameDetectStickerName.isEmpty())
                    {
                        mHandGestureStickerPlugin.callMethod("clearImage", new Object[]{null});
                    }
                    else
                    {
                        mHandGestureStickerPlugin.callMethod("playWithPath", frameDetectStickerName, backgroundStickerName);
                    }
                }
        }
    }

    public void setMediaProjection(MediaProjection project)
    {
        // Only read when the screen-recorder pipeline is built.
        mProject = project;
    }

    public boolean startScreenRecorder()
    {
        if (mScreenRecorderSource != null)
        {
            return mScreenRecorderSource.startScreenRecord();
        }
        return false;
    }

    public void stopScreenRecorder()
    {
        if (mScreenRecorderSource != null)
        {
            mScreenRecorderSource.stopScreenRecord();
        }
    }

    public void setScreenRecorderFPS(int fps)
    {
        if (mScreenRecorderSource != null)
        {
            mScreenRecorderSource.setRecorderFPS(fps);
        }
    }

    public void setScreenRecorderDisplayRotation(int degrees)
    {
        if (mScreenRecorderSource != null)
        {
            mScreenRecorderSource.setDisplayRotation(degrees);
        }
    }

    public void setScreenRecorderFillMode(Typedefs.YKMFE_VIEW_FILL_MODE mode)
    {
        if (mScreenRecorderSource != null)
        {
            mScreenRecorderSource.setCanvasFillMode(mode);
        }
    }

    public void setRenderView(TextureView view)
    {
        mAPIStack += "setRenderView;";

        // Switching views detaches the old view's surface through the listener and unhooks the
        // listener from it.
        if (mTextureView != null && mTextureView != view)
        {
            mTextureListener.onSurfaceTextureDestroyed(null);
            mTextureView.setSurfaceTextureListener(null);
        }

        mTextureView = view;

        if (mTextureView.isAvailable())
        {
            // TextureView reports availability only when its texture is created, so an already
            // available view is handed over directly.
            mTextureListener.onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }

        // The listener is attached after the direct call, so later size changes and destruction
        // are reported.
        mTextureView.setSurfaceTextureListener(mTextureListener);
        mTextureView.setOnTouchListener(mTextureTouchListener);
    }

    private YKMTextureViewListener mSurfaceListener;

    public void setSurfaceListener(YKMTextureViewListener listener)
    {
        mSurfaceListener = listener;
    }

    public void setTextureViewTouch(boolean isTouch)
    {
        mTouchEnabled = isTouch;
    }

    public void setCaptureListener(YKMCaptureListener listener)
    {
        // The same listener also receives errors from check() via start and
        // startWithThirdPartyPushStream.
        mListener = listener;
        mStreamController.setCaptureListener(listener);
    }

    public MediaSDKBaseBeautyView getBeautyView()
    {
        if (mBeautyView != null) {
            return mBeautyView;
        }
        // Lazily builds the view; ranking runs first so the makeup flag reflects the strategy.
        // Plugins are wired later by setupPipeline.
        deviceRanking();
        YKMLocalConfigManager.getInstance().setContext(mContext);
        LFBeautyLocalConfigManager.getInstance().setContext(mContext);
        if (YKMOrange.useBytedEffect()) {
            mBeautyView = new LFBeautyMainToolsView(mContext);
        } else {
            mBeautyView = new MediaSDKBeautyMainView(mContext);
        }
        mBeautyView.init(mEnableHighLevelMakeup);
        mBeautyView.setFaceStickerListener(mFaceStickerListener);
        return mBeautyView;
    }

    public void mirror(boolean mirror)
    {
        mMirror = mirror;
        if(mFlipPlugin != null) {
            // The flip plugin takes 1 or 0; it exists only in the camera, whiten and 2D sticker
            // pipelines.
            if (mMirror) {
                mFlipPlugin.callMethod("flipHorizontally", 1);
            } else {
                mFlipPlugin.callMethod("flipHorizontally", 0);
            }
            return;
        }
        //无美颜兼容
        if(mEncodePlugin != null){
            // Without a flip plugin the flag goes to the encoder instead.
            mEncodePlugin.callMethod("setMirror", mirror);
        }
    }

    public boolean isMirror() {
        return mMirror;
    }

    public void setFaceSticker(String id) {
        if (mByteEffectsPlugin != null) {
            // Searches the punish sticker configs for the id; an unmatched id leaves the path
            // empty, which clears the effect.
            List<LFSticker2DItem> stickerItems = LFBeautyConfigCenter.getPunishStickerConfigs();
            String path = "";
            for (LFSticker2DItem item : stickerItems) {
                if (item.resId.equals(id) ) {
                    EffectResourceHelper resourceHelper = new EffectResourceHelper(mContext);
                    path = resourceHelper.getStickerPath(item.path);
                    break;
                }
            }
            // Only reached with the effects plugin, so play2DSticker takes its effects branch and
            // the type does not matter.
            play2DSticker(Typedefs.StickerType.STICKER_TYPE_FACE_AND_GIFT, path, "");
        }
    }
    // YKMCameraPreviewListener
    @Override
    public void onFrameAvailable(byte[] data, Camera camera)
    {
        // The camera listener gets each frame before and outside the lock.
        if (mCameraListener != null)
        {
            mCameraListener.onCameraData(data, camera);
        }

        mReleaseLock.lock();

        try
        {
            if (!mIsRelease)
            {

                calculateCameraPreviewFps();

                // A local copy keeps the null check and the call on the same reference while
                // releasePipeline may clear the field.
                YKMPlugin encodePlugin = mEncodePlugin;
                // The frame dropper decides per frame; the encoder is told to drop or keep it, and
                // only kept frames count toward encoder input fps.
                if (!mFrameDrop.needDrop())
                {
                    if (encodePlugin != null) {
                        encodePlugin.callMethod("dropFrame", false);
                    }
                    calculateEncodeInputFps();
                }
                else
                {
                    if (encodePlugin != null) {
                        encodePlugin.callMethod("dropFrame", true);
                    }
                }
            }
        }
        finally
        {
            mReleaseLock.unlock();
        }
    }

    /**
     * Error 0 marks the camera open and reports open or change; codes 1 to 4 are forwarded, and
     * any other code only marks the camera closed.
     */
    @Override
    public void onCameraSetup(int  error)
    {
        if (error == 0)
        {
            isCameraOpen = true;
        }
        else
        {
            isCameraOpen = false;
        }

        // The open flag is updated even without a listener.
        if (mCameraListener == null)
        {
            return;
        }

        switch (error)
        {
            case 0:
                // mCameraSwitched stays true after the first switch, so every later successful
                // setup reports a change.
                if (mCameraSwitched)
                {
                    mCameraListener.onCameraChange();
                }
                else
                {
                    mCameraListener.onCameraOpen();
                }
                break;
            case 1:
                mCameraListener.onCameraError(1);
                break;
            case 2:
                mCameraListener.onCameraError(2);
                break;
            case 3:
                mCameraListener.onCameraError(3);
                break;
            case 4:
                mCameraListener.onCameraError(4);
                break;
            default:
                break;
        }
    }

    public void startPreview()
    {
        mAPIStack += "startPreview;";
        if (mEngine != null)
        {
            if (mCameraSource != null && mCameraPlugin != null)
            {
                // The camera is marked open immediately, before the setup callback confirms it.
                mCameraSource.onResume();
                isCameraOpen = true;
            }
        }
    }

    public void stopPreview()
    {
        mAPIStack += "stopPreview;";

        if (mEngine != null)
        {
            if (mCameraSource != null && mCameraPlugin != null)
            {
                // onCameraClose is sent here directly, not through the setup callback.
                mCameraSource.onPause();

                if (mCameraListener != null)
                {
                    mCameraListener.onCameraClose();
                }

                isCameraOpen = false;
            }
        }
    }

    public void setProcessor(YKMCaptureProcessor processor)
    {
        // The processor receives the configurations current at registration; later setters do not
        // re-send them to it.
        processor.onAudioConfiguration(mAudioConfiguration);
        processor.onVideoConfiguration(mVideoConfiguration);
        mStreamController.setProcessor(processor);
    }

    public void setVideoConfiguration(YKMFEVideoConfiguration videoConfiguration)
    {
        mAPIStack += "setVideoConfiguration;";

        this.mVideoConfiguration = videoConfiguration;
        if (mEncodeEnd != null)
        {
            // Pushed to the encoder end only if a pipeline built one; the frame dropper is not
            // updated here.
            mEncodeEnd.setEncoderConfiguration(mVideoConfiguration);
        }
        mStreamController.setVideoConfiguration(mVideoConfiguration);
    }

    public void setCameraConfiguration(YKMFECameraConfiguration cameraConfiguration)
    {
        mAPIStack += "setCameraConfiguration;";

        this.mCameraConfiguration = cameraConfiguration;

        if (mCameraSource != null)
        {
            mCameraSource.setCameraConfiguration(cameraConfiguration);
        }
    }

    public void setAudioConfiguration(YKMFEAudioConfiguration audioConfiguration)
    {
        mAPIStack += "setAudioConfiguration;";

        this.mAudioConfiguration = audioConfiguration;
        // check() and isAudioOk test against this new configuration.
        mStreamController.setAudioConfiguration(mAudioConfiguration);
    }

    public void start()
    {
        start(true);
    }

    public void start(boolean enableProtect)
    {

        mAPIStack += "startCapture;";

        int error = NO_ERROR;

        // With enableProtect false no checks run; with it, a failure notifies the listener and
        // nothing below starts.
        if (enableProtect)
        {
            error = check();

            if (error != NO_ERROR)
            {
                if (mListener != null)
                {
                    mListener.onError(error);
                }
            }
        }

        if (error == NO_ERROR)
        {
            // Audio routing, wake lock, encode listener, stream start and receiver registration
            // all run only when no error was found.
            setAudioState();
            screenOn();
            if (mEngine != null)
            {
                mEngine.setVideoEncodeListener(mStreamController);
            }
            mStreamController.start();
            registerHeadSetReceiver();
            registerBluetoothReceiver();
        }
    }

    public void startWithThirdPartyPushStream()
    {
        if (mRawDataPlugin == null)
        {
            return;
        }

        // Unlike start, a closed camera is only reported here and raw output starts anyway.
        if (mCaptureVideo && !isCameraOpen)
        {
            if (mListener != null)
            {
                mListener.onError(CAMERA_ERROR);
            }
        }

        screenOn();

        // The stored plugin listener is reinstalled because stopWithThirdPartyPushStream cleared
        // it on the engine.
        mEngine.setPluginListener(mPluginListener);
        // Requires the raw-data plugin, which the camera, whiten, remote 2D sticker and confluence
        // pipelines create.
        mRawDataPlugin.enableCallback(YKMPlugin.callbackType.RAWDATA_PROCESS);
        mRawDataPlugin.callMethod("pauseRender", false);
    }

    public void captureVideoAudio(boolean videoOn, boolean audioOn)
    {
        mCaptureVideo = videoOn;
        mCaptureAudio = audioOn;

        // Changes which checks apply in check() on the next start.
        mStreamController.captureVideoAudio(videoOn, audioOn);
    }

    public int setVideoEncodeFps(int newFps){
        // Returns the frame dropper's own result for the new rate.
        return mFrameDrop.setVideoEncodeFps(newFps);
    }

    public void stop()
    {
        mAPIStack += "stopCapture;";

        screenOff();
        mStreamController.stop();
        // Restores the normal audio mode but leaves speakerphone and SCO as routed.
        setAudioNormal();

        unregisterHeadSetReceiver();
        unregisterBluetoothReceiver();
    }

    public void stopWithThirdPartyPushStream()
    {
        if (mRawDataPlugin == null)
        {
            return;
        }

        screenOff();
        // Raw output is paused and the engine's listener cleared, while mPluginListener stays
        // stored for the next start.
        mRawDataPlugin.callMethod("pauseRender", true);
        mEngine.setPluginListener(null);
    }

    public void pause()
    {
        mAPIStack += "pauseCapture;";

        // Only the stream is paused; the camera and preview keep running.
        mStreamController.pause();
    }

    public void resume()
    {
        mAPIStack += "resumeCapture;";

        mStreamController.resume();
    }

    /*
     * True means mute the mic, false means redo the mic
     * */
    public void mute(boolean isMute)
    {
        mAPIStack += "mute(" + isMute + ");";

        // Stored so getMuteState reports the last request without asking the stream controller.
        this.mIsMute = isMute;

        mStreamController.mute(isMute);
    }

    public boolean getMuteState() {
        return mIsMute;
    }

    public int getSessionId()
    {
        return mStreamController.getSessionId();
    }

    public boolean setVideoBps(int bps)
    {
        return mStreamController.setVideoBps(bps);
    }

    public void setCameraListener(YKMCameraListener listener)
    {
        mCameraListener = listener;
    }

    public void switchCamera()
    {
        if (mCameraSource != null && mCameraPlugin != null)
        {
            mAPIStack += "switchCamera";
            mCameraSource.switchCamera();
            // Later setup callbacks report onCameraChange, and the torch flag resets so the next
            // switchTorch turns it on.
            mCameraSwitched = true;
            mFlashOn = false;
        }
    }

    public YKMFECameraInfo getCameraInfo()
    {
        if (mCameraSource != null && mCameraPlugin != null)
        {
            return mCameraSource.getCameraInfo();
        }

        return null;
    }

    public void setAECListener(YKMFEAECListener listener)
    {
        mStreamController.setAECListener(listener);
    }

    public void  setPluginListener(YKMPluginCommonListener listener)
    {
        // Kept in a field so startWithThirdPartyPushStream can reinstall it after stop clears it.
        mPluginListener = listener;
        if(mEngine != null)
            mEngine.setPluginListener(listener);
    }

    private YKMPluginCommonListener mPluginListener;
    public void setAudioAec(boolean aec)
    {
        // Repeated values return early, so audio routing is not redone.
        if (mAudioAec == aec)
        {
            return;
        }

        mAPIStack += "setAudioAec(" + aec + ");";

        mAudioAec = aec;
        // Routing and audio mode are re-applied because the mode depends on the AEC flag.
        setAudioState();
        mStreamController.setAudioAec(mAudioAec);
    }

    public void switchTorch()
    {
        if (mCameraSource != null && mCameraPlugin != null)
        {
            // Toggles the local flag and applies it, without reading the camera's actual state
            // first.
            mFlashOn = !mFlashOn;
            mCameraSource.flash(mFlashOn);
        }
    }

    public boolean isFlashOn()
    {
        if (mCameraSource != null && mCameraPlugin != null)
        {
            return mCameraSource.isFlashOn();
        }

        return false;
    }

    public boolean isCameraZoomSupported()
    {
        if (mCameraSource != null && mCameraPlugin != null)
        {
            return mCameraSource.isZoomSupported();
        }

        return false;
    }

    public float getMaxCameraZoomRatio()
    {
        if (mCameraSource != null && mCameraPlugin != null)
        {
            return mCameraSource.getMaxZoomRatio();
        }

        // -1 signals that no camera source exists.
        return -1.0f;
    }

    public boolean setCameraZoomRatio(float ratio)
    {
        if (mCameraSource != null && mCameraPlugin != null)
        {
            return mCameraSource.setZoomRatio(ratio);
        }

        return false;
    }

    public void setBackgroundForCamera(Bitmap bitmap)
    {
        if (mCameraSource != null && mCameraPlugin != null)
        {
            mCameraSource.setBackgroundBitmap(bitmap);
        }
    }

    public void switchCameraBetweenBackground(boolean isSwitch)
    {
        if (mCameraSource != null && mCameraPlugin != null)
        {
            if (isSwitch)
            {
                mCameraSource.switchCameraToBackground();
            }
            else
            {
                mCameraSource.switchBackgroundToCamera();
            }
        }
    }

    public void disableRenderCameraPicture(boolean disableRender)
    {
        mAPIStack += "disableRenderCameraPicture" + disableRender + ";";

        if (mCameraSource != null && mCameraPlugin != null)
        {
            mCameraSource.disableRenderCameraPicture(disableRender);
        }
    }

    public boolean isCameraOk()
    {
        return isCameraOpen;
    }

    public boolean isAudioOk()
    {
        return YKMFEAudioUtils.checkMicSupport(mAudioConfiguration, mAudioAec);
    }

    public void release()
    {
        mAPIStack += "releaseCapture;";

        if (mEngine != null)
        {
            // The preview listener is removed before taking the lock, so the camera stops calling
            // onFrameAvailable.
            if (mCameraSource != null)
            {
                mCameraSource.setPreviewListener(null);
            }
        }

        // Everything up to the released flag runs while holding the lock shared with
        // onFrameAvailable.
        mReleaseLock.lock();

        screenOff();
        unregisterHeadSetReceiver();
        unregisterBluetoothReceiver();

        // Once nulled, screenOn and screenOff do nothing for this controller.
        mWakeLock = null;

        isCameraOpen = false;
        mAudioAec = false;
        mCaptureAudio = true;
        mCaptureVideo = true;

        screenOff();

        releasePipeline();

        if (mBeautyView != null) {

            // The beauty view's settings are synced after the pipeline plugins are gone.
            mBeautyView.syncBeautyConfig();

        }

        if (mStreamController != null)
        {
            mStreamController.release();
        }

        if (mTextureView != null)
        {
            mTextureView.setSurfaceTextureListener(null);
        }

        if (mFrameDrop != null)
        {
            mFrameDrop.clear();
        }
        mSurfaceListener = null;

        // The process-wide context set in the constructor is cleared here.
        YKMContextHolder.instance().releaseContext();

        // Set last, so a frame waiting on the lock sees the flag and skips its bookkeeping.
        mIsRelease = true;
        mCameraSwitched = false;

        mReleaseLock.unlock();
    }

    public int getAudioEncodeInputFps()
    {
        if (mStreamController != null)
        {
            return mStreamController.getAudioEncodeInputFps();
        }

        return 0;
    }

    public int getAudioEncodeOutputFps()
    {
        if (mStreamController != null)
        {
            return mStreamController.getAudioEncodeOutputFps();
        }

        return 0;
    }

    public int getAudioEncodeInputBps()
    {
        if (mStreamController != null)
        {
            return mStreamController.getAudioEncodeInputBps();
        }

        return 0;
    }

    public int getAudioEncodeOutputBps()
    {
        if (mStreamController != null)
        {
            return mStreamController.getAudioEncodeOutputBps();
        }

        return 0;
    }

    public int getAudioRecorderSamplesPerSecond()
    {
        if (mStreamController != null)
        {
            return mStreamController.getAudioRecorderSamplesPerSecond();
        }

        return 0;
    }

    public int getVideoEncodeOutputFps()
    {
        if (mStreamController != null)
        {
            return mStreamController.getVideoEncodeOutputFps();
        }

        return 0;
    }

    /**
     * Computed locally from frames the dropper keeps, unlike the other rates that come from the
     * stream controller.
     */
    public int getVideoEncodeInputFps()
    {
        return mVideoEncodeInputFps;
    }

    public int getVideoEncodeOutputBps()
    {
        if (mStreamController != null)
        {
            return mStreamController.getVideoEncodeOutputBps();
        }

        return 0;
    }

    public int getCameraPreviewFps()
    {
        if (mCameraSource != null)
        {
            // A camera source reports the locally counted preview fps, a screen recorder its own
            // rate, and an image source 0.
            return mCameraPreviewOutputFps;
        }
        else if (mScreenRecorderSource != null)
        {
            return mScreenRecorderSource.getRecorderFPS();
        }

        return 0;
    }

    public int getAudioRecorderSamplesPerFrame()
    {
        if (mStreamController != null)
        {
            return mStreamController.getAudioRecorderSamplesPerFrame();
        }

        return 0;
    }

    public int getAudioRecorderFps()
    {
        if (mStreamController != null)
        {
            return mStreamController.getAudioRecorderFps();
        }

        return 0;
    }

    public int getAudioEncoderSamplesPerFrame()
    {
        if (mStreamController != null)
        {
            return mStreamController.getAudioEncoderSamplesPerFrame();
        }

        return 0;
    }

    public int getAudioEncoderTargetBitPerSecond()
    {
        if (mStreamController != null)
        {
            return mStreamController.getAudioEncoderTargetBitPerSecond();
        }

        return 0;
    }

    public void setSpeakerAmplifyFactor(float factor)
    {
        if (mStreamController != null)
        {
            mStreamController.setSpeakerAmplifyFactor(factor);
        }
    }

    public int getVideoCaptureWidth()
    {
        // The source is chosen in the order camera, screen recorder, image; with none, 0.
        if (mCameraSource != null)
        {
            return mCameraSource.getPreviewWidth();
        }
        else if (mScreenRecorderSource != null)
        {
            return mScreenRecorderSource.getRecorderCanvasWidth();
        }
        else if (mImageSource != null)
        {
            return mImageSource.getBitmapWidth();
        }

        return 0;
    }

    public int getVideoCaptureHeight()
    {
        if (mCameraSource != null)
        {
            return mCameraSource.getPreviewHeight();
        }
        else if (mScreenRecorderSource != null)
        {
            return mScreenRecorderSource.getRecorderCanvasHeight();
        }
        else if (mImageSource != null)
        {
            return mImageSource.getBitmapHeight();
        }

        return 0;
    }

    public int getVideoTargetBitPerSecond()
    {
        if (mStreamController != null)
        {
            return mStreamController.getVideoTargetBitPerSecond();
        }

        return 0;
    }

    public int getVideoTargetFps()
    {
        if (mStreamController != null)
        {
            return mStreamController.getVideoTargetFps();
        }

        return 0;
    }

    public long getVideoEncodeDelayMs()
    {
        return mStreamController.getVideoEncodeDelayMs();
    }

    public long getVideoProcessDurationMs()
    {
        return mStreamController.getVideoProcessDurationMs();
    }

    public int getSourceState()
    {
        // Only an image source reports state and error code; otherwise -1.
        if (mImageSource != null)
        {
            return mImageSource.getSourceState();
        }

        return -1;
    }

    public int getSourceErrorCode()
    {
        if (mImageSource != null)
        {
            return mImageSource.getErrorCode();
        }

        return -1;
    }

    public String getSourceErrorMsg()
    {
        if (mCameraSource != null)
        {
            return mCameraSource.getCameraErrorMsg();
        }
        else
        {
            return "no camera source";
        }
    }

    public long getSourceLoopCount()
    {
        if (mImageSource != null)
        {
            return mImageSource.getLoopCount();
        }

        return -1;
    }

    public int getVideoEncodeEndState()
    {
        if (mEncodeEnd != null)
        {
            return mEncodeEnd.getVideoEncodeState();
        }

        return -1;
    }

    public int getVideoEncodeEndErrorCode()
    {
        if (mEncodeEnd != null)
        {
            return mEncodeEnd.getErrorCode();
        }

        return -1;
    }

    public String getVideoEncodeEndErrorMsg()
    {
        if (mEncodeEnd != null)
        {
            return mEncodeEnd.getEncoderErrorMsg();
        }
        else
        {
            return "no encode end";
        }
    }

    public long getVideoEncodeEndLoopCount()
    {
        if (mEncodeEnd != null)
        {
            return mEncodeEnd.getLoopCount();
        }

        return -1;
    }

    public int getVideoEncodeEndLastDequeueIndex()
    {
        if (mEncodeEnd != null)
        {
            return mEncodeEnd.getLastVideoEncodeDequeueIndex();
        }

        // -10000 marks a missing encoder end, while the other encoder getters use -1 or a text
        // message.
        return -10000;
    }

    public int getVideoEncodeEndTargetWidth()
    {
        if (mEncodeEnd != null)
        {
            return mEncodeEnd.getVideoEncodeWidth();
        }

        return -1;
    }

    public int getVideoEncodeEndTargetHeight()
    {
        if (mEncodeEnd != null)
        {
            return mEncodeEnd.getVideoEncodeHeight();
        }

        return -1;
    }

    public int getVideoEncodeEndTargetIFI()
    {
        if (mEncodeEnd != null)
        {
            return mEncodeEnd.getVideoEncodeIFI();
        }

        return -1;
    }

    public int getAudioEncoderState()
    {
        return mStreamController.getAudioEncoderState();
    }

    public long getAudioEncoderLoopCount()
    {
        return mStreamController.getEncoderLoopCount();
    }

    public int getLastAudioEncodeDequeueIndex()
    {
        return mStreamController.getLastAudioEncodeDequeueIndex();
    }

    public String getAudioEncoderErrorMsg()
    {
        return mStreamController.getEncoderErrorMsg();
    }

    public int getAECProcessTimeCostMs()
    {
        return mStreamController.getAECProcessTimeCostMs();
    }

    public long getAudioProcessDurationMs()
    {
        return mStreamController.getAudioProcessDurationMs();
    }

    public long getAudioEncodeDelayMs()
    {
        return mStreamController.getAudioEncodeDelayMs();
    }

    public int getPipelineType()
    {
        return mPipelineType;
    }

    public boolean isAlixEncoderEnabled()
    {
        return YKMOrange.isAlixEncoderEnabled();
    }
    /**
     * Follows headset plug events while capturing: state 1 turns the speakerphone off, any other
     * state turns it back on.
     */
    public class InnerHeadSetBroadcast extends BroadcastReceiver
    {
        private InnerHeadSetBroadcast()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()))
            {
                if (intent.hasExtra("state"))
                {
                    // hasExtra ensures the state is present, so the default of 2 is never used;
                    // only a value of 1 counts as plugged in.
                    boolean isHeadsetOn = (intent.getIntExtra("state", 2) != 0 && intent.getIntExtra("state", 2) == 1);
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    am.setSpeakerphoneOn(!isHeadsetOn);
                }
            }
        }
    }
    /**
     * Follows bluetooth changes while capturing: a profile connection or the adapter turning on
     * routes to bluetooth, while a disconnection or the adapter turning off returns to the
     * speaker.
     */
    public class BluetoothConnectionReceiver extends BroadcastReceiver {

        private BluetoothConnectionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // Connecting and disconnecting states fall through both branches, so only final
                // states change routing.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    changeToBluetooth(); // 设置蓝牙状态
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    changeToSpeakerFromBluetooth(); // 结束蓝牙状态
                }
            }else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                // States other than on, off and their transitions are ignored.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        changeToSpeakerFromBluetooth(); // 结束蓝牙状态
                        break;
                    case BluetoothAdapter.STATE_ON:
                    case BluetoothAdapter.STATE_TURNING_ON:
                        changeToBluetooth(); // 设置蓝牙状态
                        break;
                }
            }
        }
    }

    public int getVideoEncodeInputBps() {
        return 0;
    }

    public void setImageProcessFPS(int fps) {
    }

    public void setMNNAuthCode(String code) {

    }

    public void setSmoothRatio(float faceSmoothRatio) {
    }

    public void setWhitenRatio(float whitenRatio)
    {
    }
}
