/*
 * Shows a circular progress ring with a backdrop image, a center text and an inner icon. All of
 * these come from one inflated layout. setStyle chooses a backdrop and ring drawable pair. The
 * text and icon setters change the center content. loadProgressbar animates the ring's progress up
 * to a target. clearProgressbarAnimation cancels that animation through the stored animator
 * reference.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;

public class CircularProgressbar extends LinearLayout{

    /**
     * The last two styles combine the grey backdrop with an orange or green ring; setStyle maps
     * each constant to its backdrop and ring pair.
     */
    public static final int STYLE_GREEN = 1;

    public static final int STYLE_GREY = 2;

    public static final int STYLE_ORANGE = 3;

    public static final int STYLE_GREY_INNER_ORANGE_CIRCLE = 4;

    public static final int STYLE_GREY_INNER_GREEN_CIRCLE = 5;

    private static final String TAG = "CircularProgressbar";

    protected ImageView mProgressbarBackground;

    protected ProgressBar mRealProgressbar;

    protected TextView mLevelPromptText;

    protected ImageView mLevelIcon;

    private ObjectAnimator mProgressAnimator;

    public CircularProgressbar(Context context) {
        super(context);
        initView(context);
    }

    public CircularProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircularProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_view_tab_commnuity_circular_progressbar, this, true);
        mProgressbarBackground = (ImageView) findViewById(R.id.progress_bar_bg);
        mRealProgressbar = (ProgressBar) findViewById(R.id.progress_bar);
        mLevelPromptText = (TextView) findViewById(R.id.progress_bar_level_prompt);
        mLevelIcon = (ImageView) findViewById(R.id.progress_bar_level_icon);
    }

    /**
     * 设置进度圈的背景
     * @param style
     */
    public void setStyle(int style) {
        // A value that matches no constant falls through every case and leaves the current
        // drawables unchanged.
        switch (style) {
            case STYLE_GREEN:
                mProgressbarBackground.setImageResource(R.drawable.lf_bg_progress_bar_green_layout);
                mRealProgressbar.setProgressDrawable(getResources().getDrawable(R.drawable.lf_bg_progress_bar_green_circle));
                break;
            case STYLE_GREY:
                mProgressbarBackground.setImageResource(R.drawable.lf_bg_progress_bar_grey_layout);
                mRealProgressbar.setProgressDrawable(getResources().getDrawable(R.drawable.lf_bg_progress_bar_grey_circle));
                break;
            case STYLE_ORANGE:
                mProgressbarBackground.setImageResource(R.drawable.lf_bg_progress_bar_orange_layout);
                mRealProgressbar.setProgressDrawable(getResources().getDrawable(R.drawable.lf_bg_progress_bar_orange_circle));
                break;
            case STYLE_GREY_INNER_ORANGE_CIRCLE:
                mProgressbarBackground.setImageResource(R.drawable.lf_bg_progress_bar_grey_layout);
                mRealProgressbar.setProgressDrawable(getResources().getDrawable(R.drawable.lf_bg_progress_bar_orange_circle));
                break;
            case STYLE_GREY_INNER_GREEN_CIRCLE:
                mProgressbarBackground.setImageResource(R.drawable.lf_bg_progress_bar_grey_layout);
                mRealProgressbar.setProgressDrawable(getResources().getDrawable(R.drawable.lf_bg_progress_bar_green_circle));
                break;
        }
    }

    /**
     * 设置中间文本内容
     * @param prompt
     */
    public void setLevelPrompt(String prompt) {
        mLevelPromptText.setText(prompt);
    }

    /**
     * textSize is read as dip, so the text scales with screen density but not with the user's
     * font-size setting.
     */
    public void setLevelPromptSize(int textSize) {
        mLevelPromptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * colorRes is a color resource id that is resolved through getResources.
     */
    public void setLevelPromptColor(int colorRes) {
        mLevelPromptText.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * 隐藏文字
     */
    public void hideLevelPrompt() {
        mLevelPromptText.setVisibility(GONE);
    }

    /**
     * 设置 里层图片路径
     * @param url
     */
    public void setLevelIcon(String url) {
        // The icon loads asynchronously through ImageLoader with the fade-in rectangle options, so
        // it appears after this call returns.
        ImageLoader.getInstance().displayImage(url, mLevelIcon, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
    }

    /**
     * 设置 里层图片位置
     * @param params
     */
    public void setLevelIconParams(LinearLayout.LayoutParams params) {
        mLevelIcon.setLayoutParams(params);
    }

    /**
     * 进度条动画，从1到指定进度
     * @param progress
     */
    public void loadProgressbar(int progress) {
        if (mRealProgressbar != null) {
            // ObjectAnimator drives ProgressBar.setProgress through the "progress" property,
            // starting at 1 each time; for progress 60, it moves from 1 to 60 over 3000 ms, fast
            // at first and then slowing under the decelerate interpolator.
            ObjectAnimator animation = ObjectAnimator.ofInt(mRealProgressbar, "progress", 1, progress);
            animation.setDuration(3000);
            animation.setInterpolator(new DecelerateInterpolator());
            // The reference is kept so that clearProgressbarAnimation can cancel this animator
            // later.
            mProgressAnimator = animation;
            animation.start();
        }
    }

    public void clearProgressbarAnimation() {
        if (mRealProgressbar != null) {
            // cancel stops the animator where it is, so the bar keeps whatever progress it had
            // reached; clearAnimation handles any view Animation separately.
            if (mProgressAnimator != null) {
                mProgressAnimator.cancel();
                mProgressAnimator = null;
            }
            mRealProgressbar.clearAnimation();
        }
    }
}
