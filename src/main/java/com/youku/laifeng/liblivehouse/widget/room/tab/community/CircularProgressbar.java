/*
 * Builds a ring-shaped progress indicator from an inflated layout holding a background image, a
 * ProgressBar, a prompt text and a level icon. Every constructor inflates the layout and looks up
 * these four views, so the setters can use them directly. Callers pick a colour pairing with
 * setStyle, fill in the prompt and icon, and then call animateProgress to sweep the bar up to a
 * value.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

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
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

/**
 * 圆形的ProgressBar
 * 
 */
public class CircularProgressbar extends LinearLayout{

    protected TextView levelPrompt;
    protected ImageView levelIcon;
    protected ProgressBar progressBar;
    protected ImageView progressBg;

    public CircularProgressbar(Context context) {
        super(context);
        initViews(context);
    }

    public CircularProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CircularProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root and attach set to true adds the layout's views as
        // children here. That is why findViewById on this view finds them.
        LayoutInflater.from(context).inflate(LayoutIds.view_tab_commnuity_circular_progressbar, this, true);
        progressBg = (ImageView)findViewById(IdRes.progress_bar_bg);
        progressBar = (ProgressBar)findViewById(IdRes.progress_bar);
        levelPrompt = (TextView)findViewById(IdRes.progress_bar_level_prompt);
        levelIcon = (ImageView)findViewById(IdRes.progress_bar_level_icon);
    }

    /**
     * Pairs a background ring with a progress drawable: 1 is green with green, 2 grey with grey, 3
     * orange with orange, 4 grey with orange, and 5 grey with green. Any other value changes
     * nothing and keeps the previous look.
     */
    public void setStyle(int style) {
        switch (style) {
            case 1:
                progressBg.setImageResource(DrawableIds.bg_progress_bar_green_layout);
                progressBar.setProgressDrawable(
                        getResources().getDrawable(DrawableIds.bg_progress_bar_green_circle));

                break;
            case 2:
                progressBg.setImageResource(DrawableIds.bg_progress_bar_grey_layout);
                progressBar.setProgressDrawable(
                        getResources().getDrawable(DrawableIds.bg_progress_bar_grey_circle));

                break;
            case 3:
                progressBg.setImageResource(DrawableIds.bg_progress_bar_orange_layout);
                progressBar.setProgressDrawable(
                        getResources().getDrawable(DrawableIds.bg_progress_bar_orange_circle));
                break;
            case 4:
                progressBg.setImageResource(DrawableIds.bg_progress_bar_grey_layout);
                progressBar.setProgressDrawable(
                        getResources().getDrawable(DrawableIds.bg_progress_bar_orange_circle));
                break;
            case 5:
                progressBg.setImageResource(DrawableIds.bg_progress_bar_grey_layout);
                progressBar.setProgressDrawable(
                        getResources().getDrawable(DrawableIds.bg_progress_bar_green_circle));
                break;

        }
    }

    public void setLevelPrompt(String prompt) {
        levelPrompt.setText(prompt);
    }

    public void setLevelPromptSize(int size) {
        // The size is taken in density-independent pixels, so a value of 12 means 12dp rather than
        // raw pixels.
        levelPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setLevelPromptColor(int colorId) {
        // Expects a colour resource id rather than an ARGB value, because the id is resolved
        // through getResources.
        levelPrompt.setTextColor(getResources().getColor(colorId));
    }

    public void hidePrompt() {
        // Nothing in this class makes the prompt visible again after this.
        levelPrompt.setVisibility(GONE);
    }

    public void setLevelIcon(String iconUrl) {
        // The image is loaded through the shared ImageLoader with the application's background
        // options.
        ImageLoader.getInstance().displayImage(iconUrl, levelIcon,
                LiveBaseApplication.getInstance().getBackgroundOptions());
    }

    public void setLevelIconParams(LinearLayout.LayoutParams params) {
        levelIcon.setLayoutParams(params);
    }

    public void animateProgress(int progress) {
        if (progressBar != null) {
            // The animator drives the bar's progress property and always starts from 1 rather than
            // from the current value. Example: animateProgress(80) runs from 1 to 80 over 3
            // seconds, moving fast at first and slowing as it nears 80.
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 1, progress);
            animation.setDuration(3000);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        }
    }


}
