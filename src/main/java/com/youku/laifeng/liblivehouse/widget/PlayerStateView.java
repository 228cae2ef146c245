/*
 * Overlay over the player that switches between a logo-and-message state and an audio notice with
 * a button, and can carry an external audio background view. The layout is inflated and its
 * children are bound in the constructor, so every setter works right after construction. Showing
 * and hiding are coordinated with the audio background: showing brings it back only when this view
 * was hidden, hideWithBackground hides both, and hide leaves the background as it is.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.widget.audiobackview.AudioBKView;

public class PlayerStateView extends RelativeLayout {
	private Context context;
	private View layout;

	private LinearLayout audioNoticeLayout;
	private ImageView audioNoticeButton;
	private ImageView logoView;
	private ProgressBar loadingBar;
	private TextView messageView;
	
	/**
	 * Optional: stays null until setAudioBackground, and each access outside that setter checks
	 * for null.
	 */
	private AudioBKView audioBackground;
	
	public PlayerStateView(Context context) {
		this(context, null);
	}
	
	public PlayerStateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayerStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	/**
	 * Makes the background visible at once, whether or not this view is currently shown.
	 */
	public void setAudioBackground(AudioBKView audioBackground) {
        this.audioBackground = audioBackground;
        audioBackground.setVisibility(View.VISIBLE);
    }

	private void initViews() {
		layout = LayoutInflater.from(context).inflate(LayoutIds.playstatelayout, this, true);
		logoView = (ImageView) layout.findViewById(IdRes.player_logo);
		loadingBar = (ProgressBar) layout.findViewById(IdRes.playerloading);
		messageView = (TextView) layout.findViewById(IdRes.player_message);
		audioNoticeLayout = (LinearLayout) layout.findViewById(IdRes.player_notice_audio_layout);
		audioNoticeButton = (ImageView) layout.findViewById(IdRes.player_notice_audio_btn);
		logoView.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the notice's space in the layout while the logo and
		// message show.
		audioNoticeLayout.setVisibility(View.INVISIBLE);
	}
	
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
    	super.setLayoutParams(params);
    	DisplayMetrics metric = getResources().getDisplayMetrics();
    	// The cast assumes the button sits inside a LinearLayout. The margin is recomputed on
    	// every layout-params change.
    	LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)audioNoticeButton.getLayoutParams();
    	// A height equal to the screen height in pixels counts as full screen and lifts the button
    	// 48dp from the bottom. Any other height, including MATCH_PARENT's negative constant, gets
    	// 16dp.
    	if(params.height == metric.heightPixels){
    		layoutparams.bottomMargin = DensityUtil.dpToPx(48.0F);
    	}else{
    		layoutparams.bottomMargin = DensityUtil.dpToPx(16.0F);
    	}
    	audioNoticeButton.setLayoutParams(layoutparams);
    }

	/**
	 * Null is ignored and the previous text stays; an empty string still clears it.
	 */
	public void setPlayerStateMessage(String messageStr) {
		if (messageStr != null) {
			messageView.setText(messageStr);
		}
	}

	/**
	 * Zero means no resource, so the current image is kept.
	 */
	public void setPlayerStateImageResource(int resId) {
		if (resId != 0) {
			logoView.setImageResource(resId);
		}
	}
	
	public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

	/**
	 * Type 1 swaps the logo and message for the audio notice; 0 and any other value show the logo
	 * and message. The audio background is re-shown only when this view was hidden, so a call
	 * while visible never touches the background.
	 */
	public void setPlayerStateViewVisible(int type) {
		if(getVisibility() == View.GONE || getVisibility() == View.INVISIBLE){
			setVisibility(View.VISIBLE);
			if(null != audioBackground){
				audioBackground.setVisibility(View.VISIBLE);
			}
		}
		if(type == 0){
			logoView.setVisibility(View.VISIBLE);
	        messageView.setVisibility(View.VISIBLE);
			audioNoticeLayout.setVisibility(View.INVISIBLE);
		}else if(1 == type){
			logoView.setVisibility(View.INVISIBLE);
	        messageView.setVisibility(View.INVISIBLE);
			audioNoticeLayout.setVisibility(View.VISIBLE);
		}else{
			logoView.setVisibility(View.VISIBLE);
	        messageView.setVisibility(View.VISIBLE);
			audioNoticeLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Does nothing when the view is already GONE or INVISIBLE. The background goes INVISIBLE, not
	 * GONE, so it keeps its layout space.
	 */
	public void hideWithBackground() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (null != audioBackground) {
                audioBackground.setVisibility(View.INVISIBLE);
            }
        }
    }

	public void hide() {
	    if (getVisibility() == View.VISIBLE) {
	        setVisibility(View.GONE);
	    }
	}

	public void setOpenVideoClickListener(View.OnClickListener listener) {
		audioNoticeButton.setOnClickListener(listener);
	}
}
