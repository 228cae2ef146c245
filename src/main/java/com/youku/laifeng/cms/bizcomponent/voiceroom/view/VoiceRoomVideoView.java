/*
 * Binds a voice room item to its page and keeps a playing flag that startPlay and stopPlay set and
 * isPlaying reads; no other playback happens here. bindData turns the item's data into a
 * VoiceRoomInfo and fills whichever of the cover, title and count views the layout has.
 */
package com.youku.laifeng.cms.bizcomponent.voiceroom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.phenix.intf.Phenix;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.gallerytv.player.LiveGalleryVideoView;
import com.youku.laifeng.cms.bizcomponent.voiceroom.bean.VoiceRoomInfo;

/**
 * A voice room page: the room's cover, title and listener count. The room's stream player is not
 * here: playing marks the page as playing.
 */
public class VoiceRoomVideoView extends LiveGalleryVideoView {

    private boolean mPlaying;

    public VoiceRoomVideoView(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(ItemValueHolder item) {
        if (item == null || item.getItemValue() == null || item.getItemValue().data == null) {
            return;
        }
        // Serializes the item's JSON data to a string and parses it into VoiceRoomInfo, so the
        // room fields come from the data object's keys.
        VoiceRoomInfo info = JSON.parseObject(item.getItemValue().data.toJSONString(), VoiceRoomInfo.class);
        if (info == null) {
            return;
        }
        ImageView cover = (ImageView) mItemView.findViewById(R.id.lf_voice_room_cover);
        TextView title = (TextView) mItemView.findViewById(R.id.lf_voice_room_title);
        TextView count = (TextView) mItemView.findViewById(R.id.lf_voice_room_user_count);
        // Each view is looked up by id and skipped if the layout lacks it. The cover is loaded
        // only when the room has an image url.
        if (cover != null && info.img != null) {
            Phenix.instance().load(info.img).into(cover);
        }
        if (title != null) {
            title.setText(info.liveTitle);
        }
        if (count != null) {
            // The listener count is shown as its plain number, e.g. 1200 becomes "1200".
            count.setText(String.valueOf(info.userCount));
        }
    }

    @Override
    public void startPlay() {
        mPlaying = true;
    }

    @Override
    public void stopPlay() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
