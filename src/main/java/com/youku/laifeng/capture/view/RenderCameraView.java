/*
 * A FrameLayout that stacks a full-size RenderTextureView under a centred 90dp focus ring, and
 * forwards beauty, lookup, mirror, face, effect and frame-rate calls to that view and its
 * renderer. Touches reach a tap detector and a pinch detector only while touch focus mode is on.
 * changeFocusModeUI sets that mode from the CameraData held by CameraHolder. A tap moves the ring
 * and refocuses; a pinch steps the camera zoom and reports the returned percent. The FocusManager
 * listener raises a focusing flag that keeps pinches from zooming while focus runs. Visibility
 * changes detach or reattach the texture view, and onMeasure derives one side from the other using
 * the aspect ratio.
 */
package com.youku.laifeng.capture.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.laifeng.capture.R;
import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.capture.camera.CameraZoomListener;
import com.youku.laifeng.capture.camera.focus.FocusManager;
import com.youku.laifeng.capture.camera.focus.FocusPieView;
import com.youku.laifeng.capture.utils.ContextHolder;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.capture.video.MyRenderer;

import java.util.List;

public class RenderCameraView extends FrameLayout {
    /**
     * While false, onTouchEvent hands events to FrameLayout and neither gesture detector sees
     * them.
     */
    private boolean isFocusTouchMode = false;
    private CameraZoomListener mZoomListener;
    private RenderTextureView mRenderSurfaceView;
    private Context mContext;
    /**
     * Records whether mRenderSurfaceView is currently a child, so add and remove are never
     * repeated; it starts true because initView adds the view.
     */
    private boolean isRenderSurfaceViewShowing = true;
    /**
     * Width divided by height, used by onMeasure; the 9/16 default holds unless the
     * lf_aspect_ratio attribute gives another value.
     */
    private float mAspectRatio = 9.0f / 16.0f;

    /**
     * Views created in code skip initAspectRatio and keep the 9/16 default.
     */
    public RenderCameraView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RenderCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initAspectRatio(attrs);
    }

    public RenderCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initAspectRatio(attrs);
    }

    private FocusPieView mFocusHudRing;

    private FocusManager mFocusManager;

    private GestureDetector mGestureDetector;

    private ScaleGestureDetector mZoomGestureDetector;

    private WeakHandler mHandler;

    /**
     * True between onFocusStart and onFocusReturns; during that time pinch gestures are consumed
     * without zooming.
     */
    private boolean mIsFocusing;

    /**
     * The texture view is added before the ring, so it sits at index 0 and the ring draws over it.
     * The context stored in ContextHolder here is released again in onDetachedFromWindow.
     */
    private void initView() {
        mHandler = new WeakHandler();
        ContextHolder.instance().setContext(mContext);
        mRenderSurfaceView = new RenderTextureView(mContext);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRenderSurfaceView, param);
        mFocusHudRing = new FocusPieView(mContext);
        // The ring is 90dp square in pixels; at density 3.0 that is 270 x 270.
        LayoutParams focusLp = new LayoutParams(dip2px(mContext, 90), dip2px(mContext, 90));
        focusLp.gravity = Gravity.CENTER;
        addView(mFocusHudRing, focusLp);

        mFocusManager = new FocusManager();
        mFocusManager.setListener(new MainFocusListener());
        mGestureDetector = new GestureDetector(mContext, new GestureListener());
        mZoomGestureDetector = new ScaleGestureDetector(mContext, new ZoomGestureListener());

    }

    public MyRenderer getRenderer(){
        return mRenderSurfaceView.getRenderer();
    }
    
    public void closeMagicAR(){
        mRenderSurfaceView.closeMagicAR();
    }
    
    public void openFace( boolean open){
        mRenderSurfaceView.openFace(open);
    }

    private void initAspectRatio(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.CameraView);
        mAspectRatio = a.getFloat(R.styleable.CameraView_lf_aspect_ratio, 9.0f / 16.0f);
        // The TypedArray must be recycled once the float is read.
        a.recycle();
    }

    public void setOnZoomProgressListener(CameraZoomListener listener) {
        mZoomListener = listener;
    }
    
    public void setSurfaceListener(RenderTextureView.SurfaceListener listener) {
        mRenderSurfaceView.setSurfaceListener(listener);
    }

    public SurfaceTexture getCameraTexture() {
        return mRenderSurfaceView.getCameraTexture();
    }
    
    /**
     * Acts only on a real change. VISIBLE re-adds the texture view. INVISIBLE and GONE both remove
     * it, so hidden states keep no preview surface in the layout.
     */
    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        if (visibility != oldVisibility) {
            switch (visibility) {
                case VISIBLE:
                    addRenderSurfaceView();
                    break;
                case INVISIBLE:
                    removeRenderSurfaceView();
                    break;
                case GONE:
                    removeRenderSurfaceView();
                    break;
            }
            super.setVisibility(visibility);
        }
    }

    private void addRenderSurfaceView() {
        if (!isRenderSurfaceViewShowing) {
            LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 puts the texture view back beneath the focus ring.
            addView(mRenderSurfaceView, 0, param);
            isRenderSurfaceViewShowing = true;
        }
    }

    private void removeRenderSurfaceView() {
        if (isRenderSurfaceViewShowing) {
            removeView(mRenderSurfaceView);
            isRenderSurfaceViewShowing = false;
        }
    }

    public int setVideoEncodeFps(int fps){
        return mRenderSurfaceView.setVideoEncodeFps(fps);
    }

    /**
     * Touch mode needs non-null camera data that both supports touch focus and has touchFocusMode
     * on. After one second the ring is centred and refocus runs. Otherwise the ring is hidden
     * through the handler, so the view change happens on the handler's thread.
     */
    public void changeFocusModeUI() {
        CameraData cameraData = CameraHolder.instance().getCameraData();
        if (cameraData != null && cameraData.supportTouchFocus && cameraData.touchFocusMode) {
            isFocusTouchMode = true;
            if(mFocusManager!=null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFocusHudRing.resetPosition();
                        mFocusManager.refocus();
                    }
                }, 1000);
            }
        } else {
            isFocusTouchMode = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mFocusHudRing.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public void changeCameraDegree() {
        mRenderSurfaceView.changeCameraDegree();
    }

    public void mirror(boolean enable) {
        mRenderSurfaceView.mirror(enable);
    }

    public boolean isMirror(){
        return mRenderSurfaceView.isMirror();
    }
    
    public void setPreviewData(byte[] data, Camera camera){
        mRenderSurfaceView.setPreviewData(data, camera);
    }
    
    

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ContextHolder.instance().releaseContext();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors receive every event. Returning true keeps this view receiving the rest of
        // each gesture, such as the moves and ups that follow a down.
        if (isFocusTouchMode) {
            mGestureDetector.onTouchEvent(event);
            mZoomGestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only two mode pairs are changed; all other combinations pass through unchanged. With width
     * EXACTLY 1080 and height AT_MOST, height becomes 1080 / 0.5625 = 1920 EXACTLY. With height
     * EXACTLY 1920 and width AT_MOST, width becomes 1920 * 0.5625 = 1080 EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST) {
            float radioHW = mAspectRatio;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / radioHW), MeasureSpec.EXACTLY);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
            float radioWH = mAspectRatio;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * radioWH), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 90dp at density
     * 2.75 is 247.5 + 0.5, which gives 248.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    public void setLookup(Bitmap lookupBitmap){
        mRenderSurfaceView.setLookup(lookupBitmap);
    }
    
    public void setMagicSearchList(List<String> magicSearchList){
        mRenderSurfaceView.setMagicSearchList(magicSearchList);
    }
    
    public void setMagicModePath(String mode){
        mRenderSurfaceView.setMagicModePath(mode);
    }
    
    public void setWhitenLevel(float level){
        mRenderSurfaceView.setWhitenLevel(level);
    }
    
    public void setSoftenLevel(float level){
        mRenderSurfaceView.setSoftenLevel(level);
    }
    
    public void setBigEyesLevel(float level){
        mRenderSurfaceView.setBigEyesLevel(level);
    }
    
    public void setFaceLevel(float level){
        mRenderSurfaceView.setFaceLevel(level);
    }
    
    public void setMagicFacePath(String path){
        mRenderSurfaceView.setMagicFacePath(path);
    }
    
    public void addEffect(String path){
        mRenderSurfaceView.addEffect(path);
    }
    
    public void setBeauty(boolean beauty){
        mRenderSurfaceView.setBeauty(beauty);
    }
    
    public boolean isBeauty(){
        return mRenderSurfaceView.isBeauty();
    }

    /**
     * onSingleTapConfirmed fires only once a double tap has been ruled out. It moves the ring to
     * the tap point and then starts a refocus.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mFocusManager != null) {
                float x = e.getX();
                float y = e.getY();
                mFocusHudRing.setPosition(x, y);
                mFocusManager.refocus();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Spreading fingers (factor above 1) calls cameraZoom(true) and pinching calls
     * cameraZoom(false); the returned percent goes to the zoom listener if one is set. A factor of
     * exactly 1 returns false, so ScaleGestureDetector keeps accumulating from the last accepted
     * event. While focusing, the event is consumed with no zoom.
     */
    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!mIsFocusing) {
                float zoomPercent = 0;
                if (detector.getScaleFactor() > 1.0f) {
                    zoomPercent = CameraHolder.instance().cameraZoom(true);
                } else if (detector.getScaleFactor() < 1.0f) {
                    zoomPercent = CameraHolder.instance().cameraZoom(false);
                } else {
                    return false;
                }
                if (mZoomListener != null) {
                    mZoomListener.onZoomProgress(zoomPercent);
                }
                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * Start shows the ring and runs its working animation. The result sets the success or failure
     * image and then hides the ring. Each callback requests a layout pass after changing the ring.
     */
    private class MainFocusListener implements FocusManager.FocusListener {
        @Override
        public void onFocusStart() {
            mIsFocusing = true;
            mFocusHudRing.setVisibility(View.VISIBLE);
            mFocusHudRing.animateWorking(1500);
            requestLayout();
        }

        @Override
        public void onFocusReturns(boolean isOk) {
            mIsFocusing = false;
            mFocusHudRing.setFocusImage(isOk);
            mFocusHudRing.setVisibility(View.INVISIBLE);
            requestLayout();
        }
    }

}
