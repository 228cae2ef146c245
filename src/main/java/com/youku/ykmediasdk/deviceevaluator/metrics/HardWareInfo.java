package com.youku.ykmediasdk.deviceevaluator.metrics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.youku.ykmediasdk.deviceevaluator.SimpleScoreMaker;

/**
 * The device facts that the metrics score: CPU cores, screen density and size in pixels, and the
 * GPU's name, read by a one-pixel GL view on an activity (ActivityLifecycle starts the probe and
 * has it torn down).
 */
public class HardWareInfo {
    private static final String PREFS = "ykm_device_evaluator";

    private final Context mContext;
    public int mCpuCount;
    public float mDesty;
    public int mWidth;
    public int mHeight;
    public volatile String mGpuName;
    public GLSurfaceView mOnlineGLSurfaceView;

    public HardWareInfo(Context context) {
        mContext = context;
        mCpuCount = Runtime.getRuntime().availableProcessors();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mDesty = metrics.density;
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

    /** The device score, 0 to 1 (SimpleScoreMaker). */
    public float getScore() {
        return new SimpleScoreMaker().evaluateDeviceScore(this);
    }

    /** Adds a one-pixel GL view to the activity; its renderer records the GPU's name. */
    public void getGpuInfo(Activity activity) {
        final GLSurfaceView view = new GLSurfaceView(activity);
        view.setEGLContextClientVersion(2);
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
                mGpuName = GLES20.glGetString(GLES20.GL_RENDERER);
            }

            @Override
            public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {
            }
        });
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        content.addView(view, new ViewGroup.LayoutParams(1, 1));
        mOnlineGLSurfaceView = view;
    }

    /** Removes the GL probe view. */
    public void destroy() {
        GLSurfaceView view = mOnlineGLSurfaceView;
        mOnlineGLSurfaceView = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Keeps the facts that were scored, so later reads need not measure again. */
    public void saveCpuAndGpuInfo() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt("cpu_count", mCpuCount).putString("gpu_name", mGpuName).apply();
    }
}
