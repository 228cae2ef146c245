/*
 * Mutes and unmutes playback as audio focus is lost and regained, acting on the current player
 * context that the mirror's shared static audio focus manager holds.
 */
package com.youku.live.dago.oneplayback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.opensdk.utils.TLogUtil;
import com.youku.live.dago.oneplayback.player.plugins.audiofocus.AudioFocusListener;

/**
 * Function :音频焦点监听器
 *
 */
public class MirrorAudioFocusListener implements AudioFocusListener {

    private static transient /* synthetic */ IpChange $ipChange;

    final OnePlaybackMirror mirror;

    /**
     * Instantiates a new Mirror audio focus listener.
     */
    MirrorAudioFocusListener(OnePlaybackMirror mirror) {
        this.mirror = mirror;
    }

    /**
     * 失去音频焦点
     */
    @Override
    public void onAudioFocusLoss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43181")) {
            ipChange.ipc$dispatch("43181", new Object[]{this});
            return;
        }
        // Without a current context there is nothing to mute. Both the single player and the multi
        // player are muted, and any Throwable is caught and printed so that a failure never
        // reaches the focus callback. If the first setMute throws, the multi player stays unmuted.
        if (OnePlaybackMirror.mPlayerAudioFocusManager.getCurrentPlayerContext() != null) {
            TLogUtil.playLog("失去音频焦点静音所有播放器", OnePlaybackMirror.mPlayerAudioFocusManager.getCurrentPlayerContext().getPlayer());
            try {
                OnePlaybackMirror.mPlayerAudioFocusManager.getCurrentPlayerContext().getPlayer().setMute(true);
                OnePlaybackMirror.mPlayerAudioFocusManager.getCurrentPlayerContext().getMultiPlayer().setMute(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得音频焦点
     */
    @Override
    public void onAudioFocusGain() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43216")) {
            ipChange.ipc$dispatch("43216", new Object[]{this});
            return;
        }
        // Unmutes only while the manager reports a mute caused by focus loss, so a mute from any
        // other source survives regaining focus. The flag is cleared before the unmute calls, so
        // it stays cleared even if they throw. The guard checks the mirror's own context, but the
        // unmute goes to the manager's current context.
        if (mirror.mPlayerContext != null && OnePlaybackMirror.mPlayerAudioFocusManager.isMutedByFocusLoss()) {
            OnePlaybackMirror.mPlayerAudioFocusManager.setMutedByFocusLoss(false);
            try {
                OnePlaybackMirror.mPlayerAudioFocusManager.getCurrentPlayerContext().getPlayer().setMute(false);
                OnePlaybackMirror.mPlayerAudioFocusManager.getCurrentPlayerContext().getMultiPlayer().setMute(false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
