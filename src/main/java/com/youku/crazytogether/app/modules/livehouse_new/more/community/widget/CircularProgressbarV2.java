package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;

/**
 * Compound view that inflates its own layout and looks up its four child views once, in init. All
 * setters below assume init has run.
 */
public class CircularProgressbarV2 extends LinearLayout{
	
	protected ImageView progressBg;
	protected ProgressBar progressBar;
	protected TextView			levelPrompt;
	protected ImageView 	    levelIcon;

	public CircularProgressbarV2(Context context) {
		super(context);
		init(context);
	}

	public CircularProgressbarV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircularProgressbarV2(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflating with attachToRoot true adds the layout's children to this view. The findViewById
	 * calls only work after that inflation.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_tab_commnuity_circular_progressbar,
				this, true);
		progressBg = (ImageView) findViewById(R.id.progress_bar_bg);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		levelPrompt =  (TextView) findViewById(R.id.progress_bar_level_prompt);
		levelIcon = (ImageView) findViewById(R.id.progress_bar_level_icon);
	}
	
	/**
	 * Applies one of five background and progress drawable combinations; other values leave the style unchanged.
	 * @param drawableType style from 1 to 5
	 */
	public void setStyle(int drawableType){
		// Case order has no effect. Styles 2, 4 and 5 share the grey background and differ only in
		// the circle drawable.
		switch (drawableType) {
		case 1:
			progressBg.setImageResource(R.drawable.bg_progress_bar_green_layout);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_bar_green_circle));
			break;
		case 3:
			progressBg.setImageResource(R.drawable.bg_progress_bar_orange_layout);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_bar_orange_circle));
			break;
		case 2:
			progressBg.setImageResource(R.drawable.bg_progress_bar_grey_layout);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_bar_grey_circle));
			break;
		case 4:
			progressBg.setImageResource(R.drawable.bg_progress_bar_grey_layout);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_bar_orange_circle));
			break;
		case 5:
			progressBg.setImageResource(R.drawable.bg_progress_bar_grey_layout);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_bar_green_circle));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the level prompt text shown in the progress bar.
	 * @param value
	 */
	public void setLevelPrompt(String value){
		levelPrompt.setText(value);
	}

	/**
	 * Sets the level prompt text size in dp.
	 * @param value
	 */
	public void setLevelPromptSize(int value){
		// The value is read as dp, so 14 becomes 28 px on a screen with density 2.0.
		levelPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,value);
	}
	
	/**
	 * setLevelPromptTextColor 
	 * @param value res id
	 */
	public void setLevelPromptColor(int value){
		// The value must be a colour resource id, not an ARGB colour, because it is resolved
		// through getResources().getColor.
		levelPrompt.setTextColor(getResources().getColor(value));
	}

	/**
	 * Hides the level prompt.
	 */
	public void hideLevelPrompt(){
		levelPrompt.setVisibility(View.GONE);
	}
	
	/**
	 * Loads the level icon image.
	 * @param url image url
	 */
	public void setLevelIcon(String url){
		// Loading is asynchronous through the shared ImageLoader with the application's image
		// options, so the icon appears later.
		ImageLoader.getInstance().displayImage(url,levelIcon, LiveBaseApplication.getInstance().getImageOptions());
	}
	
	/**
	 * Sets the layout params of the level icon.
	 */
	public void setLevelIconParams(LinearLayout.LayoutParams lp){
		levelIcon.setLayoutParams(lp);
	}
	
	/**
	 * Animates the progress from 1 to the given value over three seconds.
	 */
	public void animateProgress(int newProgress) {
		// Each call restarts from 1, not from the current progress, and runs for 3000 ms with
		// deceleration. The animator drives ProgressBar's "progress" property by name.
		if (progressBar != null) {
			ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar,
					"progress", 1, newProgress);
			progressAnimator.setDuration(3000);
			progressAnimator.setInterpolator(new DecelerateInterpolator());
			progressAnimator.start();
		}

	}	
	
}
