/*
 * Keeps the items of a picture strip in its own list and stores the listener that subclasses tell
 * about taps; subclasses make and bind the views.
 */
package com.youku.laifeng.usercard.live.portrait.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture strip's adapter: holds its items and tells the listener the position of a tapped
 * picture.
 */
public abstract class BasePictureAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface PictureClickListener {
        void onItemClick(int position);
    }

    protected final List<T> mData = new ArrayList<>();
    protected PictureClickListener mPictureClickListener;

    public void setPictureClickListener(PictureClickListener listener) {
        mPictureClickListener = listener;
    }

    /**
     * Copies the items, so later changes to the caller's list don't show; null leaves the strip
     * empty, and every row is redrawn.
     */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The live list: changes made through it reach the RecyclerView only when something notifies
     * it.
     */
    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
