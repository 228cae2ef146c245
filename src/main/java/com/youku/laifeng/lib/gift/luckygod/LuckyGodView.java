/*
 * A floating lucky-god widget with a countdown label, an animation image and a close button,
 * driven by setState. State 1 schedules a big-gift effect after 3 seconds, state 2 starts a
 * once-per-second countdown and plays an animation through the BigGiftEffectController, and any
 * other state cancels both callbacks and hides the view. Each countdown tick redraws the label and
 * posts a CountdownEvent to EventBus. At zero it posts RequestLuckyGodEvent, at most three times
 * in a row, so other code can refresh the state.
 */
package com.youku.laifeng.lib.gift.luckygod;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

public class LuckyGodView extends RelativeLayout {
    private static transient IpChange $ipChange;

    private TextView downcountTv;
    private TUrlImageView mAnimView;
    private long mRemaindTime;
    /**
     * The last state from setState, carried in every CountdownEvent.
     */
    private int mState = 0;
    /**
     * May be null; both uses check it before calling.
     */
    private BigGiftEffectController mBigGiftEffectController;
    private ImageView mCloseBtn;
    /**
     * Counts consecutive zero-time ticks that have already posted a request; any tick with time
     * left resets it.
     */
    private int reqTimes = 0;

    public LuckyGodView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LuckyGodView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LuckyGodView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18175")) {
            ipChange.ipc$dispatch("18175", new Object[]{this, context});
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.lf_view_luckygod, this);
        mAnimView = findViewById(R.id.mAnimView);
        downcountTv = findViewById(R.id.downcountTv);
        mCloseBtn = findViewById(R.id.closeBtn);
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18227")) {
                    ipChange.ipc$dispatch("18227", new Object[]{this, v});
                    return;
                }

                // Only hides the view; a running countdown keeps ticking and posting events until
                // detach or an end state.
                setVisibility(View.GONE);
            }
        });

    }

    public void setBigGiftEffectController(BigGiftEffectController bigGiftEffectController) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18177")) {
            ipChange.ipc$dispatch("18177", new Object[]{this, bigGiftEffectController});
            return;
        }

        mBigGiftEffectController = bigGiftEffectController;
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18181")) {
            ipChange.ipc$dispatch("18181", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        // Pending callbacks are dropped so no tick or gift effect runs after the view leaves the
        // window.
        removeCallbacks(runnable);
        removeCallbacks(luckyGodAnimRunnable);
    }

    private void startDownCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18185")) {
            ipChange.ipc$dispatch("18185", new Object[]{this});
            return;
        }

        // Removing first keeps a single tick chain when state 2 arrives again; otherwise two
        // chains would each decrement the same counter.
        removeCallbacks(runnable);
        post(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18134")) {
                ipChange.ipc$dispatch("18134", new Object[]{this});
                return;
            }

            // The current value is shown before the decrement, so a start of 3 renders 00:03,
            // 00:02, 00:01 and 00:00 about a second apart and then stops reposting.
            updateTime();
            if (mRemaindTime > 0) {
                mRemaindTime--;
                postDelayed(runnable, 1000);
            }
        }
    };

    private void updateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18188")) {
            ipChange.ipc$dispatch("18188", new Object[]{this});
            return;
        }

        long time = mRemaindTime;
        // For example 125 seconds splits into 2 and 5, giving 02:05; 6000 gives 100:00.
        long minute = time / 60;
        long second = time % 60;
        String minStr = formatTime(minute);
        String secondStr = formatTime(second);
        String downCount = minStr + ":" + secondStr;
        downcountTv.setText(downCount);

        //更新外面的倒计时
        EventBus.getDefault().post(new CountdownEvent(mState, downCount));

        //倒计时结束时最多请求3次数据
        if (mRemaindTime == 0 && reqTimes < 3) {
            // The zero tick is the last in a chain, so each countdown that reaches zero posts at
            // most once here. The limit of three applies to consecutive zero ticks, such as
            // repeated setState calls with 0. The fourth such tick posts nothing and resets the
            // counter, so the fifth posts again.
            EventBus.getDefault().post(new RequestLuckyGodEvent());
            reqTimes++;
            return;
        }
        reqTimes = 0;
    }

    /**
     * Carries the state and the mm:ss string; the fields are package-private with no getters.
     */
    public static class CountdownEvent {
        int state;
        String timeStr;

        CountdownEvent(int state, String timeStr) {
            this.timeStr = timeStr;
            this.state = state;
        }
    }

    public static class RequestLuckyGodEvent {
    }

    /**
     * Pads to two digits: 7 becomes 07 and 12 stays 12; values of 100 or more keep all their
     * digits.
     */
    private static String formatTime(long time) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18191")) {
            return (String) ipChange.ipc$dispatch("18191", new Object[]{time});
        }

        if (time >= 10) {
            return time + "";
        } else {
            return "0" + time;
        }
    }

    Runnable luckyGodAnimRunnable = new Runnable() {
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18089")) {
                ipChange.ipc$dispatch("18089", new Object[]{this});
                return;
            }

            if (mBigGiftEffectController != null) {
                mBigGiftEffectController.showBigGift("144001972", 1, true);
            }
        }
    };

    /**
     * remaindTime is in seconds; it is stored before the branch, so the countdown started for
     * state 2 runs from this value.
     */
    public void setState(long remaindTime, int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18199")) {
            ipChange.ipc$dispatch("18199", new Object[]{this, remaindTime, state});
            return;
        }

        mRemaindTime = remaindTime;
        mState = state;
        if (state == 1) {//抽奖中有效时长
            // Detaching or an end state removes this callback. A later state 1 or 2 does not cancel it.
            postDelayed(luckyGodAnimRunnable, 3000);
        } else if (state == 2) {//等待抽奖倒计时展示
            // An earlier countdown chain is replaced, not duplicated.
            startDownCount();
            if (mBigGiftEffectController != null) {
                mBigGiftEffectController.playWebPAnim(mAnimView, "143482046");
            }
        } else {//活动结束
            LogUtil.i("LuckyGodView", "天神活动已结束：" + state);
            // Both callbacks are cancelled so a hidden view neither keeps counting nor triggers
            // the delayed gift effect.
            removeCallbacks(runnable);
            removeCallbacks(luckyGodAnimRunnable);
            setVisibility(View.GONE);
        }
    }
}
