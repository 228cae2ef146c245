/*
 * Declares the native entry points for the action-detection engine. Every call after createEngine
 * takes the handle it returned.
 */
package com.elrerix.mengine.yingke;

import com.sensetime.stmobile.STHumanAction;

public class MaCameraDataDetectNativeJni {

    static {
        // Both libraries are loaded once, when the class is initialized, before any native method
        // here can run.
        System.loadLibrary("MKEngine");
        System.loadLibrary("MKEngineWrap");
    }

    /**
     * 引擎创建
     */
    public native static long createEngine();


    public native static void destroyEngine(long pFM2);

    public native static void addSearchPath(long pFM2, String searchPath);

    public native static void startEngine(long pFM2);

    public native static void stopEngine(long pFM2, long pExt);

    public native static int detect(long pFM2, long pExt, int[] resultActions, int cameraWidth, int cameraHeight,
                                    int cameraAngle, STHumanAction detectFaceResult);

    /**
     * Builds a second handle from the engine handle. stopEngine and detect take this handle
     * alongside the engine handle.
     */
    public native static long createPExt(long pFM2);
    
}
