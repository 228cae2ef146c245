/*
 * Gold variant of the favorite icon widget. It inflates the same favorite layout and keeps its
 * Lottie view, then setInitState shows a gold confirmed drawable or the shared cancelled drawable.
 * As in the other widgets, every method first checks the AndroidInstantRuntime hook under its own
 * id and forwards the call when a replacement is registered. The high-performance flag is decided
 * once in init, and the last requested state is kept in initState.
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
 * 金色收藏小组件
 */
public class YKFavoriteIconStyleGold extends FrameLayout {
    private static transient IpChange $ipChange;

    private LottieAnimationView animationView;
    private boolean highPerformance;
    /**
     * Mirrors the boolean last passed to setInitState; false before any call.
     */
    private boolean initState;
    
    public YKFavoriteIconStyleGold(Context context) {
        super(context);
        init(context);
    }

    public YKFavoriteIconStyleGold(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from both constructors, so the animation view is set before setInitState can be used.
     */
    private void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62217"))
        {
            change.ipc$dispatch("62217", new Object[]{this,context});
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.resource_yk_fav_icon, this, true);
        animationView = (LottieAnimationView) view.findViewById(R.id.favorite_icon);

        // The device counts as high performance in debug builds or when its score is strictly
        // greater than 80, e.g. 85 yes, 80 no.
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
        if (AndroidInstantRuntime.support(change, "62241"))
        {
            change.ipc$dispatch("62241", new Object[]{this,butt});
            return;
        }

        // True picks the gold confirmed image; false reuses the same cancelled image as the plain
        // favorite icon.
        if (butt) {
            animationView.setImageResource(R.drawable.yk_icon_fav_confirm_gold);
        } else {
            animationView.setImageResource(R.drawable.yk_icon_fav_cancel);
        }
        initState = butt;
    }

}
