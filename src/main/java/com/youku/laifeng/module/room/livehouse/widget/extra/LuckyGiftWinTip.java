/*
 * Shows a centred, toast-style tip with a text and an OK button that hides it. Apps targeting SDK
 * 29 or higher use the shared Toast with a custom view and LENGTH_SHORT. Lower targets reach
 * through reflection into the Toast's internal TN to set the window parameters, show and hide it
 * directly, and send every tip through the CustomToastQueue Handler. That queue keeps only the
 * newest tip and hides it after 3000 ms. mToast is static, so every tip shares one Toast until
 * recycle clears it and the next constructor builds a new one.
 */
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.room.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class LuckyGiftWinTip {
    private static transient IpChange $ipChange;

    private static Toast mToast;
    private Method mHideMethod;
    private WindowManager.LayoutParams mLayoutParams;
    private Method mShowMethod;
    private Object mTN;
    private Context mContext;
    private View mView;
    private TextView mLuckyGiftWinTipText;

    private LuckyGiftWinTip(Context context) {
        // The Toast is created only once and reused by later tips until recycle sets it back to
        // null.
        if (mToast == null) {
            mToast = new Toast(context);
        }
        // mContext must be set before initTN, which reads the target SDK version from it.
        this.mContext = context;
        initTN();
        // The view is inflated with no parent; in the queue path it is handed to TN as mNextView
        // only when shown.
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.lf_dlg_lucky_gift_winning, null);
        mLuckyGiftWinTipText = (TextView) mView.findViewById(R.id.dlg_lucky_gift_win_text);
        mView.findViewById(R.id.dlg_lucky_gift_win_ok).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20146")) {
                    change.ipc$dispatch("20146", new Object[]{this, v});
                    return;
                }
                hide();
            }
        });
    }

    public static LuckyGiftWinTip makeToast(Context context, CharSequence text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20150")) {
            return (LuckyGiftWinTip) change.ipc$dispatch("20150", new Object[]{context, text});
        }
        LuckyGiftWinTip tip = new LuckyGiftWinTip(context);
        tip.mLuckyGiftWinTipText.setText(text);
        return tip;
    }

    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20153")) {
            change.ipc$dispatch("20153", new Object[]{this});
            return;
        }
        // Width is 300 dp in landscape and 260 dp in portrait, matching the window width initTN
        // uses on older targets.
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
        // Older targets skip Toast.show and go through the queue, which drives TN directly.
        CustomToastQueue.getInstance().enqueue(this);
    }

    public boolean isShown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20180")) {
            return ((Boolean) change.ipc$dispatch("20180", new Object[]{this})).booleanValue();
        }
        // True only while the view is attached to a window and visible.
        return mView != null && mView.isShown();
    }

    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20243")) {
            change.ipc$dispatch("20243", new Object[]{this});
            return;
        }
        // The hide path has to match the show path chosen by the same SDK check.
        if (mContext.getApplicationInfo().targetSdkVersion >= 29) {
            mToast.cancel();
            return;
        }
        CustomToastQueue.getInstance().dequeue(this);
    }

    public void recycle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20244")) {
            change.ipc$dispatch("20244", new Object[]{this});
            return;
        }
        // Clearing the static Toast makes the next tip build a fresh one with its own context.
        mToast = null;
        mContext = null;
    }

    /**
     * 通过反射取得 Toast 内部的 TN 及其显示、隐藏方法和窗口参数
     */
    private void initTN() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20246")) {
            change.ipc$dispatch("20246", new Object[]{this});
            return;
        }
        // Reflection runs only below SDK 29; if any lookup throws, mTN can stay null and the
        // queue's show then does nothing.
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
        // Gravity is set on both paths, so the tip is centred either way.
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static class CustomToastQueue extends Handler {
        private static transient IpChange $ipChange;
        /**
         * volatile makes the double-checked creation in getInstance publish a fully built queue.
         */
        private static volatile CustomToastQueue instance;
        private final LinkedList<LuckyGiftWinTip> queue = new LinkedList<>();

        /**
         * The no-argument Handler binds to the looper of whichever thread first calls getInstance.
         */
        private CustomToastQueue() {
        }

        private static CustomToastQueue getInstance() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20080")) {
                return (CustomToastQueue) change.ipc$dispatch("20080", new Object[0]);
            }
            if (instance == null) {
                synchronized (CustomToastQueue.class) {
                    if (instance == null) {
                        instance = new CustomToastQueue();
                    }
                }
            }
            return instance;
        }

        private void enqueue(LuckyGiftWinTip tip) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20113")) {
                change.ipc$dispatch("20113", new Object[]{this, tip});
                return;
            }
            // Whichever tip is still waiting is replaced, so the queue holds at most the newest
            // tip.
            if (tip != null) {
                LuckyGiftWinTip previous;
                synchronized (queue) {
                    previous = queue.peek();
                    queue.clear();
                    queue.add(tip);
                }
                if (previous != null) {
                    // The old tip is hidden outside the lock so the reflective hide call runs
                    // without holding the queue.
                    dismiss(previous);
                }
            }
            // next runs even for a null tip, which shows whatever is still waiting.
            next();
        }

        private void dequeue(LuckyGiftWinTip tip) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20135")) {
                change.ipc$dispatch("20135", new Object[]{this, tip});
                return;
            }
            if (tip != null) {
                synchronized (queue) {
                    queue.remove(tip);
                }
                dismiss(tip);
            }
            // After a dismiss, next shows a waiting tip if there is one; normally the queue is
            // already empty.
            next();
        }

        private void next() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20138")) {
                change.ipc$dispatch("20138", new Object[]{this});
                return;
            }
            LuckyGiftWinTip tip;
            synchronized (queue) {
                tip = queue.peek();
            }
            if (tip != null) {
                synchronized (queue) {
                    // The tip leaves the queue as it is shown, so the queue is empty while a tip
                    // is on screen.
                    queue.remove(tip);
                }
                // A tip that is already visible is not shown a second time.
                if (!tip.isShown()) {
                    show(tip);
                }
            }
        }

        private void show(LuckyGiftWinTip tip) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20140")) {
                change.ipc$dispatch("20140", new Object[]{this, tip});
                return;
            }
            if (tip == null) {
                return;
            }
            try {
                if (tip.mView != null && tip.mTN != null) {
                    Field nextViewField = tip.mTN.getClass().getDeclaredField("mNextView");
                    nextViewField.setAccessible(true);
                    // TN shows whatever is in mNextView, so the custom view must be placed there
                    // before show is invoked.
                    nextViewField.set(tip.mTN, tip.mView);
                    tip.mShowMethod.invoke(tip.mTN);
                    Message message = Message.obtain(this, 0, tip);
                    if (message != null) {
                        // Message what 0 with the tip as obj arrives after 3000 ms and hides this
                        // tip through handleMessage and dequeue.
                        sendMessageDelayed(message, 3000L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void dismiss(LuckyGiftWinTip tip) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20142")) {
                change.ipc$dispatch("20142", new Object[]{this, tip});
                return;
            }
            if (tip == null) {
                return;
            }
            try {
                // Removing the pending timeout first keeps a later message from hiding a tip that
                // was shown again.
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
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20144")) {
                change.ipc$dispatch("20144", new Object[]{this, msg});
                return;
            }
            if (msg.obj != null) {
                // A timeout message hides its tip and then lets next show a waiting one.
                dequeue((LuckyGiftWinTip) msg.obj);
            }
        }
    }
}
