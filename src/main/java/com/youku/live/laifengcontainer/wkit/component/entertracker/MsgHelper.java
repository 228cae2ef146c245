/*
 * Queues incoming banner messages and plays them one at a time on one of two views: span messages
 * go to a PK broadcast view and all others to a lucky-god message view. addMsg enqueues and starts
 * playback if nothing is showing, and each view's end-of-animation listener pulls the next message
 * until the queue drains. Before each message is removed, the layout, click and background helpers
 * read it from the queue head. release empties and drops the queue, which stops further playback,
 * and clears both views' animations.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.LuckyGodMsgView;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.Msg;
import com.youku.live.laifengcontainer.wkit.component.pk.view.PkBroadCastView;

import de.greenrobot.event.EventBus;

import java.util.PriorityQueue;
import java.util.Queue;

public class MsgHelper {
    private static final String TAG = "MsgHelper";
    private LuckyGodMsgView mMsgView;
    /**
     * Ordered by Msg's natural ordering, so the head is the smallest element rather than the
     * oldest; a null value marks a released helper and every entry point returns early on it.
     */
    private Queue<Msg> msgQueue;
    private String background;
    private String mRoomId;
    /**
     * isPlay is true from the moment a message starts until a listener's onEnd finds the queue
     * empty; the other flags cache fields of the head message read during setup.
     */
    private boolean isClick, isPlay, isAllScreen, isFullScreen, isPk;
    private long roomId;
    /**
     * Guards only the check-and-set of isPlay in doAnimation; release and clear lock on the
     * instance instead.
     */
    private final Object mLock = new Object();
    /**
     * When an IpChange instance is installed here, each method forwards its call to it and skips
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    private PkBroadCastView mPkView;
    /**
     * Captured once at construction, so a later rotation does not change the values used by
     * showLocation.
     */
    private int mScreenWidth, mScreenHeight;

    public MsgHelper(LuckyGodMsgView mMsgView,PkBroadCastView mPkView) {
        this.mMsgView = mMsgView;
        this.mPkView = mPkView;
        msgQueue = new PriorityQueue<Msg>();
        mScreenWidth = UIUtil.getScreenWidth(UIUtil.getContext());
        mScreenHeight = UIUtil.getFullActivityHeight(UIUtil.getContext());
    }

    /**
     * Null messages are ignored, and after release the queue is null so the message is dropped.
     */
    public void addMsg(Msg msg) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addMsg.(Lcom/youku/live/laifengcontainer/wkit/component/pk/utils/Msg;)V", new Object[]{this, msg});
            return;
        }

        if (null == msg) {
            return;
        }

        if (msgQueue == null) {
            return;
        }

        // doAnimation takes the background again from the head message when it starts playing.
        background = msg.background;

        msgQueue.offer(msg);
        doAnimation(true);
    }

    public void setRoomId(String mRoomId) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRoomId.(Ljava/lang/String;)V", new Object[]{this, mRoomId});
            return;
        }

        this.mRoomId = mRoomId;

    }

    /**
     * Called with true from addMsg and false from the animation listeners; the true path starts
     * only when idle, while the false path plays the next head whatever isPlay holds.
     */
    public void doAnimation(Boolean isAdd) {

        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("doAnimation.(Ljava/lang/Boolean;)V", new Object[]{this, isAdd});
            return;
        }


        synchronized (mLock) {
            if (msgQueue == null || msgQueue.isEmpty()) {
                return;
            }

            // A new message arriving during playback just waits in the queue; the running
            // animation's onEnd will reach it.
            if (isAdd && isPlay) {
                return;
            }
            isPlay = true;
        }

        // showLocation and the setup helpers all peek at the head, so they must run before poll
        // removes it.
        if (msgQueue.peek().isSpanMsg) {
            showLocation(mPkView, UIUtil.dip2px(30));
            mPkView.setOnAnimationStateListener(pkListener);
            // The message is removed before initPkMsg runs, so onEnd sees a queue without it.
            mPkView.initPkMsg(msgQueue.poll().spanMessage);
        } else {

            showLocation(mMsgView, UIUtil.dip2px(25));

            //判断是否允许点击
            ifClick();
            //加载背景图
            background = msgQueue.peek().background;
            loadViewBackground();

            mMsgView.setOnAnimationStateListener(mListener);

            if (!TextUtils.isEmpty(background)) {
                // Arguments are evaluated left to right, so peek reads the head's message and poll
                // then removes that same head and supplies its showTime.
                mMsgView.initLuckyGodMsg(msgQueue.peek().message, msgQueue.poll().showTime, true);
            } else {
                mMsgView.initLuckyGodMsg(msgQueue.peek().message, msgQueue.poll().showTime, false);

            }
        }
    }

    /**
     * onStart does nothing; onEnd drives the queue forward for the lucky-god view.
     */
    public LuckyGodMsgView.OnAnimationStateListener mListener = new LuckyGodMsgView.OnAnimationStateListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onStart() {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
                return;
            }

        }

        @Override
        public void onEnd() {

            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onEnd.()V", new Object[]{this});
                return;
            }

            // isPlay is cleared only on an empty queue; doAnimation then returns at once, so a
            // message added later starts fresh through addMsg.
            if (msgQueue != null && msgQueue.isEmpty()) {
                isPlay = false;
            }
            doAnimation(false);
        }
    };

    /**
     * Same queue-advancing logic as mListener, attached to the PK view for span messages.
     */
    public PkBroadCastView.OnAnimationStateListener pkListener = new PkBroadCastView.OnAnimationStateListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onStart() {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
                return;
            }
        }

        @Override
        public void onEnd() {

            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onEnd.()V", new Object[]{this});
                return;
            }

            if (msgQueue != null && msgQueue.isEmpty()) {
                isPlay = false;
            }
            doAnimation(false);
        }
    };


    /**
     * Rebuilds the view's layout params with the given height and a left margin that depends on
     * the head message's screen flags; it reads the head and so needs a non-empty queue.
     */
    public void showLocation(View view,int height) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLocation.(Landroid/view/View;I)V", new Object[]{this, view, height});
            return;
        }

        isPk = msgQueue.peek().isPK;
        int leftMargin;

        // In the both-flags case the 12dp margin is shifted by half the space left over beside a
        // 16:9 area, for example height 2340 and width 1080 give (2340 - 1920) / 2 = 210 px extra.
        if (isAllFullScreenState()) {
            //如果是横屏，设置弹框左边与left对齐
            leftMargin = UIUtil.dip2px(12) + (int) (mScreenHeight - 16f / 9f * mScreenWidth) / 2;
        } else {
            //如果是竖屏，使用固定左边距
            leftMargin = UIUtil.dip2px(12);
        }

        // Both branches place the view with a zero top margin; only the left margin varies.
        if (isPk) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            params.setMargins(leftMargin,
                    UIUtil.dip2px(0),
                    0, 0);
            view.setLayoutParams(params);
        } else {
            int topMargin;
            if (msgQueue.peek().isFullScreen) {
                topMargin = UIUtil.dip2px(0);
            } else {
                topMargin = UIUtil.dip2px(0);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            params.setMargins(leftMargin,
                    topMargin,
                    0, 0);
            view.setLayoutParams(params);
        }
    }

    /**
     * Returns true only when the head message has both isAllScreen and isFullScreen set, storing
     * each flag in its field as a side effect.
     */
    private boolean isAllFullScreenState(){
        if ($ipChange instanceof IpChange) {
            return (Boolean)($ipChange.ipc$dispatch("isAllFullScreenState.()Z", new Object[]{this}));
        }
        isAllScreen = msgQueue.peek().isAllScreen;
        isFullScreen = msgQueue.peek().isFullScreen;
        return isAllScreen && isFullScreen;
    }

    /**
     * Uses the background field, which doAnimation sets from the head just before calling this.
     */
    private void loadViewBackground() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("loadViewBackground.()V", new Object[]{this});
            return;
        }


        if (mMsgView == null) {
            return;
        }

        if (!TextUtils.isEmpty(background)) {
            // Without an image service the method returns and the view keeps whatever background
            // it last had.
            if (ServiceLocator.getService(IImageFacotry.class) == null) {
                return;
            }

            ServiceLocator.getService(IImageFacotry.class).displayRectWithCallback(background, new IImageCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(final BitmapDrawable bitmapDrawable) {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this,bitmapDrawable});
                        return;
                    }

                    // The image callback may arrive off the view's thread, so the drawable is
                    // applied through the view's message queue.
                    mMsgView.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            if ($ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }

                            mMsgView.setBackground(bitmapDrawable);
                            mMsgView.removeCallbacks(this);
                            LogUtil.d(TAG, "MsgView setBackground Success");
                        }
                    });
                }

                @Override
                public void onFail() {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onFail.()V", new Object[]{this});
                        return;
                    }

                    // On failure nothing is set, so the previous background stays in place.
                    LogUtil.w(TAG, "MsgView onLoadingFailed");
                }
            });
        } else {
            LogUtil.w(TAG, "MsgView background == null");
            // An empty or null background URL falls back to the bundled drawable synchronously.
            mMsgView.setBackgroundResource(R.drawable.lf_bg_view_luckygod_msg);
        }
    }

    /**
     * Reads isClick and roomId from the head message and installs or removes the view's click
     * listener to match; it must run before the head is polled.
     */
    public void ifClick() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("ifClick.()V", new Object[]{this});
            return;
        }

        isClick = msgQueue.peek().isClick;
        roomId = msgQueue.peek().roomId;

        if (isClick) {
            mMsgView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    // roomId is read from the field at click time, so it holds the value stored by
                    // the latest ifClick call; nothing happens while mRoomId is unset or equal to
                    // that room id.
                    if (mRoomId != null && !mRoomId.equals(String.valueOf(roomId))) {
                        String url = LFProtocolUtil.getEnterRoomProtocol(NumberUtil.valueOf(roomId));
                        AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mMsgView.getContext(), url);
                        EventBus.getDefault().post(appProtocolEvent);
                    }
                }
            });
        } else {
            mMsgView.setOnClickListener(null);
        }
    }


    /**
     * Builds display text with name and place both coloured by the same foreground span, wrapped
     * in fixed words chosen by msgType.
     */
    public SpannableStringBuilder getSpan(String name, String place, int msgType) {
        if ($ipChange instanceof IpChange) {
            return (SpannableStringBuilder)($ipChange.ipc$dispatch("getSpan.(Ljava/lang/String;Ljava/lang/String;I)Landroid/text/SpannableStringBuilder;", new Object[]{this, name, place, msgType}));
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString1 = new SpannableString(name);
        SpannableString spannableString2 = new SpannableString(place);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor(
                "#F8D800"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor(
                "#F8D800"));

        spannableString1.setSpan(span1, 0, spannableString1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(span2, 0, spannableString2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Type 28 adds a leading word and a trailing phrase; types 30 and 31 each add their own
        // trailing phrase; any other type ends right after place.
        if (msgType == 28) {
            builder.append("恭喜 ");
            builder.append(spannableString1);
            builder.append(" 在 ");
            builder.append(spannableString2);
            builder.append(" 直播间完成首杀");
        } else {
            builder.append(spannableString1);
            builder.append(" 在 ");
            builder.append(spannableString2);

            if (msgType == 30) {
                builder.append(" 直播间使用了延时道具");
            }
            if (msgType == 31) {
                builder.append(" 直播间使用了烟雾弹");
            }
        }

        return builder;
    }

    /**
     * Clears and then nulls the queue, so queued messages are discarded and later addMsg or onEnd
     * calls return early, then stops both views' animations.
     */
    public synchronized void release() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("release.()V",new Object[]{this});
            return;
        }

        clear();

        msgQueue = null;

        releaseMsgViewAnim();

        releasePkViewAnim();
    }

    /**
     * Drops pending messages but keeps the queue, so a message already playing finishes and its
     * onEnd finds an empty queue.
     */
    public synchronized void clear() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clear.()V",new Object[]{this});
            return;
        }

        if (msgQueue != null) {
            msgQueue.clear();
        }

    }

    /**
     * Skips the call when no lucky-god view was supplied.
     */
    public void releaseMsgViewAnim() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("releaseMsgViewAnim.()V",new Object[]{this});
            return;
        }

        if (mMsgView != null) {
            mMsgView.clearLuckyGodMsgAnim();
        }
    }

    /**
     * Skips the call when no PK view was supplied.
     */
    public void releasePkViewAnim() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("releasePkViewAnim.()V",new Object[]{this});
            return;
        }

        if (mPkView != null) {
            mPkView.clearPkMsgAnim();
        }
    }

}
