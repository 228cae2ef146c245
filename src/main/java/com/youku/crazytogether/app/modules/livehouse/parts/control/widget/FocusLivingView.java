/*
 * Entry view with a red dot and a panel that expands to show a live anchor's name and then
 * collapses. showAnchorLiving measures the panel's natural width and drives one shared
 * ValueAnimator from the collapsed width up to it. When that expansion ends, a delayed handler
 * message calls hideAnchorLiving, which runs the same animator back down. isShowMoving selects the
 * direction inside the update listener, and mMovingViewCurrentWidth holds the width reached so the
 * collapse starts where the panel is.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.Utils;

/**
 * 关注直播入口
 *
 */

public class FocusLivingView extends FrameLayout {
    /**
     * Milliseconds the expanded panel stays open before collapsing.
     */
    private static final int DEFAULT_KEEP_TIME = 3000;

    private static final int MESSAGE_DISMISS_MOVING_VIEW = 1;

    private ImageView mFocusLivingDot; //小红点

    private LinearLayout mFocusLivingMovingView; //消失的view

    private ValueAnimator mValueAnim;

    private TextView mFocusLivingAnchorName;

    private ViewGroup.LayoutParams mMovingViewLayoutParams;
    private int mMovingViewInitWidth;
    private int mMovingViewCurrentWidth;
    private boolean isShowMoving;

    /**
     * Uses the looper of the thread that constructs the view; its only message triggers the
     * collapse.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_DISMISS_MOVING_VIEW) {
                hideAnchorLiving();
            }
        }
    };


    public FocusLivingView(Context context) {
        super(context);

        initView(context);
    }

    public FocusLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public FocusLivingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_view_focus_living, this, true);

        mFocusLivingDot = (ImageView) findViewById(R.id.iv_focus_living_dot);

        mFocusLivingMovingView = (LinearLayout) findViewById(R.id.ll_focus_living_moving);

        mFocusLivingAnchorName = (TextView) findViewById(R.id.tv_living_anchor_name);

        mMovingViewLayoutParams = mFocusLivingMovingView.getLayoutParams();

        initValueAnimator();
    }

    public void showRedDot() {
        mFocusLivingDot.setVisibility(VISIBLE);
    }

    public void hideRedDot() {
        mFocusLivingDot.setVisibility(INVISIBLE);
    }

    public void showAnchorLiving(String anchorName) {
        handler.removeMessages(MESSAGE_DISMISS_MOVING_VIEW);

        showRedDot();  //先显示小红点

        mFocusLivingAnchorName.setText(anchorName);

        // Measuring with WRAP_CONTENT and unspecified specs gives the width the new name needs.
        // The width is then reset to the collapsed size, so the panel starts narrow.
        mMovingViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mFocusLivingMovingView.measure(unspecified, unspecified);
        mMovingViewInitWidth = mFocusLivingMovingView.getMeasuredWidth();

        mMovingViewLayoutParams.width = Utils.DpToPx(40);

        isShowMoving = true;

        // cancel() on a running animator also reports onAnimationEnd, and because isShowMoving is
        // already true that would schedule a collapse, so the message is removed again before
        // restarting.
        mValueAnim.cancel();
        handler.removeMessages(MESSAGE_DISMISS_MOVING_VIEW);
        mValueAnim.setInterpolator(new DecelerateInterpolator());
        mValueAnim.start();

    }

    /**
     * isShowMoving is cleared before cancel, so the end callback of an interrupted expansion does
     * not queue another collapse.
     */
    private void hideAnchorLiving() {
        handler.removeMessages(MESSAGE_DISMISS_MOVING_VIEW);

        isShowMoving = false;

        mValueAnim.cancel();
        mValueAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnim.start();
    }

    private void initValueAnimator() {
        mValueAnim = ValueAnimator.ofFloat(0.0f, 1.0f);

        mValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isShowMoving) {
                    // Width grows linearly with the animated fraction. With a collapsed width of
                    // 120 and a full width of 200, fraction 0.5 gives 80 × 0.5 + 120 = 160.
                    int movingWidth = (int) ((float) (mMovingViewInitWidth - Utils.DpToPx(40)) * animation.getAnimatedFraction()) + Utils.DpToPx(40);
                    mMovingViewLayoutParams.width = movingWidth;
                    mMovingViewCurrentWidth = movingWidth;
                    requestLayout();
                } else {

                    // mMovingViewCurrentWidth is not updated per frame in this branch, so it stays
                    // the start width. Going from 200 toward 120, fraction 0.25 gives -80 × 0.25 +
                    // 200 = 180.
                    int movingWidth = (int) ((float) (Utils.DpToPx(40) - mMovingViewCurrentWidth) * animation.getAnimatedFraction()) + mMovingViewCurrentWidth;
                    mMovingViewLayoutParams.width = movingWidth;
                    requestLayout();
                }
            }
        });

        mValueAnim.setDuration(300);
        mValueAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The width is recorded on both end and cancel, so the next collapse starts from
                // wherever the panel stopped.
                mMovingViewCurrentWidth = mMovingViewLayoutParams.width;
                if (isShowMoving) {
                    handler.sendEmptyMessageDelayed(MESSAGE_DISMISS_MOVING_VIEW, DEFAULT_KEEP_TIME);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mMovingViewCurrentWidth = mMovingViewLayoutParams.width;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Sets the animator and handler to null, so showAnchorLiving and hideAnchorLiving must not be
     * called afterwards; call this only when the view is being discarded.
     */
    public void release() {
        this.setOnClickListener(null);
        mValueAnim.cancel();
        handler.removeCallbacksAndMessages(null);
        mValueAnim.removeAllUpdateListeners();
        mValueAnim = null;
        handler = null;
    }

    /**
     * 判断小红点是否在显示
     */
    public boolean isRedDotShowing() {
        // Only VISIBLE counts; the INVISIBLE state set by hideRedDot counts as hidden.
        return mFocusLivingDot.getVisibility() == View.VISIBLE;
    }
}
