/*
 * Base for a pager tab. Each constructor asks the subclass for its tab content through
 * onCreateTabView, then adds that view centered at its wrapped size inside this frame.
 */
package com.youku.live.dago.customview.indicator;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BasePagerTabView extends FrameLayout implements PagerTab {

    public BasePagerTabView(Context context) {
        super(context);
        init();
    }

    public BasePagerTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasePagerTabView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs inside the superclass constructor, so a subclass's onCreateTabView executes before that
     * subclass's field initializers and constructor body; it must not depend on them.
     */
    private void init(){
        View view = onCreateTabView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        addView(view);
    }

}
