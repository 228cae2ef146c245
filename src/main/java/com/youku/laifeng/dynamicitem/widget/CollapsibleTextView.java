/*
 * Displays text capped at three lines, with an extra button view that is shown only when the text
 * needs more than three lines. setCollapsibleText sets the text, hides the button and registers a
 * one-shot layout listener. After the next layout that listener reads the real line count. It
 * either keeps the button hidden or posts a CollapseRunnable that caps the text at three lines and
 * shows the button with the expand label. mState tracks these phases, and a click on the button is
 * forwarded to the optional OnMoreClickListener.
 */
package com.youku.laifeng.dynamicitem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.dynamicitem.R;

/**
 * 可折叠文本：超过三行时折叠为三行，并显示"查看更多"操作按钮
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Every method below first asks AndroidInstantRuntime whether a replacement is registered for
     * its key in this field; if so the call is dispatched there and the rest of the body is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * 文本描述
     */
    private TextView descView;
    /**
     * 操作区域 文本描述
     */
    private TextView descOpView;
    /**
     * 折叠 收起
     */
    private String collapseText = "\u6536\u8d77";
    /**
     * 折叠 展开文本
     */
    private String expandText = "\u67e5\u770b\u66f4\u591a";
    /**
     * 是否已展开
     */
    private boolean isExpanded;

    /**
     * 状态：0 无需折叠，1 已折叠，2 等待测量
     */
    private int mState = 0;

    /**
     * Inflating with this as parent attaches the layout's children to this view, so root is this
     * widget itself; desc_tv and desc_op_tv must exist in that layout or the casts and the click
     * registration below fail.
     */
    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(context, R.layout.lf_dynamics_collapsible_textview, this);
        // Because root is this view, the negative top padding pulls all content up by one pixel.
        root.setPadding(0, -1, 0, 0);
        descView = (TextView) root.findViewById(R.id.desc_tv);
        descOpView = (TextView) root.findViewById(R.id.desc_op_tv);
        descOpView.setOnClickListener(this);
    }

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    /**
     * Callers must use this instead of setting text on getDesc() directly, since only this path
     * re-runs the line check and resets the button.
     */
    public final void setCollapsibleText(CharSequence text, TextView.BufferType bufferType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9680")) {
            change.ipc$dispatch("9680", new Object[]{this, text, bufferType});
            return;
        }

        // The line count can only be trusted after a layout pass with this text, so the decision
        // is deferred to the listener below.
        descView.setText(text, bufferType);

        // 等待布局完成后再判断行数
        mState = 2;
        isExpanded = false;

        // 先隐藏操作按钮
        descOpView.setVisibility(View.GONE);

        // Each call registers its own listener, which removes itself after its first callback, so
        // every call gets exactly one line check.
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9718")) {
                    change.ipc$dispatch("9718", new Object[]{this});
                    return;
                }

                // Example: text wrapping to 5 lines takes the else branch and is collapsed to 3;
                // text of exactly 3 lines stays fully visible with the button hidden.
                if (descView.getLineCount() <= 3) {
                    mState = 0; // 不显示"展开"
                    descOpView.setVisibility(View.GONE);
                    descView.setMaxLines(3);
                } else {
                    // Posting defers the max-lines change and the button change until after this
                    // layout callback returns, instead of changing the layout from inside it.
                    post(new CollapseRunnable());
                }

                // 为防止多次回调，这里需要移除监听器
                descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 折叠为三行并显示操作按钮
     */
    public class CollapseRunnable implements Runnable {
        /**
         * Runs on the UI thread via post(); it is the only place that moves mState to 1.
         */
        private static transient /* synthetic */ IpChange $ipChange;

        CollapseRunnable() {
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9657")) {
                change.ipc$dispatch("9657", new Object[]{this});
                return;
            }

            // Only the line cap and the button change here; the text set by setCollapsibleText
            // stays as it is.
            descView.setMaxLines(3);//折叠状态,显示3行
            descOpView.setVisibility(View.VISIBLE);//显示"查看更多"按钮
            descOpView.setText(expandText);
            mState = 1;

        }
    }

    /**
     * Exposes the inner TextView for styling; setting its text directly skips the line check, so
     * the button state can go stale.
     */
    public TextView getDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9685")) {
            return (TextView) change.ipc$dispatch("9685", new Object[]{this});
        }

        return descView;
    }

    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9687")) {
            change.ipc$dispatch("9687", new Object[]{this, view});
            return;
        }

        // The click does not change the line cap itself; it only resets the flag and notifies the
        // listener, if one is set.
        isExpanded = false;
        if (moreClickListener != null) {
            moreClickListener.onClick();
        }
    }

    public interface OnMoreClickListener {
        void onClick();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9690")) {
            change.ipc$dispatch("9690", new Object[]{this, changed, l, t, r, b});
            return;
        }

        super.onLayout(changed, l, t, r, b);
    }

    /**
     * May be null, in which case clicks on the button only reset isExpanded.
     */
    public OnMoreClickListener moreClickListener;

    public void setOnMoreClickListener(OnMoreClickListener moreClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9698")) {
            change.ipc$dispatch("9698", new Object[]{this, moreClickListener});
            return;
        }

        this.moreClickListener = moreClickListener;
    }
}
