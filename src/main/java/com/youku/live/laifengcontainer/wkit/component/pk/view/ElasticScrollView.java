/*
 * Gives a NestedScrollView a rubber-band pull. When the content is at its top or bottom, finger
 * moves shift the single child's layout by a fraction of each move; on release the child is laid
 * back and animated to its recorded place. onFinishInflate picks up the first child, onMeasure
 * works out the largest scroll offset, and onTouchEvent passes each event to commOnTouchEvent
 * before normal scrolling. mRect holds the child's bounds from before the first shift and also
 * marks that a release must restore them; isCount makes the first move after a release only resync
 * mDownY.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class ElasticScrollView extends NestedScrollView {
    private static transient IpChange $ipChange;
    /**
     * y of the last handled move, used to get the distance of each step.
     */
    private float mDownY;
    private View mInnerView;
    /**
     * Child bounds from before the pull; empty while the child sits at its normal place.
     */
    private Rect mRect = new Rect();
    private int mWidth;
    private int mHeight;
    /**
     * Largest scrollY, set in onMeasure; isNeedMove treats any scrollY at or past it as the bottom
     * edge.
     */
    private int offset;
    /**
     * False until one move has been seen since the last release, so that first move counts as zero
     * distance.
     */
    private boolean isCount = false;

    public ElasticScrollView(@NonNull Context context) {
        this(context, null);
    }

    public ElasticScrollView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ElasticScrollView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40235")) {
            ipChange.ipc$dispatch("40235", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is tracked; with no child, onTouchEvent skips the elastic
            // handling.
            this.mInnerView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40240")) {
            ipChange.ipc$dispatch("40240", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        this.mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Without a child there is nothing to measure against; its layout params must be
        // MarginLayoutParams.
        if (this.mInnerView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mInnerView.getLayoutParams();
        // offset becomes the largest scrollY: child height plus its margins minus this view's
        // height. For example, a 1500px child with no margins in a 1000px view gives 500.
        this.offset = (this.mInnerView.getMeasuredHeight() + marginLayoutParams.topMargin) + marginLayoutParams.bottomMargin;
        this.offset -= this.mHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40244")) {
            return ((Boolean) ipChange.ipc$dispatch("40244", new Object[]{this, motionEvent})).booleanValue();
        }
        if (this.mInnerView != null) {
            commOnTouchEvent(motionEvent);
        }
        // Normal scroll handling still runs after the elastic step, for every event.
        return super.onTouchEvent(motionEvent);
    }

    public void commOnTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40249")) {
            ipChange.ipc$dispatch("40249", new Object[]{this, motionEvent});
            return;
        }
        int action = motionEvent.getAction();
        // Down is not handled, so mDownY holds the last
        // move's y from before.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    float downY = this.mDownY;
                    float y = motionEvent.getY();
                    // Positive when the finger moves up; the step is then clamped to dip2px(20) in
                    // either direction.
                    int scrollDistance = (int) (downY - y);
                    if (scrollDistance > 0) {
                        if (scrollDistance > UIUtil.dip2px(20)) {
                            scrollDistance = UIUtil.dip2px(20);
                        }
                    } else if (scrollDistance < 0 && scrollDistance < (-UIUtil.dip2px(20))) {
                        scrollDistance = -UIUtil.dip2px(20);
                    }
                    LogUtil.i("scrollDistance: " + UIUtil.px2dip(scrollDistance));
                    if (!this.isCount) {
                        // On the first move after a release mDownY is stale, so the step is
                        // dropped and only mDownY is updated.
                        scrollDistance = 0;
                    }
                    this.mDownY = y;
                    if (isNeedMove()) {
                        if (this.mRect.isEmpty()) {
                            // Recorded once per pull, before the first shift, so the release can
                            // restore the original place.
                            this.mRect.set(this.mInnerView.getLeft(), this.mInnerView.getTop(), this.mInnerView.getRight(), this.mInnerView.getBottom());
                        }
                        View innerView = this.mInnerView;
                        int left = innerView.getLeft();
                        int top = this.mInnerView.getTop();
                        // The child moves a sixth of the step, truncated: a 60 px upward step
                        // lifts it 10 px, and steps under 6 px move nothing.
                        int shift = scrollDistance / 6;
                        innerView.layout(left, top - shift, this.mInnerView.getRight(), this.mInnerView.getBottom() - shift);
                    }
                    this.isCount = true;
                }
            } else {
                // Restores only when a move actually shifted the child since the last release.
                if (isNeedAnimation()) {
                    translateAnimator();
                }
                this.isCount = false;
            }
        }
    }

    public void translateAnimator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40253")) {
            ipChange.ipc$dispatch("40253", new Object[]{this});
            return;
        }
        // Built from the current top before the child is laid back, since the relayout below
        // changes getTop.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) this.mInnerView.getTop(), (float) this.mRect.top);
        translateAnimation.setDuration(100);
        translateAnimation.setInterpolator(new AnticipateInterpolator(3.0f));
        this.mInnerView.startAnimation(translateAnimation);
        // The layout is restored at once and the 100 ms animation only draws the return; emptying
        // mRect ends the pull, so the next pull records fresh bounds.
        this.mInnerView.layout(this.mRect.left, this.mRect.top, this.mRect.right, this.mRect.bottom);
        this.mRect.setEmpty();
    }

    public boolean isNeedAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40256")) {
            return ((Boolean) ipChange.ipc$dispatch("40256", new Object[]{this})).booleanValue();
        }
        if (!this.mRect.isEmpty()) {
            return true;
        }
        return false;
    }

    public boolean isNeedMove() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40259")) {
            return ((Boolean) ipChange.ipc$dispatch("40259", new Object[]{this})).booleanValue();
        }
        int scrollY = getScrollY();
        // True at the top or bottom edge. When the child is shorter than this view, offset is
        // negative and every scrollY passes; for example, an 800 px child in a 1000 px view gives
        // -200.
        if (scrollY == 0 || scrollY >= this.offset) {
            return true;
        }
        return false;
    }
}
