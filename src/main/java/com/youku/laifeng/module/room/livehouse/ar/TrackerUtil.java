/*
 * Wraps the TrackerManager singleton for per-frame face detection. setFrameSize and setCameraAngle
 * must be called before openDetect, which starts detection with those values and allocates the
 * output buffer. tracker then writes each frame's result into that buffer and returns the written
 * length, and closeDetect releases the detector. Outside an open session tracker returns 0 and
 * getFaceDataOut returns null.
 */
package com.youku.laifeng.module.room.livehouse.ar;

import com.prirara.facetracker.TrackerManager;
import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.utils.ContextHolder;

import java.nio.ByteBuffer;

/**
 * 面部追踪工具类
 */

public class TrackerUtil {
    private static final int DETECT_TYPE_YUVN21 = 5;
    /**
     * Capacity of the output buffer; the layout CaptureMagicFilter decodes from it takes 880
     * bytes.
     */
    private static final int MAX_FACE_DATA_LENG = 4000;

    //FACE
    private String mModePath;
    private int mAngle = 90;
    //CAMERA CONFIG
    private int mFrameSize[] = {1280, 720};
    //COMMON
    private int mTrackerType = 2;
    private boolean mIsOpenTracker = false;
    //OUTPUT
    private ByteBuffer mFaceDataOut;

    /**
     * 初始化追踪器（面部追踪基本配置）
     *
     * @param modePath 模型文件路径
     */
    public TrackerUtil(String modePath) {
        mModePath = modePath;
        CaptureLog.d("Face track create");
    }

    /**
     * 设置摄像头角度（默认90）
     *
     * @param angle 角度
     */
    public void setCameraAngle(int angle) {
        mAngle = angle;
    }

    /**
     * 设置帧大小（默认1280*720）
     *
     * @param width  宽度，单位：像素
     * @param height 高度，单位：像素
     */
    public void setFrameSize(int width, int height) {
        mFrameSize[0] = width;
        mFrameSize[1] = height;
    }

    /**
     * 打开面部追踪
     */
    public void openDetect() {

        TrackerManager.getInstance().init(mTrackerType);
        // The detector is given 360 minus the camera angle, so the default 90 becomes 270.
        TrackerManager.getInstance().startDetect(ContextHolder.instance().getContext(), mModePath, mFrameSize[0], mFrameSize[1], DETECT_TYPE_YUVN21, 360 - mAngle);
        mFaceDataOut = ByteBuffer.allocateDirect(MAX_FACE_DATA_LENG);
        mIsOpenTracker = true;
    }

    /**
     * 进行面部追踪
     *
     * @param cameraByte 相机回调的原始数据(转换成ByteBuffer)（输入）
     */
    public int tracker(ByteBuffer cameraByte) {
        if (!mIsOpenTracker) {
            return 0;
        }
        int length = 0;
        length = TrackerManager.getInstance().detect(DETECT_TYPE_YUVN21, mFrameSize[0], mFrameSize[1], cameraByte, mFaceDataOut);
        return length;
    }

    /**
     * 输出追踪数据
     *
     * @return 面部追踪数据（输出）
     */
    public ByteBuffer getFaceDataOut() {
        return mFaceDataOut;
    }

    /**
     * 关闭面部追踪
     */
    public void closeDetect() {
        // The flag is cleared first, so tracker returns 0 from here on.
        mIsOpenTracker = false;
        TrackerManager.getInstance().release();
        if (mFaceDataOut != null) {
            mFaceDataOut.clear();
            mFaceDataOut = null;
        }
    }
}
