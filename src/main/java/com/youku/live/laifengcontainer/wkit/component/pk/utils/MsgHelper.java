/*
 * Plays queued broadcast messages one at a time on one of two overlay views. addMsg offers each
 * message into a priority queue under mLock and calls doAnimation(true), which starts playback
 * only when nothing is playing. Span messages go to the PK view; other messages go to the message
 * view after it is positioned and given its click action and background. Each view's end listener
 * either clears isPlay when the queue is empty or calls doAnimation(false) for the next head.
 * release empties and nulls the queue under the same lock, after which addMsg and doAnimation do
 * nothing, and then stops the PK view's animation.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.LuckyGodController;
import com.youku.laifeng.lib.gift.luckygod.LuckyGodMsgView;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.view.PkBroadCastView;

import java.util.PriorityQueue;
import java.util.Queue;

public class MsgHelper {
    /**
     * When this is set and reports support for a method's key, each method forwards its arguments
     * to ipc$dispatch and skips its own body; otherwise the body below runs.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "MsgHelper";
    private LuckyGodController mLuckyGodController;
    /**
     * Guards msgQueue, isPlay and background across addMsg, doAnimation, both end listeners, clear
     * and release.
     */
    private final Object mLock = new Object();
    private LuckyGodMsgView mMsgView;
    private PkBroadCastView mPkView;
    /**
     * Messages leave in the queue's priority order, not in arrival order; release sets this to
     * null, and the enqueueing, playback and clearing paths check for that.
     */
    private Queue<Msg> msgQueue = new PriorityQueue();
    private int mScreenHeight;
    private int mScreenWidth;
    private String background;
    private boolean isAllScreen;
    private boolean isClick;
    private boolean isFullScreen;
    private boolean isPk;
    /**
     * Set when doAnimation starts a message and cleared only by an end listener that finds the
     * queue empty; while it is true, doAnimation(true) from addMsg does nothing.
     */
    private boolean isPlay;
    private long roomId;

    /**
     * Handles the end of each message-view animation; onStart does nothing beyond the dispatch
     * check.
     */
    public LuckyGodMsgView.OnAnimationStateListener mListener = new LuckyGodMsgView.OnAnimationStateListener() {
        private static transient IpChange $ipChange;

        public void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52412")) {
                ipChange.ipc$dispatch("52412", new Object[]{this});
            }
        }

        @Override
        public void onEnd() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52440")) {
                ipChange.ipc$dispatch("52440", new Object[]{this});
                return;
            }
            // Nothing left to show: let the next addMsg start playback again
            synchronized (MsgHelper.this.mLock) {
                if (MsgHelper.this.msgQueue != null && MsgHelper.this.msgQueue.isEmpty()) {
                    MsgHelper.this.isPlay = false;
                    return;
                }
            }
            // Passing false skips the isPlay check, so the next head starts even though isPlay is
            // still true; if release has nulled the queue, the check above falls through and
            // doAnimation returns at its own null check.
            MsgHelper.this.doAnimation(false);
        }
    };
    /**
     * Does the same handoff for the PK view, so span messages and plain messages share one queue
     * and one isPlay flag.
     */
    public PkBroadCastView.OnAnimationStateListener pkListener = new PkBroadCastView.OnAnimationStateListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52324")) {
                ipChange.ipc$dispatch("52324", new Object[]{this});
            }
        }

        @Override
        public void onEnd() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52358")) {
                ipChange.ipc$dispatch("52358", new Object[]{this});
                return;
            }
            synchronized (MsgHelper.this.mLock) {
                if (MsgHelper.this.msgQueue != null && MsgHelper.this.msgQueue.isEmpty()) {
                    MsgHelper.this.isPlay = false;
                    return;
                }
            }
            MsgHelper.this.doAnimation(false);
        }
    };

    /**
     * Screen width and full activity height are read once here and later feed the side offset in
     * showLocation.
     */
    public MsgHelper(LuckyGodController luckyGodController, LuckyGodMsgView msgView, PkBroadCastView pkView) {
        this.mLuckyGodController = luckyGodController;
        this.mMsgView = msgView;
        this.mPkView = pkView;
        this.mScreenWidth = UIUtil.getScreenWidth(UIUtil.getContext());
        this.mScreenHeight = UIUtil.getFullActivityHeight(UIUtil.getContext());
    }

    /**
     * Sets only the PK view and the screen size; mMsgView and mLuckyGodController stay null.
     */
    public MsgHelper(PkBroadCastView pkView) {
        this.mPkView = pkView;
        this.mScreenWidth = UIUtil.getScreenWidth(UIUtil.getContext());
        this.mScreenHeight = UIUtil.getFullActivityHeight(UIUtil.getContext());
    }

    /**
     * A null message is dropped without effect, and so is any message that arrives after release
     * has nulled the queue.
     */
    public void addMsg(Msg msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "52620")) {
            if (msg != null && this.msgQueue != null) {
                // doAnimation takes the background again from the head message when it starts
                // playing.
                synchronized (this.mLock) {
                    this.background = msg.background;
                    this.msgQueue.offer(msg);
                }
                // Called outside the lock; if a message is already playing, it returns at once and
                // this message waits until an end listener calls doAnimation(false).
                doAnimation(true);
            }
        } else {
            ipChange.ipc$dispatch("52620", new Object[]{this, msg});
        }
    }

    /**
     * True means a new message has arrived and must not interrupt a running one; false means a
     * listener is advancing to the next message. The whole body, including the view setup, runs
     * under mLock.
     */
    public void doAnimation(Boolean bool) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "52625")) {
            synchronized (this.mLock) {
                if (this.msgQueue == null || this.msgQueue.isEmpty()) {
                    return;
                }
                if (bool.booleanValue() && this.isPlay) {
                    return;
                }
                this.isPlay = true;
                // Span messages go to the PK view at 30dp height; the head is polled here, and the
                // listener is attached before initPkMsg is called.
                if (this.msgQueue.peek().isSpanMsg) {
                    showLocation(this.mPkView, UIUtil.dip2px(30));
                    this.mPkView.setOnAnimationStateListener(this.pkListener);
                    this.mPkView.initPkMsg(this.msgQueue.poll().spanMessage);
                    return;
                }
                // showLocation, ifClick and the background read below all peek at the head, so
                // they must run before the poll on the last line removes it.
                showLocation(this.mMsgView, UIUtil.dip2px(25));
                ifClick();
                this.background = this.msgQueue.peek().background;
                loadViewBackground();
                this.mMsgView.setOnAnimationStateListener(this.mListener);
                // Arguments evaluate left to right, so peek and poll refer to the same head
                // message, and its own text and showTime are used.
                this.mMsgView.showMsg(this.msgQueue.peek().message, this.msgQueue.poll().showTime);
            }
        } else {
            ipChange.ipc$dispatch("52625", new Object[]{this, bool});
        }
    }

    /**
     * Sets the message view's background from the background field. An empty value falls back to
     * the bundled drawable. Otherwise the image loads asynchronously through the image factory
     * service, and if that service is absent nothing is set and the view keeps whatever background
     * it had.
     */
    private void loadViewBackground() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "52653")) {
            LuckyGodMsgView luckyGodMsgView = this.mMsgView;
            if (luckyGodMsgView != null) {
                String str = this.background;
                if (!TextUtils.isEmpty(str)) {
                    if (ServiceLocator.getService(IImageFacotry.class) != null) {
                        ((IImageFacotry) ServiceLocator.getService(IImageFacotry.class)).displayRectWithCallback(str, new IImageCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onSuccess(final BitmapDrawable bitmapDrawable) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "52458")) {
                                    ipChange.ipc$dispatch("52458", new Object[]{this, bitmapDrawable});
                                    return;
                                }
                                // post runs setBackground through the view's own message queue
                                // rather than on the thread that delivered the callback.
                                MsgHelper.this.mMsgView.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "52536")) {
                                            ipChange.ipc$dispatch("52536", new Object[]{this});
                                            return;
                                        }
                                        MsgHelper.this.mMsgView.setBackground(bitmapDrawable);
                                        MsgHelper.this.mMsgView.removeCallbacks(this);
                                        LogUtil.d(MsgHelper.TAG, "MsgView setBackground Success");
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "52502")) {
                                    ipChange.ipc$dispatch("52502", new Object[]{this});
                                    return;
                                }
                                // A failed load is only logged, and the view's previous background
                                // stays in place.
                                LogUtil.w(MsgHelper.TAG, "MsgView onLoadingFailed");
                            }
                        });
                        return;
                    }
                    return;
                }
                LogUtil.w(TAG, "MsgView background == null");
                luckyGodMsgView.setBackgroundResource(R.drawable.lf_bg_view_luckygod_msg);
            }
        } else {
            ipChange.ipc$dispatch("52653", new Object[]{this});
        }
    }

    /**
     * Lays out the view with WRAP_CONTENT width (-2) and height i using the queue head's flags, so
     * the queue must not be empty. The left margin is 12dp, plus a side offset when both screen
     * flags are set. The top margin is 56dp for PK messages; otherwise it is 56dp in full screen
     * and 85dp when not.
     */
    public void showLocation(View view, int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "52659")) {
            this.isPk = this.msgQueue.peek().isPK;
            int dip2px = UIUtil.dip2px(12);
            // Example: width 1080 px and height 2340 px give 1080 × 1.7777778 = 1920 and (2340 −
            // 1920) / 2 = 210 px added. A screen shorter than 16:9, such as 1080 × 1800, gives −60
            // px and moves the view left.
            if (isAllFullScreenState()) {
                // Shift by half the space left beside a 16:9 area
                dip2px += ((int) (((float) this.mScreenHeight) - (((float) this.mScreenWidth) * 1.7777778f))) / 2;
            }
            if (this.isPk) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, i);
                layoutParams.setMargins(dip2px, UIUtil.dip2px(56), 0, 0);
                view.setLayoutParams(layoutParams);
                return;
            }
            int i2 = this.msgQueue.peek().isFullScreen ? 56 : 85;
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, i);
            layoutParams2.setMargins(dip2px, UIUtil.dip2px(i2), 0, 0);
            view.setLayoutParams(layoutParams2);
            return;
        }
        ipChange.ipc$dispatch("52659", new Object[]{this, view, Integer.valueOf(i)});
    }

    /**
     * As a side effect, copies the head's isAllScreen and isFullScreen into fields; returns true
     * only when both are set.
     */
    private boolean isAllFullScreenState() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "52670")) {
            this.isAllScreen = this.msgQueue.peek().isAllScreen;
            this.isFullScreen = this.msgQueue.peek().isFullScreen;
            return this.isAllScreen && this.isFullScreen;
        }
        return ((Boolean) ipChange.ipc$dispatch("52670", new Object[]{this})).booleanValue();
    }

    /**
     * Binds the message view's click action from the head's isClick and roomId, which are also
     * stored in fields; it needs mLuckyGodController, which only the three-argument constructor
     * sets.
     */
    public void ifClick() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "52691")) {
            this.isClick = this.msgQueue.peek().isClick;
            this.roomId = this.msgQueue.peek().roomId;
            this.mLuckyGodController.bindClickAction(this.mMsgView, this.isClick, this.roomId);
            return;
        }
        ipChange.ipc$dispatch("52691", new Object[]{this});
    }

    /**
     * Builds a highlighted sentence in which str and str2 each get their own colour span, because
     * adding the same span object twice into one builder would leave it on only one range. Flag 33
     * is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended next to either name stays uncoloured.
     */
    public SpannableStringBuilder getSpan(String str, String str2, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52696")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("52696", new Object[]{this, str, str2, Integer.valueOf(i)});
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(str);
        SpannableString spannableString2 = new SpannableString(str2);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F8D800"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#F8D800"));
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), 33);
        spannableString2.setSpan(foregroundColorSpan2, 0, spannableString2.length(), 33);
        // Type 28 wraps both names in a congratulation form. Every other type uses the form str,
        // 在, str2, with a suffix only for 30 or 31; for example, type 29 yields just the two names
        // joined by 在.
        if (i == 28) {
            spannableStringBuilder.append("恭喜 ");
            spannableStringBuilder.append((CharSequence) spannableString);
            spannableStringBuilder.append(" 在 ");
            spannableStringBuilder.append((CharSequence) spannableString2);
            spannableStringBuilder.append(" 直播间完成首杀");
        } else {
            spannableStringBuilder.append((CharSequence) spannableString);
            spannableStringBuilder.append(" 在 ");
            spannableStringBuilder.append((CharSequence) spannableString2);
            if (i == 30) {
                spannableStringBuilder.append(" 直播间使用了延时道具");
            }
            if (i == 31) {
                spannableStringBuilder.append(" 直播间使用了烟雾弹");
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Locks both the instance and mLock; once the queue is null, addMsg, doAnimation and clear do
     * nothing and end listeners stop advancing.
     */
    public synchronized void release() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "52706")) {
            synchronized (this.mLock) {
                clear();
                this.msgQueue = null;
            }
            releasePkViewAnim();
        } else {
            ipChange.ipc$dispatch("52706", new Object[]{this});
        }
    }

    /**
     * Empties the queue but keeps it, so later messages still play. isPlay is left unchanged, and
     * the running message's end listener resets it when it finds the queue empty.
     */
    public synchronized void clear() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "52721")) {
            synchronized (this.mLock) {
                if (this.msgQueue != null) {
                    this.msgQueue.clear();
                }
            }
        } else {
            ipChange.ipc$dispatch("52721", new Object[]{this});
        }
    }

    /**
     * Does nothing when no PK view was supplied.
     */
    public void releasePkViewAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52729")) {
            ipChange.ipc$dispatch("52729", new Object[]{this});
            return;
        }
        PkBroadCastView pkBroadCastView = this.mPkView;
        if (pkBroadCastView != null) {
            pkBroadCastView.clearPkMsgAnim();
        }
    }
}
