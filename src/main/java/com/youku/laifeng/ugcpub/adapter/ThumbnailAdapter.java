/*
 * Shows video frames as a horizontal strip: each addThumbnail call appends one VideoEditInfo and
 * inserts one cell, and each cell is a fixed-width ImageView that loads that item's path from
 * local storage through the shared ImageLoader.
 */
package com.youku.laifeng.ugcpub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.ugcpub.model.VideoEditInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline of the video editor: one frame of the given width per cell, in time order.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int itemWidth;
    private final List<VideoEditInfo> thumbnails = new ArrayList<>();

    public ThumbnailAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public void addThumbnail(VideoEditInfo info) {
        thumbnails.add(info);
        // The new item is always last, so its index is size minus one, and announcing only that
        // insert keeps the cells already shown from rebinding.
        notifyItemInserted(thumbnails.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width is fixed at itemWidth and height follows the list, so n frames take n times
        // itemWidth before any decoration margins.
        image.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the image.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLoader.getInstance().displayImage("file://" + thumbnails.get(position).path, (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }
}
