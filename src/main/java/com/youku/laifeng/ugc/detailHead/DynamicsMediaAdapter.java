/*
 * Shows a post head's media items as fixed-height image rows, one row per item. The view type
 * comes from a visitor: each item's type(this) calls back the visit overload for its own class,
 * which returns TYPE_PICTURE or TYPE_REPLAY. onCreateViewHolder uses that type only to pick the
 * row height. Binding loads either the picture entry's small photo or the item's cover into the
 * row, then sets up the tap.
 */
package com.youku.laifeng.ugc.detailHead;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.ugc.detailHead.item.BaseDynamicsItem;
import com.youku.laifeng.ugc.detailHead.item.DynamicsPicTextItem;
import com.youku.laifeng.ugc.detailHead.item.DynamicsReplayItem;
import com.youku.laifeng.ugc.detailHead.visitor.DynamicsItemVisitor;
import com.youku.laifeng.ugc.widget.StickyNavLayoutV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures, or the one replay, of a post's head. A tap tells the listener the item's media
 * type and index; each loaded picture tells the head that its content, and so its height, changed.
 */
public class DynamicsMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DynamicsItemVisitor {

    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_REPLAY = 2;

    public interface OnItemClickListener {
        void onItemClick(View view, String mediaType, int index);
    }

    /**
     * The constructor copies the given items into this list, so later changes to the caller's list
     * are not seen here.
     */
    private final List<BaseDynamicsItem> items = new ArrayList<>();
    private final StickyNavLayoutV2.HeadContentListener headContentListener;
    private OnItemClickListener onItemClickListener;

    public DynamicsMediaAdapter(List<? extends BaseDynamicsItem> data, StickyNavLayoutV2.HeadContentListener listener) {
        if (data != null) {
            items.addAll(data);
        }
        headContentListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Chosen when an item calls visit with itself as a DynamicsPicTextItem; a picture entry then
     * gets the picture row type.
     */
    @Override
    public int visit(DynamicsPicTextItem item) {
        return TYPE_PICTURE;
    }

    @Override
    public int visit(DynamicsReplayItem item) {
        return TYPE_REPLAY;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picture rows are 110 dp high and any other type 200 dp; at density 2 that is 220 px and
        // 400 px.
        int height = (int) (parent.getResources().getDisplayMetrics().density * (viewType == TYPE_PICTURE ? 110 : 200));
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final BaseDynamicsItem item = items.get(position);
        // A picture entry shows its smallPhoto; any other item, such as a replay, shows its
        // coverUrl.
        String url = item instanceof DynamicsPicTextItem ? ((DynamicsPicTextItem) item).smallPhoto : item.coverUrl;
        // Each completed load calls onHeadContentChanged once, so a head showing four pictures can
        // report four changes.
        ImageLoader.getInstance().displayImage(url, (ImageView) holder.itemView,
                LFImageLoaderTools.getInstance().getDynamicRectOptionFadeIn(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (headContentListener != null) {
                            headContentListener.onHeadContentChanged();
                        }
                    }
                });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the index follows the item's
                    // current place; while the list is changing it can be
                    // RecyclerView.NO_POSITION.
                    onItemClickListener.onItemClick(v, item.getItemMediaType(), holder.getAdapterPosition());
                }
            }
        });
    }
}
