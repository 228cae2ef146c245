/*
 * Builds a YoukuPlayer for an application with a default PlayerConfig and null as the third
 * argument, and plays a url by wrapping it in a PlayVideoInfo.
 */
package com.youku.laifeng.smallvideo.channel;

import android.app.Application;

import com.youku.alixplayer.opensdk.PlayVideoInfo;
import com.youku.alixplayer.opensdk.PlayerConfig;
import com.youku.alixplayershell.IYoukuPlayer;
import com.youku.alixplayershell.YoukuPlayer;

/**
 * Makes the short videos' players and plays a video by its url.
 */
public class PlayerManager {

    public static IYoukuPlayer createPlayer(Application application) {
        return YoukuPlayer.create(application, new PlayerConfig(), null);
    }

    public static void play(IYoukuPlayer player, String url) {
        PlayVideoInfo info = new PlayVideoInfo(url);
        // The url goes both to the constructor and under the "url" key of the info before play.
        info.putString("url", url);
        player.play(info);
    }
}
