package com.youku.laifeng.livestudio.rtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.livestudio.listener.NetworkStateListener;
import com.youku.laifeng.livestudio.model.ChartUserBean;
import com.youku.laifeng.livestudio.model.GiftInfo;
import com.youku.laifeng.livestudio.model.LFRtcAuthInfo;
import com.youku.laifeng.livestudio.model.LfLiveData;
import com.youku.ykmediafilterengine.Typedefs;

/**
 * The studio's engine: camera preview, the push of the show, and the mic link's channel.
 */
public interface LaifengRtcEngine {

    /** The mic link's channel and the push as the live page hears of them. */
    interface RtcEngineListener {
        void onJoinChannel(String channelId);

        void onChannelError(String channelId, int errorCode, String errorMsg);

        void onUpdateRemoteDisplay(ChartUserBean chartUserBean);

        void onStreamInfo(String streamId, long startTime);

        void onRtcStats(long rtcDuration, float cpuUsage);
    }

    /** What is pushed: the stream's type (RTMP or RTP). */
    class PushInfo {
        public String streamType;
    }

    void init(Context context);

    void setLocalView(ViewGroup container);

    void setMirror(boolean mirror);

    void startPreview();

    /** Pushes the camera to the stream that the preview request gave. */
    void startLive(LfLiveData stream);

    void pauseLive();

    void resumeLive();

    void stopLive();

    void release();

    void addListener(NetworkStateListener listener);

    void removeListener(NetworkStateListener listener);

    /** The beauty panel that the pre-show page pops up. */
    View getPopupView();

    PushInfo getPushInfo();

    void switchCamera();

    /** Whether the opened camera is the back one. */
    boolean isBackCamera();

    boolean isMirror();

    /** Whether the push sends a picture in place of the camera. */
    boolean isPublishImage();

    void switchTorch();

    void setMute(boolean mute);

    void setAudioAec(boolean aec);

    void setInteractiveMode(boolean interactive);

    void notifyInteractiveMode(boolean interactive);

    void notifyBackground(boolean background);

    void setStickerBitmap(Bitmap bitmap);

    void setStickerRect(int left, int top, int width, int height);

    void setSpeakerAmplifyFactor(float factor);

    void setScreenRecorderFillMode(Typedefs.YKMFE_VIEW_FILL_MODE mode);

    void setScreenRecorderDisplayRotation(int rotation);

    void setPunishInfo(String punishId, long durationMillis);

    void playGiftAnimation(GiftInfo giftInfo, int count);

    void joinChannel(LFRtcAuthInfo authInfo, RtcEngineListener listener);

    void leaveChannel();

    void enableAudio(boolean enable);

    void setAlias(String[] alias);

    void setConfluenceEnable(boolean enable);
}
