/*
 * Binds each PictureItem's URL to a center-cropped ImageView as wide as the list, loaded through
 * the image service, and reports taps to the listener kept by BasePictureAdapter.
 */
package com.youku.laifeng.usercard.live.portrait.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.usercard.live.portrait.widget.PictureItem;

/**
 * The user card's album: one full-width picture per item.
 */
public class PictureAdapter extends BasePictureAdapter<PictureItem, PictureAdapter.PictureHolder> {

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The width is the parent's at the moment the holder is made, so one picture fills the
        // strip; the height follows the strip.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        return new PictureHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final PictureHolder holder, int position) {
        ServiceLocator.getService(IImageFacotry.class).displayRect(mData.get(position).url, holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPictureClickListener != null) {
                    // The holder's position at tap time, so it stays right after items move;
                    // RecyclerView gives NO_POSITION (-1) while the item is being removed.
                    mPictureClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PictureHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
