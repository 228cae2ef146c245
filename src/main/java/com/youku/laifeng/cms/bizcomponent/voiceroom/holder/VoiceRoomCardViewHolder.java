/*
 * Concrete holder that creates a VoiceRoomVideoView over the item view once the base constructor
 * has returned, so inherited play, stop and release calls reach it.
 */
package com.youku.laifeng.cms.bizcomponent.voiceroom.holder;

import android.view.View;

import com.youku.laifeng.cms.bizcomponent.voiceroom.view.VoiceRoomVideoView;

/**
 * card VoiceRoomCardViewHolder
 */
public class VoiceRoomCardViewHolder extends BaseVoiceRoomCardViewHolder {

    public VoiceRoomCardViewHolder(View itemView) {
        super(itemView);
        mLiveGalleryVideoView = new VoiceRoomVideoView(itemView);
    }

}
