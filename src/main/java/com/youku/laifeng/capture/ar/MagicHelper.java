/*
 * Runs face tracking and an effect engine for camera frames on a dedicated HandlerThread. Public
 * methods only post messages; handleMessage runs the matching *Async method on that thread in
 * posting order. The engine is created lazily when an effect is appended and destroyed once the
 * count of running effects drops to zero. Each drawn frame, getDrawTextureId steps the engine and
 * picks the input or output texture. mHasEffect, mFM2 and mEffectNumber are shared by the caller
 * threads, the magic thread and the effect listener, and work on mFM2 is guarded by the instance
 * lock.
 */
package com.youku.laifeng.capture.ar;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.elrerix.mengine.fm2.FM2;
import com.elrerix.mengine.fm2.FM2Options;
import com.elrerix.mengine.yingke.OnEffectListener;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.capture.utils.MediaUtil;
import com.youku.laifeng.capture.video.SimpleEffectListener;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLContext;

public class MagicHelper implements Handler.Callback {

    private static final String SCENE_NAME = "sceneMain";  // 场景，全为一个，所以是一个常量

    /**
     * Message codes for handleMessage. MESSAGE_APPEND carries the effect name in obj, and
     * MESSAGE_CAMERA_DATA carries the frame bytes.
     */
    private static final int MESSAGE_OPEN_FM = 1;
    private static final int MESSAGE_OPEN_TRACK = 2;
    private static final int MESSAGE_CLOSE_FM = 3;
    private static final int MESSAGE_APPEND= 4;
    private static final int MESSAGE_SWITCH = 5;
    private static final int MESSAGE_CAMERA_DATA = 6;
    private static final int MESSAGE_RELEASE = 7;

    private Context mContext;
    private EGLContext mEGLContext;

    private TrackerUtil mTrackerUtil;
    private FM2 mFM2;

    /**
     * Set when an effect is appended and cleared when the effect count reaches zero. It gates
     * frame forwarding in setCameraData, engine stepping in getDrawTextureId and engine teardown
     * in closeFMAsync.
     */
    private boolean mHasEffect;
    /**
     * Counts frames drawn since effects became active, up to 1, so that only the first frame falls
     * back to the input texture.
     */
    private int mDropCount;

    private int mInputTextureId;
    private int mOutputTextureId;

    private int mCameraWidth;
    private int mCameraHeight;

    /**
     * Direct buffer handed to the tracker. Both it and mMirrorData are sized once to
     * width*height*1.5 bytes from the buffer dimensions.
     */
    private ByteBuffer mCameraDataBuffer;
    private byte[] mMirrorData;

    private List<String> mSearchList;

    /**
     * Number of appended effects that have not yet completed or failed to load.
     */
    private AtomicInteger mEffectNumber;

    private HandlerThread mMagicThread;
    private Handler mMagicHandler;

    /**
     * Sizes the frame buffers, starts the magic thread and queues tracker creation. The engine
     * itself is not created until the first effect is appended.
     */
    public MagicHelper(Context context, EGLContext eglContext, int inputTextureId, int outputTextureId, List<String> search) {
        mContext = context;
        mEGLContext = eglContext;
        mInputTextureId = inputTextureId;
        mOutputTextureId = outputTextureId;
        mSearchList = search;

        mEffectNumber = new AtomicInteger();

        initCameraBuffer();

        mMagicThread = new HandlerThread("MagicThread");
        mMagicThread.start();
        // The Handler is bound to MagicThread's looper, so every posted message runs there, one at
        // a time.
        mMagicHandler = new Handler(mMagicThread.getLooper(), this);

        // openTrack posts through mMagicHandler, so it must come after the handler exists;
        // otherwise the request is silently skipped.
        openTrack();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // magic线程
        switch (msg.what) {
            case MESSAGE_OPEN_FM:
                openFMAsync();
                break;
            case MESSAGE_OPEN_TRACK:
                openTrackAsync();
                break;
            case MESSAGE_CLOSE_FM:
                closeFMAsync();
                break;
            case MESSAGE_SWITCH:
                switchTrackAsync();
                break;
            case MESSAGE_APPEND:
                String effect = (String) msg.obj;
                appendEffectAsync(effect);
                break;
            case MESSAGE_CAMERA_DATA:
                byte[] data = (byte[]) msg.obj;
                setTrackDataAsync(data);
                break;
            case MESSAGE_RELEASE:
                releaseAsync();
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing for a
        // plain Handler.
        return false;
    }

    private void initCameraBuffer() {
        mCameraWidth = CameraHolder.instance().getCameraWidth();
        // A size of -1 from CameraHolder falls back to 1280x720 here. openFMAsync reads the size
        // again and falls back to these buffer dimensions when it is still -1.
        if (mCameraWidth == -1) {
            mCameraWidth = 1280;
        }
        mCameraHeight = CameraHolder.instance().getCameraHeight();
        if (mCameraHeight == -1) {
            mCameraHeight = 720;
        }
        // This is a YUV 4:2:0 frame: a full-size luma plane plus chroma at half that size, for
        // example 1280*720*1.5 = 1,382,400 bytes.
        int length = (int) (mCameraWidth * mCameraHeight * 1.5f);    // yuv长度
        mCameraDataBuffer = ByteBuffer.allocateDirect(length);
        mMirrorData = new byte[length];
    }

    /**
     * The lock here matches the one in getDrawTextureId, so the engine is never stepped while it
     * is being created. It does nothing while mFM2 already exists.
     */
    private synchronized void openFMAsync() {
        if (mFM2 == null) {
            Log.d("Test", "create magic engine");
            int cameraAngle = CameraHolder.instance().getCameraDegree();
            boolean isFront = CameraHolder.instance().isFrontCamera();
            // The size is read again at creation time, with the buffer dimensions used when the
            // camera still reports -1.
            int cameraWidth = CameraHolder.instance().getCameraWidth();
            if (cameraWidth == -1) {
                cameraWidth = mCameraWidth;
            }
            int cameraHeight = CameraHolder.instance().getCameraHeight();
            if (cameraHeight == -1) {
                cameraHeight = mCameraHeight;
            }

            FM2Options Options = new FM2Options.Builder()
                    .setInputImageFormat(0)
                    .setInputImageWidth(cameraWidth)
                    .setInputImageHeight(cameraHeight)
                    .setInputImageAngle(cameraAngle)
                    .setEngineRunningMode(1)
                    .setEGLContext(mEGLContext)
                    .setTextureModel(1)
                    .addSearchPath(mSearchList.toArray(new String[mSearchList.size()]))
                    .setFront(isFront)
                    .build();
            mFM2 = new FM2(Options);
            mFM2.startEngine();
            // The listener is registered before any effect is appended, because appendEffectAsync
            // always calls this method first.
            mFM2.setOnEffectListener(mEffectListener);
            mFM2.createShaderGLWin(SCENE_NAME, mInputTextureId, mOutputTextureId);
        }
    }

    /**
     * 启用人脸检测
     */
    public void openTrack() {
        if (mMagicHandler != null) {
            mMagicHandler.obtainMessage(MESSAGE_OPEN_TRACK).sendToTarget();
        }
    }

    /**
     * While effects are active, this passes the current input texture to the engine and steps it
     * under the lock. For example: an effect is appended, frame 1 sees mDropCount 0 and returns
     * the input texture, and frame 2 returns the output texture. When no effect is active, the
     * count resets, so the next activation again skips one frame.
     */
    public int getDrawTextureId() {
        int textureId;
        if (mHasEffect) {
            synchronized (this) {
                if (mFM2 != null) {
                    mFM2.updateInputTextureId(mInputTextureId);
                    mFM2.updateEngine();
                }
            }
            if (mDropCount >= 1) {
                textureId = mOutputTextureId;
            } else {
                // 特效开始后的第一帧仍使用输入纹理
                mDropCount++;
                textureId = mInputTextureId;
            }
        } else {
            // 这里需要置0
            mDropCount = 0;
            textureId = mInputTextureId;
        }
        return textureId;
    }

    public synchronized void switchCamera() {
        if (mMagicHandler != null) {
            mMagicHandler.obtainMessage(MESSAGE_SWITCH).sendToTarget();
        }
    }

    /**
     * The array is queued by reference, not copied, so its contents are read later on the magic
     * thread.
     */
    public void setCameraData(byte[] data) {
        if (mHasEffect) {
            if (mMagicHandler != null) {
                mMagicHandler.obtainMessage(MESSAGE_CAMERA_DATA, data).sendToTarget();
            }
        }
    }

    public void appendEffect(String effect){
        if (mMagicHandler != null) {
            mMagicHandler.obtainMessage(MESSAGE_APPEND, effect).sendToTarget();
        }
    }

    /**
     * Cleanup is only queued here; releaseAsync does the work on the magic thread.
     */
    public synchronized void release() {
        if (mMagicHandler != null) {
            mMagicHandler.obtainMessage(MESSAGE_RELEASE).sendToTarget();
        }
    }

    /************************magic thread****************************/
    private void openTrackAsync() {
        // The tracker is created once, and the camera angle is fixed at creation, which is why
        // switchTrackAsync rebuilds it.
        if (mTrackerUtil == null) {
            int cameraAngle = CameraHolder.instance().getCameraDegree();
            Log.d("TAG", "start create track");
            mTrackerUtil = new TrackerUtil(mContext);
            mTrackerUtil.setCameraAngle(cameraAngle);
            mTrackerUtil.openDetect();
        }
    }

    /**
     * 处理人脸数据
     *
     * @param data 相机数据
     */
    private void setTrackDataAsync(byte[] data) {
        MediaUtil.yuv90MirrorJava(data, mMirrorData, mCameraWidth, mCameraHeight); // 镜像翻转
        // Rewind so each frame is written from position 0. Without it, the second put would
        // overflow the full buffer.
        mCameraDataBuffer.rewind();
        mCameraDataBuffer.put(mMirrorData);

        // If the tracker or engine does not exist yet, the converted frame is dropped.
        if (mTrackerUtil != null && mFM2 != null) {
            int faceCount = mTrackerUtil.tracker(mCameraDataBuffer);
            mFM2.pushDetectData(SCENE_NAME, mTrackerUtil.getFaceDataOut(), faceCount);
        }
    }

    private synchronized void closeFMAsync() {
        // The engine is kept while any effect is active, so a close queued just before a new
        // append is ignored.
        if (mFM2 != null && !mHasEffect) {
            Log.d("Test", "close magic engine");
            mFM2.clearEffectQueue(SCENE_NAME, 250);
            mFM2.unEffectListener();
            mFM2.destroyEngine();
            mFM2 = null;
        }
    }

    /**
     * 特效加载回调
     */
    private OnEffectListener mEffectListener = new SimpleEffectListener() {
        @Override
        public void onEffectPlayComplete(String effectname) {
            Log.d("Test", "Effect play complete");
            if (mEffectNumber.decrementAndGet() == 0) {
                mHasEffect = false;
            }
            Log.d("Test", "Effect list size: " + mEffectNumber.get());

            if (!mHasEffect && mMagicHandler != null) {
                mMagicHandler.obtainMessage(MESSAGE_CLOSE_FM).sendToTarget();
            }
        }

        @Override
        public void onEffectLoadError(String effectname) {
            Log.d("Test", "Effect load error");
            // A load error does not post a close request; the engine stays until a later
            // completion or release.
            if (mEffectNumber.decrementAndGet() == 0) {
                mHasEffect = false;
            }
            Log.d("Test", "Effect list size: " + mEffectNumber.get());
        }

        @Override
        public void onEffectLoadComplete(String effectname) {
            Log.d("Test", "Effect load complete");
        }
    };

    /**
     * Creates the engine and tracker on demand, so appending works without an earlier open.
     * mHasEffect is set before the engine call, so setCameraData starts forwarding frames.
     */
    private synchronized void appendEffectAsync(String effect) {
        openFMAsync();
        openTrackAsync();
        mHasEffect = true;
        mEffectNumber.incrementAndGet();
        Log.d("Test", "Append effect");
        mFM2.appendEffect(SCENE_NAME, effect, 250);
    }

    /**
     * Does nothing when there is no tracker; otherwise it rebuilds the tracker to pick up the
     * current camera angle.
     */
    private synchronized void switchTrackAsync() {
        if (mTrackerUtil != null) {
            closeTrackAsync();
            openTrackAsync();
        }
    }

    private synchronized void closeTrackAsync() {
        if (mTrackerUtil != null) {
            Log.d("Test", "Close Track");
            mTrackerUtil.closeDetect();
            mTrackerUtil = null;
        }
    }

    /**
     * Drops pending messages and the handler first, so no more work can be queued. It then quits
     * the looper, which stops after this message returns.
     */
    public synchronized void releaseAsync() {
        if (mMagicHandler != null) {
            mMagicHandler.removeCallbacksAndMessages(null);
            mMagicHandler = null;
        }
        if (mMagicThread != null) {
            mMagicThread.quit();
            mMagicThread = null;
        }

        // This must come before closeFMAsync, which refuses to destroy the engine while mHasEffect
        // is true.
        mHasEffect = false;
        mDropCount = 0;
        closeFMAsync();
        closeTrackAsync();
    }

    /************************************************/

}
