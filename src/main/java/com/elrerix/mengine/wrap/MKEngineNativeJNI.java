/*
 * Java entry points into the native engine. The static block loads the native libraries when the
 * class is first initialized, so the first use of any method here triggers loading. If loading
 * fails, an UnsatisfiedLinkError escapes initialization and the class cannot be used. The methods
 * pass screen names, camera frames, detection data, effect settings and sensor and location values
 * to native code.
 */
package com.elrerix.mengine.wrap;

import com.elrerix.mengine.utils.NativeLoad;

public class MKEngineNativeJNI {
    static {
        System.loadLibrary("MKEngine");
        System.loadLibrary("MKEngineWrap");
        NativeLoad.loadNativeLib();
    }

    public static native void startEngine();/*在渲染线程自动调用.*/

    public static native void updateEngine();

    /**
     * Returns an int from native code and takes a caller-supplied ByteBuffer that the native side
     * fills or reads.
     */
    public static native int fetchSceneData(java.lang.String screenName, java.nio.ByteBuffer opVideobuffer);

    public static native void stopEngine();/*在渲染线程自动调用*/

    public static native void directRender(java.lang.String screenName);

    public static native void createLogicWin(java.lang.String screenName, int width, int height);/*OPENGL命令*/

    public static native void setCameraDsp(java.lang.String screenName, int camerawidth, int cameraheight, int facetype, float RGBratio);/*同上*/

    public static native void setTouchPoint(java.lang.String screenName, int touchid, float touchx, float touchy);/*同上*/

    public static native void pushCameraData(java.lang.String screenName, java.nio.ByteBuffer buffer, int dataskip);/*同上*/

    public static native void pushDetectData(java.lang.String screenName, java.nio.ByteBuffer buffer, int version);/*同上*/

    public static native void addSearchPath(java.lang.String fulldir);

    public static native void createVideo(java.lang.String screenName, java.lang.String cfgfile);

    public static native void createOutVideo(java.lang.String inputmp4screenName, java.lang.String outputmp4screenName);

    public static native void updateEffect(java.lang.String screenName, java.lang.String effectparam, int metatype, int effectindex);

    public static native void clearEffect(java.lang.String screenName, int metatype);

    public static native void updateSensorAngle(float angle_x, float angle_y, float angle_z);
    public static native void updateLatLng (double lat, double lng);
}
