/*
 * Plays a floating "+N" counter animation at the bottom centre of the layout, using a fixed pool
 * of ten bold yellow TextViews reused in rotation. Numbers reach a bounded queue through
 * addNumber, which runs on a background thread when an add-thread handler message is handled. A
 * second background thread polls that queue about every millisecond and, for each number it takes,
 * posts an animation to the main thread. onAttachedToWindow must run before any of this, because
 * it creates the queue, threads and handlers. onDetachedFromWindow drops pending messages, nulls
 * the handlers, empties the queue and stops both threads.
 */
package com.youku.laifeng.lib.gift.panel.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.support.preference.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

public class SendGiftButtonEffectView extends RelativeLayout {

    /**
     * Every method below first checks whether the runtime supports its key; when it does, the
     * whole call goes to this dispatcher and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    public static interface ShowListener {
    }

    /**
     * ShowListener declares no methods; addNumber only tests this field for null before it clears
     * the tip preference.
     */
    private ShowListener showListener;

    /**
     * uiHandler runs animations on the main looper, while takeHandler and addHandler run on
     * takeThread and addThread; all of them are created on attach and nulled on detach.
     */
    private WeakHandler uiHandler;
    private WeakHandler takeHandler;
    private WeakHandler addHandler;
    private HandlerThread takeThread;
    private HandlerThread addThread;
    /**
     * Shared by addThread, which fills it, and takeThread, which drains it; capacity is 10, so
     * add() throws IllegalStateException if ten numbers are still waiting.
     */
    private ArrayBlockingQueue<Integer> numberQueue;
    /**
     * playNextEffect moves the head of this list to its tail on each use, so ten consecutive
     * numbers animate on ten different views before any view is reused.
     */
    private ArrayList<TextView> textViews;
    /**
     * Next value to enqueue; it starts at 1 and is not reset on detach.
     */
    private int number = 1;

    public void setShowListener(ShowListener showListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38755")) {
            change.ipc$dispatch("38755", new Object[]{this, showListener});
            return;
        }
        this.showListener = showListener;
    }

    public SendGiftButtonEffectView(Context context) {
        super(context);
        this.textViews = new ArrayList<>();
        init();
    }

    public SendGiftButtonEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textViews = new ArrayList<>();
        init();
    }

    public SendGiftButtonEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.textViews = new ArrayList<>();
        init();
    }


    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38756")) {
            change.ipc$dispatch("38756", new Object[]{this});
            return;
        }
        createView();
    }

    /**
     * Builds all ten labels once and stacks them at the same bottom-centre spot with wrap-content
     * size; they start with no text.
     */
    private void createView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38757")) {
            change.ipc$dispatch("38757", new Object[]{this});
            return;
        }
        int size = 10;
        for (int index = 0; index < size; index++) {
            TextView textView = new TextView(getContext());
            textView.getPaint().setFakeBoldText(true);
            textView.setTextSize(20f);

            textView.setTextColor(Color.parseColor("#ffe400"));

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(textView, params);

            textViews.add(textView);
        }
    }

    /**
     * Enqueues the current number and then advances it, so successive calls enqueue 1, 2, 3 and so
     * on; in this code it is called only by AddCallback on addThread.
     */
    private void addNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38758")) {
            change.ipc$dispatch("38758", new Object[]{this});
            return;
        } else {
            numberQueue.add(number++);
            // After the second call number is 3, with 1 and 2 already queued; at that point, if
            // the stored tip flag is still true and a listener is set, the flag is written as
            // false, so the flag is cleared only once.
            if (number == 3 && PreferenceUtil.getBoolean(getContext(), "isShowSengGiftTip_gift", true) && showListener != null) {
                PreferenceUtil.putBoolean(getContext(), "isShowSengGiftTip_gift", false);
            }
        }
    }

    /**
     * Consumer step run on takeThread. poll() returns null at once when the queue is empty, so
     * nothing blocks, and every pass sends message 1 again to keep a self-scheduling loop alive.
     */
    private void playNextEffect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38759")) {
            change.ipc$dispatch("38759", new Object[]{this});
            return;
        }
        try {
            final Integer value = numberQueue.poll();

            if (value != null) {
                // Rotates the pool: the least recently used label is taken and put at the end, so
                // it becomes the last one to be reused.
                final TextView textView = textViews.remove(0);
                textViews.add(textView);
                // View properties and animators must be touched on the main thread, so the
                // animation is posted to uiHandler instead of being run on takeThread.
                uiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "38813")) {
                            change1.ipc$dispatch("38813", new Object[]{this});
                            return;
                        }
                        // For example, a queued value of 2 shows "+2".
                        textView.setText("+" + String.valueOf(value));

                        // Over 650 ms the label grows from half size to 1.3x, rises from its
                        // current offset to -200, and fades from opaque to clear, slowing down
                        // toward the end.
                        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.3f);
                        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.3f);
                        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat("translationY", -200);
                        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);

                        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.5f);
                        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(textView, pvhAlpha, pvhTranslationY, pvhScaleX, pvhScaleY);
                        animator.setInterpolator(decelerateInterpolator);
                        animator.setDuration(650);
                        animator.addListener(new AnimatorListenerAdapter() {
                            private static transient IpChange $ipChange;

                            public void onAnimationEnd(Animator animation) {
                                IpChange change2 = $ipChange;
                                if (AndroidInstantRuntime.support(change2, "38776")) {
                                    change2.ipc$dispatch("38776", new Object[]{this, animation});
                                    return;
                                }
                                // Parks the label: scale 0 hides it while alpha goes back to 1,
                                // and because translationY has only an end value, 20 becomes the
                                // starting point of this label's next rise.
                                textView.setTranslationY(20);
                                textView.setScaleX(0f);
                                textView.setAlpha(1);
                                textView.setScaleY(0f);
                                animator.setupStartValues();
                            }
                        });
                        animator.start();
                    }
                });
            }
            // The 1 ms sleep is the only pacing of this loop. If the sleep is interrupted, or any
            // step above throws, control reaches the catch before the message is re-sent, and the
            // loop stops.
            if (takeHandler != null) {
                Thread.sleep(1);
                takeHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38761")) {
            change.ipc$dispatch("38761", new Object[]{this});
            return;
        } else {
            super.onAttachedToWindow();
            // A new queue and new threads are created on every attach, so nothing queued before an
            // earlier detach carries over.
            uiHandler = new WeakHandler(Looper.getMainLooper());
            numberQueue = new ArrayBlockingQueue<>(10);

            takeThread = new HandlerThread("takeThread");
            takeThread.setDaemon(true);
            addThread = new HandlerThread("addThread");
            addThread.setDaemon(true);
            takeThread.start();
            addThread.start();
            // HandlerThread.getLooper() waits until the started thread has its looper, which is
            // why start() must come first.
            takeHandler = new WeakHandler(takeThread.getLooper(), new TakeCallback(this));
            addHandler = new WeakHandler(addThread.getLooper(), new AddCallback(this));

            // Starts the poll loop; playNextEffect re-sends this message after each pass.
            takeHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38762")) {
            change.ipc$dispatch("38762", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Pending messages are dropped and the handlers nulled before the threads quit, so the
        // takeHandler null check in playNextEffect ends the poll loop.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (takeHandler != null) {
            takeHandler.removeCallbacksAndMessages(null);
        }
        if (addHandler != null) {
            addHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
        takeHandler = null;
        addHandler = null;

        if (numberQueue != null && numberQueue.size() > 0) {
            numberQueue.clear();
        }
        // quit() stops each looper and join() waits for its thread to finish; the field is nulled
        // even if the wait is interrupted.
        if (addThread != null) {
            addThread.quit();
            try {
                addThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                addThread = null;
            }
        }
        if (takeThread != null) {
            takeThread.quit();
            try {
                takeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                takeThread = null;
            }
        }
    }

    /**
     * Handler callback on addThread that calls addNumber. The view is held weakly so queued
     * messages don't keep it alive; once the view is collected, false is returned and the message
     * falls through to the handler's own handling.
     */
    public static class AddCallback implements Handler.Callback {

        private static transient IpChange $ipChange;
        WeakReference<SendGiftButtonEffectView> viewRef;

        public AddCallback(SendGiftButtonEffectView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38767")) {
                return (Boolean) change.ipc$dispatch("38767", new Object[]{this, msg});
            } else if (viewRef != null && viewRef.get() != null) {
                viewRef.get().addNumber();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Uses the same weak-reference pattern as AddCallback, but drives playNextEffect on
     * takeThread.
     */
    public static class TakeCallback implements Handler.Callback {

        private static transient IpChange $ipChange;
        WeakReference<SendGiftButtonEffectView> viewRef;

        public TakeCallback(SendGiftButtonEffectView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38796")) {
                return (Boolean) change.ipc$dispatch("38796", new Object[]{this, msg});
            } else if (viewRef != null && viewRef.get() != null) {
                viewRef.get().playNextEffect();
                return true;
            } else {
                return false;
            }
        }
    }
}
