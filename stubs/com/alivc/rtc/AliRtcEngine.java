// Stand-in for the Alibaba Cloud RTC engine (com.alivc.rtc, not served): the audio data types its
// observers receive. The engine itself is a native library that is not here: this plain engine keeps
// the call state (channel joined, role, published streams, observers) and reaches no server, so no
// join result, audio or volume report ever arrives.
package com.alivc.rtc;

import android.content.Context;

public class AliRtcEngine {
    public enum AliRtcAudioType {
        AliRtcRawDataObserver
    }

    public static class AliRtcAudioSample {
        public byte[] data;
    }

    public static class AliRtcAudioVolume {
        public String mUserId;
        public int mVolume;
    }

    public abstract static class AliRtcAudioObserver {
        public void onCaptureRawData(AliRtcAudioSample sample) {
        }

        public void onCaptureData(AliRtcAudioSample sample) {
        }

        public void onCaptureProcessedRawData(AliRtcAudioSample sample) {
        }

        public void onPlaybackAudioFrameBeforeMixing(String userId, AliRtcAudioSample sample) {
        }

        public void onRenderData(AliRtcAudioSample sample) {
        }
    }

    // in-room extras: the plain engine the voice rooms' mic widget drives
    public enum AliRTCSdkClientRole {
        AliRTCSdkInteractive(1), AliRTCSdkLive(2);

        private final int value;

        AliRTCSdkClientRole(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRTCSdkChannelProfile {
        AliRTCSdkCommunication, AliRTCSdkInteractiveLive
    }

    public enum AliRtcMuteLocalAudioMode {
        AliRtcMuteAudioModeDefault
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackCamera,
        AliRtcVideoTrackBoth
    }

    public enum AliRtcVideoFormat {
        AliRtcVideoFormatNV21
    }

    /** One raw video frame handed to the engine: its pixels, format, size, plane strides and rotation. */
    public static class AliRtcRawDataFrame {
        public AliRtcVideoFormat format;
        public byte[] frame;
        public int width;
        public int height;
        public int[] lineSize = new int[4];
        public int rotation;
        public int videoFrameLength;
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto
    }

    public enum AliRtcRenderMirrorMode {
        AliRtcRenderMirrorModeOnlyFront, AliRtcRenderMirrorModeAllEnabled, AliRtcRenderMirrorModeAllDisable
    }

    /** Where a user's picture is drawn, and whether it is mirrored. */
    public static class AliRtcVideoCanvas {
        public android.view.View view;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
    }

    public enum AliRtcNetworkQuality {
        AliRtcNetworkExcellent, AliRtcNetworkGood, AliRtcNetworkPoor, AliRtcNetworkBad, AliRtcNetworkVeryBad,
        AliRtcNetworkDisconnected, AliRtcNetworkUnknow
    }

    public enum AliRtcPublishState {
        AliRtcStatsPublishIdle, AliRtcStatsNoPublish, AliRtcStatsPublishing, AliRtcStatsPublished
    }

    public static class AliRtcStats {
    }

    public abstract static class AliRtcAudioVolumeObserver {
        public void onAudioVolume(java.util.List<AliRtcAudioVolume> volumes, int totalVolume) {
        }
    }

    private boolean inCall;
    private boolean playing;
    private AliRTCSdkClientRole role = AliRTCSdkClientRole.AliRTCSdkLive;
    private AliRTCSdkChannelProfile profile = AliRTCSdkChannelProfile.AliRTCSdkCommunication;
    private boolean audioOnly;
    private boolean micMuted;
    private boolean audioPublished;
    private boolean videoPublished;
    private boolean dualPublished;
    private AliRtcEngineEventListener eventListener;
    private AliRtcEngineNotify engineNotify;
    private AliRtcAudioObserver audioObserver;
    private AliRtcAudioVolumeObserver volumeObserver;

    /**
     * Each call builds a new engine with its own fresh state and ignores the context and extras,
     * unlike the real SDK, which hands back one shared instance.
     */
    public static AliRtcEngine getInstance(Context context, String extras) {
        return new AliRtcEngine();
    }

    public static AliRtcEngine getInstance(Context context) {
        return getInstance(context, null);
    }

    public int setChannelProfile(AliRTCSdkChannelProfile profile) {
        if (inCall) {
            return -1;
        }
        this.profile = profile;
        return 0;
    }

    public int setClientRole(AliRTCSdkClientRole role) {
        AliRTCSdkClientRole old = this.role;
        this.role = role;
        if (inCall && old != role && eventListener != null) {
            eventListener.onUpdateRoleNotify(old, role);
        }
        return 0;
    }

    public AliRTCSdkClientRole getCurrentClientRole() {
        return role;
    }

    public void setAudioOnlyMode(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    /**
     * The call counts as joined at once, without any server answer, so isInCall is true as soon as
     * this returns; the credentials and user name are ignored.
     */
    public void joinChannel(AliRtcAuthInfo authInfo, String userName) {
        inCall = true;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void leaveChannel() {
        inCall = false;
        audioPublished = false;
        videoPublished = false;
        dualPublished = false;
    }

    public void startAudioPlayer() {
        playing = true;
    }

    public void stopAudioPlayer() {
        playing = false;
    }

    public int muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode) {
        micMuted = mute;
        return 0;
    }

    public void publishLocalAudioStream(boolean enable) {
        audioPublished = enable;
    }

    public void publishLocalVideoStream(boolean enable) {
        videoPublished = enable;
    }

    public void publishLocalDualStream(boolean enable) {
        dualPublished = enable;
    }

    /**
     * Reports success, but nothing is set up: the arguments are ignored and no video source is
     * configured.
     */
    public int setExternalVideoSource(boolean enable, boolean useTexture, AliRtcVideoTrack track, AliRtcRenderMode mode) {
        return 0;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        eventListener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        engineNotify = notify;
    }

    public void registerAudioObserver(AliRtcAudioType type, AliRtcAudioObserver observer) {
        audioObserver = observer;
    }

    public void unRegisterAudioObserver(AliRtcAudioType type) {
        audioObserver = null;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, int reportVad) {
        return 0;
    }

    public void registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer) {
        volumeObserver = observer;
    }

    public void unRegisterAudioVolumeObserver() {
        volumeObserver = null;
    }

    public void destroy() {
        leaveChannel();
        playing = false;
        eventListener = null;
        engineNotify = null;
        audioObserver = null;
        volumeObserver = null;
    }

    /** An external video frame for the call: taken (and dropped: there is no server) while in a call. */
    public int pushExternalVideoFrame(AliRtcRawDataFrame frame, AliRtcVideoTrack track) {
        return inCall ? 0 : -1;
    }
}
