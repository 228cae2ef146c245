/*
 * Wraps one native filter-engine plugin, held as a long handle, and forwards every operation to
 * static YKMediaFilterEngineJNI methods along with that handle. Callers build it from a handle,
 * then set or read typed properties, invoke named methods and enable callbacks. They finish by
 * calling release, which destroys the native plugin and zeroes the handle. The handle is the only
 * Java-side state kept.
 */
package com.youku.ykmediasdk.plugin;

import com.youku.ykmediafilterengine.YKMediaFilterEngineJNI;

public class YKMPlugin {
    /**
     * Native plugin handle; 0 means there is none or it was already released. Only release clears
     * it.
     */
    private long _pluginHandle;
    public long getPluginHandle() {
        return  _pluginHandle;
    }

    public YKMPlugin(long pluginHandle) {
        this._pluginHandle = pluginHandle;
    }

    /**
     * Zeroing after destroy makes a second release a no-op instead of destroying the same handle
     * twice. The other methods do not check the handle, so after release they pass 0 through.
     */
    public void release() {
        if(this._pluginHandle != 0) {
            YKMediaFilterEngineJNI.nativeDestroyPlugin(this._pluginHandle);
            this._pluginHandle = 0;
        }
    }



    public String getPluginName() {
        return YKMediaFilterEngineJNI.nativeGetPluginName(this._pluginHandle);
    }

    //泛型调用接口
    public void callMethod(String methodName, Object...args) {
        // The varargs reach native code as one Object[] together with the method name. With no
        // extra arguments the array is empty, not null.
        YKMediaFilterEngineJNI.nativeCallInternalMethod(this._pluginHandle, methodName, args);
    }
    //设置回调
    public void enableCallback(callbackType type) {

        // Each enum constant maps to a fixed native callback name, for example HAND_GESTURE to
        // "onHandGestureType" and GET_RESOURCE_PATH to "onResourcePath". A null type matches no
        // branch and does nothing. A new constant added without its own branch here would also do
        // nothing.
        if (type == callbackType.WILL_PROCESS) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onWillProcess");
        } else if (type == callbackType.DID_PROCESS) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onDidProcess");
        } else if (type == callbackType.RAWDATA_PROCESS) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onRawDataProcess");
        } else if (type == callbackType.VIDEO_ENCODE) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onVideoEncode");
        } else if (type == callbackType.VIDEO_FORMAT_CHANGE) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onVideoFormatChange");
        } else if (type == callbackType.STICKER_WILL_PLAY) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onStickerWillPlay");
        } else if (type == callbackType.STICKER_DID_PLAY) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onStickerDidPlay");
        } else if (type == callbackType.STICKER_PLAY_ERROR) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onStickerPlayError");
        } else if (type == callbackType.HAND_GESTURE) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onHandGestureType");
        } else if (type == callbackType.GET_RESOURCE_PATH) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onResourcePath");
        } else if (type == callbackType.HAND_GESTURE_ELAPSE) {
            YKMediaFilterEngineJNI.nativeEnablePluginCallback(this._pluginHandle, "onHandGestureElapseMS");
        }

    }

    //integer属性
    public void setIntProperty(String propName, int value) {
        YKMediaFilterEngineJNI.nativeSetPluginIntProperty(this._pluginHandle, propName, value);
    }
    //float 属性
    public void setFloatProperty(String propName, float value) {
        YKMediaFilterEngineJNI.nativeSetPluginFloatProperty(this._pluginHandle, propName, value);
    }
    //String属性
    public void setStringProperty(String propName, String value) {
        YKMediaFilterEngineJNI.nativeSetPluginStringProperty(this._pluginHandle, propName, value);
    }
    //Long属性
    public void setPointerProperty(String propName, long value) {
        // Passes a raw 64-bit value, such as a native address, under the given property name.
        YKMediaFilterEngineJNI.nativeSetPluginPointerProperty(this._pluginHandle, propName, value);
    }

    //integer属性
    public int getIntProperty(String propName) {
        return YKMediaFilterEngineJNI.nativeGetPluginIntProperty(this._pluginHandle, propName);
    }
    //float 属性
    public float getFloatProperty(String propName) {
        return YKMediaFilterEngineJNI.nativeGetPluginFloatProperty(this._pluginHandle, propName);
    }
    //String属性
    public String getStringProperty(String propName) {
        return YKMediaFilterEngineJNI.nativeGetPluginStringProperty(this._pluginHandle, propName);
    }
    //Long属性
    public long getPointerProperty(String propName) {
        return YKMediaFilterEngineJNI.nativeGetPluginPointerProperty(this._pluginHandle, propName);
    }


    /**
     * Callback kinds accepted by enableCallback; each one has an effect only through its matching
     * branch there.
     */
    public enum callbackType {
        WILL_PROCESS,
        DID_PROCESS,
        RAWDATA_PROCESS,
        VIDEO_ENCODE,
        VIDEO_FORMAT_CHANGE,
        STICKER_WILL_PLAY,//即将开始播放贴纸
        STICKER_DID_PLAY,// 开始应用贴纸
        STICKER_PLAY_ERROR,//无法播放这个贴纸
        HAND_GESTURE,//获取手势id的callback,
        HAND_GESTURE_ELAPSE,//获取手势检测算法耗时
        GET_RESOURCE_PATH,//获取贴纸资源包路径
    }
}
