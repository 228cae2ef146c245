/*
 * Holder for a room-user row: the constructor looks up the avatar image, name text, invite button
 * and apply-number text once and keeps them in fields; it does not override onData, so binding
 * falls back to the base class's empty method.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.IAudioMicListBean;

public class RoomUserViewHolder extends BaseViewHolder<IAudioMicListBean> {
    private ImageView ivUserAvatar;
    private TextView tvUserName;
    private TextView btnInvite;
    private TextView tvApplyNo;

    public RoomUserViewHolder(View itemView) {
        super(itemView);
        tvApplyNo = itemView.findViewById(R.id.tv_apply_no);
        ivUserAvatar = itemView.findViewById(R.id.user_avatar);
        tvUserName = itemView.findViewById(R.id.user_name);
        btnInvite = itemView.findViewById(R.id.lf_btn_invite_user);
    }
}
