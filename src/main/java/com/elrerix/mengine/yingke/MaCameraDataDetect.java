/*
 * Wraps a native face-action detector. The constructor creates an engine handle and a companion
 * handle from it. init registers a model directory, setCameraOpts stores the frame geometry, and
 * start launches the engine. Each detect call passes that geometry and a SenseTime human-action
 * result to native code, then copies out the codes it writes. stop releases both native states and
 * zeroes the engine handle, so a later start is refused.
 */
package com.elrerix.mengine.yingke;

import android.util.Log;

import com.sensetime.stmobile.STHumanAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaCameraDataDetect {
    private static String __TAG = "MaCameraDataDetect";

    /**
     * Static table from action code to action name, filled once when the class loads and shared by
     * every instance. It holds 19 entries, for codes 1 through 19.
     */
    private static Map<Integer, String> mMappingList = new HashMap<>();

    // action code -> action name
    static {
        mMappingList.put(1, "lefteyeopen");
        mMappingList.put(2, "lefteyeclose");
        mMappingList.put(3, "righteyeopen");
        mMappingList.put(4, "righteyeclose");
        mMappingList.put(5, "mouthopen");
        mMappingList.put(6, "mouthclose");
        mMappingList.put(7, "raisemouthcorner");
        mMappingList.put(8, "headturnleft");
        mMappingList.put(9, "headturnright");
        mMappingList.put(10, "headraise");
        mMappingList.put(11, "headbow");
        mMappingList.put(12, "mouthtouth");
        mMappingList.put(13, "lefteyeopen_righteyeclose");
        mMappingList.put(14, "lefteyeclose_righteyeopen");
        mMappingList.put(15, "lefteyeclose_righteyeclose");
        mMappingList.put(16, "mouthopen_headturnleft");
        mMappingList.put(17, "mouthopen_headturnright");
        mMappingList.put(18, "mouthtouth_headturnleft");
        mMappingList.put(19, "mouthtouth_headturnright");
    }

    private long mFM2 = 0;

    private List<String> mResultActions = new ArrayList<>();
    /**
     * Buffer that the native detect call fills. It has 30 slots, but detect hands only the first
     * 19 to the caller.
     */
    private int[] mResultActionCodes = new int[30];

    private long mPExt = 0;
    private int mCameraWidth, mCameraHeight, mCameraAngle;

    /**
     * The order of these two calls matters, because createPExt takes the engine handle returned
     * just before it.
     */
    public MaCameraDataDetect() {
        mFM2 = MaCameraDataDetectNativeJni.createEngine();
        mPExt = MaCameraDataDetectNativeJni.createPExt(mFM2);
    }

    /**
     * A missing path, or a path to a plain file, is only logged. The engine then gets no search
     * path, and the caller receives no failure signal.
     */
    public void init(String modelPath) {
        File f = new File(modelPath);
        if (!f.isDirectory()) {
            Log.e(__TAG, "Not find directory:" + modelPath + "!");
            return;
        }
        MaCameraDataDetectNativeJni.addSearchPath(mFM2, modelPath);
    }

    /**
     * The values are only cached here and are sent with every detect call, so set them before
     * detecting. Until then all three are 0.
     */
    public void setCameraOpts(int width, int height, int angle) {
        mCameraWidth = width;
        mCameraHeight = height;
        mCameraAngle = angle;
    }

    /**
     * After stop has reset the handle to 0, this only logs and returns.
     */
    public void start() {
        if (0 == mFM2) {
            Log.e(__TAG, "Invalid mFM2!");
            return;
        }
        MaCameraDataDetectNativeJni.startEngine(mFM2);
    }

    public void stop() {
        // The engine is stopped with both handles before it is destroyed. Its handle is then
        // zeroed, so a later start is rejected.
        MaCameraDataDetectNativeJni.stopEngine(mFM2, mPExt);
        MaCameraDataDetectNativeJni.destroyEngine(mFM2);
        mFM2 = 0;

        mResultActionCodes = null;
        mResultActions.clear();
        mResultActions = null;
    }


    public void detect(STHumanAction humanAction, int[] resultActions) {
        MaCameraDataDetectNativeJni.detect(mFM2, mPExt, mResultActionCodes, mCameraWidth, mCameraHeight,
                mCameraAngle, humanAction);
        // Copies codes 0 to 18, so resultActions needs at least 19 slots or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(mResultActionCodes, 0, resultActions, 0, 19);
    }
}
