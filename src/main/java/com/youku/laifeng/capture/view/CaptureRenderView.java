/*
 * A FrameLayout that puts a full-size TextureView, exposed by getTextureView, under a 90dp focus
 * ring centred above it, and turns touches into camera zoom and tap-to-focus. onTouchEvent sends
 * events to two detectors. A pinch steps the zoom through CameraHolder and reports the progress to
 * the registered CameraZoomListener. A single tap, accepted only in touch-focus mode, moves the
 * ring and calls FocusManager.refocus. changeFocusModeUI reads CameraData to turn that mode on or
 * off. The focus callbacks set mIsFocusing, which blocks zooming while a focus runs. ContextHolder
 * gets the context in init and releases it on detach.
 */
package com.youku.laifeng.capture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.capture.camera.CameraZoomListener;
import com.youku.laifeng.capture.camera.focus.FocusManager;
import com.youku.laifeng.capture.camera.focus.FocusPieView;
import com.youku.laifeng.capture.utils.ContextHolder;
import com.badoo.mobile.util.WeakHandler;

public class CaptureRenderView extends FrameLayout {
	private TextureView mTextureView;
	private FocusPieView mFocusHudRing;
	private FocusManager mFocusManager;
	
	/**
	 * Set in onFocusStart and cleared in onFocusReturns; while true, onScale consumes pinch events
	 * without zooming.
	 */
	private boolean mIsFocusing;
	/**
	 * False until changeFocusModeUI finds touch-focus support, so taps are not routed to the
	 * gesture detector before that call.
	 */
	private boolean isFocusTouchMode;
	private WeakHandler mHandler;
	
	public CaptureRenderView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	public CaptureRenderView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public CaptureRenderView(Context context) {  
		super(context);
		init(context);
	}
	
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mZoomGestureDetector;
	private CameraZoomListener mZoomListener;
	/**
	 * Shared by all three constructors; the context stored in ContextHolder here is released in
	 * onDetachedFromWindow.
	 */
	private void init(Context context){
		ContextHolder.instance().setContext(context);
		mHandler = new WeakHandler();
		mTextureView = new TextureView(context);
		LayoutParams surfaceLayout = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Added first so the focus ring, added after it, draws on top, since FrameLayout draws
		// children in insertion order.
		addView(mTextureView, surfaceLayout);
		
		mFocusHudRing = new FocusPieView(context);
		LayoutParams focusLayout = new LayoutParams(dip2px(context, 90), dip2px(context, 90));
		focusLayout.gravity = Gravity.CENTER;
		addView(mFocusHudRing, focusLayout);
		
        mFocusManager = new FocusManager();
        mFocusManager.setListener(new MainFocusListener());
        
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mZoomGestureDetector = new ScaleGestureDetector(context, new ZoomGestureListener());
	}
	
	public TextureView getTextureView(){  
		return mTextureView;
	}  
	
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, e.g. 90dp at density 2.75 gives 247.5 + 0.5 = 248.
		return (int) (dpValue * scale + 0.5f);
	}

	private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Only the direction of the scale factor counts: each callback steps the zoom one
            // notch, whatever the size of the factor.
            if (!mIsFocusing) {
            	float progress = 0;
            	if(scaleGestureDetector.getScaleFactor() > 1F ){
            		progress = CameraHolder.instance().cameraZoom(true);
            	}else if(scaleGestureDetector.getScaleFactor() < 1F){
            		progress = CameraHolder.instance().cameraZoom(false);
            	}else
            		return false;

        		// The progress from cameraZoom is forwarded unchanged; with no listener set, the
        		// zoom still happens.
        		if(mZoomListener != null)
        			mZoomListener.onZoomProgress(progress);
            }
            return true;
        }
    }
	
	public void setOnZoomProgressListener(CameraZoomListener listener){
		mZoomListener = listener;
	}
	
	public void changeFocusModeUI() {
		CameraData cameraData = CameraHolder.instance().getCameraData();
		// Touch mode needs CameraData to exist and both flags to be true; any other case hides the
		// ring and leaves taps unhandled.
		if (cameraData != null && cameraData.supportTouchFocus&& cameraData.touchFocusMode) {
			isFocusTouchMode = true;
			if (mFocusManager != null) {
				// After a 1000 delay the ring is recentred and a focus is started, so an initial
				// focus runs once touch mode is enabled.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mFocusHudRing.resetPosition();
						mFocusManager.refocus();
					}
				}, 1000);
			}
		}else{
			//如果不支持
			isFocusTouchMode = false;
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					mFocusHudRing.setVisibility(View.INVISIBLE);;
				}
			});
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		//当需要对焦时,手动对焦
		if(isFocusTouchMode)
			return mGestureDetector.onTouchEvent(event) || mZoomGestureDetector.onTouchEvent(event);
	    else
	    	return mZoomGestureDetector.onTouchEvent(event);
    }
	
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mFocusManager != null) {
                // The ring is moved to the view-local tap coordinates before the focus starts.
                mFocusHudRing.setPosition(e.getX(), e.getY());
        		mFocusManager.refocus();
    		}
            return super.onSingleTapConfirmed(e);
        }
 
    }
	
	private class MainFocusListener implements FocusManager.FocusListener {

        
        public void onFocusStart() {
            // Setting this first blocks pinch zoom for the whole focus cycle.
            mIsFocusing = true;
            mFocusHudRing.setVisibility(View.VISIBLE);
    		mFocusHudRing.animateWorking(1500);
            CaptureRenderView.this.requestLayout();
        }

        
        public void onFocusReturns(boolean focused) {
            mIsFocusing = false;
            // The result image is applied before the ring is hidden.
            mFocusHudRing.setFocusImage(focused);
            mFocusHudRing.setVisibility(View.INVISIBLE);
			//touchFocus is done until invoke requestLayout()
			CaptureRenderView.this.requestLayout();
        }
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the setContext call in init.
		ContextHolder.instance().releaseContext();
	}
	
	
}
