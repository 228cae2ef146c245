/*
 * Holds one photo-wall cell's image and status label so that whatever binds the cell can reach
 * them through the getters.
 */
package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.personalpage.R;

/**
 * One cell of the photo wall: the photo and its review status.
 */
public class AvatarHolder extends RecyclerView.ViewHolder {
    private CustomRoundCornerImageView avatarView;
    private TextView statusView;

    /**
     * Both views are looked up once, when the holder is made, so rebinding a recycled cell needs
     * no new lookup; either is null if the cell's layout lacks its id.
     */
    public AvatarHolder(View itemView) {
        super(itemView);
        avatarView = (CustomRoundCornerImageView) itemView.findViewById(R.id.setting_avatar_iv);
        statusView = (TextView) itemView.findViewById(R.id.setting_avatar_status_tv);
    }

    public CustomRoundCornerImageView getAvatarView() {
        return avatarView;
    }

    public TextView getStatusView() {
        return statusView;
    }
}
