package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.personalpage.R;

/**
 * The photo wall row: a grid of photo cells (see {@link AvatarHolder}).
 */
public class PhotoWallHolder extends RecyclerView.ViewHolder {
    private RecyclerView photoRecyclerView;

    public PhotoWallHolder(View itemView) {
        super(itemView);
        photoRecyclerView = (RecyclerView) itemView.findViewById(R.id.setting_photo_rv);
    }

    public RecyclerView getPhotoRecyclerView() {
        return photoRecyclerView;
    }
}
