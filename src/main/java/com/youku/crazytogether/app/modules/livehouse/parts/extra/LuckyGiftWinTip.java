/*
 * Displays a lucky-gift win panel as a toast window whose view and layout are set by reflection on
 * the platform Toast's private TN object. makeToast builds an instance and sets its text. show()
 * and hide() go through a singleton handler that holds at most one waiting tip. The handler shows
 * a tip by setting TN's next view and calling its show method, then schedules an automatic hide
 * after three seconds. All instances share one static Toast, and recycle() clears it so the next
 * instance creates a new one.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.extra;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class LuckyGiftWinTip {

    /**
     * Shared by every instance, so each tip reads its TN, show and hide methods and layout params
     * from this one Toast until recycle() clears it.
     */
    private static Toast mToast;
    private TextView mLuckyGiftWinTipText;
    private View mView;

    /**
     * The Toast's private TN object; the fields below cache its public show and hide methods and
     * its window layout params.
     */
    private Object mTN;
    private Method mShowMethod;
    private Method mHideMethod;
    private WindowManager.LayoutParams mLayoutParams;

    private LuckyGiftWinTip(Context context) {
        if (mToast == null) {
            mToast = new Toast(context);
        }
        initTN();
        // Inflates the same layout as LuckyGiftWinDialog; its OK button hides this tip through the
        // queue.
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lf_dlg_lucky_gift_winning, null);
        mLuckyGiftWinTipText = (TextView) mView.findViewById(R.id.dlg_lucky_gift_win_text);
        mView.findViewById(R.id.dlg_lucky_gift_win_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LuckyGiftWinTip.this.hide();
            }
        });
    }

    public static LuckyGiftWinTip makeToast(Context context, CharSequence text) {
        LuckyGiftWinTip headerToast = new LuckyGiftWinTip(context);
        headerToast.mLuckyGiftWinTipText.setText(text);
        return headerToast;
    }

    public void show() {
        CustomToastQueue.getInstance().enqueue(this);
    }

    public boolean isShown() {
        // True only while the view is attached and visible; dismiss and next use it to avoid
        // hiding an absent tip or showing one twice.
        return (null != mView && mView.isShown());
    }

    public void hide() {
        CustomToastQueue.getInstance().dequeue(this);
    }

    public void recycle() {
        // Clears only the shared Toast; this instance keeps its cached TN, and the next
        // constructor call creates a new Toast.
        mToast = null;
    }


    private void initTN() {
        try {
            Field tnField = mToast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(mToast);

            mShowMethod = mTN.getClass().getMethod("show");
            mHideMethod = mTN.getClass().getMethod("hide");

            Field tnParamsField = mTN.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            mLayoutParams = (WindowManager.LayoutParams) tnParamsField.get(mTN);
            if (UIUtil.isLandScape())
                mLayoutParams.width = UIUtil.dip2px(300);
            else
                mLayoutParams.width = UIUtil.dip2px(260);
            // Assigning replaces the Toast's existing flags, so the window can take taps for the
            // OK button while not taking focus or blocking touches outside it.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mLayoutParams.windowAnimations = android.R.style.Animation_Dialog;

            mToast.setGravity(Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extends Handler, so the timeout message and its handling run on the looper of the thread
     * that first calls getInstance().
     */
    private static class CustomToastQueue extends Handler {

        private final LinkedList<LuckyGiftWinTip> queue = new LinkedList<>();

        private static volatile CustomToastQueue instance;

        private static CustomToastQueue getInstance() {
            if (instance == null) {
                synchronized (CustomToastQueue.class) {
                    if (instance == null) {
                        instance = new CustomToastQueue();
                    }
                }
            }

            return instance;
        }

        /**
         * The new tip replaces whatever was waiting; the old head is dismissed outside the lock,
         * and then next() shows the new one.
         */
        private void enqueue(LuckyGiftWinTip xtoast) {
            if (xtoast != null) {
                LuckyGiftWinTip x = null;
                synchronized (queue) {
                    x = queue.peek();
                    queue.clear();
                    queue.add(xtoast);
                }

                if (null != x) {
                    dismiss(x);
                }
            }

            next();
        }

        private void dequeue(LuckyGiftWinTip xtoast) {
            if (xtoast != null) {
                synchronized (queue) {
                    queue.remove(xtoast);
                }

                dismiss(xtoast);
            }

            next();
        }

        /**
         * Takes the head off the queue before showing it, so the queue is empty while that tip is
         * on screen; a tip already shown is not shown again.
         */
        private void next() {
            LuckyGiftWinTip x = null;
            synchronized (queue) {
                x = queue.peek();
            }

            if (x != null) {
                synchronized (queue) {
                    queue.remove(x);
                }

                if (!x.isShown()) {
                    show(x);
                }
            }
        }

        private void show(LuckyGiftWinTip xtoast) {
            try {
                if (xtoast != null && null != xtoast.mView && null != xtoast.mTN) {
                    // TN displays whatever is in mNextView, so this tip's view is placed there
                    // before the show method runs.
                    Field tnNextViewField = xtoast.mTN.getClass().getDeclaredField("mNextView");
                    tnNextViewField.setAccessible(true);
                    tnNextViewField.set(xtoast.mTN, xtoast.mView);

                    xtoast.mShowMethod.invoke(xtoast.mTN);

                    // Using what 0 with the tip as obj ties the timeout to this tip, so dismiss
                    // can cancel it with removeMessages(0, xtoast); after 3000 ms handleMessage
                    // calls dequeue.
                    Message msg = Message.obtain(this, 0, xtoast);
                    if (null != msg) {
                        sendMessageDelayed(msg, 3 * 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void dismiss(LuckyGiftWinTip xtoast) {

            if (xtoast != null) {
                try {
                    // The pending timeout is cancelled first so it cannot fire for a tip already
                    // hidden; the hide method runs only while the view is on screen.
                    removeMessages(0, xtoast);
                    if (xtoast.isShown()) {
                        xtoast.mHideMethod.invoke(xtoast.mTN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // A timed-out tip goes through dequeue, which hides it and then calls next().
            if (null != msg.obj) {
                dequeue((LuckyGiftWinTip) msg.obj);
            }
        }
    }

}
