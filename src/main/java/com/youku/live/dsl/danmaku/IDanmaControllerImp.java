/*
 * Holds bullet comments for a DanmakuView set from outside. addDanmu queues each non-null item in
 * a list guarded by its own lock, so any thread may add. destroy empties the list and drops the
 * view.
 */
package com.youku.live.dsl.danmaku;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Bullet comments shown on a danmaku view: the comments added wait for the view's drawing engine.
 */
public class IDanmaControllerImp implements IDanmakuController {
    private final Context mContext;
    private DanmakuView mDanmakuView;
    /**
     * Guarded by synchronizing on the list itself; addDanmu and destroy both take that lock.
     */
    private final List<DanmakuItem> mPending = new ArrayList<>();

    public IDanmaControllerImp(Context context) {
        mContext = context;
    }

    public void setDanmakuView(DanmakuView danmakuView) {
        mDanmakuView = danmakuView;
    }

    @Override
    public View getView() {
        // null until setDanmakuView is called, and null again after destroy.
        return mDanmakuView;
    }

    @Override
    public void addDanmu(DanmakuItem item) {
        if (item != null) {
            synchronized (mPending) {
                mPending.add(item);
            }
        }
    }

    @Override
    public void addDanmuOld(DanmakuItem item) {
        addDanmu(item);
    }

    @Override
    public void destroy() {
        synchronized (mPending) {
            mPending.clear();
        }
        mDanmakuView = null;
    }
}
