package com.youku.laifeng.facetime.agora;

import android.content.Context;
import android.widget.FrameLayout;

import com.youku.laifeng.facetime.capture.show.CaptureView;

/**
 * The video call's media engine: joins the call's channel, shows the own camera and the other
 * side's video, mutes and mirrors. Plain stand-in: the RTC engine is not here, so the channel is
 * joined locally, only the own camera shows, and no other side ever joins or leaves.
 */
public class AgoraController {

    public interface AgoraEventListener {
        void onRemoteDecode(int uid);

        void onRemoteLeft(int uid);

        void onAgoraError(int errorCode);

        void onScreenChange(boolean isLocalBig);
    }

    private final Context mContext;
    private CaptureView mLocalView;
    private FrameLayout mBigRemoteView;
    private FrameLayout mSmallRemoteView;
    private AgoraEventListener mListener;
    private boolean mMirror;
    private boolean mMuted;
    private String mChannelName;

    public AgoraController(Context context) {
        mContext = context;
    }

    /**
     * @return true when the engine is ready.
     */
    public boolean initNormal() {
        return true;
    }

    public void setLocalView(CaptureView localView) {
        mLocalView = localView;
    }

    public void setBigRemoteView(FrameLayout view) {
        mBigRemoteView = view;
    }

    public void setSmallRemoteView(FrameLayout view) {
        mSmallRemoteView = view;
    }

    public void setEventListener(AgoraEventListener listener) {
        mListener = listener;
    }

    public void joinChannel(String channelKey, String channelName, int uid) {
        mChannelName = channelName;
        if (mLocalView != null) {
            mLocalView.attachCamera();
        }
    }

    public void switchMirror() {
        mMirror = !mMirror;
    }

    public void muteAudio(boolean mute) {
        mMuted = mute;
    }

    public void release() {
        if (mLocalView != null) {
            mLocalView.detachCamera();
        }
        mChannelName = null;
        mListener = null;
    }
}
