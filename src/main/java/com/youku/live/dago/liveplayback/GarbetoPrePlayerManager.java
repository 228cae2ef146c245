/*
 * Keeps at most one muted, auto-playing player that is started early for a live room. prePlay runs
 * only when the config switch allows it. It releases whatever was preloaded before and starts a
 * new player for the given live id. getPrePlayer later hands that player out by id and releases
 * any others. Both calls share the single instance's map, which is keyed by live id.
 */
package com.youku.live.dago.liveplayback;

import android.app.Application;
import android.text.TextUtils;

import com.youku.laifeng.player.PlayerFactory;
import com.youku.laifeng.player.PlayerReport;
import com.youku.laifeng.player.VideoPlayer;
import com.youku.live.dago.liveplayback.widget.utils.OrangeConfigUtils;
import com.youku.live.livesdk.widgets.container.pager.model.NewPlayInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 预加载LF的播放器
 */

public class GarbetoPrePlayerManager {
    /**
     * Live id to preloaded player. prePlay leaves at most one entry, and getPrePlayer leaves none.
     */
    private Map<String, VideoPlayer> mPlayerMap = new HashMap<>();

    private GarbetoPrePlayerManager() {
    }

    public static GarbetoPrePlayerManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * In this holder, the JVM creates INSTANCE on the first getInstance call, and class
     * initialization runs only once even across threads.
     */
    private static class SingletonInstance {
        private static final GarbetoPrePlayerManager INSTANCE = new GarbetoPrePlayerManager();
    }

    public void prePlay(Application app, String liveId, NewPlayInfoModel playInfo) {
        if (!OrangeConfigUtils.isPrePlayer()) {
            return;
        }
        // Earlier players are released and dropped before the inputs are checked, so a call with
        // an empty id or URL still discards an earlier preload.
        for (Map.Entry<String, VideoPlayer> entry : mPlayerMap.entrySet()) {
            VideoPlayer player = entry.getValue();
            if (player != null) {
                player.release();
            }
        }
        mPlayerMap.clear();
        if (TextUtils.isEmpty(liveId) || playInfo == null
                || playInfo.playInfo == null
                || TextUtils.isEmpty(playInfo.playInfo.url)) {
            return;
        }
        VideoPlayer player = PlayerFactory.getInstance().createPlayer(app.getApplicationContext());
        player.setUrl(playInfo.playInfo.url);
        player.setMute(true);
        player.setAutoPlay(true);
        // The play info is tagged with the live id and a pre-play flag. enterRoomTime is
        // wall-clock milliseconds written as a decimal string.
        player.getPlayInfo().liveId = liveId;
        player.getPlayInfo().isPrePlay = true;
        //入房时间
        player.getPlayInfo().ext.put("enterRoomTime", String.valueOf(System.currentTimeMillis()));
        player.play();
        mPlayerMap.put(liveId, player);
    }

    /**
     * Returns null when nothing was preloaded for liveId. Either way, every other preloaded player
     * is released and the map ends empty. The returned player is no longer tracked here, so
     * releasing it falls to the caller.
     */
    public VideoPlayer getPrePlayer(String liveId) {
        VideoPlayer player = mPlayerMap.remove(liveId);
        for (VideoPlayer other : mPlayerMap.values()) {
            if (other != null) {
                other.release();
            }
        }
        mPlayerMap.clear();
        return player;
    }

    public void reportNoPlayInfo(String liveId) {
        PlayerReport playerReport = new PlayerReport();
        playerReport.liveId = liveId;
    }
}
