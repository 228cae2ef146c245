/*
 * Composite view for a voice button that shows one of three looks and records which one as state.
 * reset, onActionDown and onActionUp each set the visibility of the two side images and the root
 * background, together with the matching state constant. Callers drive the transitions and read
 * them back with getState, and updateVolume sets the drawable level of both side images.
 */
package com.youku.laifeng.module.imareawidget.landscape.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youku.laifeng.module.room.R;

public class VoiceButton extends RelativeLayout {
    private int state = STATE_NORMAL;
    private Context mContext;
    
    RelativeLayout mRoot;
    ImageView mImageVoiceLeft;
    ImageView mImageVoiceRight;
    
    public static final int STATE_NORMAL = 0X01;
    public static final int STATE_DOWN = 0X02;
    public static final int STATE_LOADING = 0X03;
    
    public VoiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceButton(Context context) {
        super(context);
        init();
    }
    
    /**
     * 当前状态；
     * */
    public int getState(){
    	return state;
    }

    /**
     * Inflates the layout into this view before looking up children, so every constructor leaves
     * the child fields set.
     */
    private void init() {
        mContext = getContext();
        View.inflate(mContext, R.layout.lf_view_voice_button, this);
        initView();
    }
    
    private synchronized void initView(){
    	mImageVoiceLeft = (ImageView)this.findViewById(R.id.lf_voiceLeft);
    	mImageVoiceRight = (ImageView)this.findViewById(R.id.lf_voiceRight);
    	mRoot = (RelativeLayout)this.findViewById(R.id.lf_root);
    }
    
    public synchronized void reset(){
    	mImageVoiceLeft.setVisibility(INVISIBLE);
    	mImageVoiceRight.setVisibility(INVISIBLE);
    	mRoot.setBackgroundResource(R.drawable.lf_voice_btn_normal);
    	state = STATE_NORMAL;
    }
    
    public synchronized void onActionDown(){
    	mImageVoiceLeft.setVisibility(VISIBLE);
    	mImageVoiceRight.setVisibility(VISIBLE);
    	mRoot.setBackgroundResource(R.drawable.lf_voice_btn_hover);
    	state = STATE_DOWN;
    }
    
    /**
     * Release leaves the button in the loading state with the disabled background; only reset
     * returns it to normal.
     */
    public synchronized void onActionUp(){
    	mImageVoiceLeft.setVisibility(INVISIBLE);
    	mImageVoiceRight.setVisibility(INVISIBLE);
    	mRoot.setBackgroundResource(R.drawable.lf_voice_btn_disabled);
    	state = STATE_LOADING;
    }
    
    public void updateVolume(int volume){
    	// The level is volume times 1000, so volume 4 gives 4000; Android drawable levels run from
    	// 0 to 10000.
    	mImageVoiceLeft.setImageLevel(volume * 1000);
    	mImageVoiceRight.setImageLevel(volume * 1000);
    }
}
