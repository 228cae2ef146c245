/*
 * Binds a list of LocalAreaModel items to cells that are built in code rather than inflated from a
 * layout. Each cell is a FrameLayout holding a full-size cropped cover image, with a summary text
 * pinned to its bottom. The list passed to the constructor is held as is and is read on every bind
 * and count. The click listener may be set or replaced at any time, because each click reads the
 * field at the moment it happens.
 */
package com.youku.laifeng.baselib.teenager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.teenager.bean.LocalAreaModel;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.util.List;

/**
 * The videos of the teenager mode grid: a cover with its summary; a tap goes to the listener.
 */
public class TeenagerAdapter extends RecyclerView.Adapter<TeenagerAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(LocalAreaModel item);
    }

    private final Context context;
    private final List<LocalAreaModel> items;
    private ItemClickListener itemClickListener;

    public TeenagerAdapter(Context context, List<LocalAreaModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView summary;

        Holder(FrameLayout root, ImageView cover, TextView summary) {
            super(root);
            this.cover = cover;
            this.summary = summary;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout root = new FrameLayout(context);
        // The cell height is half the screen width: a 1080-pixel-wide screen gives 540-pixel-tall
        // cells, whatever the column count.
        int height = UIUtil.getScreenWidth(context) / 2;
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView summary = new TextView(context);
        summary.setTextColor(Color.WHITE);
        // Long summaries stop at two lines and end with an ellipsis.
        summary.setMaxLines(2);
        summary.setEllipsize(TextUtils.TruncateAt.END);
        int pad = UIUtil.dip2px(6);
        summary.setPadding(pad, pad, pad, pad);
        root.addView(summary, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return new Holder(root, cover, summary);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LocalAreaModel item = items.get(position);
        holder.summary.setText(item.summary);
        // Prefer the big cover, and fall back to the small one when the big URL is null or empty.
        String url = !TextUtils.isEmpty(item.faceUrlBig) ? item.faceUrlBig : item.faceUrlSmall;
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, holder.cover);
        } else {
            // A recycled holder may still have a load running or show an image from an earlier
            // item, so the pending task is cancelled and the image cleared. ImageLoader is only
            // touched once it is initialised.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().cancelDisplayTask(holder.cover);
            }
            holder.cover.setImageDrawable(null);
        }
        // A new listener is set on each bind and captures this position's item, so a recycled cell
        // never reports the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
