/*
 * Shows the camera preview in a small draggable window that floats above other apps while the
 * service runs. onCreate builds the shared window parameters, the TextureView and the capture
 * controller. Each onStartCommand then inflates and attaches the overlay once, and putting the
 * TextureView into it lets its surface come up so the listener can start the preview. layoutParams
 * is shared state: onConfigurationChanged resizes it on rotation and the drag listener moves it,
 * and each pushes it back through WindowManager. onDestroy stops and releases the controller
 * before it removes the overlay.
 */
package com.youku.laifeng.livestudio.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.ykmediasdk.beautyview.MediaSDKBaseBeautyView;
import com.youku.ykmediasdk.capture.YKMCaptureController;
import com.youku.ykmediasdk.listener.YKMTextureViewListener;
import com.youku.ykmediasdk.utils.YKMTypeDefs;

public class LFFloatingVideoService extends Service{
    /**
     * Set true on each start command and false in onDestroy, so other code can check whether the
     * overlay service is running without binding to it.
     */
    public static boolean isStarted = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private View floatingView;

    private FrameLayout rootLayout;

    private TextureView mTextureView;
    private YKMCaptureController captureController;

    private MediaSDKBaseBeautyView mBeautyView;
    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // Apps on API 26 and later must use TYPE_APPLICATION_OVERLAY to draw over other apps;
        // older releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable leaves key input with the app underneath, and not touch modal lets touches
        // outside the small window pass through to that app.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // 99 by 176 dp is a 9:16 frame (99 / 176 = 0.5625), and it is swapped to 176 by 99 in
        // landscape.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            layoutParams.width = UIUtil.dip2px(99);
            layoutParams.height = UIUtil.dip2px(176);
        }else{
            layoutParams.width = UIUtil.dip2px(176);
            layoutParams.height = UIUtil.dip2px(99);
        }
        // Starting x at screen width minus 99 dp puts a 99 dp wide portrait window against the
        // right edge; y is 300 pixels, not dp.
        layoutParams.x = UIUtil.getScreenWidth(this) - UIUtil.dip2px(99);
        layoutParams.y = 300;

        createTextureView();

        this.captureController = new YKMCaptureController(this);
        mBeautyView = captureController.getBeautyView();
        // The preview starts only from this callback, so it waits for the render surface instead
        // of starting in onCreate.
        captureController.setSurfaceListener(new YKMTextureViewListener() {
            @Override
            public void onSurfaceAvailable() {
                captureController.startPreview();
            }
        });
    }

    @Override
    public void onDestroy() {

        isStarted = false;
        captureController.stopPreview();
        captureController.release();
        captureController = null;
        releaseTextureView();
        // A non-null parent means the view was actually added to WindowManager; a view that was
        // never added is not removed.
        if(floatingView != null && floatingView.getParent() != null) {
            windowManager.removeView(floatingView);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isStarted = true;
        addFloatingView();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            // New sizes are only written once the floating view has layout params, that is, after
            // it was added to the window.
            if(null != floatingView && floatingView.getLayoutParams() != null){
                layoutParams.width = UIUtil.dip2px(99);
                layoutParams.height = UIUtil.dip2px(176);
            }
        }else{
            if(null != floatingView && floatingView.getLayoutParams() != null){
                layoutParams.width = UIUtil.dip2px(176);
                layoutParams.height = UIUtil.dip2px(99);
            }
        }
        if(floatingView != null && floatingView.getParent() != null) {
            windowManager.updateViewLayout(floatingView, layoutParams);
        }

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // getRotation returns 0 to 3 for 0, 90, 180 and 270 degrees; only 0, the display's natural
        // rotation, sets the camera's screen lock state to true.
        int oritation = wm.getDefaultDisplay().getRotation();
        captureController.setCameraDisplayRotation(oritation);
        if (oritation == 0) {
            captureController.setScreenLockStateForCamera(true);
        } else {
            captureController.setScreenLockStateForCamera(false);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void addFloatingView(){
        // The overlay is only added on API 23 and later when the overlay permission is granted;
        // otherwise the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                if (floatingView != null && floatingView.getParent() != null) {
                    return;
                }
                //申请到权限
                floatingView = LayoutInflater.from(this).inflate(R.layout.lf_ls_actor_video_window_layout, null);

                rootLayout = (FrameLayout) floatingView.findViewById(R.id.root_view);
                floatingView.setOnTouchListener(new DragTouchListener());
                windowManager.addView(floatingView, layoutParams);

                // The controller gets its render view and pipeline before the TextureView goes
                // into the layout, so it is set up before the surface can become available.
                captureController.setRenderView(mTextureView);
                captureController.setupPipeline(YKMTypeDefs.PipelineType.PIPELINE_CAMERA_ONLY_PREVIEW);
                captureController.setMNNAuthCode("MNN_AUTH_CODE_PLACEHOLDER");
                captureController.setFramebufferScale(0.5f, 0.5f);

                rootLayout.addView(mTextureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    private void createTextureView() {
        if (null != mTextureView) {
            return;
        }

        mTextureView = new TextureView(this);
    }

    private void releaseTextureView() {
        mTextureView = null;
    }

    public class DragTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        private DragTouchListener() {}

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch(motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    x = (int)motionEvent.getRawX();
                    y = (int)motionEvent.getRawY();
                    break;
                // Raw screen coordinates are used because view-local ones would shift as the
                // window moves. Each move adds the delta since the last event and then makes the
                // new point the reference: a down at (500, 800) followed by a move to (520, 790)
                // shifts the window by +20 in x and −10 in y.
                case MotionEvent.ACTION_MOVE:
                    int newX = (int)motionEvent.getRawX();
                    int newY = (int)motionEvent.getRawY();
                    int moveX = newX - x;
                    int moveY = newY - y;
                    x = newX;
                    y = newY;
                    layoutParams.x = layoutParams.x + moveX;
                    layoutParams.y = layoutParams.y + moveY;

                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                default:
                    break;
            }
            // Consuming every event, ACTION_DOWN included, is what makes the following move events
            // arrive here.
            return true;
        }

    }
}
