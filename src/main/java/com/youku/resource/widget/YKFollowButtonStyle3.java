/*
 * Follow button in its third style. It inflates the same regular follow layout as styles 2 and 4
 * and keeps the Lottie view found there. setInitState sets that view to this style's followed or
 * add-follow still image. Before its own body, each method checks the AndroidInstantRuntime hook
 * for its id and forwards the call if a replacement is registered. The high-performance flag is
 * computed once, and the last state requested is stored.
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
 * 关注小组件
 */
public class YKFollowButtonStyle3 extends FrameLayout {
    private static transient IpChange $ipChange;

    private LottieAnimationView animationView;
    private boolean highPerformance;
    /**
     * Records the boolean last passed to setInitState; false before any call.
     */
    private boolean initState;
    
    public YKFollowButtonStyle3(Context context) {
        super(context);
        init(context);
    }

    public YKFollowButtonStyle3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Invoked from both constructors, so the animation view is bound before any state change.
     */
    private void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62229"))
        {
            change.ipc$dispatch("62229", new Object[]{this,context});
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.resource_yk_follow_button, this, true);
        animationView = (LottieAnimationView) view.findViewById(R.id.follow_button);

        // The flag is true for debug builds or for scores strictly above 80; a device scoring 80
        // gets false.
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
        if (AndroidInstantRuntime.support(change, "62315"))
        {
            change.ipc$dispatch("62315", new Object[]{this,butt});
            return;
        }

        // True displays the style-3 followed image and false the style-3 add-follow image, with no
        // animation started.
        if (butt) {
            animationView.setImageResource(R.drawable.yk_button_followed3);
        } else {
            animationView.setImageResource(R.drawable.yk_button_addfollow3);
        }
        initState = butt;
    }

}
