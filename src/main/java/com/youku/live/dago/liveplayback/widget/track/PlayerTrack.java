/*
 * Forwards player appearance, app foreground and background changes, and screen rotation to a
 * BusinessTrack, which holds the tracking arguments and does the reporting. didAppear marks the
 * player as shown and reports a play start, and didDisappear reports the end. The other callbacks
 * only store arguments for later reports. setPlaybackVariables must be called before any
 * orientation change, because the rotation handler reads the first video orientation from it.
 */
package com.youku.live.dago.liveplayback.widget.track;

import android.content.Context;
import android.content.res.Configuration;

import com.youku.live.dago.liveplayback.widget.model.PlaybackVariables;
import com.youku.live.widgets.ActivityLifecycleState;
import com.youku.live.widgets.protocol.Orientation;

public class PlayerTrack {
    /**
     * 播放业务埋点
     */
    private BusinessTrack mBusinessTrack;
    private PlaybackVariables mPlaybackVariables;

    public PlayerTrack(Context context, String pageName) {
        mBusinessTrack = new BusinessTrack(context, pageName);
    }

    /**
     * 标记为已出现并上报播放开始
     */
    public void didAppear() {
        if (mBusinessTrack != null) {
            mBusinessTrack.setAppear(true);
            mBusinessTrack.reportPlayStart();
        }
    }

    /**
     * 上报播放结束
     */

    public void didDisappear() {
        if (mBusinessTrack != null) {
            mBusinessTrack.reportPlayEnd();
        }
    }

    /**
     * 根据Activity的前后台状态记录background_mode
     */
    public void onActivityLifecycleStateChanged(ActivityLifecycleState state) {
        if (mBusinessTrack != null) {
            // Lifecycle states other than STARTED and STOPPED leave background_mode at its last
            // value.
            if (state == ActivityLifecycleState.STARTED) {
                mBusinessTrack.putHeatArgs("background_mode", "0");
            } else if (state == ActivityLifecycleState.STOPPED) {
                mBusinessTrack.putHeatArgs("background_mode", "1");
            }
        }
    }

    /**
     * 切换屏幕直播的埋点
     */
    public void onActivityConfigurationChanged(Configuration newConfig) {
        if (mBusinessTrack == null) {
            return;
        }
        // Orientations other than landscape and portrait, such as undefined, change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mBusinessTrack.put("screenType", "1");
                // Landscape sets direction to "fplayer" only when the first video was landscape;
                // otherwise direction keeps whatever value was put before.
                if (mPlaybackVariables.getFirstVideoOrientation() == Orientation.ORIENTATION_LANDSCAPE) {
                    mBusinessTrack.put("direction", "fplayer");
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mBusinessTrack.put("screenType", "0");
                // Portrait always sets direction: "vplayer" for a portrait first video, and
                // "vhplayer" for any other.
                if (mPlaybackVariables.getFirstVideoOrientation() == Orientation.ORIENTATION_PORTAIT) {
                    mBusinessTrack.put("direction", "vplayer");
                } else {
                    mBusinessTrack.put("direction", "vhplayer");
                }
                break;
        }

    }

    /**
     * 传入playback的变量
     */
    public void setPlaybackVariables(PlaybackVariables playbackVariables) {
        this.mPlaybackVariables = playbackVariables;
    }


    /**
     * 记录显示时间，只保留更大的值
     *
     * @param shownTime ：显示的时间
     */
    public void setShownTime(long shownTime) {
        // shownTime is a static field of BusinessTrack, so every instance shares it and it only
        // grows; with 800 stored, a call with 500 is ignored and a call with 1200 replaces it.
        if (mBusinessTrack != null && shownTime > BusinessTrack.shownTime) {
            BusinessTrack.shownTime = shownTime;
        }
    }
}
