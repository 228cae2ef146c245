/*
 * A FrameLayout with no children of its own: each constructor ends in initView, which hands the
 * call to $ipChange when AndroidInstantRuntime supports its key and otherwise does nothing.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LFGameUserAcceptView extends FrameLayout {
    private static transient IpChange $ipChange;

    public LFGameUserAcceptView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameUserAcceptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFGameUserAcceptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The context is passed only to the hook; nothing else here uses it.
     */
    private void initView(Context context){
        if(AndroidInstantRuntime.support($ipChange,"12024")){
            $ipChange.ipc$dispatch("12024",new Object[]{this,context});
        }
    }
}
