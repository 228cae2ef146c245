/*
 * Extends RecyclerView so horizontal fling speed can be tuned by a factor that setFlingScale
 * stores and fling applies before calling the standard fling. Each method first asks
 * AndroidInstantRuntime whether $ipChange supports its key and, if so, dispatches the call there
 * instead of running its own body.
 */
package com.youku.live.livesdk.widgets.container.pagable;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CustomRecyclerView extends RecyclerView {
    private static transient IpChange $ipChange;
    /**
     * The default of 1.0 leaves flings unchanged.
     */
    private float flingScale = 1.0f;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * No range check, and the factor applies from the next fling onward.
     */
    public void setFlingScale(float scale){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44821")) {
            change.ipc$dispatch("44821", new Object[]{this, scale});
            return;
        }
        this.flingScale = scale;
    }

    // Only the horizontal fling velocity is scaled.
    @Override
    public boolean fling(int velocityX, int velocityY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44825")) {
            return (Boolean) change.ipc$dispatch("44825", new Object[]{this, velocityX, velocityY});
        }
        // The cast truncates toward zero, so velocityX 333 with scale 0.5 gives 166.5, passed as
        // 166.
        return super.fling((int)(velocityX * flingScale), velocityY);
    }
}
