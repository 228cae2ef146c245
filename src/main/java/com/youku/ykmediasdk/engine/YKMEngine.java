/*
 * Wraps a native filter pipeline: the constructor creates it through YKMediaFilterEngineJNI and
 * keeps the returned handle, which every pipeline, EGL and plugin-link call passes back to native
 * code. Plugins are created by name and linked in pairs, and then the pipeline is started, paused,
 * resumed or stopped. For plugin and encode events, the engine registers itself with the JNI
 * object and forwards each callback to the SDK-level listener, wrapping the raw native handle in a
 * YKMPlugin. Sticker, hand gesture and resource path listeners go straight to the JNI object.
 * release destroys the pipeline and drops the JNI object, after which the listener setters no
 * longer reach native code.
 */
package com.youku.ykmediasdk.engine;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.ykmediafilterengine.YKMediaFilterEngineJNI;
import com.youku.ykmediafilterengine.listener.YKMFEHandGestureListener;
import com.youku.ykmediafilterengine.listener.YKMFEPluginListener;
import com.youku.ykmediafilterengine.listener.YKMFEResourcePathListener;
import com.youku.ykmediafilterengine.listener.YKMFEStickerListener;
import com.youku.ykmediafilterengine.listener.YKMFEVideoEncodeListener;
import com.youku.ykmediafilterengine.utils.YKMFEHandInfo;
import com.youku.ykmediasdk.listener.YKMPluginCommonListener;
import com.youku.ykmediasdk.listener.YKMVideoEncodeListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class YKMEngine implements YKMFEPluginListener, YKMFEVideoEncodeListener {

    /**
     * Set to null by release, and every listener setter checks it first; the native pipeline calls
     * below never use it and rely only on the handle.
     */
    private YKMediaFilterEngineJNI mEngineJNI;
    /**
     * Pipeline handle returned at construction and passed as the first argument of every
     * instance-level native call.
     */
    private long mEngineHandle;

    private YKMPluginCommonListener mPluginListener;
    private YKMVideoEncodeListener mVideoEncodeListener;

    public YKMEngine() {
        mEngineJNI = new YKMediaFilterEngineJNI();
        mEngineHandle = mEngineJNI.nativeCreatePipeline();
    }

    /**
     * Registers this engine with the JNI side, not the given listener, so native plugin events
     * arrive in onWillProcess and the methods beside it. Passing null keeps that registration, but
     * those callbacks then return early.
     */
    public void setPluginListener(YKMPluginCommonListener listener) {
        if (mEngineJNI != null)
            mEngineJNI.setPluginListener(this);

        mPluginListener = listener;
    }

    /**
     * Works like setPluginListener: native encode events reach onVideoEncode and
     * onVideoFormatChange here, which forward them to the stored listener.
     */
    public void setVideoEncodeListener(YKMVideoEncodeListener listener) {
        if (mEngineJNI != null)
            mEngineJNI.setVideoEncodeListener(this);

        mVideoEncodeListener = listener;
    }

    /**
     * Passed straight to the JNI object and not stored in this class, as are the hand gesture and
     * resource path listeners below.
     */
    public void setStickerListener(YKMFEStickerListener stickerListener) {
        if (mEngineJNI != null)
            mEngineJNI.setStickerListener(stickerListener);
    }

    public void setHandGestureListener(YKMFEHandGestureListener handGestureListener) {
        if (mEngineJNI != null)
            mEngineJNI.setHandGestureListener(handGestureListener);
    }

    public void setGetResourcePathListener(YKMFEResourcePathListener resourcePathListener) {
        if (mEngineJNI != null)
            mEngineJNI.setResourceListener(resourcePathListener);
    }

    /**
     * Only the plugin and encode listeners are held here, so only those two fields are cleared
     * locally.
     */
    public void resetListeners() {
        if (mEngineJNI != null)
            mEngineJNI.resetListeners();

        mPluginListener = null;
        mVideoEncodeListener = null;
    }

    // region YKMFEPluginListener
    @Override
    public void onWillProcess(byte[] data, long pluginHandle, int format, long timestamps) {
        if (mPluginListener == null) return;

        // A new wrapper is built on every callback, so two events for the same native plugin give
        // two distinct YKMPlugin objects.
        YKMPlugin plugin = new YKMPlugin(pluginHandle);
        mPluginListener.onWillProcess(plugin, data, format, timestamps);
    }

    @Override
    public void onDidProcess(byte[] data, long pluginHandle, int format, long timestamps) {
        if (mPluginListener == null) return;

        YKMPlugin plugin = new YKMPlugin(pluginHandle);
        mPluginListener.onDidProcess(plugin, data, format, timestamps);
    }

    @Override
    public void onRawDataProcess(byte[] data, long pluginHandle, int format, int channel, long timestamps) {
        if (mPluginListener == null) return;

        YKMPlugin plugin = new YKMPlugin(pluginHandle);
        mPluginListener.onRawDataProcess(plugin, data, format, channel, timestamps);
    }
    //endregion YKMFEPluginListener

    //region YKMFEVideoEncodeListener
    @Override
    public void onVideoEncode(long handle, ByteBuffer data, MediaCodec.BufferInfo buffInfo, long pts, long originalTimeStamp, YKMFEHandInfo handInfo) {
        if (mVideoEncodeListener == null) return;

        YKMPlugin plugin = new YKMPlugin(handle);
        mVideoEncodeListener.onVideoEncode(plugin, data, buffInfo, pts, originalTimeStamp, handInfo);
    }

    @Override
    public void onVideoFormatChange(long handle, MediaFormat format, long size) {
        if (mVideoEncodeListener == null) return;

        YKMPlugin plugin = new YKMPlugin(handle);
        mVideoEncodeListener.onVideoFormatChange(plugin, format, size);
    }
    //endregion YKMFEVideoEncodeListener

    //region native interfaces
    public void nativeInitEGL(long eglContext) {
        YKMediaFilterEngineJNI.nativeInitEGL(mEngineHandle, eglContext);
    }

    public void nativeAttachToCurrentGLThread() {
        YKMediaFilterEngineJNI.nativeAttachToCurrentGLThread(mEngineHandle);
    }

    public void nativeDetachFromCurrentGLThread() {
        YKMediaFilterEngineJNI.nativeDetachFromCurrentGLThread(mEngineHandle);
    }

    public long nativeGetEGLContext() {
        return YKMediaFilterEngineJNI.nativeGetEGLContext(mEngineHandle);
    }
    //endregion native interfaces

    public long getHandle() {
        return this.mEngineHandle;
    }

    public void release() {
        // A zero handle means no native pipeline exists, so the destroy call is skipped.
        if (mEngineHandle != 0) {
            YKMediaFilterEngineJNI.nativeDestroyPipeline(mEngineHandle);
        }

        mEngineJNI = null;
    }

    public void resetEngine() {
        YKMediaFilterEngineJNI.nativeResetPipeline(mEngineHandle);
    }

    /**
     * Static, so a plugin exists apart from any engine until link joins it to one.
     */
    public static YKMPlugin createPlugin(String pluginName) {
        long handle = YKMediaFilterEngineJNI.nativeCreatePlugin(pluginName);
        return new YKMPlugin(handle);
    }

    /**
     * Both plugins must be non-null because their handles are read before the native call; the
     * previous handle goes first and the next handle goes second.
     */
    public void link(YKMPlugin previous, YKMPlugin next) {
        long preHandle = previous.getPluginHandle();
        long nextHandle = next.getPluginHandle();
        YKMediaFilterEngineJNI.nativeLinkPlugin(mEngineHandle, preHandle, nextHandle);
    }

    /**
     * Takes a single plugin rather than a pair and removes it by handle through
     * nativeRemoveFilter.
     */
    public void unLink(YKMPlugin plugin) {
        long handle = plugin.getPluginHandle();
        YKMediaFilterEngineJNI.nativeRemoveFilter(mEngineHandle, handle);
    }

    /**
     * start, stop, pause and resume each pass only the pipeline handle to native code.
     */
    public void start() {
        YKMediaFilterEngineJNI.nativeStartPipeline(mEngineHandle);
    }

    public void stop() {
        YKMediaFilterEngineJNI.nativeStopPipeline(mEngineHandle);
    }

    public void pause() {
        YKMediaFilterEngineJNI.nativePausePipeline(mEngineHandle);
    }

    public void resume() {
        YKMediaFilterEngineJNI.nativeResumePipeline(mEngineHandle);
    }

    static void initSDK(HashMap params) {
    }

}
