/*
 * An empty FrameLayout: each constructor leads to the three-argument one, whose initView adds
 * nothing, so the view has no children or behavior of its own.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LFGameUserWaitingQueueView extends FrameLayout {

    public LFGameUserWaitingQueueView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameUserWaitingQueueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFGameUserWaitingQueueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    }
}
