/*
 * Shows a combo counter over a live view, with three jobs: a digit counter drawn from remote digit
 * images, a tier-dependent background badge, and particle and floating-icon effects. A caller
 * drives it through startFloatingAnim, which shows the view, fills the digit and badge images,
 * picks the badge animation, then starts the number pulse and badge scale together. When the badge
 * animation ends, a message is posted to weakHandler 4.5 s later to shrink both views and hide
 * this view; each new start removes that pending message first. The flags isChangeState and
 * isChangeStateEnd drop new starts while a tier-change sequence runs, and isMaxSendNum carries the
 * four-digit case from the digit step to the badge step. Particle bursts and floating gift icons
 * run on their own and share only the anchor views found at inflation.
 */
package com.youku.live.dago.widgetlib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.view.CombGiftView;
import com.youku.live.dago.widgetlib.interactive.gift.view.Particle.ParticleSystem;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.Floating;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.FloatingBuilder;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.FloatingElement;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.effect.CombSendFloatingTransition;
import com.youku.live.dago.widgetlib.util.UIUtil;

import java.util.Random;

/**
 * Describe: 外层浮现效果
 */

public class DagoExternalComboFloatingView extends FrameLayout {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "DagoExternalComboFloatingView";

    /**
     * Message id on weakHandler meaning "start the dismiss animation"; startFloatingAnim and
     * removeSelf remove it by this id.
     */
    private static final int DISMISS_FLOATING = 17;
    private View mShotPoint;
    private View mParticlePoint;

    //小于或等于10为基础人气，11-30为中级人气，31-60为高级人气，>60是超级人气
    private static final int MIN_RICH_NUM = 1;
    /**
     * Tier bounds on the combo count: 1 to 10, 11 to 30, 31 to 60, and anything else, which
     * includes 0, negatives and values above 60, takes the last badge. The first count of each
     * higher tier (11, 31, 61) triggers the tier-change animation in setFloatingParams.
     */
    private static final int GENERAL_RICH_NUM = 10;
    private static final int MEDIUM_RICH_NUM = 30;
    private static final int SUPER_RICH_NUM = 60;
    /**
     * Digit-count bounds for setDataForNum: 1 to 3 digits are drawn one by one, and 4 or more
     * switch to the fixed maximum style.
     */
    private static final int MIN_LENGTH = 1;
    private static final int MAX_LENGTH = 4;

    /**
     * Set by setDataForNum when the count has 4 or more digits and read by setDataForText to show
     * the shine image; only cancelAnim sets it back to false.
     */
    private boolean isMaxSendNum = false;

    /**
     * Owns the floating gift icons; its decor view is chosen in initView.
     */
    private Floating mFloating;
    private LinearLayout mCombNumView;
    private ImageView mCombEffectView;
    private TUrlImageView mCombShineView;
    /**
     * True while the current start landed exactly on a tier boundary, so the badge end must chain
     * into setStateChangeType.
     */
    private boolean isChangeState = false;

    /**
     * Goes false at every setFloatingParams and back to true only when the tier-change animation
     * ends; startFloatingAnim refuses to run while isChangeState is true and this is false.
     */
    private boolean isChangeStateEnd = true;
    private ImageView mFirstNumView;//第一位数
    private ImageView mSecondNumView;//第二位数
    private ImageView mThirdNumView;//仅在超出上限时显示
    private ImageView mFourNumView;//三位数的第三位数
    private View mComboButtonSpaceView;
    /**
     * The three animators are built once in initView and reused; only mTextScaleAnimator gets new
     * values, duration and interpolator on each start.
     */
    private ValueAnimator mNumScaleAnimator;
    private ValueAnimator mTextScaleAnimator;
    private ValueAnimator mDismissScaleAnimator;

    /**
     * Runs on the main looper, so the dismiss animation always starts on the UI thread even if the
     * message comes from elsewhere.
     */
    @SuppressLint("HandlerLeak")
    public Handler weakHandler = new Handler(Looper.getMainLooper()) {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32199")) {
                ipChange.ipc$dispatch("32199", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);

            // Only DISMISS_FLOATING is handled; other message ids do nothing beyond the superclass
            // call.
            if (msg.what == DISMISS_FLOATING) {
                mDismissScaleAnimator.start();
            }
        }
    };

    public DagoExternalComboFloatingView(Context context) {
        this(context, null);
    }

    public DagoExternalComboFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs here, so every view reference and animator exists before any public method can
     * be called.
     */
    public DagoExternalComboFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // If AndroidInstantRuntime reports support for this method's id on $ipChange, the call
        // goes through ipc$dispatch and the body is skipped; every method and listener in this
        // class begins with the same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32133")) {
            ipChange.ipc$dispatch("32133", new Object[]{this, context});
            return;
        }
        // Inflates into this view with attachToRoot true, so the findViewById calls below search
        // this view's own children.
        LayoutInflater.from(context).inflate(R.layout.dago_pgc_external_combo_floating, this, true);
        mShotPoint = findViewById(R.id.dago_gift_combo_shot_point);
        mParticlePoint = findViewById(R.id.dago_gift_combo_particle_point);
        mComboButtonSpaceView = findViewById(R.id.dago_external_combo_place_holder);
        mFloating = new Floating(getContext());
        Activity activity = null;
        Context mContext = getContext();
        // The Activity is taken either straight from the context or from a ContextThemeWrapper's
        // base context; any other wrapper leaves it null.
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        } else if (mContext instanceof ContextThemeWrapper && ((ContextThemeWrapper) mContext).getBaseContext() instanceof Activity) {
            activity = (Activity) ((ContextThemeWrapper) mContext).getBaseContext();
        }
        // When UIUtil finds no content root, the window decor view is used instead, but only if it
        // is a FrameLayout; otherwise parent stays null and is passed on as null.
        ViewGroup parent = UIUtil.getContentRootView(activity);
        if (parent == null) {
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView instanceof FrameLayout) {
                        parent = (FrameLayout) decorView;
                    }
                }
            }
        }
        mFloating.setFloatingDecorView(parent);
        mCombNumView = findViewById(R.id.dago_external_combo_num_view);
        mFirstNumView = findViewById(R.id.dago_external_combo_num_1);
        mSecondNumView = findViewById(R.id.dago_external_combo_num_2);
        mThirdNumView = findViewById(R.id.dago_external_combo_num_3);
        mFourNumView = findViewById(R.id.dago_external_combo_num_4);
        mCombEffectView = findViewById(R.id.dago_external_combo_effct_view);
        mCombShineView = findViewById(R.id.dago_external_combo_effct_shine);
        // Order is free here because the three setup methods only build animators, but it must
        // come after the findViewById calls, since the listeners use those fields.
        setNumScaleType();
        setTextScaleType();
        setDismissStyleType();
    }

    private void setTextScaleType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32134")) {
            ipChange.ipc$dispatch("32134", new Object[]{this});
            return;
        }
        // Created empty: setFloatingParams sets its values, duration and interpolator before each
        // start, so starting it without that call has no range to animate. It has no target, and
        // the update listener below applies each value to mCombEffectView by hand.
        mTextScaleAnimator = new ObjectAnimator();
        mTextScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32641")) {
                    ipChange.ipc$dispatch("32641", new Object[]{this, animation});
                    return;
                }
                mCombEffectView.setScaleX((Float) animation.getAnimatedValue());
                mCombEffectView.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        mTextScaleAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32668")) {
                    ipChange.ipc$dispatch("32668", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // A tier-boundary count chains straight into the second stage, which starts at
                // scale 2, where this animation ended.
                if (isChangeState) {
                    setStateChangeType();
                }
                // Each badge animation schedules a dismiss 4.5 s after it ends. For example,
                // starts at 0 s and 2 s end their 150 ms pulses at 0.15 s and 2.15 s; the second
                // start removed the first message, so the view shrinks at about 6.65 s.
                weakHandler.sendEmptyMessageDelayed(DISMISS_FLOATING, 4500);
            }
        });
    }

    private void setNumScaleType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32135")) {
            ipChange.ipc$dispatch("32135", new Object[]{this});
            return;
        }
        // The counter jumps to 1.2x and settles at 0.9x over 150 ms, and it keeps 0.9x until the
        // next start or the dismiss.
        mNumScaleAnimator = ObjectAnimator.ofFloat(new float[]{1.2f, 0.9f});//变大变小
        mNumScaleAnimator.setDuration(150);
        mNumScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        mNumScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32585")) {
                    ipChange.ipc$dispatch("32585", new Object[]{this, animation});
                    return;
                }
                mCombNumView.setScaleX((Float) animation.getAnimatedValue());
                mCombNumView.setScaleY((Float) animation.getAnimatedValue());
            }
        });
    }

    private void setStateChangeType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32136")) {
            ipChange.ipc$dispatch("32136", new Object[]{this});
            return;
        }
        // A new local animator on each tier change: 2 to 0.8 to 1 over 300 ms, so the badge
        // overshoots down and comes to rest at normal size.
        ValueAnimator mStateChangeScaleAnimator = ObjectAnimator.ofFloat(new float[]{2f, 0.8f, 1f});//变大变小
        mStateChangeScaleAnimator.setDuration(300);
        mStateChangeScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        mStateChangeScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32604")) {
                    ipChange.ipc$dispatch("32604", new Object[]{this, animation});
                    return;
                }
                mCombEffectView.setScaleX((Float) animation.getAnimatedValue());
                mCombEffectView.setScaleY((Float) animation.getAnimatedValue());
            }
        });

        mStateChangeScaleAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32379")) {
                    ipChange.ipc$dispatch("32379", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // Ends the block set up in setFloatingParams. In total a boundary start such as 31
                // drops further starts for about 600 ms: 300 ms of growing, then 300 ms here.
                isChangeStateEnd = true;
            }
        });

        mStateChangeScaleAnimator.start();
    }

    private void setDismissStyleType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32137")) {
            ipChange.ipc$dispatch("32137", new Object[]{this});
            return;
        }
        // Shrinks both the badge and the counter from 1 to 0 over 100 ms. Both are left at scale 0
        // when hidden, and the next start's animators set their scale again from their first
        // frames.
        mDismissScaleAnimator = ObjectAnimator.ofFloat(new float[]{1f, 0f});
        mDismissScaleAnimator.setDuration(100);

        mDismissScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32127")) {
                    ipChange.ipc$dispatch("32127", new Object[]{this, animation});
                    return;
                }
                mCombEffectView.setScaleX((Float) animation.getAnimatedValue());
                mCombEffectView.setScaleY((Float) animation.getAnimatedValue());
                mCombNumView.setScaleX((Float) animation.getAnimatedValue());
                mCombNumView.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        mDismissScaleAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32554")) {
                    ipChange.ipc$dispatch("32554", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // Hides the whole view, particle and floating anchors included, until the next
                // startFloatingAnim makes it visible.
                setVisibility(GONE);
            }
        });
    }

    /**
     * Picks the badge image by tier: 10 loads the first image, 11 the second, 60 the third, and
     * 61, 0 or any negative count fall to the last branch.
     */
    public void setDataForText(int num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32138")) {
            ipChange.ipc$dispatch("32138", new Object[]{this, num});
            return;
        }
        MyLog.i("liulei-native", "mCombEffectView visibel = " + mCombEffectView.getVisibility());

        if (num >= MIN_RICH_NUM && num <= GENERAL_RICH_NUM) {
            Phenix.instance().load("https://gw.alicdn.com/imgextra/i4/O1CN01mLgGz21QOTJpW1HJ3_!!6000000001966-2-tps-516-252.png").into(mCombEffectView);
        } else if (num > GENERAL_RICH_NUM && num <= MEDIUM_RICH_NUM) {
            Phenix.instance().load("https://gw.alicdn.com/imgextra/i4/O1CN01qZYUDO1NgNxkf17Fl_!!6000000001599-2-tps-450-180.png").into(mCombEffectView);
        } else if (num > MEDIUM_RICH_NUM && num <= SUPER_RICH_NUM) {
            Phenix.instance().load("https://gw.alicdn.com/imgextra/i4/O1CN01Ktujjk23cup72M6mK_!!6000000007277-2-tps-450-180.png").into(mCombEffectView);
        } else {
            Phenix.instance().load("https://img.alicdn.com/tfs/TB1FEsjUaL7gK0jSZFBXXXZZpXa-516-252.png").into(mCombEffectView);
        }
        // Depends on setDataForNum running first in the same start, because that is where
        // isMaxSendNum is set. Nothing here hides the shine view again; only cancelAnim does that.
        if (isMaxSendNum) {
            Phenix.instance().load("https://img.alicdn.com/tfs/TB1xxa6JbH1gK0jSZFwXXc7aXXa-344-168.png").into(mCombShineView);
            mCombShineView.setVisibility(VISIBLE);
        }
    }

    /**
     * 按位数显示连击数字图片，位数超出范围时显示上限样式
     */
    public void setDataForNum(int num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32141")) {
            ipChange.ipc$dispatch("32141", new Object[]{this, num});
            return;
        }
        // Works on the decimal string, so digits are read left to right; a negative count keeps
        // its minus sign as the first character.
        String numStr = String.valueOf(num);
        // The first test can never hold, because String.valueOf always yields at least one
        // character, so in practice only 4 or more digits reach this branch. For example, 1000 has
        // length 4 and shows the fixed four-image style instead of its own digits.
        if (numStr.length() < MIN_LENGTH || numStr.length() >= MAX_LENGTH) {
            isMaxSendNum = true;
            mFirstNumView.setVisibility(View.VISIBLE);
            mSecondNumView.setVisibility(VISIBLE);
            mFourNumView.setVisibility(VISIBLE);
            mThirdNumView.setVisibility(VISIBLE);

            // All four slots get fixed images, with mThirdNumView given a different one from the
            // other three; the count's own digits are not shown.
            Phenix.instance().load("https://gw.alicdn.com/imgextra/i4/O1CN01AJU72T1YN774i2k2Z_!!6000000003046-2-tps-63-93.png").into(mFirstNumView);
            Phenix.instance().load("https://gw.alicdn.com/imgextra/i4/O1CN01AJU72T1YN774i2k2Z_!!6000000003046-2-tps-63-93.png").into(mSecondNumView);
            Phenix.instance().load("https://gw.alicdn.com/imgextra/i4/O1CN01AJU72T1YN774i2k2Z_!!6000000003046-2-tps-63-93.png").into(mFourNumView);
            Phenix.instance().load("https://gw.alicdn.com/imgextra/i1/O1CN01Cw3a4n1Hl4MQ3ooBp_!!6000000000797-2-tps-63-93.png").into(mThirdNumView);
        } else {
            mFirstNumView.setVisibility(View.VISIBLE);
            // mThirdNumView appears only in the maximum style, so it is hidden for every count of
            // 1 to 3 digits.
            mThirdNumView.setVisibility(GONE);
            String numStrFirst = String.valueOf(numStr.charAt(0));
            setNum(numStrFirst, mFirstNumView);
            if (numStr.length() == MIN_LENGTH) {
                mSecondNumView.setVisibility(GONE);
                mFourNumView.setVisibility(GONE);

            } else if (numStr.length() == 2) {
                mSecondNumView.setVisibility(VISIBLE);
                mFourNumView.setVisibility(GONE);
                String numStrSecond = String.valueOf(numStr.charAt(1));
                setNum(numStrSecond, mSecondNumView);
            } else {
                mSecondNumView.setVisibility(VISIBLE);
                mFourNumView.setVisibility(VISIBLE);
                String numStrSecond = String.valueOf(numStr.charAt(1));
                String numStrThird = String.valueOf(numStr.charAt(2));
                setNum(numStrSecond, mSecondNumView);
                setNum(numStrThird, mFourNumView);

            }
        }
    }

    private void setNum(String numStr, ImageView imgView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32145")) {
            ipChange.ipc$dispatch("32145", new Object[]{this, numStr, imgView});
            return;
        }
        // One image per decimal digit; setNum gets a single character and loads the matching image
        // into the given view.
        String url1 = "https://gw.alicdn.com/imgextra/i1/O1CN01Kq5Yuc1XnODflVrFc_!!6000000002968-2-tps-63-93.png";
        String url2 = "https://gw.alicdn.com/imgextra/i1/O1CN01uIaZ2L1eLdWhgmCmD_!!6000000003855-2-tps-63-93.png";
        String url3 = "https://gw.alicdn.com/imgextra/i2/O1CN01JBA4es1LlJ1gaJ16J_!!6000000001339-2-tps-63-93.png";
        String url4 = "https://gw.alicdn.com/imgextra/i2/O1CN019fidS91yIhIoyKQSG_!!6000000006556-2-tps-63-93.png";
        String url5 = "https://gw.alicdn.com/imgextra/i3/O1CN01QcGM0i1NatFgMmIiu_!!6000000001587-2-tps-63-93.png";
        String url6 = "https://gw.alicdn.com/imgextra/i1/O1CN018JVqKA1zZvp4hmVDI_!!6000000006729-2-tps-63-93.png";
        String url7 = "https://gw.alicdn.com/imgextra/i1/O1CN01sOO88g1Mr5e4waaxu_!!6000000001487-2-tps-63-93.png";
        String url8 = "https://gw.alicdn.com/imgextra/i4/O1CN01qofodn24AoAwKdsXg_!!6000000007351-2-tps-63-93.png";
        String url9 = "https://gw.alicdn.com/imgextra/i4/O1CN01AJU72T1YN774i2k2Z_!!6000000003046-2-tps-63-93.png";
        String url0 = "https://gw.alicdn.com/imgextra/i2/O1CN01fVPZHR1X7FmRb50PZ_!!6000000002876-2-tps-63-93.png";

        String currentUrl;
        if ("1".equals(numStr)) {
            currentUrl = url1;
        } else if ("2".equals(numStr)) {
            currentUrl = url2;
        } else if ("3".equals(numStr)) {
            currentUrl = url3;
        } else if ("4".equals(numStr)) {
            currentUrl = url4;
        } else if ("5".equals(numStr)) {
            currentUrl = url5;
        } else if ("6".equals(numStr)) {
            currentUrl = url6;
        } else if ("7".equals(numStr)) {
            currentUrl = url7;
        } else if ("8".equals(numStr)) {
            currentUrl = url8;
        } else if ("9".equals(numStr)) {
            currentUrl = url9;
        } else {
            currentUrl = url0;
        }
        Phenix.instance().load(currentUrl).into(imgView);

    }

    /**
     * 开始连击动画，供外部调用
     */
    public void startFloatingAnim(int num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32148")) {
            ipChange.ipc$dispatch("32148", new Object[]{this, num});
            return;
        }
        // Starts arriving during a tier change are dropped, not queued, so the counter can skip a
        // value that was passed in during that window.
        if (isChangeState && !isChangeStateEnd) {
            return;
        }
        // The order below matters: the digits must be set before the badge text so that
        // isMaxSendNum is current, and setFloatingParams must fill mTextScaleAnimator before it is
        // started.
        if (null != weakHandler && null != mCombNumView && null != mCombEffectView && null != mNumScaleAnimator && null != mTextScaleAnimator) {
            // Clearing the pending dismiss keeps the view up during a run of combos; the badge
            // animation's end schedules a new one.
            weakHandler.removeMessages(DISMISS_FLOATING);
            setVisibility(VISIBLE);
            setDataForNum(num);
            setDataForText(num);
            setFloatingParams(num);
            mNumScaleAnimator.start();
            mTextScaleAnimator.start();

        }
    }

    private void setFloatingParams(int num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32150")) {
            ipChange.ipc$dispatch("32150", new Object[]{this, num});
            return;
        }
        // True for every count except 11, 31 and 61, the first value of each higher tier in
        // setDataForText. For example, 30 takes the normal pulse and 31 takes the tier-change
        // sequence.
        if (num != GENERAL_RICH_NUM + 1 && num != MEDIUM_RICH_NUM + 1 && num != SUPER_RICH_NUM + 1) {
            // With isChangeState false, the guard in startFloatingAnim does not apply, so leaving
            // isChangeStateEnd false here blocks nothing.
            isChangeStateEnd = false;
            isChangeState = false;

            // Normal pulse: 1 to 1.4 to 1 over 150 ms at constant speed.
            mTextScaleAnimator.setFloatValues(new float[]{1, 1.4f, 1});
            mTextScaleAnimator.setDuration(150);
            mTextScaleAnimator.setInterpolator(new LinearInterpolator());
        } else {

            isChangeStateEnd = false;
            isChangeState = true;

            // The tier-change first stage grows the badge from 0 to 2 over 300 ms, slowing near
            // the end; its end handler then starts setStateChangeType.
            mTextScaleAnimator.setFloatValues(new float[]{0, 2f});
            mTextScaleAnimator.setDuration(300);
            mTextScaleAnimator.setInterpolator(new DecelerateInterpolator(1));
        }
    }

    private void setMaxNumParams(boolean isMaxNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32152")) {
            ipChange.ipc$dispatch("32152", new Object[]{this, Boolean.valueOf(isMaxNum)});
            return;
        }
        // The unqualified LayoutParams here is FrameLayout.LayoutParams, so this cast holds only
        // while mCombNumView sits directly in a FrameLayout.
        LayoutParams lp = (LayoutParams) mCombNumView.getLayoutParams();
        // Right margin of 65 dp in the maximum style and 80 dp otherwise, converted to pixels by
        // UIUtil.dip2px.
        int margin = isMaxNum ? 65 : 80;
        lp.rightMargin = UIUtil.dip2px(margin);
        mCombNumView.setLayoutParams(lp);
    }

    /**
     * 无条件取消动画
     */
    public void cancelAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32156")) {
            ipChange.ipc$dispatch("32156", new Object[]{this});
            return;
        }
        // Clearing the flag makes the next setDataForText skip the shine unless setDataForNum sets
        // the flag again.
        isMaxSendNum = false;
        // Only the number and badge animators are cancelled here; the dismiss animator and any
        // tier-change animator are not touched.
        if (mNumScaleAnimator != null) {
            mNumScaleAnimator.cancel();
        }
        if (mTextScaleAnimator != null) {
            mTextScaleAnimator.cancel();
        }

        // Clearing the drawable as well as hiding the view means the shine must be loaded again
        // the next time it is shown.
        if (mCombShineView != null) {
            mCombShineView.setVisibility(GONE);
            mCombShineView.setImageDrawable(null);
        }
    }

    public void removeSelf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32158")) {
            ipChange.ipc$dispatch("32158", new Object[]{this});
            return;
        }
        // Passing null removes every pending message, including a scheduled dismiss, so the view
        // is not shrunk again after removal.
        if (null != weakHandler) {
            weakHandler.removeCallbacksAndMessages(null);
        }
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
        cancelAnim();
    }

    /**
     * 开始爆星哦
     */
    public void startBomShot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32162")) {
            ipChange.ipc$dispatch("32162", new Object[]{this});
            return;
        }
        // Three systems of 50x50 dp images, differing only in drawable, each given 500 as
        // durationTime.
        ParticleSystem heartSystem = createBomShot(R.drawable.dago_pgc_combsend_heart, 50, 50, 500);
        ParticleSystem laughSystem = createBomShot(R.drawable.dago_pgc_combsend_laugh, 50, 50, 500);
        ParticleSystem likeSystem = createBomShot(R.drawable.dago_pgc_combsend_like, 50, 50, 500);

        if (heartSystem != null) {
            // Each system fires a single burst from mParticlePoint with the count 2.
            heartSystem.oneShot(mParticlePoint, 2);
        }

        if (laughSystem != null) {
            laughSystem.oneShot(mParticlePoint, 2);
        }
        if (likeSystem != null) {
            likeSystem.oneShot(mParticlePoint, 2);
        }

    }

    private ParticleSystem createBomShot(int imgeId, int staretedWidth, int staretedHeight, int durationTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32164")) {
            return (ParticleSystem) ipChange.ipc$dispatch("32164", new Object[]{this, Integer.valueOf(imgeId), Integer.valueOf(staretedWidth), Integer.valueOf(staretedHeight), Integer.valueOf(durationTime)});
        }

        // Uses this view as the first argument; the drawable is resized through UIUtil.zoomImage
        // to the given dp size converted to pixels.
        ParticleSystem particleSystem = new ParticleSystem(this, 2,
                UIUtil.zoomImage(imgeId, UIUtil.dip2px(staretedWidth), UIUtil.dip2px(staretedHeight)), durationTime);
        // Fixed ranges for scale (0.4 to 0.7), speed (0.7 to 1) with angles from -100 to -150,
        // rotation speed (90 to 180) and acceleration (0.003 at 80).
        particleSystem.setScaleRange(0.4f, 0.7f);
        particleSystem.setSpeedModuleAndAngleRange(0.7f, 1f, -100, -150);
        particleSystem.setRotationSpeedRange(90, 180);
        particleSystem.setAcceleration(0.003f, 80);
        // Each system draws its own random value, so the three bursts can start their fade from
        // different values.
        particleSystem.setFadeOut(getRandomAlpha(), 400, new AccelerateInterpolator());
        return particleSystem;
    }

    private float getRandomAlpha() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32166")) {
            return ((Float) ipChange.ipc$dispatch("32166", new Object[]{this})).floatValue();
        }
        Random random = new Random();
        float alpha = 0.4F;
        // nextFloat is in [0, 1), so the result is in [0.4, 0.8); for example, 0.5 gives 0.5 * 0.4
        // + 0.4 = 0.6.
        alpha = random.nextFloat() * 0.4f + alpha;
        return alpha;
    }

    public void startGiftIconFloating(String url, int duration, final boolean reverseDirection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32167")) {
            ipChange.ipc$dispatch("32167", new Object[]{this, url, Integer.valueOf(duration), Boolean.valueOf(reverseDirection)});
            return;
        }

        // Each call makes a new icon view, so calls made in quick succession produce separate
        // icons that float together.
        CombGiftView floatingView = new CombGiftView(getContext());
        floatingView.setImageIcon(url);

        // The icon is anchored at mShotPoint, and its motion spans the full screen width and
        // activity height, with the given duration and direction.
        FloatingElement floatingElement = new FloatingBuilder().anchorView(mShotPoint).targetView(floatingView)
                .floatingTransition(new CombSendFloatingTransition(getContext(), duration, UIUtil.getScreenWidth(getContext()), UIUtil.getFullActivityHeight(getContext()), reverseDirection))
                .build();

        mFloating.startFloating(floatingElement);
    }

    public void setComboButtonSpaceViewSize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32173")) {
            ipChange.ipc$dispatch("32173", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        // Non-positive sizes and a missing placeholder are ignored and leave the current size in
        // place.
        if (width <= 0 || height <= 0 || null == mComboButtonSpaceView) {
            return;
        }
        // The cast means the placeholder must be a direct child of a RelativeLayout in the
        // inflated layout; any other parent would throw here.
        RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) mComboButtonSpaceView.getLayoutParams();
        spaceParams.width = width;
        spaceParams.height = height;
        mComboButtonSpaceView.setLayoutParams(spaceParams);
    }
}
