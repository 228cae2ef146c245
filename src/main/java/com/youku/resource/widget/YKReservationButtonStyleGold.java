/*
 * Inflates the shared reservation button layout into this frame and keeps the animation view it
 * contains. It also records once whether the device counts as high-end. Callers pick the reserved
 * or unreserved picture through setInitState. It matches the plain reservation button except that
 * the unreserved state uses a gold drawable.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.sdk.YoukuDeviceInfoProviderProxy;
import com.youku.resource.R;
import com.youku.resource.utils.DebugUtils;

public class YKReservationButtonStyleGold extends FrameLayout {

    /**
     * Last value passed to setInitState; false until that method runs.
     */
    private boolean reserved;

    private LottieAnimationView animationView;

    /**
     * Set only in init: true on debug builds or when the device score is above 80.
     */
    private boolean highEndDevice;

    public YKReservationButtonStyleGold(Context context) {
        super(context);
        init(context);
    }

    public YKReservationButtonStyleGold(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the call is forwarded with its arguments
        // and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "61973")) {
            change.ipc$dispatch("61973", new Object[]{this, context});
            return;
        }
        // attachToRoot true puts the inflated children inside this frame, so the next findViewById
        // call can find the animation view.
        LayoutInflater.from(context).inflate(R.layout.resource_yk_reservation_button, this, true);
        animationView = (LottieAnimationView) findViewById(R.id.reservation_button);
        // Debug builds always count as high-end; otherwise the device score decides.
        if (!DebugUtils.isDebug(context) && YoukuDeviceInfoProviderProxy.getDeviceScore() <= 80) {
            // Example: a release device scoring 80 is marked not high-end, while 81 or a debug
            // build falls through to true.
            highEndDevice = false;
            return;
        }
        highEndDevice = true;
    }

    /**
     * 初始状态设置
     */
    public void setInitState(boolean reserved) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62040")) {
            change.ipc$dispatch("62040", new Object[]{this, reserved});
            return;
        }
        if (reserved) {
            animationView.setImageResource(R.drawable.yk_button_reservationed);
        } else {
            // Only the unreserved image is gold; the reserved image is the same one the plain
            // button uses.
            animationView.setImageResource(R.drawable.yk_button_reservation_gold);
        }
        this.reserved = reserved;
    }

    private static transient IpChange $ipChange;
}
