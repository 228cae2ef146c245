/*
 * Inflates a reservation button layout into this frame and keeps the animation view it contains.
 * It also classifies the device as high-end or not, once, when the view is built. Callers then
 * choose the reserved or unreserved picture through setInitState. Both constructors run init, so
 * the animation view is looked up before any state is set.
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

public class YKReservationButton extends FrameLayout {

    /**
     * Last value passed to setInitState; false until that method runs.
     */
    private boolean reserved;

    private LottieAnimationView animationView;

    /**
     * Set only in init: true on debug builds or when the device score is above 80.
     */
    private boolean highEndDevice;

    public YKReservationButton(Context context) {
        super(context);
        init(context);
    }

    public YKReservationButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the call and its arguments go to the
        // change object and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "62226")) {
            change.ipc$dispatch("62226", new Object[]{this, context});
            return;
        }
        // Attaching to this frame (attachToRoot true) makes the inflated children part of this
        // view, which is why findViewById on the next line can reach the animation view.
        LayoutInflater.from(context).inflate(R.layout.resource_yk_reservation_button, this, true);
        animationView = (LottieAnimationView) findViewById(R.id.reservation_button);
        // Debug builds always count as high-end; otherwise the device score decides.
        if (!DebugUtils.isDebug(context) && YoukuDeviceInfoProviderProxy.getDeviceScore() <= 80) {
            // Example: a release build scoring 80 lands here as not high-end, while a score of 81
            // falls through to true.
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
        if (AndroidInstantRuntime.support(change, "62270")) {
            change.ipc$dispatch("62270", new Object[]{this, reserved});
            return;
        }
        // Shows a fixed drawable rather than an animation, so the picture changes at once with no
        // transition.
        if (reserved) {
            animationView.setImageResource(R.drawable.yk_button_reservationed);
        } else {
            animationView.setImageResource(R.drawable.yk_button_reservation);
        }
        this.reserved = reserved;
    }

    private static transient IpChange $ipChange;
}
