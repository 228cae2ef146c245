/*
 * Implements IVideoRequest.Factory for the player, using the same static $ipChange dispatch check
 * as the device getters.
 */
package com.youku.live.dago.liveplayback.widget.preload;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.opensdk.IVideoRequest;
import com.youku.alixplayer.opensdk.PlayVideoInfo;
import com.youku.alixplayer.opensdk.PlayerConfig;


public class FactoryWithPreloader implements IVideoRequest.Factory {private static transient IpChange $ipChange;

    @Override
    public IVideoRequest create(Context context, PlayVideoInfo playVideoInfo, PlayerConfig playerConfig) {
        // Only the dispatcher can build a request, and it is passed this factory plus all three
        // arguments; otherwise create returns null.
        return AndroidInstantRuntime.support($ipChange, "42213")?(IVideoRequest)$ipChange.ipc$dispatch("42213", new Object[]{this, context, playVideoInfo, playerConfig}):null;
    }
}
