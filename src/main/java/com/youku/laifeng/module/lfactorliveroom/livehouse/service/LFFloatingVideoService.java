/*
 * Shows a small draggable window over other apps that displays a live camera preview. The static
 * start, stop and toggle helpers read the static isStarted flag, which onStartCommand sets and
 * onDestroy clears, to decide whether to send a start or stop Intent. onCreate prepares the window
 * layout parameters, the TextureView and the capture controller. onStartCommand then adds the
 * window, but only on Android M or newer with overlay permission granted, and hands the
 * TextureView to the controller. Preview begins once the controller reports its surface available,
 * and configuration changes swap the window's width and height and pass the display rotation to
 * the camera.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.service;

import android.app.Service;
import android.content.Context;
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
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.ykmediasdk.beautyview.MediaSDKBaseBeautyView;
import com.youku.ykmediasdk.capture.YKMCaptureController;
import com.youku.ykmediasdk.listener.YKMTextureViewListener;
import com.youku.ykmediasdk.utils.YKMTypeDefs;

public class LFFloatingVideoService extends Service{
    private static transient /* synthetic */ IpChange $ipChange;
    private FrameLayout rootView;
    private View floatingView;
    private TextureView mTextureView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private MediaSDKBaseBeautyView mBeautyView;
    private YKMCaptureController captureController;

    /**
     * Becomes true when a start command reaches the service and false in onDestroy. It is static
     * so the static helpers can read it without an instance. start() does not set it, so two quick
     * start() calls both send an Intent, and the second is absorbed by the attached-window check
     * in addFloatingWindow.
     */
    public static boolean isStarted = false;

    /**
     * Flips the service state using isStarted, so a toggle sent before the first start command
     * arrives issues a second start rather than a stop.
     */
    public static void toggle(final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "10382")) {
            $ipChange.ipc$dispatch("10382", new Object[]{context});
            return;
        }
        if (isStarted) {
            stop(context);
        } else {
            start(context);
        }
    }

    /**
     * While isStarted is false this sends a start Intent; the system calls onCreate the first time
     * and then onStartCommand, which adds the window.
     */
    public static void start(final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "10384")) {
            $ipChange.ipc$dispatch("10384", new Object[]{context});
            return;
        }
        if (isStarted) {
            return;
        }
        context.startService(new Intent(context, LFFloatingVideoService.class));
    }

    /**
     * stopService is only sent once a start command has set isStarted; it ends in onDestroy, which
     * tears down the controller and the window.
     */
    public static void stop(final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "10385")) {
            $ipChange.ipc$dispatch("10385", new Object[]{context});
            return;
        }
        if (isStarted) {
            context.stopService(new Intent(context, LFFloatingVideoService.class));
        }
    }

    @Override
    public void onCreate() {
        // When AndroidInstantRuntime.support reports a handler for this key, the call goes to
        // $ipChange and the body below is skipped; every method here starts with the same check.
        if (AndroidInstantRuntime.support($ipChange, "10393")) {
            $ipChange.ipc$dispatch("10393", new Object[]{this});
            return;
        }
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // 设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later accept only TYPE_APPLICATION_OVERLAY for windows drawn over
            // other apps; older releases use TYPE_SYSTEM_ALERT.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // With top-left gravity, x and y are offsets from the screen's top-left corner, which is
        // what the drag listener adds its deltas to.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // The size follows the orientation at creation: 99 by 176 dp in portrait, swapped to 176
        // by 99 in landscape. onConfigurationChanged keeps the same pair up to date.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = UIUtil.dip2px(99);
            layoutParams.height = UIUtil.dip2px(176);
        } else {
            layoutParams.width = UIUtil.dip2px(176);
            layoutParams.height = UIUtil.dip2px(99);
        }
        // If getScreenWidth returns 1080 and dip2px(99) returns 297, x is 783, so a 99-unit-wide
        // portrait window touches the right edge. y is a raw 300 pixels, not converted from dp.
        layoutParams.x = UIUtil.getScreenWidth(this) - UIUtil.dip2px(99);
        layoutParams.y = 300;

        // The TextureView must exist before addFloatingWindow passes it to setRenderView and adds
        // it to the layout.
        createTextureView();

        captureController = new YKMCaptureController(this);
        mBeautyView = captureController.getBeautyView();

        // startPreview waits until the controller reports a usable surface, so preview is not
        // started before the TextureView has been attached and drawn.
        captureController.setSurfaceListener(new YKMTextureViewListener() {
            @Override
            public void onSurfaceAvailable() {
                if (AndroidInstantRuntime.support($ipChange, "10318")) {
                    $ipChange.ipc$dispatch("10318", new Object[]{this});
                    return;
                }

                captureController.startPreview();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "10394")) {
            $ipChange.ipc$dispatch("10394", new Object[]{this});
            return;
        }
        // The flag is cleared before teardown, so the static helpers treat the service as stopped
        // from this point.
        isStarted = false;

        // Preview is stopped before release, and the field is then nulled so the controller is not
        // reused.
        captureController.stopPreview();
        captureController.release();
        captureController = null;

        releaseTextureView();

        // The view has a parent only if addView ran, so a window never added (no permission, or
        // below M) is not passed to removeView.
        if (null != floatingView && null != floatingView.getParent()) {
            windowManager.removeView(floatingView);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AndroidInstantRuntime.support($ipChange, "10395")) {
            return (Integer) $ipChange.ipc$dispatch("10395", new Object[]{this, intent, flags, startId});
        }
        // The flag is set even when addFloatingWindow adds nothing, such as without overlay
        // permission.
        isStarted = true;
        // Runs on every start command; addFloatingWindow returns early when the view is already
        // attached, so repeats do not add a second window.
        addFloatingWindow();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (AndroidInstantRuntime.support($ipChange, "10396")) {
            $ipChange.ipc$dispatch("10396", new Object[]{this, newConfig});
            return;
        }
        // Width and height are only rewritten once a floating view exists and has layout params;
        // otherwise the values set in onCreate stay.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(floatingView != null && floatingView.getLayoutParams() != null){
                layoutParams.width = UIUtil.dip2px(99);
                layoutParams.height = UIUtil.dip2px(176);
            }
        } else {
            if(floatingView != null && floatingView.getLayoutParams() != null){
                layoutParams.width = UIUtil.dip2px(176);
                layoutParams.height = UIUtil.dip2px(99);
            }
        }
        // 悬浮窗未添加时（无悬浮窗权限）不更新布局
        if (floatingView != null && floatingView.getParent() != null) {
            windowManager.updateViewLayout(floatingView,layoutParams);
        }

        // The display's current rotation goes to the camera. Only ROTATION_0 sets the screen-lock
        // state to true; 90, 180 and 270 set it to false.
        int cameraRotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay()
            .getRotation();
        captureController.setCameraDisplayRotation(cameraRotation);
        if (cameraRotation == Surface.ROTATION_0) {
            captureController.setScreenLockStateForCamera(true);
        } else {
            captureController.setScreenLockStateForCamera(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "10397")) {
            return (IBinder) $ipChange.ipc$dispatch("10397", new Object[]{this, intent});
        }
        // Binding is not supported; the service is used only through start and stop.
        return null;
    }

    /**
     * Drags the window by remembering the last raw touch point and shifting layoutParams by the
     * change on each move.
     */
    public class FloatingDragListener implements View.OnTouchListener {
        private int x;
        private int y;

        private FloatingDragListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (AndroidInstantRuntime.support($ipChange, "10410")) {
                return (Boolean) $ipChange.ipc$dispatch("10410", new Object[]{this, v, event});
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int rawX = (int) event.getRawX();
                    final int rawY = (int) event.getRawY();
                    // Example: down at (500, 800), then a move to (520, 790), gives a shift of 20
                    // and -10. The window moves right 20 and up 10, and the stored point becomes
                    // (520, 790) for the next delta.
                    final int movedX = rawX - x;
                    final int movedY = rawY - y;
                    x = rawX;
                    y = rawY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;

                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                default:
                    break;
            }
            // Every event is consumed so that the move events after ACTION_DOWN keep arriving at
            // this listener.
            return true;
        }
    }

    private void addFloatingWindow() {
        if (AndroidInstantRuntime.support($ipChange, "10398")) {
            $ipChange.ipc$dispatch("10398", new Object[]{this});
            return;
        }
        // Below Android M, or without overlay permission, nothing is inflated or added, and the
        // controller never receives a render view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                if (floatingView != null && floatingView.getParent() != null) {
                    return;
                }
                // 加载布局文件
                floatingView = LayoutInflater.from(this).inflate(R.layout.lf_actor_video_window_layout, null);
                rootView = (FrameLayout) floatingView.findViewById(R.id.root_view);
                floatingView.setOnTouchListener(new FloatingDragListener());
                windowManager.addView(floatingView, layoutParams);

                // The render view and the preview-only pipeline are set after the window is in
                // place. The surface listener from onCreate then starts preview once the surface
                // exists.
                captureController.setRenderView(mTextureView);
                captureController.setupPipeline(YKMTypeDefs.PipelineType.PIPELINE_CAMERA_ONLY_PREVIEW);

                final String key = "UVR6Le8sHwB8uCtjooHQmvZ85Op4i6adAa1ssGEy8qiAA1I4j8tl/G8US9+y7gEk5TuXvkuaNINVgKziz+q3juG7bY/sHNZ4PJ+Cn5ZPnuI=";
                captureController.setMNNAuthCode(key);

                captureController.setFramebufferScale(0.5f, 0.5f);
                // The single TextureView fills root_view. The early return above keeps it from
                // being added a second time while it already has a parent.
                rootView.addView(mTextureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    private void createTextureView() {
        if (AndroidInstantRuntime.support($ipChange, "10401")) {
            $ipChange.ipc$dispatch("10401", new Object[]{this});
            return;
        }
        // An existing TextureView is reused, so repeated calls keep one instance.
        if (mTextureView!=null) {
            return;
        }
        mTextureView = new TextureView(this);
    }

    private void releaseTextureView() {
        if (AndroidInstantRuntime.support($ipChange, "10403")) {
            $ipChange.ipc$dispatch("10403", new Object[]{this});
            return;
        }
        // Only the reference is dropped; removing the window in onDestroy takes the view off
        // screen.
        mTextureView = null;
    }
}
