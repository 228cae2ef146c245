/*
 * Shows a camera preview on a TextureView and passes each rendered frame on to a listener. The
 * view's surface is handed to a CaptureRenderer, which exposes its own SurfaceTexture for the
 * camera to preview into. The camera is started through the shared CameraHolder only when two
 * things are true: attachCamera has been called and that texture exists. Whichever of those
 * happens second triggers the start. Detaching from the window or losing the surface releases the
 * renderer or surface and stops the camera. Camera open, switch and error events, with integer
 * error codes, go to an optional OnCameraListener.
 */
package com.youku.laifeng.facetime.capture.show;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.youku.laifeng.facetime.capture.camera.CameraHolder;
import com.youku.laifeng.facetime.capture.camera.CameraUtils;
import com.youku.laifeng.facetime.capture.camera.exception.CameraDisabledException;
import com.youku.laifeng.facetime.capture.camera.exception.CameraHardwareException;
import com.youku.laifeng.facetime.capture.camera.exception.CameraNotSupportException;
import com.youku.laifeng.facetime.capture.camera.exception.NoCameraException;
import com.youku.laifeng.facetime.log.FaceTimeLog;

import javax.microedition.khronos.egl.EGLContext;

public class CaptureView extends TextureView implements CaptureRenderer.OnFrameListener, TextureView.SurfaceTextureListener{
    private static final String TAG = "CaptureView";
    private CaptureRenderer mRenderer;
    /**
     * Texture owned by the renderer that the camera previews into. It is null until the view's
     * surface is available and is set back to null when the surface is destroyed or the view
     * leaves the window.
     */
    private SurfaceTexture mCameraTexture;

    private OnFrameListener mFrameListener;
    private OnCameraListener mCameraListener;
    /**
     * Set by attachCamera and never cleared in this class, so the camera restarts on its own each
     * time a new surface becomes available.
     */
    private boolean mAttachCamera;
    /**
     * True only after startCameraPreview succeeds and false again after detachCamera. It stops a
     * second start while the camera is already running.
     */
    private boolean mCameraOn;

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
        init();
    }

    /**
     * The renderer starts with beauty on and black off, and reports its frames back to this view.
     */
    private void init() {
        mRenderer = new CaptureRenderer(getContext());
        mRenderer.setBeauty(true);
        mRenderer.setBlack(false);
        mRenderer.setFrameListener(this);
    }

    @Override
    public void onFrameAvailable(EGLContext context, float[] texMtx, int texId) {
        if(mFrameListener != null) {
            mFrameListener.onCaptureFrame(context, texMtx, texId);
        }
    }

    public void setBeauty(boolean beauty){
        mRenderer.setBeauty(beauty);
    }

    public boolean isBeauty() {
        return mRenderer.isBeauty();
    }

    /**
     * Can be called before the surface exists. In that case only the flag is recorded, and
     * onSurfaceTextureAvailable starts the camera later.
     */
    public void attachCamera() {
        mAttachCamera = true;
        if (mCameraTexture != null && !mCameraOn) {
            startCameraPreview(mCameraTexture);
        }
    }

    /**
     * Stops and releases the shared camera whether or not this view opened it. mAttachCamera is
     * left as is.
     */
    public void detachCamera() {
        CameraHolder.instance().stopPreview();
        CameraHolder.instance().releaseCamera();
        mCameraOn = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        FaceTimeLog.d(TAG, "Texture Surface Available Width: " + width + " Height: " + height);
        // The renderer is told about creation and then about the size, so its output texture
        // exists and is sized before it is read on the next line.
        mRenderer.onSurfaceCreated(surfaceTexture, width, height);
        mRenderer.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        mCameraTexture = mRenderer.getSurfaceTexture();
        if (mAttachCamera && !mCameraOn) {
            startCameraPreview(mCameraTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        FaceTimeLog.d(TAG, "Texture Surface Size Change");
        mRenderer.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        FaceTimeLog.d(TAG, "Texture Surface Destroyed");
        mRenderer.onSurfaceTextureDestroyed(surfaceTexture);
        mCameraTexture = null;
        detachCamera();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Maps each failure to a code: 3 when the camera is disabled, 2 when there is no camera, 4 on
     * a hardware error and 1 when the camera is not supported. On failure mCameraOn stays false,
     * so a later attachCamera tries again.
     */
    private void startCameraPreview(SurfaceTexture renderTexture) {
        // 0 means success; any other value is passed to onCameraError
        int errorCode = 0;
        try {
            CameraUtils.checkCameraService(getContext());
        } catch (CameraDisabledException e) {
            errorCode = 3;
            e.printStackTrace();
        } catch (NoCameraException e) {
            errorCode = 2;
            e.printStackTrace();

        }
        if (errorCode == 0) {
            CameraHolder.State state = CameraHolder.instance().getState();
            // The texture is set before the state check, so a camera already previewing is moved
            // onto this texture without being reopened.
            CameraHolder.instance().setSurfaceTexture(renderTexture);
            // When the holder is already in PREVIEW, opening is skipped and the call still counts
            // as success.
            if (state != CameraHolder.State.PREVIEW) {
                try {
                    CameraHolder.instance().openCamera();
                    CameraHolder.instance().startPreview();
                } catch (CameraHardwareException e) {
                    errorCode = 4;
                    e.printStackTrace();

                } catch (CameraNotSupportException e) {
                    errorCode = 1;
                    e.printStackTrace();
                }
            }
        }
        if (errorCode == 0) {
            if (mCameraListener != null) {
                mCameraListener.onCameraOpen();
            }
            mCameraOn = true;
        } else {
            if (mCameraListener != null) {
                mCameraListener.onCameraError(errorCode);
            }
        }
    }

    public void switchCamera() {
        // The listener is told about the change only when the holder reports that the switch
        // worked.
        boolean result = CameraHolder.instance().switchCamera();
        if (result && mCameraListener != null) {
            mCameraListener.onCameraChange();
        }
    }

    public void setBlack(boolean black) {
        mRenderer.setBlack(black);
    }

    public void setCameraListener(OnCameraListener cameraListener) {
        mCameraListener = cameraListener;
    }

    public void setFrameListener(OnFrameListener frameListener) {
        mFrameListener = frameListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRenderer.release();
        mCameraTexture = null;
        detachCamera();
    }

    public interface OnFrameListener {
        void onCaptureFrame(EGLContext context, float[] texMtx, int newTexId);
    }

    public interface OnCameraListener {
        void onCameraOpen();
        void onCameraError(int errorCode);
        void onCameraChange();
    }

}
