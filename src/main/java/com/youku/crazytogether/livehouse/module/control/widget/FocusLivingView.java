/*
 * A frame holding a dot image and a name strip that widens from a fixed 40 dp to its natural width
 * when expanded and narrows back when collapsed. startExpand and stopExpand first drop any pending
 * MSG_EXPAND message. Both then reuse one 0-to-1 ValueAnimator of 300 ms, changing only its
 * interpolator and the moving flag. The animator listeners and the handler are built with this
 * view and, being in the same package, can reach its package-visible fields. release tears the
 * animator and handler down.
 */
package com.youku.crazytogether.livehouse.module.control.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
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
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

/**
 * 关注直播状态图标视图类
 */
public class FocusLivingView extends FrameLayout {

    private ImageView dotImage;
    private LinearLayout movingLayout;
    private TextView anchorNameView;

    private ValueAnimator animator;
    /**
     * True while expanding and false while collapsing; it is set before the animator restarts.
     */
    boolean moving;
    int delayCount;
    /**
     * Natural width of the name strip, measured by startExpand for the name just set.
     */
    int movingWidth;
    ViewGroup.LayoutParams movingLayoutParams;

    static final int MSG_EXPAND = 1;


    Handler handler = new FocusLivingHandler(this);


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
        LayoutInflater.from(context).inflate(R.layout.view_focus_living, this, true);

        dotImage = (ImageView)findViewById(R.id.iv_focus_living_dot);
        movingLayout = (LinearLayout)findViewById(R.id.ll_focus_living_moving);
        anchorNameView = (TextView)findViewById(R.id.tv_living_anchor_name);
        // This same LayoutParams object is kept, and startExpand changes its width in place.
        movingLayoutParams = movingLayout.getLayoutParams();

        initAnimator();
    }


    public void showDot(){
        dotImage.setVisibility(View.VISIBLE);
    }


    public void hideDot(){
        dotImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 展开并显示主播名
     * @param name
     */
    public void startExpand(String name){
        handler.removeMessages(MSG_EXPAND);
        showDot();

        anchorNameView.setText(name);

        movingLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        // UNSPECIFIED for both dimensions lets the strip report its full width for the current
        // name, however wide the container is.
        int widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        movingLayout.measure(widthMS, widthMS);
        movingWidth = movingLayout.getMeasuredWidth();

        // After measuring, the strip is put back at the collapsed 40 dp width before the animation
        // starts.
        movingLayoutParams.width = DensityUtil.dp2px(40.0f);

        moving = true;

        // Cancelling first lets a new expansion or collapse restart from fraction 0 even if the
        // previous one was still running.
        animator.cancel();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * 收起
     */
    final void stopExpand(){
        handler.removeMessages(MSG_EXPAND);
        moving = false;

        animator.cancel();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new FocusLivingUpdateListener(this));

        animator.setDuration(300);

        animator.addListener(new FocusLivingAnimatorListener(this));
    }


    /**
     * Nulls the animator and handler, so startExpand, stopExpand and release must not be called
     * afterwards.
     */
    public void release(){
        setOnClickListener(null);
        handler.removeCallbacksAndMessages(null);

        animator.cancel();
        animator.removeAllUpdateListeners();
        animator = null;
        handler = null;
    }

    /**
     * INVISIBLE, as set by hideDot, counts as not visible.
     */
    public boolean isDotVisible(){
        return dotImage.getVisibility() == View.VISIBLE;
    }
}
