/*
 * Inflates a bottom bar with talk, share, praise and toggle controls and routes their clicks to
 * one IBottomBarClickListener. initView looks the controls up after inflation and registers this
 * view as their click handler, and onClick maps the clicked view's id to one listener method.
 */
package com.youku.laifeng.lib.roomwidgets.multilive.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youku.laifeng.lib.roomwidgets.R;

public class MultiBroadcastBottomBar extends RelativeLayout implements View.OnClickListener {

    private ImageView talkImageView;
    /**
     * getTalkView exposes this talk container, but clicks are registered on talkImageView inside
     * it.
     */
    private FrameLayout talkView;

    private FrameLayout playShareView;

    private FrameLayout praiseView;

    private ImageView toggleImageView;
    private FrameLayout toggleView;

    /**
     * onClick calls this without a null check, so it must be set before the first click reaches
     * the bar.
     */
    private IBottomBarClickListener bottomBarClickListener;

    public MultiBroadcastBottomBar(Context context) {
        this(context, null);
    }

    public MultiBroadcastBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiBroadcastBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true before initView runs, because initView looks the
        // controls up among this view's children.
        LayoutInflater.from(context).inflate(R.layout.lf_view_multi_broadcast_bottom_bar, this, true);
        initView();
    }

    private void initView() {
        talkView = (FrameLayout) findViewById(R.id.lf_rw_layout_talk);
        talkImageView = (ImageView) findViewById(R.id.lf_rw_imageView_talk);
        talkImageView.setOnClickListener(this);
        playShareView = (FrameLayout) findViewById(R.id.lf_rw_layout_share);
        playShareView.setOnClickListener(this);
        praiseView = (FrameLayout) findViewById(R.id.lf_rw_layout_praise);
        praiseView.setOnClickListener(this);
        toggleView = (FrameLayout) findViewById(R.id.lf_rw_layout_toggle);
        toggleView.setOnClickListener(this);
        toggleImageView = (ImageView) findViewById(R.id.lf_rw_imageView_toggle);
        toggleImageView.setOnClickListener(this);
    }

    public void setBottomClickListener(IBottomBarClickListener bottomClickListener) {
        this.bottomBarClickListener = bottomClickListener;
    }

    public View getTalkView() {
        return talkView;
    }

    public View getShareView() {
        return playShareView;
    }

    public View getPraiseView() {
        return praiseView;
    }

    public View getToggleView() {
        return toggleView;
    }

    @Override
    public void onClick(View v) {
        // Compares ids rather than view objects; a click whose id matches none of the branches is
        // ignored.
        if (v.getId() == talkImageView.getId()) {
            bottomBarClickListener.onTalkClick();
        } else if (v.getId() == playShareView.getId()) {
            bottomBarClickListener.onShareClick();
        } else if (v.getId() == praiseView.getId()) {
            bottomBarClickListener.onPraiseClick();
        } else if (v.getId() == toggleView.getId()) {
            // Both the toggle container and its image lead to onToggleClick, so a tap on either
            // gives the same callback.
            bottomBarClickListener.onToggleClick();
        } else if (v.getId() == toggleImageView.getId()) {
            bottomBarClickListener.onToggleClick();
        }
    }

    public interface IBottomBarClickListener {
        void onTalkClick();

        void onShareClick();

        void onPraiseClick();

        void onToggleClick();
    }
}
