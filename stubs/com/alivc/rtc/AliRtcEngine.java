// Stand-in for the Alibaba Cloud RTC engine (com.alivc.rtc, not served): the audio data types its
// observers receive. The engine itself is a native library that is not here.
package com.alivc.rtc;

public abstract class AliRtcEngine {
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

    public interface AliRtcAudioObserver {
        void onCaptureRawData(AliRtcAudioSample sample);

        void onCaptureData(AliRtcAudioSample sample);

        void onPlaybackAudioFrameBeforeMixing(String userId, AliRtcAudioSample sample);

        void onRenderData(AliRtcAudioSample sample);
    }

    public abstract boolean isInCall();

    public abstract void leaveChannel();

    public abstract void stopAudioPlayer();

    public abstract void destroy();
}
