package com.youku.alixplayer.opensdk;

import android.content.Context;
import android.view.TextureView;

/**
 * The picture of a player, and how the video is cut to fit it.
 */
public class PlayerView extends TextureView {
    private int videoCutMode;

    public PlayerView(Context context, IPlayer player, PlayerConfig config) {
        super(context);
    }

    public void setVideoCutMode(int mode) {
        videoCutMode = mode;
    }
}
