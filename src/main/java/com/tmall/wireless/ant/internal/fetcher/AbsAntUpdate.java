/*
 * Base for components that deliver fresh Ant data. Subclasses implement updateAntData using the
 * context, store and notifier given to the constructor. The three source constants name the scene
 * that asked for the update.
 */
package com.tmall.wireless.ant.internal.fetcher;

import android.content.Context;

import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.notifier.AntNotifier;

/**
 * 负责返回新的Ant数据
 *
 * 抽象类
 */

public abstract class AbsAntUpdate {

    /**
     * These values are passed as triggerScene. PullAntUpdate treats only the hybrid one as a
     * forced update.
     */
    public static final String SOURCE_FOREGROUND = "foreground";
    public static final String SOURCE_ORANGE = "orange";
    public static final String SOURCE_HYBRID = "hybrid";

    protected Context mContext;
    protected AbsAntStore mAntStore;
    protected AntNotifier mAntNotifier;

    public AbsAntUpdate(Context context, AbsAntStore store, AntNotifier notifier) {
        this.mContext = context;
        this.mAntStore = store;
        this.mAntNotifier = notifier;
    }

    /**
     * 从网络端获取最新的Ant数据
     * @param triggerScene 触发的场景
     * @see AbsAntUpdate#SOURCE_ORANGE 来源于orange变更的场景
     * @see AbsAntUpdate#SOURCE_FOREGROUND
     * @see AbsAntUpdate#SOURCE_HYBRID 来源于手动tiggle的场景
     */
    public abstract void updateAntData(String triggerScene);

}
