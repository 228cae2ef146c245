/*
 * Inflates the PK result layout into itself on every construction path and keeps references to its
 * left and right panels.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.youku.laifeng.module.room.R;

public class PkResultView extends RelativeLayout {
    public PkResultView(Context context) {
        super(context);
        init(context);
    }

    public PkResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public PkResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. Passing this as the parent attaches the inflated children
     * directly to this view, so the findViewById lookups below find them.
     */
    private void init(Context context) {
        inflate(context, R.layout.lf_layout_pk_result, this);
        leftRelativeLayout= (RelativeLayout) findViewById(R.id.left);
        rightRelativeLayout= (RelativeLayout) findViewById(R.id.right);

    }

    /**
     * These fields have no initializer, so the values init assigns during construction are kept.
     */
    private RelativeLayout leftRelativeLayout;
    private RelativeLayout rightRelativeLayout;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getHandler().removeCallbacks(null);
    }


}
