/*
 * Gates playback on three blocking conditions (app in background, a call in progress, no network),
 * which outside code sets through the setters. It remembers which condition blocked a play attempt
 * so the caller can replay once that condition clears. A replay flag stays set until its setter or
 * reset clears it.
 */
package com.youku.laifeng.playerwidget.helper;

import com.youku.laifeng.baseutil.utils.MyLog;

public class PlayerEventHelper {

    private static final String TAG = "PlayerEventHelper";

    private boolean mIsCalling;
    private boolean mIsBackground;
    private boolean mIsNoNetwork;

    private boolean mCallingNeedReplay;
    private boolean mBackNeedReplay;
    private boolean mNetworkNeedReplay;

    /**
     * Checks background first, then calling, then network, and stops at the first one that holds,
     * so one call raises at most one replay flag. For example, with background and calling both
     * true, only mBackNeedReplay is set. Returns true only when none of the three holds.
     */
    public boolean playCheckEvent(){
        if (mIsBackground) {
            MyLog.d(TAG, "App is in background, so do not play this time");
            mBackNeedReplay = true;

            return false;
        }

        if (mIsCalling) {
            MyLog.d(TAG, "In calling, so do not play this time");
            mCallingNeedReplay = true;

            return false;
        }

        if (mIsNoNetwork) {
            MyLog.d(TAG, "No network, so do not play this time");
            mNetworkNeedReplay = true;

            return false;
        }

        return true;
    }

    public void reset(){
        mIsCalling = false;
        mIsBackground = false;
        mIsNoNetwork = false;

        mBackNeedReplay = false;
        mCallingNeedReplay = false;
        mNetworkNeedReplay = false;
    }

    public void setCalling(boolean calling) {
        mIsCalling = calling;
    }

    public void setBackground(boolean background) {
        mIsBackground = background;
    }

    public void setNoNetwork(boolean noNetwork) {
        mIsNoNetwork = noNetwork;
    }

    public boolean isCallingNeedReplay(){
        return mCallingNeedReplay;
    }

    public boolean isBackNeedReplay(){
        return mBackNeedReplay;
    }

    public boolean isNetworkNeedReplay(){
        return mNetworkNeedReplay;
    }

    public void setCallingNeedReplay(boolean callingNeedReplay) {
        mCallingNeedReplay = callingNeedReplay;
    }

    public void setBackNeedReplay(boolean backNeedReplay) {
        mBackNeedReplay = backNeedReplay;
    }

    public void setNetworkNeedReplay(boolean networkNeedReplay) {
        mNetworkNeedReplay = networkNeedReplay;
    }
}
