/*
 * Inflates a message-container layout into this RelativeLayout and keeps its FrameLayout. Two
 * setters pass an animation-end listener on to a PK broadcast view or to a lucky-god message view.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.youku.laifeng.lib.gift.luckygod.LuckyGodMsgView;
import com.youku.laifeng.module.room.R;

public class MsgView extends RelativeLayout {

    public MsgView(Context context) {
        super(context);
        init();
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The setters below forward a listener only when the matching field is non-null; otherwise the
     * listener is dropped without error.
     */
    private PkBroadCastView mPkView;
    private LuckyGodMsgView luckyGodView;
    private FrameLayout msgContainer;

    private void init() {
        // Inflating with this as root attaches the layout's contents directly to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.lf_layout_msg_container, this);
        msgContainer = (FrameLayout) findViewById(R.id.msg_view_container);
    }

    public void setPkViewAnimListener(PkBroadCastView.AnimationStateListener mAnimListener){
        if (mPkView != null) {
            mPkView.setOnAnimationStateListener(mAnimListener);
        }
    }
    public void setLuckyViewAnimListener(LuckyGodMsgView.OnAnimationStateListener mAnimListener){
        if (luckyGodView != null) {
            luckyGodView.setOnAnimationStateListener(mAnimListener);
        }
    }

}
