package com.garbeto.rtc;

import android.content.Context;
import android.view.TextureView;

import org.lfwebrtc.SurfaceViewRenderer;

/**
 * <p>
 * Creating a LFRtcEngine is the first step of integrating audio or video stream functions.
 * During the usage of the SDK, developers only need to call the application layer APIs in the application layer.
 */
public abstract class LFRtcEngine {

    /**
     * This single shared instance is read and written only inside the synchronized static methods,
     * which hold the class lock.
     */
    private static LFRtcEngine mInstance = null;

    /**
     * Create an LFRtcEngine instance
     * @param context Context
     * @param appKey Application key.
     * @param eventHandler {@link ILFRtcEngineEventHandler} 
     * @param necessary Whether to force the construction is only used to advance loading.
     * @return The engine instance, or null if context is null.
     */
    public static synchronized LFRtcEngine create(Context context, String appKey, ILFRtcEngineEventHandler eventHandler, boolean necessary) throws Exception {
        // A null context returns null even when an instance already exists, so callers must pass a
        // context just to fetch the current engine.
        if (context == null) {
            return null;
        }

        // With necessary false nothing is built, and the result is the existing engine or null. A
        // later call with a different appKey or handler returns the first engine and ignores the
        // new arguments.
        if (mInstance == null && necessary) {
            mInstance = new LFRtcEngineImpl(context, appKey, eventHandler);
        }

        return mInstance;
    }

    /**
     * Destroy the LFRtcEngine instance.
     * @return 0: Success; Others values: Failure.
     */
    public static synchronized int destroy() {
        int ret = 0;
        if (mInstance != null) {
            // Only an LFRtcEngineImpl gets doDestroy, but the reference is cleared for any
            // subclass, so a following create builds a fresh engine.
            if (mInstance instanceof LFRtcEngineImpl) {
                ((LFRtcEngineImpl) mInstance).doDestroy();
            }
            mInstance = null;
            // This only asks the VM to collect; it does not guarantee the old engine is freed at
            // this point.
            System.gc();
        }
        // ret is never changed, so this always returns 0, even when there was no instance to
        // destroy.
        return ret;
    }

    // 设置视频属性值
    public abstract int setVideoProfile(int type);

    /**
     * Set the channel mode.
     * @param channelId The channel Id of which the media engine joins.
     * @param interactive true: Interactive mode
     *                    false: Broadcast mode
     *
     *                    An interactive mode allows audio-video communication between multi-host.
     *                    A broadcast mode only allows push streamer 1, multi-host and audiences.
     */
    public abstract int setChannelWithInteractive(String channelId, boolean interactive);

    // 设置音频属性
    public abstract int setAudioProfile(int type);

    /**
     * Join the channel. Audience users should call this method to join this channel.
     * @param channelId Channel ID: live stream ID.
     * @param token Live Control Token: Register this token in the
     *              VMS live management system to play live on the mobile terminal.
     * @param audienceConfig The configuration allowed to set for the user.
     * @return 0: Success; Others value: Failure.
     */
    public abstract int joinChannel(String channelId, String token,
                                    LFRtcConfig audienceConfig);

    /**
     * Leave the channel. Audience users should call this method to leave this channel.
     * @param channelId The Id of the channel you want to leave.
     * @param userId The user Id of this userRenderer view.
     * @return 0: Success; Others value: Failure
     */
    public abstract int leaveChannel(String channelId, String userId);

    public abstract int sendPkRequest(String channelId);
    
    public abstract int closePkSession(String channelId);
    
    /**
     * Enable or Disable Beautify Feature
     * @param on  true : Enable beauty mode
     *            false: Disable beauty mode
     * @return
     *        0 : Method used successfully
     *        !0: Failed
     */
    public abstract int enableBeauty(boolean on);

    public abstract int switchCamera();

    public abstract int switchFocusMode();

    public abstract int switchTorch();

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract TextureView createLocalRendererView();

    public abstract int releaseLocalRendererView();

    /**
     * Create a start remote screen view
     * @param uid Remote audience hostId (channel ID)
     * @return Remote screen View is used to render the remote call.
     */
    public abstract SurfaceViewRenderer createRemoteRendererView(String uid);

    /**
     * Destroy a remote view, which must be called after the creation of a remote view is successful.
     * @param  uid Same uid as passed to createRemoteRendererView.
     * @return 0: Success. Other values: Failure
     */
    public abstract int releaseRemoteRendererView(String uid);
}
