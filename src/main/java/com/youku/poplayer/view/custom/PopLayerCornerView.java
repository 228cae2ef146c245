/*
 * Shows a small corner pop-layer anchored near the bottom-right of the activity window, and lets
 * it slide partly off to the right and back. c(...) sets the anchor point x, y from the window
 * size minus the edge offsets, and a(...) and b(...) turn that anchor, the layout size and the
 * configured deviation into left and top coordinates. bxw slides the view out and bxv slides it
 * back. Both share slideState and the two AnimatorSet fields so that calls made while an animation
 * runs, or when the view is already in the target state, do nothing. bxu records the close before
 * handing off to the base class. Every method first forwards to $ipChange.ipc$dispatch, passing a
 * signature string and its arguments, when that field holds an IpChange, and then skips its own
 * body.
 */
package com.youku.poplayer.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.poplayer.R;
import com.youku.poplayer.contract.PopLayerViewContract;
import com.youku.poplayer.frequency.FrequencyManager;
import com.youku.poplayer.util.AppUtils;
import com.youku.poplayer.util.CloseRecordStore;
import com.youku.poplayer.util.DimenUtils;
import com.youku.poplayer.util.PopLayerLog;
import com.youku.poplayer.xspace.XspaceConfigBaseItem;

/**
 * 角标类
 */
@PLViewInfo(type = "nativeOnCorner")
public class PopLayerCornerView extends CustomBaseView implements PopLayerViewContract {
    /**
     * Static hook read at the top of each method; while it is null the local body runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Replaced by a fresh set on every slide-out, so this initial empty set exists only so that
     * the first isRunning() check returns false instead of failing on null.
     */
    private AnimatorSet slideOutAnimator = new AnimatorSet();
    /**
     * Same role as slideOutAnimator, for the slide back in: a new set is built on each slide-in,
     * and this empty one only makes the first isRunning() check false.
     */
    private AnimatorSet slideInAnimator = new AnimatorSet();
    // 0: fully shown, 1: slid aside
    private int slideState = 0;

    public PopLayerCornerView(Context context) {
        super(context);
    }

    /**
     * Anchors the view at the bottom-right: x is the window width minus the right offset, and y is
     * the window height minus both the bottom and upper offsets. For example, a 1080x1920 window
     * at density 3 with a 72 px status bar gives x = 1080 - 45 = 1035 and y = 1920 - 225 - 72 =
     * 1623. The context is cast to Activity, so it must be one.
     */
    @Override
    public void c(HuDongPopRequest huDongPopRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.x = AppUtils.getWindowWidth((Activity) getContext()) - getRightOffet();
            this.y = (AppUtils.getWindowHeight((Activity) getContext()) - getBottomOffet()) - getUpOffet();
            // The layer state is detached every time, and re-attached with this view only when
            // enableSlidingHide is exactly 1; any other value leaves it detached.
            int i = this.currentItem.formatBizExtProperty.enableSlidingHide;
            this.layerState.detach();
            if (1 == i) {
                this.layerState.attach(this.mContext, this);
            }
        } else {
            ipChange.ipc$dispatch("c.(Lcom/alibaba/poplayer/trigger/HuDongPopRequest;)V", new Object[]{this, huDongPopRequest});
        }
    }

    /**
     * Inflated content for the corner type.
     */
    @Override
    public int getLayerResources() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? R.layout.layer_type_corner : ((Number) ipChange.ipc$dispatch("getLayerResources.()I", new Object[]{this})).intValue();
    }

    /**
     * The corner type adds nothing to the inflated view here; only the dispatch path does
     * anything.
     */
    @Override
    public void a(View view, XspaceConfigBaseItem xspaceConfigBaseItem) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Landroid/view/View;Lcom/youku/poplayer/xspace/XspaceConfigBaseItem;)V", new Object[]{this, view, xspaceConfigBaseItem});
        }
    }

    /**
     * The left edge is placed so the box's right side sits on the anchor x, then shifted by
     * deviationX. With x = 1035, layoutParams.width = 300 and a deviation of 0 px, the value
     * passed on is 735. DimenUtils.clampX receives it with the right and left offsets as its
     * margins.
     */
    @Override
    public int a(RelativeLayout.LayoutParams layoutParams, XspaceConfigBaseItem.MaterialInfo.CustomEvent customEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/widget/RelativeLayout$LayoutParams;Lcom/youku/poplayer/xspace/XspaceConfigBaseItem$MaterialInfo$CustomEvent;)I", new Object[]{this, layoutParams, customEvent})).intValue();
        }
        int i = layoutParams.width;
        int d = DimenUtils.toPx(this.mContext, customEvent.deviationX);
        return DimenUtils.clampX(getContext(), (this.x - i) + d, getRightOffet(), getLeftOffet());
    }

    /**
     * This mirrors a(...) vertically, so the box's bottom sits on the anchor y. With y = 1623,
     * layoutParams.height = 200 and no deviation, 1423 goes to DimenUtils.clampY with the bottom
     * and upper offsets.
     */
    @Override
    public int b(RelativeLayout.LayoutParams layoutParams, XspaceConfigBaseItem.MaterialInfo.CustomEvent customEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("b.(Landroid/widget/RelativeLayout$LayoutParams;Lcom/youku/poplayer/xspace/XspaceConfigBaseItem$MaterialInfo$CustomEvent;)I", new Object[]{this, layoutParams, customEvent})).intValue();
        }
        int i = layoutParams.height;
        int d = DimenUtils.toPx(this.mContext, customEvent.deviationY);
        return DimenUtils.clampY(getContext(), (this.y - i) + d, getBottomOffet(), getUpOffet());
    }

    /**
     * 15 dp converted by dip2px, for example 45 px at density 3. It feeds both the anchor in
     * c(...) and the margin in a(...).
     */
    @Override
    public int getRightOffet() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? DimenUtils.dip2px(this.mContext, 15.0f) : ((Number) ipChange.ipc$dispatch("getRightOffet.()I", new Object[]{this})).intValue();
    }

    /**
     * 75 dp, for example 225 px at density 3, which lifts the anchor well above the bottom edge.
     */
    @Override
    public int getBottomOffet() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? DimenUtils.dip2px(this.mContext, 75.0f) : ((Number) ipChange.ipc$dispatch("getBottomOffet.()I", new Object[]{this})).intValue();
    }

    /**
     * The status bar height is reserved only when AppUtils does not report full screen; in full
     * screen no space is reserved.
     */
    @Override
    public int getUpOffet() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return AppUtils.isFullScreen() ? 0 : AppUtils.getStatusBarHeight(this.mContext);
        }
        return ((Number) ipChange.ipc$dispatch("getUpOffet.()I", new Object[]{this})).intValue();
    }

    /**
     * No left margin is kept for the corner type.
     */
    @Override
    public int getLeftOffet() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? 0 : ((Number) ipChange.ipc$dispatch("getLeftOffet.()I", new Object[]{this})).intValue();
    }

    /**
     * Handles a close for the corner. It records the close with FrequencyManager and, when
     * timesType is "closeOver", marks the request's config uuid as closed, then runs the base
     * close.
     */
    @Override
    public void bxu() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("bxu.()V", new Object[]{this});
            return;
        }
        // Any exception in this block is logged and swallowed. If the recording steps throw,
        // super.bxu() is skipped.
        try {
            FrequencyManager.recordClose(this.currentItem);
            // The constant is compared first, so a null timesType simply counts as not
            // "closeOver".
            if ("closeOver".equals(this.currentItem.formatBizExtProperty.timesType)) {
                CloseRecordStore.markClosed(((HuDongPopRequest) this.bmN).getConfigItem().uuid);
            }
            super.bxu();
        } catch (Exception e) {
            PopLayerLog.error("PopLayerCornerView.closeClick.fail", e);
        }
    }

    /**
     * Slides the view back in. Nothing happens while a slide-in runs, and an animation is built
     * only when the state is 1 (slid aside). It returns translationX to 0 and alpha from 0.5 to 1
     * over 500 ms.
     */
    @Override
    public void bxv() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!this.slideInAnimator.isRunning()) {
                // When the state is already 0 no animator is created, and the view's current
                // translation is left as it is.
                if (1 == this.slideState) {
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "translationX", 0.0f);
                    ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1.0f);
                    this.slideInAnimator = new AnimatorSet();
                    this.slideInAnimator.play(ofFloat).with(ofFloat2);
                    this.slideInAnimator.setDuration(500L);
                    this.slideInAnimator.addListener(new AnimatorListenerAdapter() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                                super.onAnimationEnd(animator);
                                // The state is set to 0 again at the end of the animation,
                                // matching what onAnimationStart and bxv itself have already set.
                                PopLayerCornerView.this.slideState = 0;
                                return;
                            }
                            ipChange2.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                                super.onAnimationRepeat(animator);
                            } else {
                                ipChange2.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                                super.onAnimationStart(animator);
                                PopLayerCornerView.this.slideState = 0;
                                return;
                            }
                            ipChange2.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        }
                    });
                    this.slideInAnimator.start();
                }
                // The state becomes 0 right away, before the animation ends, so a following bxv
                // call finds nothing to slide back.
                this.slideState = 0;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("bxv.()V", new Object[]{this});
    }

    /**
     * Slides the view partly off to the right and fades it to 0.5 alpha over 500 ms. It only acts
     * when no slide-out is running and the state is 0.
     */
    @Override
    public void bxw() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!this.slideOutAnimator.isRunning() && this.slideState == 0) {
                // The distance is 150 dp when customWidth is 0. Otherwise it is customWidth minus
                // 28 dp, so a 300 px wide view at density 3 moves 300 - 84 = 216 px and keeps 84
                // px (28 dp) on screen.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "translationX", 0.0f, this.customWidth == 0 ? DimenUtils.dip2px(this.mContext, 150.0f) : this.customWidth - DimenUtils.dip2px(this.mContext, 28.0f));
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.5f);
                this.slideOutAnimator = new AnimatorSet();
                this.slideOutAnimator.play(ofFloat).with(ofFloat2);
                this.slideOutAnimator.setDuration(500L);
                this.slideOutAnimator.addListener(new AnimatorListenerAdapter() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            super.onAnimationEnd(animator);
                            PopLayerCornerView.this.slideState = 1;
                            return;
                        }
                        ipChange2.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            super.onAnimationRepeat(animator);
                        } else {
                            ipChange2.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            super.onAnimationStart(animator);
                            // The state flips to 1 when the animation starts, so a bxv call made
                            // mid-slide animates the view back.
                            PopLayerCornerView.this.slideState = 1;
                            return;
                        }
                        ipChange2.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                });
                this.slideOutAnimator.start();
            }
        } else {
            ipChange.ipc$dispatch("bxw.()V", new Object[]{this});
        }
    }
}
