/*
 * Keeps one process-wide Camera and moves it through INIT, OPENED and PREVIEW, the state each
 * lifecycle method checks before it acts. Callers store a SurfaceHolder or SurfaceTexture, an
 * optional frame callback, a SurfaceView and a preview size, then call openCamera followed by
 * startPreview. Setters called while previewing are pushed straight to the running camera.
 * closeCamera goes back through stopPreview before releasing, and switchCamera swaps the first two
 * list entries because openCamera opens entry 0. Open, start, stop and close are synchronized on
 * the single instance.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.garbeto.lfrtmpengine.handler.LooperHandler;
import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.exception.CameraHardwareException;
import com.youku.laifeng.capture.camera.exception.CameraNotSupportException;

import java.io.IOException;
import java.util.List;

public class CameraHolder {

    /**
     * Created lazily by getInstance and never reset, so every caller shares one camera and one
     * state.
     */
    private static CameraHolder instance;

    /**
     * Bound to the main looper, so previewRunnable runs on the UI thread.
     */
    private LooperHandler mainHandler;
    /**
     * Built once with this holder, posted when preview starts and removed in stopPreview.
     */
    private Runnable previewRunnable;

    // 启动参数
    private SurfaceView surfaceView;
    /**
     * Either this or surfaceTexture must be set for startPreview to proceed; if both are set, both
     * are applied.
     */
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    private Camera.PreviewCallback previewCallback;
    /**
     * Zero in either dimension makes updateSurfaceLayout do nothing.
     */
    private int previewWidth;
    private int previewHeight;

    // 摄像头状态参数
    private List<CameraData> cameraInfos;
    /**
     * Non-null from a successful openCamera until closeCamera or releaseReferences.
     */
    private Camera camera;
    /**
     * The list entry the open camera came from; openCamera compares it by reference to decide
     * whether to reuse the device.
     */
    private CameraData cameraInfo;
    private CameraHolder$State state;

    /**
     * The list order loaded here matters, because openCamera uses index 0 and switchCamera
     * reorders the list in place.
     */
    private CameraHolder() {
        mainHandler = new LooperHandler(Looper.getMainLooper());
        previewRunnable = new PreviewTask(this);
        cameraInfos = CameraConfigurator.getCameraInfos();
        state = CameraHolder$State.INIT;
    }

    /**
     * Synchronized so two threads cannot both see null and build separate holders.
     */
    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    /**
     * 获取 CameraInfo
     */
    public CameraData getCameraInfo() {
        return cameraInfo;
    }

    /**
     * 打开摄像头
     */
    public synchronized Camera openCamera() throws CameraHardwareException, CameraNotSupportException {
        // An empty list makes get(0) throw IndexOutOfBoundsException before any camera work
        // starts.
        CameraData info = cameraInfos.get(0);

        // When the same entry is already open, it is returned as is, without reconfiguring it or
        // changing state.
        if (camera != null && this.cameraInfo == info) {
            return camera;
        }

        // A different entry is open, so closeCamera stops any running preview and releases the
        // device first.
        if (camera != null) {
            closeCamera();
        }

        try {
            Log.v("CameraHolder", "open camera " + info.cameraID);
            // Camera.open reports a failure to connect with a RuntimeException, which is rewrapped
            // here as the checked hardware exception.
            camera = Camera.open(info.cameraID);
        } catch (RuntimeException e) {
            Log.e("CameraHolder", "fail to connect Camera", e);
            throw new CameraHardwareException(e);
        }

        try {
            // If configuration fails, the device is released and cleared and cameraInfo and state
            // are left alone, so no half-set camera is kept.
            CameraConfigurator.configure(camera, info);
        } catch (Exception e) {
            e.printStackTrace();
            camera.release();
            camera = null;
            throw new CameraNotSupportException();
        }

        // Recorded only after configure succeeds, so the reuse check above never matches a failed
        // attempt.
        cameraInfo = info;
        state = CameraHolder$State.OPENED;

        return camera;
    }

    /**
     * 调整 SurfaceView 尺寸
     */
    final void updateSurfaceLayout() {
        // Needs a SurfaceView and a non-zero preview size. cameraInfo must also be set because its
        // size is read below, and the view's layout params must be LinearLayout.LayoutParams or
        // the cast throws.
        if (surfaceView == null || previewWidth == 0 || previewHeight == 0) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();

        int w = cameraInfo.cameraWidth;
        int h = cameraInfo.cameraHeight;
        int leftMargin = 0;
        int topMargin = 0;

        // previewWidth is paired with camera height and previewHeight with camera width, which
        // treats the frame as turned 90 degrees. Each ratio is the scale that makes one side fill
        // the preview.
        float w1 = previewWidth / (float) h;
        float w2 = previewHeight / (float) w;

        // Equal scales fit exactly. Otherwise the larger scale is used, so the view covers the
        // whole preview area, and a negative margin centres the overflow. The comparison is exact,
        // so nearly equal ratios still take a scaling branch.
        if (w1 == w2) {
            params.height = previewHeight;
            params.width = previewWidth;
        } else {
            // Example: a 720x1000 preview with a 1280x720 camera gives w1 1.0 and w2 0.78125, so
            // height 1280, width 720 and topMargin -140.
            if (w1 > w2) {
                params.height = (int) (w * w1);
                params.width = previewWidth;
                topMargin = -(params.height - previewHeight) / 2;
            } else {
                params.width = (int) (h * w2);
                params.height = previewHeight;
                leftMargin = -(params.width - previewWidth) / 2;
            }
        }

        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        surfaceView.setLayoutParams(params);
    }

    /**
     * 设置 SurfaceHolder
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        // Only a running preview switches to the new display at once; otherwise startPreview picks
        // it up. A failure to attach closes the camera entirely.
        if (state == CameraHolder$State.PREVIEW && camera != null && this.surfaceHolder != null) {
            try {
                camera.setPreviewDisplay(this.surfaceHolder);
            } catch (IOException e) {
                closeCamera();
            }
        }
    }

    /**
     * 设置 SurfaceTexture
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        // As in setSurfaceHolder, the texture is applied live only while previewing, and a failure
        // to attach closes the camera.
        if (state == CameraHolder$State.PREVIEW && camera != null && this.surfaceTexture != null) {
            try {
                camera.setPreviewTexture(this.surfaceTexture);
            } catch (IOException e) {
                closeCamera();
            }
        }
    }

    /**
     * 设置回调
     */
    public void setPreviewCallback(PreviewFrameCallback previewCallback) {
        // The argument must be a Camera.PreviewCallback to fit this field. A running preview gets
        // it at once, so passing null while previewing stops frame delivery.
        this.previewCallback = previewCallback;
        if (state == CameraHolder$State.PREVIEW && camera != null) {
            camera.setPreviewCallback(this.previewCallback);
        }
    }

    /**
     * 获取状态
     */
    public CameraHolder$State getState() {
        return state;
    }

    /**
     * 设置 SurfaceView
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        // Stored only; it has no effect until updateSurfaceLayout runs.
        this.surfaceView = surfaceView;
    }

    /**
     * 设置预览宽高
     */
    public void setPreviewSize(int previewWidth, int previewHeight) {
        // Stored only, for updateSurfaceLayout; startPreview does not read these values.
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    /**
     * 开始预览
     */
    public synchronized void startPreview() {
        // Returns silently unless a camera is OPENED and at least one surface is set, so calling
        // it too early or a second time does nothing.
        if (state != CameraHolder$State.OPENED || camera == null || (surfaceHolder == null && surfaceTexture == null)) {
            return;
        }

        try {
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
            if (previewCallback != null) {
                camera.setPreviewCallback(previewCallback);
            }
            camera.startPreview();
            // State becomes PREVIEW only after camera.startPreview succeeds, and only then is the
            // task posted.
            state = CameraHolder$State.PREVIEW;
            mainHandler.post(previewRunnable);
        } catch (Exception e) {
            // Any failure here, including an IOException while attaching a surface, releases the
            // camera, so it must be reopened before another try.
            closeCamera();
            e.printStackTrace();
        }
    }

    /**
     * 停止预览
     */
    public synchronized void stopPreview() {
        if (state != CameraHolder$State.PREVIEW || camera == null) {
            return;
        }

        // Cancels a layout task that has not run yet and stops frame callbacks before the preview
        // halts.
        mainHandler.removeCallbacks(previewRunnable);
        camera.setPreviewCallback(null);

        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
            // A torch left on would stay lit after preview stops, so any mode other than OFF is
            // switched off.
            if (parameters.getFlashMode() != null && !parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }
        camera.setParameters(parameters);
        camera.stopPreview();

        // Back to OPENED, which lets closeCamera release the device afterwards.
        state = CameraHolder$State.OPENED;
    }

    /**
     * 关闭摄像头
     */
    public synchronized void closeCamera() {
        // Works in two steps: stopPreview turns PREVIEW into OPENED, and the release below then
        // applies. In INIT nothing happens. synchronized is reentrant, so calling stopPreview from
        // here does not block.
        if (state == CameraHolder$State.PREVIEW) {
            stopPreview();
        }

        if (state == CameraHolder$State.OPENED && camera != null) {
            camera.release();
            camera = null;
            cameraInfo = null;
            state = CameraHolder$State.INIT;
        }
    }

    /**
     * 销毁引用
     */
    public void releaseReferences() {
        // Drops references without releasing the Camera or changing state; closeCamera is what
        // frees the device.
        camera = null;
        cameraInfo = null;
        surfaceHolder = null;
        surfaceView = null;
        previewCallback = null;
    }

    /**
     * 摄像头旋转
     */
    public boolean switchCamera() {
        // Switching works only during a running preview and only with at least two cameras.
        if (state != CameraHolder$State.PREVIEW) {
            return false;
        }
        if (cameraInfos.size() < 2) {
            return false;
        }

        try {
            // Removing index 1 and inserting it at 0 swaps the first two entries, so [A, B, C]
            // becomes [B, A, C]. openCamera then closes A and opens B.
            CameraData first = cameraInfos.remove(1);
            cameraInfos.add(0, first);

            openCamera();
            // startPreview catches its own errors, so the catch below is reached only through
            // openCamera.
            startPreview();

            return true;
        } catch (Exception e) {
            // The same swap undoes the first and restores [A, B, C]. A is reopened and previewed,
            // but the method still returns false.
            CameraData second = cameraInfos.remove(1);
            cameraInfos.add(0, second);

            try {
                openCamera();
                startPreview();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
            return false;
        }
    }

    public boolean toggleFlash() {
        // Needs a running preview on a camera whose info reports a light.
        if (state == CameraHolder$State.PREVIEW && camera != null && cameraInfo != null && cameraInfo.hasLight) {
            Camera.Parameters parameters = camera.getParameters();
            // OFF becomes TORCH, and any other mode, TORCH included, becomes OFF.
            if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            try {
                camera.setParameters(parameters);
                // Returns true only when the camera accepts the new parameters.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
