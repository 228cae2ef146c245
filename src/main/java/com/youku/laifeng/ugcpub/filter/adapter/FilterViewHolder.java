/*
 * Wraps one filter tile and caches its background container, preview image and name text.
 * FilterAdapter can then repaint the selection state directly, with no further view lookups.
 */
package com.youku.laifeng.ugcpub.filter.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.base.BaseRVHolder;

/**
 * 滤镜item holder
 */

public class FilterViewHolder extends BaseRVHolder{

    public RelativeLayout layoutFilterItem;

    public ImageView imageViewFilterDemo;

    public TextView textViewName;

    /**
     * Both constructors look up the same three ids, so the layout must contain layoutFilterItem,
     * imageViewFilterDemo and textViewFilterName.
     */
    public FilterViewHolder(ViewGroup parent, @LayoutRes int resId) {
        super(parent, resId);

        layoutFilterItem = getView(R.id.layoutFilterItem);
        imageViewFilterDemo = getView(R.id.imageViewFilterDemo);
        textViewName = getView(R.id.textViewFilterName);

    }

    public FilterViewHolder(View itemView) {
        super(itemView);

        layoutFilterItem = getView(R.id.layoutFilterItem);
        imageViewFilterDemo = getView(R.id.imageViewFilterDemo);
        textViewName = getView(R.id.textViewFilterName);

    }
}
