/*
 * Renders camera frames through a shader-based face reshaping pass and, while gift effects play,
 * through the output of an FM2 engine. Camera bytes given to setCameraData are posted to a
 * dedicated handler thread. That thread runs face tracking, pushes the result to the engine and
 * decodes it into a shared FaceData. The GL thread then draws either the engine's output texture
 * or the raw input, uploading landmark positions as shader uniforms when a face is present.
 * FaceData is guarded by mRenderLock between the two threads, and engine and tracker setup and
 * teardown run as messages on the handler thread.
 */
package com.youku.laifeng.module.room.livehouse.ar;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elrerix.mengine.fm2.FM2;
import com.elrerix.mengine.fm2.FM2Options;
import com.elrerix.mengine.yingke.OnEffectListener;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.capture.filter.CaptureBaseFilter;
import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.opengl.GlCommonUtil;
import com.youku.laifeng.capture.utils.FileUtil;
import com.youku.laifeng.module.room.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CaptureMagicFilter extends CaptureBaseFilter implements Handler.Callback{

    private static final int MESSAGE_OPEN = 1;
    private static final int MESSAGE_RELEASE = 2;
    private static final int MESSAGE_SWITCH = 3;
    private static final int MESSAGE_DATA = 4;
    private static final int MESSAGE_APPEND = 5;
    /**
     * Number of landmark points per face; setFaceData preallocates this many points and reads
     * exactly this many x/y pairs.
     */
    private static final int MAX_FACE_POINT_LENG = 106;

    /**
     * Scene name passed to every FM2 call here that takes one, so the shader window, appended
     * effects, detect data and queue clearing all refer to the same scene.
     */
    private static String SCENE_NAME = "sceneMain";

    private Handler mTrackHandler;
    private HandlerThread mTrackThread;
    private TrackerUtil mTrackerUtil;
    /**
     * Count of effects appended but not yet completed or failed; mHasGift stays true until it
     * drops back to zero.
     */
    private AtomicInteger mGiftNumber;
    private OnEffectListener mEffectListener;

    private ByteBuffer mCameraBuffer;
    private FM2 mFM2;
    private int mInputTextureId;
    private int mOutputTextureId;
    /**
     * Set by openFace; together with mLevelValid it decides whether frames are tracked and
     * landmarks uploaded when no gift is playing.
     */
    private boolean mOpenMagic;
    /**
     * Written on the track thread and by the effect listener, and read on the GL thread to choose
     * between the engine output and the plain beauty path.
     */
    private boolean mHasGift;
    private List<String> mSearchList;
    private String mModePath;
    /**
     * Rewritten by setFaceData on the track thread; handlerPoints reads it while holding
     * mRenderLock.
     */
    private FaceData mFaceData;
    private Lock mRenderLock;

    // shader中控制点位数据的参数
    private int mEyeRatio;
    private int mFaceRatio;
    private int mLeftEyeCenterPosition;
    private int mRightEyeCenterPosition;
    private int mNose;
    private int mAnchor1;
    private int mAnchor2;
    private int mAnchor3;
    private int mAnchor4;
    private int mAnchor5;
    private int mAnchor6;
    private int mAnchor7;
    private int mHasPoints;

    /**
     * Scratch pair reused for every uniform upload in handlerPoints, so no array is allocated per
     * frame.
     */
    private float mPoint[] = new float[2];
    private float mEyeLevel;
    private float mFaceLevel;
    /**
     * False only when both the eye and face levels are zero, which stops frame tracking and
     * landmark upload unless a gift is playing.
     */
    private boolean mLevelValid;

    /**
     * Uses a fixed pass-through vertex shader and the faceprocess raw resource as fragment shader.
     * It then starts the track thread so messages can be posted before onInit runs.
     */
    public CaptureMagicFilter() {
        super(
                // 顶点Shader
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "uniform mat4 positionMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = positionMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                // 片段Shader
                FileUtil.readShaderFromRawResource(R.raw.faceprocess)
        );

        mFM2 = null;
        mGiftNumber = new AtomicInteger();
        mRenderLock = new ReentrantLock();
        // Each effect that finishes or fails to load takes one off mGiftNumber. For example, two
        // appends give a count of 2; the first completion leaves 1 with mHasGift still true, and
        // the second brings it to 0 and clears mHasGift.
        mEffectListener = new SimpleEffectListener() {
            @Override
            public void onEffectLoadComplete(String effectName) {
                CaptureLog.d("Effect load complete");
            }

            @Override
            public void onEffectPlayComplete(String effectName) {
                CaptureLog.d("Effect play complete");
                if (mGiftNumber.decrementAndGet() == 0){
                    mHasGift = false;
                }
            }

            @Override
            public void onEffectLoadError(String effectName) {
                CaptureLog.d("Effect load error");
                if (mGiftNumber.decrementAndGet() == 0){
                    mHasGift = false;
                }
                CaptureLog.d("Effect list size: " + mGiftNumber.get());
            }
        };

        initTrackHandler();
        mOpenMagic = true;
        mLevelValid = true;
        mEyeLevel = 0.018f;
        mFaceLevel = 0.052f;
    }

    /**
     * Creates the thread and its handler only when missing, so the later call from onInit keeps an
     * existing thread but rebuilds both after releaseAsync has nulled them.
     */
    private void initTrackHandler() {
        if (mTrackThread == null) {
            mTrackThread = new HandlerThread("TrackThread");
            mTrackThread.start();
        }

        if (mTrackHandler == null) {
            mTrackHandler = new Handler(mTrackThread.getLooper(), this);
        }
    }

    public void setSearchList(List<String> searchList) {
        this.mSearchList = searchList;
    }

    public void setModePath(String modePath) {
        this.mModePath = modePath;
    }

    public void openFace(boolean isOpen) {
        mOpenMagic = isOpen;
    }

    /**
     * Runs on the track thread; each message maps to one Async method, so engine and tracker work
     * happens there in the order the messages were posted.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_OPEN:
                openAsync();
                break;
            case MESSAGE_RELEASE:
                releaseAsync();
                break;
            case MESSAGE_SWITCH:
                switchTrackAsync();
                break;
            case MESSAGE_DATA:
                byte[] data = (byte[]) msg.obj;
                setTrackDataAsync(data);
                break;
            case MESSAGE_APPEND:
                String effect = (String) msg.obj;
                appendEffectAsync(effect);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Looks up the landmark and ratio uniform locations once the base class has built the program.
     * It then pushes the stored eye and face levels, so levels set before init take effect here.
     */
    @Override
    public void onInit() {
        super.onInit();

        initTrackHandler();

        mEyeRatio = GLES20.glGetUniformLocation(mGLProgId, "eyeRatio");
        mFaceRatio = GLES20.glGetUniformLocation(mGLProgId, "faceshapeRatio");
        mLeftEyeCenterPosition = GLES20.glGetUniformLocation(mGLProgId, "leftEyeCenterPosition");
        mRightEyeCenterPosition = GLES20.glGetUniformLocation(mGLProgId, "rightEyeCenterPosition");
        mNose = GLES20.glGetUniformLocation(mGLProgId, "nose");
        mAnchor1 = GLES20.glGetUniformLocation(mGLProgId, "anchor1");
        mAnchor2 = GLES20.glGetUniformLocation(mGLProgId, "anchor2");
        mAnchor3 = GLES20.glGetUniformLocation(mGLProgId, "anchor3");
        mAnchor4 = GLES20.glGetUniformLocation(mGLProgId, "anchor4");
        mAnchor5 = GLES20.glGetUniformLocation(mGLProgId, "anchor5");
        mAnchor6 = GLES20.glGetUniformLocation(mGLProgId, "anchor6");
        mAnchor7 = GLES20.glGetUniformLocation(mGLProgId, "anchor7");
        mHasPoints = GLES20.glGetUniformLocation(mGLProgId, "hasPoints");

        setFloat(mEyeRatio, mEyeLevel);
        setFloat(mFaceRatio, mFaceLevel);
    }

    /**
     * The output texture the engine renders into must match the new size, so it is recreated
     * before the open message is posted. openFM reads mOutputTextureId when it creates the shader
     * window, and only on the first open, because later opens find mFM2 already set.
     */
    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);

        GLES20.glDeleteTextures(1, new int[]{mOutputTextureId}, 0);
        mOutputTextureId = GlCommonUtil.createBlankTexture2DId(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        openMagic();
    }

    /**
     * With a gift playing and an engine present, the camera texture is fed to the engine, which
     * renders into mOutputTextureId, and that texture is drawn mirrored. Otherwise the input
     * texture is drawn unmirrored through the beauty shader. mFM2 is read into a local once
     * because the track thread can null it.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer) {
        FM2 fm2 = mFM2;
        if (mHasGift && fm2 != null) {
            fm2.updateInputTextureId(textureId);
            fm2.updateEngine();
            mirror(true);
            super.onDraw(mOutputTextureId, cubeBuffer);
        } else {
            mirror(false);
            super.onDraw(textureId, cubeBuffer);
        }
    }

    /**
     * Sets hasPoints to 0 while a gift plays, and then the base pre-draw step is not run.
     * Landmarks are uploaded with hasPoints 1 only when beauty is on, a face was detected and at
     * least one level is nonzero.
     */
    @Override
    protected void onDrawArraysPre(FloatBuffer cubeBuffer) {
        if (mHasGift) {
            // 有礼物特效时关闭美颜效果
            GLES20.glUniform1i(mHasPoints, 0);
        } else {
            if (mOpenMagic && mFaceData != null && mFaceData.count > 0 && mLevelValid) {
                // 开着美颜同时有人脸时，传入控制点位
                GLES20.glUniform1i(mHasPoints, 1);
                handlerPoints();
            } else {
                // 关着美颜或者没有人脸时关闭美颜效果
                GLES20.glUniform1i(mHasPoints, 0);
            }

            super.onDrawArraysPre(cubeBuffer);
        }
    }

    /**
     * Clamps to [0, 0.15], so 0.3 becomes 0.15 and -0.1 becomes 0. The uniform is set now only
     * once shader locations exist; otherwise onInit applies mEyeLevel later.
     */
    public void setBigEyesLevel(float level) {
        if (level > 0.15f) {
            level = 0.15f;
        }

        if (level < 0.0f) {
            level = 0.0f;
        }

        mEyeLevel = level;

        if (isLocationInitialized()) {
            setFloat(mEyeRatio, mEyeLevel);
        }

        if (mEyeLevel == 0.0f && mFaceLevel == 0.0f) {
            mLevelValid = false;
        } else {
            mLevelValid = true;
        }
    }

    /**
     * Works like setBigEyesLevel with an upper bound of 0.2. Both setters recompute mLevelValid
     * from the two stored levels.
     */
    public void setFaceLevel(float level) {
        if (level > 0.2f) {
            level = 0.2f;
        }

        if (level < 0.0f) {
            level = 0.0f;
        }

        mFaceLevel = level;

        if (isLocationInitialized()) {
            setFloat(mFaceRatio, mFaceLevel);
        }

        if (mEyeLevel == 0.0f && mFaceLevel == 0.0f) {
            mLevelValid = false;
        } else {
            mLevelValid = true;
        }
    }

    /**
     * Uploads selected landmarks as coordinates divided by the output size; for example, x 360 in
     * a 720-wide output gives 0.5. Points 104, 105 and 46 feed the eye-center and nose uniforms,
     * and points 1, 9, 10, 16, 23, 27 and 31 feed anchor1 to anchor7. The lock keeps setFaceData
     * from rewriting points mid-upload.
     */
    private void handlerPoints() {
        // 更新关键点位信息
        mRenderLock.lock();

        // A location of -1 means the shader has no active uniform of that name, so that upload is
        // skipped.
        if (mLeftEyeCenterPosition != -1) {
            mPoint[0] = mFaceData.points.get(104).x / mOutputWidth;
            mPoint[1] = mFaceData.points.get(104).y / mOutputHeight;
            GLES20.glUniform2fv(mLeftEyeCenterPosition, 1, mPoint, 0);
        }

        if(mRightEyeCenterPosition != -1) {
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

    /**
     * Frees the output texture while still on the GL thread, then posts the release message so the
     * engine and tracker close on the track thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{mOutputTextureId}, 0);
        mOutputTextureId = 0;
        release();
    }

    public void openMagic() {
        if (mTrackHandler != null) {
            mTrackHandler.obtainMessage(MESSAGE_OPEN).sendToTarget();
        }
    }

    public void switchCamera() {
        if (mTrackHandler != null) {
            mTrackHandler.obtainMessage(MESSAGE_SWITCH).sendToTarget();
        }
    }

    /**
     * A frame is queued only when beauty is on with a nonzero level, or when a gift is playing.
     * setTrackDataAsync checks again because the state may change before the message runs.
     */
    public void setCameraData(byte[] data) {
        if ((mOpenMagic && mLevelValid || mHasGift) && mTrackHandler != null) {
            mTrackHandler.obtainMessage(MESSAGE_DATA, data).sendToTarget();
        }
    }

    /**
     * The gift is counted only when the message runs and mFM2 exists; an effect appended before
     * the engine opens is not counted.
     */
    public void appendEffect(String effectName) {
        if (mTrackHandler != null) {
            mTrackHandler.obtainMessage(MESSAGE_APPEND, effectName).sendToTarget();
        }
    }

    /**
     * Once this message has run, the handler is null, so later posts do nothing until onInit
     * creates a new track thread.
     */
    public synchronized void release() {
        if (mTrackHandler != null) {
            mTrackHandler.obtainMessage(MESSAGE_RELEASE).sendToTarget();
        }
    }

    /**
     * Opens the engine first, then the tracker; each skips creation when already present, so
     * repeated size changes do not create duplicates.
     */
    private void openAsync() {
        openFM();
        openTrack();
    }

    /**
     * Only when a tracker exists, it is closed and reopened so openTrack reads the current camera
     * degree and size from CameraHolder; the engine keeps the options it was built with.
     */
    private void switchTrackAsync() {
        if (mTrackerUtil != null) {
            closeTrack();
            openTrack();
        }
    }

    private void appendEffectAsync(String effectName) {
        if (mFM2 != null) {
            mHasGift = true;
            mGiftNumber.incrementAndGet();
            CaptureLog.d("Append effect");
            mFM2.appendEffect(SCENE_NAME, effectName, 250);
        }
    }

    /**
     * Per frame on the track thread, copies the frame into a direct buffer and runs detection. It
     * then passes the raw result to the engine and decodes it for the shader. A returned length of
     * 0 leaves the face count at 0.
     */
    private void setTrackDataAsync(byte[] data) {
        if (mTrackerUtil != null && mFM2 != null && (mOpenMagic && mLevelValid || mHasGift)) {
            // Sized from the first known camera size, and enlarged when a frame does not fit in it.
            initCameraBuffer();
            if (mCameraBuffer.capacity() < data.length) {
                mCameraBuffer = ByteBuffer.allocateDirect(data.length);
            }

            // Rewinding puts position back to 0, so each frame is written from the start of the
            // buffer.
            mCameraBuffer.rewind();
            mCameraBuffer.put(data);
            int dataLength = mTrackerUtil.tracker(mCameraBuffer);
            mFM2.pushDetectData(SCENE_NAME, mTrackerUtil.getFaceDataOut(), dataLength);
            setFaceData(mTrackerUtil.getFaceDataOut(), dataLength);
        }
    }

    /**
     * Decodes the tracker output in native byte order: an int count, yaw, pitch and roll floats,
     * four int rectangle edges, then 106 x/y float pairs, 32 + 848 = 880 bytes in all. Points are
     * allocated once and then updated in place. A buffer too short for these reads throws, and
     * that is treated as no face.
     */
    private void setFaceData(ByteBuffer data, int length) {
        mRenderLock.lock();

        if (mFaceData == null) {
            mFaceData = new FaceData();
            PointF point;
            for (int index = 0; index < MAX_FACE_POINT_LENG; index ++) {
                point = new PointF();
                mFaceData.points.add(point);
            }
        }

        if (length > 0) {
            try {
                data.order(ByteOrder.nativeOrder());
                data.position(0);
                mFaceData.count = data.getInt();	//count
                mFaceData.yaw = data.getFloat();		//yaw
                mFaceData.pitch = data.getFloat();	//pitch
                mFaceData.roll = data.getFloat();	//roll
                mFaceData.rectLeft = data.getInt();	//rect left
                mFaceData.rectTop = data.getInt();	//rect top
                mFaceData.rectRight = data.getInt();	//rect right
                mFaceData.rectBottom = data.getInt();	//rect bottom

                PointF point;
                for (int index = 0; index < MAX_FACE_POINT_LENG; index ++) {
                    point = mFaceData.points.get(index);
                    point.x = data.getFloat();	//x pos
                    point.y = data.getFloat();	//y pos
                }
            } catch (Exception e) {
                e.printStackTrace();
                mFaceData.count = 0;
            }
        } else {
            mFaceData.count = 0;
        }

        mRenderLock.unlock();

    }

    /**
     * Falls back to 1280x720 when the camera size is -1 and reserves 1.5 bytes per pixel, e.g.
     * 1280 * 720 * 1.5 = 1382400 bytes.
     */
    private void initCameraBuffer() {
        if (mCameraBuffer == null) {
            float bpp = 1.5f;
            int width = CameraHolder.instance().getCameraWidth();
            int height = CameraHolder.instance().getCameraHeight();
            width = (width == -1) ? 1280 : width;
            height = (height == -1) ? 720 : height;
            int length = (int) (width * height * bpp);
            mCameraBuffer = ByteBuffer.allocateDirect(length);
        }
    }

    /**
     * Requires setSearchList to have been called, since its entries become engine search paths.
     * The engine shares mEGLContext and renders into mOutputTextureId, so onSizeChange must have
     * created that texture first.
     */
    private void openFM() {
        if (mFM2 == null) {
            int degree = CameraHolder.instance().getCameraDegree();
            boolean front = CameraHolder.instance().isFrontCamera();
            int dataWidth = CameraHolder.instance().getCameraWidth();
            int dataHeight = CameraHolder.instance().getCameraHeight();

            CaptureLog.d("create magic engine");
            FM2Options fm2Options = new FM2Options.Builder()
                    .setInputImageFormat(0)
                    .setInputImageWidth(dataWidth)
                    .setInputImageHeight(dataHeight)
                    .setInputImageAngle(degree)
                    .setEngineRunningMode(1)
                    .setEGLContext(mEGLContext)
                    .setTextureModel(1)
                    .addSearchPath(mSearchList.toArray(new String[mSearchList.size()]))
                    .setFront(front)
                    .setMirror(false).build();

            mFM2 = new FM2(fm2Options);
            mFM2.startEngine();
            mFM2.setOnEffectListener(mEffectListener);
            mFM2.createShaderGLWin(SCENE_NAME, mOutputTextureId, mOutputTextureId);

            CaptureLog.d("magic engine created");
        }
    }

    /**
     * setModePath must come first, since the tracker gets its model path here. Frame size and
     * angle are set before openDetect, which hands them to the detector.
     */
    private void openTrack() {
        if (mTrackerUtil == null) {
            int degree = CameraHolder.instance().getCameraDegree();
            int dataWidth = CameraHolder.instance().getCameraWidth();
            int dataHeight = CameraHolder.instance().getCameraHeight();

            CaptureLog.d("create track");
            mTrackerUtil = new TrackerUtil(mModePath);
            mTrackerUtil.setFrameSize(dataWidth, dataHeight);
            mTrackerUtil.setCameraAngle(degree);
            mTrackerUtil.openDetect();
            CaptureLog.d("track created");
        }
    }

    private void closeFM(){
        if (mFM2 != null) {
            CaptureLog.d("close magic engine");
            mFM2.clearEffectQueue(SCENE_NAME, 250);
            mFM2.unEffectListener();
            mFM2.destroyEngine();
            mFM2 = null;
            CaptureLog.d("magic engine closed");
        }
    }

    private void closeTrack(){
        if (mTrackerUtil != null) {
            CaptureLog.d("close track");
            mTrackerUtil.closeDetect();
            mTrackerUtil = null;
            CaptureLog.d("track closed");
        }
    }

    /**
     * Runs on the track thread through MESSAGE_RELEASE. It drops pending messages, quits the
     * looper, resets gift and level state, then closes the engine and the tracker. mOpenMagic, the
     * eye and face levels and mFaceData are kept.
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

        mHasGift = false;
        mLevelValid = true;
        mGiftNumber.set(0);

        closeFM();
        closeTrack();
    }
}
