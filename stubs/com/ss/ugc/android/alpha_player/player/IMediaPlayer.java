// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): the media player that decodes the video.
package com.ss.ugc.android.alpha_player.player;

public interface IMediaPlayer {
}
