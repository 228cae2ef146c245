/*
 * Slides a view vertically to an absolute Y offset with a 300 ms accelerate-decelerate animation,
 * unless $ipChange supports the method's id and takes the call instead.
 */
package com.youku.live.laifengcontainer.wkit.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ViewTranslationUtil {
    private static transient /* synthetic */ IpChange $ipChange;

    public static void translateView(View view ,float x){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"41295")){
            ipChange.ipc$dispatch("41295",new Object[]{view,x});
            return;
        }
        // x is the final translationY, not a delta, so a repeated call with the same x leaves the
        // view where it is.
        view.animate().translationY(x).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
    }
}
