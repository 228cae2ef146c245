/*
 * Shows music library categories as tiles with a name and a cover image, which the shared
 * ImageLoader loads using a rectangular display option. A click on a bound tile goes to the
 * listener with the clicked view and the position kept from its bind. The adapter tracks no
 * selection, so any chosen state is left to the caller.
 */
package com.youku.laifeng.ugcpub.musiclib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.base.BaseRVAdapter;
import com.youku.laifeng.ugcpub.musiclib.bean.CategoryBean;

import java.util.List;

public class CategoryAdapter extends BaseRVAdapter<CategoryBean, CategoryViewHolder> {

    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public CategoryAdapter(Context context) {
        super(context);
    }

    public CategoryAdapter(Context context, List<CategoryBean> dataList) {
        super(context, dataList);
    }

    @Override
    public CategoryViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(parent, R.layout.lf_ugc_publish_music_lib_category_item);
    }

    @Override
    public void bindCustomViewHolder(CategoryViewHolder holder, final int position) {
        final CategoryBean bean = getItem(position);
        if (bean != null) {
            holder.nameTextView.setText(bean.name);
            // displayImage loads bean.image into the cover view asynchronously, so the picture may
            // show after the bind returns.
            ImageLoader.getInstance().displayImage(bean.image, holder.coverImageView, LFImageLoaderTools.getInstance().getRectOption());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getCustomViewType(int position) {
        // All rows share a single view type.
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
