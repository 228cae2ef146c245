/*
 * Queues broadcast messages and plays them one at a time on one of two views. addMsg offers a Msg
 * into a PriorityQueue, so play order follows Msg's own ordering rather than arrival, then asks
 * doAnimation to start. doAnimation places the target view with showLocation from the head
 * message's flags. It then hands span text to the PK view, or binds click, loads a background and
 * shows plain text on the lucky-god view. Each view's end listener clears isPlay once the queue is
 * empty and calls doAnimation(false) for the next message. release empties and drops the queue and
 * stops the PK view animation.
 */
package com.youku.laifeng.module.room.livehouse.pk.utils;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.gift.luckygod.LuckyGodMsgView;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.LuckyGodController;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.view.PkBroadCastView;
import com.youku.live.laifengcontainer.wkit.component.common.utils.StatusBarUtil;

import java.util.PriorityQueue;
import java.util.Queue;

public class MsgHelper {
    /**
     * When this is set and supports a method's key, that method forwards its arguments to it and
     * skips the body below. The inner listeners, the loader callback and the runnable each have
     * their own.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "MsgHelper";
    /**
     * Image URI read by loadViewBackground. When it is empty, the view falls back to the bundled
     * drawable.
     */
    private String background;
    private LuckyGodController mLuckyGodController;
    /**
     * Guards only the empty-queue and busy check and the setting of isPlay in doAnimation. release
     * and clear lock on this instead.
     */
    private final Object mLock = new Object();
    private Context mContext;
    public LuckyGodMsgView.AnimationStateListener mListener = new LuckyGodMsgView.AnimationStateListener() {
        private static transient IpChange $ipChange;

        public void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19785")) {
                ipChange.ipc$dispatch("19785", new Object[]{this});
            }
        }

        @Override
        public void onEnd() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19798")) {
                ipChange.ipc$dispatch("19798", new Object[]{this});
                return;
            }
            // Once the queue has run dry, isPlay is cleared so the next addMsg can start playback
            // again, and doAnimation(false) then returns at once. Otherwise isPlay stays true and
            // the false argument skips the busy check, so the next head plays.
            if (MsgHelper.this.msgQueue != null && MsgHelper.this.msgQueue.isEmpty()) {
                MsgHelper.this.isPlay = false;
            }
            MsgHelper.this.doAnimation(false);
        }
    };
    private LuckyGodMsgView mMsgView;
    private PkBroadCastView mPkView;
    public PkBroadCastView.AnimationStateListener pkListener = new PkBroadCastView.AnimationStateListener() {
        private static transient IpChange $ipChange;

        public void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19708")) {
                ipChange.ipc$dispatch("19708", new Object[]{this});
            }
        }

        @Override
        public void onEnd() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19709")) {
                ipChange.ipc$dispatch("19709", new Object[]{this});
                return;
            }
            // Same end-of-message rule as the lucky-god listener, for PK span messages.
            if (MsgHelper.this.msgQueue != null && MsgHelper.this.msgQueue.isEmpty()) {
                MsgHelper.this.isPlay = false;
            }
            MsgHelper.this.doAnimation(false);
        }
    };
    private boolean isAllScreen;
    private boolean isClick;
    private boolean isFullScreen;
    private boolean isPk;
    /**
     * Set when doAnimation starts a message, and cleared only by an end listener that finds the
     * queue empty.
     */
    private boolean isPlay;
    /**
     * Null after release. showLocation, isAllFullScreenState and ifClick peek without a check and
     * rely on running inside doAnimation after it has seen a non-empty queue.
     */
    private Queue<Msg> msgQueue;
    private int mScreenHeight;
    private int mScreenWidth;
    private long roomId;
    /**
     * Only the four-argument constructor sets this, so it stays 0 with the PK-only constructor.
     */
    private int statubarHeight;

    public MsgHelper(LuckyGodController luckyGodController, LuckyGodMsgView msgView, PkBroadCastView pkView, Context context) {
        this.mContext = context;
        this.msgQueue = new PriorityQueue();
        this.mLuckyGodController = luckyGodController;
        this.mMsgView = msgView;
        this.mPkView = pkView;
        // Width and height feed the left-margin offset in showLocation for all-full-screen
        // messages.
        this.mScreenWidth = UIUtil.getScreenWidth(UIUtil.getContext());
        this.mScreenHeight = UIUtil.getFullActivityHeight(UIUtil.getContext());
        this.statubarHeight = StatusBarUtil.getStatusBarHeight(this.mContext);
    }

    /**
     * Leaves the lucky-god view, controller and context null and the status bar height 0. Only the
     * span branch of doAnimation avoids those fields.
     */
    public MsgHelper(PkBroadCastView pkView) {
        this.msgQueue = new PriorityQueue();
        this.mPkView = pkView;
        this.mScreenWidth = UIUtil.getScreenWidth(UIUtil.getContext());
        this.mScreenHeight = UIUtil.getFullActivityHeight(UIUtil.getContext());
    }

    public void addMsg(Msg msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19608")) {
            ipChange.ipc$dispatch("19608", new Object[]{this, msg});
        } else if (msg != null && this.msgQueue != null) {
            // The background is taken again from the head message when it starts playing.
            this.background = msg.background;
            this.msgQueue.offer(msg);
            // Passing true means a message already playing is not interrupted, and the new one
            // waits in the queue for an end listener.
            doAnimation(true);
        }
    }

    public void doAnimation(Boolean isAddMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19614")) {
            ipChange.ipc$dispatch("19614", new Object[]{this, isAddMsg});
            return;
        }
        synchronized (this.mLock) {
            if (this.msgQueue == null || this.msgQueue.isEmpty()) {
                return;
            }
            // Only calls from addMsg respect the busy flag. The listeners pass false so the next
            // message starts while isPlay is still true.
            if (isAddMsg && this.isPlay) {
                return;
            }
            this.isPlay = true;
        }
        // The head is read outside the lock. The span branch polls right away, after showLocation
        // has read the head's flags.
        if (this.msgQueue.peek().isSpanMsg) {
            // The PK view is placed 30dp tall, and the lucky-god view 25dp tall below.
            showLocation(this.mPkView, UIUtil.dip2px(30));
            this.mPkView.setOnAnimationStateListener(this.pkListener);
            this.mPkView.initPkMsg(this.msgQueue.poll().spanMessage);
        } else {
            showLocation(this.mMsgView, UIUtil.dip2px(25));
            ifClick();
            // Replaces whatever addMsg stored, since addMsg records the newest message's
            // background, which may not be the head being played.
            this.background = this.msgQueue.peek().background;
            loadViewBackground();
            this.mMsgView.setOnAnimationStateListener(this.mListener);
            // Arguments are evaluated left to right, so the message comes from peek and showTime
            // from poll on the same head element, which is then removed.
            this.mMsgView.showMessage(this.msgQueue.peek().message, this.msgQueue.poll().showTime);
        }
    }

    private void loadViewBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19618")) {
            ipChange.ipc$dispatch("19618", new Object[]{this});
        } else if (this.mMsgView != null) {
            // A null or empty URI skips the image load and uses the bundled drawable.
            if (TextUtils.isEmpty(this.background)) {
                LogUtil.w(TAG, "MsgView background == null");
                this.mMsgView.setBackgroundResource(R.drawable.lf_bg_view_luckygod_msg);
                return;
            }
            // The load is asynchronous. Cancel and failure fall back to the bundled drawable, and
            // success sets the bitmap.
            ImageLoader.getInstance().loadImage(this.background, new SimpleImageLoadingListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19726")) {
                        ipChange.ipc$dispatch("19726", new Object[]{this, imageUri, view});
                        return;
                    }
                    MsgHelper.this.mMsgView.setBackgroundResource(R.drawable.lf_bg_view_luckygod_msg);
                    LogUtil.w(MsgHelper.TAG, "MsgView onLoadingCancelled");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19724")) {
                        ipChange.ipc$dispatch("19724", new Object[]{this, imageUri, view, failReason});
                        return;
                    }
                    MsgHelper.this.mMsgView.setBackgroundResource(R.drawable.lf_bg_view_luckygod_msg);
                    LogUtil.w(MsgHelper.TAG, "MsgView onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImageBitmap) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19721")) {
                        ipChange.ipc$dispatch("19721", new Object[]{this, imageUri, view, loadedImageBitmap});
                    } else if (loadedImageBitmap != null) {
                        // The bitmap is applied through post, so the background change runs on the
                        // view's UI thread.
                        MsgHelper.this.mMsgView.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "19575")) {
                                    ipChange.ipc$dispatch("19575", new Object[]{this});
                                    return;
                                }
                                MsgHelper.this.mMsgView.setBackground(new BitmapDrawable(loadedImageBitmap));
                                MsgHelper.this.mMsgView.removeCallbacks(this);
                                LogUtil.d(MsgHelper.TAG, "MsgView setBackground Success");
                            }
                        });
                    } else {
                        LogUtil.w(MsgHelper.TAG, "MsgView loadedImageBitmap == null");
                    }
                }
            });
        }
    }

    public void showLocation(View view, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19621")) {
            ipChange.ipc$dispatch("19621", new Object[]{this, view, height});
            return;
        }
        int topMargin;
        RelativeLayout.LayoutParams layoutParams;
        this.isPk = this.msgQueue.peek().isPK;
        int leftMargin = 0;
        // Example: width 1080 and height 2340 give 1080 × 1.7777778 = 1920, and (2340 − 1920) / 2
        // = 210. The left margin is therefore 12dp plus 210 px.
        if (isAllFullScreenState()) {
            leftMargin = UIUtil.dip2px(12) + ((int) ((((float) this.mScreenHeight) - (((float) this.mScreenWidth) * 1.7777778f)) / 2.0f));
        } else {
            leftMargin = UIUtil.dip2px(12);
        }
        // PK messages always sit at status bar height plus 56dp, whatever their full-screen flag.
        // Width -2 is WRAP_CONTENT.
        if (this.isPk) {
            layoutParams = new RelativeLayout.LayoutParams(-2, height);
            layoutParams.setMargins(leftMargin, this.statubarHeight + UIUtil.dip2px(56), 0, 0);
            view.setLayoutParams(layoutParams);
            return;
        }
        // Non-PK full-screen messages use 56dp with no status bar offset, and all others use
        // status bar height plus 85dp.
        if (this.msgQueue.peek().isFullScreen) {
            topMargin = UIUtil.dip2px(56);
        } else {
            topMargin = this.statubarHeight + UIUtil.dip2px(85);
        }
        layoutParams = new RelativeLayout.LayoutParams(-2, height);
        layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    private boolean isAllFullScreenState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19627")) {
            return (Boolean) ipChange.ipc$dispatch("19627", new Object[]{this});
        }
        // Copies both flags from the head into fields, and reports true only when both are set.
        this.isAllScreen = this.msgQueue.peek().isAllScreen;
        this.isFullScreen = this.msgQueue.peek().isFullScreen;
        if (this.isAllScreen && this.isFullScreen) {
            return true;
        }
        return false;
    }

    public void ifClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19631")) {
            ipChange.ipc$dispatch("19631", new Object[]{this});
            return;
        }
        this.isClick = this.msgQueue.peek().isClick;
        this.roomId = this.msgQueue.peek().roomId;
        // The head message's click flag and room id are stored, then passed to the controller for
        // the lucky-god view.
        this.mLuckyGodController.bindClick(this.mMsgView, this.isClick, this.roomId);
    }

    public SpannableStringBuilder getSpan(String userName, String roomName, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19632")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("19632", new Object[]{this, userName, roomName, type});
        }
        SpannableStringBuilder trueRoomNameSpan = new SpannableStringBuilder();
        SpannableString users = new SpannableString(userName);
        SpannableString rooms = new SpannableString(roomName);
        // Two span objects are needed because a spannable keeps one range per span object, and
        // both strings end up in the same builder. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#F8D800"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#F8D800"));
        users.setSpan(span1, 0, users.length(), 33);
        rooms.setSpan(span2, 0, rooms.length(), 33);
        // Type 28 wraps user and room in a fixed prefix and suffix. Types 30 and 31 each add their
        // own fixed suffix after the room, and any other type yields only the user, a fixed
        // connector and the room.
        if (type == 28) {
            trueRoomNameSpan.append("\u606d\u559c ");
            trueRoomNameSpan.append(users);
            trueRoomNameSpan.append(" \u5728 ");
            trueRoomNameSpan.append(rooms);
            trueRoomNameSpan.append(" \u76f4\u64ad\u95f4\u5b8c\u6210\u9996\u6740");
        } else {
            trueRoomNameSpan.append(users);
            trueRoomNameSpan.append(" \u5728 ");
            trueRoomNameSpan.append(rooms);
            if (type == 30) {
                trueRoomNameSpan.append(" \u76f4\u64ad\u95f4\u4f7f\u7528\u4e86\u5ef6\u65f6\u9053\u5177");
            }
            if (type == 31) {
                trueRoomNameSpan.append(" \u76f4\u64ad\u95f4\u4f7f\u7528\u4e86\u70df\u96fe\u5f39");
            }
        }
        return trueRoomNameSpan;
    }

    /**
     * After this, addMsg and doAnimation return without effect because the queue is null. Order:
     * entries cleared, queue dropped, then the PK animation stopped.
     */
    public synchronized void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19637")) {
            ipChange.ipc$dispatch("19637", new Object[]{this});
            return;
        }
        clear();
        this.msgQueue = null;
        releasePkViewAnim();
    }

    /**
     * The queue stays usable. isPlay is not reset here and is left to the end listener, which will
     * find the queue empty.
     */
    public synchronized void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19642")) {
            ipChange.ipc$dispatch("19642", new Object[]{this});
        } else if (this.msgQueue != null) {
            this.msgQueue.clear();
        }
    }

    public void releasePkViewAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19643")) {
            ipChange.ipc$dispatch("19643", new Object[]{this});
        } else if (this.mPkView != null) {
            // Only the PK view's animation is cleared. The lucky-god view is not touched here.
            this.mPkView.clearPkMsgAnim();
        }
    }
}
