/*
 * Shows music entries as rows of one layout, filling name, singer, a mm:ss duration and a cover
 * image. Row taps, select-button taps and long presses go to listeners the screen sets. The rows
 * come from the base adapter's data through getItem. Each listener is read only when its event
 * fires, so it may be set before or after binding. An unset listener makes its event do nothing.
 */
package com.youku.laifeng.ugcpub.musiclib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.base.BaseRVAdapter;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;

/**
 * The user's own downloaded music: a tap plays it, its button chooses it for the video, and a
 * long press asks to delete it.
 */
public class MusicListAdapter3 extends BaseRVAdapter<MusicBean, MusicViewHolder> {
    private final RecyclerView recyclerView;
    private ItemActionListener itemActionListener;
    private MusicItemLongClickListener longClickListener;

    /**
     * Callbacks receive the holder and the position captured when that row was last bound.
     */
    public interface ItemActionListener {
        void onItemClick(MusicViewHolder holder, int position);

        void onMusicSelected(MusicViewHolder holder, int position);

        void onItemChecked(MusicViewHolder holder, int position, boolean isChecked);
    }

    public interface MusicItemLongClickListener {
        void onItemLongClick(MusicViewHolder holder, int position);
    }

    public MusicListAdapter3(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void setMusicItemLongClickListener(MusicItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public MusicViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(parent, R.layout.lf_ugc_publish_music_lib_music_item);
    }

    @Override
    public void bindCustomViewHolder(final MusicViewHolder holder, final int position) {
        // A null entry returns early. The recycled row then keeps the texts, image and listeners
        // of whatever it showed before.
        MusicBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        holder.musicNameTextView.setText(bean.name);
        holder.singerNameTextView.setText(bean.singer);
        // trackLength is in milliseconds: 185000 gives 185 s, shown as 03:05. A track over 99
        // minutes shows three minute digits.
        long seconds = bean.trackLength / 1000;
        holder.durationTextView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        ImageLoader.getInstance().displayImage(bean.image, holder.coverImageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onItemClick(holder, position);
                }
            }
        });
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onMusicSelected(holder, position);
                }
            }
        });
        // Returning true only when a listener took the press consumes it, so no tap click follows.
        // With no listener the press falls through to the ordinary click listener.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(holder, position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getCustomViewType(int position) {
        // Every row uses this single view type.
        return 0;
    }
}
