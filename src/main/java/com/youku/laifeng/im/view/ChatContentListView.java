/*
 * A ListView that skips its own touch handling while a refreshing flag is set and discards any
 * error raised while filling accessibility node info. setRefreshing and isRefreshing share that
 * flag with onTouchEvent, which reads it on each event, so the caller must clear it once
 * refreshing ends or the list stays unscrollable.
 */
package com.youku.laifeng.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ChatContentListView extends ListView {
    private static transient IpChange $ipChange;

    private boolean mIsRefreshing = false;

    public ChatContentListView(Context context) {
        super(context);
    }

    public ChatContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23424")) {
            change.ipc$dispatch("23424", new Object[]{this, canvas});
            return;
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 用户交互事件，刷新中时拦截
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23435")) {
            return (Boolean) change.ipc$dispatch("23435", new Object[]{this, ev});
        }
        // Returning true claims the event, so the list's own scrolling and item-click handling in
        // super is skipped; touches that a child view handles first never reach here and are not
        // blocked.
        if (mIsRefreshing) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public boolean isRefreshing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23447")) {
            return (Boolean) change.ipc$dispatch("23447", new Object[]{this});
        }
        return mIsRefreshing;
    }

    public void setRefreshing(boolean isRefreshing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23452")) {
            change.ipc$dispatch("23452", new Object[]{this, isRefreshing});
            return;
        }
        // Read on the next event delivered; a gesture already in progress when this turns true
        // loses its remaining events to the early return.
        mIsRefreshing = isRefreshing;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23458")) {
            change.ipc$dispatch("23458", new Object[]{this, info});
            return;
        }
        // Any Throwable from the framework is dropped, leaving info as far as it was filled rather
        // than failing the accessibility pass.
        try {
            super.onInitializeAccessibilityNodeInfo(info);
        } catch (Throwable e) {
        }
    }
}
