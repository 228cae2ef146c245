package com.youku.laifeng.module.room.livehouse.widget.extra;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.room.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * Shows a lucky-stamp win message (a title and a message) as a toast-style window, the same way
 * as LuckyGiftWinTip. Apps targeting API level 29 or above use
 * the public Toast view. Older targets drive the toast's internal TN through reflection and
 * CustomToastQueue.
 */
public class LuckyStampWinTip {

    /**
     * The toast is static and shared by every instance. recycle() clears it, and the next
     * constructor creates a new one.
     */
    private static Toast mToast;
    private Method mHideMethod;
    private WindowManager.LayoutParams mLayoutParams;
    private Method mShowMethod;
    private Object mTN;
    private Context mContext;
    private View mView;
    private TextView mTitleText;
    private TextView mMessageText;

    private LuckyStampWinTip(Context context) {
        if (mToast == null) {
            mToast = new Toast(context);
        }
        // Must be set before initTN, which reads the target SDK from mContext.
        this.mContext = context;
        initTN();
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.lf_dlg_lucky_gift_winning_for_stamp, null);
        mTitleText = (TextView) mView.findViewById(R.id.dlg_lucky_gift_win_title_text);
        mMessageText = (TextView) mView.findViewById(R.id.dlg_lucky_gift_win_msg_text);
        mView.findViewById(R.id.dlg_lucky_gift_win_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public static LuckyStampWinTip makeToast(Context context, CharSequence titleText, CharSequence messageText) {
        LuckyStampWinTip tip = new LuckyStampWinTip(context);
        tip.mTitleText.setText(titleText);
        tip.mMessageText.setText(messageText);
        return tip;
    }

    public void show() {
        // Minimum width is 300 dp in landscape and 260 dp in portrait, matching the window width
        // set in initTN.
        if (mContext.getApplicationInfo().targetSdkVersion >= 29) {
            if (UIUtil.isLandScape()) {
                mView.setMinimumWidth(UIUtil.dip2px(300));
            } else {
                mView.setMinimumWidth(UIUtil.dip2px(260));
            }
            mToast.setView(mView);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
            return;
        }
        CustomToastQueue.getInstance().enqueue(this);
    }

    public boolean isShown() {
        // True only while the view is attached and visible. It is false before the first show and
        // after the window is removed.
        return mView != null && mView.isShown();
    }

    public void hide() {
        if (mContext.getApplicationInfo().targetSdkVersion >= 29) {
            mToast.cancel();
            return;
        }
        CustomToastQueue.getInstance().dequeue(this);
    }

    public void recycle() {
        // Clears the shared toast for all instances. Later show or hide calls on any existing
        // instance then dereference null.
        mToast = null;
        mContext = null;
    }

    /**
     * 通过反射取得 Toast 内部的 TN 及其显示、隐藏方法和窗口参数
     */
    private void initTN() {
        // Reflection is used only for targets below API level 29. If any lookup fails, mTN stays
        // null and CustomToastQueue.show skips the tip.
        if (mContext.getApplicationInfo().targetSdkVersion < 29) {
            try {
                Field tnField = mToast.getClass().getDeclaredField("mTN");
                tnField.setAccessible(true);
                mTN = tnField.get(mToast);
                mShowMethod = mTN.getClass().getMethod("show");
                mHideMethod = mTN.getClass().getMethod("hide");
                Field paramsField = mTN.getClass().getDeclaredField("mParams");
                paramsField.setAccessible(true);
                mLayoutParams = (WindowManager.LayoutParams) paramsField.get(mTN);
                if (UIUtil.isLandScape()) {
                    mLayoutParams.width = UIUtil.dip2px(300);
                } else {
                    mLayoutParams.width = UIUtil.dip2px(260);
                }
                mLayoutParams.flags = 168;
                mLayoutParams.windowAnimations = android.R.style.Animation_Dialog;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Gravity is applied on both paths, whether or not reflection succeeded.
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Handler that shows at most one tip at a time and hides each one 3000 ms after showing it. It
     * uses the looper of the thread that first calls getInstance.
     */
    public static class CustomToastQueue extends Handler {
        private static volatile CustomToastQueue instance;
        private final LinkedList<LuckyStampWinTip> queue = new LinkedList<>();

        private CustomToastQueue() {
        }

        private static CustomToastQueue getInstance() {
            // Double-checked locking. The volatile field ensures other threads see a fully
            // constructed instance.
            if (instance == null) {
                synchronized (CustomToastQueue.class) {
                    if (instance == null) {
                        instance = new CustomToastQueue();
                    }
                }
            }
            return instance;
        }

        private void enqueue(LuckyStampWinTip tip) {
            // The queue holds at most one tip. A new tip replaces the waiting one, and that
            // previous tip is hidden outside the lock.
            if (tip != null) {
                LuckyStampWinTip previous;
                synchronized (queue) {
                    previous = queue.peek();
                    queue.clear();
                    queue.add(tip);
                }
                if (previous != null) {
                    dismiss(previous);
                }
            }
            // Runs even for a null tip, so any tip still queued is shown.
            next();
        }

        private void dequeue(LuckyStampWinTip tip) {
            if (tip != null) {
                synchronized (queue) {
                    queue.remove(tip);
                }
                dismiss(tip);
            }
            next();
        }

        private void next() {
            LuckyStampWinTip tip;
            synchronized (queue) {
                tip = queue.peek();
            }
            // The tip is removed from the queue before showing, so the queue is empty while a tip
            // is on screen.
            if (tip != null) {
                synchronized (queue) {
                    queue.remove(tip);
                }
                if (!tip.isShown()) {
                    show(tip);
                }
            }
        }

        private void show(LuckyStampWinTip tip) {
            if (tip == null) {
                return;
            }
            try {
                if (tip.mView != null && tip.mTN != null) {
                    Field nextViewField = tip.mTN.getClass().getDeclaredField("mNextView");
                    nextViewField.setAccessible(true);
                    // TN shows whatever is in mNextView, so the view must be set before show is
                    // invoked.
                    nextViewField.set(tip.mTN, tip.mView);
                    tip.mShowMethod.invoke(tip.mTN);
                    // what = 0 with the tip as obj, so dismiss can cancel exactly this tip's
                    // timeout.
                    Message message = Message.obtain(this, 0, tip);
                    if (message != null) {
                        sendMessageDelayed(message, 3000L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void dismiss(LuckyStampWinTip tip) {
            if (tip == null) {
                return;
            }
            try {
                // Cancels the pending timeout so a tip hidden early is not dequeued again later.
                removeMessages(0, tip);
                if (tip.isShown()) {
                    tip.mHideMethod.invoke(tip.mTN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                // Timeout path: dequeue hides the tip, then shows the next queued tip if there is
                // one.
                dequeue((LuckyStampWinTip) msg.obj);
            }
        }
    }
}
