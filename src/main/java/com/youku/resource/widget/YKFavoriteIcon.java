/*
 * Favorite icon widget. Construction inflates the favorite layout into this frame and keeps its
 * Lottie view. setInitState then sets that view's still image to a confirmed or a cancelled
 * drawable. Each method first asks AndroidInstantRuntime whether a replacement is registered for
 * its id; if one is, the call and its arguments are forwarded to it and the local body is skipped.
 * The highPerformance flag is fixed once, at construction, from the build type and the device
 * score.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.sdk.YoukuDeviceInfoProviderProxy;
import com.youku.resource.R;
import com.youku.resource.utils.DebugUtils;

/**
 * 收藏小组件
 */
public class YKFavoriteIcon extends FrameLayout {
    private static transient IpChange $ipChange;

    private LottieAnimationView animationView;
    private boolean highPerformance;
    /**
     * Last value passed to setInitState; it stays false until the first call.
     */
    private boolean initState;
    
    public YKFavoriteIcon(Context context) {
        super(context);
        init(context);
    }

    public YKFavoriteIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this, so the Lottie view exists before any public method can run.
     */
    private void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62074"))
        {
            change.ipc$dispatch("62074", new Object[]{this,context});
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.resource_yk_fav_icon, this, true);
        animationView = (LottieAnimationView) view.findViewById(R.id.favorite_icon);

        // A debug build or a device score above 80 marks the device as high performance. A score
        // of 81 qualifies; exactly 80 does not.
        if (DebugUtils.isDebug(context) || YoukuDeviceInfoProviderProxy.getDeviceScore() > 80) {
            highPerformance = true;
        } else {
            highPerformance = false;
        }
    }

    /**
     * 设置初始状态
     */
    public void setInitState(boolean butt){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62092"))
        {
            change.ipc$dispatch("62092", new Object[]{this,butt});
            return;
        }

        // Only a still drawable is set here: true gives the confirmed favorite image, false the
        // cancelled one, and no animation is played.
        if (butt) {
            animationView.setImageResource(R.drawable.yk_icon_fav_confirm);
        } else {
            animationView.setImageResource(R.drawable.yk_icon_fav_cancel);
        }
        initState = butt;
    }

}
