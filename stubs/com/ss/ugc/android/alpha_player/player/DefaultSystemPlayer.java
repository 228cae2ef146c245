// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): the player on the platform MediaPlayer.
package com.ss.ugc.android.alpha_player.player;

public class DefaultSystemPlayer implements IMediaPlayer {
}
