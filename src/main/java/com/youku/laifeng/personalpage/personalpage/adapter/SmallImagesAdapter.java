/*
 * Binds thumbnail items to 48dp square image cells, fades every cell except the selected one, and
 * reports a tapped cell's position to one optional listener. The adapter never changes isSelected
 * itself. A caller moves the selection on the list that getItems returns, which is the same list
 * the constructor received, and then notifies the adapter so the alpha is bound again.
 */
package com.youku.laifeng.personalpage.personalpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.personalpage.personalpage.bean.SmallImageItem;

import java.util.List;

/**
 * The thumbnails under the album; the selected one is shown opaque, the others faded.
 */
public class SmallImagesAdapter extends RecyclerView.Adapter<SmallImagesAdapter.SmallImageHolder> {

    public interface SmallImageClickListener {
        void onClick(int position);
    }

    private final List<SmallImageItem> mItems;
    private SmallImageClickListener mListener;

    public SmallImagesAdapter(List<SmallImageItem> items) {
        mItems = items;
    }

    public List<SmallImageItem> getItems() {
        return mItems;
    }

    public void setOnImageClickListener(SmallImageClickListener listener) {
        mListener = listener;
    }

    @Override
    public SmallImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TUrlImageView imageView = new TUrlImageView(parent.getContext());
        int size = UIUtil.dip2px(48);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // The 4dp right margin separates neighbouring thumbnails; the last cell keeps it too.
        params.rightMargin = UIUtil.dip2px(4);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new SmallImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final SmallImageHolder holder, int position) {
        SmallImageItem item = mItems.get(position);
        holder.imageView.setImageUrl(item.url);
        // Alpha is set from the item on every bind, 1 for the selected thumbnail and 0.5 for the
        // others, so a recycled view never keeps an earlier cell's fade.
        holder.imageView.setAlpha(item.isSelected ? 1f : 0.5f);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition is read at tap time and may be NO_POSITION (-1) during a
                    // removal.
                    mListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    static class SmallImageHolder extends RecyclerView.ViewHolder {
        final TUrlImageView imageView;

        SmallImageHolder(TUrlImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
