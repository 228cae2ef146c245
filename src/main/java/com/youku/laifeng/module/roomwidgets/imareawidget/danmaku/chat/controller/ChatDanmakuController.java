package com.youku.laifeng.module.roomwidgets.imareawidget.danmaku.chat.controller;

import android.view.View;

import master.flame.danmaku.ui.widget.DanmakuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the bullet comments of the multi-anchor room over its danmaku view: chat lines are added
 * while the comments are switched on and the room is in front; switching them off hides the view
 * and drops what is waiting; pausing keeps what is waiting until the room comes back.
 */
public class ChatDanmakuController {
    /** How many comments wait at most; the oldest goes first. */
    private static final int MAX_PENDING = 50;

    private DanmakuView mDanmakuView;
    private boolean mEnabled = true;
    private boolean mPaused;
    private final List<Danmaku> mPending = new ArrayList<>();

    public void attachDanmakuView(DanmakuView danmakuView) {
        mDanmakuView = danmakuView;
    }

    public void setEnable(boolean enable) {
        mEnabled = enable;
        if (mDanmakuView != null) {
            mDanmakuView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
        if (!enable) {
            mPending.clear();
        }
    }

    public void addDanmaku(String text, int textColor, int type, boolean isOther) {
        if (!mEnabled || mDanmakuView == null) {
            return;
        }
        if (mPending.size() >= MAX_PENDING) {
            mPending.remove(0);
        }
        mPending.add(new Danmaku(text, textColor, type, isOther));
        if (!mPaused) {
            mDanmakuView.invalidate();
        }
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        if (mDanmakuView != null && !mPending.isEmpty()) {
            mDanmakuView.invalidate();
        }
    }

    public void release() {
        mPending.clear();
        mDanmakuView = null;
    }

    /** One bullet comment: its text and colour, its kind, and whether another user sent it. */
    static class Danmaku {
        final String text;
        final int textColor;
        final int type;
        final boolean isOther;

        Danmaku(String text, int textColor, int type, boolean isOther) {
            this.text = text;
            this.textColor = textColor;
            this.type = type;
            this.isOther = isOther;
        }
    }
}
