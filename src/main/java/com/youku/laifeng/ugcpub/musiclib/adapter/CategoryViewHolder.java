/*
 * Holds one category tile's cover image and name text, looked up by id once when the holder is
 * created.
 */
package com.youku.laifeng.ugcpub.musiclib.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.base.BaseRVHolder;

public class CategoryViewHolder extends BaseRVHolder {

    public ImageView coverImageView;
    public TextView nameTextView;

    /**
     * Both constructors look up the same two ids, imageView and textView, in the tile layout.
     */
    public CategoryViewHolder(ViewGroup parent, @LayoutRes int resId) {
        super(parent, resId);

        coverImageView = getView(R.id.imageView);
        nameTextView = getView(R.id.textView);
    }

    public CategoryViewHolder(View itemView) {
        super(itemView);

        coverImageView = getView(R.id.imageView);
        nameTextView = getView(R.id.textView);
    }
}
