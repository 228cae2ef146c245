/*
 * Extends ViewPager so it advances pages by itself on a timer and changes how touches at the first
 * and last page are handled. startAutoScroll posts message 0 to a ScrollHandler after interval
 * milliseconds; each time that message arrives the handler calls scrollToNextItem and posts the
 * next one, so the loop runs until stopAutoScroll removes the pending message. onTouchEvent pauses
 * that loop on a press, resumes it on release, and at the edges decides whether the parent may
 * take the gesture. At construction, init builds the handler and swaps in a DurationScroller
 * through reflection so setScrollDurationFactor can reach it.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    private static transient IpChange $ipChange;
    /**
     * Delay in milliseconds between automatic page changes, 1500 by default; a new value applies
     * from the next scheduling, not to a message already waiting.
     */
    private long interval;
    /**
     * 0 moves to the previous page, any other value to the next one.
     */
    private int direction;
    private boolean cycle;
    private boolean stopScrollWhenTouch;
    /**
     * 0 leaves edge touches to the default path; 1 jumps to the mirror page when dragging past an
     * end; 2 lets the parent intercept such drags.
     */
    private int slideBorderMode;
    private boolean borderAnimation;
    private boolean isAutoScroll;
    /**
     * Set only when a press stopped a running auto-scroll, so the release restarts scrolling only
     * if it was running before the press.
     */
    private boolean stoppedByTouch;
    private float lastX;
    /**
     * X of the last ACTION_DOWN; compared with lastX to tell which way the finger has moved since
     * the press.
     */
    private float downX;
    public Handler handler;
    /**
     * Null until initScroller succeeds.
     */
    private DurationScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        this.interval = 1500;
        this.direction = 1;
        this.cycle = true;
        this.stopScrollWhenTouch = true;
        this.slideBorderMode = 0;
        this.borderAnimation = true;
        this.isAutoScroll = false;
        this.stoppedByTouch = false;
        this.lastX = 0;
        this.downX = 0;
        this.scroller = null;
        // Both constructors set the same defaults; auto-scroll stays off until startAutoScroll is
        // called.
        this.init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.interval = 1500;
        this.direction = 1;
        this.cycle = true;
        this.stopScrollWhenTouch = true;
        this.slideBorderMode = 0;
        this.borderAnimation = true;
        this.isAutoScroll = false;
        this.stoppedByTouch = false;
        this.lastX = 0;
        this.downX = 0;
        this.scroller = null;
        this.init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14707")) {
            ipChange.ipc$dispatch("14707", new Object[]{this});
        } else {
            // Every delayed message of the loop goes through this handler; scheduleNextScroll and
            // stopAutoScroll skip their work while it is null.
            this.handler = new ScrollHandler();
            this.initScroller();
        }
    }

    public void startAutoScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14711")) {
            ipChange.ipc$dispatch("14711", new Object[]{this});
        } else {
            this.isAutoScroll = true;
            // Calling this while already running restarts the countdown, because
            // scheduleNextScroll clears the pending message first.
            this.scheduleNextScroll(this.interval);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14721")) {
            return ((Boolean) ipChange.ipc$dispatch("14721", new Object[]{this, event})).booleanValue();
        }
        return super.onInterceptTouchEvent(event);
    }

    public void stopAutoScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14724")) {
            ipChange.ipc$dispatch("14724", new Object[]{this});
        } else {
            // Clearing the flag and removing message 0 ends the loop, since the next scroll is
            // only posted from handleMessage or startAutoScroll.
            this.isAutoScroll = false;
            if (this.handler != null) {
                this.handler.removeMessages(0);
            }
        }

    }

    public void setScrollDurationFactor(double scrollFactor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14727")) {
            ipChange.ipc$dispatch("14727", new Object[]{this, Double.valueOf(scrollFactor)});
        } else {
            this.scroller.setScrollDurationFactor(scrollFactor);
        }
    }

    private void scheduleNextScroll(long delayTimeInMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14733")) {
            ipChange.ipc$dispatch("14733", new Object[]{this, Long.valueOf(delayTimeInMills)});
        } else {
            if (this.handler != null) {
                // Removing before sending keeps at most one pending message, so repeated starts
                // never double the scroll rate.
                this.handler.removeMessages(0);
                this.handler.sendEmptyMessageDelayed(0, delayTimeInMills);
            }

        }
    }

    private void initScroller() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14738")) {
            ipChange.ipc$dispatch("14738", new Object[]{this});
        } else {
            // Replace ViewPager's private scroller via reflection so the scroll duration can be scaled
            try {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                // sInterpolator is static, hence get(null); reusing it keeps the page animation
                // curve the same as the stock pager's.
                Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
                interpolator.setAccessible(true);
                this.scroller = new DurationScroller(this.getContext(), (Interpolator) interpolator.get(null));
                mScroller.set(this, this.scroller);
            } catch (Exception e) {
                // If either field lookup fails the error is printed and the pager keeps its own
                // scroller.
                e.printStackTrace();
            }

        }
    }

    public void scrollToNextItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14745")) {
            ipChange.ipc$dispatch("14745", new Object[]{this});
        } else {
            PagerAdapter adapter = this.getAdapter();
            int itemCount;
            if (adapter != null) {
                // With zero or one page there is nothing to move to, so the call does nothing.
                if ((itemCount = adapter.getCount()) > 1) {
                    int currentItem = this.getCurrentItem();
                    if (this.direction == 0) {
                        --currentItem;
                    } else {
                        ++currentItem;
                    }

                    // Example with 4 pages: at page 0 moving backward gives -1, which wraps to
                    // page 3 when cycle is on; at page 3 moving forward gives 4, which wraps to
                    // page 0. The wrap animates only if borderAnimation is set, while ordinary
                    // steps always animate; with cycle off the pager stays at the end.
                    if (currentItem < 0) {
                        if (this.cycle) {
                            this.setCurrentItem(itemCount - 1, this.borderAnimation);
                        }

                    } else if (currentItem == itemCount) {
                        if (this.cycle) {
                            this.setCurrentItem(0, this.borderAnimation);
                        }

                    } else {
                        this.setCurrentItem(currentItem, true);
                    }
                }
            }

        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14748")) {
            return ((Boolean) ipChange.ipc$dispatch("14748", new Object[]{this, ev})).booleanValue();
        } else {
            if (this.stopScrollWhenTouch) {
                // A press pauses auto-scroll and the
                // release restarts it with a full interval.
                if (ev.getAction() == MotionEvent.ACTION_DOWN && this.isAutoScroll) {
                    this.stoppedByTouch = true;
                    this.stopAutoScroll();
                } else if (ev.getAction() == MotionEvent.ACTION_UP && this.stoppedByTouch) {
                    this.stoppedByTouch = false;
                    this.startAutoScroll();
                }
            }

            if (this.slideBorderMode == 2 || this.slideBorderMode == 1) {
                // lastX follows every event, while downX changes only on a press.
                this.lastX = ev.getX();
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    this.downX = this.lastX;
                }

                int currentItem = this.getCurrentItem();
                // Without an adapter the count is 0, so only the first-page test below can match.
                int totalCount = this.getAdapter() == null ? 0 : this.getAdapter().getCount();
                // True on the first page when the finger has not moved left of the press point, or
                // on the last page when it has not moved right, that is, when the drag points past
                // the end.
                if (currentItem == 0 && this.downX <= this.lastX || currentItem == totalCount - 1 && this.downX >= this.lastX) {
                    if (this.slideBorderMode == 2) {
                        // Mode 2 lets an enclosing scrolling view take the gesture at the edge.
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        if (totalCount > 1) {
                            // Mode 1 jumps to the mirror page: with 5 pages, a drag past page 0
                            // goes to page 4 and a drag past page 4 goes to page 0.
                            this.setCurrentItem(totalCount - currentItem - 1, this.borderAnimation);
                        }

                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    return super.onTouchEvent(ev);
                }
            }

            // Any touch not handled above keeps the parent from intercepting, so the pager
            // receives the whole drag.
            this.getParent().requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(ev);
        }
    }

    public long getInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14755")) {
            return ((Long) ipChange.ipc$dispatch("14755", new Object[]{this})).longValue();
        } else {
            return this.interval;
        }
    }

    public void setInterval(long interval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14758")) {
            ipChange.ipc$dispatch("14758", new Object[]{this, Long.valueOf(interval)});
        } else {
            this.interval = interval;
        }
    }

    public int getDirection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14766")) {
            return ((Integer) ipChange.ipc$dispatch("14766", new Object[]{this})).intValue();
        } else {
            // Normalises the stored value, so after setDirection(5) this returns 1.
            return this.direction == 0 ? 0 : 1;
        }
    }

    public void setDirection(int direction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14767")) {
            ipChange.ipc$dispatch("14767", new Object[]{this, direction});
        } else {
            this.direction = direction;
        }
    }

    public void setCycle(boolean cycle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14775")) {
            ipChange.ipc$dispatch("14775", new Object[]{this, cycle});
        } else {
            this.cycle = cycle;
        }
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14783")) {
            ipChange.ipc$dispatch("14783", new Object[]{this, stopScrollWhenTouch});
        } else {
            this.stopScrollWhenTouch = stopScrollWhenTouch;
        }
    }

    public int getSlideBorderMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14786")) {
            return ((Integer) ipChange.ipc$dispatch("14786", new Object[]{this})).intValue();
        } else {
            return this.slideBorderMode;
        }
    }

    public void setSlideBorderMode(int slideBorderMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14789")) {
            ipChange.ipc$dispatch("14789", new Object[]{this, slideBorderMode});
        } else {
            this.slideBorderMode = slideBorderMode;
        }
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14796")) {
            ipChange.ipc$dispatch("14796", new Object[]{this, isBorderAnimation});
        } else {
            this.borderAnimation = isBorderAnimation;
        }
    }

    public class ScrollHandler extends Handler {
        private static transient IpChange $ipChange;

        private ScrollHandler() {
        }

        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14831")) {
                ipChange.ipc$dispatch("14831", new Object[]{this, msg});
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        AutoScrollViewPager.this.scrollToNextItem();
                        // Rescheduling from here keeps the loop going; any other what value does
                        // nothing.
                        AutoScrollViewPager.this.scheduleNextScroll(AutoScrollViewPager.this.interval);
                    default:
                }
            }
        }
    }
}
