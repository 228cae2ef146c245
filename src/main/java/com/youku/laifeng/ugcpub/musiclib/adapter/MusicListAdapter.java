/*
 * Shows a music library list in a RecyclerView and keeps one row highlighted as selected. On each
 * bind it refreshes the track's downloaded flag from MusicDAO, fills in cover, title, singer and
 * duration, and shows a play/pause icon for downloaded tracks or a download-progress image for the
 * rest. Clicks on the row, the play icon or the select button first move the highlight through
 * updateSelectPosition. They then report to the single-item listener: onPlay or onSelect when the
 * track is downloaded, onDownload otherwise. The RecyclerView passed in is kept so the previously
 * selected row can be repainted in place.
 */
package com.youku.laifeng.ugcpub.musiclib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.base.BaseRVAdapter;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.db.MusicDAO;

public class MusicListAdapter extends BaseRVAdapter<MusicBean, MusicViewHolder> {
    /**
     * Used only to find the holder of the previously selected row, so its colors can be reset
     * without a full rebind.
     */
    private RecyclerView mRecyclerView;
    /**
     * Layout position of the highlighted row, or -1 when none; updateSelectPosition reads it and
     * replaces it on each click.
     */
    private int mSelectedPosition = -1;
    private OnSingleItemClickListener mListener;
    private OnItemLongClickListener mLongClickListener;

    public MusicListAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        mRecyclerView = recyclerView;
    }

    @Override
    public MusicViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(parent, R.layout.lf_ugc_publish_music_lib_music_item);
    }

    @Override
    public void bindCustomViewHolder(final MusicViewHolder holder, final int position) {
        // getItem returns null for header, footer or out-of-range positions, so the whole bind is
        // skipped for those rows.
        final MusicBean bean = getItem(position);
        if (bean != null) {
            // Recomputed on every bind so the row follows the DAO's download record rather than
            // whatever flag the bean already carried.
            bean.isDownLoaded = (MusicDAO.getInstance().isDownload(bean.id) ? 1 : 0);

            ImageLoader.getInstance().displayImage(bean.image, holder.coverImageView,
                    LFImageLoaderTools.getInstance().getRectOptionForMusicLib());
            holder.musicNameTextView.setText(bean.name);
            holder.singerNameTextView.setText(bean.singer);
            holder.durationTextView.setText(formatTimeParse(bean.trackLength));

            if (bean.isDownLoaded == 1) {
                if (bean.isPlaying) {
                    holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_pause);
                } else {
                    holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                }
            } else {
                // Tracks not yet downloaded show this image instead of play/pause, with its level
                // driven by download progress.
                Drawable background = LFBaseWidget.getApplicationContext().getResources().getDrawable(R.drawable.if_music_lib_recommend_download_clip);
                holder.playImageView.setImageDrawable(background);
                if (bean.progress > 0) {
                    // The level counts down as progress grows: progress 2500 gives level 7500, and
                    // no progress gives the full 10000, the top of the standard drawable level
                    // range.
                    holder.playImageView.setImageLevel(10000 - (int) bean.progress);
                } else {
                    holder.playImageView.setImageLevel(10000);
                }
            }
            // Selected rows get the highlight color on all three texts; the cover border is
            // highlighted only for downloaded tracks and stays white otherwise, the same rule
            // updateSelectPosition applies.
            if (bean.isSelected) {
                if (bean.isDownLoaded == 1) {
                    holder.coverImageView.setBorderColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_ffd855));
                } else {
                    holder.coverImageView.setBorderColor(LFBaseWidget.getApplicationContext().getResources().getColor(android.R.color.white));
                }
                holder.musicNameTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_ffd855));
                holder.singerNameTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_ffd855));
                holder.durationTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_ffd855));
            } else {
                holder.coverImageView.setBorderColor(LFBaseWidget.getApplicationContext().getResources().getColor(android.R.color.white));
                holder.musicNameTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_424448));
                holder.singerNameTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_9d9e9f));
                holder.durationTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_9d9e9f));
            }

           if (bean.isPlaying) {
                holder.coverImageView.setHasRotateAnimation(true);
            } else {
                holder.coverImageView.setHasRotateAnimation(false);
            }

            // Listeners are rebuilt on each bind and capture this bean and the position passed to
            // this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectPosition(holder, bean, position);
                    if (bean.isDownLoaded == 1) {
                        if(mListener != null){
                            mListener.onPlay(holder, position);
                        }
                    } else {
                        if(mListener != null){
                            // isClicked is false for row and play-icon clicks; only the select
                            // button passes true.
                            mListener.onDownload(holder, position, false);
                        }
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(mLongClickListener != null){
                        mLongClickListener.onLongClick(holder, position);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            holder.playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectPosition(holder, bean, position);
                    if (bean.isDownLoaded == 1) {
                        if(mListener != null){
                            mListener.onPlay(holder, position);
                        }
                    } else {
                        if(mListener != null){
                            mListener.onDownload(holder, position, false);
                        }
                    }
                }
            });
            // Unlike the row and the play icon, a downloaded track here fires onSelect instead of
            // onPlay, and a track not yet downloaded fires onDownload with isClicked true.
            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectPosition(holder, bean, position);
                    if (bean.isDownLoaded == 1) {
                        if(mListener != null){
                            mListener.onSelect(holder, position);
                        }
                    } else {
                        if(mListener != null){
                            mListener.onDownload(holder, position, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Moves the highlight from mSelectedPosition to the clicked row. The old bean loses
     * isSelected. If its holder is on screen its colors are reset directly; otherwise
     * notifyItemChanged makes a later bind draw it unselected from the cleared flag. The clicked
     * holder is then painted directly, because no rebind is requested for it, and its bean flag
     * and position are stored. When there is no previous selection, or the adapter holds one item
     * or fewer, the clearing step is skipped.
     */
    private void updateSelectPosition(MusicViewHolder holder, MusicBean bean, int position) {
        if (mSelectedPosition != -1 && getItemCount() > 1) {
            if (getItem(mSelectedPosition) != null) {
                getItem(mSelectedPosition).isSelected = false;
            }
            MusicViewHolder selectVh = (MusicViewHolder) mRecyclerView.findViewHolderForLayoutPosition(mSelectedPosition);
            if (selectVh != null) {
                selectVh.coverImageView.setBorderColor(LFBaseWidget.getApplicationContext().getResources().getColor(android.R.color.white));
                selectVh.musicNameTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_424448));
                selectVh.singerNameTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_9d9e9f));
                selectVh.durationTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_9d9e9f));
            } else {
                // The row is off screen or not laid out, so a rebind will read the cleared
                // isSelected flag instead.
                notifyItemChanged(mSelectedPosition);
            }
        }

        if (bean.isDownLoaded == 1) {
            holder.coverImageView.setBorderColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_ffd855));
        } else {
            holder.coverImageView.setBorderColor(LFBaseWidget.getApplicationContext().getResources().getColor(android.R.color.white));
        }
        holder.musicNameTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_ffd855));
        holder.singerNameTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_ffd855));
        holder.durationTextView.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_ffd855));
        // Set so that a later rebind of this row keeps the highlight.
        bean.isSelected = true;
        mSelectedPosition = position;
    }

    /**
     * Only records the position; bean isSelected flags and row colors are left unchanged, so
     * callers must set those themselves.
     */
    public void setSelectedPosition(int position){
        mSelectedPosition = position;
    }

    @Override
    public int getCustomViewType(int position) {
        // Every item uses the same row layout.
        return 0;
    }

    /**
     * Callbacks fired after the highlight has moved; position is the value captured at bind time.
     */
    public interface OnSingleItemClickListener {
        void onPlay(MusicViewHolder holder, int position);

        /**
         * isClicked is true only when the select button started the download.
         */
        void onDownload(MusicViewHolder holder, int position, boolean isClicked);

        void onSelect(MusicViewHolder holder, int position);
    }

    public interface OnItemLongClickListener{
        void onLongClick(MusicViewHolder holder, int position);
    }

    public void setOnSingleItemClickListener(OnSingleItemClickListener listener){
        this.mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        this.mLongClickListener = listener;
    }

    /**
     * Treats duration as seconds and builds a zero-padded mm:ss string: 125 gives minute 2 and
     * second 5, so "02:05". Minutes are not capped, so 6000 gives "100:00".
     */
    private String formatTimeParse(long duration) {
        String time = "";
        long minute = duration / 60;
        long second = duration % 60;
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }
}
