/*
 * Concrete engine that LFRtcEngine.create builds as its singleton. loadLibrariesOnce loads the two
 * native libraries under a class-wide lock and records success in a flag so later calls skip the
 * loading. Each overridden control method returns 0, which the base class documents as success,
 * and the two view factories return null.
 */
package com.garbeto.rtc;

import android.content.Context;
import android.view.TextureView;

import com.youku.ntpsync.NtpSyncUtils;

import org.lfwebrtc.SurfaceViewRenderer;

public class LFRtcEngineImpl extends LFRtcEngine {
    private static final String TAG = "LFRtcEngine";
    private static volatile boolean mIsLibLoaded = false; // set once the native libraries are loaded

    /**
     * Can be called repeatedly: the class lock serializes callers, and once both loads succeed the
     * flag makes later calls skip them.
     */
    public static void loadLibrariesOnce() {
        synchronized (LFRtcEngineImpl.class) {
            try {
                // Runs on every call, before the flag check, so NTP sync starts again even when
                // the libraries are already loaded.
                NtpSyncUtils.startNTPSync();
                if (!mIsLibLoaded) {
                    // If this load fails, engine_sdk_jni is not attempted and the flag stays
                    // false, so the next call tries both again.
                    System.loadLibrary("jingle_peerconnection_so");
                    System.loadLibrary("engine_sdk_jni");

                    mIsLibLoaded = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            } catch (UnsatisfiedLinkError ex) {
                ex.printStackTrace();

            }
        }
    }

    /**
     * Declares Exception, which LFRtcEngine.create passes on to its caller.
     */
    public LFRtcEngineImpl(Context context, String appKey,
                           ILFRtcEngineEventHandler eventHandler) throws Exception {
    }

    /**
     * LFRtcEngine.destroy calls this before it clears the singleton.
     */
    public void doDestroy() {
    }

    private int initLiveController() {
        return 0;
    }

    private int initLiveAudioController() {
        return 0;
    }

    private int initLiveVideoController() {
        return 0;
    }



    @Override
    public int setVideoProfile(int type) {
        return 0;
    }

    @Override
    public int setChannelWithInteractive(String channelId, boolean interactive) {
        return 0;
    }

    @Override
    public int setAudioProfile(int type) {
        return 0;
    }

    @Override
    public int joinChannel(String channel, String token,
                           LFRtcConfig LFRtcConfig) {
        return 0;
    }

    @Override
    public int leaveChannel(String channel, String userId) {
        return 0;
    }

    @Override
    public int sendPkRequest(String channel) {
        return 0;
    }

    @Override
    public int closePkSession(String channel) {
        return 0;
    }

    @Override
    public TextureView createLocalRendererView() {
        return null;
    }

    @Override
    public SurfaceViewRenderer createRemoteRendererView(String uid) {
        return null;

    }

    @Override
    public int releaseLocalRendererView() {
        return 0;
    }

    @Override
    public int releaseRemoteRendererView(String uid) {
        return 0;
    }

    @Override
    public int switchCamera() {
        return 0;
    }

    @Override
    public int switchFocusMode() {
        return 0;
    }

    @Override
    public int enableBeauty(boolean on) {
        return 0;
    }

    @Override
    public int switchTorch() {
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }
}
