/*
 * Holds the views of one music row, looked up once from the inflated item layout so that binding
 * and click handlers can reuse them. MusicCommonLibAdapter fills the texts and icons and attaches
 * listeners to mus, relativeLayout and star.
 */
package com.youku.laifeng.ugcpub.musiclib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.ugcpub.R;

public class MusicItemHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public CircleImageView img;
    public TextView music_otherName;
    public TextView timelength;
    /**
     * mus is the play area. A tap on it plays, pauses or downloads the track.
     */
    public RelativeLayout mus;

    /**
     * relativeLayout (id btn) is the select button, shown only on the selected row.
     */
    public RelativeLayout relativeLayout;
    public ImageView star;
    public ImageView imageViewPlay;
    /**
     * pbar replaces imageViewPlay while the track is downloading.
     */
    public ProgressBar pbar;

    public MusicItemHolder(View itemView) {
        super(itemView);

        relativeLayout = (RelativeLayout) itemView.findViewById(R.id.btn);
        mus = (RelativeLayout) itemView.findViewById(R.id.mus);

        name = (TextView) itemView.findViewById(R.id.music_name);
        img = (CircleImageView) itemView.findViewById(R.id.img);//歌曲图片
        music_otherName = (TextView) itemView.findViewById(R.id.music_otherName);//歌手名称
        timelength = (TextView) itemView.findViewById(R.id.timelength);
        star = (ImageView) itemView.findViewById(R.id.star);//是否收藏
        imageViewPlay = (ImageView) itemView.findViewById(R.id.imageViewPlay);//开始，播放，结束等按钮controller
        pbar = (ProgressBar) itemView.findViewById(R.id.musicPrbar);
    }
}
