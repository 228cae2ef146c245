/*
 * Shows each TabItem's URL as a 40dp center-cropped square loaded through the image service,
 * dimmed unless the item is selected, and reports the tapped position to the listener. Selection
 * lives in the items: the adapter never changes isSelected, so the caller updates the items and
 * calls setData or a notify method to move the highlight.
 */
package com.youku.laifeng.usercard.live.portrait.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.usercard.live.portrait.widget.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnails under the user card's album: the selected one is drawn opaque, the others faded;
 * a tap tells the listener the position.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    public interface TabClickListener {
        void onClick(int position);
    }

    private final List<TabItem> mData = new ArrayList<>();
    private TabClickListener mTabClickListener;

    public void setTabClickListener(TabClickListener listener) {
        mTabClickListener = listener;
    }

    /**
     * Copies the items; null empties the row; every thumbnail is rebound.
     */
    public void setData(List<TabItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The live list; changing it directly leaves the row as it was until a notify call.
     */
    public List<TabItem> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = UIUtil.dip2px(40);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new TabHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        TabItem item = mData.get(position);
        ServiceLocator.getService(IImageFacotry.class).displayRect(item.url, holder.imageView);
        // Full alpha for the selected item, half for the rest; set on every bind so a recycled
        // view never keeps an old value.
        holder.imageView.setAlpha(item.isSelected ? 1f : 0.5f);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTabClickListener != null) {
                    // Position at tap time, which is NO_POSITION (-1) while the item is being
                    // removed.
                    mTabClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        TabHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
