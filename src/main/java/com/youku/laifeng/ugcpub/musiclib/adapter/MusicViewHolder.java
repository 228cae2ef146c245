/*
 * Holds the views of one music list row, looked up by id once when the holder is created, so
 * MusicListAdapter can fill them and attach click listeners on each bind.
 */
package com.youku.laifeng.ugcpub.musiclib.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.base.BaseRVHolder;

public class MusicViewHolder extends BaseRVHolder {

    public CircleImageView coverImageView;
    public ImageView playImageView;
    public TextView musicNameTextView;
    public TextView singerNameTextView;
    public TextView durationTextView;
    public Button selectButton;

    public MusicViewHolder(ViewGroup parent, @LayoutRes int resId) {
        super(parent, resId);
    }

    public MusicViewHolder(View itemView) {
        super(itemView);
    }

    {
        // The initializer block runs right after the superclass constructor returns, in either
        // constructor, so these fields are bound whichever one is used.
        coverImageView = (CircleImageView) getView(R.id.imageViewCover);
        playImageView = (ImageView) getView(R.id.imageViewPlay);
        musicNameTextView = (TextView) getView(R.id.textViewMusicName);
        singerNameTextView = (TextView) getView(R.id.textViewSingerName);
        durationTextView = (TextView) getView(R.id.textViewDuration);
        selectButton = (Button) getView(R.id.buttonSelect);
    }
}
