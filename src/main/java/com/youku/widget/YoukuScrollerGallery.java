/*
 * Gallery that advances one item to the right every five seconds while its window is visible, and
 * turns any fling into a single-item step. A delayed Handler message drives the cycle:
 * startAutoScroll clears pending messages with its id before posting a new one, and stopAutoScroll
 * removes them. Touches pause the cycle on press and restart it on release or cancel. Each manual
 * or automatic step restarts the five-second wait.
 */
package com.youku.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class YoukuScrollerGallery extends Gallery {
    private static transient IpChange $ipChange;

    /**
     * Message id used alike by posting, removal and the handler's check.
     */
    private final int scrollMessage = 100140;
    private final long autoScrollDelay = 5000;

    public YoukuScrollerGallery(Context context) {
        super(context);
    }

    public YoukuScrollerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YoukuScrollerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor turns off click sounds; the other two keep the default.
        this.setSoundEffectsEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the runtime reports support for this id, the call goes to $ipChange and the body is
        // skipped; every guarded method in this file works the same way.
        if (AndroidInstantRuntime.support($ipChange, "55669")) {
            return (Boolean) $ipChange.ipc$dispatch("55669", new Object[]{this, event});
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }

        // Events always continue to the Gallery, so the timer changes leave normal touch handling
        // as it is.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (AndroidInstantRuntime.support($ipChange, "55672")) {
            return (Boolean) $ipChange.ipc$dispatch("55672", new Object[]{this, e1, e2, velocityX, velocityY});
        }

        // Flings become one-step moves whatever their velocity.
        int direction = getFlingDirection(e1, e2);

        if (direction == 0) {
            // A drag to the right (direction 0) calls scrollLeft, bringing in the previous item;
            // for example, down at x=100 and up at x=250.
            scrollLeft();
            return false;
        }

        if (direction == 1) {
            // A drag to the left calls scrollRight; in both branches, returning false reports the
            // fling as not consumed.
            scrollRight();
            return false;
        }

        // Reached only when either event is null.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    // 0 for a rightward fling, 1 for a leftward one, -1 if either event is missing
    private int getFlingDirection(MotionEvent e1, MotionEvent e2) {
        if (AndroidInstantRuntime.support($ipChange, "55676")) {
            return (Integer) $ipChange.ipc$dispatch("55676", new Object[]{this, e1, e2});
        }

        if (e1 != null && e2 != null) {
            // Equal x positions count as a leftward fling.
            return (e2.getX() > e1.getX()) ? 0 : 1;
        }
        return -1;
    }

    public void scrollLeft() {
        if (AndroidInstantRuntime.support($ipChange, "55679")) {
            $ipChange.ipc$dispatch("55679", new Object[]{this});
            return;
        }
        stopAutoScroll();
        // Runs the Gallery's own scroll handling with null events and a one-pixel distance before
        // the key press moves the selection.
        onScroll(null, null, -1, 0);
        // The left D-pad key code makes the Gallery select the previous item; the KeyEvent
        // argument is null.
        super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        // Restarting after the move means the next automatic step comes five seconds after this
        // manual one.
        startAutoScroll();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (AndroidInstantRuntime.support($ipChange, "55680")) {
            $ipChange.ipc$dispatch("55680", new Object[]{this, visibility});
            return;
        }
        super.onWindowVisibilityChanged(visibility);

        // Visibility drives the timer, so the gallery stops advancing while hidden and resumes
        // five seconds after it is shown again.
        if (visibility == VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    public void scrollRight() {
        if (AndroidInstantRuntime.support($ipChange, "55681")) {
            $ipChange.ipc$dispatch("55681", new Object[]{this});
            return;
        }

        stopAutoScroll();
        onScroll(null, null, 1, 0);
        super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        startAutoScroll();
    }

    public void stopAutoScroll() {
        if (AndroidInstantRuntime.support($ipChange, "55682")) {
            $ipChange.ipc$dispatch("55682", new Object[]{this});
            return;
        }

        // Removes every pending message with this id, so no automatic step fires until
        // startAutoScroll posts again.
        handler.removeMessages(scrollMessage);
    }

    public void startAutoScroll() {
        if (AndroidInstantRuntime.support($ipChange, "55684")) {
            $ipChange.ipc$dispatch("55684", new Object[]{this});
            return;
        }

        stopAutoScroll();
        // Clearing just above means this call restarts the countdown rather than adding a second
        // pending message.
        handler.sendEmptyMessageDelayed(scrollMessage, autoScrollDelay);
    }

    /**
     * Created during construction, so it is bound to the Looper of the thread that builds the
     * view.
     */
    Handler handler = new Handler() {
        private static transient IpChange $ipChange;

        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "55710")) {
                $ipChange.ipc$dispatch("55710", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            if (msg.what == scrollMessage) {
                // Each delivered message advances one item to the right and queues the next step.
                scrollRight();
                sendEmptyMessageDelayed(scrollMessage, autoScrollDelay);
            }
        }
    };
}
