/*
 * Wraps the TrackerManager face-tracking singleton for NV21 camera frames. openDetect starts the
 * tracker with the stored frame size and camera angle and allocates a 4000-byte direct output
 * buffer. tracker() then runs detection on each frame into that buffer, and closeDetect releases
 * the tracker and the buffer. The frame size and angle must be set before openDetect to take
 * effect.
 */
package com.youku.laifeng.capture.ar;

import com.prirara.facetracker.TrackerManager;
import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.utils.ContextHolder;

import java.nio.ByteBuffer;

public class TrackerUtil {
    /**
     * 人脸和数值当中的最大数值个数
     */
    private static final int MAX_FACE_DATA_LENG = 4000;

    /**
     * 跟踪器数据类型，为NV21类型
     */
    private static final int DETECT_TYPE_YUVN21 = 5;

    private ByteBuffer mFaceDataOut;

    private int mAngle = 90;

    private int[] mFrameSize = new int[] { 1280, 720 };
    
    private int mTrackerType = 2;
    
    private boolean mIsOpenTracker = false;

    private String mModePath;

    public TrackerUtil(String modePath){
        mModePath = modePath;
        CaptureLog.d("Face track create");
    }
    
    public void setCameraAngle(int angle) {
        mAngle = angle;
    }

    public void setFrameSize(int width, int height) {
        mFrameSize[0] = width;
        mFrameSize[1] = height;
    }

    public void openDetect() {
        TrackerManager.getInstance().init(mTrackerType);
        // The angle is passed as 360 - mAngle, so the default 90 becomes 270.
        TrackerManager.getInstance().startDetect(ContextHolder.instance().getContext(), mModePath, mFrameSize[0],
                mFrameSize[1], DETECT_TYPE_YUVN21, 360 - mAngle);
        mFaceDataOut = ByteBuffer.allocateDirect(MAX_FACE_DATA_LENG);
        mIsOpenTracker = true;
    }

    public int tracker(ByteBuffer cameraByte) {
        // Returns 0 without touching the tracker before openDetect has run and after closeDetect.
        if(!mIsOpenTracker)   return 0;
        return TrackerManager.getInstance().detect(DETECT_TYPE_YUVN21, mFrameSize[0], mFrameSize[1], cameraByte,
                mFaceDataOut);
    }

    /**
     * Null before openDetect and after closeDetect.
     */
    public ByteBuffer getFaceDataOut() {
        return mFaceDataOut;
    }

    public void closeDetect() {
        mIsOpenTracker = false;
        TrackerManager.getInstance().release();
        if (mFaceDataOut != null) {
            mFaceDataOut.clear();
            mFaceDataOut = null;
        }
    }
}
