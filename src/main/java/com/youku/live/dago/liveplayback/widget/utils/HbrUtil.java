/*
 * Answers whether a live video's play-control quality list marks HBR as on (hbr == 1), either for
 * any quality or for one given quality value. Both methods return false when the video info or its
 * play control is null; otherwise they scan the qualities in order and stop at the first match.
 */
package com.youku.live.dago.liveplayback.widget.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.opensdk.YoukuVideoInfo;
import com.youku.android.liveservice.bean.Quality;

public class HbrUtil {
    private static transient IpChange $ipChange;

    /**
     * 当前视频信息是否开启hbr
     */
    public static boolean hasHbr(YoukuVideoInfo mVideoInfo) {
        IpChange change = $ipChange;
        // When $ipChange is set and reports support for this key, the call is handed to it and its
        // result is returned instead of running the code below.
        if (AndroidInstantRuntime.support(change, "41761")) {
            return (Boolean) change.ipc$dispatch("41761", new Object[]{mVideoInfo});
        }
        if (mVideoInfo != null && mVideoInfo.getLivePlayControl() != null) {
            for (Quality quality : mVideoInfo.getLivePlayControl().qualities) {
                if (quality.hbr == 1)
                    return true;
            }
        }
        return false;
    }

    /**
     * 当前视频信息档位是否开启Hbr
     *
     * @param targetQuality 清晰度数值
     */
    public static boolean isVideoHbr(YoukuVideoInfo mVideoInfo, int targetQuality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41809")) {
            return (Boolean) change.ipc$dispatch("41809", new Object[]{mVideoInfo, targetQuality});
        }
        if (mVideoInfo != null && mVideoInfo.getLivePlayControl() != null) {
            for (Quality quality : mVideoInfo.getLivePlayControl().qualities) {
                // Both tests must hold on the same entry: with target 3, an entry {quality 3, hbr
                // 0} is skipped and the scan goes on.
                if (quality.hbr == 1 && quality.quality == targetQuality)
                    return true;
            }
        }
        return false;
    }

}
