package com.youku.laifeng.cms.bizcomponent.gallerytv.delegate;

import android.os.Handler;
import android.os.Looper;

import com.youku.laifeng.cms.bizcomponent.gallerytv.callback.GalleryTimeOverListener;

/**
 * The play time of a live gallery: it plays for the given seconds from its creation, then tells
 * its listener and stays idle.
 */
public class GalleryPlayer {

    private final String mTag;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GalleryTimeOverListener mListener;
    private volatile boolean mIdle;

    private final Runnable mTimeOver = new Runnable() {
        @Override
        public void run() {
            mIdle = true;
            if (mListener != null) {
                mListener.onTimeOver();
            }
        }
    };

    public GalleryPlayer(String tag, int playSeconds, GalleryTimeOverListener listener) {
        mTag = tag;
        mListener = listener;
        mHandler.postDelayed(mTimeOver, playSeconds * 1000L);
    }

    public boolean isIdle() {
        return mIdle;
    }

    public void quit() {
        mHandler.removeCallbacks(mTimeOver);
        mIdle = true;
        mListener = null;
    }
}
