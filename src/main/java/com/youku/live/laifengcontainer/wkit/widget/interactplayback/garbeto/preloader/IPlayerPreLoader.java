/*
 * Contract for a store of PlayerControllers keyed by string: initPlayController makes and
 * registers one and returns its key, play starts a stream on a registered key, a fast-play flag is
 * read and set per controller, and release drops a controller's key.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.preloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youku.laifeng.playerwidget.controller.PlayerController;

public interface IPlayerPreLoader {

    /**
     * These values are 2 * 1000 = 2000 for Youku and UC and 1000 for Garbeto. getForceFreshTime
     * picks one by channel.
     */
    final static int YOUKU_FORCE_FRESH_TIME = 2 * 1000;
    final static int UC_FORCE_FRESH_TIME = 2 * 1000;
    final static int GARBETO_FORCE_FRESH_TIME = 1000;

    String initPlayController(@NonNull Context mContext);

    PlayerController getPlayerController(@NonNull Context mContext);

    PlayerController getPlayerController(String uniqKey, @NonNull Context mContext);

    void play(String uniqKey, String url, int playType, int roomId, boolean useFastPlay);

    int getForceFreshTime(@NonNull Context mContext);

    /**
     * Reverses initPlayController, mapping a controller back to the key it returned.
     */
    String getUniqKey(PlayerController player);

    boolean isUseFastPlay(PlayerController player);

    void setUseFastPlay(PlayerController player, boolean useFastPlay);

    void release(PlayerController player);
}
