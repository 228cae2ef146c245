/*
 * A bottom bar view that inflates its own layout and routes taps on its talk, share, gift and
 * start/stop controls to a host-supplied BottomClickListener. Each of the three constructors ends
 * in the three-argument one, which looks up the ILogin service, inflates the layout and wires
 * listeners in initView. For talk, gift and toggle taps, onClick first checks login; a logged-out
 * user is sent to login and the tap is dropped. Share taps skip that check. The host must call
 * setBottomClickListener before the bar can be tapped, since onClick calls the listener directly.
 */
package com.youku.laifeng.module.roomwidgets.multilive.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.room.R;

/**
 * 多人连麦直播间底部输入框和底部按钮的布局栏
 */

public class MultiBroadcastBottomBar extends RelativeLayout implements View.OnClickListener {

    private FrameLayout talkLayout;//聊一聊
    private ImageView talkImageView;//聊一聊
    private FrameLayout shareLayout;//分享
    private FrameLayout praiseLayout;//礼物
    private FrameLayout toggleLayout;//开始结束
    private ImageView toggleImageView;//开始结束

    /**
     * Receiver of the dispatched taps, set by the host through setBottomClickListener.
     */
    private BottomClickListener bottomClickListener;

    /**
     * Looked up once per instance during construction and used by onClick to decide whether a tap
     * needs login first.
     */
    private ILogin loginService;

    public MultiBroadcastBottomBar(Context context) {
        this(context, null);
    }

    public MultiBroadcastBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiBroadcastBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Field initializers leave this null while the constructor runs, so the lookup happens
        // once for each new bar.
        if (loginService == null) {
            loginService = ServiceLocator.getService(ILogin.class);
        }

        // Attaching to this view makes the inflated children its own, which is what lets initView
        // find them by id, so inflation must come before initView.
        LayoutInflater.from(context).inflate(R.layout.lf_view_multi_broadcast_bottom_bar, this, true);

        initView();
    }

    /**
     * For talk, the listener goes on the inner image and not on its container, so onClick compares
     * against the image's id.
     */
    private void initView() {
        talkLayout = (FrameLayout) findViewById(R.id.lf_rw_layout_talk);
        talkImageView = (ImageView) findViewById(R.id.lf_rw_imageView_talk);
        talkImageView.setOnClickListener(this);
        shareLayout = (FrameLayout) findViewById(R.id.lf_rw_layout_share);
        shareLayout.setOnClickListener(this);
        praiseLayout = (FrameLayout) findViewById(R.id.lf_rw_layout_praise);
        praiseLayout.setOnClickListener(this);
        toggleLayout = (FrameLayout) findViewById(R.id.lf_rw_layout_toggle);
        toggleLayout.setOnClickListener(this);
        toggleImageView = (ImageView) findViewById(R.id.lf_rw_imageView_toggle);
        toggleImageView.setOnClickListener(this);
    }

    public void setBottomClickListener(BottomClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }

    public interface BottomClickListener {

        void onTalkClick();

        void onShareClick(View v);

        void onPraiseClick();

        void onToggleClick();

    }

    /**
     * The getters return the container layouts, not the inner image views.
     */
    public View getTalkView() {
        return talkLayout;
    }


    public View getShareView() {
        return shareLayout;
    }

    public View getPraiseView() {
        return praiseLayout;
    }

    public View getToggleView() {
        return toggleLayout;
    }


    /**
     * The tapped view is matched by id against each stored control, and the first match decides
     * the callback.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == talkImageView.getId()) {
            if (!loginService.isLogin()) {
                loginService.login(getContext());
                return;
            }
            bottomClickListener.onTalkClick();
        } else if (v.getId() == shareLayout.getId()) {
            bottomClickListener.onShareClick(v);
        } else if (v.getId() == praiseLayout.getId()) {
            if (!loginService.isLogin()) {
                loginService.login(getContext());
                return;
            }
            bottomClickListener.onPraiseClick();
        } else if (v.getId() == toggleLayout.getId()) {
            if (!loginService.isLogin()) {
                loginService.login(getContext());
                return;
            }
            bottomClickListener.onToggleClick();
        } else if (v.getId() == toggleImageView.getId()) {
            if (!loginService.isLogin()) {
                loginService.login(getContext());
                return;
            }
            bottomClickListener.onToggleClick();
        }
    }
}
