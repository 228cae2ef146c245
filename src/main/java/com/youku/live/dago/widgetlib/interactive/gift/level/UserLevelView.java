/*
 * Shows a user's level icon, a hint text and a two-layer progress bar toward the next level, fed
 * by a UserLevelnfoModel. setUserLevelnfoModel stores the level, max level and level span, then
 * sets the primary layer (points already earned) and the hint. The secondary layer shows earned
 * points plus the gift value set through setGiftValue. Rate changes run through startAnimation,
 * whose ValueAnimator values flow back into setProgressRate or setSecondaryProgressRate. The
 * stored rates are where the next animation starts, so the order in which they are reset and
 * updated matters.
 */
package com.youku.live.dago.widgetlib.interactive.gift.level;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.baselib.utils.LevelStatic;

public class UserLevelView extends FrameLayout {
    /**
     * When a replacement is registered for a method's id, each method forwards its call to it and
     * skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Amount added on top of mProgress to draw the secondary layer; it is kept so later progress
     * updates redraw that layer with it.
     */
    private long mGiftValue;
    private int mLevel;
    private TextView mLevelButton;
    private ImageView mLevelIcon;
    private UserLevelProgressBar mLevelProgressBar;
    private View mLevelProgressLayout;
    private TextView mLevelTips;
    private TextView mLevelUnLockTips;
    private int mMaxLevel;
    /**
     * Points spanning the current level; while it is zero or less, setProgress and
     * setSecondaryProgress do nothing.
     */
    private long mMaxProgress;
    private long mProgress;
    /**
     * Last primary rate applied (unclamped), used as the start value of the next primary
     * animation.
     */
    private float mProgressRate;
    private long mSecondaryProgress;
    /**
     * Last secondary rate applied, used as the start value of the next secondary animation;
     * setProgressRate also overwrites it.
     */
    private float mSecondaryProgressRate;

    /**
     * Callbacks for startAnimation; onGetHandlerReturnNull replaces the other two when the view
     * has no handler, so callers jump straight to the end state there.
     */
    public interface OnAnimationUpdateListener {
        void onAnimationEnd();
        void onAnimationUpdate(float rate);
        void onGetHandlerReturnNull();
    }

    public UserLevelView(Context context) {
        super(context);
        initView(context);
    }

    public UserLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this FrameLayout and caches its child views; all three constructors
     * call it, so the fields are set before any setter runs.
     */
    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "34389")) {
            $ipChange.ipc$dispatch("34389", new Object[]{this, context});
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dago_pgc_user_level_layout, this);
        this.mLevelButton = (TextView) view.findViewById(R.id.dago_pgc_user_level_button);
        this.mLevelUnLockTips = (TextView) view.findViewById(R.id.dago_pgc_user_level_un_lock_tips);
        this.mLevelTips = (TextView) view.findViewById(R.id.dago_pgc_user_level_tips);
        this.mLevelIcon = (ImageView) view.findViewById(R.id.dago_pgc_user_level_icon);
        this.mLevelProgressBar = (UserLevelProgressBar) view.findViewById(R.id.dago_pgc_user_level_progressbar);
        this.mLevelProgressLayout = view.findViewById(R.id.dago_pgc_user_level_progress_layout);
    }

    /**
     * Animates a rate from start to end at 1000 ms per full unit of rate, e.g. 0.3 to 1.0 takes
     * 700 ms, and equal values give a 0 ms run.
     */
    private void startAnimation(float startAnimationLevel, float endAnimationLevel, final OnAnimationUpdateListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "34395")) {
            $ipChange.ipc$dispatch("34395", new Object[]{this, Float.valueOf(startAnimationLevel), Float.valueOf(endAnimationLevel), listener});
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(new float[]{startAnimationLevel, endAnimationLevel});
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.setDuration(Float.valueOf(1000.0f * Math.abs(endAnimationLevel - startAnimationLevel)).intValue());
        // With no handler (for example while the view is detached), nothing is animated and only
        // onGetHandlerReturnNull is called.
        if (getHandler() == null) {
            if (listener != null) {
                listener.onGetHandlerReturnNull();
            }
        } else {
            // The start is posted to the view's handler, so the listeners added below are attached
            // before the animator runs when this is called on that handler's thread.
            getHandler().post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "34677")) {
                        $ipChange.ipc$dispatch("34677", new Object[]{this});
                    } else {
                        animator.start();
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                public void onAnimationUpdate(ValueAnimator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "34263")) {
                        $ipChange.ipc$dispatch("34263", new Object[]{this, animation});
                        return;
                    }
                    // The animated value is a Float from ofFloat; it is read back through its
                    // string form.
                    float level = Float.valueOf(String.valueOf(animation.getAnimatedValue())).floatValue();
                    if (listener != null) {
                        listener.onAnimationUpdate(level);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                public void onAnimationEnd(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "34297")) {
                        $ipChange.ipc$dispatch("34297", new Object[]{this, animation});
                        return;
                    }
                    super.onAnimationEnd(animation);
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });
        }
    }

    /**
     * Hidden state swaps the icon and progress area for the unlock hint.
     */
    public void showProgressBar(boolean isShow) {
        int visibility = View.VISIBLE;
        if (AndroidInstantRuntime.support($ipChange, "34409")) {
            $ipChange.ipc$dispatch("34409", new Object[]{this, Boolean.valueOf(isShow)});
        } else if (isShow) {
            this.mLevelUnLockTips.setVisibility(View.GONE);
            this.mLevelIcon.setVisibility(View.VISIBLE);
            this.mLevelProgressLayout.setVisibility(View.VISIBLE);
        } else {
            this.mLevelUnLockTips.setVisibility(View.VISIBLE);
            this.mLevelIcon.setVisibility(View.GONE);
            View view = this.mLevelProgressLayout;
            if (!isShow) {
                visibility = View.GONE;
            }
            view.setVisibility(visibility);
        }
    }

    /**
     * Fills the whole widget from a model; a null model is ignored.
     */
    public void setUserLevelnfoModel(UserLevelnfoModel infoModel, boolean isAnimation) {
        if (AndroidInstantRuntime.support($ipChange, "34416")) {
            $ipChange.ipc$dispatch("34416", new Object[]{this, infoModel, Boolean.valueOf(isAnimation)});
            return;
        }
        boolean isShow;
        if (infoModel != null) {
            // Level 0 or below shows the unlock hint instead of the progress bar.
            if (infoModel.level <= 0) {
                isShow = false;
            } else {
                isShow = true;
            }
            showProgressBar(isShow);
            // Level and max level are set before the hint, because setNextLevelTips compares them;
            // setUserLevel also resets the rates when the level rises.
            setUserLevel(infoModel.level);
            setUserMaxLevel(infoModel.maxLevel);
            setMaxProgress(infoModel.needValue);
            // Earned points are the level span minus what is still missing, e.g. needValue 1000
            // and upValue 300 give 700, a rate of 0.7.
            setProgress(infoModel.needValue - infoModel.upValue, isAnimation);
            setNextLevelTips(infoModel.upValue);
        }
    }

    /**
     * Applies a new model with animation; a level rise first fills the bar to the end of the old
     * level.
     */
    public void updateUserLevelnfoModel(final UserLevelnfoModel infoModel) {
        if (AndroidInstantRuntime.support($ipChange, "34443")) {
            $ipChange.ipc$dispatch("34443", new Object[]{this, infoModel});
        } else if (infoModel != null) {
            if (infoModel.level > this.mLevel) {
                // The hint still uses the old level here, showing zero remaining points while the
                // bar fills.
                setNextLevelTips(0);
                // Runs from the current rate to full, e.g. 0.6 to 1.0 over 400 ms, before the new
                // level is applied.
                startAnimation(this.mProgressRate, 1.0f, new OnAnimationUpdateListener() {
                    private static transient IpChange $ipChange;

                    public void onGetHandlerReturnNull() {
                        if (AndroidInstantRuntime.support($ipChange, "34347")) {
                            $ipChange.ipc$dispatch("34347", new Object[]{this});
                            return;
                        }
                        // Without a handler the fill is skipped and the model is applied from an
                        // empty bar at once.
                        UserLevelView.this.mProgressRate = 0.0f;
                        UserLevelView.this.mSecondaryProgress = 0;
                        UserLevelView.this.setUserLevelnfoModel(infoModel, true);
                    }

                    public void onAnimationUpdate(float rate) {
                        if (AndroidInstantRuntime.support($ipChange, "34351")) {
                            $ipChange.ipc$dispatch("34351", new Object[]{this, Float.valueOf(rate)});
                        } else {
                            UserLevelView.this.setProgressRate(rate);
                        }
                    }

                    public void onAnimationEnd() {
                        if (AndroidInstantRuntime.support($ipChange, "34357")) {
                            $ipChange.ipc$dispatch("34357", new Object[]{this});
                            return;
                        }
                        // Resetting the rate makes the next animation start from empty for the new
                        // level.
                        UserLevelView.this.mProgressRate = 0.0f;
                        UserLevelView.this.mSecondaryProgress = 0;
                        UserLevelView.this.setUserLevelnfoModel(infoModel, true);
                    }
                });
                return;
            }
            // Same or lower level: animate straight to the new progress.
            setUserLevelnfoModel(infoModel, true);
        }
    }

    private void setMaxProgress(long max) {
        if (AndroidInstantRuntime.support($ipChange, "34449")) {
            $ipChange.ipc$dispatch("34449", new Object[]{this, Long.valueOf(max)});
        } else {
            this.mMaxProgress = max;
        }
    }

    /**
     * Sets earned points; negative values or a non-positive span are ignored, and values at or
     * above the span give a full bar.
     */
    public void setProgress(long progress, boolean isAnimation) {
        if (AndroidInstantRuntime.support($ipChange, "34450")) {
            $ipChange.ipc$dispatch("34450", new Object[]{this, Long.valueOf(progress), Boolean.valueOf(isAnimation)});
        } else if (progress >= 0 && this.mMaxProgress > 0) {
            final float endRate = progress < this.mMaxProgress ? (progress * 1.0f) / this.mMaxProgress : 1.0f;
            this.mProgress = progress;
            if (isAnimation) {
                startAnimation(this.mProgressRate, endRate, new OnAnimationUpdateListener() {
                    private static transient IpChange $ipChange;

                    public void onGetHandlerReturnNull() {
                        if (AndroidInstantRuntime.support($ipChange, "34226")) {
                            $ipChange.ipc$dispatch("34226", new Object[]{this});
                            return;
                        }
                        UserLevelView.this.setProgressRate(endRate);
                        // Without animation the rate jumps to its end, then the secondary layer is
                        // redrawn with the stored gift value.
                        UserLevelView.this.setGiftValue(UserLevelView.this.mGiftValue);
                    }

                    public void onAnimationUpdate(float rate) {
                        if (AndroidInstantRuntime.support($ipChange, "34230")) {
                            $ipChange.ipc$dispatch("34230", new Object[]{this, Float.valueOf(rate)});
                        } else {
                            UserLevelView.this.setProgressRate(rate);
                        }
                    }

                    public void onAnimationEnd() {
                        if (AndroidInstantRuntime.support($ipChange, "34234")) {
                            $ipChange.ipc$dispatch("34234", new Object[]{this});
                        } else {
                            // Once the primary layer finishes, the secondary layer is animated
                            // from there.
                            UserLevelView.this.setGiftValue(UserLevelView.this.mGiftValue);
                        }
                    }
                });
            } else {
                setProgressRate(endRate);
                // Non-animated path still animates the secondary layer, starting from the rate
                // just set.
                setSecondaryProgress(this.mProgress + this.mGiftValue);
            }
        }
    }

    /**
     * The bar gets the rate clamped to 1, while the field keeps the raw value.
     */
    public void setProgressRate(float rate) {
        if (AndroidInstantRuntime.support($ipChange, "34466")) {
            $ipChange.ipc$dispatch("34466", new Object[]{this, Float.valueOf(rate)});
            return;
        }
        this.mProgressRate = rate;
        if (this.mLevelProgressBar != null) {
            UserLevelProgressBar userLevelProgressBar = this.mLevelProgressBar;
            userLevelProgressBar.setProgressRate(rate > 1.0f ? 1.0f : rate);
        }
        // Aligning the secondary rate with the primary one makes the next secondary animation
        // start at the primary layer's edge.
        this.mSecondaryProgressRate = rate;
    }

    /**
     * Animates the secondary layer to progress divided by the span, e.g. span 1000, progress 700
     * plus gift 200 gives 0.9; a non-positive span does nothing.
     */
    public void setSecondaryProgress(long progress) {
        if (AndroidInstantRuntime.support($ipChange, "34470")) {
            $ipChange.ipc$dispatch("34470", new Object[]{this, Long.valueOf(progress)});
        } else if (this.mMaxProgress > 0) {
            final float endRate = progress < this.mMaxProgress ? (progress * 1.0f) / this.mMaxProgress : 1.0f;
            this.mSecondaryProgress = progress;
            startAnimation(this.mSecondaryProgressRate, endRate, new OnAnimationUpdateListener() {
                private static transient IpChange $ipChange;

                public void onGetHandlerReturnNull() {
                    if (AndroidInstantRuntime.support($ipChange, "34647")) {
                        $ipChange.ipc$dispatch("34647", new Object[]{this});
                    } else {
                        // Without a handler the layer is set to its end rate directly.
                        UserLevelView.this.setSecondaryProgressRate(endRate);
                    }
                }

                public void onAnimationUpdate(float rate) {
                    if (AndroidInstantRuntime.support($ipChange, "34651")) {
                        $ipChange.ipc$dispatch("34651", new Object[]{this, Float.valueOf(rate)});
                    } else {
                        UserLevelView.this.setSecondaryProgressRate(rate);
                    }
                }

                public void onAnimationEnd() {
                    if (AndroidInstantRuntime.support($ipChange, "34655")) {
                        $ipChange.ipc$dispatch("34655", new Object[]{this});
                    }
                }
            });
        }
    }

    /**
     * Stores the raw rate but passes the bar at most 1.
     */
    public void setSecondaryProgressRate(float rate) {
        if (AndroidInstantRuntime.support($ipChange, "34474")) {
            $ipChange.ipc$dispatch("34474", new Object[]{this, Float.valueOf(rate)});
            return;
        }
        this.mSecondaryProgressRate = rate;
        if (this.mLevelProgressBar != null) {
            UserLevelProgressBar userLevelProgressBar = this.mLevelProgressBar;
            if (rate > 1.0f) {
                rate = 1.0f;
            }
            userLevelProgressBar.setSecondaryProgressRate(rate);
        }
    }

    /**
     * Records the gift value and shows earned points plus it on the secondary layer.
     */
    public void setGiftValue(long giftValue) {
        if (AndroidInstantRuntime.support($ipChange, "34481")) {
            $ipChange.ipc$dispatch("34481", new Object[]{this, Long.valueOf(giftValue)});
            return;
        }
        this.mGiftValue = giftValue;
        setSecondaryProgress(this.mProgress + giftValue);
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "34489")) {
            $ipChange.ipc$dispatch("34489", new Object[]{this, listener});
        } else if (this.mLevelButton != null) {
            this.mLevelButton.setOnClickListener(listener);
        }
    }

    public void setProgressBackground(@ColorInt int color) {
        if (AndroidInstantRuntime.support($ipChange, "34498")) {
            $ipChange.ipc$dispatch("34498", new Object[]{this, Integer.valueOf(color)});
        } else if (this.mLevelProgressBar != null) {
            this.mLevelProgressBar.setBackgroundColor(color);
        }
    }

    public void setUserLevel(int level) {
        if (AndroidInstantRuntime.support($ipChange, "34509")) {
            $ipChange.ipc$dispatch("34509", new Object[]{this, Integer.valueOf(level)});
            return;
        }
        // A higher level resets both rates so the next animations start from empty; mLevel is
        // updated even when the icon lookup below fails.
        if (level > this.mLevel) {
            this.mProgressRate = 0.0f;
            this.mSecondaryProgressRate = 0.0f;
        }
        this.mLevel = level;
        try {
            // A failed icon lookup is printed and swallowed, leaving the previous icon shown.
            setUserLevelIcon(LevelStatic.getInstance().getUserLevelById(String.valueOf(level)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserMaxLevel(int level) {
        if (AndroidInstantRuntime.support($ipChange, "34567")) {
            $ipChange.ipc$dispatch("34567", new Object[]{this, Integer.valueOf(level)});
        } else {
            this.mMaxLevel = level;
        }
    }

    /**
     * Next level capped at the max level, e.g. level 4 of 10 gives 5, level 10 of 10 gives 10.
     */
    public int getNextLevelValue() {
        if (AndroidInstantRuntime.support($ipChange, "34578")) {
            return ((Integer) $ipChange.ipc$dispatch("34578", new Object[]{this})).intValue();
        }
        if (this.mLevel + 1 > this.mMaxLevel) {
            return this.mMaxLevel;
        }
        return this.mLevel + 1;
    }

    /**
     * At or above the max level the text says the highest level is reached; otherwise it reads
     * "next level still needs this many star coins".
     */
    public void setNextLevelTips(long gifValue) {
        if (AndroidInstantRuntime.support($ipChange, "34609")) {
            $ipChange.ipc$dispatch("34609", new Object[]{this, Long.valueOf(gifValue)});
        } else if (this.mLevelTips != null) {
            if (this.mLevel >= this.mMaxLevel) {
                this.mLevelTips.setText("已达到当前最高等级");
            } else {
                this.mLevelTips.setText(String.format("距离%1s级还需消费%2s星币", new Object[]{Integer.valueOf(getNextLevelValue()), Long.valueOf(gifValue)}));
            }
        }
    }

    public void setUserLevelIcon(Bitmap userLevelIcon) {
        if (AndroidInstantRuntime.support($ipChange, "34622")) {
            $ipChange.ipc$dispatch("34622", new Object[]{this, userLevelIcon});
        } else if (this.mLevelIcon != null) {
            this.mLevelIcon.setImageBitmap(userLevelIcon);
        }
    }
}
