/*
 * Holds one effect row's views (container, GIF preview, overlay text and name), each looked up
 * once by id when the holder is built.
 */
package com.youku.laifeng.ugcpub.effect.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.base.BaseRVHolder;

import pl.droidsonroids.gif.GifImageView;

public class SelectEffectViewHolder extends BaseRVHolder {
    /**
     * Field initializers run after the superclass constructor returns, so these lookups search the
     * item view that constructor set up.
     */
    public LinearLayout layoutEffectItem = (LinearLayout) getView(R.id.layoutEffectItem);
    public GifImageView imageViewFilterDemo = (GifImageView) getView(R.id.imageViewEffectDemo);
    public TextView textViewFore = (TextView) getView(R.id.textViewFore);
    public TextView textViewName = (TextView) getView(R.id.textViewEffectName);

    /**
     * The layout is expected to hold all four ids above.
     */
    public SelectEffectViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    public SelectEffectViewHolder(View itemView) {
        super(itemView);
    }
}
