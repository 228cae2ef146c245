/*
 * Binds a list of photo items to image cells that each take the full size of the RecyclerView, and
 * reports a tapped cell's position to one optional listener. The list is kept as given, not
 * copied, so a caller that changes it must notify the adapter itself.
 */
package com.youku.laifeng.personalpage.personalpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.personalpage.personalpage.bean.AlbumItem;

import java.util.List;

/**
 * The album row of the personal page: one full-width photo per item.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

    public interface AlbumItemClickListener {
        void onItemClick(int position);
    }

    private final List<AlbumItem> mItems;
    private AlbumItemClickListener mListener;

    public AlbumAdapter(List<AlbumItem> items) {
        mItems = items;
    }

    public void setOnItemClickListener(AlbumItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TUrlImageView imageView = new TUrlImageView(parent.getContext());
        // Both sides MATCH_PARENT give every photo the whole RecyclerView, and CENTER_CROP fills
        // that area without distortion by cropping the overflow.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new AlbumHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final AlbumHolder holder, int position) {
        holder.imageView.setImageUrl(mItems.get(position).url);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, not captured at bind, so it follows later
                    // inserts and moves, and it can be RecyclerView.NO_POSITION (-1) while the
                    // item is being removed. The listener is also read at tap time, so one set
                    // after binding still applies.
                    mListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        final TUrlImageView imageView;

        AlbumHolder(TUrlImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
