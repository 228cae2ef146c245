/*
 * Abstract base for the SDK's beauty panels, built on LinearLayout. Subclasses lay out their
 * controls in init and rebuild them in notifyOrientationChanged, bind an external plugin by name,
 * report the current beauty, filter and makeup settings as strings or as a name-to-strength map,
 * and pull settings back from a newly bound plugin through syncBeautyConfig. The face sticker
 * listener is kept here and stored only through its setter.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.youku.ykmediasdk.listener.YKMFaceStickerListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;

import java.util.HashMap;

/**
 * mediasdk美颜面板的基类
 */
public abstract class MediaSDKBaseBeautyView extends LinearLayout {
    //人脸贴纸的Listener
    private YKMFaceStickerListener mFaceListener;
    /**
     * Each constructor only forwards to LinearLayout, so a subclass can be created in code or
     * inflated from XML.
     */
    public MediaSDKBaseBeautyView(Context context) {
        super(context);
    }

    public MediaSDKBaseBeautyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaSDKBaseBeautyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置贴纸的回调函数
     */
    public void setFaceStickerListener(YKMFaceStickerListener listener) {
        mFaceListener = listener;
    }


    /**
     * 初始化
     * @param isLandscape 是横屏还是竖屏
     */
    public abstract void init(boolean isLandscape);

    /**
     * 通知sdk屏幕方向有变化
     * @param isLandscape 是横屏还是竖屏
     */
    public abstract void notifyOrientationChanged(boolean isLandscape);

    /**
     * 设置当前使用的外部插件，人脸插件、精美渲染插件等
     */
    public abstract void setPlugin(YKMPlugin plugin, String pluginName);

    /**
     * 获取当前美颜的状态字符串
     */
    public abstract String getCurrentBeautyConfigString();

    /**
     * Filter and makeup state strings are left entirely to the subclass, like the beauty string
     * above.
     */
    public abstract String getCurrentFilterConfigString();

    public abstract String getCurrentMakeupConfigString();

    /**
     * 获取当前美颜的美颜key-value
     * @return key为美颜名称，value为float类型，标识强度
     */
    public abstract HashMap<String, Float> getCurrentBeautyConfig();


    /**
     * 切换化妆\美颜插件后，用来同步当前绑定插件的美颜参数
     */
    public abstract void syncBeautyConfig();

    /**
     * Defaults to true, so a subclass that does not override it always reports beauty as enabled.
     */
    public boolean isBeautyOn() {
        return true;
    }
}
