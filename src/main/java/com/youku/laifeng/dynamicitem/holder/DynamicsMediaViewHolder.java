package com.youku.laifeng.dynamicitem.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.dynamicitem.item.BaseDynamicsItem;

/**
 * One picture, short video or replay of a dynamics card: its image, and for a video the play
 * state that the card starts and stops.
 */
public class DynamicsMediaViewHolder extends RecyclerView.ViewHolder {

    public interface PlayStateListener {
        void onPlayStart();

        void onPlayEnd();
    }

    private final ImageView imageView;
    private PlayStateListener playStateListener;
    private boolean playing;

    public DynamicsMediaViewHolder(ImageView itemView) {
        super(itemView);
        this.imageView = itemView;
    }

    public void bind(String imageUrl, PlayStateListener listener) {
        this.playStateListener = listener;
        ImageLoader.getInstance().displayImage(imageUrl, imageView, LFImageLoaderTools.getInstance().getDynamicRectOptionFadeIn());
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startPlay(View view, int position) {
        if (playing) {
            return;
        }
        playing = true;
        if (playStateListener != null) {
            playStateListener.onPlayStart();
        }
    }

    public void stopPlay(View view, int position) {
        if (!playing) {
            return;
        }
        playing = false;
        if (playStateListener != null) {
            playStateListener.onPlayEnd();
        }
    }

    /** The image of an item: its own photo for a picture, else its cover. */
    public static String imageOf(BaseDynamicsItem item) {
        if (item.coverImages != null && item.coverImages.thumb != null && item.coverImages.thumb.url != null) {
            return item.coverImages.thumb.url;
        }
        return item.coverUrl != null ? item.coverUrl : item.roomCoverUrl;
    }
}
