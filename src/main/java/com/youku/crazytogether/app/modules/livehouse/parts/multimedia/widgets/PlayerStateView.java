/*
 * Overlay shown over the player that switches between a notice mode (logo and message text) and an
 * audio mode (a layout holding an open-video button). The layout is inflated once in the
 * constructor, and callers then flip single pieces with the toggle and set methods. An AudioBKView
 * passed to setAudioBackground is shown and hidden along with this view by
 * setPlayerStateViewVisible and setPlayerStateViewGone. setPlayerStateViewGoneNoChangeBK leaves
 * that background as it is.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.Utils;

public class PlayerStateView extends RelativeLayout{
	private Context mContext;
	private ImageView mImageView_player_logo;
	private ProgressBar mProgressBar;
	private TextView mTextView;
	private LinearLayout mAudioLayout;
	private ImageView mOpenVideo;
	private AudioBKView mAudioBKView;
	private View view;
	
	/**
	 * Mode flags for setPlayerStateViewVisible; any other value is handled the same as
	 * FLAG_NOTICE.
	 */
	public static final int FLAG_NOTICE = 0;
	public static final int FLAG_AUDIO = 1;

	public PlayerStateView(Context context) {
        this(context, null);
    }
 
    public PlayerStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
    public PlayerStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
		init();
    }
	
	public void setAudioBackground(AudioBKView audioBKView){
		mAudioBKView = audioBKView;
		mAudioBKView.setVisibility(View.VISIBLE);
	}
	
	private void init(){
		// Inflates into this view itself; the starting state is notice mode with the audio layout
		// hidden.
		view = LayoutInflater.from(mContext).inflate(R.layout.lf_playstatelayout, this, true);
		mImageView_player_logo = (ImageView) view.findViewById(R.id.player_logo);
		mProgressBar = (ProgressBar) view.findViewById(R.id.playerloading);
		mTextView = (TextView) view.findViewById(R.id.player_message);
		mAudioLayout = (LinearLayout) view.findViewById(R.id.player_notice_audio_layout);
		mOpenVideo = (ImageView) view.findViewById(R.id.player_notice_audio_btn);
		mImageView_player_logo.setVisibility(VISIBLE);
		mTextView.setVisibility(VISIBLE);
		mAudioLayout.setVisibility(INVISIBLE);
	}
	
	/**
	 * Places the open-video button from the height given: a height exactly equal to the screen
	 * height in pixels gets a 48 dp bottom margin, and anything else gets 16 dp. So MATCH_PARENT
	 * (-1), or 600 px on a 1920 px screen, both get 16 dp. mOpenVideo is already set here because
	 * init runs in the constructor.
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params){
		super.setLayoutParams(params);
		int heightPixels =  getResources().getDisplayMetrics().heightPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mOpenVideo.getLayoutParams(); 
		if(params.height == heightPixels){
			lp.bottomMargin = Utils.DpToPx(48);
		} else {
			lp.bottomMargin = Utils.DpToPx(16);
		}
		mOpenVideo.setLayoutParams(lp);
	}
	
	public void setPlayerStateMessage(String message){
		if(null != message){
			mTextView.setText(message);
		}
	}
	
	public void setPlayerStateImageResource(int resid){
		if(resid != 0){
			mImageView_player_logo.setImageResource(resid);
		}
	}
	
	/**
	 * The text is hidden with GONE, while the image and progress toggles below use INVISIBLE,
	 * which keeps their space in the layout.
	 */
	public void togglePlayerStateTextView(){
		if(mTextView.getVisibility()==View.VISIBLE){
			mTextView.setVisibility(View.GONE);
		}else{
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	public void togglePlayerStateImageView(){
		if(mImageView_player_logo.getVisibility()==View.VISIBLE){
			mImageView_player_logo.setVisibility(View.INVISIBLE);
		}else{
			mImageView_player_logo.setVisibility(View.VISIBLE);
		}
	}
	
	public void togglePlayerStateProgressBar(){
		if(mProgressBar.getVisibility()==View.VISIBLE){
			mProgressBar.setVisibility(View.INVISIBLE);
		}else{
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}
	
	public void togglePlayerStateProgressBarOver(){
		mProgressBar.setVisibility(View.GONE);
	}
	
	public void togglePlayerStateView(){
		if(getVisibility() == View.VISIBLE){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * This view and the audio background are shown only when this view is currently hidden; the
	 * mode is then picked from the flag either way.
	 */
	public void setPlayerStateViewVisible(int flag){
		if (getVisibility() == View.GONE
				|| getVisibility() == View.INVISIBLE) {
			setVisibility(View.VISIBLE);
			if (mAudioBKView != null) {
				mAudioBKView.setVisibility(View.VISIBLE);
			}
		}
		if(flag==FLAG_NOTICE){
			mImageView_player_logo.setVisibility(VISIBLE);
			mTextView.setVisibility(VISIBLE);
			mAudioLayout.setVisibility(INVISIBLE);
		}else if(FLAG_AUDIO == flag){
			mImageView_player_logo.setVisibility(INVISIBLE);
			mTextView.setVisibility(INVISIBLE);
			mAudioLayout.setVisibility(VISIBLE);
		}else{
			mImageView_player_logo.setVisibility(VISIBLE);
			mTextView.setVisibility(VISIBLE);
			mAudioLayout.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Does nothing when this view is already hidden, so the background is hidden only on a change
	 * from visible to gone.
	 */
	public void setPlayerStateViewGone() {
		if(getVisibility() == View.VISIBLE){
			setVisibility(View.GONE);
			if(mAudioBKView!=null){
				mAudioBKView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 当播放状态显示时， 有文字提示时，不需要去除背景
	 */
	public void setPlayerStateViewGoneNoChangeBK(){
		if(getVisibility() == View.VISIBLE){
			setVisibility(View.GONE);
		}
	}
	
	public void setOpenVideoClickListener(OnClickListener listener) {
		mOpenVideo.setOnClickListener(listener);
	}
}
