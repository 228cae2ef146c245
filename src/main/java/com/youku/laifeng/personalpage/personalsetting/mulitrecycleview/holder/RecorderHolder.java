package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.voicerecoder.SoundPlayerView;

/**
 * The voice row: plays the recorded voice, records a new one or deletes it.
 */
public class RecorderHolder extends RecyclerView.ViewHolder {
    public SoundPlayerView playerView;

    public RecorderHolder(View itemView) {
        super(itemView);
        playerView = (SoundPlayerView) itemView.findViewById(R.id.setting_sound_player);
    }

    /** Frees the player of the row. */
    public void release() {
        if (playerView != null) {
            playerView.release();
        }
    }
}
