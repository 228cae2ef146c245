/*
 * A praise drawable that passes its bitmap, start position and timing arguments unchanged to
 * PraiseDrawable and forwards its onFinish notification to an OnDrawCallback supplied at
 * construction.
 */
package com.youku.live.laifengcontainer.wkit.ui.praiseview;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PraiseWithCallbackDrawable extends PraiseDrawable implements OnDrawCallback {
    private static transient IpChange $ipChange;
    private OnDrawCallback mOnDrawCallback;

    public PraiseWithCallbackDrawable(@NonNull Bitmap bitmap, float startX, float startY, long framesDelay, long lifeSpanMillis, long startDelayMillis, float interval, OnDrawCallback callback) {
        super(bitmap, startX, startY, framesDelay, lifeSpanMillis, startDelayMillis, interval);
        mOnDrawCallback = callback;
    }

    @Override
    public void onFinish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42235")) {
            change.ipc$dispatch("42235", new Object[]{this});
            return;
        }
        // The callback may be null, in which case onFinish does nothing.
        if (mOnDrawCallback != null)
            mOnDrawCallback.onFinish();
    }
}
