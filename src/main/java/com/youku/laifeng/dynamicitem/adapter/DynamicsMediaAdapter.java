/*
 * Maps each dynamics item to a view type through the visitor typeOf methods and shows it as one
 * center-cropped ImageView, 110 dp tall for pictures and 200 dp otherwise. Binding loads the
 * item's image. For video items only, it also routes the holder's play start and play end to the
 * MediaActionCallback. Taps go to the MediaActionListener with the item's media type and current
 * adapter position. Both listener fields are read when events happen, so they can be set after
 * binding.
 */
package com.youku.laifeng.dynamicitem.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youku.laifeng.dynamicitem.holder.DynamicsMediaViewHolder;
import com.youku.laifeng.dynamicitem.item.BaseDynamicsItem;
import com.youku.laifeng.dynamicitem.item.DynamicsPicTextItem;
import com.youku.laifeng.dynamicitem.item.DynamicsReplayItem;
import com.youku.laifeng.dynamicitem.item.DynamicsTextItem;
import com.youku.laifeng.dynamicitem.item.DynamicsVideoItem;
import com.youku.laifeng.dynamicitem.type.DynamicsItemTypeVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The media grid of a dynamics card: its pictures, or its one short video or replay. A tap
 * tells the listener the item's media type and position; a video's play start and end go to
 * the callback.
 */
public class DynamicsMediaAdapter extends RecyclerView.Adapter<DynamicsMediaViewHolder> implements DynamicsItemTypeVisitor {

    /**
     * View types returned by the typeOf overloads; of these, only TYPE_PICTURE changes the row
     * height.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_REPLAY = 3;

    public interface MediaActionListener {
        void onMediaClick(View view, String type, int position);
    }

    public interface MediaActionCallback {
        void onPlayStart();

        void onPlayEnd();
    }

    private final List<BaseDynamicsItem> items = new ArrayList<>();
    private MediaActionListener mediaActionListener;
    private MediaActionCallback mediaActionCallback;

    /**
     * Copies the items in, so later changes to the caller's list don't reach the grid; a null list
     * gives an empty grid.
     */
    public DynamicsMediaAdapter(List<? extends BaseDynamicsItem> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    public void setMediaActionListener(MediaActionListener listener) {
        mediaActionListener = listener;
    }

    public void setMediaActionCallback(MediaActionCallback callback) {
        mediaActionCallback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Double dispatch: the item calls back the typeOf overload for its own class, and that
        // overload picks the type constant.
        return items.get(position).type(this);
    }

    @Override
    public int typeOf(DynamicsPicTextItem item) {
        return TYPE_PICTURE;
    }

    @Override
    public int typeOf(DynamicsVideoItem item) {
        return TYPE_VIDEO;
    }

    @Override
    public int typeOf(DynamicsReplayItem item) {
        return TYPE_REPLAY;
    }

    @Override
    public int typeOf(DynamicsTextItem item) {
        return TYPE_TEXT;
    }

    @Override
    public DynamicsMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Converts dp to px. With density 3, a picture is 3 × 110 = 330 px tall and any other type
        // 3 × 200 = 600 px; the cast drops any fraction.
        int height = (int) (parent.getResources().getDisplayMetrics().density * (viewType == TYPE_PICTURE ? 110 : 200));
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new DynamicsMediaViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final DynamicsMediaViewHolder holder, int position) {
        final BaseDynamicsItem item = items.get(position);
        // Pictures use their small photo; other items go through imageOf, which tries the cover
        // thumb url, then coverUrl, then roomCoverUrl.
        String url = item instanceof DynamicsPicTextItem ? ((DynamicsPicTextItem) item).smallPhoto : DynamicsMediaViewHolder.imageOf(item);
        // Only video items get play callbacks; replay and text items bind a null listener, which
        // also clears one a recycled holder may hold.
        holder.bind(url, item instanceof DynamicsVideoItem ? new DynamicsMediaViewHolder.PlayStateListener() {
            @Override
            public void onPlayStart() {
                if (mediaActionCallback != null) {
                    mediaActionCallback.onPlayStart();
                }
            }

            @Override
            public void onPlayEnd() {
                if (mediaActionCallback != null) {
                    mediaActionCallback.onPlayEnd();
                }
            }
        } : null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaActionListener != null) {
                    // getAdapterPosition is read at tap time rather than using the bound position,
                    // so it follows later shifts; it is -1 once the item is gone.
                    mediaActionListener.onMediaClick(v, item.getItemMediaType(), holder.getAdapterPosition());
                }
            }
        });
    }
}
