/*
 * Frames arrive one at a time through addFrame, and each is appended and announced as a single
 * insertion, so the strip grows while frames are still being produced. Cells are plain ImageViews
 * of a fixed size, center-cropped. Binding loads each frame's file from disk through Universal
 * Image Loader.
 */
package com.youku.laifeng.ugcpub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.ugcpub.widget.VideoCoverPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of video frames under the cover and effect pickers, one cell of the given size per
 * frame file, in the order they arrive.
 */
public class CoverFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int frameWidth;
    private final int frameHeight;
    private final List<VideoCoverPicker.FrameInfo> frames = new ArrayList<>();

    public CoverFrameAdapter(Context context, int frameWidth, int frameHeight) {
        this.context = context;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void addFrame(VideoCoverPicker.FrameInfo frame) {
        frames.add(frame);
        // The new frame is always last: the third frame added is inserted at position 2.
        notifyItemInserted(frames.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(frameWidth, frameHeight));
        // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLoader.getInstance().displayImage("file://" + frames.get(position).path, (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
