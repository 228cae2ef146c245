/*
 * Wraps a view's current click listener in an OnClickListenerProxy by reflection. It calls View's
 * non-public getListenerInfo method to reach the ListenerInfo object, reads that object's
 * mOnClickListener field, and writes the proxy back into the same field. HookCore is a lazily
 * created singleton with no state of its own.
 */
package com.youku.android.ykgodviewtracker.track.hook;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Hook工具类
 *
 */
public class HookCore {
    private HookCore() {
    }

    /**
     * 单例持有器
     */
    private static class SingleHolder {
        public static final HookCore INSTANCE = new HookCore();
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static HookCore getInstance() {
        return HookCore.SingleHolder.INSTANCE;
    }

    /**
     * hook  View的OnClick监听
     *
     * @param view 需要hook的view
     */
    public void hookSingleView(View view) {
        //hook点击事件，通过反射，替换View中的OnClickListener,添加自己的监听
        try {
            //获取 View#getListenerInfo()内的 ListenerInfo mListenerInfo;
            Method mGetListenerInfo = Class.forName("android.view.View").getDeclaredMethod("getListenerInfo");
            mGetListenerInfo.setAccessible(true);
            Object mListenerInfo = mGetListenerInfo.invoke(view);

            //获取 ListenerInfo类的  View.OnClickListener mOnClickListener
            Field mOnClickListener = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            mOnClickListener.setAccessible(true);
            View.OnClickListener mOnClickListenerInstance = (View.OnClickListener) mOnClickListener.get(mListenerInfo);
            // A view that is already hooked returns here, so repeated calls never wrap a proxy in
            // another proxy. A null listener fails instanceof and still gets wrapped.
            if (mOnClickListenerInstance instanceof OnClickListenerProxy) {
                Log.d("xytest", "already hook");
                return;
            }
            OnClickListenerProxy mOnClickListenerProxy = new OnClickListenerProxy(mOnClickListenerInstance, null);
            //获取到的  mOnClickListener重新赋值
            mOnClickListener.set(mListenerInfo, mOnClickListenerProxy);
        } catch (Exception e) {
            // The field is written as the last step, so any reflection failure before it leaves
            // the view's listener as it was.
            e.printStackTrace();
        }
    }

}
