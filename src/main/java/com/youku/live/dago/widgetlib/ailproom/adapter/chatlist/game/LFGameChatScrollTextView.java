/*
 * Shows chat cells one at a time in two overlapping text views that swap places with a vertical
 * slide. Each showData call flips isShow, writes the cell into whichever view is coming in, and
 * animates both views' translationY at once. When isShow is true the second view rises into place
 * and the first leaves upward; when false the roles are reversed. The work is posted to the view's
 * message queue, so the toggle and the animations happen on the UI thread in call order.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.game;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;

public class LFGameChatScrollTextView extends FrameLayout {

    private static transient /* synthetic */ IpChange $ipChange;
    private TextView mBannerTV1;
    private TextView mBannerTV2;
    private boolean isShow = false;
    /**
     * Slide distance in pixels, since translationY is in pixels; with 100 the incoming view starts
     * 100 px below its place and the outgoing view ends 100 px above it.
     */
    private int offsetY = 100;
    private int startY1;
    private int endY1;
    private int startY2;
    private int endY2;

    public LFGameChatScrollTextView(Context context) {
        super(context);
        initView(context);
    }

    public LFGameChatScrollTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LFGameChatScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * When AndroidInstantRuntime reports support for the registered IpChange, the call is
     * forwarded to it with the same arguments and the local body is skipped; the same guard opens
     * every method here.
     */
    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35380")) {
            ipChange.ipc$dispatch("35380", new Object[]{this, context});
            return;
        }
        mBannerTV1 = LFGameDrawCellFactory.buildChatTextView(context);
        mBannerTV2 = LFGameDrawCellFactory.buildChatTextView(context);

        // One LayoutParams filling the parent is shared by both children, so they sit on top of
        // each other and only their translation tells them apart.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
            Gravity.CENTER_VERTICAL);

        addView(mBannerTV1, layoutParams);
        addView(mBannerTV2, layoutParams);
    }

    public void showData(final DagoCell dagoCell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35382")) {
            ipChange.ipc$dispatch("35382", new Object[]{this, dagoCell});
            return;
        }

        post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35420")) {
                    ipChange.ipc$dispatch("35420", new Object[]{this});
                    return;
                }

                // First call: isShow becomes true, the second view gets the text and moves 100→0
                // while the first moves 0→-100. Second call: isShow becomes false, the first view
                // gets the text and moves 100→0 while the second moves 0→-100.
                isShow = !isShow;

                if (isShow) {
                    LFGameDrawCellFactory.setTextCell(mBannerTV2, dagoCell);
                } else {
                    LFGameDrawCellFactory.setTextCell(mBannerTV1, dagoCell);
                }

                startY1 = isShow ? 0 : offsetY;
                endY1 = isShow ? -offsetY : 0;
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mBannerTV1, "translationY", startY1, endY1);
                // Both animations last 300 ms and start together, so the swap reads as one scroll.
                objectAnimator1.setDuration(300).start();

                startY2 = isShow ? offsetY : 0;
                endY2 = isShow ? 0 : -offsetY;
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mBannerTV2, "translationY", startY2, endY2);
                objectAnimator2.setDuration(300).start();
            }
        });
    }
}
