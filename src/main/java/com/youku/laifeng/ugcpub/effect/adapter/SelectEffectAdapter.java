/*
 * Binds effect entries to RecyclerView rows, each showing a looping GIF preview read from assets
 * by row position, a name, and an overlay that marks the selected row. Selection is single.
 * mSelectPosition remembers the selected row. A tap runs updateSelect, which restyles the old row
 * directly if it is on screen, or asks for a rebind if it is not, and then marks the tapped row.
 * The external listener is told only after that, so it already sees the new selection.
 */
package com.youku.laifeng.ugcpub.effect.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.effect.bean.EffectBean;
import com.youku.laifeng.ugcpub.musiclib.base.BaseRVAdapter;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.transforms.CornerRadiusTransform;

public class SelectEffectAdapter extends BaseRVAdapter<EffectBean, SelectEffectViewHolder> {
    /**
     * Starts at 0, so the first tap always clears the flag on entry 0, even if that entry was
     * never marked.
     */
    private int mSelectPosition = 0;
    /**
     * Used only to reach the old selected row's holder so it can be restyled without a rebind.
     */
    private RecyclerView mRecyclerView;

    public SelectEffectAdapter(Context context, List<EffectBean> dataList, RecyclerView recyclerView) {
        super(context, dataList);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public SelectEffectViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new SelectEffectViewHolder(parent, R.layout.lf_ugc_publish_record_effect_item);
    }

    @Override
    public void bindCustomViewHolder(final SelectEffectViewHolder holder, final int position) {
        final EffectBean bean = getItem(position);
        if (bean != null) {
            AssetFileDescriptor fd = null;
            try {
                // The preview is chosen by position, not by bean, so the asset files must be
                // numbered in list order; row 3 loads effect/3.gif.
                String assetsPath = "effect/" + position + ".gif";
                AssetManager am = LFBaseWidget.getApplicationContext().getAssets();
                fd = am.openFd(assetsPath);
                GifDrawable drawable = new GifDrawable(fd);
                drawable.setTransform(new CornerRadiusTransform(Utils.DpToPx(72.0f)));
                // In this GIF library a loop count of 0 means the preview repeats without end.
                drawable.setLoopCount(0);
                holder.imageViewFilterDemo.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The descriptor is closed on both paths; if the asset is missing, no drawable is
                // set and the recycled view keeps its old image.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (bean.isSelected) {

                // Row 0 has its own selected overlay with no text, unlike the labelled "on"
                // overlay of the other rows.
                if (position == 0) {
                    holder.textViewFore.setBackgroundResource(R.drawable.lf_ugc_publish_fg_effect_gif_none);
                    holder.textViewFore.setText("");
                } else {
                    holder.textViewFore.setBackgroundResource(R.drawable.lf_ugc_publish_fg_effect_gif_on);
                    holder.textViewFore.setText(LFBaseWidget.getApplicationContext().getText(R.string.lf_ugc_record_effect_select_on));
                }

            } else {
                holder.textViewFore.setBackgroundResource(R.drawable.lf_ugc_publish_fg_effect_gif_off);
                holder.textViewFore.setText("");
            }
            holder.textViewName.setText(bean.name);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelect(bean, holder, position);

                    if (mListener != null) {
                        mListener.onItemClick((holder).itemView, bean, position);
                    }
                }
            });
        }
    }

    private void updateSelect(EffectBean bean, final SelectEffectViewHolder effectViewHolder, int position) {
        // Tapping the row that is already selected clears its flag here and sets it again below,
        // so it stays selected.
        EffectBean selectBean = getItem(mSelectPosition);
        if (selectBean != null) {
            selectBean.isSelected = false;
        }
        // This returns null when the old row is off screen; the rebind then redraws it from the
        // flag just cleared.
        SelectEffectViewHolder viewHolder = (SelectEffectViewHolder) mRecyclerView.findViewHolderForLayoutPosition(mSelectPosition);
        if (viewHolder != null) {
            viewHolder.textViewFore.setBackgroundResource(R.drawable.lf_ugc_publish_fg_effect_gif_off);
            viewHolder.textViewFore.setText("");
        } else {
            notifyItemChanged(mSelectPosition);
        }

        if (position == 0) {
            effectViewHolder.textViewFore.setBackgroundResource(R.drawable.lf_ugc_publish_fg_effect_gif_none);
            effectViewHolder.textViewFore.setText("");
        } else {
            effectViewHolder.textViewFore.setBackgroundResource(R.drawable.lf_ugc_publish_fg_effect_gif_on);
            effectViewHolder.textViewFore.setText(LFBaseWidget.getApplicationContext().getText(R.string.lf_ugc_record_effect_select_on));
        }

        bean.isSelected = true;
        // Updated last, because the cleanup above must still use the previous position.
        mSelectPosition = position;
    }

    /**
     * 返回自定义的ViewHolder类型
     */
    @Override
    public int getCustomViewType(int position) {
        // There is a single row type, so every row uses the same holder.
        return 0;
    }

    /**
     * Optional; while it is null, taps only change the selection.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, EffectBean bean, int position);
    }
}
