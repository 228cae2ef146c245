/*
 * A favourite button: inflates resource_yk_fav_button into this FrameLayout and keeps its Lottie
 * view as favoriteView. init also sets animationEnabled, always on when DebugUtils reports a debug
 * context and otherwise only when the device score from YoukuDeviceInfoProviderProxy is above 80.
 * setInitState shows the static favourited or not-favourited drawable and records the state in
 * favorited.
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

@SuppressWarnings("unused")
public class YKFavoriteButton extends FrameLayout {
    private static transient /* synthetic */ IpChange $ipChange;
    private LottieAnimationView favoriteView;

    private boolean favorited;
    private boolean animationEnabled;

    public YKFavoriteButton(Context context) {
        super(context);
        init(context);
    }


    public YKFavoriteButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange$init = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$init,"61718")){
            ipChange$init.ipc$dispatch("61718",new Object[]{this,context});
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this as root means the layout's views become children of the button, and
        // findViewById searches from the button itself.
        View rootView = inflater.inflate(R.layout.resource_yk_fav_button, this, true);
        favoriteView = (LottieAnimationView) rootView.findViewById(R.id.favorite_button);

        if (DebugUtils.isDebug(context)) {
            animationEnabled = true;
        } else {
            // Strictly greater than 80: a score of exactly 80 leaves animation off.
            if (YoukuDeviceInfoProviderProxy.getDeviceScore() > 80) {
                animationEnabled = true;
            } else {
                animationEnabled = false;
            }
        }
    }

    public void setInitState(boolean favorited) {
        IpChange ipChange$setInitState = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setInitState,"61732")){
            ipChange$setInitState.ipc$dispatch("61732",new Object[]{this,Boolean.valueOf(favorited)});
            return;
        }
        // Sets the look with a plain drawable resource rather than an animation, then records the
        // state in favorited.
        if (favorited) {
            favoriteView.setImageResource(R.drawable.yk_button_fav_confim);
        } else {
            favoriteView.setImageResource(R.drawable.yk_button_fav_cancel);
        }
        this.favorited = favorited;
    }


}
