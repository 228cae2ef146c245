/*
 * Shows a rising, fading "+N" number each time a gift is sent. A call to addGift posts a message
 * to one background thread, which appends the next count to a bounded queue. A second background
 * thread keeps polling that queue and hands each count to the main thread, which animates one of
 * ten reused text views. Both background callbacks reach the view only through weak references.
 * Detaching from the window drops pending work and stops both threads.
 */
package com.youku.laifeng.lib.gift.panel_land.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.module.room.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 横屏：送礼物+1
 */
public class SendGiftEffectView extends RelativeLayout {

    /**
     * One handler per thread: main runs animations, take polls the queue, add enqueues counts.
     */
    private WeakHandler mainHandler;
    private WeakHandler takeHandler;
    private WeakHandler addHandler;

    /**
     * Daemon threads, so they do not keep the process alive; both are quit on detach.
     */
    private HandlerThread takeThread;
    private HandlerThread addThread;

    /**
     * Next count to show: the first gift after creation or reset shows "+2", the next "+3". It is
     * written on the add thread and by reset on the caller's thread.
     */
    private int number = 2;

    /**
     * Holds at most 10 counts waiting to be shown; filled on the add thread and drained on the
     * take thread.
     */
    private ArrayBlockingQueue<Integer> pendingGifts;
    /**
     * Ten preallocated views used in rotation, so a new number can start while earlier ones are
     * still animating.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();

    public SendGiftEffectView(Context context) {
        super(context);
        init();
    }

    public SendGiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SendGiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        createView();

        mainHandler = new WeakHandler(Looper.getMainLooper());
        pendingGifts = new ArrayBlockingQueue<Integer>(10);

        takeThread = new HandlerThread("takeThread");
        takeThread.setDaemon(true);
        addThread = new HandlerThread("addThread");
        addThread.setDaemon(true);

        takeThread.start();
        addThread.start();

        // The callbacks hold the view weakly, so a pending message does not keep it alive; once
        // the view is gone they return false and do nothing.
        takeHandler = new WeakHandler(takeThread.getLooper(), new TakeCallback(this));
        addHandler = new WeakHandler(addThread.getLooper(), new AddCallback(this));

        // Starts the polling loop; each handled take message posts the next one.
        takeHandler.sendEmptyMessage(1);
    }

    private void createView() {
        // All ten views stack at the bottom center with no text, so nothing shows until one is
        // animated.
        for (int i = 0; i < 10; i++) {
            TextView giftNumView = new TextView(getContext());
            giftNumView.getPaint().setFakeBoldText(true);
            giftNumView.setTextSize(20);
            giftNumView.setTextColor(getContext().getResources().getColor(R.color.lf_color_ffd855));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            addView(giftNumView, params);
            textViews.add(giftNumView);
        }
    }

    /**
     * ArrayBlockingQueue.add throws IllegalStateException once 10 counts are waiting; the
     * increment has already happened by then.
     */
    private void enqueueGiftCount() {
        pendingGifts.add(number++);
    }

    /**
     * Runs on the take thread. poll does not block; an empty queue just reschedules, so the thread
     * keeps cycling until its messages are removed.
     */
    private void showNextGiftEffect() {
        try {
            Integer giftCount = pendingGifts.poll();
            if (giftCount != null) {
                // Takes the least recently used view and moves it to the end, so a given view is
                // reused on every tenth shown count.
                final TextView textView = textViews.remove(0);
                textViews.add(textView);
                final Integer finalCount = giftCount;
                // View changes must run on the main thread, so the text and the animation are
                // posted there.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText("+" + String.valueOf(finalCount));
                        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.5f);
                        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.5f);
                        // With a single value it animates from the current translation to -200 px,
                        // upward.
                        PropertyValuesHolder moveUp = PropertyValuesHolder.ofFloat("translationY", -200f);
                        PropertyValuesHolder fade = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                        // Over 1000 ms the view grows from half to one and a half times its size
                        // while fading from opaque to transparent.
                        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.5f);
                        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(textView, fade, moveUp, scaleX, scaleY);
                        animator.setInterpolator(decelerateInterpolator);
                        animator.setDuration(1000);
                        animator.addListener(new Animator.AnimatorListener() {

                            public void onAnimationStart(Animator animation) {
                            }

                            // Hides the view by scaling it to 0, lowers it to 20 px and restores
                            // alpha; setupStartValues records these values on the animator.
                            public void onAnimationEnd(Animator animation) {
                                textView.setTranslationY(20f);
                                textView.setScaleX(0f);
                                textView.setAlpha(1f);
                                textView.setScaleY(0f);
                                animator.setupStartValues();
                            }

                            public void onAnimationCancel(Animator animation) {
                            }

                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        animator.start();
                    }
                });
            }
            // Rebuilds the handler if onDetachedFromWindow cleared it.
            if (takeHandler == null) {
                takeHandler = new WeakHandler(takeThread.getLooper(), new TakeCallback(this));
            }
            // Re-posts the take message so polling continues.
            takeHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles take messages on the take thread; the message content is ignored.
     */
    public static class TakeCallback implements Handler.Callback {
        WeakReference<SendGiftEffectView> viewRef;

        public TakeCallback(SendGiftEffectView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().showNextGiftEffect();
                return true;
            }
            return false;
        }
    }

    /**
     * Handles add messages on the add thread; each message adds one count.
     */
    public static class AddCallback implements Handler.Callback {
        WeakReference<SendGiftEffectView> viewRef;

        public AddCallback(SendGiftEffectView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().enqueueGiftCount();
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Order: remove queued messages, drop the handlers, clear the queue, then quit both
        // threads.
        super.onDetachedFromWindow();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (takeHandler != null) {
            takeHandler.removeCallbacksAndMessages(null);
        }
        if (addHandler != null) {
            addHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
        takeHandler = null;
        addHandler = null;
        if (pendingGifts != null && pendingGifts.size() > 0) {
            pendingGifts.clear();
        }
        if (addThread != null) {
            addThread.quit();
        }
        if (takeThread != null) {
            takeThread.quit();
        }
    }

    /**
     * Callable from any thread; it only posts a message, so the count is queued and shown later.
     */
    public void addGift() {
        if (addHandler == null) {
            addHandler = new WeakHandler(addThread.getLooper(), new AddCallback(this));
        }
        addHandler.sendEmptyMessage(2);
    }

    public void reset() {
        // The next gift shows "+2" again; counts already queued are unaffected.
        number = 2;
    }
}
