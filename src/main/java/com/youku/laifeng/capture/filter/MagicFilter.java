/*
 * Applies face shaping with eye and face-shape ratios while drawing. While effects are queued, it
 * draws the output of an FM2 engine instead of the raw input. Public calls such as openMagic,
 * setCameraData, appendEffect, switchCamera and release only post messages to a private
 * HandlerThread. handleMessage then creates, feeds and tears down the FM2 engine and the
 * TrackerUtil on that thread. Tracker results are parsed into mFaceData under mRenderLock, and
 * handlerPoints reads them under the same lock during drawing. setSearchList, setModePath and
 * setInputTextureId must be set before onSizeChanged, because it triggers openMagic, which reads
 * them.
 */
package com.youku.laifeng.capture.filter;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elrerix.mengine.fm2.FM2;
import com.elrerix.mengine.fm2.FM2Options;
import com.elrerix.mengine.yingke.OnEffectListener;
import com.youku.laifeng.capture.R;
import com.youku.laifeng.capture.ar.TrackerUtil;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.opengl.GlCommonUtil;
import com.youku.laifeng.capture.utils.FileUtil;
import com.youku.laifeng.capture.video.SimpleEffectListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MagicFilter extends BaseFilter implements Handler.Callback {
    private static final int MESSAGE_OPEN = 1;
    private static final int MESSAGE_RELEASE = 2;
    private static final int MESSAGE_SWITCH = 3;
    private static final int MESSAGE_DATA = 4;
    private static final int MESSAGE_APPEND = 5;

    /**
     * Number of landmark points in each tracker result. setFaceData creates this many PointF once
     * and reads exactly this many x,y float pairs per frame.
     */
    private static final int MAX_FACE_POINT_LENG = 106;
    private boolean mOpenMagic;
    private int mInputTextureId;
    private int mOutputTextureId;
    /**
     * Uniform locations looked up in onInit. Each is -1 when the shader does not declare it, and
     * handlerPoints then skips that point.
     */
    private int mEyeRatio;
    private int mFaceRatio;
    private int mLeftEyeCenterPosition;
    private int mRightEyeCenterPosition;
    private int mHasPoints;
    private int mNose;
    private int mAnchor1;
    private int mAnchor2;
    private int mAnchor3;
    private int mAnchor4;
    private int mAnchor5;
    private int mAnchor6;
    private int mAnchor7;

    private float mEyeLevel;
    private float mFaceLevel;
    /**
     * False only when both the eye and face levels are 0. Frames are then neither tracked nor
     * uploaded as points unless effects are playing.
     */
    private boolean mLevelValid;

    private FM2 mFM2;
    private static String SCENE_NAME = "sceneMain";
    private String mFacePath;

    /**
     * True from the first appended effect until mGiftNumber falls back to 0. It switches onDraw
     * and onDrawArraysPre to the engine path.
     */
    private boolean mHasGift;
    private TrackerUtil mTrackerUtil;
    private String mModePath;
    private List<String> mSearchList;
    private ByteBuffer mCameraBuffer;
    private FaceData mFaceData;
    /**
     * Scratch pair reused for every point upload in handlerPoints, so no array is allocated per
     * frame.
     */
    private float[] mPoint = new float[2];

    private OnEffectListener mEffectListener = new SimpleEffectListener() {
        @Override
        public void onEffectPlayComplete(String effect) {
            CaptureLog.d("Effect play complete");
            // Each completed or failed effect balances one increment in appendEffectAsync. When
            // the last one ends, drawing returns to the plain face-shaping path.
            if (mGiftNumber.decrementAndGet() == 0) {
                mHasGift = false;
            }
        }

        @Override
        public void onEffectLoadError(String effect) {
            CaptureLog.d("Effect load error");
            if (mGiftNumber.decrementAndGet() == 0) {
                mHasGift = false;
            }
            CaptureLog.d("Effect list size: " + mGiftNumber.get());
        }

        @Override
        public void onEffectLoadComplete(String effect) {
            CaptureLog.d("Effect load complete");
        }
    };

    /**
     * Count of effects appended but not yet completed or failed.
     */
    private AtomicInteger mGiftNumber = new AtomicInteger();

    /**
     * Guards mFaceData between setFaceData on the track thread and handlerPoints during drawing.
     */
    private Lock mRenderLock = new ReentrantLock();

    private HandlerThread mTrackThread;

    private Handler mTrackHandler;

    public MagicFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 positionMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = positionMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", FileUtil.readShaderFromRawResource(R.raw.faceprocess));
        // Engine and tracker creation, feeding and teardown all run on this thread through
        // handleMessage.
        mTrackThread = new HandlerThread("TrackThread");
        mTrackThread.start();
        mTrackHandler = new Handler(mTrackThread.getLooper(), this);

        mOpenMagic = true;
        mLevelValid = true;

        // Default strengths, pushed to the shader in onInit. Both lie inside the clamps used by
        // the setters.
        mEyeLevel = 0.018f;
        mFaceLevel = 0.052f;
    }

    public void setSearchList(List<String> list) {
        mSearchList = list;
    }

    public void setModePath(String path) {
        mModePath = path;
    }

    public void setFacePath(String path) {
        mFacePath = path;
    }

    public void setInputTextureId(int textureId) {
        mInputTextureId = textureId;
    }

    public void openFace(boolean open) {
        mOpenMagic = open;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the track thread. Messages are handled one at a time in posting order, so a
        // release posted after frames runs after them.
        switch (msg.what) {
            case MESSAGE_OPEN: {
                openAsync();
            }
            break;
            case MESSAGE_RELEASE: {
                releaseAsync();
            }
            break;
            case MESSAGE_SWITCH: {
                switchTrackAsync();
            }
            break;
            case MESSAGE_DATA: {
                byte[] data = (byte[]) msg.obj;
                setTrackDataAsync(data);
            }
            break;
            case MESSAGE_APPEND: {
                String path = (String) msg.obj;
                appendEffectAsync(path);
            }
            break;
            default: {

            }
            break;

        }
        // Returning false lets the Handler's own handleMessage run as well, and that does nothing
        // here.
        return false;
    }

    @Override
    public void onInit() {
        super.onInit();
        mEyeRatio = GLES20.glGetUniformLocation(getProgram(), "eyeRatio");
        mFaceRatio = GLES20.glGetUniformLocation(getProgram(), "faceshapeRatio");
        mLeftEyeCenterPosition = GLES20.glGetUniformLocation(getProgram(), "leftEyeCenterPosition");
        mRightEyeCenterPosition = GLES20.glGetUniformLocation(getProgram(), "rightEyeCenterPosition");

        mNose = GLES20.glGetUniformLocation(getProgram(), "nose");

        mAnchor1 = GLES20.glGetUniformLocation(getProgram(), "anchor1");
        mAnchor2 = GLES20.glGetUniformLocation(getProgram(), "anchor2");
        mAnchor3 = GLES20.glGetUniformLocation(getProgram(), "anchor3");
        mAnchor4 = GLES20.glGetUniformLocation(getProgram(), "anchor4");
        mAnchor5 = GLES20.glGetUniformLocation(getProgram(), "anchor5");
        mAnchor6 = GLES20.glGetUniformLocation(getProgram(), "anchor6");
        mAnchor7 = GLES20.glGetUniformLocation(getProgram(), "anchor7");

        mHasPoints = GLES20.glGetUniformLocation(getProgram(), "hasPoints");
        // Applies levels set before init, since the setters only push uniforms once isInitialized
        // is true.
        setFloat(mEyeRatio, mEyeLevel);
        setFloat(mFaceRatio, mFaceLevel);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // The output texture must exist before the engine opens, because openFM hands its id to
        // createShaderGLWin. 6408 and 5121 are GL_RGBA and GL_UNSIGNED_BYTE.
        mOutputTextureId = GlCommonUtil.createBlankTexture2DId(width, height, 6408, 5121);
        openMagic();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer textureBuffer) {
        // While effects play, the engine renders the frame into mOutputTextureId and that texture
        // is drawn mirrored. Otherwise the input texture is drawn unmirrored.
        if (mHasGift) {
            mFM2.updateInputTextureId(textureId);
            mFM2.updateEngine();
            setMirror(true);
            super.onDraw(mOutputTextureId, textureBuffer);
        } else {
            setMirror(false);
            super.onDraw(textureId, textureBuffer);
        }
    }

    @Override
    protected void onDrawArraysPre(FloatBuffer vertexBuffer) {
        // With effects playing, shaping is off and the base class's onDrawArraysPre is not called.
        if (mHasGift) {
            GLES20.glUniform1i(mHasPoints, 0);
        } else {
            // Landmarks are uploaded only when shaping is on, at least one level is nonzero, and
            // the last tracker result held a face.
            if (mOpenMagic && mFaceData != null && mFaceData.count > 0 && mLevelValid) {
                GLES20.glUniform1i(mHasPoints, 1);
                handlerPoints();
            } else {
                GLES20.glUniform1i(mHasPoints, 0);
            }

            super.onDrawArraysPre(vertexBuffer);
        }
    }

    public void setBigEyesLevel(float level) {
        // Clamped to the range 0 to 0.15: 0.3 becomes 0.15 and -0.1 becomes 0.
        if (level > 0.15f) {
            level = 0.15f;
        }

        if (level < 0.0f) {
            level = 0;
        }

        mEyeLevel = level;

        // Before init the value is only stored, and onInit pushes it later.
        if (isInitialized()) {
            setFloat(mEyeRatio, mEyeLevel);
        }

        // Both levels at 0 turn off tracking and point upload. Any nonzero level turns them back
        // on.
        if (mEyeLevel == 0 && mFaceLevel == 0) {
            mLevelValid = false;
        } else {
            mLevelValid = true;
        }
    }

    public void setFaceLevel(float level) {
        // Clamped to the range 0 to 0.2: for example, 0.25 becomes 0.2 and -0.1 becomes 0.
        if (level > 0.2f) {
            level = 0.2f;
        }

        if (level < 0.0f) {
            level = 0;
        }


        mFaceLevel = level;

        if (isInitialized()) {
            setFloat(mFaceRatio, mFaceLevel);
        }

        if (mEyeLevel == 0 && mFaceLevel == 0) {
            mLevelValid = false;
        } else {
            mLevelValid = true;
        }
    }

    private void handlerPoints() {
        // Held while reading mFaceData, so a parse on the track thread cannot change points
        // mid-upload.
        mRenderLock.lock();
        if (mLeftEyeCenterPosition != -1) {
            // Pixel coordinates are divided by the output size into the 0..1 range, so x = 360 on
            // a 720-wide output gives 0.5. Point 104 feeds the left eye center, 105 the right eye
            // center and 46 the nose. Points 1, 9, 10, 16, 23, 27 and 31 feed anchors one to
            // seven.
            mPoint[0] = mFaceData.points.get(104).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(104).y / mOutputHeight;
            GLES20.glUniform2fv(mLeftEyeCenterPosition, 1, mPoint, 0);
        }

        if (mRightEyeCenterPosition != -1) {
            mPoint[0] = mFaceData.points.get(105).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(105).y / mOutputHeight;
            setFloatVec2(mRightEyeCenterPosition, mPoint);
            GLES20.glUniform2fv(mRightEyeCenterPosition, 1, mPoint, 0);
        }

        if (mNose != -1) {
            mPoint[0] = mFaceData.points.get(46).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(46).y / mOutputHeight;
            GLES20.glUniform2fv(mNose, 1, mPoint, 0);
        }

        if (mAnchor1 != -1) {
            mPoint[0] = mFaceData.points.get(1).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(1).y / mOutputHeight;
            GLES20.glUniform2fv(mAnchor1, 1, mPoint, 0);
        }

        if (mAnchor2 != -1) {
            mPoint[0] = mFaceData.points.get(9).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(9).y / mOutputHeight;
            GLES20.glUniform2fv(mAnchor2, 1, mPoint, 0);
        }

        if (mAnchor3 != -1) {
            mPoint[0] = mFaceData.points.get(10).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(10).y / mOutputHeight;
            GLES20.glUniform2fv(mAnchor3, 1, mPoint, 0);
        }

        if (mAnchor4 != -1) {
            mPoint[0] = mFaceData.points.get(16).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(16).y / mOutputHeight;
            GLES20.glUniform2fv(mAnchor4, 1, mPoint, 0);
        }

        if (mAnchor5 != -1) {
            mPoint[0] = mFaceData.points.get(23).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(23).y / mOutputHeight;
            GLES20.glUniform2fv(mAnchor5, 1, mPoint, 0);
        }

        if (mAnchor6 != -1) {
            mPoint[0] = mFaceData.points.get(27).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(27).y / mOutputHeight;
            GLES20.glUniform2fv(mAnchor6, 1, mPoint, 0);
        }

        if (mAnchor7 != -1) {
            mPoint[0] = mFaceData.points.get(31).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(31).y / mOutputHeight;
            GLES20.glUniform2fv(mAnchor7, 1, mPoint, 0);
        }
        mRenderLock.unlock();
    }

    @Override
    protected void onDestroy() {
        // Base teardown runs first, then the track thread is asked to close the engine and
        // tracker.
        super.onDestroy();
        release();
    }

    public void openMagic() {
        if (mTrackHandler != null) {
            // Only posts the request, and does nothing once releaseAsync has cleared
            // mTrackHandler.
            mTrackHandler.obtainMessage(MESSAGE_OPEN).sendToTarget();
        }
    }

    public void switchCamera() {
        // The tracker is rebuilt on the track thread, so it picks up the current camera's angle
        // and size.
        if (mTrackHandler != null) {
            mTrackHandler.obtainMessage(MESSAGE_SWITCH).sendToTarget();
        }
    }

    public void setCameraData(byte[] data) {
        // Frames are dropped here when nothing would use them. The same test is repeated on the
        // track thread, since the flags can change while the message waits.
        if ((mOpenMagic && mLevelValid) || mHasGift) {
            if (mTrackHandler != null) {
                mTrackHandler.obtainMessage(MESSAGE_DATA, data).sendToTarget();
            }
        }
    }

    public void appendEffect(String path) {
        if (mTrackHandler != null) {
            mTrackHandler.obtainMessage(MESSAGE_APPEND, path).sendToTarget();
        }
    }

    public synchronized void release() {
        // Posts a message rather than tearing down directly, so frames already queued are handled
        // first.
        if (mTrackHandler != null) {
            mTrackHandler.obtainMessage(MESSAGE_RELEASE).sendToTarget();
        }
    }

    private void openAsync() {
        // Engine first, then tracker. setTrackDataAsync ignores frames until both exist.
        openFM();
        openTrack();
    }

    private void switchTrackAsync() {
        // Does nothing if no tracker has been opened yet.
        if (mTrackerUtil != null) {
            closeTrack();
            openTrack();
        }
    }

    private void appendEffectAsync(String path) {
        // Effects appended before the engine opens are dropped and not counted.
        if (mFM2 == null) {
            return;
        }
        // The count rises before the engine call, so a listener callback fired during it still
        // finds a matching increment.
        mHasGift = true;
        mGiftNumber.incrementAndGet();
        CaptureLog.d("Append effect");
        mFM2.appendEffect(SCENE_NAME, path, 250);
    }

    private void setTrackDataAsync(byte[] data) {
        if (mTrackerUtil != null && mFM2 != null) {
            if ((mOpenMagic && mLevelValid) || mHasGift) {
                int res = 0;
                // Allocates the default-size buffer on first use and grows it when a frame is
                // larger. For example, a 1920 × 1080 frame of 3,110,400 bytes replaces the
                // 1,382,400-byte default.
                initCameraBuffer();
                if (mCameraBuffer.capacity() < data.length) {
                    mCameraBuffer = ByteBuffer.allocateDirect(data.length);
                }

                ((Buffer) mCameraBuffer).rewind();
                mCameraBuffer.put(data);
                // The tracker's result code goes to both the engine and setFaceData, which treats
                // values at or below 0 as no face.
                res = mTrackerUtil.tracker(mCameraBuffer);
                mFM2.pushDetectData(SCENE_NAME, mTrackerUtil.getFaceDataOut(), res);
                setFaceData(mTrackerUtil.getFaceDataOut(), res);
            }
        }
    }

    private void setFaceData(ByteBuffer buffer, int data) {
        mRenderLock.lock();
        // The 106 PointF objects are created once and overwritten in place on later frames.
        if (mFaceData == null) {
            mFaceData = new FaceData();
            for (int i = 0; i < MAX_FACE_POINT_LENG; i++) {
                PointF point = new PointF();
                mFaceData.points.add(point);
            }
        }

        if (data > 0) {
            try {
                // Layout read in native byte order: int count, float yaw, pitch and roll, four int
                // rect edges, then 106 x,y float pairs, 880 bytes in all.
                buffer.order(ByteOrder.nativeOrder());
                ((Buffer) buffer).position(0);
                mFaceData.count = buffer.getInt();
                mFaceData.yaw = buffer.getFloat();
                mFaceData.pitch = buffer.getFloat();
                mFaceData.roll = buffer.getFloat();
                mFaceData.rectLeft = buffer.getInt();
                mFaceData.rectTop = buffer.getInt();
                mFaceData.rectRight = buffer.getInt();
                mFaceData.rectBottom = buffer.getInt();
                for (int i = 0; i < MAX_FACE_POINT_LENG; i++) {
                    PointF point = mFaceData.points.get(i);
                    point.x = buffer.getFloat();
                    point.y = buffer.getFloat();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A short or malformed buffer sets count to 0, so partially overwritten points are
                // never uploaded.
                mFaceData.count = 0;
            }
        } else {
            mFaceData.count = 0;
        }
        mRenderLock.unlock();
    }

    /**
     * Sized for one frame at 1.5 bytes per pixel: 1280 × 720 × 1.5 = 1,382,400 bytes. Sizes of -1
     * fall back to 1280 × 720. This method allocates the buffer only once.
     */
    private void initCameraBuffer() {
        if (mCameraBuffer == null) {
            int w = CameraHolder.instance().getCameraWidth();
            int h = CameraHolder.instance().getCameraHeight();
            w = w == -1 ? 1280 : w;
            h = h == -1 ? 720 : h;
            float ratio = 1.5f;
            int yuvLen = (int) (w * h * ratio);
            mCameraBuffer = ByteBuffer.allocateDirect(yuvLen);
        }
    }

    private void openFM() {
        if (mFM2 == null) {
            // Size falls back to 1280 × 720 when the camera reports -1, matching initCameraBuffer
            // and openTrack.
            int rotation = CameraHolder.instance().getCameraDegree();
            boolean isFront = CameraHolder.instance().isFrontCamera();
            int width = CameraHolder.instance().getCameraWidth();
            int height = CameraHolder.instance().getCameraHeight();
            width = width == -1 ? 1280 : width;
            height = height == -1 ? 720 : height;
            CaptureLog.d("create magic engine");
            // Uses the GL context held by the base class and the search paths from mSearchList,
            // which must be set before this runs.
            FM2Options options = new FM2Options.Builder()
                    .setInputImageFormat(0)
                    .setInputImageWidth(width)
                    .setInputImageHeight(height)
                    .setInputImageAngle(rotation)
                    .setEngineRunningMode(1)
                    .setEGLContext(mEGLContext)
                    .setTextureModel(1)
                    .addSearchPath(mSearchList.toArray(new String[mSearchList.size()]))
                    .setFront(isFront)
                    .setMirror(false)
                    .build();

            mFM2 = new FM2(options);
            mFM2.startEngine();
            mFM2.setOnEffectListener(mEffectListener);
            // Binds the scene to the input and output textures. mOutputTextureId is created in
            // onSizeChanged before openMagic posts the open request.
            mFM2.createShaderGLWin(SCENE_NAME, mInputTextureId, mOutputTextureId);
            CaptureLog.d("magic engine created");
        }
    }

    private void openTrack() {
        if (mTrackerUtil == null) {
            int rotation = CameraHolder.instance().getCameraDegree();
            int width = CameraHolder.instance().getCameraWidth();
            int height = CameraHolder.instance().getCameraHeight();
            width = width == -1 ? 1280 : width;
            height = height == -1 ? 720 : height;
            CaptureLog.d("create track");
            // mModePath goes to the tracker, so setModePath must be called before the open request
            // runs.
            mTrackerUtil = new TrackerUtil(mModePath);
            mTrackerUtil.setFrameSize(width, height);
            mTrackerUtil.setCameraAngle(rotation);
            mTrackerUtil.openDetect();
            CaptureLog.d("track created");
        }
    }

    private void closeFM() {
        if (mFM2 != null) {
            CaptureLog.d("close magic engine");
            // Pending effects are cleared before the listener is removed and the engine destroyed.
            mFM2.clearEffectQueue(SCENE_NAME, 250);
            mFM2.unEffectListener();
            mFM2.destroyEngine();
            mFM2 = null;
            CaptureLog.d("magic engine closed");
        }
    }

    private void closeTrack() {
        if (mTrackerUtil != null) {
            CaptureLog.d("close track");
            mTrackerUtil.closeDetect();
            mTrackerUtil = null;
            CaptureLog.d("track closed");
        }
    }

    /**
     * Runs on the track thread through MESSAGE_RELEASE. Removing messages and nulling the handler
     * turns later posts into no-ops. quit stops the looper once this message returns, and the
     * engine and tracker are closed here first.
     */
    public synchronized void releaseAsync() {
        if (mTrackHandler != null) {
            mTrackHandler.removeCallbacksAndMessages(null);
            mTrackHandler = null;
        }

        if (mTrackThread != null) {
            mTrackThread.quit();
            mTrackThread = null;
        }

        // State is reset so later draws take the plain path and the effect count starts again from
        // 0.
        mHasGift = false;
        mLevelValid = true;
        mGiftNumber.set(0);
        closeFM();
        closeTrack();
    }
}
