/*
 * Shows the free-star gift item: how many stars are available, a fill level and countdown for the
 * next free star, and a selected look. On attach it registers with MessageSender and EventBus and
 * requests star data. The type-40 reply arrives in starGotted, which on success creates or updates
 * a StarCounter and shows the count, and on failure schedules retries on the main looper. EventBus
 * events then update the timer, the count and the network-driven reload, and detach undoes the
 * registrations and destroys the counter.
 */
package com.youku.laifeng.lib.gift.panel.view;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.crazytogether.app.modules.livehouse_new.model.StarModelNew;
import com.youku.laifeng.lib.gift.panel.util.StarCounter;
import com.youku.laifeng.lib.gift.panel.util.ActorStarApi;
import com.youku.crazytogether.app.widgets.LoadingImageView;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

public class StartGiftView extends LinearLayout implements MessageReceiver {

    LoadingImageView starView;//进度
    TextView mTvSecond;//时间
    TextView mTvCount;//数量
    TextView mTvStart;//星星
    GiftCheckableImageView checkView;//选择
    Animation scaleAnim;
    private StarCounter starCounter;
    private int mStarLoopGet = 0;
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());

    public StartGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.lf_star_view, this, true);
        initView();
    }

    public StartGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        starView = (LoadingImageView) findViewById(R.id.id_gift_star_view);//进度
        mTvSecond = (TextView) findViewById(R.id.tv_second);//时间
        mTvCount = (TextView) findViewById(R.id.tv_count);//数量
        checkView = (GiftCheckableImageView) findViewById(R.id.id_iv_check_state);//选择
        mTvStart = (TextView) findViewById(R.id.tv_star_name);//星星
        scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lf_gift_item_selected_anim);
    }

    /**
     * Sets the selected background at once but starts the scale animation only after a delay.
     * Unselecting removes the background and cancels the animation.
     */
    public void applyCheckedStateDelayed(final GiftInfoBean bean) {
        if (bean.isChecked) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_gift_item));
            // Starts 300 ms later on starView, unless the bean was unchecked in the meantime.
            starView.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (bean.isChecked) {
                        starView.startAnimation(scaleAnim);
                    }
                }
            }, 300);
        } else {
            setBackgroundDrawable(null);
            scaleAnim.cancel();
        }
    }

    /**
     * Same as applyCheckedStateDelayed, except that the scale animation starts at once.
     */
    public void applyCheckedState(final GiftInfoBean bean) {
        if (bean.isChecked) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_gift_item));
            starView.startAnimation(scaleAnim);
        } else {
            setBackgroundDrawable(null);
            scaleAnim.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageSender.getInstance().addReceiver(this);
        EventBus.getDefault().register(this);
        // Resets the retry budget, so every attach gets a full set of retries.
        mStarLoopGet = 0;
        this.httpLoadStar(true);
    }

    private void httpLoadStar(boolean needRetry) {
        ActorStarApi.aquireStarRequest((Activity) getContext(), null, needRetry);
    }

    @Receiver(type = 40)
    public void starGotted(DataSet msg) {
        // "extra" echoes the retry flag for this attempt, and "result" tells whether the request
        // succeeded.
        boolean needRetry = msg.getBoolean("extra");
        boolean success = msg.getBoolean("result");
        if (success) {
            StarModelNew smn = msg.get(StarModelNew.class, "model");
            mStarLoopGet = 0;
            // The counter is created once and reused until detach destroys it. After that, the
            // next success creates a fresh one.
            if (starCounter == null) {
                starCounter = new StarCounter((Activity) getContext());
            }
            starCounter.setStarModel(smn);
            mTvCount.setText(NumberUtil.valueOf(smn.starAvail));
            mTvCount.setVisibility(View.VISIBLE);
        } else {
            // The counter is cleared on success and on attach. A message whose extra is false also starts a
            // fresh round of retries.
            if (!needRetry) {
                mStarLoopGet = 0;
            }
            // retry up to three times, three seconds apart
            if (mStarLoopGet < 3) {
                mWeakHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpLoadStar(true);
                    }
                }, 3000);
            }
            // Traced for failures that keep their extra true: the count goes 0→1→2→3, and retries
            // are posted at 0, 1 and 2. The fourth failure finds 3 and posts nothing.
            mStarLoopGet++;
        }
    }

    public void onEventMainThread(ViewerLiveEvents.TimerStepForStarEvent event) {
        // Fills by elapsed share and shows the remaining whole seconds. For example, step 30000
        // with duration 60000 gives a level of 0.5 and the text "免费(30s)".
        starView.setWaterLevelRatio((float) event.step / event.duration);
        String time = "免费(" + (event.duration - event.step) / 1000 + "s)";
        mTvSecond.setText(time);
    }

    public void onEventMainThread(ViewerLiveEvents.FullStarEvent event) {
        // A full star empties the level and drops the seconds from the label.
        starView.setWaterLevelRatio(0);
        mTvSecond.setText("免费");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageSender.getInstance().removeReceiver(this);
        EventBus.getDefault().unregister(this);
        if (starCounter != null) {
            starCounter.destroy();
            starCounter = null;
        }
    }

    /**
     * Both Wi-Fi and mobile connections reload the star data. Any other connectivity type stops
     * the running counter if one exists.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        NetworkState.ConnectivityType conType = event.getConnectivityType();
        if (conType == NetworkState.ConnectivityType.WIFI) {
            this.httpLoadStar(true);
        } else if (conType == NetworkState.ConnectivityType.MOBILE) {
            this.httpLoadStar(true);
        } else {
            if (starCounter != null) {
                starCounter.stopCounter();
            }
        }
    }

    /**
     * Updates only the displayed count. The StarCounter's model is left unchanged.
     */
    public void onEventMainThread(ViewerLiveEvents.ActorStarCountAquiredEvent event) {
        mTvCount.setText(NumberUtil.valueOf(event.count));
    }
}
