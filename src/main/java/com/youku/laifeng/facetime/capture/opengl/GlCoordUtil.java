package com.youku.laifeng.facetime.capture.opengl;

import android.opengl.Matrix;

/**
 * Texture coordinate helpers of the call preview.
 */
public class GlCoordUtil {

    public static float[] createIdentityMtx() {
        float[] mtx = new float[16];
        Matrix.setIdentityM(mtx, 0);
        return mtx;
    }
}
