package com.youku.alixplayer.opensdk;

/**
 * Takes a video to play, asks for its stream and plays it with its player.
 */
public interface IPlayerContainer {

    IPlayer getPlayer();

    void play(PlayVideoInfo playVideoInfo);

    void stop();

    IBusinessTrack getBusinessTrack();

    void addVideoStreamListener(OnVideoStreamListener listener);
}
