/*
 * Adds what a container's player offers on top of the base player: a view resizer, mute, looping,
 * seeking, duration and position queries, the current state, and info and position listeners.
 */
package com.youku.alixplayer.opensdk;

import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.OnCurrentPositionChangeListener;
import com.youku.alixplayer.OnInfoListener;

/**
 * The player of an Alix player container.
 */
public interface IPlayer extends IAlixPlayer {

    void setResizer(PlayerView resizer);

    PlayerView getResizer();

    void setMute(boolean mute);

    boolean isMuted();

    void setIsLoopPlay(boolean loop);

    void seekTo(int position, int mode);

    long getDuration();

    long getCurrentPosition();

    IAlixPlayer.State getCurrentState();

    void addOnInfoListener(OnInfoListener listener);

    void addOnCurrentPositionChangeListener(OnCurrentPositionChangeListener listener);
}
