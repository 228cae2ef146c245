/*
 * Inflates a fixed layout into this RelativeLayout and exposes one call that changes the text of
 * the TextView found in it.
 */
package com.youku.laifeng.module.room.livehouse.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.module.room.R;

public class NetExceptionView extends RelativeLayout {
    /**
     * Looked up once in init, so it is set before any constructor returns.
     */
    TextView mTextView;

    public NetExceptionView(Context context) {
        super(context);
        init(context);
    }

    public NetExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the inflated content becomes children of this view and the
        // returned view is this view itself, so the lookup searches those children.
        View view = LayoutInflater.from(context).inflate(R.layout.lf_view_net_exception, this, true);
        mTextView = (TextView) view.findViewById(R.id.textView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setLoadingText(String text) {
        mTextView.setText(text);
    }
}
