/*
 * Plays the wheel spin animation and rolls candidate names through a text label while it runs.
 * setGameData stores the mode and the result bean and passes the mode to the indicator. start()
 * makes the video container and indicator visible before calling the base class. The onAnimStart
 * override then begins the roll, and onAnimEnd stops it and hides both views. The mode chooses the
 * clip returned by getAnimPath and the list cycled by a repeating 150 ms ValueAnimator. When that
 * timer ends, it writes the result's mic label into the same text view.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.WheelDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.view.AbsPropAnimView;

import java.util.ArrayList;
import java.util.List;

public class LFPropsWheelAnimateView extends AbsPropAnimView {
    private LFPropsIndicator mIndicatorView;
    private FrameLayout mMp4Container;
    private TextView mMp4PickName;
    private ValueAnimator mTimer;
    /**
     * The mode string set by setGameData: "1" selects the mic roll list, and any other value,
     * including null, selects the three-item list.
     */
    private String mModeType;
    private WheelDataBean mDataBean;
    private WheelDataBean mInitData;
    /**
     * Position in the roll list. It is advanced on each timer repeat and reset to 0 by rollEnd,
     * and it is taken modulo the list size, so it never indexes past the end.
     */
    private int mRollIndex;
    /**
     * Each method first asks AndroidInstantRuntime.support whether its key is handled. If it is,
     * the arguments go to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    public LFPropsWheelAnimateView(@NonNull Context context) {
        this(context, null);
    }

    public LFPropsWheelAnimateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsWheelAnimateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     * @param attrs   参数
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43178")) {
            ipChange.ipc$dispatch("43178", new Object[]{this, context, attrs});
            return;
        }

        LayoutInflater.from(context)
                .inflate(getLayoutRes(), this);
        this.mMp4Container = this.findViewById(R.id.wheel_mp4_container);
        this.mMp4PickName = this.findViewById(R.id.wheel_mp4_pick_name);
        this.mIndicatorView = this.findViewById(R.id.wheel_mp4_indicator);
        this.mIndicatorView.setIndicatorEnable(false);
    }

    public void setGameData(String pickType, WheelDataBean gameData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43179")) {
            ipChange.ipc$dispatch("43179", new Object[]{this, pickType, gameData});
            return;
        }
        // Call this before start(). rollStart returns early while mDataBean or its propResult is
        // null, and getAnimPath reads mModeType to choose the clip.
        this.mModeType = pickType;
        this.mDataBean = gameData;
        changeIndicator(this.mModeType);
    }

    /**
     * 启动播放
     */
    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43182")) {
            ipChange.ipc$dispatch("43182", new Object[]{this});
            return;
        }
        // Both views are made visible before super.start() so they are visible when playback
        // begins; onAnimEnd sets them back to GONE.
        this.mMp4Container.setVisibility(View.VISIBLE);
        this.mIndicatorView.setVisibility(View.VISIBLE);
        super.start();
    }

    @Override
    protected void onAnimStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43183")) {
            ipChange.ipc$dispatch("43183", new Object[]{this});
            return;
        }

        // The base hook runs first, and the name roll begins afterwards.
        super.onAnimStart();
        rollStart();
    }

    @Override
    protected void onAnimEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43186")) {
            ipChange.ipc$dispatch("43186", new Object[]{this});
            return;
        }

        // If the timer is running, rollEnd cancels it. Cancelling fires the listener's
        // onAnimationEnd, which writes the final mic label before the container is hidden.
        super.onAnimEnd();
        rollEnd();
        this.mMp4Container.setVisibility(View.GONE);
        this.mIndicatorView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43187")) {
            return (Integer) ipChange.ipc$dispatch("43187", new Object[]{this});
        }
        return R.layout.lf_wheel_anim_layout;
    }

    @Override
    public String getAnimPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43190")) {
            return (String) ipChange.ipc$dispatch("43190", new Object[]{this});
        }

        // Mode "2" selects its own clip. Mode "1" and any other value, including null before
        // setGameData is called, select the same default clip.
        if ("1".equals(mModeType)){
            return "http://image.media-host.example/animation/adae23dd2d083995939f74179bef0f01.mp4";
        } else if ("2".equals(mModeType)) {
            return "http://image.media-host.example/animation/da66591848bc8438da29a8c8af2aad54.mp4";
        } else {
            return "http://image.media-host.example/animation/adae23dd2d083995939f74179bef0f01.mp4";
        }
    }

    /**
     * 返回父view
     *
     * @return 父view
     */
    @Override
    protected FrameLayout getParentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43192")) {
            return (FrameLayout) ipChange.ipc$dispatch("43192", new Object[]{this});
        }
        // This is the same container that start() shows and onAnimEnd hides.
        return mMp4Container;
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43228")) {
            ipChange.ipc$dispatch("43228", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        // Stops the repeating timer when the view leaves the window, since an INFINITE animator
        // keeps firing until it is cancelled.
        rollEnd();
    }

    private void rollStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43230")) {
            ipChange.ipc$dispatch("43230", new Object[]{this});
            return;
        }

        //滚动用的
        final List<String> rollData = getRollData(mModeType);

        if (null == rollData) {
            return;
        }

        final int rollLength = rollData.size();

        if (rollLength <= 0) {
            return;
        }

        // Without a result bean, onAnimationEnd would have no micNo to show, so no roll is
        // started.
        if (mDataBean == null || mDataBean.propResult == null) {
            return;
        }

        // The animator is created lazily and reused while the field holds it. onAnimationEnd sets
        // mTimer back to null, so the next rollStart builds a fresh one whose listener captures
        // the rollData and rollLength of that call.
        if (null == mTimer) {
            mTimer = ValueAnimator.ofFloat(0f, 1f);
            // One 150 ms cycle is one tick. No update listener is attached, so only the repeat and
            // end callbacks act.
            mTimer.setDuration(150);
            mTimer.setRepeatCount(ValueAnimator.INFINITE);
            mTimer.addListener(new AnimatorListenerAdapter() {
                private transient IpChange $ipChange;

                @Override
                public void onAnimationRepeat(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43134")) {
                        ipChange.ipc$dispatch("43134", new Object[]{this, animation});
                        return;
                    }

                    super.onAnimationRepeat(animation);
                    // For example, in mode "1" the list has 9 entries, so when mRollIndex is 10
                    // the label shows entry 10 % 9 = 1, "1号麦". The first text change comes at the
                    // first repeat, one cycle after start.
                    String rollText = rollData.get(mRollIndex % rollLength);
                    mMp4PickName.setText(TextUtils.isEmpty(rollText) ? "" : rollText);
                    mRollIndex++;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43139")) {
                        ipChange.ipc$dispatch("43139", new Object[]{this, animation});
                        return;
                    }

                    super.onAnimationEnd(animation);
                    // A micNo of 0 clears the label; any other value is formatted as micNo minus
                    // one. For example, micNo 3 shows "2号麦".
                    mMp4PickName.setText(mDataBean.propResult.micNo == 0 ? "" :
                            String.format("%s号麦",
                                    (mDataBean.propResult.micNo - 1)));
                    // Clearing the field lets rollStart create a new animator next time. rollEnd
                    // and onDetachedFromWindow reach this callback through cancel().
                    mTimer = null;
                }
            });
        }

        if (mTimer.isRunning()) {
            mTimer.cancel();
        }

        // mTimer can be null at this point because cancel() above runs the end callback, which
        // clears the field.
        if (mTimer != null){
            mTimer.start();
        }
    }

    public void setMp4PickName(String pickName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43236")) {
            ipChange.ipc$dispatch("43236", new Object[]{this, pickName});
            return;
        }

        // Guards calls made while the label view has not been found.
        if (mMp4PickName != null){
            mMp4PickName.setText(pickName);
        }
    }

    private void rollEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43238")) {
            ipChange.ipc$dispatch("43238", new Object[]{this});
            return;
        }

        // The index is reset even when no timer exists, so a roll begun after rollEnd starts at
        // the first entry.
        mRollIndex = 0;
        if (mTimer == null) {
            return;
        }
        // Cancelling a running timer triggers the listener's onAnimationEnd, which shows the
        // result label and clears mTimer.
        if (mTimer.isRunning()) {
            mTimer.cancel();
        }
    }

    private List<String> getRollData(String pickType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43250")) {
            return (List) ipChange.ipc$dispatch("43250", new Object[]{this, pickType});
        }

        List<String> data = new ArrayList<>();
        // Mode "1" yields nine entries, one label followed by "1号麦" through "8号麦". Any other
        // value, null included, yields three activity labels.
        if ("1".equals(pickType)) {
            data.add("主持人");
            data.add("1号麦");
            data.add("2号麦");
            data.add("3号麦");
            data.add("4号麦");
            data.add("5号麦");
            data.add("6号麦");
            data.add("7号麦");
            data.add("8号麦");
        } else {
            data.add("唱歌");
            data.add("恶搞");
            data.add("刷礼物");
        }

        return data;
    }

    public void setInitData(WheelDataBean data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43253")) {
            ipChange.ipc$dispatch("43253", new Object[]{this, data});
            return;
        }
        mInitData = data;
    }

    /**
     * setGameData calls this, so the indicator follows the same mode that selects the roll list
     * and the clip.
     */
    public void changeIndicator(String pickType){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43254")) {
            ipChange.ipc$dispatch("43254", new Object[]{this, pickType});
            return;
        }

        if (mIndicatorView != null){
            mIndicatorView.changeMode(pickType);
        }
    }

    public void setIndicatorEnable(boolean enable){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43256")) {
            ipChange.ipc$dispatch("43256", new Object[]{this, enable});
            return;
        }
    }

}
