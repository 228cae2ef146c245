/*
 * Java front end to a native barrage renderer. Each public method first checks the runtime
 * dispatch hook, then forwards unchanged to a private native method; the native side keeps its own
 * state through mNativeContext. initWithSurface gives native init a WeakReference to this object
 * together with the Surface. The static postEventFromNative later receives that same reference and
 * routes on-screen and leave-screen events to the listener set through setListener.
 */
package com.youku.barrage;

import android.view.Surface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

/**
 * 弹幕封装类，负责弹幕渲染、交互和相关数据管理
 */
public class Barrage {
    /**
     * Static dispatch hook: when AndroidInstantRuntime.support accepts it for a method's id,
     * ipc$dispatch runs instead of that method's body, and any value it returns is passed back.
     */
    private static transient IpChange $ipChange;

    /**
     * 图层位置枚举，根据枚举值确定弹幕位于哪一层
     */
    enum OPRLayerPriority {
        /**
         * The constants are declared from unknown up to top, but the constructor keeps none of its
         * argument, so the int given to each constant cannot be read back from it.
         */
        OPRLayerUnknown(-1),
        OPRLayerBottom(0),
        OPRLayerMiddle(1),
        OPRLayerTop(2);

        OPRLayerPriority(int priority) {
        }
    }

    private static final String TAG = "Barrage";

    /**
     * postEventFromNative matches its what argument against these codes to decide which callback
     * to run.
     */
    public static final int NOTIFY_BARRAGE_ON_SCREEN = 0;// 弹幕显示到屏幕上
    public static final int NOTIFY_BARRAGE_LEAVE_SCREEN = 1;// 弹幕从屏幕离开
    public static final int NOTIFY_BARRAGE_HIT = 2;// 点击了弹幕

    /**
     * 设置弹幕运行速度
     *
     * @param stepRatio 速度大小
     */
    public void updateSpeed(float stepRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "459")) {
            ipChange.ipc$dispatch("459", new Object[]{this, Float.valueOf(stepRatio)});
            return;
        }
        // The ratio goes to native updateStepRatio as given, with no range check in Java, and the
        // native int result is not returned.
        updateStepRatio(stepRatio);
    }

    /**
     * 显示弹幕
     */
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "466")) {
            ipChange.ipc$dispatch("466", new Object[]{this});
            return;
        }
        // show and hide share one native flag, updateHiddenStatus, and pass opposite values; the
        // instance stays the same and only visibility changes.
        updateHiddenStatus(false);
    }

    /**
     * 更新弹幕序列帧
     *
     * @param type      元素类型
     * @param index     索引
     * @param animation 序列帧数据
     */
    public void updateApng(long type, int index, OPRAnimation animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "474")) {
            ipChange.ipc$dispatch("474", new Object[]{this, Long.valueOf(type), Integer.valueOf(index), animation});
            return;
        }
        updateAnimation(type, index, animation);
    }

    /**
     * 隐藏弹幕
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "486")) {
            ipChange.ipc$dispatch("486", new Object[]{this});
            return;
        }
        updateHiddenStatus(true);
    }

    /**
     * 初始化弹幕
     *
     * @param surface 弹幕显示 surface
     */
    public void initWithSurface(Surface surface) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "494")) {
            ipChange.ipc$dispatch("494", new Object[]{this, surface});
            return;
        }
        // The WeakReference wrapper does not by itself keep this Barrage reachable;
        // postEventFromNative unwraps it and ignores events once it has been cleared.
        init(new WeakReference<>(this), surface);
    }

    /**
     * 设置弹幕状态监听器
     *
     * @param listener 监听器实例
     */
    public void setListener(INotifyListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "503")) {
            ipChange.ipc$dispatch("503", new Object[]{this, listener});
            return;
        }
        // Replaces any earlier listener. Passing null is allowed, because showBarrage and
        // leaveScreen check for null before calling it.
        this.mListener = listener;
    }

    /**
     * 弹幕当前是否包含 tag 为 tagName 类型的渲染元素
     *
     * @param tagName 目标类型
     * @param md      渲染数据
     */
    public boolean qureyById(long tagName, OPRBarrageMD md) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "508")) {
            return ((Boolean) ipChange.ipc$dispatch("508", new Object[]{this, Long.valueOf(tagName), md})).booleanValue();
        }
        // Both the element tag and the render data go to native query, and its boolean is returned
        // as is.
        return query(tagName, md);
    }

    /**
     * 移除已经添加到弹幕显示 surface 的所有渲染元素
     */
    public void removeAllView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "520")) {
            ipChange.ipc$dispatch("520", new Object[]{this});
            return;
        }
        removeAll();
    }

    /**
     * 移除已经添加到弹幕显示 surface 的指定渲染元素
     */
    public void removeById(long tagName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "524")) {
            ipChange.ipc$dispatch("524", new Object[]{this, Long.valueOf(tagName)});
            return;
        }
        // Only the element registered under tagName is removed, while removeAllView clears every
        // element on the surface.
        remove(tagName);
    }

    /**
     * 更新弹幕渲染数据
     *
     * @param tagName 元素类型
     * @param md      渲染数据
     */
    public void updateData(long tagName, OPRBarrageMD md) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "537")) {
            ipChange.ipc$dispatch("537", new Object[]{this, Long.valueOf(tagName), md});
            return;
        }
        // Pushes new render data for the element type tagName through native update.
        update(tagName, md);
    }

    /**
     * 弹幕显示到屏幕上
     *
     * @param tagName 元素类型
     */
    public void showBarrage(long tagName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "553")) {
            ipChange.ipc$dispatch("553", new Object[]{this, Long.valueOf(tagName)});
            return;
        }
        // Events that arrive before setListener, or after it was given null, are dropped.
        if (mListener != null) {
            mListener.barrageShow(tagName);
        }
    }

    /**
     * 弹幕已经离开屏幕
     *
     * @param tagName 元素类型
     */
    public void leaveScreen(long tagName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "570")) {
            ipChange.ipc$dispatch("570", new Object[]{this, Long.valueOf(tagName)});
            return;
        }
        if (mListener != null) {
            mListener.barrageLeave(tagName);
        }
    }

    /**
     * 点击到弹幕上
     *
     * @param point  点击点坐标
     * @param action 弹幕响应事件
     */
    public boolean onTouch(OPRPoint point, OPRBarrageAction action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "580")) {
            return ((Boolean) ipChange.ipc$dispatch("580", new Object[]{this, point, action})).booleanValue();
        }
        // Hands both the touch point and the action object to native hitTest and returns its
        // boolean.
        return hitTest(point, action);
    }

    /**
     * 暂停弹幕
     */
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "593")) {
            ipChange.ipc$dispatch("593", new Object[]{this});
            return;
        }
        // onPause and onResume share one native flag, updatePauseStatus, and pass true and false.
        updatePauseStatus(true);
    }

    /**
     * 恢复弹幕
     */
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "600")) {
            ipChange.ipc$dispatch("600", new Object[]{this});
            return;
        }
        updatePauseStatus(false);
    }

    /**
     * 修改弹幕渲染视图尺寸
     *
     * @param width  宽度
     * @param height 高度
     */
    public void setViewSize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "617")) {
            ipChange.ipc$dispatch("617", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        // Sends the new dimensions to native setSurfaceSize; Java does not store them.
        setSurfaceSize(width, height);
    }

    /**
     * 释放弹幕
     */
    public void releaseBarrage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "633")) {
            ipChange.ipc$dispatch("633", new Object[]{this});
            return;
        }
        // Hands off to native release; nothing on the Java side, such as mListener, is reset here.
        release();
    }

    /**
     * 插入弹幕模板数据和渲染指令
     *
     * @param barrage 模板数据
     */
    public void insertData(OPRBarrage barrage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "637")) {
            ipChange.ipc$dispatch("637", new Object[]{this, barrage});
            return;
        }
        insert(barrage);
    }

    /**
     * 设置弹幕渲染区域透明度
     *
     * @param alpha 透明度
     */
    public void updaViewAlpha(float alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "661")) {
            ipChange.ipc$dispatch("661", new Object[]{this, Float.valueOf(alpha)});
            return;
        }
        updateAlpha(alpha);
    }

    private INotifyListener mListener;

    /**
     * No Java method here reads or writes this field after its 0 initializer.
     */
    private long mNativeContext = 0; // accessed by native methods

    /**
     * Receives the WeakReference built in initWithSurface; its int result is not checked there.
     */
    private native int init(Object weakObject, Object surface);

    private native int remove(long tagID);

    private native int removeAll();

    private native boolean query(long tagID, OPRBarrageMD md);

    // 变更特定类型元素的显示属性
    private native int update(long tagID, OPRBarrageMD md);

    // 变更序列帧
    private native int updateAnimation(long tagID, int index, OPRAnimation animation);

    // 获取命中事件
    private native boolean hitTest(OPRPoint point, OPRBarrageAction action);

    // 插入新渲染指令
    private native int insert(OPRBarrage defaultAndroidOPRBarrage);

    // 修改透明度
    private native int updateAlpha(float alpha);

    // 修改速度系数
    private native int updateStepRatio(float stepRatio);

    // 暂停或重新开启处理
    private native int updatePauseStatus(boolean isPause);

    // 展示或隐藏弹幕
    private native int updateHiddenStatus(boolean isHidden);

    // 设置surface大小
    private native void setSurfaceSize(int width, int height);

    // 释放弹幕
    private native void release();

    /**
     * Static entry point for events from native code. weakThiz must be the WeakReference given to
     * init, or the cast fails. Example: what=1 and arg1=7 lead to leaveScreen(7), then to
     * mListener.barrageLeave(7).
     */
    private static void postEventFromNative(Object weakThiz, int what,
                                            long arg1, int arg2, Object arg3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "675")) {
            ipChange.ipc$dispatch("675", new Object[]{weakThiz, Integer.valueOf(what), Long.valueOf(arg1), Integer.valueOf(arg2), arg3});
            return;
        }
        Barrage barrage = (Barrage) ((WeakReference) weakThiz).get();
        // The Barrage may already have been collected; in that case the event is ignored.
        if (barrage == null) {
            return;
        }

        // Only codes 0 and 1 trigger a callback, and any other value falls to the default branch
        // and does nothing.
        switch (what) {
            case NOTIFY_BARRAGE_ON_SCREEN:
                barrage.showBarrage(arg1);
                break;
            case NOTIFY_BARRAGE_LEAVE_SCREEN:
                barrage.leaveScreen(arg1);
                break;
            default:
                break;
        }

    }
}
