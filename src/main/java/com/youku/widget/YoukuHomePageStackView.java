/*
 * Auto-advances a StackView every five seconds while its window is visible, and turns short
 * horizontal swipes into page changes on an enclosing ViewPager. A delayed Handler message drives
 * the loop: startAutoPlay clears any pending message and posts a new one, and each delivered
 * message shows the next card and posts the following one. Touch handling pauses the loop on press
 * and restarts it on release or cancel. The ViewPager is looked up on every press, so each release
 * depends on the press before it.
 */
package com.youku.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.StackView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@SuppressLint("NewApi")
public class YoukuHomePageStackView extends StackView {
    private static transient IpChange $ipChange;

    /**
     * Message id shared by the poster and the handler; removeMessages clears only messages with
     * this id.
     */
    private static final int STACK_VIEW_AUTO_SCROLL_MESSAGE_ID = 10000110;
    private static final long STACK_VIEW_AUTO_SCROLL_TIME = 5000L;

    /**
     * Set on each ACTION_DOWN and read on the following ACTION_UP.
     */
    private ViewPager viewPager;
    /**
     * Press coordinates are kept from ACTION_DOWN until the matching ACTION_UP compares against
     * them.
     */
    float downX = 0.0f, upX = 0.0f;
    float downY = 0.0f, upY = 0.0f;

    public YoukuHomePageStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // When the runtime reports support for this id, the call goes to $ipChange and the body
        // below is skipped; the same guard opens every method in this file.
        if (AndroidInstantRuntime.support($ipChange, "55439")) {
            $ipChange.ipc$dispatch("55439", new Object[]{this, visibility});
            return;
        }

        super.onWindowVisibilityChanged(visibility);

        // Visibility drives the loop, so the view stops advancing while hidden and resumes five
        // seconds after it is shown again.
        if (visibility == View.VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void startAutoPlay() {
        if (AndroidInstantRuntime.support($ipChange, "55446")) {
            $ipChange.ipc$dispatch("55446", new Object[]{this});
            return;
        }

        // Clearing first keeps at most one pending tick, so repeated calls restart the five-second
        // countdown instead of stacking ticks.
        stopAutoPlay();
        handler.sendEmptyMessageDelayed(STACK_VIEW_AUTO_SCROLL_MESSAGE_ID, STACK_VIEW_AUTO_SCROLL_TIME);
    }

    public void stopAutoPlay() {
        if (AndroidInstantRuntime.support($ipChange, "55452")) {
            $ipChange.ipc$dispatch("55452", new Object[]{this});
            return;
        }

        handler.removeMessages(STACK_VIEW_AUTO_SCROLL_MESSAGE_ID);
    }

    /**
     * Created during construction, so it is bound to the Looper of the thread that builds the
     * view.
     */
    private Handler handler = new Handler() {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "55659")) {
                $ipChange.ipc$dispatch("55659", new Object[]{this, msg});
                return;
            }

            super.handleMessage(msg);
            if (msg.what == STACK_VIEW_AUTO_SCROLL_MESSAGE_ID) {
                showNext();
                // Re-posting here keeps the cycle going; stopAutoPlay breaks it by removing this
                // pending message.
                sendEmptyMessageDelayed(STACK_VIEW_AUTO_SCROLL_MESSAGE_ID, STACK_VIEW_AUTO_SCROLL_TIME);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "55466")) {
            return (Boolean) $ipChange.ipc$dispatch("55466", new Object[]{this, event});
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the hosting ViewPager sits seven levels up in the layout
                viewPager = (ViewPager)getParent().getParent().getParent().getParent().getParent().getParent().getParent();
                downX = event.getX();
                downY = event.getY();
                stopAutoPlay();
                // Keeps the parent from taking over the gesture while the finger is down; the
                // request is lifted again on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                float move = upX - downX;
                float yMove = upY - downY;
                getParent().requestDisallowInterceptTouchEvent(false);
                startAutoPlay();
                // a mostly horizontal swipe switches the pager page
                if (move > 100 && (Math.abs(yMove) < 30)) {
                    // A rightward swipe of more than 100 px with under 30 px of vertical drift
                    // selects item 1; for example, down at x=50 and up at x=200 gives move=150.
                    viewPager.setCurrentItem(1);
                } else if (downX - upX > 100 && (Math.abs(yMove) < 30)) {
                    // The leftward counterpart selects item 3; for example, down at x=300 and up
                    // at x=150 gives downX - upX = 150.
                    viewPager.setCurrentItem(3);
                } else {
                    // Anything else, such as a tap or a diagonal drag, reaches the StackView as a
                    // normal release.
                    return super.dispatchTouchEvent(event);
                }
                // Returning false after a page switch means the StackView never receives this
                // ACTION_UP.
                return false;

            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
