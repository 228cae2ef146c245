/*
 * A RelativeLayout that inflates its error layout into itself and offers one method to change the
 * text of the bound TextView. Views are bound on creation and released on detach.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class NetExceptionView extends RelativeLayout {

    @Bind(R.id.textView)
    TextView mTextView;

    public NetExceptionView(Context context) {
        super(context);
        initView(context);
    }

    public NetExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NetExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so bind sees the whole
        // inflated tree.
        View child = inflater.inflate(R.layout.lf_view_net_exception, this, true);
        ButterKnife.bind(this, child);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After unbind mTextView is null, so setLoadingText must only be called while the view is
        // attached.
        ButterKnife.unbind(this);
    }

    public void setLoadingText(String text) {
        mTextView.setText(text);
    }

}
