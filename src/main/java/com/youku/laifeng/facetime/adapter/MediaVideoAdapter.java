/*
 * Appends videos through addData, inflates one binding per cell and binds the MediaVideo into it.
 * A tap on a cell passes the view and its video to the listener.
 */
package com.youku.laifeng.facetime.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.facetime.bean.MediaVideo;
import com.youku.laifeng.facetime.databinding.LfLayoutItemVideoBinding;
import com.youku.laifeng.facetime.holder.MediaVideoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos as a grid of covers with their lengths; a tap hands the video to the
 * listener.
 */
public class MediaVideoAdapter extends RecyclerView.Adapter<MediaVideoHolder> {

    public interface OnItemClick {
        void onClick(View v, MediaVideo video);
    }

    /**
     * May be null, in which case taps do nothing.
     */
    private final OnItemClick mListener;
    private final List<MediaVideo> mData = new ArrayList<>();

    public MediaVideoAdapter(OnItemClick listener) {
        mListener = listener;
    }

    public void addData(List<MediaVideo> videos) {
        // A null list is ignored and nothing is redrawn.
        if (videos == null) {
            return;
        }
        // Videos are only ever appended and this adapter has no clear, so passing the same list
        // twice shows each video twice.
        mData.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public MediaVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LfLayoutItemVideoBinding binding = LfLayoutItemVideoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        MediaVideoHolder holder = new MediaVideoHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(MediaVideoHolder holder, int position) {
        final MediaVideo video = mData.get(position);
        holder.getBinding().setMediaVideo(video);
        // Binds at once, so a recycled cell does not briefly show the previous video's cover and
        // length.
        holder.getBinding().executePendingBindings();
        // The listener is set on every bind, so a recycled cell hands on the video it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v, video);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
