/*
 * Shows an error state with up to two Lottie animations whose assets are chosen by errorType
 * through DebugUtils. Playback runs only while the view is attached, is itself visible, and has a
 * non-zero errorType. The attach, detach and both visibility callbacks all lead to startAnimate or
 * stopAnimations, and startAnimate falls back to stopping when any condition fails. Inside a
 * ViewPager, startAnimate records the pager's current item, and a frame listener stops everything
 * once the pager reports a different item.
 */
package com.youku.resource.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.resource.utils.DebugUtils;

/**
 * 通用错误界面， 自带动画
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class YKErrorView extends RelativeLayout {
    private static transient /* synthetic */ IpChange $ipChange;

    // 主体动画
    protected LottieAnimationView animationView;
    // 子动画
    protected LottieAnimationView secondAnimationView;
    // 文案区域
    protected TextView errorText;
    // 图片
    protected ImageView errorImage;

    // 错误类型，default=0
    protected int errorType = 0;
    // 自动播放，default=false
    protected boolean autoPlay = false;

    public YKErrorView(Context context) {
        super(context);
        
    }

    public YKErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    public int getErrorType() {
        IpChange ipChange$getErrorType = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$getErrorType,"62142")){
            return ((Integer) ipChange$getErrorType.ipc$dispatch("62142",new Object[]{this})).intValue();
        }
        return errorType;
    }

    // Type 2 and any type not listed fall through the default label to the net-error asset; type 0
    // would as well, but startAnimate never asks for it.
    private String getAnimationAsset(int type) {
        IpChange ipChange$getAnimationAsset = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$getAnimationAsset,"62260")){
            return (String) ipChange$getAnimationAsset.ipc$dispatch("62260",new Object[]{this,Integer.valueOf(type)});
        }
        switch (type) {
            case 1:
                return DebugUtils.getDataErrorAnimation();
            default:
            case 2:
                return DebugUtils.getNetErrorAnimation();
            case 3:
                return DebugUtils.getEmptyErrorAnimation();
            case 4:
                return DebugUtils.getServerErrorAnimation();
            case 5:
                return DebugUtils.getVipUnsupportAnimation();
        }
    }

    private void startAnimate() {
        IpChange ipChange$startAnimate = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$startAnimate,"62289")){
            ipChange$startAnimate.ipc$dispatch("62289",new Object[]{this});
            return;
        }
        // attached stays false until onAttachedToWindow, and isVisible checks only this view's own
        // visibility flag, not its ancestors'.
        if (!attached || errorType == 0 || !isVisible()) {
            stopAnimations();
            return;
        }
        if (animationView != null) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation(getAnimationAsset(errorType));
            // Playback is requested only with autoPlay on and nothing already running, so repeated
            // calls do not stack play requests, although the asset is set on each call.
            if (autoPlay && !animationView.isAnimating()) {
                pagerPosition = findPagerIndex(getParent());
                animationView.playAnimation();
                // Removing before adding keeps the listener registered at most once over repeated
                // starts; it is added only when a ViewPager ancestor was found.
                animationView.removeUpdateListener(pagerIndexListener);
                if (pagerPosition >= 0) {
                    animationView.addAnimatorUpdateListener(pagerIndexListener);
                }
            }
        }
        if (secondAnimationView != null) {
            // Only type 5 has a second layer; for every other type that view is hidden, cancelled
            // if running, and its image cleared.
            if (errorType == 5) {
                secondAnimationView.setVisibility(View.VISIBLE);
                secondAnimationView.setAnimation(DebugUtils.getVipUnsupportSecondAnimation());
                if (autoPlay && !secondAnimationView.isAnimating()) {
                    secondAnimationView.playAnimation();
                }
            } else {
                secondAnimationView.setVisibility(View.GONE);
                if (secondAnimationView.isAnimating()) {
                    secondAnimationView.cancelAnimation();
                }
                secondAnimationView.setImageResource(0);
            }
        }
    }

    private boolean isVisible() {
        IpChange ipChange$isVisible = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$isVisible,"62333")){
            return ((Boolean) ipChange$isVisible.ipc$dispatch("62333",new Object[]{this})).booleanValue();
        }
        return getVisibility() == VISIBLE;
    }

    private void stopAnimations() {
        IpChange ipChange$stopAnimations = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$stopAnimations,"62339")){
            ipChange$stopAnimations.ipc$dispatch("62339",new Object[]{this});
            return;
        }
        // Animator listeners are dropped only when an animation was running, but the pager
        // listener is always removed so it cannot fire for a stopped view; setImageResource(0)
        // clears the frame.
        if (animationView != null) {
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
                animationView.removeAllAnimatorListeners();
            }
            animationView.removeUpdateListener(pagerIndexListener);
            animationView.setImageResource(0);
        }
        if (secondAnimationView != null) {
            if (secondAnimationView.isAnimating()) {
                secondAnimationView.cancelAnimation();
                secondAnimationView.removeAllAnimatorListeners();
            }
            secondAnimationView.setImageResource(0);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        IpChange ipChange$onVisibilityChanged = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$onVisibilityChanged,"62387")){
            ipChange$onVisibilityChanged.ipc$dispatch("62387",new Object[]{this,changedView,Integer.valueOf(visibility)});
            return;
        }
        // Android also calls this when an ancestor's visibility changes, in which case changedView
        // is that ancestor and visibility is its new value.
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAnimate();
        } else {
            stopAnimations();
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        IpChange ipChange$onWindowVisibilityChanged = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$onWindowVisibilityChanged,"62437")){
            ipChange$onWindowVisibilityChanged.ipc$dispatch("62437",new Object[]{this,Integer.valueOf(visibility)});
            return;
        }
        super.onWindowVisibilityChanged(visibility);

        if (visibility == VISIBLE) {
            startAnimate();
        } else {
            stopAnimations();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange$onAttachedToWindow = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$onAttachedToWindow,"62467")){
            ipChange$onAttachedToWindow.ipc$dispatch("62467",new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        // Set before startAnimate so its attached check passes; detach clears it first so later
        // visibility callbacks cannot restart playback off-window.
        attached = true;
        startAnimate();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange$onDetachedFromWindow = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$onDetachedFromWindow,"62496")){
            ipChange$onDetachedFromWindow.ipc$dispatch("62496",new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        attached = false;
        stopAnimations();

    }

    // Pager item seen when playback last started, or -1 when no ViewPager ancestor was found.
    private int pagerPosition = -1;
    private boolean attached = false;

    // Stops the animations once the enclosing ViewPager has moved to another page
    ValueAnimator.AnimatorUpdateListener pagerIndexListener = new ValueAnimator.AnimatorUpdateListener(){
      private static transient /* synthetic */ IpChange $ipChange;

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        IpChange ipChange$onAnimationUpdate = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$onAnimationUpdate,"61857")){
          ipChange$onAnimationUpdate.ipc$dispatch("61857",new Object[]{this,animation});
          return;
        }
        // Re-read on every frame. Example: playback started on item 1 and the pager moves to item
        // 2, so 1 != 2 and both animations stop; stopAnimations also removes this listener, so it
        // is not called again.
        if (pagerPosition != findPagerIndex(getParent())) {
          stopAnimations();
        }
      }
    };

    // Recurses up the parent chain to the nearest ViewPager. Example: inside a FrameLayout inside
    // a ViewPager showing item 3, this returns 3; if the chain runs out without one, it returns
    // -1.
    private int findPagerIndex(ViewParent parent) {
        IpChange ipChange$findPagerIndex = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$findPagerIndex,"62514")){
            return ((Integer) ipChange$findPagerIndex.ipc$dispatch("62514",new Object[]{this,parent})).intValue();
        }
        if (parent != null) {
            if (parent instanceof ViewPager) {
                return ((ViewPager) parent).getCurrentItem();
            } else {
                return findPagerIndex(parent.getParent());
            }
        }

        return -1;
    }

}
